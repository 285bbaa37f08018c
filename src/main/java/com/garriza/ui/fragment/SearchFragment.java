/*
 * Lets the user type a catalog query and opens CatalogActivity with it, alongside buttons that
 * open free books, the store or Wi-Fi settings. A search starts from the keyboard's search action
 * or the search button. performSearch rejects blank text with an inline error; otherwise
 * startIntentAction records the query and spinner position in the DataHolder singleton and
 * launches the catalog with extras. onStart reads those same DataHolder values back to restore the
 * field and spinner once the series list is loaded. The host activity must implement
 * OnFragmentInteractionListener, checked in onAttach, and clicks pass through a one-second
 * debounce in onClick.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.BookSeries;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.FreeBooksActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment must
 * implement the {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SearchFragment.class.getName();
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    /**
     * Sent as the search_from extra on every catalog launch from this fragment.
     */
    private static final String search_from = "normal_search";
    private OnFragmentInteractionListener mListener;
    /**
     * Set to 2 by performSearch and 1 by performActionOnSelect just before launching, then
     * forwarded as the search_type extra.
     */
    private int search_type = 0;
    private AutoCompleteTextView etQuery;
    /**
     * Series shown in the publisher spinner; index i here matches spinner position i, because
     * getSeriesOfBooks builds the adapter's labels in the same order.
     */
    private List<BookSeries> bookSeries;
    private AppCompatSpinner spinnerPublisher;
    private Button btnFreeBooks;
    private LinearLayout llspinnerView;
    /**
     * Time of the last accepted click on the elapsedRealtime clock, read by onClick's debounce;
     * starts at zero.
     */
    private long lastClickTime;
    private View viewMain;
    private View viewError;
    private ContentLoadingProgressBar clpProgress;
    private Activity activity;

    public SearchFragment() {
        // Required empty public constructor
    }

    public static SearchFragment newInstance(int pubId) {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clpProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        etQuery = (AutoCompleteTextView) view.findViewById(R.id.etQuery);
        // Only the IME search action is consumed; returning false for any other action leaves it
        // to the default handling.
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // Puts the cursor after any text already in the field.
        if (etQuery.length() != 0)
            etQuery.setSelection(etQuery.length());

        llspinnerView = (LinearLayout) view.findViewById(R.id.llSpinnerView);
        spinnerPublisher = (AppCompatSpinner) view.findViewById(R.id.spinnerPublisher);
        ((Button) view.findViewById(R.id.btnSearch)).setOnClickListener(this);
        final RelativeLayout gotoStore  = (RelativeLayout) view.findViewById(R.id.btnGoToStore);
        // The store entry and the free-books button are wired for clicks but start hidden.
        gotoStore.setVisibility( View.GONE);
        gotoStore.setOnClickListener(this);

        // The error panel stays hidden until a series load fails.
        viewError =  view.findViewById(R.id.error);
        viewError.setVisibility(View.GONE);
        ((Button)view.findViewById(R.id.btnFirst)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.btnSecond)).setOnClickListener(this);

        btnFreeBooks = (Button) view.findViewById(R.id.btnFreeBooks);
        btnFreeBooks.setVisibility(View.GONE);
        btnFreeBooks.setOnClickListener(this);

        // The publisher spinner row starts hidden and is shown by getSeriesOfBooks when a load
        // begins.
        llspinnerView.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the previous query and spinner choice only when series are loaded and the saved
        // position is in range: with 3 series a saved position of 2 is restored, while 3 is
        // skipped rather than selecting past the end.
        if (bookSeries != null && bookSeries.size() > 0 && bookSeries.size() > DataHolder.getInstance().getSelectedPosition()) {
            etQuery.setText(DataHolder.getInstance().getQuery());
            spinnerPublisher.setSelection(DataHolder.getInstance().getSelectedPosition(), true);
        }
    }

    /**
     * Forwards to the host listener; does nothing once onDetach has cleared it.
     */
    public void onButtonPressed(String action, int search) {
        if (mListener != null) {
            mListener.onFragmentInteraction(action, search);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves both activity and mListener unset; a host
        // activity lacking the interface fails here with a message naming it, rather than later on
        // first use.
        if (context instanceof Activity) {
            activity = (Activity) context;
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
        // Clears any validation error so it is not still showing when the user returns.
        etQuery.setError(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onStart, so when the row is visible this resets the spinner to position 0,
        // overriding the position onStart restored; performActionOnSelect treats 0 as no series
        // chosen.
        if (llspinnerView != null && llspinnerView.getVisibility() == View.VISIBLE)
            spinnerPublisher.setSelection(0);
        if (etQuery != null && etQuery.length() != 0)
            etQuery.setSelection(etQuery.length());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * True when the query has any non-whitespace text, and as a side effect moves the cursor to
     * the end; a query of only spaces returns false.
     */
    private boolean isPreparedForSearching() {
        if (etQuery.getText().toString().trim().length() != 0) {
            etQuery.setSelection(etQuery.length());
           return true;
        } else
            return false;
    }

    /**
     * Launches a catalog search scoped to the selected series. Position 0 or -1 (nothing selected)
     * sends series id 0; any other position, say 2, sends bookSeries.get(2).getId(), so the list
     * must be loaded and aligned with the spinner.
     */
    private void performActionOnSelect() {
        search_type = 1;
        String content = etQuery.getText().toString().trim();
        long book_seriesId = 0;
        if (spinnerPublisher.getSelectedItemPosition() >= 0 &&
                spinnerPublisher.getSelectedItemPosition() != 0) {
            book_seriesId = bookSeries.get(spinnerPublisher.getSelectedItemPosition()).getId();
        }
        startIntentAction(content, book_seriesId,search_type);

    }

    /**
     * Static, so the flag is shared by every instance of this fragment; it records whether
     * performSearch last left an error on the field.
     */
    static boolean isErrorSet=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, clears an error left by a blank search; etQuery is still
        // null before the view exists.
        if(!isVisibleToUser && isErrorSet && etQuery != null){
            etQuery.setError(null);
        }
    }

    private void performSearch() {
        search_type = 2;
        // The untrimmed text is what gets sent; only the emptiness check trims, so "  cats "
        // passes and is forwarded with its spaces.
        String content = etQuery.getText().toString();
        if (!isPreparedForSearching()) {
            etQuery.setError(getActivity().getResources().getString(R.string.search_error));
            isErrorSet = true;
            return;
        } else {
            isErrorSet=false;
        }

        // A free-text search is not limited to a series, so 0 is passed as the series id.
        startIntentAction(content, 0, search_type);
    }

    public void startIntentAction(String query, long book_series, int type) {
        // Saved before launching so onStart can restore the field and spinner when the user comes
        // back.
        DataHolder.getInstance().setQuery(query);
        DataHolder.getInstance().setSelectedPosition(spinnerPublisher.getSelectedItemPosition());
        Intent goToCatalog = new Intent(activity, CatalogActivity.class);
        goToCatalog.putExtra("query", query);
        // The publisher id is a fixed value, independent of the spinner selection.
        goToCatalog.putExtra("publisher_id", 137);
        goToCatalog.putExtra("search_type", type);
        goToCatalog.putExtra("book_series_id", book_series);
        goToCatalog.putExtra("search_from", search_from);
        activity.startActivity(goToCatalog);

    }

    /**
     * Shows progress and the spinner row, then requests the series list; the callback either fills
     * the spinner or swaps the main view for the error panel.
     */
    private void getSeriesOfBooks() {
        clpProgress.show();
        llspinnerView.setVisibility(View.VISIBLE);
        viewMain.setVisibility(View.VISIBLE);
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getBookSeries(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                clpProgress.hide();
                viewMain.setVisibility(View.VISIBLE);
                if (object instanceof ArrayList) {
                    // addAll appends to whatever the list already holds, so a second successful
                    // load adds its entries after the existing ones.
                    bookSeries.addAll((ArrayList<BookSeries>) object);
                    // Labels are built in list order so spinner positions line up with bookSeries
                    // indices.
                    String[] list = new String[bookSeries.size()];
                    for (int i = 0; i < bookSeries.size(); i++) {
                        list[i] = bookSeries.get(i).getName();
                    }
                    ArrayAdapter dataAdapter = new ArrayAdapter<String>(activity,
                            android.R.layout.simple_spinner_item, list);

                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerPublisher.setAdapter(dataAdapter);

                }
            }

            @Override
            public void onFailure(Throwable e) {
                clpProgress.hide();
                llspinnerView.setVisibility(View.GONE);
                viewMain.setVisibility(View.INVISIBLE);
                viewError.setVisibility(View.VISIBLE);
            }

        });


    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        // Only accepted clicks update the timestamp, so ignored taps do not extend the window:
        // taps 0 ms, 600 ms and 1100 ms after an accepted one run the first and third.
        lastClickTime = SystemClock.elapsedRealtime();


        switch (view.getId()) {
            case R.id.btnFreeBooks:
                Intent intent = new Intent(getActivity(), FreeBooksActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSecond:
                // Opens Wi-Fi settings through the helper, using the activity captured in
                // onAttach.
                MyUtils.goToWifiSetting(activity);
                break;
            case R.id.btnGoToStore:
                Intent goToStore = new Intent(getActivity(), StoreActivity.class);
                startActivity(goToStore);
                break;
            case R.id.btnSearch:
                // Same path as the keyboard search action, including the blank-text check.
                performSearch();
                break;
            default:
                break;
        }
    }

}
