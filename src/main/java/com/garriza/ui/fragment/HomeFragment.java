/*
 * Runs the app's home screen: a book-title search box with autocomplete and voice input, tiles
 * that hand navigation to the host activity, a card for the last scanned book, and a QR-code entry
 * point. The card's Scan button and a QR scan result share one decision. It compares the book's
 * downloaded image folder with the image_database list in its trackables file, then either opens
 * the camera, builds an image database with ImageDatabaseCreationAsyncTask, or asks the user to
 * update the book. The task reports back through onPostExecute or onPostExecuteSecond, which
 * continue with the pager fragment's camera or with startScan. The book field is reloaded on every
 * onResume, and the Scan and View/Open handlers read it. QR book IDs not found in the local
 * database are checked with the server through DataSource.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.LanguageActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.QRCodeScannerActivity;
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
 * Acts as the click listener for most of its own views, as the completion callback of the
 * image-database task, and as an Observer whose update method does nothing.
 */
public class HomeFragment extends Fragment implements Observer,
        View.OnClickListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {

    /**
     * Passed to the host's onFragmentInteraction together with GOTO_SEARCH or GOTO_MYBOOKS, so the
     * host can tell which fragment asked.
     */
    public static final String TAG = "HomeFragment";
    public static final int GOTO_SEARCH = 1;
    public static final int GOTO_MYBOOKS = 2;
    /**
     * Static, so it is shared by every instance: performSearch sets it to true when the query is
     * blank and back to false when a search starts.
     */
    static boolean isErrorSet;
    /**
     * Sent to CatalogActivity as the "search_from" extra on every search started here.
     */
    private static final String search_from = "normal_search";
    /**
     * Static so that the static addBookNames can reach it; it holds the field of whichever
     * instance last ran onViewCreated.
     */
    private static AutoCompleteTextView etQuery;
    private static ArrayAdapter<String> adapter;
    /**
     * The two request codes tell speech results and QR scanner results apart in onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int requestCodeForQRCodeReader = 200;
    /**
     * Looked up by tag on every Scan click; onPostExecute relies on the value stored by the most
     * recent click.
     */
    PagerSlidingTabStripFragment pagerSlidingTabStripFragment;
    /**
     * Built on the first loadImage call and reused for later covers.
     */
    private DisplayImageOptions options;
    private ArrayList<Catalog> catalogs;
    private Button btnSearch, btnScan, btnViewOpen, btnHelp, btnLanguage;
    private Activity activity;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    private TextView tvBookName, tvPublisherName;
    /**
     * The last book returned by MyUtils.retrieveBook, refreshed in onResume; it is null when
     * nothing was stored, and then the card stays hidden.
     */
    private Book book;
    private ImageView ivBookCover, ivMyBooks, imgRecordingSearch;
    /**
     * Built once here from the host activity; the dialogs below create their own local builders
     * instead.
     */
    private AlertDialog.Builder builder;
    private LinearLayout llBookLibrary, llMyBooks, llLastScanned;
    private ImageButton ibQRCodeReader;
    private TextView text_book_library, text_my_books, tv_advanced_search;
    /**
     * Time of the last accepted Scan click on the elapsedRealtime clock, used to ignore repeated
     * taps.
     */
    private long lastClickTime;
    private CardView cardview;
    private FrameLayout flQRCode;


    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(getActivity());

        // ADJUST_PAN shifts the window to keep the focused field visible instead of resizing the
        // layout when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The analytics manager gets the host activity as its context when the fragment is
        // created.
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
    }

    /**
     * Takes no arguments, so the returned fragment carries no bundle.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; the activity field is later used to launch intents,
        // build dialogs and call MyUtils.
        if (context instanceof Activity)
            this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View mRootView, Bundle savedInstanceState) {
        // Binds every view of the home layout, wires their listeners, fills the autocomplete from
        // DataHolder, and installs the Scan handler.
        super.onViewCreated(mRootView, savedInstanceState);
        etQuery = (AutoCompleteTextView) mRootView.findViewById(R.id.etQuery);
        btnSearch = (Button) mRootView.findViewById(R.id.btn_search);
        llBookLibrary = (LinearLayout) mRootView.findViewById(R.id.ll_book_library);
        llMyBooks = (LinearLayout) mRootView.findViewById(R.id.ll_my_books);
        llLastScanned = (LinearLayout) mRootView.findViewById(R.id.ll_last_scanned);
        tvBookName = (TextView) mRootView.findViewById(R.id.tv_book_name);
        tvPublisherName = (TextView) mRootView.findViewById(R.id.tv_publisher_name);
        ivBookCover = (ImageView) mRootView.findViewById(R.id.iv_book_cover);
        ivMyBooks = (ImageView) mRootView.findViewById(R.id.iv_my_books);
        btnScan = (Button) mRootView.findViewById(R.id.btn_scan);
        btnViewOpen = (Button) mRootView.findViewById(R.id.btn_View_Open);
        btnHelp = (Button) mRootView.findViewById(R.id.btn_help);
        btnLanguage = (Button) mRootView.findViewById(R.id.btn_language);
        text_book_library = (TextView) mRootView.findViewById(R.id.text_book_library);
        text_my_books = (TextView) mRootView.findViewById(R.id.text_my_books);
        tv_advanced_search = (TextView) mRootView.findViewById(R.id.tv_advanced_search);
        ibQRCodeReader = (ImageButton) mRootView.findViewById(R.id.imb_QR_Reader);
        flQRCode = (FrameLayout) mRootView.findViewById(R.id.fl_QRCode);
        cardview = (CardView) mRootView.findViewById(R.id.card_view);
        imgRecordingSearch = (ImageView) mRootView.findViewById(R.id.img_audio_recording);

        // The microphone icon starts promptSpeechInput through onClick(View).
        imgRecordingSearch.setOnClickListener(this);

        tv_advanced_search.setVisibility(View.VISIBLE);
        // The library label is set here in code and overrides any text given in the layout.
        text_book_library.setText("BOOKS LIBRARY");

        // These listeners all route into onClick(View); the btnScan entry is replaced further down
        // by an anonymous listener, so Scan never reaches that switch.
        btnSearch.setOnClickListener(this);
        llBookLibrary.setOnClickListener(this);
        llMyBooks.setOnClickListener(this);
        llLastScanned.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnViewOpen.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        ivBookCover.setOnClickListener(this);
        btnLanguage.setOnClickListener(this);
        tv_advanced_search.setOnClickListener(this);
        ibQRCodeReader.setOnClickListener(this);

        //auto complete text code
        if (DataHolder.getInstance().getAllBookNames() != null
                && DataHolder.getInstance().getAllBookNames().length > 0)
            addBookNames(DataHolder.getInstance().getAllBookNames(), activity);

        // The suggestion list is filled only when DataHolder already has names; otherwise it stays
        // empty until addBookNames is called later. The display size is read into a Point so the
        // dropdown can span the full screen width, for example 1080 px on a 1080-wide screen.
        final Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);

        etQuery.setDropDownWidth(point.x);

        // Tapping the field clears the error that performSearch shows for a blank query.
        etQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != etQuery.getError()) {
                    etQuery.setError(null);
                }
            }
        });

        // The hint is cleared while the field has focus and set back to "Search your book" when
        // focus leaves.
        etQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etQuery.setHint("");
                } else {
                    etQuery.setHint("Search your book");
                }
            }
        });
        // Only the keyboard's Search action triggers performSearch and returns true to consume the
        // event; any other action returns false so the default handling runs.
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }

        });

        // When the field already holds text, for example after the view is recreated, the caret is
        // moved to the end.
        if (etQuery.length() != 0)
            etQuery.setSelection(etQuery.length());

        // Debounce: a tap less than 1000 ms after the last accepted one is ignored. With
        // lastClickTime at 5000, a tap at 5600 gives 600 and returns; a tap at 6100 gives 1100, is
        // accepted and stores 6100.
        btnScan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // The host is cast to MainActivity here, so this path works only inside that
                // activity. The pager fragment is found by its tag on each click.
                pagerSlidingTabStripFragment = (PagerSlidingTabStripFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("PagerSlidingTabStripFragment");
                // checking for camera permission
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Without camera permission, a dialog that cannot be cancelled offers the app
                    // settings screen or Cancel; no runtime permission request is made here.
                    Context context = getActivity();
                    AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(
                            context);
                    alertDialogBuilderInner.setMessage("Permission to access \"Camera\" required to scan this book");
                    alertDialogBuilderInner.setCancelable(false);
                    alertDialogBuilderInner.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchSettings();
                        }
                    });
                    alertDialogBuilderInner.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilderInner.create();
                    alertDialog.show();
                    // AlertDialog creates its buttons only once the dialog is shown, so the
                    // all-caps change has to come after show().
                    Button buttonbackground = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonbackground.setAllCaps(false);
                    Button buttonbackground1 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    buttonbackground1.setAllCaps(false);

                } else {

                    // When the pager fragment is not found, the click does nothing.
                    if (pagerSlidingTabStripFragment != null) {
                        // Wraps the book shown on the card, which onResume loaded and which is
                        // non-null whenever the card is visible.
                        MyBook myBook = new MyBook();
                        myBook.setBook(book);
                        // When android_ar is 0, no file checks run and the user is sent straight
                        // to the update popup.
                        if (myBook.getBook().getAndroid_ar() == 0) {
                            showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);


                        } else {
                            // Path of the book's trackables file, from MyUtils.getBookDirFile for
                            // this book id.
                            String filePath = MyUtils.getBookDirFile(myBook.getBook().getId(),
                                    "trackablesnew.txt");

                            File trackableFile = new File(filePath);
                            JSONArray imageArray = null;
                            JSONObject jsonObject = null;

                            // When the file exists, its "image_database" array is read; a
                            // JSONException is only printed and leaves imageArray null, which
                            // makes the data count as invalid below.
                            if (trackableFile.exists()) {

                                jsonObject = SDKUtils
                                        .readJsonObjectFromPath(trackableFile);
                                try {
                                    imageArray = jsonObject.getJSONArray("image_database");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            // The book's image folder is named after the book id; File.list
                            // returns null when the folder is missing or not a directory, and then
                            // imagesList stays empty.
                            String filePath1 = MyUtils.getBookDirFile(myBook.getBook().getId(),
                                    String.valueOf(myBook.getBook().getId()));
                            File dirFile = new File(filePath1);
                            String[] list = dirFile.list();
                            ArrayList<String> imagesList = new ArrayList<String>();
                            if (list != null) {
                                for (int i = 0; i < list.length; i++) {
                                    String pngextension = ".png";
                                    String jpgextension = ".jpg";
                                    String jpegextension = ".jpeg";
                                    // The test uses contains, not endsWith, so a name like
                                    // "p1.png.part" also counts as an image.
                                    if (list[i].contains(jpgextension) || list[i].contains(pngextension) || list[i].contains(jpegextension)) {
                                        // Found JPG or PNG file
                                        imagesList.add(list[i]);
                                    }
                                }
                            }

                            // Valid means the file parsed and its image_database array has at
                            // least one entry.
                            boolean isJsonObjectAndImageArrayValid = (jsonObject != null && imageArray != null && imageArray.length() > 0);
                            // True only when the folder holds exactly as many images as the array
                            // lists, for example 5 files and 5 entries.
                            boolean isLocalImagesSameAsImagesInTrackableFile = isJsonObjectAndImageArrayValid && (imagesList.size() == imageArray.length());

                            // Four outcomes, checked in order. Counts match: delete the folder and
                            // open the camera. Any images present: build the image database with
                            // mode 1 (for example 3 files against 5 entries). No images but valid
                            // data: delete and open the camera. Otherwise: update popup.
                            if (isJsonObjectAndImageArrayValid && isLocalImagesSameAsImagesInTrackableFile) {

                                // Children are deleted first because File.delete removes a
                                // directory only when it is empty.
                                if (dirFile.exists()) {
                                    if (dirFile.isDirectory()) {
                                        String[] children = dirFile.list();
                                        for (int i = 0; i < children.length; i++) {
                                            new File(dirFile, children[i]).delete();

                                        }
                                        dirFile.delete();
                                    }
                                }
                                // launching camera without creating image database
                                pagerSlidingTabStripFragment.launchCamera(activity);

                            } else if (imagesList.size() > 0) {

                                // creating image database from downloaded images in bookid directory
                                new ImageDatabaseCreationAsyncTask(getActivity(), myBook, imagesList,
                                        HomeFragment.this,
                                        1).execute(dirFile, trackableFile);


                            } else if (isJsonObjectAndImageArrayValid) {

                                // Same clean-up as above for the case of valid trackable data and
                                // no local images.
                                if (dirFile.exists()) {
                                    if (dirFile.isDirectory()) {
                                        String[] children = dirFile.list();
                                        for (int i = 0; i < children.length; i++) {
                                            new File(dirFile, children[i]).delete();

                                        }
                                        dirFile.delete();
                                    }
                                }
                                // launching camera without creating image database
                                pagerSlidingTabStripFragment.launchCamera(activity);
                            } else {
                                // Neither usable images nor valid trackable data exist, so an
                                // update is the only way forward.
                                showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * This is static and writes the static etQuery field. Called before onViewCreated has
     * assigned etQuery, it does nothing: onViewCreated takes the names from DataHolder. The
     * adapter is replaced on every call.
     */
    public static void addBookNames(String[] mBookNames, Activity activity) {
        if (etQuery == null) return;
        // A new adapter replaces the old one on every call, so the list holds only the names given
        // in this call.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, mBookNames);

        // A threshold of 1 shows suggestions from the first typed character.
        etQuery.setThreshold(1);
        etQuery.setAdapter(adapter);
    }

    /**
     * Opens this app's details page in system settings, where the user can grant the camera
     * permission that the dialogs ask for.
     */
    private void launchSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        i.setData(uri);
        startActivity(i);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the card current after books are scanned or opened in
        // other screens.
        showBookDetails();
    }

    /**
     * Decides whether the last-book card is shown and which buttons it has. It uses INVISIBLE
     * rather than GONE so the card keeps its space when hidden.
     */
    private void showBookDetails() {
        // Element 0 of the array returned by MyUtils.retrieveBook is taken as the book.
        Object[] array = MyUtils.retrieveBook(activity);
        book = (Book) array[0];
        if (book == null) {
            llLastScanned.setVisibility(View.INVISIBLE);
        } else {
            // For ar_nonar 2 the card needs MyUtils.checkLastOpenedBook to pass; for 3 (whatever
            // is_page_download holds) and for any other value it needs MyUtils.canLaunchCamera. A
            // failing check hides the card and returns.
            if (book.getAr_nonar() == 2) {
                if (!MyUtils.checkLastOpenedBook(getActivity())) {
                    llLastScanned.setVisibility(View.INVISIBLE);
                    return;
                }
            } else if (book.getAr_nonar() == 3) {
                if (book.getIs_page_download() == 1) {
                    if (!MyUtils.canLaunchCamera(getActivity())) {
                        llLastScanned.setVisibility(View.INVISIBLE);
                        return;
                    }
                } else {
                    if (!MyUtils.canLaunchCamera(getActivity())) {
                        llLastScanned.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
            } else {
                if (!MyUtils.canLaunchCamera(getActivity())) {
                    llLastScanned.setVisibility(View.INVISIBLE);
                    return;
                }
            }

            if (book != null) {
                Log.d("home", book.toString());
                // Reached only after the visibility checks pass, so the card is filled and shown.
                llLastScanned.setVisibility(View.VISIBLE);
                tvBookName.setText(book.getName());
                tvPublisherName.setText(book.getPublisher_Name());
                // The cover is loaded from the book's thumbnail URI through loadImage.
                loadImage(book.getThumbImageUri(), ivBookCover);
                // Button layout: ar_nonar 2 shows only View/Open; 3 with is_page_download 1 shows
                // both; 3 with any other value, and every other ar_nonar, shows only Scan.
                if (book.getAr_nonar() == 2) {
                    btnViewOpen.setVisibility(View.VISIBLE);
                    btnScan.setVisibility(View.GONE);
                } else if (book.getAr_nonar() == 3) {
                    if (book.getIs_page_download() == 1) {
                        btnViewOpen.setVisibility(View.VISIBLE);
                        btnScan.setVisibility(View.VISIBLE);
                    } else {
                        btnViewOpen.setVisibility(View.GONE);
                        btnScan.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnViewOpen.setVisibility(View.GONE);
                    btnScan.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows an image through Universal Image Loader.
     */
    private void loadImage(String imagePath,
                           ImageView imageView) {
        if (options == null) {
            // The ic_stub drawable is shown while loading, for an empty URI, and on failure.
            // Bitmaps are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead
            // of the 4 of ARGB_8888.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(
                            R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        ImageLoader.getInstance().displayImage(
                imagePath, imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(
                            String imageUri, View view,
                            Bitmap loadedImage) {
                        // The 1000 ms fade-in runs only when a bitmap actually arrived; stub
                        // images appear without animation.
                        if (loadedImage != null) {
                            ImageView imageView = (ImageView) view;
                            FadeInBitmapDisplayer.animate(imageView,
                                    1000);

                        }
                    }
                });
    }

    private void performSearch() {
        // The query is read untrimmed and sent as typed: "  tom " passes the trimmed check and is
        // searched as "  tom ".
        String query = etQuery.getText().toString();
        // A blank or whitespace-only query clears the hint and shows the search_error string as
        // the field's error instead of searching.
        if (!isPreparedForSearching()) {
            etQuery.setHint("");
            etQuery.setError(getActivity().getResources().getString(R.string.search_error));
            isErrorSet = true;
            return;
        }
        isErrorSet = false;
        // The search is started with book series id 0 and search type 2.
        startIntentAction(query, 0l, 2);
    }

    private boolean isPreparedForSearching() {
        // A non-blank query also moves the caret to the end of the text as a side effect of this
        // check.
        if (etQuery.getText().toString().trim().length() != 0) {
            etQuery.setSelection(etQuery.length());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the query in DataHolder before starting CatalogActivity, and sends it in the intent
     * with the fixed publisher id 137, the search type, the series id and search_from.
     */
    private void startIntentAction(String query, long book_series_id,
                                   int search_type) {


        DataHolder.getInstance().setQuery(query);

        Intent intent = new Intent(activity, CatalogActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("publisher_id", 137);
        intent.putExtra("search_type", search_type);
        intent.putExtra("book_series_id", book_series_id);
        intent.putExtra("search_from", search_from);

        // Started from the activity field, so this needs onAttach to have run with an Activity.
        activity.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The two tiles cast the host to OnFragmentInteractionListener and
        // pass TAG with a GOTO code, so the host must implement that interface. View/Open and the
        // cover both open the tags screen for the current book.
        switch (v.getId()) {
            case R.id.btn_search:
                performSearch();
                break;
            case R.id.ll_book_library:
                ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(TAG, GOTO_SEARCH);
                break;
            case R.id.ll_my_books:
                ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(TAG, GOTO_MYBOOKS);
                break;
            case R.id.imb_QR_Reader:
                showPopUpQRDetail(activity);
                break;
            case R.id.img_audio_recording:
                promptSpeechInput();
                break;
            case R.id.tv_advanced_search:
                // Advanced search needs a network connection; without one only a short toast is
                // shown.
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), FilterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_View_Open:
            case R.id.iv_book_cover:
                MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book);
                break;
            case R.id.btn_help: {
                Intent i = new Intent(getActivity(), HelpActivity.class);
                i.putExtra("title", getResources().getString(R.string.help));
                startActivity(i);
                break;
            }
            case R.id.btn_language: {
                Intent i = new Intent(getActivity(), LanguageActivity.class);
                i.putExtra("title", getResources().getString(R.string.language));
                startActivity(i);
                break;
            }
        }
    }

    /**
     * Asks the system speech recognizer for free-form speech in the device's default language tag,
     * for example "en-US"; the text comes back to onActivityResult under request code 100.
     */
    private void promptSpeechInput() {

        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "What is your book name ?\n Speak Up !");

        // When no app handles the recognition intent, startActivityForResult throws
        // ActivityNotFoundException and a toast is shown instead.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(
                    getActivity(),
                    "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles results from the speech recognizer and from the QR scanner; cancelled results
        // are ignored.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == Activity.RESULT_OK && null != intent) {

                    ArrayList<String> result = intent
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first result, the recognizer's best match, is put into the field;
                    // the search is not started automatically.
                    etQuery.setText(result.get(0));
                }
                break;
            case requestCodeForQRCodeReader:
                if (resultCode == Activity.RESULT_OK) {

                    String mQRCodeBookId = null;
                    Bundle bundle = intent.getExtras();

                    // The scanner returns the id as a string under "book_id"; it must be numeric
                    // text because Long.parseLong is applied to it below.
                    mQRCodeBookId = bundle.getString("book_id");
                    Log.v("book_id", mQRCodeBookId);

                    // A book found in the local database is handled here; an unknown id is sent to
                    // the server in verifyBookID.
                    Book bk = new DBSource().getBook(activity, Long.parseLong(mQRCodeBookId));
                    if (bk != null) {

                        // An ar_nonar of 2 opens the tags screen at once; any other value runs the
                        // same image-folder decision as the Scan button, but ends in startScan and
                        // starts the task with mode 2.
                        if (bk.getAr_nonar() == 2) {
                            MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), bk);
                        } else {
                            // For updating book used in QR code flow //
                            MyBook myBook = new MyBook();
                            myBook.setBook(bk);
                            // An android_ar of 0 goes straight to the update popup, as in the Scan
                            // handler.
                            if (myBook.getBook().getAndroid_ar() == 0) {
                                showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                            } else {
                                String filePath = MyUtils.getBookDirFile(myBook.getBook().getId(),
                                        "trackablesnew.txt");

                                File trackableFile = new File(filePath);
                                JSONArray imageArray = null;
                                JSONObject jsonObject = null;

                                // As in the Scan handler, a parse error here leaves imageArray
                                // null and the data invalid.
                                if (trackableFile.exists()) {

                                    jsonObject = SDKUtils
                                            .readJsonObjectFromPath(trackableFile);
                                    try {
                                        imageArray = jsonObject.getJSONArray("image_database");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }

                                String filePath1 = MyUtils.getBookDirFile(myBook.getBook().getId(),
                                        String.valueOf(myBook.getBook().getId()));
                                File dirFile = new File(filePath1);
                                String[] list = dirFile.list();
                                ArrayList<String> imagesList = new ArrayList<String>();
                                if (list != null) {
                                    for (int i = 0; i < list.length; i++) {
                                        String pngextension = ".png";
                                        String jpgextension = ".jpg";
                                        String jpegextension = ".jpeg";
                                        if (list[i].contains(jpgextension) || list[i].contains(pngextension) || list[i].contains(jpegextension)) {
                                            // Found JPG or PNG file
                                            imagesList.add(list[i]);
                                        }
                                    }
                                }

                                boolean isJsonObjectAndImageArrayValid = (jsonObject != null && imageArray != null && imageArray.length() > 0);
                                boolean isLocalImagesSameAsImagesInTrackableFile = isJsonObjectAndImageArrayValid && (imagesList.size() == imageArray.length());

                                // The same four outcomes as the Scan handler: matching counts or
                                // valid data without images delete the folder and call startScan,
                                // any images build the database, and anything else asks for an
                                // update.
                                if (isJsonObjectAndImageArrayValid && isLocalImagesSameAsImagesInTrackableFile) {

                                    // Files are removed before the folder, because File.delete
                                    // only removes empty directories.
                                    if (dirFile.exists()) {
                                        if (dirFile.isDirectory()) {
                                            String[] children = dirFile.list();
                                            for (int i = 0; i < children.length; i++) {
                                                new File(dirFile, children[i]).delete();

                                            }
                                            dirFile.delete();
                                        }
                                    }
                                    // launching camera without creating image database
                                    startScan(myBook.getBook());
                                } else if (imagesList.size() > 0) {
                                    // creating image database from downloaded images in bookid directory
                                    new ImageDatabaseCreationAsyncTask(getActivity(), myBook, imagesList,
                                            HomeFragment.this,
                                            2).execute(dirFile, trackableFile);
                                } else if (isJsonObjectAndImageArrayValid) {
                                    // Same removal for valid trackable data with no local images,
                                    // before startScan runs.
                                    if (dirFile.exists()) {
                                        if (dirFile.isDirectory()) {
                                            String[] children = dirFile.list();
                                            for (int i = 0; i < children.length; i++) {
                                                new File(dirFile, children[i]).delete();

                                            }
                                            dirFile.delete();
                                        }
                                    }
                                    // launching camera without creating image database
                                    startScan(myBook.getBook());

                                } else {
                                    // With neither images nor valid data, the update popup is
                                    // shown.
                                    showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);

                                }
                            }
                        }
                    } else {
                        // The id is not in the local database, so it is checked with the server.
                        verifyBookID(mQRCodeBookId);
                    }
                }
        }
    }

    /**
     * Shows a dialog telling the user which QR codes this app can read, with the app's own name
     * filled in.
     */
    private void showPopUpQRDetail(Context context) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.alert_pop_qr_code_detail, null);

        TextView tvBody = (TextView) dialogView.findViewById(R.id.tv_Body);
        ImageView imvClose = (ImageView) dialogView.findViewById(R.id.imv_close);
        ImageView imvQRCode = (ImageView) dialogView.findViewById(R.id.imv_QR_Code);
        Button btnQRCodeScan = (Button) dialogView.findViewById(R.id.btn_QR_Code_Scan);
        TextView tvAppName = (TextView) dialogView.findViewById(R.id.tv_App_Name);



        // The app name is read at runtime, so the text matches whatever name the app is installed
        // under.
        tvBody.setText("Please make sure that you are scanning a QR Code which says:\n \"Scan with " + AndroidUtilities.getApplicationName(context) + " App\"");
        tvAppName.setText(AndroidUtilities.getApplicationName(context) + " App");
        imvQRCode.setImageResource(R.drawable.qr_code_with_scan);

        // These listeners are replaced below once alertDialog exists, because the new handlers
        // need it in order to dismiss the dialog.
        btnQRCodeScan.setOnClickListener(this);
        imvClose.setOnClickListener(this);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnQRCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR detail dialog is dismissed before either the permission prompt or the
                // scanner opens.
                alertDialog.dismiss();

                // checking for camera permission
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Without camera permission, the same settings-or-cancel dialog is shown
                    // instead of opening the scanner.
                    AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(
                            getActivity());
                    alertDialogBuilderInner.setMessage("Permission to access \"Camera\" required to scan QR Code");
                    alertDialogBuilderInner.setCancelable(false);
                    alertDialogBuilderInner.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchSettings();
                        }
                    });
                    alertDialogBuilderInner.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // This local alertDialog is the permission dialog; it hides the outer QR
                    // dialog, which has already been dismissed.
                    AlertDialog alertDialog = alertDialogBuilderInner.create();
                    alertDialog.show();
                    Button buttonbackground = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonbackground.setAllCaps(false);
                    Button buttonbackground1 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    buttonbackground1.setAllCaps(false);
                } else {
                    // The scanner result returns to onActivityResult under
                    // requestCodeForQRCodeReader.
                    Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                    startActivityForResult(intent, requestCodeForQRCodeReader);
                }
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener(

        ) {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog.
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Opens ImageTargetActivity with the book as the "book" extra once camera permission is
     * granted; otherwise it shows the settings-or-cancel dialog. It is reached from the QR flow
     * and from onPostExecuteSecond.
     */
    private void startScan(Book book) {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(
                    getActivity());
            alertDialogBuilderInner.setMessage("Permission to access \"Camera\" required to scan this book");
            alertDialogBuilderInner.setCancelable(false);
            alertDialogBuilderInner.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();
                }
            });
            alertDialogBuilderInner.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilderInner.create();
            alertDialog.show();
            Button buttonbackground = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonbackground.setAllCaps(false);
            Button buttonbackground1 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            buttonbackground1.setAllCaps(false);
        } else {
            // Both branches start ImageTargetActivity with the same extra, whether or not the book
            // has parts.
            if (book.getParts() == null || book.getParts().size() == 0) {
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

    private void verifyBookID(final String book_id) {
        // The progress dialog stays up until the callback dismisses it in onSuccess or onFailure.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Verifying please wait...");
        dialog.show();
        DataSource dataSource = new DataSource(getActivity());
        // The id string is parsed again here, so it must be numeric text.
        dataSource.verificationBookId(Long.parseLong(book_id), new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    try {
                        // Missing or JSON-null fields leave the defaults: an empty status, a null
                        // detail object, and empty strings or 0 for the detail values.
                        String status = "";
                        if (isValid(response, "status")) {
                            status = response.getString("status");
                        }

                        JSONArray detailArray = null;
                        if (isValid(response, "details")) {
                            detailArray = response.getJSONArray("details");
                        }

                        JSONObject detailObject = null;
                        if (detailArray != null && detailArray.length() > 0) {
                            detailObject = detailArray.getJSONObject(0);
                        }

                        // Status "1" opens a details screen, "2" points to the store listing, "0"
                        // reports an invalid code, and any other status goes to onFailure.
                        if (status.equals("1")) {

                            String is_free = "";
                            if (isValid(detailObject, "is_free")) {
                                is_free = detailObject.getString("is_free");
                            }

                            String ar_nonar = "";
                            if (isValid(detailObject, "ar_nonar")) {
                                ar_nonar = detailObject.getString("ar_nonar");
                            }

                            String android_ar = "";
                            if (isValid(detailObject, "android_ar")) {
                                android_ar = detailObject.getString("android_ar");
                            }

                            int is_gahoot = 0;
                            if (isValid(detailObject, "is_gahoot")) {
                                is_gahoot = detailObject.getInt("is_gahoot");
                            }

                            // An empty ar_nonar starts no screen and shows no message. The
                            // Integer.parseInt calls below throw on empty text: status "1" with
                            // ar_nonar "1" but no is_free leaves is_free as "", parseInt throws,
                            // and the catch below routes to onFailure.
                            if (!ar_nonar.equals("")) {
                                // is_gahoot 1 picks CatalogDetailsGahootActivity; any other value
                                // picks CatalogDetailsActivity. Both get the same four extras.
                                if (is_gahoot == 1) {
                                    Intent intent = new Intent(getActivity(), CatalogDetailsGahootActivity.class);
                                    intent.putExtra("is_free_book", Integer.parseInt(is_free));
                                    intent.putExtra("book_id", Long.parseLong(book_id));
                                    intent.putExtra("ar_nonar", Integer.parseInt(ar_nonar));
                                    intent.putExtra("android_ar", Integer.parseInt(android_ar));
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), CatalogDetailsActivity.class);
                                    intent.putExtra("is_free_book", Integer.parseInt(is_free));
                                    intent.putExtra("book_id", Long.parseLong(book_id));
                                    intent.putExtra("ar_nonar", Integer.parseInt(ar_nonar));
                                    intent.putExtra("android_ar", Integer.parseInt(android_ar));
                                    startActivity(intent);
                                }
                            }
                        } else if (status.equals("2")) {
                            showPopUpPlaystore(activity,
                                    "Kindly scan this QR Code with Garriza app");
                        } else if (status.equals("0")) {
                            showAlertDialog(activity, "Invalid QR Code", "Error");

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
            public void onFailure(Throwable error) {
                // Calling dismiss a second time, after onSuccess already dismissed the dialog,
                // does nothing.
                dialog.dismiss();
                // The toast depends on current connectivity: offline gets the
                // check-your-connection message; online gets the technical-issue message.
                if (!AndroidUtilities.isConnectionAvailable(activity)) {
                    Toast.makeText(activity, "Please check your Internet connection and try again.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * True only when the object is non-null, the key is non-null, and the key is present with a
     * value other than JSON null; a null object gives false.
     */
    public static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        boolean isValid = false;

        if (jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key)) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Offers to open the store listing with an ACTION_VIEW intent on its web address, or to
     * cancel.
     */
    private void showPopUpPlaystore(Context context, String message) {
        AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(
                context);
        alertDialogBuilderInner.setMessage(message);

        alertDialogBuilderInner.setPositiveButton("Go to Playstore", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.garriza.augmentedreality.books")));
            }
        });

        alertDialogBuilderInner.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilderInner.create().show();

    }

    /**
     * Shows an error dialog with a title and a Try Again button.
     */
    private void showAlertDialog(Context context, String message, String title) {
        AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(
                context);
        alertDialogBuilderInner.setTitle(title);
        alertDialogBuilderInner.setMessage(message);

        alertDialogBuilderInner.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Try Again reopens the scanner with the same request code, so its result goes
                // through the QR branch of onActivityResult again.
                Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                startActivityForResult(intent, requestCodeForQRCodeReader);
            }
        });

        alertDialogBuilderInner.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilderInner.create().show();

    }

    /**
     * Observer callback; nothing is done when notified.
     */
    @Override
    public void update(Observable observable, Object o) {

    }


    /**
     * Shows the custom update popup for a book, with the given message as its body.
     */
    public void showPopUpForUpdateBook(Context context, String message, final MyBook myBook) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.pop_up_book_updation, null);

        TextView tvBody = (TextView) dialogView.findViewById(R.id.tv_Body);
        ImageView imvClose = (ImageView) dialogView.findViewById(R.id.imv_close);
        Button btnBookDelete = (Button) dialogView.findViewById(R.id.btn_Delete_Book);

        tvBody.setText(message);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Called after show() and still applied: back presses and taps outside do not close the
        // popup, so only its two controls do.
        alertDialog.setCancelable(false);

        // The button proceeds only when a connection is available, dismissing the popup and
        // opening the book's details screen for the update; offline it shows a toast and leaves
        // the popup open.
        btnBookDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidUtilities.isConnectionAvailable(context)) {
                    alertDialog.dismiss();
                    showDetailsFragment(myBook);
                } else {
                    Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener(

        ) {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Starts CatalogDetailsGahootActivity when is_gahoot is 1, otherwise CatalogDetailsActivity.
     * Both get the book's ids and flags plus update_book 1.
     */
    private void showDetailsFragment(MyBook myBook) {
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

    /**
     * Nothing is done before the image-database task runs.
     */
    @Override
    public void onPreExcute() {

    }

    @Override
    public void onPostExecute(MyBook myBook) {
        // Uses the pager fragment stored by the most recent Scan click to open the camera once the
        // database is built.
        pagerSlidingTabStripFragment.launchCamera(activity);

    }

    @Override
    public void onPostExecuteSecond(MyBook myBook) {
        // startScan checks camera permission again before opening the image target screen.
        startScan(myBook.getBook());
    }
}
