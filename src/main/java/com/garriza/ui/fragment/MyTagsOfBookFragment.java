/*
 * Shows the tagged pages of one book, passed in the fragment arguments, as a two-column grid, and
 * lets the user open a page's content or start a camera scan of the book. onViewCreated builds the
 * banner ad, the grid and the scan button, then starts a cursor loader on the tags content
 * provider filtered by the book's id. onLoadFinished turns each row into a MyTag, refreshes the
 * adapter and then calls synchronizeWithFileSystem, which flags tags whose JSON file is gone from
 * disk and writes them back through DBService. onResume repeats that sync, restarts the loader and
 * requests the banner ad. The scan button either starts the scanner at once, rebuilds the image
 * database in a background task whose onPostExecute starts the scan, or asks the user to update
 * the book.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.MyBook;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.MenuListExerciseActivity;
import com.garriza.ui.MenuListOneActivity;
import com.garriza.ui.adapter.MyTagsAdapter;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortavel.ImageDatabaseCreationAsyncTask;
import com.nortavel.ImageTargetActivity;
import com.nortavel.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTagsOfBookFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, MyRecyclerItemClickListener.MyClickListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {
    /**
     * Used as the log tag in onLoaderReset.
     */
    public static final String TAG = MyTagsOfBookFragment.class.getName();
    public MyErrorView myErrorView;
    /**
     * Key used both for the fragment argument and for the intent extra handed to
     * ImageTargetActivity.
     */
    private static final String BOOK = "book";
    /**
     * The same id is passed to initLoader and restartLoader, so a restart replaces this loader
     * instead of adding a second one.
     */
    private static final int ITEMLIST_LOADER = 2;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    private Activity activity;
    private MyTagsAdapter myTagsAdapter;
    private RecyclerView rvMyTags;
    /**
     * The adapter receives this same list in its constructor, and onLoadFinished refills it in
     * place; synchronizeWithFileSystem also changes the MyTag objects it holds.
     */
    private ArrayList<MyTag> myTags;
    private ArrayList<MenuModel> menuContent;
    /**
     * Static, but reassigned in every onCreate; onResume reads it to decide whether to request an
     * ad.
     */
    private static MySharedPreference mySharedPreference;
    private AdView bannerAddViewOne;
    private View adContainer;
    private AlertDialog.Builder builder;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    private Book book;


    public MyTagsOfBookFragment() {
    }

    /**
     * Creating the fragment through this method is what sets book; onViewCreated and most other
     * methods dereference it, so an instance built with the empty constructor alone has no book.
     */
    public static MyTagsOfBookFragment newInstance(Book book) {
        MyTagsOfBookFragment fragment = new MyTagsOfBookFragment();
        Bundle args = new Bundle();
        args.putParcelable(BOOK, book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored only when the host is an Activity; page clicks and the update dialog start
        // activities and log analytics through it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(getActivity());
        if (getArguments() != null) {
            book = getArguments().getParcelable(BOOK);
        }
        // Created here, but only attached to the container in onViewCreated and loaded in
        // onResume. onViewCreated creates a new one after onDestroyView releases it.
        bannerAddViewOne = new AdView(getActivity());
        mySharedPreference = new MySharedPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mytags_of_book, container, false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myTags = new ArrayList<>();
        adContainer = view.findViewById(R.id.adViewBannerMyTagsOfBookActivity);
        String addId = getResources().getString(R.string.google_admob_addunit_android_pagesfrombookscreen_banner);
        if (bannerAddViewOne == null) {
            bannerAddViewOne = new AdView(getActivity());
        }
        bannerAddViewOne.setAdUnitId(addId);
        // The banner width follows the current screen width in dp; see getFullWidthAdaptiveSize.
        AdSize adSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);

        ((RelativeLayout) adContainer).addView(bannerAddViewOne);

        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        contentLoadingProgressBar.setOnClickListener(null);

        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());

        rvMyTags = view.findViewById(R.id.rvMyTags);
        myTagsAdapter = new MyTagsAdapter(getActivity(), this, myTags, book);
        rvMyTags.setAdapter(myTagsAdapter);
        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);

        // Two spans; the literal 1 is StaggeredGridLayoutManager.VERTICAL, which is why the
        // WrongConstant lint warning is suppressed on this method.
        RecyclerView.LayoutManager layoutManager= new StaggeredGridLayoutManager(2, 1);
        rvMyTags.setLayoutManager(layoutManager);

        Button btnScan = (Button) view.findViewById(R.id.btnScan);

        // Books with ar_nonar 2 get no scan button; synchronizeWithFileSystem also treats this
        // value differently.
        if (book.getAr_nonar() == 2) {
            btnScan.setVisibility(View.GONE);
        } else {
            btnScan.setVisibility(View.VISIBLE);
            btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An android_ar of 0 means the installed book can't be scanned yet, so the
                    // user is only offered the update dialog.
                    if (book.getAndroid_ar() == 0) {
                        showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.");
                    } else {

                        // The trackable file holds JSON whose "image_database" array is compared
                        // below with the number of extracted page images.
                        String trackable = MyUtils.getBookDirFile(book.getId(), "trackablesnew.txt");
                        File trackableFile = new File(trackable);
                        Boolean mainTrackableFileExist = trackableFile.exists();

                        JSONObject trackableJsonObject = null;
                        JSONArray trackablesArray = null;
                        ArrayList<String> pagesUrlList = null;
                        if (mainTrackableFileExist) {
                            trackableJsonObject = SDKUtils.readJsonObjectFromPath(trackableFile);
                            // If the key is missing, the exception is caught and trackablesArray
                            // stays null, so the first and third branches can't match.
                            try {
                                trackablesArray = trackableJsonObject.getJSONArray("image_database");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        String bookDir = MyUtils.getBookDirFile(book.getId(), String.valueOf(book.getId()));
                        File file = new File(bookDir);
                        String[] list = file.list();
                        pagesUrlList = new ArrayList<>();
                        if (list != null) {
                            for (int i = 0; i < list.length; i++) {
                                // Uses contains rather than a suffix check, so any name with
                                // ".jpg", ".png" or ".jpeg" anywhere in it counts as a page image.
                                if (list[i].contains(".jpg") || list[i].contains(".png") || list[i].contains(".jpeg"))
                                    pagesUrlList.add(list[i]);
                            }
                        }

                        // Database complete: one entry per page image, e.g. 12 images and 12
                        // entries. The extracted images are then removed and scanning starts.
                        if (mainTrackableFileExist && trackableJsonObject != null && trackablesArray != null && trackablesArray.length() > 0 && pagesUrlList.size() == trackablesArray.length()) {

                            // Only direct children are deleted; File.delete on the directory
                            // succeeds only once it is empty.
                            if (file.exists() && file.isDirectory()) {
                                String[] myList = file.list();
                                for (String s : myList) {
                                    File myFile = new File(file, s);
                                    myFile.delete();
                                }

                                file.delete();
                            }
                            startScan(book);


                        } else if (pagesUrlList.size() > 0) {
                            // Page images are present but the image database must be rebuilt first
                            MyBook myBook = new MyBook();
                            // The task gets the image names and the mode value 1; when it
                            // finishes, onPostExecute on this fragment starts the scan with the
                            // book wrapped here. Example: 12 images but 10 database entries lands
                            // in this branch.
                            myBook.setBook(book);
                            ImageDatabaseCreationAsyncTask task = new ImageDatabaseCreationAsyncTask(MyTagsOfBookFragment.this.getActivity(), myBook, pagesUrlList, MyTagsOfBookFragment.this, 1);
                            // The image directory and the trackable file are the task's inputs.
                            task.execute(file, trackableFile);


                        } else if (mainTrackableFileExist && trackableJsonObject != null && trackablesArray != null && trackablesArray.length() > 0) {
                            if (file.exists() && file.isDirectory()) {
                                String[] myList = file.list();
                                for (String s : myList) {
                                    File myFile = new File(file, s);
                                    myFile.delete();
                                }

                                file.delete();
                            }
                            startScan(book);
                        } else {
                            // Neither page images nor a usable database: the book must be
                            // downloaded again.
                            showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                        }

                    }
                }
            });
        }

        rvMyTags.setVisibility(View.GONE);
        myErrorView.hide();
        contentLoadingProgressBar.show();

        // initLoader reuses an existing loader with this id, e.g. after a view recreation, and
        // delivers its last result.
        getLoaderManager().initLoader(ITEMLIST_LOADER, null, this);


    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No loader is created while detached; otherwise rows are filtered by book id through a
        // "?" placeholder and ordered by _id.
        if (getActivity() != null) {
            String[] selectionArgs = new String[]{book.getId() + ""};
                return new CursorLoader(getActivity(), MyContract.Tags.CONTENT_URI, MyContract.Tags.PROJECTION_ALL, MyContract.Tags.BOOK_ID+" = ? ", selectionArgs, "_id");
        }
        return null;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // moveToFirst is false for an empty cursor, so a book with no tags shows the error view
        // instead of the grid.
        if (myTagsAdapter != null && cursor != null && cursor.moveToFirst()) {
            // Cleared in place rather than replaced, because the adapter holds a reference to this
            // same list.
            myTags.clear();
            while (!cursor.isAfterLast()) {
                MyTag myTag = new MyTag();
                // The column indexes 0 to 12 depend on the order of
                // MyContract.Tags.PROJECTION_ALL; changing the projection means changing these
                // reads.
                myTag.setId(cursor.getLong(0));
                myTag.setBookId(cursor.getLong(1));
                myTag.setTrackableName(cursor.getString(2));
                myTag.setName(cursor.getString(3));
                myTag.setBookName(cursor.getString(4).trim());
                myTag.setThumbImageUrl(cursor.getString(5));
                myTag.setBarcode(cursor.getString(6));
                myTag.setTagDate(cursor.getLong(7));
                myTag.setJson(cursor.getString(8));
                myTag.setLikeStatus(cursor.getInt(9));
                myTag.setTagStatus(cursor.getInt(10));
                myTag.setIsNotDownload(cursor.getInt(11));
                myTag.setIs_page_download_status(cursor.getInt(12));
                myTags.add(myTag);
                cursor.moveToNext();
            }
            if (myTags.size() != 0) {
                rvMyTags.setVisibility(View.VISIBLE);
                myErrorView.hide();
                myTagsAdapter.reloadData(myTags);
            }
        } else {
            myErrorView.show();
            rvMyTags.setVisibility(View.INVISIBLE);
        }
        // The progress bar is hidden in both the empty and the filled case.
        contentLoadingProgressBar.hide();
        // Runs after every load, including the reloads from onResume, so missing files are checked
        // again each time.
        synchronizeWithFileSystem(myTags);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        FileLog.i(TAG, "onLoaderReset");
    }

    @Override
    public void onClick(View view, int position) {
        // The clicked item view carries its MyTag as the view tag; a view without one is ignored.
        MyTag mTag = (MyTag) view.getTag();
        if (mTag == null)
            return;

        // Each tag's content JSON is named after its trackable name plus ".txt" inside the tag's
        // directory for its book.
        String jsonFileName = mTag.getTrackableName() + ".txt";
        String absolutePath = MyUtils.getTagDirFile(mTag.getBookId(), mTag.getTrackableName(), jsonFileName);
        if (absolutePath == null) {
            return;
        }
        JSONObject jsonObject = MyUtils.readFileFromPath(new File(absolutePath));

        if (jsonObject != null) {
            Tag tag = CampaignManager.initialize(activity, null, jsonObject);
            // The trackable name is parsed as an int here, so a non-numeric name throws
            // NumberFormatException before anything opens.
            dbAnalyticsEventManager.saveAnalyticsEvents(1004, 30, "", (int) book.getId(), Integer.parseInt(tag.getTrackableName()));
            tag.setBookPublisherId((int) book.getPublisherId());
            tag.setBookPublisherName(book.getPublisher_Name());

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString("publisher_id", tag.getBookPublisherId() + "");
            bundle.putString("publisher_name", tag.getBookPublisherName());
            analytics.logEvent("page_play", bundle);

            // Dispatch by menu type: 0 opens the exercise screen only if the first menu model has
            // exercises, 1 always opens it, and any other value opens the menu list. Example: type
            // 0 with an empty exercise list goes to the menu list.
            if (!tag.getMenuModels().isEmpty()) {
                if (tag.getMenu_type() == 0) {
                    if (tag.getMenuModels().get(0).getExerciseArrayList().size() != 0) {
                        runMenuExerciseActivity(tag);
                    } else {
                        runMenuListActivity(tag);
                    }
                } else if (tag.getMenu_type() == 1) {
                    runMenuExerciseActivity(tag);
                } else if (tag.getMenu_type() == 2 || tag.getMenu_type() == 3) {
                    runMenuListActivity(tag);
                } else {
                    runMenuListActivity(tag);
                }

            } else if (CampaignManager.isValidScan()) {
                CampaignManager.handleScan(tag);
            }

        }

    }

    @Override
    public void onLongClick(View view, int position) {

    }

    /**
     * Holds the shared error view; setUpErrorView must run before hide or show, since it is what
     * assigns viewError.
     */
    public class MyErrorView {
        public View viewError;

        public void setUpErrorView(View rootView) {
            viewError = rootView.findViewById(R.id.error);

            TextView tvErrorMessage = (TextView) rootView.findViewById(R.id.tvErrorMessage);
            tvErrorMessage.setText(R.string.no_pages_found);
            Button btnFirst = (Button) rootView.findViewById(R.id.btnFirst);
            btnFirst.setVisibility(View.GONE);
            Button btnSecond = (Button) rootView.findViewById(R.id.btnSecond);
            btnSecond.setVisibility(View.GONE);
        }

        public void hide() {
            viewError.setVisibility(View.GONE);
        }

        public void show() {
            viewError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tag, its first menu's exercises and the book name go to the DataHolder singleton; the
     * intent itself carries no extras.
     */
    private void runMenuExerciseActivity(Tag tag) {
        ArrayList<Exercise> exerciseList = tag.getMenuModels().get(0).getExerciseArrayList();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exerciseList);
        DataHolder.getInstance().setMenuTitles(tag.getBookName());

        Intent intent = new Intent(activity, MenuListExerciseActivity.class);
        activity.startActivity(intent);
    }

    private void runMenuListActivity(Tag tag) {
        // The cast expects getMenuModels to return an ArrayList.
        menuContent = (ArrayList<MenuModel>) tag.getMenuModels();
        if (menuContent != null) {
            DataHolder.getInstance().setTag(tag);
            Intent intent = new Intent(activity, MenuListOneActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Picks tags the database marks as downloaded (isNotDownload 0) whose JSON file is no longer
     * on disk, marks them not downloaded, and writes only those back. Example: 5 downloaded tags
     * with 2 missing files yield an update of 2. Books with ar_nonar 2 also get tagStatus 1 and
     * have the page deleted; other books get tagStatus 0.
     */
    private void synchronizeWithFileSystem(List<MyTag> myTagList) {
        // This local list shadows the field and collects only the changed tags.
        ArrayList<MyTag> myTags = new ArrayList<>();
        for (int i = 0; i < myTagList.size(); i++) {
            MyTag myTag = myTagList.get(i);
            if (myTag.getIsNotDownload() == 0) {
                String absolutePath = MyUtils.getTagDirFile(myTag.getBookId(), myTag.getTrackableName(), myTag.getTrackableName() + ".txt");
                if (absolutePath != null) {
                    File file = new File(absolutePath);
                    if (!file.exists()) {
                        if (book.getAr_nonar() == 2) {
                            myTag.setIsNotDownload(1);
                            myTag.setTagStatus(1);
                            myTag.setIs_page_download_status(0);
                            MyUtils.deleteFreeBookPage(myTag);
                        } else if (book.getAr_nonar() == 1) {

                            myTag.setTagStatus(0);
                            myTag.setIsNotDownload(1);
                            myTag.setIs_page_download_status(0);

                        } else {
                            myTag.setTagStatus(0);
                            myTag.setIsNotDownload(1);
                            myTag.setIs_page_download_status(0);

                        }
                        myTags.add(myTag);
                    }
                }
            }
        }

        // Called even when nothing changed, with an empty list.
        DBService.actionUpdateTags(activity, myTags);
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerAddViewOne.resume();
        // Skipped on the first resume, since the list is only filled once a load has delivered
        // rows.
        if (myTags != null && myTags.size() > 0) {
            synchronizeWithFileSystem(myTags);
            if (myTagsAdapter != null) {
                getLoaderManager().restartLoader(ITEMLIST_LOADER, null, this);
            }
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is requested only when the stored AdMob status is 1; the listener then shows the
        // container on load and hides it on failure.
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            bannerAddViewOne.loadAd(adRequest);
        }
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        // The ad view is paused before the fragment's own pause.
        bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        bannerAddViewOne.destroy();
        bannerAddViewOne = null;
        super.onDestroyView();
    }




    private void startScan(Book book) {

        // The permission is only checked here, not requested; when it is denied, the dialog's
        // positive button leads to the app settings screen.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            AlertDialog.Builder alerttDialog = new AlertDialog.Builder(getActivity());
            alerttDialog.setMessage("Permission to access "+"\"Camera\" required to scan this book");
            alerttDialog.setCancelable(false);
            alerttDialog.setPositiveButton("Go to Settings",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    launchSettings();
                }
            });
            alerttDialog.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = alerttDialog.create();
            alert.show();
            // The dialog buttons exist only after show(), so their caps style is changed
            // afterwards.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);

        } else {
            if (book.getParts() == null || book.getParts().size() == 0) {
                Intent intent = new Intent(activity, ImageTargetActivity.class);
                intent.putExtra(BOOK, book);
                startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ImageTargetActivity.class);
                intent.putExtra(BOOK, book);
                startActivity(intent);
            }
            // Permission has already been granted
        }

    }

    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's name makes the settings screen open this app's details
        // page.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onPreExcute() {
    }

    @Override
    public void onPostExecuteSecond(MyBook myBook) {

    }

    /**
     * Callback of the image database task started from the scan button; the scan starts with the
     * book the task carried.
     */
    @Override
    public void onPostExecute(MyBook myBook) {
        startScan(myBook.getBook());

    }



    public void showPopupToScanThePage() {


        AlertDialog.Builder alDialog = new AlertDialog.Builder(getActivity());
        alDialog.setTitle(getActivity().getResources().getString(R.string.scan_page_popup_msg));
        alDialog.setCancelable(true);
        alDialog.setPositiveButton(getActivity().getResources().getString(R.string.scan_page_popup_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        alDialog.create().cancel();

                    }
                });
        alDialog.show();
    }


    /**
     * Shows a non-cancelable dialog with the given message; its button leaves for the book details
     * screen only when a network connection is available, otherwise it shows a toast, and the
     * close icon just dismisses it.
     */
    public void showPopUpForUpdateBook(Context context,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_up_book_updation, null);
        TextView tvBody = (TextView) layout.findViewById(R.id.tv_Body);
        ImageView imvClose = (ImageView) layout.findViewById(R.id.imv_close);
        Button btnDeleteBook = (Button) layout.findViewById(R.id.btn_Delete_Book);
        tvBody.setText(message);

        builder.setView(layout);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        btnDeleteBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AndroidUtilities.isConnectionAvailable(context)) {
                    alertDialog.dismiss();
                    showDetailsFragment();
                } else {
                    Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               alertDialog.dismiss();
            }
        });

    }

    /**
     * The target screen depends on is_gahoot being 1; both receive the same extras with
     * update_book 1, and the host activity is finished afterwards so Back doesn't return here.
     */
    private void showDetailsFragment() {
        if (book.getIs_gahoot() == 1) {
            Intent i = new Intent(getActivity(), CatalogDetailsGahootActivity.class);
            i.putExtra("is_free_book", book.getIsFreeBook());
            i.putExtra("book_id", book.getId());
            i.putExtra("ar_nonar", book.getAr_nonar());
            i.putExtra("android_ar", book.getAndroid_ar());
            i.putExtra("update_book", 1);

            startActivity(i);
            getActivity().finish();

        } else {
            Intent i = new Intent(getActivity(), CatalogDetailsActivity.class);
            i.putExtra("is_free_book", book.getIsFreeBook());
            i.putExtra("book_id", book.getId());
            i.putExtra("ar_nonar", book.getAr_nonar());
            i.putExtra("android_ar", book.getAndroid_ar());
            i.putExtra("update_book", 1);

            startActivity(i);
            getActivity().finish();
        }

    }

    @SuppressWarnings("deprecation")
    private AdSize getFullWidthAdaptiveSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels divided by density gives the width in dp, e.g. 1080 px at density 2.75 gives 392
        // after the cast truncates.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

}
