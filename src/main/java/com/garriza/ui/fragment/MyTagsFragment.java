/*
 * Shows the user's saved tags from the tag content provider in a two-column staggered grid, with a
 * spinner that narrows the grid to one book. A CursorLoader started in onViewCreated feeds
 * onLoadFinished, which rebuilds the shown list and a static full copy, fills the spinner with
 * distinct book names, and then checks each tag's local text file. Tags whose file is gone are
 * updated through DBService. Tapping a tag reads that JSON file and hands it to CampaignManager
 * along with the camera overlay, logs a play event, and then opens an exercise or menu activity
 * through DataHolder, or plays the scan directly. Further methods show login and activation-code
 * dialogs and ask the server to check or activate a book before a tag is played.
 */
package com.garriza.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.LoginActivity;
import com.garriza.ui.MenuListExerciseActivity;
import com.garriza.ui.MenuListOneActivity;
import com.garriza.ui.adapter.MySpinnerAdapter;
import com.garriza.ui.adapter.MyTagsAdapter;
import com.garriza.ui.view.NonSwipeableViewPager;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTagsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, MyRecyclerItemClickListener.MyClickListener {


    /**
     * Log tag, used by onLoaderReset.
     */
    private static final String TAG = MyTagsFragment.class.getName();

    /**
     * Loader id passed to initLoader, so the same loader is found again when the view is rebuilt.
     */
    private static final int ITEMLIST_LOADER = 1;
    /**
     * Action type for the activation checks; on a success status only this value leads to
     * handleScan, and any other value is reported as a failure.
     */
    public static final int ACTION_OPEN = 2;


    /**
     * Full, unfiltered list from the last load, which the spinner filter always starts from. Being
     * static, it is shared by every instance and is replaced whenever onViewCreated runs.
     */
    private static ArrayList<MyTag> myStaticTags;
    /**
     * Created in onCreate; read for the AdMob status in onResume and for the login email when a
     * scratch code is sent.
     */
    private static MySharedPreference mySharedPreference;
    private RecyclerView rvMyTags;
    /**
     * List handed to the adapter; it holds the same MyTag objects as myStaticTags.
     */
    private ArrayList<MyTag> myTags;
    private MyTagsAdapter myTagsAdapter;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    private MySpinnerAdapter mySpinnerAdapter;
    /**
     * Spinner entries: index 0 is the default label and the rest are distinct book names.
     */
    private ArrayList<String> bookName;
    private Spinner spSorting;
    public LinearLayout llNoItems;
    private TextView tvNoItem;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    private AdView bannerAddViewOne;
    /**
     * Passed to CampaignManager.initialize on a tap; the close button hides it again.
     */
    private RelativeLayout camera_overlay_layout;
    private ImageButton overlay_close_button;

    private ArrayList<MenuModel> menuContent;
    /**
     * Set in onAttach and used to start activities and for database calls; it stays null if the
     * attaching context is not an Activity.
     */
    private Activity activity;

    private ImageView ivTouch;


    /**
     * The position argument is not read; the fragment is returned without arguments.
     */
    @SuppressLint("WrongConstant")
    public static MyTagsFragment newInstance(int position) {
        MyTagsFragment f = new MyTagsFragment();

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This AdView is replaced in onViewCreated by the one from the layout, so onResume works
        // on the layout's view.
        bannerAddViewOne = new AdView(getActivity());
        mySharedPreference = new MySharedPreference(getActivity());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Only an Activity context is kept, because activity is later used to start activities.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_mytags, container, false);
        return rootView;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bannerAddViewOne = view.findViewById(R.id.adViewBannerOneMyPages);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());


        myTags = new ArrayList<>();
        bookName = new ArrayList<>();
        // Resetting the static list here also clears it for any other instance still holding it.
        myStaticTags = new ArrayList<>();

        llNoItems = view.findViewById(R.id.llNoItems);
        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        // Setting even a null listener makes the view clickable, so touches on the progress bar
        // are taken by it and do not reach the views beneath.
        contentLoadingProgressBar.setOnClickListener(null);

        tvNoItem = view.findViewById(R.id.tvNoItems);
        ivTouch = view.findViewById(R.id.ivTouch);
        ivTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HelpActivity.class);
                MyTagsFragment.this.startActivity(intent);
            }
        });

        rvMyTags = view.findViewById(R.id.rvMyTags);
        // The adapter gets this fragment as its click listener, which routes taps to onClick and
        // onLongClick below.
        myTagsAdapter = new MyTagsAdapter(getActivity(), this, myTags, null);
        rvMyTags.setAdapter(myTagsAdapter);

        spSorting = view.findViewById(R.id.spinner);
        mySpinnerAdapter = new MySpinnerAdapter(getActivity(), this, bookName);
        spSorting.setAdapter(mySpinnerAdapter);
        spSorting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Before the first load the static list is empty, so the spinner's initial
                // selection event does nothing. The position indexes bookName, the list the
                // spinner adapter shows.
                if (myStaticTags.size() != 0) {
                    getFilteredPages(myStaticTags, bookName.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvMyTags.setLayoutManager(staggeredGridLayoutManager);


        // Overlay view objects
        camera_overlay_layout = view.findViewById(R.id.camera_overlay_layout);
        // As with the progress bar, a null listener makes the overlay clickable so it absorbs
        // touches meant for the grid behind it.
        camera_overlay_layout.setOnClickListener(null);

        overlay_close_button = view.findViewById(R.id.overlay_close_button);
        overlay_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera_overlay_layout.setVisibility(View.GONE);
                // Closing the overlay clears the campaign's data and sets the pager's static swipe
                // flag back to true.
                CampaignManager.clearData();
                NonSwipeableViewPager.enabled = true;
            }
        });

        // The bar stays visible until onLoadFinished hides it.
        contentLoadingProgressBar.show();
        // initLoader reuses an existing loader with this id, so a rebuilt view receives the last
        // cursor again rather than starting a new query.
        LoaderManager.getInstance(this).initLoader(ITEMLIST_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (getActivity() != null) {
            // Selects tags with tag_status 1 and is_not_downloaded 0, newest first by timestamp.
            return new CursorLoader(getActivity(), MyContract.Tags.CONTENT_URI, MyContract.Tags.PROJECTION_ALL,
                    "tag_status = ? AND is_not_downloaded = ?", new String[]{"1", "0"}, "timestamp DESC");
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor takes the else branch, which shows the empty view and hides the
        // grid and spinner.
        if (myTagsAdapter != null && cursor != null && cursor.moveToFirst()) {
            myTags.clear();
            myStaticTags.clear();
            while (!cursor.isAfterLast()) {

                MyTag model = new MyTag();
                // Columns are read by position 0 to 12, so this order must match
                // MyContract.Tags.PROJECTION_ALL.
                model.setId(cursor.getLong(0));
                model.setBookId(cursor.getLong(1));
                model.setTrackableName(cursor.getString(2));
                model.setName(cursor.getString(3));
                // The book name is trimmed here and must not be null. The spinner and the filter
                // both compare against this trimmed value.
                model.setBookName(cursor.getString(4).trim());
                model.setThumbImageUrl(cursor.getString(5));
                model.setBarcode(cursor.getString(6));
                model.setTagDate(cursor.getLong(7));
                model.setJson(cursor.getString(8));
                model.setLikeStatus(cursor.getInt(9));
                model.setTagStatus(cursor.getInt(10));
                model.setIsNotDownload(cursor.getInt(11));
                model.setIs_page_download_status(cursor.getInt(12));
                myTags.add(model);
                // The same object goes into both lists, so flags set later by
                // synchronizeWithFileSystem are seen through either list.
                myStaticTags.add(model);
                cursor.moveToNext();
            }

            if (myTags.size() != 0) {
                llNoItems.setVisibility(View.GONE);
                rvMyTags.setVisibility(View.VISIBLE);
                spSorting.setVisibility(View.VISIBLE);

                myTagsAdapter.reloadData(myTags);

                int pos = 0;
                bookName.clear();
                // The default label is always inserted at index 0, before any book name.
                bookName.add(pos, getResources().getString(R.string.default_bookName_value));
                for (int i = 0; i < myTags.size(); i++) {
                    // A name is added only when its trimmed text is not already an entry in the
                    // list. This keeps names in the order first met, after the
                    // default entry at index 0. For example, tags from books A, B, A give
                    // [default, A, B].
                    if (!bookName.contains(myTags.get(i).getBookName().trim())) {
                        pos++;
                        bookName.add(pos, myTags.get(i).getBookName());
                    }
                }
                mySpinnerAdapter.reloadData(bookName);
            }

        } else {
            llNoItems.setVisibility(View.VISIBLE);
            rvMyTags.setVisibility(View.GONE);
            spSorting.setVisibility(View.GONE);
        }
        contentLoadingProgressBar.hide();

        // This runs on every load, including empty ones, in which case an empty list is passed on
        // to DBService.
        synchronizeWithFileSystem(myTags);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        FileLog.i(TAG, "onLoaderReset");
    }

    /**
     * The default spinner entry shows every tag. Any other name keeps only the tags whose book
     * name equals that name, in their original order.
     */
    private void getFilteredPages(ArrayList<MyTag> myTags, String currBookName) {
        ArrayList<MyTag> tempList = new ArrayList<>();
        if (myTags.size() != 0) {
            if (currBookName.equals(getResources().getString(R.string.default_bookName_value))) {
                // When the default label is selected, the full static list is shown unchanged.
                myTagsAdapter.reloadData(myTags);
            } else {
                int pos = 0;
                for (int i = 0; i < myTags.size(); i++) {
                    // Exact, case-sensitive match. Spinner entries come from the same trimmed
                    // names, so each entry matches its own tags.
                    if (myTags.get(i).getBookName().equals(currBookName)) {
                        // pos always equals tempList.size() here, so each match is appended and
                        // the cursor order is kept.
                        tempList.add(pos, myTags.get(i));
                        pos++;
                    }
                }
                myTagsAdapter.reloadData(tempList);
            }

        }
    }

    /**
     * For each tag, builds the path of <trackableName>.txt in that tag's directory. Every tag
     * whose file is missing gets new status flags and is collected, and all the collected tags are
     * sent to DBService in one call.
     */
    private void synchronizeWithFileSystem(List<MyTag> list) {
        final ArrayList<MyTag> tags = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MyTag tag = list.get(i);
            String filePath = MyUtils.getTagDirFile(tag.getBookId(), tag.getTrackableName(), tag.getTrackableName() + ".txt");
            // A null path ends the whole pass at once, so no update is sent, not even for tags
            // already collected.
            if (filePath == null) {
                return;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                // The book is looked up only for tags whose file is missing.
                Book book = new DBSource().getBook(getActivity(), tag.getBookId());
                // Books with ar_nonar 2 keep tag_status 1, while others get 0. Both branches set
                // is_not_downloaded to 1, so once stored the row no longer matches the loader's
                // selection. For example, a tag of a book with ar_nonar 1 and no file becomes
                // status 0, not-downloaded 1, page status 0.
                if (book != null && book.getAr_nonar() == 2) {
                    tag.setTagStatus(1);
                    tag.setIsNotDownload(1);
                    tag.setIs_page_download_status(0);
                } else {
                    tag.setTagStatus(0);
                    tag.setIsNotDownload(1);
                    tag.setIs_page_download_status(0);
                }
                tags.add(tag);
            }
        }

        // The update is sent through the activity field, which onAttach sets.
        DBService.actionUpdateTags(activity, tags);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Files are checked again on each resume, so a file removed while the fragment was off
        // screen is caught without a new load.
        if (myTags != null && myTags.size() > 0) {
            synchronizeWithFileSystem(myTags);
        }


        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is requested only when the stored AdMob status is 1; otherwise the banner keeps
        // its layout visibility.
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            bannerAddViewOne.loadAd(adRequest);
        }

        // The listener shows the banner when an ad arrives and hides it when loading fails.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAddViewOne.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                bannerAddViewOne.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view, int position) {
        // The tapped view's tag is cast to MyTag; a null tag ends the tap with no effect.
        MyTag tag = (MyTag) view.getTag();
        if (tag == null) {
            return;
        }
        String fileName = tag.getTrackableName() + ".txt";
        String filePath = MyUtils.getTagDirFile(tag.getBookId(), tag.getTrackableName(), fileName);
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        // If the file cannot be read into a JSON object, nothing further happens.
        JSONObject mainJsonObject = MyUtils.readFileFromPath(file);
        if (mainJsonObject != null) {
            // CampaignManager builds the Tag from the file's JSON and is given the overlay layout
            // to work with.
            Tag currentTag = CampaignManager.initialize(activity, camera_overlay_layout, mainJsonObject);

            // Publisher id and name are copied from the local book when it exists. Otherwise they
            // keep whatever values the Tag already had, and those go into the event.
            Book book = new DBSource().getBook(activity, currentTag.getBookId());
            if (book != null) {
                currentTag.setBookPublisherId((int) book.getPublisherId());
                currentTag.setBookPublisherName(book.getPublisher_Name());
            }

            // Add for firebase event handle
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle data = new Bundle();
            // Concatenating with an empty string turns the int id into the String the bundle
            // expects.
            data.putString("publisher_id", "" + currentTag.getBookPublisherId());
            data.putString("publisher_name", currentTag.getBookPublisherName());
            firebaseAnalytics.logEvent("page_play", data);

            Tag mainTag = currentTag;

            // Dispatch by menu type: type 0 opens the exercise screen if the first menu has
            // exercises, and the list screen otherwise. Type 1 always opens the exercise screen,
            // and every other type opens the list screen. For example, menu_type 3 leads to
            // MenuListOneActivity.
            if (!mainTag.getMenuModels().isEmpty()) {
                if (mainTag.getMenu_type() == 0) {
                    if (mainTag.getMenuModels().get(0).getExerciseArrayList().size() != 0) {
                        runMenuExerciseActivity(mainTag);
                    } else {
                        runMenuListActivity(mainTag.getMenuModels(), mainTag);
                    }
                } else if (mainTag.getMenu_type() == 1) {
                    runMenuExerciseActivity(mainTag);
                } else if (mainTag.getMenu_type() == 2 || mainTag.getMenu_type() == 3) {
                    runMenuListActivity(mainTag.getMenuModels(), mainTag);
                } else {
                    runMenuListActivity(mainTag.getMenuModels(), mainTag);
                }

            } else {
                // With no menus, the scan is played directly, but only if CampaignManager accepts
                // it as valid.
                if (CampaignManager.isValidScan()) {
                    // The trackable name is parsed as an int, so a non-numeric name throws
                    // NumberFormatException here.
                    dbAnalyticsEventManager.saveAnalyticsEvents(1004, 30, "", (int) mainTag.getBookId(), Integer.parseInt(mainTag.getTrackableName()));
                    CampaignManager.handleScan(mainTag);
                }
            }
        }
    }

    private void runMenuExerciseActivity(Tag tag) {
        // Only the first menu model's exercises are passed on, matching the check made in onClick.
        ArrayList<Exercise> exerciseList = tag.getMenuModels().get(0).getExerciseArrayList();

        // The next screen reads its data from the DataHolder singleton rather than from intent
        // extras, so these values must be set before startActivity.
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exerciseList);
        DataHolder.getInstance().setMenuTitles(tag.getBookName());
        Intent intent = new Intent(activity, MenuListExerciseActivity.class);
        activity.startActivity(intent);
    }


    /**
     * The menu list is only checked for null; MenuListOneActivity reads the tag from DataHolder.
     */
    private void runMenuListActivity(List<MenuModel> menuContent, Tag tag) {
        if (menuContent != null) {
            DataHolder.getInstance().setTag(tag);
            Intent intent = new Intent(activity, MenuListOneActivity.class);
            activity.startActivity(intent);
        }
    }


    @Override
    public void onLongClick(View view, int position) {

    }

    /**
     * Shows a cancelable dialog whose only content is a title message and a single button.
     */
    public void showPopupToScanThePage() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getActivity().getResources().getString(R.string.scan_page_popup_msg));
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(getActivity().getResources().getString(R.string.scan_page_popup_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.create().cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a dialog with scratchValue as its body text. Its login button replaces the whole task
     * with LoginActivity, and its close icon only dismisses the dialog.
     */
    public void showPopUpForLogin(final Context context, String scratchValue) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pop_up_login, null);
        LinearLayout ll_Scratch_Code = dialogView.findViewById(R.id.ll_Scratch_Code);
        TextView tvResp = dialogView.findViewById(R.id.tv_Body);
        ImageView closePopUp = dialogView.findViewById(R.id.imv_close);
        Button logIn = dialogView.findViewById(R.id.btn_Login);
        tvResp.setText(scratchValue);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // setCancelable still applies after show, so back presses and outside taps do not close
        // this dialog.
        alertDialog.setCancelable(false);

        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing activities, so
                // LoginActivity starts in a fresh task. The host is also finished below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });

        closePopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

    }

    /**
     * Asks the server whether the user's book is activated while a progress dialog is shown.
     * Status "1" with ACTION_OPEN records the event and plays the scan. Status "0" opens the
     * scratch-code dialog for the first time. Any other status, a null response or a parsing error
     * ends in onFailure.
     */
    private void getUserBookActivationStatus(final Tag tag, String emailId, final int action_type) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("Verifying please wait...");
        progress.show();

        new DataSource(getActivity()).getUserBookActivationStatus(emailId, tag.getBookId(), new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                progress.dismiss();
                if (response != null) {
                    try {
                        String status = "";
                        String message = "";

                        // isValid leaves status and message empty when a key is missing or null.
                        // For example, {"status":"0"} gives status "0" and message "", which opens
                        // the first scratch dialog.
                        if (isValid(response, "status")) {
                            status = response.getString("status");
                        }
                        if (isValid(response, "message")) {
                            message = response.getString("message");
                        }

                        if (status.equals("1")) {// success
                            if (action_type == ACTION_OPEN) {
                                // As in onClick, the trackable name must parse as an int.
                                dbAnalyticsEventManager.saveAnalyticsEvents(1004, 30, "", (int) tag.getBookId(), Integer.parseInt(tag.getTrackableName()));
                                CampaignManager.handleScan(tag);
                            } else {
                                onFailure(null);
                            }

                        } else if (status.equals("0")) {
                            showPopUpBookScratch(getActivity(), true, "", action_type, tag);
                        } else {
                            onFailure(null);
                        }

                    } catch (Exception ex) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                progress.dismiss();

                // The toast wording depends on whether a network connection is available when the
                // failure is handled.
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * When isFirstPopUp is true, the response text is hidden. Otherwise it shows the value passed
     * in, which is the server's message after a rejected code. The dialog cannot be cancelled, so
     * it closes only through its close icon or a submitted code.
     */
    public void showPopUpBookScratch(final Context context, boolean isFirstPopUp, String value, final int action_type, final Tag tag) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pop_up_book_scratch_code, null);
        LinearLayout ll_Scratch_Code = dialogView.findViewById(R.id.ll_Scratch_Code);

        final EditText etScratchCardCode = dialogView.findViewById(R.id.et_Scratch_Card_Code);
        ImageView closePopUp = dialogView.findViewById(R.id.imv_close);
        Button verifyMobNum = dialogView.findViewById(R.id.btn_Verify);
        TextView tvResp = dialogView.findViewById(R.id.tv_Response);

        if (isFirstPopUp) {
            tvResp.setVisibility(View.GONE);
            tvResp.setText("");
        } else {
            tvResp.setVisibility(View.VISIBLE);
            tvResp.setText(value);
        }

        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        etScratchCardCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the "required!" error shown after an empty submit.
                etScratchCardCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        verifyMobNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code that is empty after trimming leaves the dialog open with an error. A
                // non-empty code closes it and is sent trimmed, along with the stored login email.
                if (etScratchCardCode.getText().toString().trim().equals("")) {
                    etScratchCardCode.setError("required!");
                } else {
                    alertDialog.dismiss();
                    verificationBookActivationCode(tag, mySharedPreference.getLoginEmail(), etScratchCardCode.getText().toString().trim(), action_type);
                }

            }
        });

        closePopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

    }

    /**
     * Sends the entered scratch code for the book while a progress dialog is shown. Status "1"
     * with ACTION_OPEN plays the scan. Status "0" reopens the scratch dialog showing the server's
     * message, so the user can retry until a code succeeds or the dialog is closed. Every other
     * outcome ends in onFailure.
     */
    private void verificationBookActivationCode(final Tag tag, String emailId, String bookSerialNo, final int action_type) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("Verifying please wait...");
        progress.show();

        new DataSource(getActivity()).verificationBookActivationCode(emailId, tag.getBookId(), bookSerialNo, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                progress.dismiss();
                if (response != null) {
                    try {
                        String status = "";
                        String message = "";

                        if (isValid(response, "status")) {
                            status = response.getString("status");
                        }
                        if (isValid(response, "message")) {
                            message = response.getString("message");
                        }

                        if (status.equals("1")) { // success
                            if (action_type == ACTION_OPEN) {
                                dbAnalyticsEventManager.saveAnalyticsEvents(1004, 30, "", (int) tag.getBookId(), Integer.parseInt(tag.getTrackableName()));
                                CampaignManager.handleScan(tag);
                            } else {
                                onFailure(null);
                            }
                        } else if (status.equals("0")) {
                            // Passing false makes the reopened dialog show the message as its
                            // response text.
                            showPopUpBookScratch(getActivity(), false, message, action_type, tag);
                        } else {
                            onFailure(null);
                        }

                    } catch (Exception ex) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                progress.dismiss();

                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Returns true only when the object and key are non-null, the key is present, and its value is
     * not JSON null. For example, {"message":null} gives false for "message".
     */
    public static boolean isValid(JSONObject json, String keys) throws JSONException {
        if (json != null && keys != null && json.has(keys) && !json.isNull(keys))
            return true;
        else
            return false;
    }


}
