/*
 * Runs a book search screen: a query box with autocomplete, voice input and a QR-code scanner sit
 * above a two-column grid of catalog results. onCreate copies the arguments into fields, and
 * onViewCreated binds the views and starts one of four DataSource requests chosen from those
 * fields. Each request callback switches the screen between the progress bar, the grid, a
 * no-results panel and a network-error panel, and the retry button repeats the same choice.
 * Submitting a typed query does not refill this grid; it opens CatalogActivity with the query. A
 * scanned QR code is looked up in the local database first and then on the server, and leads to a
 * details screen, a tags screen, an update prompt or an augmented-reality scan.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.QRCodeScannerActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.ui.adapter.CatalogAdapter;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for its own buttons through onClick. It is also the callback
 * for ImageDatabaseCreationAsyncTask, whose onPostExecute starts the camera scan once a book's
 * image database has been built. The host activity must implement OnFragmentInteractionListener,
 * which onAttach enforces.
 */
public class NewSearchFragment extends Fragment implements View.OnClickListener,ImageDatabaseCreationAsyncTask.OnCallBackListener {

    public static final String TAG = NewSearchFragment.class.getName();

    private CardView cardview;

    private TextView tv_advanced_search;


    /**
     * Bundle keys that newInstance writes and onCreate reads back. A key renamed on only one side
     * makes the other side read null for strings and 0 for numbers, with no error.
     */
    private static final String ARG_QUERY = "query";
    private static final String ARG_PUBLISHER_ID = "publisher_id";
    private static final String ARG_BOOK_ID = "book_id";
    private static final String ARG_SIBLING_BOOK = "is_sibling_visible";
    private static final String ARG_SEARCH_TYPE = "search_type";
    private static final String ARG_BOOK_SERIES_ID = "book_series_id";
    private static final String ARG_CLASS = "class";
    private static final String ARG_SUBJECT = "subject";
    private static final String ARG_SUBJECT_ID = "subject_id";
    private static final String ARG_SEARCH_FROM = "search_from";
    private static final String ARG_STORE_TYPE = "store_type";
    private static final String ARG_SEARCH_STORE_TYPE = "search_store_type";
    private static final String ARG_ACTION_TYPE = "action_type";
    private static final String ARG_ADVANCED_SEARCH_JSON = "json_data";
    private static final String ARG_IS_FROM_ADVANCED_SEARCH = "is_from_advanced_search";


    /**
     * Compared with "normal_search" and "store_search" in onViewCreated and in the retry branch of
     * onClick to choose which request runs. It is also forwarded unchanged to CatalogActivity by
     * startIntentAction.
     */
    private String search_from;
    private String actionType;
    /**
     * Advanced-search JSON text from the arguments, passed as-is to DataSource.getSearchResults
     * together with isFromAdvancedSearch; this class never parses it.
     */
    private String advancedSearchJsonData;
    private int isFromAdvancedSearch;
    /**
     * Sent to getCommonStoreData for store searches, and passed by performSearch to
     * startIntentAction, where it becomes CatalogActivity's search_store_type extra.
     */
    private int store_type;
    /**
     * Only consulted for normal searches: 0 selects the keyword search getSearchResults and any
     * other value selects getBookCategoryResults. refreshData resets it to 0.
     */
    private int search_store_type;

    private FrameLayout flQRCode;
    private String query;
    /**
     * Used only by the keyword search. startIntentAction and getSiblingBook send the fixed value
     * 137 instead of this field.
     */
    private long publisherId;
    private long book_id;
    /**
     * A value of 1 means the screen lists the siblings of book_id. getSiblingBook then loads
     * instead of a search, and tapping a result opens its details directly rather than opening
     * another sibling list.
     */
    private int sibling_status;
    /**
     * Comes from the arguments and is passed to DataSource.getSearchResults. It is separate from
     * the search_type field that performSearch sends to CatalogActivity.
     */
    private int searchType;
    private long book_series_id;
    private String my_class;
    private String subject;
    private int subject_id;

    /**
     * The query field of this instance's view. addBookNames must not run before the view has been
     * created.
     */
    private AutoCompleteTextView etQuery;
    private RecyclerView rvCatalog;
    private CatalogAdapter catalogAdapter;
    /**
     * Holds the most recent list delivered by any of the four requests and backs the grid adapter.
     * It stays null until the first successful response, so the grid click handler checks it
     * before indexing.
     */
    private ArrayList<Catalog> catalogs;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    /**
     * Panel for request failures, showing retry and Wi-Fi settings buttons. viewErrorNoResults is
     * a separate panel used when a request succeeds with an empty list.
     */
    private View viewError;
    private TextView tvErrorMessage;
    private TextView tvNetworkErrorMsg;
    private TextView tvToStoreLibrary;
    private Button btnRetry;
    private Button btnSettings;
    private Button btnGoToSearch;
    private Button btn_search;
    /**
     * These two request codes are the cases onActivityResult switches on, one for speech input and
     * one for the QR scanner.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    private static final int requestCodeForQRCodeReader = 200;
    private ImageButton ibQRCodeReader;
    private ImageView imgRecordingSearch;

    /**
     * The field is static, so every instance shares one autocomplete adapter, and each
     * addBookNames call replaces it.
     */
    private static ArrayAdapter<String> adapter;
    private int currentSelectedBookPosition;
    private SiblingBooksFragment siblingBooksFragment;
    /**
     * Time of the last accepted click, measured with SystemClock.elapsedRealtime. onClick uses it
     * to drop clicks that arrive within one second.
     */
    private long lastClickTime;
    private FragmentTransaction ft;

    private AdView bannerAddViewOne;

    private AlertDialog.Builder builder;

    /**
     * The field is static and is reassigned in every onCreate that receives arguments. onResume
     * reads its ad status to decide whether the banner loads.
     */
    private static MySharedPreference mySharedPreference;

    /**
     * Set to 2 by performSearch right before it is forwarded to CatalogActivity.
     */
    private int search_type = 0;
    private RelativeLayout btnToStore;
    private View viewErrorNoResults;

    /**
     * Static and shared by all instances. It is true while the query box shows the empty-query
     * error and false after a search has been accepted.
     */
    static boolean isErrorSet = false;

    /**
     * Host activity captured in onAttach, and the context used for adapters, intents and dialogs.
     * It stays null if the fragment is attached to a context that is not an Activity.
     */
    private Activity activity;
    private OnFragmentInteractionListener mListener;

    public NewSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Packs all fifteen values into the arguments bundle instead of setting fields, because the
     * framework gives the arguments back to onCreate when it recreates the fragment. When
     * sibling_status is not 1, search_from must not be null, since onViewCreated calls equals on
     * it.
     */
    public static  NewSearchFragment newInstance(String query, long publisherId, long book_id, int sibling_status,int searchType,long book_series_id, String my_class, String subject, int subject_id,String search_from,String actionType,String jsonData,int isFromAdvancedSearch,int store_type,int searchStoreType) {
        NewSearchFragment fragment = new NewSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putLong(ARG_PUBLISHER_ID, publisherId);
        args.putLong(ARG_BOOK_ID, book_id);
        args.putInt(ARG_SIBLING_BOOK, sibling_status);
        args.putInt(ARG_SEARCH_TYPE, searchType);
        args.putLong(ARG_BOOK_SERIES_ID, book_series_id);
        args.putString(ARG_CLASS, my_class);
        args.putString(ARG_SUBJECT, subject);
        args.putInt(ARG_SUBJECT_ID, subject_id);
        args.putString(ARG_SEARCH_FROM, search_from);
        args.putString(ARG_ACTION_TYPE, actionType);
        args.putString(ARG_ADVANCED_SEARCH_JSON, jsonData);
        args.putInt(ARG_IS_FROM_ADVANCED_SEARCH, isFromAdvancedSearch);
        args.putInt(ARG_STORE_TYPE, store_type);
        args.putInt(ARG_SEARCH_STORE_TYPE, searchStoreType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default value, and the banner view, dialog
        // builder and preference helper are not created here.
        if (getArguments() != null) {
            query = getArguments().getString(ARG_QUERY);
            publisherId = getArguments().getLong(ARG_PUBLISHER_ID);
            book_id = getArguments().getLong(ARG_BOOK_ID);
            sibling_status = getArguments().getInt(ARG_SIBLING_BOOK);
            searchType = getArguments().getInt(ARG_SEARCH_TYPE);
            book_series_id = getArguments().getLong(ARG_BOOK_SERIES_ID);
            my_class = getArguments().getString(ARG_CLASS);
            subject = getArguments().getString(ARG_SUBJECT);
            subject_id = getArguments().getInt(ARG_SUBJECT_ID);
            search_from = getArguments().getString(ARG_SEARCH_FROM);
            actionType = getArguments().getString(ARG_ACTION_TYPE);
            store_type = getArguments().getInt(ARG_STORE_TYPE);
            search_store_type = getArguments().getInt(ARG_SEARCH_STORE_TYPE);
            advancedSearchJsonData = getArguments().getString(ARG_ADVANCED_SEARCH_JSON);
            isFromAdvancedSearch = getArguments().getInt(ARG_IS_FROM_ADVANCED_SEARCH);

            // onViewCreated replaces this AdView with the one from the layout, so onResume loads
            // ads into the layout banner.
            bannerAddViewOne = new AdView(getActivity());
            builder = new AlertDialog.Builder(getActivity());
            mySharedPreference = new MySharedPreference(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager itself adds the returned
        // view to container.
        View view = inflater.inflate(R.layout.fragment_search_new, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerAddViewOne = view.findViewById(R.id.adViewBannerSearchResults);
        etQuery = view.findViewById(R.id.etQuery);

        btn_search = view.findViewById(R.id.btn_search);
        ibQRCodeReader = view.findViewById(R.id.imb_QR_Reader);
        flQRCode = view.findViewById(R.id.fl_QRCode);
        cardview = view.findViewById(R.id.card_view);


            tv_advanced_search = view.findViewById(R.id.tv_advanced_search);
            tv_advanced_search.setOnClickListener(this);
            tv_advanced_search.setVisibility(View.VISIBLE);

        // Sets the dropdown width to the full display width in pixels, so suggestions span the
        // screen instead of matching the width of the text box.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        etQuery.setDropDownWidth(width);

        etQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the box clears the empty-query error that performSearch shows.
                if (etQuery.getError() != null) {
                    etQuery.setError(null);

                }
            }
        });


        etQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The hint is removed while the box has focus and restored when focus leaves it.
                if (b) {
                    etQuery.setHint("");
                } else {
                    etQuery.setHint("Search your book");
                }
            }
        });

        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action runs performSearch. Any other action returns
                // false, so the system's default handling still applies to it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });

        // Moves the cursor to the end of text the box already holds, so further typing appends to
        // it.
        if (etQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
        }

        // Suggestions come from book names already cached in DataHolder. If none are cached yet,
        // the box gets no adapter and shows no dropdown.
        if (DataHolder.getInstance().getAllBookNames() != null && DataHolder.getInstance().getAllBookNames().length > 0) {
            addBookNames(DataHolder.getInstance().getAllBookNames(), activity);
        }

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });

        imgRecordingSearch = view.findViewById(R.id.img_audio_recording);
        imgRecordingSearch.setOnClickListener(this);
        ibQRCodeReader.setOnClickListener(this);

        rvCatalog = view.findViewById(R.id.rvCatalog);
        // The adapter starts with an empty list; each request's success callback passes the
        // received list to reloadData.
        catalogAdapter = new CatalogAdapter(activity, new ArrayList<>());
        rvCatalog.setAdapter(catalogAdapter);
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        rvCatalog.setLayoutManager(mLayoutManager);


        // Tap handling for grid items. Nothing happens while the list is still null, and a catalog
        // entry without a book is also ignored. Worked case: with sibling_status 0, a tapped book
        // with three siblings opens the sibling sheet, while a book with no siblings opens its
        // details. Without a connection only a toast is shown.
        rvCatalog.addOnItemTouchListener(new MyRecyclerItemClickListener(activity, rvCatalog, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                currentSelectedBookPosition = position;
                if (AndroidUtilities.isConnectionAvailable(getActivity())) {
                    if(catalogs!=null) {
                        if (catalogs.get(position).getBook() != null) {
                            if (sibling_status == 1) {
                                showDetailsFragment(position);
                            } else {
                                if (catalogs.get(position).getBook().getSiblingBooks() != null && catalogs.get(position).getBook().getSiblingBooks().size() != 0) {
                                    // The siblings are shown as a dialog fragment through a new
                                    // transaction on the host activity's fragment manager.
                                    ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    siblingBooksFragment = SiblingBooksFragment.newInstance(catalogs.get(position).getBook());
                                    siblingBooksFragment.show(ft, SiblingBooksFragment.TAG);
                                } else {
                                    showDetailsFragment(position);
                                }
                            }
                        }
                    }
                }else {
                    Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        viewError = view.findViewById(R.id.error);
        viewError.setVisibility(View.GONE);

        viewErrorNoResults = view.findViewById(R.id.error_no_result);
        viewErrorNoResults.setVisibility(View.GONE);

        tvErrorMessage = view.findViewById(R.id.tv_Error_Message);
        // Both fields are bound to the same view id, so text set through either one appears in the
        // same TextView.
        tvNetworkErrorMsg = view.findViewById(R.id.tv_Error_Message);
        tvToStoreLibrary = view.findViewById(R.id.tv_Go_To_Store);
        btnRetry = view.findViewById(R.id.btnFirst);
        btnGoToSearch = view.findViewById(R.id.btn_Go_To_Search);
        btnGoToSearch.setOnClickListener(this);

        btnRetry.setOnClickListener(this);
        btnSettings = view.findViewById(R.id.btnSecond);
        btnSettings.setOnClickListener(this);
        btnToStore = view.findViewById(R.id.rl_To_Store);
        btnToStore.setVisibility(View.GONE);
        btnToStore.setOnClickListener(this);



        // Picks the initial request. A sibling list loads when sibling_status is 1. Otherwise
        // search_from decides: "normal_search" runs the keyword search when search_store_type is 0
        // and the category search for any other value, "store_search" runs the store request, and
        // any other value starts no request, leaving the grid empty.
        if (sibling_status == 1) { //Use for sibling books
            getSiblingBook(book_id, sibling_status);
        } else { // used for normal search book
            if (search_from.equals("normal_search")) {
                if (search_store_type == 0) {
                    getSearchResults(query, publisherId, my_class, subject, subject_id);
                } else {
                    getBookCategoryResults();
                }
            } else if (search_from.equals("store_search")) {
                getStoreSearchResults(query, publisherId);
            }
        }


    }

    /**
     * Passes the action to the host listener. After onDetach has cleared mListener, this does
     * nothing.
     */
    public void onButtonPressed(String action, int isFreeBook) {
        if (mListener != null) {
            mListener.onFragmentInteraction(action, isFreeBook);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is wrapped so that a host activity missing the listener interface fails at
        // attach time with a readable message, rather than later when onButtonPressed runs.
        if (context instanceof Activity){
            activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }

    }

    /**
     * Runs on every resume, so a new banner request is made each time the stored ad status equals
     * 1. The listener attached below shows the banner only after an ad loads and hides it again on
     * a load failure.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("addUnit", "onResume: ");
        AdRequest adRequest = new AdRequest.Builder().build();


        Log.d("addUnit  ..", String.valueOf(mySharedPreference.getValidAdMobStatus()));

        if (mySharedPreference.getValidAdMobStatus() == 1) {
            if (bannerAddViewOne != null) {
                bannerAddViewOne.loadAd(adRequest);
            }
        }


        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                bannerAddViewOne.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                bannerAddViewOne.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Clearing the listener lets onButtonPressed run safely while the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * A threshold of 1 makes suggestions appear after the first typed character. It must run after
     * etQuery has been bound, because it sets the adapter on that view.
     */
    public void addBookNames(String[] bookNames, Activity activity) {
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, bookNames);
        etQuery.setThreshold(1);
        etQuery.setAdapter(adapter);
    }


    /**
     * Checks that the box holds more than whitespace and then passes the raw, untrimmed text on.
     * Worked cases: "   " is rejected with an inline error, while " algebra " is sent with its
     * spaces, book series id 0 and search_type 2. The local query shadows the field of the same
     * name, and the field is left unchanged.
     */
    private void performSearch() {
        search_type = 2;
        String query = etQuery.getText().toString();
        if (isPreparedForSearching()) {
            isErrorSet = false;
            startIntentAction(query, 0, search_type,store_type);
        } else {
            etQuery.setHint("");
            etQuery.setError(getActivity().getResources().getString(R.string.search_error));
            isErrorSet = true;
        }
    }


    /**
     * Uses the trimmed text only for the emptiness test. On success it also moves the cursor to
     * the end of the box as a side effect.
     */
    private boolean isPreparedForSearching() {
        String searchQuery = etQuery.getText().toString().trim();
        if (searchQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
            return true;
        } else {
            return false;
        }
    }
    /**
     * Stores the query in the DataHolder singleton before starting CatalogActivity. The
     * "publisher_id" extra is always 137 whatever publisherId holds, and search_from is taken from
     * this fragment's field.
     */
    public void startIntentAction(String query, long book_series_id, int search_type,int search_store_type) {
        DataHolder.getInstance().setQuery(query);
        Intent intent = new Intent(activity, CatalogActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("publisher_id", 137);
        intent.putExtra("search_type", search_type);
        intent.putExtra("book_series_id", book_series_id);
        intent.putExtra("search_from", search_from);
        intent.putExtra("search_store_type", search_store_type);
        activity.startActivity(intent);
    }

    /**
     * Hides the grid and the error panel and shows the progress bar before the request starts, so
     * only one state is visible at a time. The book series id, searchType and the advanced-search
     * fields are read from fields, not from parameters. If the result is not an ArrayList, the
     * progress bar is hidden and the grid becomes visible with its previous contents.
     */
    private void getSearchResults(String query, long publisherId, String myClass, String subject, int subjectId) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getSearchResults(publisherId, query, book_series_id, searchType, myClass, subject, subjectId,advancedSearchJsonData,isFromAdvancedSearch, new DataSource.MyApiCallback() {

            @Override
            public void onSuccess(Object objects) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                // The cast is unchecked. The received list becomes both the catalogs field and the
                // adapter's data.
                if (objects instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) objects;
                    // An empty result shows the no-results panel with a Search button that returns
                    // to MainActivity, and the grid is then reloaded with the empty list.
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);

                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(getString(R.string.search));
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    } else {
                        viewErrorNoResults.setVisibility(View.GONE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            // Shows the retry and settings buttons. A retry press reruns whichever request onClick
            // selects from the current fields.
            @Override
            public void onFailure(Throwable error) {
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);

                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
                btnGoToSearch.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Handles the views the same way as getSearchResults, but requests the categories of
     * book_series_id. It is chosen for normal searches whose search_store_type is not 0.
     */
    private void getBookCategoryResults() {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getBookCategoryResults(book_series_id, new DataSource.MyApiCallback() {

            @Override
            public void onSuccess(Object objects) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                if (objects instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) objects;
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);

                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(getString(R.string.search));
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    } else {
                        viewErrorNoResults.setVisibility(View.GONE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);

                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
                btnGoToSearch.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Calls the store endpoint with store_type, actionType and query. It is chosen when
     * search_from is "store_search", both at start and on retry.
     */
    private void getStoreSearchResults(String query, long publisherId) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getCommonStoreData(store_type,actionType,query, new DataSource.MyApiCallback() {

            @Override
            public void onSuccess(Object objects) {
                contentLoadingProgressBar.hide();
                rvCatalog.setVisibility(View.VISIBLE);
                if (objects instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) objects;
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(getString(R.string.search));
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);
                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Loads the siblings of book_id through DataSource.getCatalog with the fixed value 137. It is
     * public, so callers other than onViewCreated and the retry button can reload the list.
     */
    public void getSiblingBook(long book_id, int sibling_status) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getCatalog(137, book_id, sibling_status, new DataSource.MyApiCallback() {

            @Override
            public void onSuccess(Object objects) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                if (objects instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) objects;
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(getString(R.string.search));
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);
                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Opens the details screen for the book at this grid position. An is_gahoot value of 1 selects
     * the Gahoot variant and any other value selects the standard screen; both get the same four
     * extras. The position must index into catalogs, which the grid guarantees while the adapter
     * holds that same list.
     */
    private void showDetailsFragment(int position) {
        if (catalogs.get(position).getBook().getIs_gahoot() == 1) {
            Intent intent = new Intent(activity, CatalogDetailsGahootActivity.class);
            intent.putExtra("is_free_book", catalogs.get(position).getBook().getIsFreeBook());
            intent.putExtra("book_id", catalogs.get(position).getBook().getId());
            intent.putExtra("ar_nonar", catalogs.get(position).getBook().getAr_nonar());
            intent.putExtra("android_ar", catalogs.get(position).getBook().getAndroid_ar());
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, CatalogDetailsActivity.class);
            intent.putExtra("is_free_book", catalogs.get(position).getBook().getIsFreeBook());
            intent.putExtra("book_id", catalogs.get(position).getBook().getId());
            intent.putExtra("ar_nonar", catalogs.get(position).getBook().getAr_nonar());
            intent.putExtra("android_ar", catalogs.get(position).getBook().getAndroid_ar());
            activity.startActivity(intent);
        }
    }

    /**
     * Replaces the search fields and reruns the keyword search. Resetting search_store_type to 0
     * means a later retry from a normal search repeats this keyword search instead of the category
     * search. search_from and the book series id are left unchanged, and the view must already
     * exist because getSearchResults updates views.
     */
    public void refreshData(String query, long publisherId, String my_class, String subject, int subject_id, int searchType) {
        this.query = query;
        this.publisherId = publisherId;
        this.my_class = my_class;
        this.subject = subject;
        this.subject_id = subject_id;
        this.searchType = searchType;
        this.search_store_type = 0;
        getSearchResults(query, publisherId, my_class, subject, subject_id);
    }

    /**
     * Debounce shared by every button routed here. Worked case: with lastClickTime at 5000 ms, a
     * click at 5600 ms is dropped and the stored time stays 5000, while a click at 6200 ms is
     * handled and becomes the new reference.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            // Retry repeats the current request. Unlike the initial dispatch in onViewCreated, any
            // search_from other than the store and category cases falls through to the keyword
            // search.
            case R.id.btnFirst:
                if (sibling_status == 1) {
                    getSiblingBook(book_id, sibling_status);
                } else {
                    if (search_from.equals("store_search")) {
                        getStoreSearchResults(query, publisherId);
                    } else if (search_from.equals("normal_search") && search_store_type != 0) {
                        getBookCategoryResults();
                    } else {
                        getSearchResults(query, publisherId, my_class, subject, subject_id);
                    }
                }
                break;
            case R.id.btnSecond:
                // Opens the Wi-Fi settings screen through MyUtils so the user can reconnect before
                // retrying.
                MyUtils.goToWifiSetting(activity);
                break;
            case R.id.img_audio_recording:
                promptSpeechInput();
                break;
            case R.id.imb_QR_Reader:
                showPopUpQRDetail(activity);
                break;
            case R.id.btn_Go_To_Search:
                // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
                // the host activity is then finished as well.
                Intent intentRetry = new Intent(getActivity(), MainActivity.class);
                intentRetry.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentRetry);
                getActivity().finish();
                break;
            case R.id.rl_To_Store:
                startActivity(new Intent(getActivity(),StoreActivity.class));
                break;
            case R.id.tv_advanced_search:
                // Advanced search requires a connection; without one only a toast appears and
                // FilterActivity is not opened.
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "No newtwork connection", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), FilterActivity.class));
                }
                break;
        }
    }

    /**
     * Builds the custom instructions dialog that comes before scanning. Its text inserts the
     * application name, taken from AndroidUtilities, in two places.
     */
    public void showPopUpQRDetail(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater1 = getLayoutInflater();
        View convertView = inflater1.inflate(R.layout.alert_pop_qr_code_detail, null);

        TextView tvBody, tvAppName;
        ImageView imvClose, imvQRCode;
        Button btnScan;

        tvBody = convertView.findViewById(R.id.tv_Body);
        imvClose = convertView.findViewById(R.id.imv_close);
        imvQRCode = convertView.findViewById(R.id.imv_QR_Code);
        btnScan = convertView.findViewById(R.id.btn_QR_Code_Scan);
        tvAppName = convertView.findViewById(R.id.tv_App_Name);

        String body = "Please make sure that you are scanning a QR Code which says:\n " + "\"Scan with " + AndroidUtilities.getApplicationName(context) + " App\"";
        tvBody.setText(body);
        tvAppName.setText(String.valueOf(AndroidUtilities.getApplicationName(context) + " App"));
        imvQRCode.setImageResource(R.drawable.qr_code_with_scan);
        // A View keeps only one click listener, so the anonymous listeners set below replace these
        // two. Clicks on the scan button and the close icon therefore never reach this fragment's
        // onClick.
        btnScan.setOnClickListener(this);

        imvClose.setOnClickListener(this);
        builder.setView(convertView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Dismisses the instructions and then checks the camera permission; -1 is
        // PackageManager.PERMISSION_DENIED. When the permission is denied, no runtime request is
        // made here; the dialog points the user to the app's settings page instead. When it is
        // granted, the scanner's result comes back to onActivityResult under
        // requestCodeForQRCodeReader.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                if (permissionCheck == -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    String message = "Permission to access \"Camera\" required to scan QR Code";
                    builder.setMessage(message);
                    builder.setCancelable(false);

                    // Set the positive button text and click listener
                    builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchSettings();
                        }
                    });


                    // Set the cancel button text and click listener
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // getButton returns the buttons only after the dialog has been shown, so their
                    // caps style is changed after show().
                    Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    nbutton.setAllCaps(false);
                    Button nbutton1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton1.setAllCaps(false);

                } else {

                    Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                    startActivityForResult(intent, requestCodeForQRCodeReader);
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
     * Showing speech input dialog
     */
    private void promptSpeechInput() {
        // Asks for free-form recognition in the device's default locale, given as a language tag.
        // The recognized text arrives in onActivityResult under REQ_CODE_SPEECH_INPUT; if the
        // device has no recognizer activity, a toast is shown instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "What is your book name ?\n Speak Up !");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input and QR code scan results
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only the first recognized entry is used. It fills the query box without
                // searching, so the user still has to press search. A cancelled result or missing
                // data leaves the box unchanged.
                if (resultCode == getActivity().RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String strSpeechInput = result.get(0);
                    etQuery.setText(strSpeechInput);
                }
                break;
            }

            case requestCodeForQRCodeReader: {
                if (resultCode == getActivity().RESULT_OK) {
                    // The scanner returns the book id as the string extra "book_id". It is parsed
                    // with Long.parseLong, so the scanner must return only digits here and in
                    // verifyBookID.
                    String book_id = null;
                    book_id = data.getExtras().getString("book_id");

                    Log.v("book_id", book_id);
                    DBSource dbSource = new DBSource();

                    // The local database is checked first; a book that is not stored locally is
                    // verified with the server instead.
                    Book book = dbSource.getBook(activity, Long.parseLong(book_id));
                    if (book != null) {
                        // Branches on android_ar. A value of 2 opens the book's tags screen, 0
                        // asks the user to update the book, and any other value prepares the image
                        // database for the augmented-reality scan.
                        if (book.getAndroid_ar() == 2) {
                            //Launch tags
                            MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book);

                        } else {
                            MyBook myBook = new MyBook();
                            myBook.setBook(book);
                            if (myBook.getBook().getAndroid_ar() == 0) {
                                showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                            } else {
                                // Reads the image_database array from trackablesnew.txt in the
                                // book's folder when that file exists. A JSONException leaves
                                // jArray null, and the book is then handled as if it had no
                                // database.
                                File fileTrackableNew = new File(MyUtils.getBookDirFile(myBook.getBook().getId(), "trackablesnew.txt"));
                                boolean trackablesnewExist = fileTrackableNew.exists();
                                JSONArray jArray = null;
                                JSONObject jsonObjectKeypoints = null;
                                if (trackablesnewExist) {
                                    jsonObjectKeypoints = SDKUtils.readJsonObjectFromPath(fileTrackableNew);
                                    try {
                                        jArray = jsonObjectKeypoints.getJSONArray("image_database");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Scans the book's image folder, which is named after the book id.
                                // Only names containing .jpg, .png or .jpeg are counted. list()
                                // returns null when the path is not a directory, and the count is
                                // then zero.
                                File fileBookDirectory = new File(MyUtils.getBookDirFile(myBook.getBook().getId(), String.valueOf(myBook.getBook().getId())));
                                String[] allFiles = fileBookDirectory.list();
                                ArrayList<String> fileNames = new ArrayList<>();

                                if (allFiles != null) {
                                    for (int index = 0; index < allFiles.length; index++) {
                                        if (allFiles[index].contains(".jpg") || allFiles[index].contains(".png") || allFiles[index].contains(".jpeg")) {
                                            fileNames.add(allFiles[index]);
                                        }
                                    }
                                }

                                // Uses the stored database as-is when its entry count equals the
                                // number of images found. Worked case: 3 image files and 3 entries
                                // clears the folder and starts the scan, while 3 files and 2
                                // entries rebuilds the database in the background.
                                if (jsonObjectKeypoints != null && jArray != null && jArray.length() > 0 && fileNames.size() == jArray.length()) {
                                    // Each entry is deleted first, so that the folder itself is
                                    // empty when it is deleted.
                                    if (fileBookDirectory.exists() && fileBookDirectory.isDirectory()) {
                                        String[] dirs = fileBookDirectory.list();
                                        for (int i = 0; i < dirs.length; i++) {
                                            File file = new File(fileBookDirectory, dirs[i]);
                                            file.delete();
                                        }
                                        fileBookDirectory.delete();
                                    }
                                    startScan(myBook.getBook());
                                } else {
                                    // When the counts differ and images exist, the task builds the
                                    // database from the folder and the trackables file, and its
                                    // onPostExecute continues with startScan.
                                    if (fileNames.size() > 0) {
                                        ImageDatabaseCreationAsyncTask asyncTask = new ImageDatabaseCreationAsyncTask(getActivity(), myBook, fileNames, this, 1);
                                        asyncTask.execute(fileBookDirectory, fileTrackableNew);
                                    } else {
                                        // With no images but a non-empty stored database, the
                                        // folder is cleared and the scan starts. With neither, the
                                        // user is asked to update the book.
                                        if (jsonObjectKeypoints != null && jArray != null && jArray.length() > 0) {
                                            if (fileBookDirectory.exists() && fileBookDirectory.isDirectory()) {
                                                String[] dirs = fileBookDirectory.list();
                                                for (int i = 0; i < dirs.length; i++) {
                                                    File file = new File(fileBookDirectory, dirs[i]);
                                                    file.delete();
                                                }
                                                fileBookDirectory.delete();
                                            }

                                            startScan(myBook.getBook());
                                        } else {
                                            showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The book is not stored locally, so its id is checked with the server.
                        verifyBookID(book_id);
                    }

                }
            }
            // Ends the QR case after its block.
            break;

            default:
                break;


        }

    }


    /**
     * Shows a progress dialog while the server checks the scanned id. The dialog is dismissed in
     * both callbacks before any result is shown.
     */
    private void verifyBookID(String book_id) {
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("Verifying please wait...");
        pd.show();
        DataSource dataSource = new DataSource(getActivity());
        dataSource.verificationBookId(Long.parseLong(book_id), new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                pd.dismiss();
                if (jsonObject != null) {
                    try {
                        String status = "";
                        // Each key is read only when isValid confirms it. A missing status leaves
                        // an empty string, which matches no known value and ends in onFailure.
                        if (isValid(jsonObject, "status")) {
                            status = jsonObject.getString("status");
                        }
                        JSONArray jsonArrayDetails = null;
                        if (isValid(jsonObject, "details")) {
                            jsonArrayDetails = jsonObject.getJSONArray("details");
                        }

                        JSONObject jsonObjectDetails = null;
                        // Only the first entry of "details" is used. If the array is missing or
                        // empty, jsonObjectDetails stays null, isValid rejects every key on it,
                        // and all fields keep their empty defaults.
                        if (jsonArrayDetails != null && jsonArrayDetails.length() > 0) {
                            jsonObjectDetails = jsonArrayDetails.getJSONObject(0);
                        }

                        if (status.equals("1")) {
                            String is_free = "";
                            if (isValid(jsonObjectDetails, "is_free")) {
                                is_free = jsonObjectDetails.getString("is_free");
                            }
                            String ar_nonar = "";
                            if (isValid(jsonObjectDetails, "ar_nonar")) {
                                ar_nonar = jsonObjectDetails.getString("ar_nonar");
                            }
                            String android_ar = "";
                            if (isValid(jsonObjectDetails, "android_ar")) {
                                android_ar = jsonObjectDetails.getString("android_ar");
                            }

                            int is_gahot = 0;
                            if (isValid(jsonObjectDetails, "is_gahoot")) {
                                is_gahot = jsonObjectDetails.getInt("is_gahoot");
                            }

                            // Opens details only when ar_nonar is present. is_free and android_ar
                            // are then parsed with Integer.parseInt, so an empty or non-numeric
                            // value throws a NumberFormatException, which the catch below routes
                            // to onFailure. Worked case: is_free "" with ar_nonar "1" shows the
                            // technical-issue toast, not a screen.
                            if (!ar_nonar.equals("")) {
                                if (is_gahot == 1) {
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
                            // A status of "2" offers to open a store listing instead of a details
                            // screen.
                            String alertMessage = "Kindly scan this QR Code with Lumora app";
                            showPopUpPlaystore(activity, alertMessage);

                        } else if (status.equals("0")) {
                            // A status of "0" reports an invalid code; the dialog's Try Again
                            // button reopens the scanner.
                            showAlertDialog(activity, "Invalid QR Code", "Error");
                        } else {
                            // Any other status counts as a failure. onFailure here is this
                            // callback's own method, so the user sees the same toast as for a
                            // network error.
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

                // The toast depends on connectivity at this moment, not on error, which is null
                // whenever onSuccess forwards here.
                pd.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(activity)) {
                    Toast.makeText(activity, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Getting some technical issue", Toast.LENGTH_LONG).show();
                }


            }
        });
    }


    /* For checking json key valid*/
    public static boolean isValid(JSONObject json, String name) throws JSONException {
        // Returns false for a null object, a null name, a missing key or an explicit JSON null,
        // and true otherwise. Worked cases: {"status":null} gives false and {"status":"1"} gives
        // true.
        return json != null && name != null && json.has(name) && !json.isNull(name);
    }

    public void showAlertDialog(Context context, String alertMessage, String alertTitle) {

        // The Try Again button relaunches the scanner with the same request code, so a new scan
        // loops back through onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Set the alert dialog title
        builder.setTitle(alertTitle);

        // Display a message on alert dialog
        builder.setMessage(alertMessage);
        // Set the positive button text and click listener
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
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showPopUpPlaystore(Context context, String alertMessage) {
        // The positive button opens the store listing URL with ACTION_VIEW; Cancel only dismisses
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Display a message on alert dialog
        builder.setMessage(alertMessage);

        // Set the positive button text and click listener
        builder.setPositiveButton("Go to Playstore", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lumora.augmentedreality.books")));
            }
        });


        // Set the cancel button text and click listener
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // Display the alert dialog on interface
        dialog.show();
    }

    /**
     * The dialog is made non-cancelable after it is shown, so back presses and outside taps do not
     * close it; only the close icon or a successful button press does. The button opens the book's
     * details with update_book set to 1 when online. Offline, it keeps the dialog open and shows a
     * toast.
     */
    public void showPopUpForUpdateBook(Context context, String message, MyBook myBook) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View convertView = inflater1.inflate(R.layout.pop_up_book_updation, null);

        TextView tvBody;
        ImageView imvClose;
        Button btnDeleteBook;

        tvBody = convertView.findViewById(R.id.tv_Body);
        imvClose = convertView.findViewById(R.id.imv_close);
        btnDeleteBook = convertView.findViewById(R.id.btn_Delete_Book);

        tvBody.setText(message);

        builder.setView(convertView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btnDeleteBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AndroidUtilities.isConnectionAvailable(context)) {
                    alertDialog.dismiss();
                    showDetailsFragment(myBook);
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
     * Used for books found through a QR scan. It sends the same extras as the position-based
     * overload plus update_book set to 1, and it starts the activity from the fragment.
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
     * Checks the camera permission again before scanning. When the permission is denied, it
     * explains and links to the app settings. When it is granted, the Book itself goes into the
     * intent, which the putExtra overloads allow only for Parcelable or Serializable values.
     */
    private void startScan(Book book) {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (permissionCheck == -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            String message = "Permission to access \"Camera\" required to scan this book";
            builder.setMessage(message);
            builder.setCancelable(false);

            // Set the positive button text and click listener
            builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();
                }
            });


            // Set the cancel button text and click listener
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            nbutton.setAllCaps(false);
            Button nbutton1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton1.setAllCaps(false);

        } else {

            // Whether or not the book has parts, the same activity is started with the same extra.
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

    /**
     * Opens this app's page in the system settings, where the user can grant the camera
     * permission. The data URI uses the "package" scheme with the app's package name.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onPostExecute(MyBook myBook) {
        // Called by ImageDatabaseCreationAsyncTask after it has built the image database, and
        // continues to the scan with the task's book.
        startScan(myBook.getBook());
    }

    @Override
    public void onPostExecuteSecond(MyBook myBook) {

    }

    @Override
    public void onPreExcute() {

    }
}
