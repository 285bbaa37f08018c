/*
 * Drives the home screen: a three-column grid of store menu entries fetched from the server and
 * cached in DataHolder, a search box with autocomplete and voice input, a last-scanned book card,
 * and buttons for help, language, filters and scanning. Menu taps either open a store screen or
 * ask the host activity to switch pages through its interaction listener. A scanned QR code
 * returns a book id in onActivityResult, which checks the local database and the book's files to
 * decide between starting the image-target scan, building the image database first, asking for a
 * book update, or verifying the id with the server. The scan buttons and startScan check camera
 * permission first, and a denial leads to a dialog that opens the app's settings page.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.MenuHomeModel;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.CommonStoreActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.LanguageActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.QRCodeScannerActivity;
import com.garriza.ui.adapter.MenuHomeAdapter;
import com.garriza.ui.adapter.MenuHomeGridViewAdapter;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nortavel.ImageDatabaseCreationAsyncTask;
import com.nortavel.ImageTargetActivity;
import com.nortavel.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer with an empty update, handles clicks for its own views through onClick, and
 * receives ImageDatabaseCreationAsyncTask callbacks so a scan can start once a book's image
 * database has been built.
 */
public class HomeFragmentNew extends Fragment implements Observer,View.OnClickListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {

    public static final String TAG = "HomeFragment";
    /**
     * Static, so it points to the text view from the most recently created view of any
     * instance, until that view is destroyed. addBookNames does nothing until onViewCreated has
     * run.
     */
    private static AutoCompleteTextView etQuery;
    /**
     * Sent as the search_from extra on every catalog search that startIntentAction launches.
     */
    private static final String search_from = "normal_search";

    /**
     * Set to true when performSearch rejects a blank query and to false when a search goes ahead.
     * It is static, so all instances of the fragment share the same flag.
     */
    static boolean isErrorSet;
    private TextView tvBookName, tvPublisherName;
    /**
     * Request code that onActivityResult uses to recognise speech recognizer results. It must
     * differ from the QR scanner code (200) so the two results can be told apart.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Last scanned book, loaded by showBookDetails. The cover click passes it to
     * MyTagsOfBookActivity, so it stays null when no book was stored or when the camera check hid
     * the card.
     */
    private Book book;
    /**
     * Built on the first loadImage call and reused by every later call on this instance.
     */
    private DisplayImageOptions options;

    private LinearLayout llBookLibrary,llMyBooks,llLastScanned;
    private ImageView ivBookCover,ivMyBooks;
    private Button btnScan,btnSearch,btnHelp,btnLanguage;
    private TextView text_book_library,text_my_books,tv_advanced_search;

    /**
     * Request code for QRCodeScannerActivity. The scan button in the QR dialog and the retry
     * button of the invalid-code dialog both use it, so both results arrive in the same
     * onActivityResult branch.
     */
    private final int requestCodeForQRCodeReader = 200;
    private ImageButton ibQRCodeReader;
    private FrameLayout flQRCode;
    private CardView cardview;
    private View viewError;
    private Button btnRetry,btnSettings;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    private ImageView imgRecordingSearch;
    /**
     * Elapsed-realtime stamp of the last accepted scan tap, used for the one-second debounce. It
     * starts at 0, so the first tap passes because the device has been up well over a second.
     */
    private long lastClickTime;

    private RecyclerView rvHomeMenu;
    /**
     * List the grid adapter shows and the click listener indexes. After a successful fetch it is
     * replaced by the parsed list together with a new adapter, so tap positions keep matching what
     * is on screen.
     */
    private ArrayList<MenuHomeModel> menuHomeModels;
    private MenuHomeAdapter menuHomeAdapter;
    private MenuHomeGridViewAdapter menuHomeGridViewAdapter;

    // for alert prompt
    private AlertDialog.Builder builder;
    /**
     * Host activity captured in onAttach. Intents, dialogs, the scan-button cast to MainActivity
     * and DataSource callbacks use it instead of calling getActivity again.
     */
    private Activity activity;
    /**
     * Codes passed to the host's interaction callbacks to say which page it should show: search or
     * the user's books.
     */
    public static final int GOTO_SEARCH = 1;
    public static final int GOTO_MYBOOKS = 2;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    /**
     * Static suggestion adapter, rebuilt on each addBookNames call and attached to whichever text
     * view etQuery points at.
     */
    private static ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate always runs after onAttach.
        builder = new AlertDialog.Builder(getActivity());
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, so the menu
        // grid keeps its measured size while the user types.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
    }

    public static HomeFragmentNew newInstance(){
        return new HomeFragmentNew();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored. Any other context leaves the field with its earlier
        // value.
        if (context instanceof Activity){
            this.activity =(Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        return inflater.inflate(R.layout.fragment_home_new,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etQuery = view.findViewById(R.id.etQuery);
        btnSearch = view.findViewById(R.id.btn_search);
        llBookLibrary = view.findViewById(R.id.ll_book_library);
        llMyBooks = view.findViewById(R.id.ll_my_books);
        llLastScanned = view.findViewById(R.id.ll_last_scanned);
        tvBookName = view.findViewById(R.id.tv_book_name);
        tvPublisherName = view.findViewById(R.id.tv_publisher_name);
        ivBookCover = view.findViewById(R.id.iv_book_cover);
        ivMyBooks = view.findViewById(R.id.iv_my_books);
        btnScan = view.findViewById(R.id.btn_scan);
        btnHelp = view.findViewById(R.id.btn_help_new);
        btnLanguage = view.findViewById(R.id.btn_language_new);
        text_book_library = view.findViewById(R.id.text_book_library);
        text_my_books = view.findViewById(R.id.text_my_books);
        tv_advanced_search = view.findViewById(R.id.tv_advanced_search);
        ibQRCodeReader = view.findViewById(R.id.imb_QR_Reader);
        flQRCode = view.findViewById(R.id.fl_QRCode);
        cardview = view.findViewById(R.id.card_view);
        viewError = view.findViewById(R.id.error);
        btnRetry = view.findViewById(R.id.btnFirst);
        btnRetry.setOnClickListener(HomeFragmentNew.this);
        btnSettings = view.findViewById(R.id.btnSecond);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the device's Wi-Fi settings from the error view so the user can reconnect
                // and then tap retry.
                MyUtils.goToWifiSetting(activity);
            }
        });
        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);

        imgRecordingSearch = view.findViewById(R.id.img_audio_recording);
        imgRecordingSearch.setOnClickListener(this);

        rvHomeMenu = view.findViewById(R.id.rv_Home_Menu);
        // Starts from the cached list in DataHolder, when there is one, so the grid shows the last
        // fetched menu at once and still works offline. The cached list object itself is shared
        // with DataHolder, not copied.
        menuHomeModels = new ArrayList<>();
        if(DataHolder.getInstance().getMenuHomeModels()!=null){
            menuHomeModels = DataHolder.getInstance().getMenuHomeModels();
        }
        menuHomeAdapter = new MenuHomeAdapter(getActivity(),menuHomeModels);
        // Three columns. The network callback installs a fresh GridLayoutManager with the same
        // span count when it replaces the adapter.
        rvHomeMenu.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvHomeMenu.setAdapter(menuHomeAdapter);
        rvHomeMenu.addOnItemTouchListener(new MyRecyclerItemClickListener(getActivity(),rvHomeMenu, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Reads the field when the tap happens, not when the listener was created, so the
                // position indexes whichever list the adapter currently shows.
                MenuHomeModel menuHomeModel = menuHomeModels.get(position);
                // Entries with status 2 stay visible but ignore taps. Entries with status 0 never
                // reach the list because parsing drops them.
                if(menuHomeModel.getMenu_status() == 2){
                    return;
                }
                // Store types 1 to 8, 27, 28 and 31 each open CommonStoreActivity with STORE_TYPE
                // equal to the type and the entry's title as ACTIVITY_TITLE. Types 9 and 11 to 25
                // hand off to the host activity.
                switch (menuHomeModel.getStore_type_id()){
                    case 1:
                        Intent intentMyBooks =new Intent(getActivity(), CommonStoreActivity.class);
                        intentMyBooks.putExtra("STORE_TYPE",1);
                        intentMyBooks.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intentMyBooks);
                        break;
                    case 2:
                        Intent intentfree =new Intent(getActivity(), CommonStoreActivity.class);
                        intentfree.putExtra("STORE_TYPE",2);
                        intentfree.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intentfree);
                        break;
                    case 3:
                        Intent intenteducationVideo =new Intent(getActivity(), CommonStoreActivity.class);
                        intenteducationVideo.putExtra("STORE_TYPE",3);
                        intenteducationVideo.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intenteducationVideo);
                        break;
                    case 4:
                        Intent intenteBooks =new Intent(getActivity(), CommonStoreActivity.class);
                        intenteBooks.putExtra("STORE_TYPE",4);
                        intenteBooks.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intenteBooks);
                        break;
                    case 5:
                        Intent intentWorksheets =new Intent(getActivity(), CommonStoreActivity.class);
                        intentWorksheets.putExtra("STORE_TYPE",5);
                        intentWorksheets.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intentWorksheets);
                        break;
                    case 6:
                        Intent intentnecrt =new Intent(getActivity(), CommonStoreActivity.class);
                        intentnecrt.putExtra("STORE_TYPE",6);
                        intentnecrt.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intentnecrt);
                        break;
                    case 7:
                        Intent intentShop =new Intent(getActivity(), CommonStoreActivity.class);
                        intentShop.putExtra("STORE_TYPE",7);
                        intentShop.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intentShop);
                        break;
                    case 8:
                        Intent intentSamplepaper =new Intent(getActivity(), CommonStoreActivity.class);
                        intentSamplepaper.putExtra("STORE_TYPE",8);
                        intentSamplepaper.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intentSamplepaper);
                        break;
                    // The host must implement OnHomeFragmentInteractionListener, or the cast
                    // throws ClassCastException. Type 9 forwards 0 as the id, while types 11 to 25
                    // below forward their own type id.
                    case 9:
                        ((OnHomeFragmentInteractionListener) getActivity()).onHomeFragmentInteraction(0,"HomeFragment",GOTO_SEARCH);
                        break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        ((OnHomeFragmentInteractionListener) getActivity()).onHomeFragmentInteraction(menuHomeModel.getStore_type_id(),"HomeFragment",GOTO_SEARCH);
                        break;
                    case 31:
                        Intent intentias =new Intent(getActivity(), CommonStoreActivity.class);
                        intentias.putExtra("STORE_TYPE",31);
                        intentias.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intentias);
                        break;
                    case 27:
                        Intent intenntjee =new Intent(getActivity(), CommonStoreActivity.class);
                        intenntjee.putExtra("STORE_TYPE",27);
                        intenntjee.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intenntjee);
                        break;
                    case 28:
                        Intent intenntneet =new Intent(getActivity(), CommonStoreActivity.class);
                        intenntneet.putExtra("STORE_TYPE",28);
                        intenntneet.putExtra("ACTIVITY_TITLE",menuHomeModels.get(position).getMenu_title());
                        startActivity(intenntneet);
                        break;
                    // Reached for types without a case, such as 10, 26, 29 or 30, so the server
                    // can send a type the app ignores with a toast instead of a crash.
                    default:
                        Toast.makeText(getActivity(),"Technical Error!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Tablets subtract larger margins from each third of the screen width, so cells on wider
        // screens keep more spacing.
        int gridDecoration,paddingDecoration;

        if(isTablet(getActivity())){
            paddingDecoration = 120;
            gridDecoration=80;
        }else{
            gridDecoration=30;
            paddingDecoration = 80;
        }
        // Worked example for a 1080-pixel-wide phone: 1080 / 3 = 360, so the catalog width is 360
        // - 80 = 280 and the banner width is 360 - 30 = 330. Integer division drops any remainder,
        // for example 1081 / 3 is also 360.
        final int catalog_list_banner_width = (getScreenDimension()/3)-  paddingDecoration;
        final int final_banner_width = (getScreenDimension()/3)-  gridDecoration;
        final int final_Height;
        // Height comes from the catalog width: 80 less on tablets and 40 less on phones. A
        // 1600-pixel tablet gives 1600 / 3 = 533, a width of 533 - 120 = 413 and a height of 413 -
        // 80 = 333, while the 1080 phone above gets 280 - 40 = 240.
        if(isTablet(getActivity())){
            final_Height = catalog_list_banner_width - 80;
        }else{
            final_Height = catalog_list_banner_width - 40;
        }
        menuHomeGridViewAdapter = new MenuHomeGridViewAdapter(getActivity(), menuHomeModels,catalog_list_banner_width,final_Height,final_banner_width);
        // Online, the menu is fetched for publisher 137. Offline with a cached list, the cached
        // grid stays and no error is shown. Offline with nothing cached, only the error view
        // appears.
        if (AndroidUtilities.isConnectionAvailable(getActivity())) {

            getMenuDataForHomePage(137,catalog_list_banner_width,final_Height,final_banner_width);
        } else {
            if(menuHomeModels!=null && menuHomeModels.size()>0){

            }else{
                viewError.setVisibility(View.VISIBLE);
            }
        }


        // Replaces the fragment-level listener set on btnRetry above, so a retry reruns the same
        // online/offline check as the first load, with the same computed sizes.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidUtilities.isConnectionAvailable(getActivity())) {

                    getMenuDataForHomePage(137,catalog_list_banner_width,final_Height,final_banner_width);
                } else {
                    if(menuHomeModels!=null && menuHomeModels.size()>0){

                    }else{
                        viewError.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // This hard-coded label overrides the layout text for the library tile, and the advanced
        // search link is always made visible.
        tv_advanced_search.setVisibility(View.VISIBLE);
        text_book_library.setText("BOOKS LIBRARY");
        // These views route to onClick below, which switches on the view id.
        btnSearch.setOnClickListener(this);
        llBookLibrary.setOnClickListener(this);
        llMyBooks.setOnClickListener(this);
        llLastScanned.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnHelp.setOnClickListener(this);

        ivBookCover.setOnClickListener(this);
        btnLanguage.setOnClickListener(this);
        tv_advanced_search.setOnClickListener(this);
        ibQRCodeReader.setOnClickListener(this);
        // Suggestions come from the cached book names only when there is at least one. Otherwise
        // the text view keeps no adapter until addBookNames is called from elsewhere.
        if(DataHolder.getInstance().getAllBookNames()!=null && DataHolder.getInstance().getAllBookNames().length>0)
        {
            addBookNames(DataHolder.getInstance().getAllBookNames(),activity);
        }
        // The dropdown spans the full display width, measured in pixels from the default display's
        // size.
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        etQuery.setDropDownWidth(point.x);

        etQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field clears an error left by a rejected search, so the message
                // doesn't stay while the user types.
                if (etQuery.getError() != null) {
                    etQuery.setError(null);
                }
            }
        });
        etQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The hint is removed while the field has focus and restored when it loses focus,
                // so it never overlaps the cursor.
                if (hasFocus) {
                    etQuery.setHint("");
                } else {
                    etQuery.setHint("Search your book");
                }
            }
        });
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same path as the search button. Other
                // actions return false so the platform's default handling still applies.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){

                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // Places the cursor after any text restored into the field.
        if (etQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
        }

        // Replaces the fragment-level listener set on btnScan above, so scan taps are handled here
        // with the debounce and the permission check.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                // Example: an accepted tap at 5000 ms and the next at 5600 ms give 600 < 1000, so
                // the second is dropped. A tap at 6100 ms passes and becomes the new stamp.
                lastClickTime = SystemClock.elapsedRealtime();

                // The pager fragment is looked up by tag in MainActivity's fragment manager, so
                // the host must be MainActivity or the cast throws. If permission is granted but
                // no such fragment exists, the tap does nothing.
                PagerSlidingTabStripFragment pagerSlidingTabStripFragment = (PagerSlidingTabStripFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("PagerSlidingTabStripFragment");
                    // With the camera permission denied, a non-cancelable dialog offers the app's
                    // settings page, where the user can grant it, or Cancel.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Permission to access \"Camera\" required to scan this book");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchSettings();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        // The dialog's buttons exist only after show(), so their all-caps style is
                        // turned off after the dialog is displayed.
                        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setAllCaps(false);
                        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setAllCaps(false);
                    }else{
                        if (pagerSlidingTabStripFragment != null) {
                        pagerSlidingTabStripFragment.launchCamera(activity);
                    }
                }
            }
        });
        // Fills the last-scanned card after all its views are bound and the cover has its click
        // listener.
        showBookDetails();

    }

    /**
     * Hides the error view and shows the spinner before the request. Both callbacks hide the
     * spinner, and every failure path, including a bad response, ends in onFailure, which shows
     * the error view.
     */
    private void getMenuDataForHomePage(int publisherId, int catalog_list_banner_width, int final_Height, int final_banner_width){
        viewError.setVisibility(View.GONE);
        // ContentLoadingProgressBar waits briefly before appearing, so a quick response may hide
        // it before it is ever drawn.
        contentLoadingProgressBar.show();
        new DataSource(getActivity()).getMenuDataForHomePage(publisherId,new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                contentLoadingProgressBar.hide();
                if(jsonObject!=null) {
                    try {
                        String status = "";
                        // A missing or JSON-null status stays empty and falls through to the final
                        // onFailure branch.
                        if (isValid(jsonObject, "status")) {
                            status = jsonObject.getString("status");
                        }
                        if (status.equals("1")) {
                            // The list is built locally and the field is replaced only after
                            // parsing succeeds, so a parse error leaves the field and the adapter
                            // on the same list.
                            ArrayList<MenuHomeModel> menuHomeModels = new ArrayList<>();
                            // getJSONArray throws when stores is absent, and the catch below turns
                            // that into onFailure.
                            JSONArray menuArray = jsonObject.getJSONArray("stores");
                            if (menuArray.length() > 0) {
                                for (int i = 0; i < menuArray.length(); i++) {
                                    JSONObject detialsObj = menuArray.getJSONObject(i);
                                    MenuHomeModel menuHomeModel = new MenuHomeModel();
                                    // Each field is copied only when it is present and non-null.
                                    // Absent fields keep the model's own defaults.
                                    if (isValid(detialsObj, "id")) {
                                        menuHomeModel.setId(detialsObj.getInt("id"));
                                    }
                                    if (isValid(detialsObj, "name")) {
                                        menuHomeModel.setMenu_title(detialsObj.getString("name"));
                                    }
                                    if (isValid(detialsObj, "store_type")) {
                                        menuHomeModel.setStore_type_id(detialsObj.getInt("store_type"));
                                    }
                                    if (isValid(detialsObj, "app_id")) {
                                        menuHomeModel.setApp_id(detialsObj.getInt("app_id"));
                                    }
                                    if (isValid(detialsObj, "store_order")) {
                                        menuHomeModel.setMenu_order(detialsObj.getInt("store_order"));
                                    }
                                    if (isValid(detialsObj, "is_active")) {
                                        menuHomeModel.setMenu_status(detialsObj.getInt("is_active"));
                                    }
                                    if (isValid(detialsObj, "is_new")) {
                                        menuHomeModel.setMenu_is_new(detialsObj.getInt("is_new"));
                                    }

                                    // The icon is chosen by store type. Any type not listed,
                                    // including ones the click handler rejects, falls back to the
                                    // free-books icon.
                                    if(menuHomeModel.getStore_type_id()==1){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_scanablebooks);
                                    }else if(menuHomeModel.getStore_type_id()==2){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_free_books);
                                    }else if(menuHomeModel.getStore_type_id()==9){
                                        menuHomeModel.setMeun_icon(R.drawable.iv_hp_books);
                                    }else if(menuHomeModel.getStore_type_id()==3){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_educational_videos);
                                    }else if(menuHomeModel.getStore_type_id()==4){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_ebooks);
                                    }else if(menuHomeModel.getStore_type_id()==5){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_worksheet);
                                    }else if(menuHomeModel.getStore_type_id()==6){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_ncert);
                                    }else if(menuHomeModel.getStore_type_id()==7){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_shop);
                                    }else if(menuHomeModel.getStore_type_id()==8){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_sample_papers);
                                    }else if(menuHomeModel.getStore_type_id()==11){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_nursery);
                                    }else if(menuHomeModel.getStore_type_id()==12){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_lkg);
                                    }else if(menuHomeModel.getStore_type_id()==13){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_ukg);
                                    }else if(menuHomeModel.getStore_type_id()==14){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_first);
                                    }else if(menuHomeModel.getStore_type_id()==15){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_second);
                                    }else if(menuHomeModel.getStore_type_id()==16){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_third);
                                    }else if(menuHomeModel.getStore_type_id()==17){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_fourth);
                                    }else if(menuHomeModel.getStore_type_id()==18){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_fifth);
                                    }else if(menuHomeModel.getStore_type_id()==19){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_sixth);
                                    }else if(menuHomeModel.getStore_type_id()==20){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_seventh);
                                    }else if(menuHomeModel.getStore_type_id()==21){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_eighth);
                                    }else if(menuHomeModel.getStore_type_id()==22){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_ninth);
                                    }else if(menuHomeModel.getStore_type_id()==23){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_tenth);
                                    }else if(menuHomeModel.getStore_type_id()==24){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_eleventh);
                                    }else if(menuHomeModel.getStore_type_id()==25){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_twelfth);
                                    }else if(menuHomeModel.getStore_type_id()==31){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_ias);
                                    }else if(menuHomeModel.getStore_type_id()==27){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_jeemain);
                                    }else if(menuHomeModel.getStore_type_id()==28){
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_neet);
                                    }else {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_free_books);
                                    }
                                    // Entries with is_active 0 are skipped, so they are neither
                                    // cached nor shown.
                                    if (menuHomeModel.getMenu_status() != 0) {
                                        menuHomeModels.add(menuHomeModel);
                                    }
                                }
                                // The parsed list is cached in DataHolder so the next view
                                // creation starts from it, then installed in the field and in a
                                // new adapter.
                                DataHolder.getInstance().setMenuHomeModels(menuHomeModels);
                                HomeFragmentNew.this.menuHomeModels = menuHomeModels;
                                menuHomeAdapter = new MenuHomeAdapter(getActivity(),menuHomeModels);
                                rvHomeMenu.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                rvHomeMenu.setAdapter(menuHomeAdapter);
                            } else {
                                // An empty stores array counts as a failure and shows the error
                                // view, even if a cached grid is already on screen.
                                onFailure(null);
                            }
                        } else if (status.equals("0")) {
                            // Status 0 and any unknown status end the same way, with no
                            // distinction in the message.
                            onFailure(null);
                        } else {
                            onFailure(null);
                        }
                    } catch (Exception e) {
                        // Any parse error, including a wrongly typed field or a missing stores
                        // key, also ends in onFailure.
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Called both by the data source and directly from onSuccess. The toast text
                // depends on the connectivity at the moment it runs, not at the moment the request
                // was sent.
                contentLoadingProgressBar.hide();
                viewError.setVisibility(View.VISIBLE);
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Please check your Internet connection and try again. ", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue -----outer", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Called before onViewCreated has assigned etQuery, it does nothing: onViewCreated takes the
     * names from DataHolder. A threshold of 1 shows suggestions after one typed character.
     */
    public static void addBookNames(String[] categories, Activity activity)
    {
        if (etQuery == null) return;
        // The adapter lists every given name in order, and the text view filters them against the
        // typed prefix.
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                categories);

        etQuery.setThreshold(1); //will start working from first character
        etQuery.setAdapter(adapter);
    }
    /**
     * Opens this app's details page in the system settings, addressed by a package URI built from
     * the package name, where the camera permission can be switched on.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clears the static only while it still points at this view's text view, so a newer
        // instance's field is left alone.
        if (getView() != null && etQuery == getView().findViewById(R.id.etQuery)) {
            etQuery = null;
        }
        super.onDestroyView();
    }

    /**
     * Observer callback. Notifications are ignored.
     */
    @Override
    public void update(Observable observable, Object o) {
    }

    /**
     * Show book details or hide
     */
    private void showBookDetails() {

        // When the camera cannot be launched, the card is made INVISIBLE, so it is hidden but
        // keeps its space in the layout.
        if(!MyUtils.canLaunchCamera(getActivity())) {
            llLastScanned.setVisibility(View.INVISIBLE);
        }
        else {
            // Uses the first element of the array retrieveBook returns. When it is null, the
            // card's visibility is left as the layout set it.
            book= (Book) MyUtils.retrieveBook(activity)[0];

            if(book!=null) {
                Log.d("home",book.toString());
                llLastScanned.setVisibility(View.VISIBLE);
                tvBookName.setText(book.getName());
                tvPublisherName.setText(book.getPublisher_Name());
                loadImage(book.getThumbImageUri(), ivBookCover);
            }
        }
    }


    /**
     * Loading the Book Images using UniversalImageLoader Library
     *
     * @param uri image uri
     * @param img target view
     */
    private void loadImage(String uri, final ImageView img) {

        // Placeholders show during loading, for an empty URI and on failure. RGB_565 uses 2 bytes
        // per pixel instead of 4 for ARGB_8888 and drops alpha, which halves the memory each cover
        // takes.
        if (options == null) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        ImageLoader.getInstance().displayImage(uri, img, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Fades in over 1000 ms only when a bitmap actually arrived, so placeholders
                // appear without animation.
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                }
            }
        });
    }

    private void performSearch() {
        // The untrimmed text is what gets searched. Only the emptiness check trims it, so "  math
        // " is sent with its spaces.
        String query = etQuery.getText().toString();
            // A blank or whitespace-only query puts an error on the field, clears the hint and
            // returns without searching.
            if(!isPreparedForSearching()) {
                etQuery.setHint("");
                etQuery.setError(getActivity().getResources().getString(R.string.search_error));
                isErrorSet = true;
                return;
            }

        isErrorSet = false;

        // Series 0 and search type 2 are the fixed values for a typed search from this screen.
        startIntentAction(query, 0,2);
    }

    private boolean isPreparedForSearching() {
        // When the query is usable, this check also moves the cursor to the end of the text as a
        // side effect.
        if (etQuery.getText().toString().trim().length() == 0) {
            return false;
        } else {
            if (etQuery.length() != 0) {
                etQuery.setSelection(etQuery.length());
            }

            return true;
        }
    }


    private void startIntentAction(String m_query, long selected_serise_id, int catalog_type) {
        // The query is stored in DataHolder before the catalog screen starts and is also passed as
        // an extra, together with the fixed publisher id 137.
        DataHolder.getInstance().setQuery(m_query);
        Intent intent = new Intent(activity, CatalogActivity.class);
        intent.putExtra("query", m_query);
        intent.putExtra("publisher_id", 137);
        intent.putExtra("search_type", catalog_type);
        intent.putExtra("book_series_id", selected_serise_id);
        intent.putExtra("search_from",search_from);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Handles taps for the views that registered this fragment as their listener. Any other id
        // reaches default and is ignored.
        switch (view.getId()) {

            case R.id.btn_language_new:
                Intent intentLang = new Intent(getActivity(), LanguageActivity.class);
                intentLang.putExtra("title", getResources().getString(R.string.language));
                startActivity(intentLang);
                break;
            case R.id.btn_help_new:
                Intent intentHelp = new Intent(getActivity(), HelpActivity.class);
                intentHelp.putExtra("title", getResources().getString(R.string.help));
                startActivity(intentHelp);
                break;
            // The host must implement OnFragmentInteractionListener, or the cast throws. The same
            // applies to the my-books case below.
            case R.id.ll_book_library:
                ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction("HomeFragment",GOTO_SEARCH);

                break;

            case R.id.ll_my_books:
                ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction("HomeFragment",GOTO_MYBOOKS);
                break;

            case R.id.iv_book_cover:
                // Uses the book loaded by showBookDetails, which is null when no last-scanned book
                // was found.
                MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(),book);
                break;

            case R.id.img_audio_recording:
                promptSpeechInput();
                break;
            case R.id.tv_advanced_search:
                // Filters need the network, so an offline tap only gets a short toast.
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "No newtwork connection", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), FilterActivity.class));
                }

                break;
            case R.id.btn_search:
                performSearch();
                break;
            case R.id.imb_QR_Reader:
                showPopUpQRDetail(activity);
                break;

            default:
                break;
        }
    }

    private void promptSpeechInput() {
        // Free-form model in the device's default locale tag. The result returns through
        // onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "What is your book name ?\n" +
                " Speak Up !");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the request code given when the child activity was started. Other codes
        // are ignored.
        switch (requestCode) {

            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == getActivity().RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);


                    // Only the top recognition result is used, and it only fills the box: the user
                    // still has to start the search.
                    etQuery.setText(result.get(0));


                }
                break;
            case requestCodeForQRCodeReader:
                if (resultCode == getActivity().RESULT_OK) {
                    // The scanner returns the id as a string, which must parse as a long. The
                    // local database lookup then decides which path follows.
                    String book_id = data.getExtras().getString("book_id");
                    Log.v("book_id", book_id);
                    DBSource dbSource = new DBSource();
                    Book book = dbSource.getBook(activity,Long.parseLong(book_id));

                    /*--check book is already present or not ----*/
                    if(book!=null){
                        // android_ar 2 opens the tags screen directly. 0 asks for an update. Any
                        // other value checks the downloaded files below.
                        if(book.getAndroid_ar()==2){
                            MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(),book);
                        }else {
                            MyBook myBook = new MyBook();
                            myBook.setBook(book);
                            if (myBook.getBook().getAndroid_ar() == 0) {
                                showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                            } else {
                                // trackablesnew.txt in the book's directory lists the image
                                // database entries. If it is missing or has no image_database
                                // array, the entry list stays null.
                                File file_trackables = new File(MyUtils.getBookDirFile(myBook.getBook().getId(), "trackablesnew.txt"));
                                JSONObject jsonobj_details = null;
                                JSONArray jsonObjtrackable = null;
                                if (file_trackables.exists()) {

                                    jsonobj_details = SDKUtils.readJsonObjectFromPath(file_trackables);
                                    try {
                                        jsonObjtrackable = jsonobj_details.getJSONArray("image_database");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The section directory, named after the book id, holds extracted
                                // images. Only names containing .jpg, .png or .jpeg are counted.
                                File file_section = new File(MyUtils.getBookDirFile(myBook.getBook().getId(), String.valueOf(myBook.getBook().getId())));
                                String[] directory = file_section.list();
                                ArrayList<String> files = new ArrayList<String>();
                                if (directory != null) {
                                    for (int i = 0; i < directory.length; i++) {
                                        if (directory[i].contains(".jpg") || directory[i].contains(".png") || directory[i].contains(".jpeg")) {
                                            files.add(directory[i]);
                                        }
                                    }
                                }

                                // Four outcomes. Matching counts, for example 5 images and 5
                                // entries, delete the section folder and scan. Differing counts
                                // with images present, for example 3 of 5, build the database in
                                // the background and scan in onPostExecute. Entries with no images
                                // delete the folder and scan. Neither asks for an update.
                                if (jsonobj_details != null && jsonObjtrackable != null && jsonObjtrackable.length() > 0 && files.size() == jsonObjtrackable.length()) {
                                    if (file_section.exists() && file_section.isDirectory()) {
                                        // The files are deleted before the folder because
                                        // File.delete removes a directory only when it is empty.
                                        String[] dir_file_io = file_section.list();
                                        for (int i = 0; i < dir_file_io.length; i++) {
                                            new File(file_section, dir_file_io[i]).delete();
                                        }
                                        file_section.delete();
                                    }
                                    startScan(myBook.getBook());
                                } else if (files.size() > 0) {

                                    // Runs with this fragment as its listener, so onPostExecute
                                    // below calls startScan once the database is built from the
                                    // listed images.
                                    ImageDatabaseCreationAsyncTask iDCATask = new ImageDatabaseCreationAsyncTask(getActivity(), myBook, files, this, 1);
                                    iDCATask.execute(file_section, file_trackables);
                                } else if (jsonobj_details != null && jsonObjtrackable != null && jsonObjtrackable.length() > 0) {
                                    if (file_section.exists() && file_section.isDirectory()) {
                                        String[] dir_file_io = file_section.list();
                                        for (int i = 0; i < dir_file_io.length; i++) {
                                            new File(file_section, dir_file_io[i]).delete();
                                        }
                                        file_section.delete();
                                    }
                                    startScan(myBook.getBook());
                                } else {
                                    showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                                }

                            }
                        }
                    }else{
                        // The book is unknown locally, so the id is checked with the server.
                        verifyBookID(book_id);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh dialog on each call that explains which QR codes the app accepts, with the
     * app's name inserted into the body and the title line.
     */
    public void showPopUpQRDetail(Context context) {
        AlertDialog.Builder popUp = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.alert_pop_qr_code_detail, null);
        popUp.setView(dialoglayout);
        TextView tv_body = (TextView) dialoglayout.findViewById(R.id.tv_Body);
        ImageView imv_close = (ImageView) dialoglayout.findViewById(R.id.imv_close);
        ImageView imv_QR_Code = (ImageView) dialoglayout.findViewById(R.id.imv_QR_Code);
        Button btn_QR_Code_Scan = (Button) dialoglayout.findViewById(R.id.btn_QR_Code_Scan);
        TextView tv_App_Name = (TextView) dialoglayout.findViewById(R.id.tv_App_Name);
        String msg = "Please make sure that you are scanning a QR Code which says:\n " + "\"Scan with " + AndroidUtilities.getApplicationName(context) + " App\"";
        tv_body.setText(msg);
        tv_App_Name.setText(AndroidUtilities.getApplicationName(context) + " App");
        imv_QR_Code.setImageResource(R.drawable.qr_code_with_scan);
        // These first listeners are replaced below once the dialog exists, because the handlers
        // need the created dialog to dismiss it.
        btn_QR_Code_Scan.setOnClickListener(this);
        imv_close.setOnClickListener(this);
        AlertDialog alertDialog = popUp.create();
        alertDialog.show();
        btn_QR_Code_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each call to showPopUpQRDetail builds a new dialog, so it is dismissed here.
                alertDialog.dismiss();
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Permission to access \"Camera\" required to scan QR Code");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchSettings();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // This permission dialog shadows the outer QR dialog, which has already been
                    // dismissed.
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setAllCaps(false);
                    Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setAllCaps(false);
                } else {
                    Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                    // The scanner's result comes back through onActivityResult with code 200.
                    startActivityForResult(intent, requestCodeForQRCodeReader);
                }
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Requires a non-null book. With the camera permission it starts ImageTargetActivity carrying
     * the book as an extra, and both parts branches launch the same way. Without it, the same
     * settings dialog as the scan button appears.
     */
    private void startScan(Book book) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Permission to access \"Camera\" required to scan this book");
            builder.setCancelable(false);
            builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setAllCaps(false);
            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setAllCaps(false);
        } else {
            if (book.getParts() != null && book.getParts().size() != 0) {
                Intent intent = new Intent(activity, ImageTargetActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ImageTargetActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
            }
        }

    }
    /**
     * Shows a blocking progress dialog while the server checks an id that is not in the local
     * database. Both callbacks dismiss the dialog before doing anything else.
     */
    private void verifyBookID(final String book_id){

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();
        new DataSource(getActivity()).verificationBookId(Long.parseLong(book_id),new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();
                if(jsonObject!=null){
                    try {
                        String status = "";
                        // status and details are optional. Without details, detialsObj stays null,
                        // isValid returns false for each field, and the empty defaults remain.
                        if (isValid(jsonObject,"status")) {
                            status = jsonObject.getString("status");
                        }
                        JSONArray jsonArray = null;
                        if (isValid(jsonObject,"details")) {
                            jsonArray = jsonObject.getJSONArray("details");
                        }
                        JSONObject detialsObj = null;
                        if (jsonArray!=null && jsonArray.length()>0 ) {
                            detialsObj = jsonArray.getJSONObject(0);
                        }

                        // Status 1 opens a details screen, 2 points to another app's store page, 0
                        // shows an invalid-code dialog, and anything else counts as a failure.
                        if (status.equals("1")) {
                            String is_free_book = "",ar_nonar="",android_ar="";
                            int is_gahoot = 0 ;
                            if (isValid(detialsObj,"is_free")) {
                                is_free_book = detialsObj.getString("is_free");
                            }
                            if (isValid(detialsObj,"ar_nonar")) {
                                ar_nonar = detialsObj.getString("ar_nonar");
                            }
                            if (isValid(detialsObj,"android_ar")) {
                                android_ar = detialsObj.getString("android_ar");
                            }
                            if (isValid(detialsObj,"is_gahoot")) {
                                is_gahoot = detialsObj.getInt("is_gahoot");
                            }

                            // With no ar_nonar nothing opens and the dialog simply closes.
                            // is_gahoot 1 picks the Gahoot details screen, and any other value
                            // picks the plain one.
                            if(!ar_nonar.equals("")){
                                if(is_gahoot==1){
                                    Intent intent_go = new Intent(getActivity(),CatalogDetailsGahootActivity.class);
                                    // If is_free or android_ar was missing, Integer.parseInt of
                                    // the empty default throws NumberFormatException, and the
                                    // catch below sends the flow to onFailure.
                                    intent_go.putExtra("is_free_book",Integer.parseInt(is_free_book));
                                    intent_go.putExtra("book_id",Long.parseLong(book_id));
                                    intent_go.putExtra("ar_nonar",Integer.parseInt(ar_nonar));
                                    intent_go.putExtra("android_ar",Integer.parseInt(android_ar));
                                    startActivity(intent_go);
                                }else{
                                    Intent intent_go = new Intent(getActivity(),CatalogDetailsActivity.class);
                                    intent_go.putExtra("is_free_book",Integer.parseInt(is_free_book));
                                    intent_go.putExtra("book_id",Long.parseLong(book_id));
                                    intent_go.putExtra("ar_nonar",Integer.parseInt(ar_nonar));
                                    intent_go.putExtra("android_ar",Integer.parseInt(android_ar));
                                    startActivity(intent_go);
                                }
                            }
                        } else if (status.equals("2")) {
                            // As the message says, the code is meant for a different app. The
                            // dialog offers that app's store page.
                            showPopUpPlaystore(activity,"Kindly scan this QR Code with Exemplar app");

                        } else if (status.equals("0")) {
                            // Shows an invalid-code dialog whose Try Again button reopens the
                            // scanner.
                            showAlertDialog(activity,"Invalid QR Code","Error");
                        } else {
                            onFailure(null);
                        }
                    }catch (Exception e){
                        onFailure(null);
                    }
                }else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(activity)) {
                    Toast.makeText(activity, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Getting some technical issue", Toast.LENGTH_LONG).show();

                }
            }
        });
    }
    /**
     * True only when the object and key are non-null and the key maps to a value other than JSON
     * null, so callers can read it without a missing-key exception.
     */
    public static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key)) {
            return true;
        } else {
            return false;
        }
    }

    public void showPopUpPlaystore(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("Go to Playstore", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_VIEW on the store URL lets the system pick a browser or the store app to
                // open the listing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garriza.augmentedreality.books")));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    public void showAlertDialog(Context context, String msg, String mainMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(mainMessage);
        builder.setMessage(msg);
        // Try Again reopens the scanner with the same request code, so its result goes through the
        // same QR branch of onActivityResult.
        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                startActivityForResult(intent, requestCodeForQRCodeReader);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Returns the display width in pixels from the resources' metrics. onViewCreated divides it by
     * three for the grid cell sizes.
     */
    public int getScreenDimension() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int density = displayMetrics.densityDpi;
        return width;
    }

    public boolean isTablet(Context context) {
        // Masks the size bits of screenLayout. Large and xlarge (value 4) count as tablets, while
        // small, normal and undefined do not.
        int screenlayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenlayout) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case 4://Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return true;
            default:
                return false;
        }
    }


    /*--------------for book update----------*/
    public void showPopUpForUpdateBook(final Context context, String msg, final MyBook myBook) {
        // The dialog is non-cancelable, so back and outside taps don't close it. Only the close
        // icon or the update button does.
        AlertDialog.Builder popUp = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialoglayout = inflater.inflate(R.layout.pop_up_book_updation, null);
        popUp.setView(dialoglayout);
        TextView tv_body = (TextView) dialoglayout.findViewById(R.id.tv_Body);
        ImageView imv_close = (ImageView) dialoglayout.findViewById(R.id.imv_close);

        Button btn_Delete_Book = (Button) dialoglayout.findViewById(R.id.btn_Delete_Book);
        tv_body.setText(msg);
        AlertDialog alertDialog = popUp.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        btn_Delete_Book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button proceeds only when online, closing the dialog and opening the details
                // screen in update mode. Offline, the dialog stays open and shows a toast.
                if (AndroidUtilities.isConnectionAvailable(context)) {
                    alertDialog.dismiss();
                    showDetailsFragment(myBook);
                } else {
                    Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void showDetailsFragment(MyBook myBook) {
        // is_gahoot 1 selects the Gahoot details screen. Both screens get the same extras read
        // from the local book, plus update_book 1.
        if(myBook.getBook().getIs_gahoot()==1) {
            Intent intent_go = new Intent(activity, CatalogDetailsGahootActivity.class);
            intent_go.putExtra("is_free_book", myBook.getBook().getIsFreeBook());
            intent_go.putExtra("book_id", myBook.getBook().getId());
            intent_go.putExtra("ar_nonar", myBook.getBook().getAr_nonar());
            intent_go.putExtra("android_ar", myBook.getBook().getAndroid_ar());
            intent_go.putExtra("update_book", 1);
            startActivity(intent_go);
        }else{
            Intent intent_go = new Intent(activity, CatalogDetailsActivity.class);
            intent_go.putExtra("is_free_book", myBook.getBook().getIsFreeBook());
            intent_go.putExtra("book_id", myBook.getBook().getId());
            intent_go.putExtra("ar_nonar", myBook.getBook().getAr_nonar());
            intent_go.putExtra("android_ar", myBook.getBook().getAndroid_ar());
            intent_go.putExtra("update_book", 1);
            startActivity(intent_go);
        }
    }

    @Override
    public void onPreExcute() {

    }

    @Override
    public void onPostExecute(MyBook myBook) {
        startScan(myBook.getBook());
    }

    @Override
    public void onPostExecuteSecond(MyBook myBook) {

    }
}
