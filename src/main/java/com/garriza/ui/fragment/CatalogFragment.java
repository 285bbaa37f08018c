/*
 * Shows a two-column grid of book catalog entries fetched through DataSource, picking one of four
 * loaders from the arguments that newInstance packs and onCreate reads back. onViewCreated binds
 * the views and starts the chosen loader. Each loader hides the grid and shows the progress bar.
 * Its callback then either fills the shared catalogs list and the adapter, or switches to an
 * empty-result or network-error panel. Taps on a grid cell read the same catalogs list to open a
 * details screen or a sibling-books dialog, and the retry button re-runs a loader chosen from the
 * same fields.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.ui.adapter.CatalogAdapter;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Acts as the one click listener for the floating search button, the store link, and the retry,
 * settings and go-to-search buttons, so onClick dispatches on the view id.
 */
public class CatalogFragment extends Fragment implements View.OnClickListener {

    /**
     * Elapsed-realtime timestamp of the last accepted button click; onClick compares against it to
     * drop clicks that arrive within one second.
     */
    private long lastClickTime;

    public static final String TAG = CatalogFragment.class.getName();

    private static final String ARG_QUERY = "query";

    private static final String ARG_PUBLISHER_ID = "publisher_id";

    private static final String ARG_BOOK_ID = "book_id";

    /**
     * The stored key string differs from the constant's name, so code reading these arguments must
     * use the constant rather than a guessed literal.
     */
    private static final String ARG_SIBLING_BOOK = "is_sibling_visible";

    private static final String ARG_SEARCH_TYPE = "search_type";

    private static final String ARG_BOOK_SERIES_ID = "book_series_id";

    private static final String ARG_CLASS = "class";

    private static final String ARG_SUBJECT = "subject";

    private static final String ARG_SUBJECT_ID = "subject_id";

    private static final String ARG_SEARCH_FROM = "search_from";

    private static final String ARG_ACTION_TYPE = "action_type";

    private static final String ARG_STORE_TYPE = "store_type";

    private static final String ARG_SEARCH_STORE_TYPE = "search_store_type";

    private static final String ARG_ADVANCED_SEARCH_JSON="json_data";

    private static final String ARG_IS_FROM_ADVANCED_SEARCH="is_from_advanced_search";

    /**
     * Passed through unchanged to DataSource.getSearchResults together with isFromAdvancedSearch;
     * this fragment never parses it.
     */
    private String advancedSearchJsonData;


    private ContentLoadingProgressBar contentLoadingProgressBar;

    /**
     * Latest list delivered by whichever loader last succeeded with an ArrayList. The same list is
     * given to the adapter, so a grid position indexes it directly in the tap handler and
     * showDetailsFragment. It stays null until such a load succeeds.
     */
    private ArrayList<Catalog> catalogs;

    private CatalogAdapter catalogAdapter;

    private RecyclerView rvCatalog;

    private Activity activity;

    private View viewError;

    private View viewErrorNoResults;

    private Button btnRetry, btnSettings,btnGoToSearch;

    private TextView tvErrorMessage, tvNetworkErrorMsg, tvToStoreLibrary;

    private RelativeLayout btnToStore;

    /**
     * Built in onCreate, then replaced in onViewCreated by the banner declared in the layout; the
     * layout banner is the one onResume loads and shows or hides.
     */
    private AdView bannerAddViewOne;

    private String query;

    private long publisherId;

    private FloatingActionButton fbActionAdvanceSearch;

    /**
     * A value of 1 means the screen lists the siblings of book_id: the sibling loader runs, and
     * taps open details directly without the sibling dialog.
     */
    private int sibling_status;

    private long book_id;

    private int searchType;

    private long book_series_id;

    private String my_class;

    private String subject;

    private int subject_id;

    private String search_from;

    private String actionType;

    private int store_type;

    /**
     * With a normal search, 0 selects getSearchResults and any other value selects
     * getBookCategoryResults; refreshData resets it to 0.
     */
    private int search_store_type;

    /**
     * A value of 1 makes the floating button go back to the previous screen instead of opening
     * FilterActivity.
     */
    private int isFromAdvancedSearch;

    private FragmentTransaction ft;

    private SiblingBooksFragment siblingBooksFragment;

    /**
     * Position of the most recent grid tap, recorded before the connectivity check.
     */
    private int currentSelectedBookPosition;

    private OnFragmentInteractionListener mListener;

    /**
     * Static, so it is shared by every instance and replaced whenever any instance's onCreate
     * finds arguments; onResume reads it to decide whether to request an ad.
     */
    private static MySharedPreference mySharedPreference;


    public CatalogFragment() {
    }


    /**
     * Packs all fifteen parameters into the argument Bundle so they survive fragment recreation;
     * onCreate reads them back under the same keys. Callers must supply searchFrom whenever
     * siblingVisible is not 1, because onViewCreated and the retry path call equals on it.
     */
    public static CatalogFragment newInstance(String query, long publisherId, long bookId, int siblingVisible, int searchType, long bookSeriesId, String className, String subjectName, int subjectId, String searchFrom, String actionType, String advancedSearchJsonData, int isFromAdvancedSearch, int store_type, int search_store_type) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putLong(ARG_PUBLISHER_ID, publisherId);
        args.putLong(ARG_BOOK_ID, bookId);
        args.putInt(ARG_SIBLING_BOOK, siblingVisible);
        args.putInt(ARG_SEARCH_TYPE, searchType);
        args.putLong(ARG_BOOK_SERIES_ID, bookSeriesId);
        args.putString(ARG_CLASS, className);
        args.putString(ARG_SUBJECT, subjectName);
        args.putInt(ARG_SUBJECT_ID, subjectId);
        args.putString(ARG_SEARCH_FROM, searchFrom);
        args.putString(ARG_ACTION_TYPE, actionType);
        args.putString(ARG_ADVANCED_SEARCH_JSON,advancedSearchJsonData);
        args.putInt(ARG_IS_FROM_ADVANCED_SEARCH,isFromAdvancedSearch);
        args.putInt(ARG_STORE_TYPE, store_type);
        args.putInt(ARG_SEARCH_STORE_TYPE, search_store_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its Java default (null or 0) and neither the banner
        // nor the preference helper is created here.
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
            advancedSearchJsonData=getArguments().getString(ARG_ADVANCED_SEARCH_JSON);
            isFromAdvancedSearch=getArguments().getInt(ARG_IS_FROM_ADVANCED_SEARCH);
            // Only a placeholder until onViewCreated swaps in the layout's banner.
            bannerAddViewOne = new AdView(getActivity());
            mySharedPreference = new MySharedPreference(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerAddViewOne = view.findViewById(R.id.adViewBannerSearchResults);
        rvCatalog = view.findViewById(R.id.rvCatalog);
        catalogAdapter = new CatalogAdapter(activity, new ArrayList<>());
        rvCatalog.setAdapter(catalogAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        rvCatalog.setLayoutManager(gridLayoutManager);
        // Tap handling goes through a touch listener on the RecyclerView rather than through the
        // adapter, so the position here is the adapter position of the touched cell.
        rvCatalog.addOnItemTouchListener(new MyRecyclerItemClickListener(activity, rvCatalog, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                currentSelectedBookPosition = position;
                // No navigation happens offline, because both targets need the network to load;
                // the user sees a short toast instead.
                if (AndroidUtilities.isConnectionAvailable(getActivity())) {
                    // Taps before the first successful load, or on entries with no book, are
                    // ignored.
                    if (catalogs != null && catalogs.get(position).getBook() != null) {

                         // When this screen already lists siblings, opening the sibling dialog
                         // again would only repeat the list, so details open directly.
                         if (sibling_status == 1) {
                             showDetailsFragment(position);
                        } else {
                            // A null or empty sibling list means the book has no variants to
                            // choose from. For example, a book with two siblings shows the dialog,
                            // while one with zero opens details.
                            if (catalogs.get(position).getBook().getSiblingBooks() == null || catalogs.get(position).getBook().getSiblingBooks().size() == 0) {
                                showDetailsFragment(position);

                            } else {
                                // The dialog is shown through a fresh transaction on the host's
                                // fragment manager, and the fields keep references to both.
                                ft = getActivity().getSupportFragmentManager().beginTransaction();
                                siblingBooksFragment = SiblingBooksFragment.newInstance(catalogs.get(position).getBook());
                                siblingBooksFragment.show(ft, SiblingBooksFragment.TAG);
                            }

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        viewError = view.findViewById(R.id.error);
        // Both result panels start hidden; the loaders decide which one to show.
        viewError.setVisibility(View.GONE);
        viewErrorNoResults = view.findViewById(R.id.error_no_result);
        viewErrorNoResults.setVisibility(View.GONE);
        tvErrorMessage = view.findViewById(R.id.tv_Error_Message);
        // Both text fields look up the same id, so the no-results text and the retry message are
        // written to the same TextView.
        tvNetworkErrorMsg = view.findViewById(R.id.tv_Error_Message);
        tvToStoreLibrary = view.findViewById(R.id.tv_Go_To_Store);
        btnRetry = view.findViewById(R.id.btnFirst);
        btnGoToSearch = view.findViewById(R.id.btn_Go_To_Search);
        btnGoToSearch.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        btnSettings = view.findViewById(R.id.btnSecond);
        btnSettings.setOnClickListener(this);
        btnToStore = view.findViewById(R.id.rl_To_Store);
        // The store link starts hidden, and every loader that touches it hides it again.
        btnToStore.setVisibility(View.GONE);
        btnToStore.setOnClickListener(this);
            fbActionAdvanceSearch=view.findViewById(R.id.fb_action_advance_search);
            fbActionAdvanceSearch.setOnClickListener(this);
            // The floating search button is shown only if the device is online when the view is
            // created; later connectivity changes do not update it.
            if(AndroidUtilities.isConnectionAvailable(getActivity())){
                fbActionAdvanceSearch.show();
            }



        // Picks the initial load: the sibling mode wins, then a normal search splits on
        // search_store_type, then a store search. Any other search_from value loads nothing, and
        // the panels stay hidden.
        if (sibling_status == 1) {
            getSiblingBook(book_id, sibling_status);
        } else if (search_from.equals("normal_search")) {
            if (search_store_type == 0) {
                getSearchResults(query, publisherId, my_class, subject, subject_id);
            } else {
                getBookCategoryResults();
            }

        } else if (search_from.equals("store_search")) {
            getStoreSearchResults(query, publisherId);
        }

    }


    /**
     * Forwards to the host activity only while it is attached, because onDetach clears the
     * listener.
     */
    public void onButtonPressed(String query, int publisherId) {
        if (mListener != null) {
            mListener.onFragmentInteraction(query, publisherId);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; otherwise attaching fails at once
        // with a ClassCastException naming the activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() +
                        " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("addUnit","onResume: ");
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("addUnit  .." , String.valueOf(mySharedPreference.getValidAdMobStatus()));
        // An ad is requested only when the stored status is exactly 1; any other value leaves the
        // banner without a request.
        if (mySharedPreference.getValidAdMobStatus()==1) {
            if (bannerAddViewOne != null)
                bannerAddViewOne.loadAd(adRequest);
        }
        // The listener is attached on every resume whatever the status. It makes the banner
        // visible only after an ad actually loads and hides it on failure, so a slot with no ad
        // takes no space.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAddViewOne.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                bannerAddViewOne.setVisibility(View.GONE);
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener stops onButtonPressed from calling into an activity that is no
        // longer attached.
        mListener = null;
    }

    /**
     * Sends the text, publisher, class and subject filters, together with book_series_id,
     * searchType and the advanced-search fields, to DataSource. The grid is hidden until the
     * callback so stale results are not shown during the request.
     */
    private void getSearchResults(String query, long publisherId, String my_class, String subject, int subject_id) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getSearchResults(publisherId, query, book_series_id, searchType, my_class, subject, subject_id,advancedSearchJsonData,isFromAdvancedSearch, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                // A result that is not an ArrayList leaves catalogs and the adapter unchanged,
                // though the grid is made visible again.
                if (obj instanceof ArrayList) {
                    catalogs = (ArrayList) obj;
                    // An empty list keeps the grid visible but empty and shows the no-results
                    // panel with a button back to search; a non-empty list hides that panel.
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(R.string.search);
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    } else {
                        viewErrorNoResults.setVisibility(View.GONE);
                    }
                    // The adapter gets the same list object that the tap handler indexes, which
                    // keeps positions aligned.
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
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
     * Loads the category listing for book_series_id only; the query, publisher and subject fields
     * are not sent. Success and failure update the views the same way getSearchResults does.
     */
    private void getBookCategoryResults() {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getBookCategoryResults(book_series_id, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                        rvCatalog.setVisibility(View.VISIBLE);
                        contentLoadingProgressBar.hide();
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        if (obj instanceof ArrayList) {
                            catalogs = (ArrayList) obj;
                            if (catalogs.size() == 0) {
                                viewError.setVisibility(View.GONE);
                                viewErrorNoResults.setVisibility(View.VISIBLE);
                                tvErrorMessage.setText(R.string.no_books_found);
                                btnGoToSearch.setText(R.string.search);
                                btnGoToSearch.setVisibility(View.VISIBLE);
                            } else {
                                viewErrorNoResults.setVisibility(View.GONE);
                            }
                            catalogAdapter.reloadData(catalogs);
                        }
            }

            @Override
            public void onFailure(Throwable throwable) {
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
     * Loads store data by store_type, actionType and query; the publisherId parameter is not
     * passed on.
     */
    private void getStoreSearchResults(String query, long publisherId) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);

        new DataSource(getActivity()).getCommonStoreData(store_type, actionType, query, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                contentLoadingProgressBar.hide();
                rvCatalog.setVisibility(View.VISIBLE);
                if (obj instanceof ArrayList) {
                    catalogs = (ArrayList) obj;
                    // Unlike getSearchResults, a non-empty result leaves the no-results panel as
                    // it already was.
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(R.string.search);
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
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
     * Requests the sibling list for book_id through getCatalog, passing a fixed leading argument
     * along with book_id and the sibling flag; the callback handling matches
     * getStoreSearchResults.
     */
    public void getSiblingBook(long book_id, int sibling_status) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getCatalog(137, book_id, sibling_status, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                if (obj instanceof ArrayList) {
                    catalogs = (ArrayList) obj;
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(R.string.search);
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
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
     * Opens CatalogDetailsGahootActivity when getIs_gahoot() returns 1 and CatalogDetailsActivity
     * otherwise. Both intents carry the same four extras, so a receiving screen can rely on
     * book_id, is_free_book, ar_nonar and android_ar in either case.
     */
    private void showDetailsFragment(int position) {
        if (catalogs.get(position).getBook().getIs_gahoot() == 1) {
            Intent intent = new Intent(activity, CatalogDetailsGahootActivity.class);
            intent.putExtra("is_free_book", catalogs.get(position).getBook().getIsFreeBook());
            intent.putExtra("book_id", catalogs.get(position).getBook().getId());
            intent.putExtra("ar_nonar",catalogs.get(position).getBook().getAr_nonar());
            intent.putExtra("android_ar",catalogs.get(position).getBook().getAndroid_ar());
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, CatalogDetailsActivity.class);
            intent.putExtra("is_free_book", catalogs.get(position).getBook().getIsFreeBook());
            intent.putExtra("book_id", catalogs.get(position).getBook().getId());
            intent.putExtra("ar_nonar",catalogs.get(position).getBook().getAr_nonar());
            intent.putExtra("android_ar",catalogs.get(position).getBook().getAndroid_ar());
            activity.startActivity(intent);
        }

    }


    /**
     * Lets the host rerun a normal search in place with new filters. Resetting search_store_type
     * to 0 also steers retry: with search_from "normal_search", the retry branch condition
     * search_store_type != 0 is false, so retry calls getSearchResults. Retry still takes the
     * sibling or store branch first if sibling_status is 1 or search_from is "store_search".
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

    @Override
    public void onClick(View v) {
        // Drops repeated clicks on any of these buttons. For example, if a click is accepted at
        // 5000 ms, one at 5600 ms is ignored because 600 < 1000, and one at 6100 ms is handled.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.fb_action_advance_search:
                // After an advanced search, the previous screen is the filter form, so going back
                // returns there instead of stacking a new FilterActivity.
                if(isFromAdvancedSearch==1){
                   activity.onBackPressed();
                }else{
                    startActivity(new Intent(getActivity(), FilterActivity.class));
                }
                break;
            case R.id.rl_To_Store:
                startActivity(new Intent(getActivity(), StoreActivity.class));
                break;
            case R.id.btnFirst:
                // Retry repeats the load: sibling list first, then store search, then category
                // listing, and every other case goes to getSearchResults.
                if (sibling_status == 1) {
                    getSiblingBook(book_id, sibling_status);
                } else if (search_from.equals("store_search")) {
                    getStoreSearchResults(query, publisherId);
                } else if (search_from.equals("normal_search") && search_store_type != 0) {
                    getBookCategoryResults();
                } else {
                    getSearchResults(query, publisherId, my_class, subject, subject_id);
                }
                break;
            // Opens the device Wi-Fi settings so the user can reconnect before pressing retry.
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(getActivity());
                break;

            case R.id.btn_Go_To_Search:
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity by clearing the
                // screens above it, and finishing the host removes this results screen as well.
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                getActivity().finish();
                break;
        }
    }

}
