/*
 * Shows a book catalog search screen with a text box that offers suggestions, a voice input
 * button, a QR code scanner entry, a banner ad and a two-column grid of book series or categories
 * loaded through DataSource. Which list the grid loads depends on the static store_type. Text
 * searches and grid taps both end in startIntentAction, which stores the query in DataHolder and
 * opens CatalogActivity. A scanned QR code returns a book id to onActivityResult: a locally stored
 * book opens in ImageTargetActivity, sometimes after its image database is rebuilt by
 * ImageDatabaseCreationAsyncTask, which then calls back onPostExecute; an unknown id is checked
 * with the server in verifyBookID. The search box and its adapter are static so addBookNames can
 * reach them: onViewCreated sets them and onDestroyView clears them.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.BookSeries;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.FreeBooksActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.QRCodeScannerActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.ui.adapter.CatagoryAdapter;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortavel.ImageDatabaseCreationAsyncTask;
import com.nortavel.ImageTargetActivity;
import com.nortavel.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCatalogFragment extends Fragment implements OnClickListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {

    public final static String TAG = SearchCatalogFragment.class.getName();
    private Activity activity;
    private AlertDialog.Builder builder;
    /**
     * Static, so addBookNames can reach it without an instance. It holds the box from the most
     * recently created view and is null until onViewCreated has run and after that view is destroyed.
     */
    private static AutoCompleteTextView mEtQuery;
    private static ArrayAdapter<String> adapter;
    /**
     * Sent as the search_type extra. performSearch sets it to 2 before a text search, while grid
     * taps pass 1 directly to startIntentAction.
     */
    private int search_type = 0;
    /**
     * Sent as the search_from extra on every CatalogActivity launch made by startIntentAction.
     */
    private static final String search_from = "normal_search";
    /**
     * Public and static, so every instance shares it and any code can change it. A value of 0
     * loads book series; any other value is passed to getBookCategory as the store type. It is
     * also forwarded as the search_store_type extra.
     */
    public static int store_type = 0;
    private LinearLayout mLinearLayout;
    private Button mBbtn_search;
    private TextView mTv_advanced_search;
    private RecyclerView mRvCategory;
    public Context context;
    /**
     * Static and replaced by each onCreate. onResume reads the ad status from it.
     */
    private static MySharedPreference mySharedPreference;
    private View mViewError;
    private ContentLoadingProgressBar mClpProgress;
    /**
     * Elapsed-realtime stamp of the last click that onClick accepted. onClick drops any click that
     * comes within 1000 ms of it.
     */
    private long mLastClickTime;
    private ImageView mImgRecordingSearch;
    private ImageButton mIbQRCodeReader;
    private FrameLayout mFlQRCode;
    /**
     * This code and requestCodeForQRCodeReader tell the two results apart in onActivityResult.
     * Both are passed to startActivityForResult on this fragment, so the results come back to this
     * fragment.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int requestCodeForQRCodeReader = 200;
    static boolean isErrorSet = false;
    private CatagoryAdapter catagoryAdapter;
    /**
     * Set by handleSuccess to the list last given to catagoryAdapter. Grid positions index into
     * it, so it must hold the same data the adapter shows. It is null until the first successful
     * load.
     */
    private List<BookSeries> bookSeries;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    private CardView mCardview;
    private AdView bannerAddViewOne;
    private Button btnFreeBooks;

    /**
     * Attaches an empty arguments bundle. No arguments are read back in this class.
     */
    public static SearchCatalogFragment newInstance() {
        SearchCatalogFragment fragment = new SearchCatalogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SearchCatalogFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AdView made here is replaced in onViewCreated by the one from the layout, and
        // onResume loads ads into that one.
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
        builder = new AlertDialog.Builder(getActivity());
        bannerAddViewOne = new AdView(getActivity());
        mySharedPreference = new MySharedPreference(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_catalog_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bannerAddViewOne = view.findViewById(R.id.adViewBannerOneSearchCatalog);

        mRvCategory = view.findViewById(R.id.rv_catagory);
        // The adapter starts empty. handleSuccess fills it later through reloadData once a request
        // succeeds.
        catagoryAdapter = new CatagoryAdapter(activity, new ArrayList<>());
        mLinearLayout = view.findViewById(R.id.linear_layout);
        mClpProgress = view.findViewById(R.id.clpProgress);
        mEtQuery = view.findViewById(R.id.etQuery);
        mBbtn_search = view.findViewById(R.id.btn_search);
        mIbQRCodeReader = view.findViewById(R.id.imb_QR_Reader);
        mFlQRCode = view.findViewById(R.id.fl_QRCode);
        mCardview = view.findViewById(R.id.card_view);

        mTv_advanced_search = view.findViewById(R.id.tv_advanced_search);
        mTv_advanced_search.setOnClickListener(this);
        mTv_advanced_search.setVisibility(View.VISIBLE);
        // The drop-down width is set to the full display width in pixels, so the suggestion list
        // spans the screen rather than only the box.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;

        mEtQuery.setDropDownWidth(width);
        mEtQuery.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the box clears the error that performSearch sets on an empty
                        // search.
                        if (mEtQuery.getError() != null)
                            mEtQuery.setError(null);
                    }
                }
        );
        mEtQuery.setOnFocusChangeListener(
                new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The hint is hidden while the box has focus and restored when focus
                        // leaves. performSearch also clears it when it shows the error.
                        if (hasFocus) {
                            mEtQuery.setHint("");
                        } else {
                            mEtQuery.setHint("Search your book");
                        }
                    }
                }
        );
        mEtQuery.setOnEditorActionListener(
                new OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView text, int actionId,
                                                  KeyEvent event) {
                        // The keyboard's search key takes the same path as the search button.
                        // Returning true consumes that action; any other action returns false and
                        // gets the default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            performSearch();
                            return true;
                        }
                        return false;
                    }
                }
        );
        // If the box already holds text, for example restored state, the cursor is moved to its
        // end.
        if (mEtQuery.length() != 0) {
            mEtQuery.setSelection(mEtQuery.length());
        }
        // Fills the suggestions from names already held in DataHolder. If the names arrive later,
        // addBookNames can still reach this box through the static field.
        if (DataHolder.getInstance().getAllBookNames() != null && DataHolder.getInstance().getAllBookNames().length > 0) {
            addBookNames(DataHolder.getInstance().getAllBookNames(), activity);
        }
        mBbtn_search.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performSearch();
                    }
                }
        );

        // The error view starts hidden and is shown only by a failed grid request. Its btnFirst
        // retries getSeriesOfBooks whatever store_type is, and btnSecond opens the Wi-Fi settings.
        mViewError = view.findViewById(R.id.error);
        mViewError.setVisibility(View.GONE);
        Button btnFirst = view.findViewById(R.id.btnFirst);
        btnFirst.setOnClickListener(this);
        Button btnSecond = view.findViewById(R.id.btnSecond);
        btnSecond.setOnClickListener(this);
        btnFreeBooks = view.findViewById(R.id.btnFreeBooks);
        btnFreeBooks.setVisibility(View.GONE);
        btnFreeBooks.setOnClickListener(this);

        mImgRecordingSearch = view.findViewById(R.id.img_audio_recording);
        mImgRecordingSearch.setOnClickListener(this);
        mIbQRCodeReader.setOnClickListener(this);

        mRvCategory.setAdapter(catagoryAdapter);
        // The layout has two vertical columns. GAP_HANDLING_NONE stops the layout manager from
        // moving items between spans to close gaps, so items keep their positions.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRvCategory.setLayoutManager(staggeredGridLayoutManager);
        // A tap sends the adapter position to performActionOnSelect, which reads bookSeries at
        // that index. Long presses are ignored.
        mRvCategory.addOnItemTouchListener(new MyRecyclerItemClickListener(activity, mRvCategory, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                performActionOnSelect(position, store_type);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // onResume runs the same request after this, so the first display of the view triggers two
        // loads.
        if (store_type == 0) {

            getSeriesOfBooks();
        } else {
            getBookCategory(store_type);
        }
    }


    /**
     * Replaces the suggestion adapter on the current box. A threshold of 1 shows suggestions from
     * the first typed character. Before the box exists it does nothing: onViewCreated takes the
     * names from DataHolder.
     */
    public static void addBookNames(String[] book_names, Activity activity) {
        if (mEtQuery == null) return;
        // Each call builds a new adapter over the given array. An empty array leaves the box with
        // nothing to suggest.
        adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, book_names);
        mEtQuery.setThreshold(1);
        mEtQuery.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bookSeries != null && bookSeries.size() > 0)
            if (bookSeries.size() <= DataHolder.getInstance().getSelectedPosition()) {
            }
    }

    @Override
    public void onResume() {
        super.onResume();
         // store_type is read again on every resume, so the grid reloads to match its current
         // value.
         if (store_type == 0) {
            getSeriesOfBooks();
        } else {

            getBookCategory(store_type);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // An ad is requested only when the stored status is 1; any other value hides the banner.
        // Once an ad has been requested, the listener shows the banner on load and hides it on
        // failure.
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            bannerAddViewOne.loadAd(adRequest);
        } else {
            bannerAddViewOne.setVisibility(View.GONE);
        }
        bannerAddViewOne.setAdListener(new AdListener() {
            public void onAdLoaded() {
                bannerAddViewOne.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(LoadAdError errorCode) {
                bannerAddViewOne.setVisibility(View.GONE);
            }


            public void onAdClicked() {
            }

            public void onAdClosed() {
            }


            public void onAdOpened() {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the context is not an Activity. startIntentAction, the dialogs
        // and the local book lookup all use this field.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            // This makes sure that the container activity has implemented
            // the callback interface. If not, it throws an exception
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the empty-search error so it is not still showing when the user comes back.
        mEtQuery.setError(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // mEtQuery is static and may already point at the box of a newer view. It is cleared only
        // when it is still this view's own box, so a live box is never dropped.
        if (mEtQuery != null && root != null && root.findViewById(R.id.etQuery) == mEtQuery) {
            mEtQuery = null;
            adapter = null;
        }
        super.onDestroyView();
    }


    private boolean isPreparedForSearching() {
        // The check uses trimmed text: "  " gives false, and " abc " gives true and moves the
        // cursor to the end.
        if (mEtQuery.getText().toString().trim().length() != 0) {
            mEtQuery.setSelection(mEtQuery.length());
            return true;
        } else {
            return false;
        }

    }

    private void performActionOnSelect(int position, int StoreType) {

        // The query is the box text trimmed and may be empty. The series id comes from bookSeries
        // at the tapped position, and search_type is 1.
        startIntentAction(mEtQuery.getText().toString().trim(), bookSeries.get(position).getId(), 1, StoreType);
    }

    private void performSearch() {
        search_type = 2;
        // The text is read before the check and sent as it is, untrimmed; only the emptiness test
        // trims it.
        String mSelectedText = mEtQuery.getText().toString();
        boolean isPrepared = isPreparedForSearching();
        if (!isPrepared) {
            mEtQuery.setHint("");
            // The error shows on the box until a tap on the box, onPause or a later valid search
            // clears it.
            mEtQuery.setError(getActivity().getResources().getString(
                    R.string.search_error));
            isErrorSet = true;
            return;
        }
        isErrorSet = false;
        startIntentAction(mSelectedText, 0, search_type, store_type);
    }

    public void startIntentAction(String search_query, long book_series_id, int search_type, int store_type) {
        // The query is stored in DataHolder before the launch, so it is also available to code
        // that reads it there. publisher_id is always 137, and text searches pass 0 as
        // book_series_id.
        DataHolder.getInstance().setQuery(search_query);
        Intent it = new Intent(activity, CatalogActivity.class);
        it.putExtra("query", search_query);
        it.putExtra("publisher_id", 137);
        it.putExtra("search_type", search_type);
        it.putExtra("book_series_id", book_series_id);
        it.putExtra("search_from", search_from);
        it.putExtra("search_store_type", store_type);
        // Starts through the activity field, so this needs the fragment to be attached.
        activity.startActivity(it);
    }

    private void getSeriesOfBooks() {
        // Hides the error view and shows the progress bar before the request. A null result only
        // hides the progress, leaving the previous content unchanged.
        mViewError.setVisibility(View.GONE);
        mClpProgress.show();
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getBookSeries(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null) {
                    mClpProgress.hide();
                    return;
                }
                handleSuccess(obj);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure, the content and the advanced search link are hidden and the error
                // view with its retry buttons is shown.
                mClpProgress.hide();
                mLinearLayout.setVisibility(View.INVISIBLE);
                mViewError.setVisibility(View.VISIBLE);
                mTv_advanced_search.setVisibility(View.GONE);
                mRvCategory.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Same flow as getSeriesOfBooks, but it asks DataSource for the categories of storeType;
     * success goes through the same handleSuccess.
     */
    private void getBookCategory(int storeType) {
        mViewError.setVisibility(View.GONE);
        mClpProgress.show();
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getBookCategory(storeType, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null) {
                    mClpProgress.hide();
                    return;
                }
                handleSuccess(obj);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mClpProgress.hide();
                mLinearLayout.setVisibility(View.INVISIBLE);
                mViewError.setVisibility(View.VISIBLE);
                mTv_advanced_search.setVisibility(View.GONE);
                mRvCategory.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void handleSuccess(Object obj) {
        mClpProgress.hide();
        // The content is made visible for any non-null result. The grid data changes only when the
        // result is an ArrayList.
        mLinearLayout.setVisibility(View.VISIBLE);
        mRvCategory.setVisibility(View.VISIBLE);
        mTv_advanced_search.setVisibility(View.VISIBLE);
        if (obj instanceof ArrayList) {
            // Unchecked cast: the elements are taken to be BookSeries, and bookSeries and the
            // adapter are set to the same list.
            ArrayList<BookSeries> list = (ArrayList<BookSeries>) obj;
            bookSeries = list;
            catagoryAdapter.reloadData(list);
        }
    }


    @Override
    public void onClick(View view) {
        // Debounce: two taps 400 ms apart open only one screen, because the second tap returns
        // before mLastClickTime is updated.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.tv_advanced_search:
                // FilterActivity opens only when a connection is available; otherwise a short
                // toast is shown.
                if (AndroidUtilities.isConnectionAvailable(getActivity()))
                    startActivity(new Intent(getActivity(), FilterActivity.class));
                else
                    Toast.makeText(getActivity(), "No newtwork connection", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnFirst:
                getSeriesOfBooks();
                break;
            case R.id.btnFreeBooks:
                startActivity(new Intent(getActivity(), FreeBooksActivity.class));
                break;
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(activity);
                break;
            case R.id.btnGoToStore:
                startActivity(new Intent(getActivity(), StoreActivity.class));
                break;
            case R.id.img_audio_recording:
                promptSpeechInput();
                break;
            case R.id.imb_QR_Reader:
                showPopUpQRDetail(activity);
                break;
        }
    }

    private void promptSpeechInput() {
        // Asks for free-form recognition in the device's default locale, sent as a language tag.
        // ActivityNotFoundException, raised when no recognizer can handle the intent, is turned
        // into a toast.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "What is your book name ?\n Speak Up !");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), "Sorry! Your device doesn't support speech input", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQ_CODE_SPEECH_INPUT: {
                // Only the first recognized string is used. It fills the box but does not start a
                // search.
                if (resultCode == getActivity().RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String speechQuery = result.get(0);
                    mEtQuery.setText(speechQuery);

                }
                break;
            }
            case requestCodeForQRCodeReader: {
                Book mBook = null;
                if (resultCode == getActivity().RESULT_OK) {

                    // The scanner returns the id as a string extra, which is parsed as a long for
                    // the local database lookup.
                    String book_id = data.getExtras().getString("book_id");
                    Log.v("book_id", book_id);


                    DBSource dbSource = new DBSource();

                    mBook = dbSource.getBook(activity, Long.parseLong(book_id));
                    if (mBook != null) {

                        // An android_ar of 2 opens the tags screen and 0 asks for a book update.
                        // Any other value checks the book's image files before scanning.
                        if (mBook.getAndroid_ar() == 2)
                            MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), mBook);
                        else {
                            MyBook book1 = new MyBook();
                            book1.setBook(mBook);
                            if (book1.getBook().getAndroid_ar() == 0) {
                                showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", book1);
                            } else {
                                // trackablesnew.txt in the book directory holds a JSON object
                                // whose image_database array lists the images already processed.
                                // When the file is missing, both values stay null.
                                File trackablesnewFile = new File(MyUtils.getBookDirFile(book1.getBook().getId(), "trackablesnew.txt"));
                                JSONObject jsonObjectDatabase = null;
                                JSONArray jsonArrayDatabase = null;
                                if (trackablesnewFile.exists()) {
                                    jsonObjectDatabase = SDKUtils.readJsonObjectFromPath(trackablesnewFile);
                                    try {
                                        jsonArrayDatabase = jsonObjectDatabase.getJSONArray("image_database");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                File fileBook = new File(MyUtils.getBookDirFile(book1.getBook().getId(), String.valueOf(book1.getBook().getId())));
                                // Collects the names of files inside the book's directory, which
                                // is named after the book id. contains is used rather than
                                // endsWith, so a name like a.jpg.bak also counts.
                                String[] imageListAfterUnZip = fileBook.list();
                                ArrayList<String> imageListAfterUnZipAndWithNewTrackablesFile = new ArrayList<>();
                                if (imageListAfterUnZip != null)
                                    for (int i = 0; i < imageListAfterUnZip.length; i++) {
                                        if (imageListAfterUnZip[i].contains(".jpg") || imageListAfterUnZip[i].contains(".png") ||
                                                imageListAfterUnZip[i].contains(".jpeg"))
                                            imageListAfterUnZipAndWithNewTrackablesFile.add(imageListAfterUnZip[i]);
                                    }
                                // The database is rebuilt when it is missing or empty, or when its
                                // entry count differs from the image count. Example: 5 images
                                // against 4 entries starts the async task, and the scan then
                                // starts from onPostExecute.
                                if (jsonObjectDatabase == null || jsonArrayDatabase == null || jsonArrayDatabase.length() <= 0 || imageListAfterUnZipAndWithNewTrackablesFile.size() != jsonArrayDatabase.length()) {
                                    if (imageListAfterUnZipAndWithNewTrackablesFile.size() > 0) {
                                        new ImageDatabaseCreationAsyncTask(getActivity(), book1, imageListAfterUnZipAndWithNewTrackablesFile, this, 1).execute(fileBook, trackablesnewFile);
                                    } else {
                                        // There are no images left to process. If a database with
                                        // entries exists, the folder is removed and scanning
                                        // starts; if not, the user is asked to update the book.
                                        if (jsonObjectDatabase != null && jsonArrayDatabase != null && jsonArrayDatabase.length() > 0) {
                                            if (fileBook != null && fileBook.exists() && fileBook.isDirectory()) {
                                                String[] imageLists = fileBook.list();
                                                // Only the entries one level deep are deleted.
                                                // File.delete on the directory itself succeeds only
                                                // once the directory is empty.
                                                for (int i = 0; i < imageLists.length; i++) {
                                                    File file = new File(fileBook, imageLists[i]);
                                                    file.delete();
                                                }
                                                fileBook.delete();
                                            }
                                            startScan(book1.getBook());
                                        } else {
                                            showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", book1);
                                        }
                                    }
                                } else {
                                    // The image count matches the database, so the unpacked images
                                    // are no longer needed: they are deleted and scanning starts.
                                    if (fileBook != null && fileBook.exists() && fileBook.isDirectory()) {
                                        String[] imageLists = fileBook.list();
                                        for (int i = 0; i < imageLists.length; i++) {
                                            File file = new File(fileBook, imageLists[i]);
                                            file.delete();
                                        }
                                        fileBook.delete();
                                    }
                                    startScan(book1.getBook());
                                }
                            }
                        }
                    } else {

                        // The id is not in the local database, so the server decides what to open.
                        verifyBookID(book_id);
                    }
                }
                break;
            }
        }
    }

    private void launchSettings() {
        // Opens this app's details page in system settings, where the camera permission can be
        // granted. No runtime permission request is made.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public void showPopUpQRDetail(Context context) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.alert_pop_qr_code_detail, null);

        TextView tv_Body = view.findViewById(R.id.tv_Body);
        ImageView imv_close = view.findViewById(R.id.imv_close);
        ImageView imv_QR_Code = view.findViewById(R.id.imv_QR_Code);
        Button btn_QR_Code_Scan = view.findViewById(R.id.btn_QR_Code_Scan);
        TextView tv_App_Name = view.findViewById(R.id.tv_App_Name);
        tv_Body.setText("Please make sure that you are scanning a QR Code which says:\n" + " \"Scan with " + AndroidUtilities.getApplicationName(context) + " App" + "\"");
        tv_App_Name.setText(AndroidUtilities.getApplicationName(context) + " App");
        imv_QR_Code.setImageResource(R.drawable.qr_code_with_scan);


        // These listeners are replaced below, once the dialog exists, by listeners that can
        // dismiss it.
        btn_QR_Code_Scan.setOnClickListener(this);
        imv_close.setOnClickListener(this);

        alert.setView(view);
        final AlertDialog dialog = alert.create();
        dialog.show();

        btn_QR_Code_Scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                // -1 equals PackageManager.PERMISSION_DENIED. When it is denied, the user is sent
                // to settings; otherwise the scanner starts, and its result goes to
                // onActivityResult.
                if (hasReadPhoneStatePermission == -1) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setMessage("Permission to access \"Camera\" required to scan QR Code");
                    alertBuilder.setCancelable(false);
                    alertBuilder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchSettings();
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertBuilder.create();
                    alertDialog.show();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                } else {
                    Intent i = new Intent(getActivity(), QRCodeScannerActivity.class);
                    startActivityForResult(i, requestCodeForQRCodeReader);
                }
            }
        });

        imv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private void startScan(Book mBook) {
        // Same camera check as the QR dialog, with its own message. Both branches below open
        // ImageTargetActivity with the book in the book extra.
        int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (hasReadPhoneStatePermission == -1) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setMessage("Permission to access \"Camera\" required to scan this book");
            alertBuilder.setCancelable(false);
            alertBuilder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();
                }
            });
            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } else {
            if (mBook.getParts() == null || mBook.getParts().size() == 0) {
                Intent i1 = new Intent(activity, ImageTargetActivity.class);
                i1.putExtra("book", mBook);
                startActivity(i1);
            } else {
                Intent i1 = new Intent(activity, ImageTargetActivity.class);
                i1.putExtra("book", mBook);
                startActivity(i1);
            }
        }
    }

    private void verifyBookID(String book_id) {
        // The progress dialog is dismissed at the start of both onSuccess and onFailure.
        ProgressDialog prog = new ProgressDialog(activity);
        prog.setMessage("Verifying please wait...");
        prog.show();

        DataSource dataSource = new DataSource(getActivity());
        dataSource.verificationBookId(Long.parseLong(book_id), new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                prog.dismiss();
                if (jsonObject != null)
                    try {
                        String status = "";
                        JSONArray details = null;
                        JSONObject mJObj = null;
                        // Each key is read only if isValid passes, so a missing key keeps its
                        // default. A missing status stays empty and ends in onFailure.
                        if (isValid(jsonObject, "status")) {
                            status = jsonObject.getString("status");
                        }
                        if (isValid(jsonObject, "details")) {
                            details = jsonObject.getJSONArray("details");
                        }
                        if (details != null && details.length() > 0) {
                            // Only the first entry of details is read. mJObj stays null when
                            // details is absent or empty, and isValid then rejects every key read
                            // from it.
                            mJObj = details.getJSONObject(0);
                        }
                        // Status 1 opens a details screen only when ar_nonar is present. Values
                        // that are not integers make Integer.parseInt throw, and the catch below
                        // reports that through onFailure.
                        if (status.equals("1")) {
                            String is_free_book = "";
                            String ar_nonar = "";
                            String android_ar = "";
                            int is_gahoot = 0;

                            if (isValid(mJObj, "is_free")) {
                                is_free_book = mJObj.getString("is_free");
                            }
                            if (isValid(mJObj, "ar_nonar")) {
                                ar_nonar = mJObj.getString("ar_nonar");
                            }
                            if (isValid(mJObj, "android_ar")) {
                                android_ar = mJObj.getString("android_ar");
                            }
                            if (isValid(mJObj, "is_gahoot")) {
                                is_gahoot = mJObj.getInt("is_gahoot");
                            }

                            if (!ar_nonar.equals("")) {
                                // is_gahoot 1 chooses CatalogDetailsGahootActivity. Both branches
                                // pass the same four extras.
                                if (is_gahoot == 1) {
                                    Intent intent = new Intent(getActivity(), CatalogDetailsGahootActivity.class);
                                    intent.putExtra("is_free_book", Integer.parseInt(is_free_book));
                                    intent.putExtra("book_id", Long.parseLong(book_id));
                                    intent.putExtra("ar_nonar", Integer.parseInt(ar_nonar));
                                    intent.putExtra("android_ar", Integer.parseInt(android_ar));
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), CatalogDetailsActivity.class);
                                    intent.putExtra("is_free_book", Integer.parseInt(is_free_book));
                                    intent.putExtra("book_id", Long.parseLong(book_id));
                                    intent.putExtra("ar_nonar", Integer.parseInt(ar_nonar));
                                    intent.putExtra("android_ar", Integer.parseInt(android_ar));
                                    startActivity(intent);
                                }

                            }
                        } else if (status.equals("2"))
                            showPopUpPlaystore(activity, "Kindly scan this QR Code with Garriza app");
                        else if (status.equals("0"))
                            showAlertDialog(activity, "Invalid QR Code", "Error");
                        else
                            onFailure(null);


                    } catch (Exception e) {
                        // Any exception, whether from JSON access or number parsing, is reported
                        // the same way as a failed request.
                        onFailure(null);
                    }
                else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable obj) {
                prog.dismiss();
                // The throwable is ignored, so it may be null. The message depends only on whether
                // a connection is available now.
                if (!AndroidUtilities.isConnectionAvailable(activity))
                    Toast.makeText(activity, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(activity, "Getting some technical issue", Toast.LENGTH_LONG).show();

            }
        });
    }

    public static boolean isValid(JSONObject data, String key) throws JSONException {
        // True only when the object and key are non-null and the key holds a non-null JSON value.
        // For example, {"status":null} gives false for status.
        return data != null && key != null && data.has(key) && !data.isNull(key);
    }

    public void showPopUpPlaystore(Context context, String message) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setMessage(message);

        alertBuilder.setPositiveButton("Go to Playstore", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the store listing page with ACTION_VIEW after the dialog closes.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + "com.garriza.augmentedreality.books")));
            }
        });
        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }


    public void showAlertDialog(Context context, String message, String Status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(Status);
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Try Again restarts the scanner with the same request code, so the new result
                // returns through the same onActivityResult path.
                Intent i = new Intent(getActivity(), QRCodeScannerActivity.class);
                startActivityForResult(i, requestCodeForQRCodeReader);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialogO = alertDialog.create();
        alertDialogO.show();
    }

    public void showPopUpForUpdateBook(Context context, String message, MyBook book) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_up_book_updation, null);

        TextView tv_Body = view.findViewById(R.id.tv_Body);
        ImageView imv_close = view.findViewById(R.id.imv_close);
        Button btn_Delete_Book = view.findViewById(R.id.btn_Delete_Book);
        tv_Body.setText(message);

        alert.setView(view);
        final AlertDialog dialog = alert.create();
        dialog.show();
        // Made non-cancelable after show, so only the close icon or the update button can dismiss
        // it.
        dialog.setCancelable(false);
        btn_Delete_Book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the details screen opens only with a connection; otherwise
                // it stays open and shows a toast.
                if (AndroidUtilities.isConnectionAvailable(context)) {
                    dialog.dismiss();
                    showDetailsFragment(book);
                } else
                    Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showDetailsFragment(MyBook book) {
        // Opens the details activity chosen by is_gahoot. The extras come from the local book, and
        // update_book is set to 1 in both branches.
        if (book.getBook().getIs_gahoot() == 1) {
            Intent intent = new Intent(activity, CatalogDetailsGahootActivity.class);
            intent.putExtra("is_free_book", book.getBook().getIsFreeBook());
            intent.putExtra("book_id", book.getBook().getId());
            intent.putExtra("ar_nonar", book.getBook().getAr_nonar());
            intent.putExtra("android_ar", book.getBook().getAndroid_ar());
            intent.putExtra("update_book", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, CatalogDetailsActivity.class);
            intent.putExtra("is_free_book", book.getBook().getIsFreeBook());
            intent.putExtra("book_id", book.getBook().getId());
            intent.putExtra("ar_nonar", book.getBook().getAr_nonar());
            intent.putExtra("android_ar", book.getBook().getAndroid_ar());
            intent.putExtra("update_book", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onPreExcute() {

    }

    @Override
    public void onPostExecute(MyBook myBook) {
        // Called after the image database rebuild finishes. It runs the same camera check and
        // launch as a direct scan.
        startScan(myBook.getBook());
    }

    @Override
    public void onPostExecuteSecond(MyBook myBook) {

    }


    /**
     * Assigned in onAttach from the host activity and set to null in onDetach.
     */
    private OnFragmentInteractionListener mListener;
}
