/*
 * Shows the user's saved books in a two-column grid loaded from the local books content provider,
 * and sends taps on a book either to its content screens or to an AR scan. onLoadFinished turns
 * each cursor row into a MyBook, then synchronizeWithFileSystem deletes database entries whose
 * downloaded files are gone; onResume repeats that check and loads a banner ad. The scan button
 * looks at the stored trackables JSON and the image files on disk, then either scans at once,
 * first builds an image database in a background task, or asks the user to update the book. The
 * activation and scratch-code dialogs call DataSource and, on success, go on with the same open or
 * scan action.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.MyBook;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.LoginActivity;
import com.garriza.ui.MenuListExerciseActivity;
import com.garriza.ui.MenuListOneActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.ui.adapter.MyBooksAdapter;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nortavel.ImageDatabaseCreationAsyncTask;
import com.nortavel.ImageTargetActivity;
import com.nortavel.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own loader callback, its own item click listener for the adapter, and the
 * completion listener for ImageDatabaseCreationAsyncTask, so all three flows come back into the
 * methods below.
 */
public class MyBooksFragment extends Fragment implements LoaderManager.LoaderCallbacks, MyRecyclerItemClickListener.MyClickListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {
    public static final String TAG = "MyBooksFragment";
    /**
     * Action codes shared with the host and the activation callbacks: GOTO_SEARCH is passed to
     * onFragmentInteraction, and ACTION_OPEN and ACTION_SCAN choose what happens once the server
     * confirms a book.
     */
    public static final int ACTION_REFRESH = 0;
    public static final int GOTO_SEARCH = 1;
    public static final int ACTION_OPEN = 2;
    public static final int ACTION_SCAN = 3;

    /**
     * Holds the empty-state view; it is created in onViewCreated, so it is null before the view
     * exists.
     */
    public MyErrorView myErrorView;
    /**
     * Static, so every instance shares it, and each onCreate replaces it with a new instance bound
     * to the current activity.
     */
    private static MySharedPreference mySharedPreference;

    private MyBooksAdapter myBooksAdapter;
    private RecyclerView rvBooks;
    private Activity activity;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    /**
     * Loader id passed to initLoader; a fragment recreated with the same id gets the existing
     * loader back instead of a new query.
     */
    private static final int ITEMLIST_LOADER = 10;
    /**
     * Owned by this fragment and handed to the adapter by reference, so clearing and refilling it
     * in onLoadFinished changes the adapter's backing data.
     */
    private ArrayList<MyBook> myBooks;
    private AlertDialog.Builder builder;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    /**
     * Created here in onCreate, then replaced in onViewCreated by the AdView from the layout,
     * which is the one onResume loads and shows.
     */
    private AdView bannerAddViewOne;

    public MyBooksFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment MyBooksFragment.
     */
    public static MyBooksFragment newInstance() {
        MyBooksFragment fragment = new MyBooksFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers need an activity context, which getActivity() supplies once the fragment is
        // attached, before onCreate runs.
        builder = new AlertDialog.Builder(getActivity());
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
        bannerAddViewOne = new AdView(getActivity());
        mySharedPreference = new MySharedPreference(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity reference is kept only when the context really is an Activity; later
        // intents and the CursorLoader use this field.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mybooks, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout's AdView replaces the one built in onCreate.
        bannerAddViewOne = view.findViewById(R.id.adViewBannerOneMyBook);
        myBooks = new ArrayList<>();
        contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        rvBooks = (RecyclerView) view.findViewById(R.id.rvBooks);
        myBooksAdapter = new MyBooksAdapter(getActivity(), this, myBooks);
        rvBooks.setAdapter(myBooksAdapter);
        // Two columns laid out vertically; a staggered grid lets cards of different heights pack
        // without gaps.
        StaggeredGridLayoutManager recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvBooks.setLayoutManager(recyclerViewLayoutManager);
        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);

        // Starting state: the list and the empty view are hidden and the spinner shows until
        // onLoadFinished decides which of the two to reveal.
        rvBooks.setVisibility(View.GONE);
        myErrorView.hide();
        contentLoadingProgressBar.show();
        // Starts or reconnects to the books loader; results arrive in onLoadFinished.
        getLoaderManager().initLoader(ITEMLIST_LOADER, null, this);
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        Loader loader = null;
        // Returns null while the fragment has no activity; otherwise it queries every column of
        // the books table with no filter and no sort order.
        if (getActivity() != null) {
            loader = new CursorLoader(activity,
                    MyContract.Books.CONTENT_URI,
                    MyContract.Books.PROJECTION_ALL,
                    null,
                    null,
                    null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        /*
         * Rebuilding the book list from the loaded cursor.
         */
        Cursor cursor = (Cursor) o;
        // myBooks is emptied first, so a null or empty cursor leaves it empty and the size check
        // below shows the empty view.
        myBooks.clear();
        // The adapter null check skips the rows entirely, so the empty view shows if the adapter
        // was never set up.
        if (cursor != null && cursor.moveToFirst() && myBooksAdapter != null) {
            while (!cursor.isAfterLast()) {
                MyBook myBook = new MyBook();
                // Column indices are fixed to the projection: 1 holds the activation time in
                // milliseconds, 2 the book as JSON, 3 the like status, 4 the tag status and 5 the
                // free-book flag.
                myBook.setActivateDate(new Date(cursor.getLong(1)));

                Gson gson = new Gson();
                // The full Book is stored as a JSON string in one column and rebuilt with Gson;
                // the free flag lives in its own column and is copied onto the parsed object.
                Book book = gson.fromJson(cursor.getString(2), Book.class);
                book.setIsFreeBook(cursor.getInt(5));

                myBook.setBook(book);
                myBook.setLikeStatus(cursor.getInt(3));
                myBook.setTagStatus(cursor.getInt(4));

                myBooks.add(myBook);
                if (myBook.toString() == null && myBook.toString() != "") {
                    Log.d("booksMBF", "bookisnull");
                } else {
                    Log.d("booksMBF", myBook.toString());
                }
                cursor.moveToNext();
            }
        }
        // Empty list shows the error view with its search button; otherwise the adapter gets the
        // rebuilt list.
        if (myBooks.size() == 0) {
            myErrorView.show();
            rvBooks.setVisibility(View.GONE);
        } else {
            myErrorView.hide();
            rvBooks.setVisibility(View.VISIBLE);
            myBooksAdapter.reloadData(myBooks);
        }
        contentLoadingProgressBar.hide();
        /*
         * Checking the book folder with the file folder
         * Whether the book is there or not
         */
        synchronizeWithFileSystem(myBooks);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Opens the AR scanner for the given book, or, when the camera permission is denied, shows a
     * dialog that can send the user to this app's settings page.
     */
    private void startScan(final Book book) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage("Permission to access \"Camera\" required to scan this book");
            builder1.setCancelable(false);

            builder1.setPositiveButton(
                    "Go to Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            launchSettings();
                        }
                    });

            builder1.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });


            AlertDialog alert11 = builder1.create();
            // setAllCaps is applied after show because an AlertDialog's buttons only exist once it
            // has been shown; getButton returns null before that.
            alert11.show();

            alert11.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } else if (book.getParts() != null && book.getParts().size() != 0) {
            // The book is passed as an intent extra, so Book must be Serializable or Parcelable
            // for putExtra to accept it.
            Intent intent = new Intent(activity, ImageTargetActivity.class);
            intent.putExtra("book", book);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ImageTargetActivity.class);
            intent.putExtra("book", book);
            startActivity(intent);
        }
    }

    /**
     * Builds a package: URI from this app's package name so the system opens this app's details
     * page, where the camera permission can be granted.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Deletes the database entry of any book whose required downloaded files no longer exist, and
     * resets every book's tag status to 0 on the way. The files needed depend on two flags. For a
     * book with is_gahoot 1 and ar_nonar 2, page.txt and tag file 1/1.txt are needed. For
     * is_gahoot 1 with any other ar_nonar, the file named after the id is needed along with the
     * tag file. For is_gahoot other than 1 with ar_nonar other than 2, only the id-named file is
     * needed. A book with is_gahoot other than 1 and ar_nonar 2 is never deleted. Example: id 42,
     * is_gahoot 1, ar_nonar 1 needs 42.txt and 1/1.txt.
     */
    private void synchronizeWithFileSystem(List<MyBook> myBooks) {
        for (int i = 0; i < myBooks.size(); i++) {
            // Both flags start true, so a book that falls through every branch is kept.
            boolean isPageFileExists = true, isTagFileExists = true;
            MyBook myBook = myBooks.get(i);
            Book book = myBook.getBook();
            myBook.setTagStatus(0);
            if (book.getIs_gahoot() == 1) {
                if (book.getAr_nonar() == 2) {
                    File page = new File(MyUtils.getBookDirFile(book.getId(), "page.txt"));
                    File tag = new File(MyUtils.getTagDirFile(book.getId(), "1", "1.txt"));
                    // In the gahoot branches a single missing file clears both flags, since either
                    // one alone is enough to delete the book.
                    if (!page.exists() || !tag.exists())
                        isPageFileExists = isTagFileExists = false;
                }else {
                    File page = new File(MyUtils.getBookDirFile(book.getId(),book.getId()+".txt"));
                    File tag = new File(MyUtils.getTagDirFile(book.getId(), "1", "1.txt"));
                    if (!page.exists() || !tag.exists())
                        isPageFileExists = isTagFileExists = false;
                }
            } else if (book.getAr_nonar() != 2) {
                File page = new File(MyUtils.getBookDirFile(book.getId(),book.getId()+".txt"));
                if (!page.exists())
                    isPageFileExists =  false;
            }
            if (!isPageFileExists || !isTagFileExists) {
                // Only the database entry is removed through DBService; this method does not touch
                // myBooks, so the list still holds the book until the loader delivers again.
                DBService.actionDeleteBook(activity, myBook);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // myBooks is null until onViewCreated has run, so the file check is skipped if the view
        // was never created.
        if(myBooks != null){
            synchronizeWithFileSystem(myBooks);
        }
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad request is only sent when the stored AdMob status is 1; otherwise the banner
        // keeps whatever visibility the layout gave it.
        if(mySharedPreference.getValidAdMobStatus()==1){
            bannerAddViewOne.loadAd(adRequest);
        }

        // The banner is shown only when an ad loads and hidden when loading fails, so no empty ad
        // space is left.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAddViewOne.setVisibility(View.VISIBLE);
            }

            /**
             * Called when an ad request failed.
             *
             * @param adError Error containing a code and message.
             */
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                bannerAddViewOne.setVisibility(View.GONE);
            }

            /**
             * Called when an ad opens an overlay that covers the screen.
             */
            @Override
            public void onAdOpened() {

            }

            /**
             * Called when an ad is clicked.
             */
            @Override
            public void onAdClicked() {

            }

            /**
             * Called when an ad removes an overlay that covers the screen.
             */
            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Handles taps from the adapter; the tapped view's tag carries the MyBook, and the view id
     * chooses between opening the book (cover or top row) and scanning it (scan button).
     */
    @Override
    public void onClick(View v, final int position) {
        final MyBook myBook = (MyBook) v.getTag();
        // Name of the trackables file inside the book directory that the scan flow reads its image
        // database from.
        final String pathUpdate = "trackablesnew.txt";
        if (myBook == null) {
            FileLog.e(TAG, "book is null");
            return;
        }
        switch (v.getId()) {
            case R.id.ivProduct:
            case R.id.llTopView:
                // For a gahoot book the content is opened straight from tag file 1/1.txt:
                // CampaignManager turns the JSON into a Tag, the publisher is copied from the
                // book, and a page_play analytics event is logged before dispatching. Any other
                // book opens its list of tags.
                if(myBook.getBook().getIs_gahoot()==1){
                    String file = MyUtils.getTagDirFile(myBook.getBook().getId(), "1", "1.txt");
                    // No path for the tag file means the tap does nothing; a file that exists but
                    // cannot be read gives a null JSON object and is also ignored.
                    if (file == null)
                        return;
                    JSONObject jsonObject = MyUtils.readFileFromPath(new File(file));
                    if (jsonObject != null) {

                        Tag tag = CampaignManager.initialize(getActivity(),null,jsonObject);
                        tag.setBookPublisherId((int)myBook.getBook().getPublisherId());
                        tag.setBookPublisherName(myBook.getBook().getPublisher_Name());

                        FirebaseAnalytics firebaseAnalytics;
                        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("publisher_id", tag.getBookPublisherId()+"");
                        bundle.putString("publisher_name", tag.getBookPublisherName());

                        firebaseAnalytics.logEvent("page_play",bundle);

                        // Menu type 0 uses the exercise screen only when the first menu has
                        // exercises, for example 4 exercises means the exercise screen and 0 means
                        // the menu list. Type 1 always uses the exercise screen, and types 2, 3 or
                        // any other use the menu list.
                        if (!tag.getMenuModels().isEmpty()) {
                            // menu types: 0 menu list, 1 exercise, 2 and 3 rotation variants
                            if (tag.getMenu_type() == 0) {
                                if ((tag.getMenuModels().get(0)).getExerciseArrayList().size() != 0)
                                    runMenuExerciseActivity(tag);
                                else
                                    runMenuListActivity(tag.getMenuModels(),tag);
                            } else if (tag.getMenu_type() == 1) {
                                runMenuExerciseActivity(tag);
                            } else if (tag.getMenu_type() == 2 || tag.getMenu_type() == 3) {
                                runMenuListActivity(tag.getMenuModels(),tag);
                            } else {
                                runMenuListActivity(tag.getMenuModels(),tag);
                            }

                        } else {
                            // A tag with no menus is handled as a scan when CampaignManager allows
                            // it; the trackable name is parsed with Integer.parseInt, so a
                            // non-numeric name throws NumberFormatException here.
                            if (CampaignManager.isValidScan()) {
                                dbAnalyticsEventManager.saveAnalyticsEvents(1004,
                                        30, "", (int) tag.getBookId(), Integer.parseInt(tag.getTrackableName()));
                                CampaignManager.handleScan(tag);
                            }
                        }
                    }

                }else{
                    MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(),myBook.getBook());
                }
                break;
            case R.id.tvBtnScan:
                // android_ar 0 means the book cannot be scanned in its current state, so the user
                // is asked to update it instead.
                if (myBook.getBook().getAndroid_ar() == 0) {
                    showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                } else {
                    File destFile = new File(MyUtils.getBookDirFile(myBook.getBook().getId(), pathUpdate));
                    JSONObject trackablesJson = null;

                    // Each missing piece turns into null: no trackables file, no image_database
                    // key, or a JSON error all leave imageDatabase null.
                    if (destFile.exists()) {
                        trackablesJson = SDKUtils.readJsonObjectFromPath(destFile);
                    }
                    JSONArray imageDatabase = null;
                    try {
                        if (trackablesJson != null)
                            imageDatabase = trackablesJson.getJSONArray("image_database");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Folder of image targets for the book, named after the book id inside the
                    // book directory.
                    File folder = new File(MyUtils.getBookDirFile(myBook.getBook().getId(), String.valueOf(myBook.getBook().getId())));
                    String[] files = folder.list();
                    ArrayList<String> names = new ArrayList<>();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            // Matches by substring, not by extension, so any name containing .jpg,
                            // .png or .jpeg counts as an image.
                            if (files[i].contains(".jpg") || files[i].contains(".png") || files[i].contains(".jpeg")) {
                                String name = files[i];

                                names.add(name);
                            }
                        }
                    }

                    // Chooses among four cases. Example: an image database of 3 entries and 3
                    // images on disk means the database is current, so the images are deleted and
                    // the scan starts. 3 entries with 5 images, or no database with any images,
                    // means the database is rebuilt in the background first. A database with no
                    // images left scans at once. Neither a database nor images means the book must
                    // be updated.
                    if ((trackablesJson != null) && (imageDatabase != null) && (imageDatabase.length() > 0) && names.size() == imageDatabase.length()) {
                        if (folder.exists() && folder.isDirectory()) {
                            String[] files_2 = folder.list();
                            for (String file_up : files_2) {

                                File newFile = new File(folder, file_up);
                                // Files are deleted one by one first because File.delete fails on
                                // a directory that still has entries.
                                newFile.delete();
                            }
                            folder.delete();
                        }

                        startScan(myBook.getBook());

                    } else if (names.size() > 0) {
                        // The task builds the image database from the folder and writes it to
                        // destFile; when it is done, onPostExecute starts the scan, so the scan
                        // does not wait on the UI thread.
                        ImageDatabaseCreationAsyncTask task = new ImageDatabaseCreationAsyncTask(getActivity(), myBook, names, this, 1);
                        task.execute(folder, destFile);
                    } else if (((trackablesJson != null) && (imageDatabase != null) && (imageDatabase.length() > 0))) {
                        if (folder.exists() && folder.isDirectory()) {
                            String[] files_2 = folder.list();
                            for (String file_up : files_2) {

                                File newFile = new File(folder, file_up);
                                newFile.delete();
                            }
                            folder.delete();
                        }
                        startScan(myBook.getBook());
                    } else {
                        showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                    }
                }
                break;
        }
    }

    /**
     * The tag and its exercises go through the DataHolder singleton rather than intent extras, so
     * they must be set before startActivity; the caller makes sure the first menu exists.
     */
    private void runMenuExerciseActivity(Tag tag) {
        ArrayList<Exercise> exerciseList = tag.getMenuModels().get(0).getExerciseArrayList();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exerciseList);
        DataHolder.getInstance().setMenuTitles(tag.getBookName());
        Intent intent = new Intent(getActivity(), MenuListExerciseActivity.class);

        startActivity(intent);

    }

    /**
     * Nothing starts when the menu list is null; the screen reads the tag from DataHolder, not
     * from the intent.
     */
    private void runMenuListActivity(List<MenuModel> menuModelArrayList, Tag tag) {
        if (menuModelArrayList != null) {
            DataHolder.getInstance().setTag(tag);
            Intent intent = new Intent(getActivity(), MenuListOneActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onLongClick(View v, int position) {

    }

    /**
     * Called when the image database task finishes; the rebuilt database is on disk, so the scan
     * can start.
     */
    @Override
    public void onPostExecute(MyBook book) {
        startScan(book.getBook());
    }

    @Override
    public void onPostExecuteSecond(MyBook book) {

    }

    //Handle Errors,Hide and Show the Error Layout if there is no data to show
    public class MyErrorView {
        public View viewError;

        public void setUpErrorView(View view) {
            viewError = view.findViewById(R.id.error_no_result);

            TextView tvGoToStore = (TextView) view.findViewById(R.id.tv_Go_To_Store);
            Button btnGoToSearch = (Button) view.findViewById(R.id.btn_Go_To_Search);
            btnGoToSearch.setOnClickListener(errorListener);
            RelativeLayout rlToStore = (RelativeLayout) view.findViewById(R.id.rl_To_Store);
            rlToStore.setOnClickListener(errorListener);
            // The store entry starts hidden, even though it has a click listener.
            rlToStore.setVisibility(View.GONE);
            tvGoToStore.setVisibility(View.GONE);
        }

        View.OnClickListener errorListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_Go_To_Search:
                        ((OnFragmentInteractionListener) getActivity())
                                .onFragmentInteraction(MyBooksFragment.TAG, MyBooksFragment.GOTO_SEARCH);
                        break;
                    case R.id.rl_To_Store:
                        Intent intent = new Intent(getActivity(), StoreActivity.class);
                        startActivity(intent);
                }
            }
        };

        public void hide() {
            viewError.setVisibility(View.GONE);
        }

        public void show() {
            viewError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPreExcute() {

    }

    /**
     * Shows a login prompt with the given message; it can only be closed with the close icon or by
     * going to login.
     */
    public void showPopUpForLogin(Context context, String strMessage) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupInputDialogView = layoutInflater.inflate(R.layout.pop_up_login, null);
        LinearLayout llScratchCodeDialog = (LinearLayout) popupInputDialogView.findViewById(R.id.ll_Scratch_Code);
        TextView tvBody = (TextView) popupInputDialogView.findViewById(R.id.tv_Body);
        ImageView imvClose = (ImageView) popupInputDialogView.findViewById(R.id.imv_close);
        Button btnLogin = (Button) popupInputDialogView.findViewById(R.id.btn_Login);
        tvBody.setText(strMessage);
        alertDialogBuilder.setView(popupInputDialogView);

        final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Non-cancelable, so back and outside taps do not dismiss it; only the two listeners below
        // close it.
        alertDialog.setCancelable(false);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes the current task's activities, so after login
                // the user cannot go back into this screen; finish also ends the host right away.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Asks the server whether the book is activated for this email. Status 1 goes on with
     * ACTION_SCAN (update prompt or scan) or ACTION_OPEN (tag list). Status 0 opens the
     * scratch-code dialog with its response line hidden. Any other status, a null reply or an
     * exception ends in onFailure, which hides the progress dialog and shows a toast that depends
     * on connectivity.
     */
    private void getUserBookActivationStatus(final MyBook book, String strEmail, final int actionType) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();

        new DataSource(getActivity()).getUserBookActivationStatus(strEmail, book.getBook().getId(), new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                progressDialog.dismiss();

                if (jsonObject != null) {
                    try {

                        // Status starts empty so a missing or null status field falls through to
                        // the failure branch instead of throwing on equals.
                        String status = "";
                        if (isValid(jsonObject, "status")) {
                            status = jsonObject.getString("status");
                        }

                        if (isValid(jsonObject, "message")) {
                            jsonObject.getString("message");
                        }

                        if (status.equals("1")) {

                            if (actionType == ACTION_SCAN) {
                                if (book.getBook().getAndroid_ar() == 0) {
                                    showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", book);
                                } else {
                                    startScan(book.getBook());
                                }
                            } else if (actionType == ACTION_OPEN) {
                                MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book.getBook());
                            } else {
                                // An action type other than scan or open counts as a failure even
                                // when the book is activated.
                                onFailure(null);
                            }

                        } else {
                            if (status.equals("0")) {
                                showPopUpBookScratch(getActivity(), true, "", actionType, book);
                            } else {
                                onFailure(null);
                            }
                        }
                    } catch (Exception e) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                // With a connection available the problem is reported as a server issue; without
                // one the user is asked to check the connection.
                if (AndroidUtilities.isConnectionAvailable(getActivity()))
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getActivity(), "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the user for a scratch card code; hideResponse hides the message line on first entry,
     * while a retry shows the server's message there. The code is trimmed and must not be empty
     * before the dialog closes and verification starts with the saved login email.
     */
    public void showPopUpBookScratch(Context context, boolean hideResponse, String strMessage, int actionType, MyBook book) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = getLayoutInflater();

        View popupInputDialogView = layoutInflater.inflate(R.layout.pop_up_book_scratch_code, null);
        LinearLayout llScratchCodeDialog = (LinearLayout) popupInputDialogView.findViewById(R.id.ll_Scratch_Code);
        EditText etScratchCardCode = (EditText) popupInputDialogView.findViewById(R.id.et_Scratch_Card_Code);
        ImageView imvClose = (ImageView) popupInputDialogView.findViewById(R.id.imv_close);
        Button btnVerify = (Button) popupInputDialogView.findViewById(R.id.btn_Verify);
        TextView tvResponse = (TextView) popupInputDialogView.findViewById(R.id.tv_Response);
        if (hideResponse) {
            tvResponse.setVisibility(View.GONE);
            tvResponse.setText("");
        } else {
            tvResponse.setVisibility(View.VISIBLE);
            tvResponse.setText(strMessage);
        }
        alertDialogBuilder.setView(popupInputDialogView);

        final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        etScratchCardCode.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any typing clears the required error set by the verify button.
                etScratchCardCode.setError(null);
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCode = etScratchCardCode.getText().toString().trim();
                if (strCode.equals("")) {
                    etScratchCardCode.setError("required!");
                } else {
                    alertDialog.dismiss();
                    verificationBookActivationCode(book, mySharedPreference.getLoginEmail(), etScratchCardCode.getText().toString().trim(), actionType);
                }
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the scratch code to the server for this book and email. Status 1 continues with the
     * same scan or open action as the activation check. Status 0 reopens the scratch dialog with
     * the server's message shown, so the user can retry until it succeeds or they close it. Other
     * replies end in onFailure.
     */
    private void verificationBookActivationCode(final MyBook book, String strEmail, String strScratchcode, final int actionType) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();

        new DataSource(getActivity()).verificationBookActivationCode(strEmail, book.getBook().getId(), strScratchcode, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();

                if (jsonObject != null) {
                    try {

                        String status = "";
                        if (isValid(jsonObject, "status")) {
                            status = jsonObject.getString("status");
                        }

                        String message = "";
                        if (isValid(jsonObject, "message")) {
                            message = jsonObject.getString("message");
                        }

                        if (status.equals("1")) {

                            if (actionType == ACTION_SCAN) {
                                if (book.getBook().getAndroid_ar() == 0) {
                                    showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", book);
                                } else {
                                    startScan(book.getBook());
                                }
                            } else if (actionType == ACTION_OPEN) {
                                MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book.getBook());
                            } else {
                                onFailure(null);
                            }

                        } else {
                            if (status.equals("0")) {
                                showPopUpBookScratch(getActivity(), false, message, actionType, book);
                            } else {
                                onFailure(null);
                            }
                        }
                    } catch (Exception e) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                if (AndroidUtilities.isConnectionAvailable(getActivity()))
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getActivity(), "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * True only when the object and key are non-null and the key exists with a value other than
     * JSON null, so getString can then be called without a missing-key error.
     */
    public static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        boolean isValid = false;
        if (jsonObject != null && key != null) {
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Tells the user to update the book; the button with id btn_Delete_Book opens the book's
     * details screen when a network connection is available and otherwise only shows a toast,
     * leaving the dialog open.
     */
    public void showPopUpForUpdateBook(Context context, String strMessage, MyBook book) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View popupInputDialogView = layoutInflater.inflate(R.layout.pop_up_book_updation, null);
        TextView tvBody = (TextView) popupInputDialogView.findViewById(R.id.tv_Body);
        ImageView imvClose = (ImageView) popupInputDialogView.findViewById(R.id.imv_close);
        Button btnDeleteBook = (Button) popupInputDialogView.findViewById(R.id.btn_Delete_Book);
        tvBody.setText(strMessage);
        alertDialogBuilder.setView(popupInputDialogView);

        final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btnDeleteBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidUtilities.isConnectionAvailable(context)) {
                    alertDialog.dismiss();
                    showDetailsFragment(book);
                } else {
                    Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Starts a details activity rather than a fragment: gahoot books (is_gahoot 1) use the gahoot
     * details screen and all others the regular one. Both get the same extras, including
     * update_book set to 1.
     */
    private void showDetailsFragment(final MyBook myBook) {
        if (myBook.getBook().getIs_gahoot() == 1) {
            Intent intent = new Intent(activity, CatalogDetailsGahootActivity.class);
            intent.putExtra("is_free_book", myBook.getBook().getIsFreeBook());
            intent.putExtra("book_id", myBook.getBook().getId());
            intent.putExtra("ar_nonar", myBook.getBook().getAr_nonar());
            intent.putExtra("android_ar", myBook.getBook().getAndroid_ar());
            intent.putExtra("update_book", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, CatalogDetailsActivity.class);
            intent.putExtra("is_free_book", myBook.getBook().getIsFreeBook());
            intent.putExtra("book_id", myBook.getBook().getId());
            intent.putExtra("ar_nonar", myBook.getBook().getAr_nonar());
            intent.putExtra("android_ar", myBook.getBook().getAndroid_ar());
            intent.putExtra("update_book", 1);
            startActivity(intent);
        }
    }
}
