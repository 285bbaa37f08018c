/*
 * Runs a search panel inside a navigation drawer, where the user types or dictates a book query,
 * picks a publisher from a spinner and presses search. onAttach requires the host activity to
 * implement OnFragmentInteractionListener, and the host must call setUp after the view exists,
 * because setUp fills spinnerPublisher and etQuery, which onViewCreated looks up. An accepted
 * search stores the query and publisher id in fields and in DataHolder, notifies the listener with
 * TAG and ACTION_SEARCH, and closes the drawer. The host then reads getQuery and getPublisherId.
 * Book-name suggestions go into a static AutoCompleteTextView, so the static addBookNames can fill
 * it without an instance.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.model.Publisher;
import com.garriza.rebook.R;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.StoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterDrawerFragment extends Fragment {
    /**
     * Passed to onFragmentInteraction so the host can tell which fragment raised the action.
     */
    public static final String TAG = "FilterDrawerFragment";

    /**
     * The only action code this fragment sends to the listener.
     */
    public static final int ACTION_SEARCH = 0;

    private OnFragmentInteractionListener mListener;

    private DrawerLayout drawerLayout;
    private View fragmentContainerView;
    private AppCompatSpinner spinnerPublisher;
    private List<Publisher> publishers;
    private String query;
    /**
     * Left at 0 when the spinner has no selected item at the time of a search.
     */
    private long publisherId;
    /**
     * Set in onAttach and used as the context for both adapters and for hiding the keyboard; it
     * stays null if the context is not an Activity.
     */
    private Activity activity;

    /**
     * Static so addBookNames can reach the field without an instance; it points at the field of
     * the most recently created view and is cleared in onDestroyView.
     */
    private static AutoCompleteTextView etQuery;
    private static ArrayAdapter<String> adapter;

    private TextView tv_advanced_search;
    private ImageView imgRecordingSearch;
    /**
     * Matched in onActivityResult to pick out the speech recognizer's reply.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private RelativeLayout btnGoToStore;
    /**
     * Time, from SystemClock.elapsedRealtime, of the last search press that passed the debounce in
     * onButtonPressed.
     */
    private long lastClickTime;

    public FilterDrawerFragment() {
    }

    public static FilterDrawerFragment newInstance() {
        return new FilterDrawerFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering even a null listener makes the root clickable, so taps on empty parts of the
        // panel are consumed instead of falling through to views behind the drawer.
        view.findViewById(R.id.main).setOnClickListener(null);
        // The shared fragment_search layout holds these views, but this panel does not use them.
        view.findViewById(R.id.btnFreeBooks).setVisibility(View.GONE);
        view.findViewById(R.id.error).setVisibility(View.GONE);
        tv_advanced_search = view.findViewById(R.id.tv_advanced_search);
        tv_advanced_search.setVisibility(View.VISIBLE);
        tv_advanced_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The advanced filter screen opens only when a connection is available; otherwise
                // a short toast is shown and nothing else happens.
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "No newtwork connection", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), FilterActivity.class);
                    startActivity(intent);
                }
            }
        });

        imgRecordingSearch = view.findViewById(R.id.img_audio_recording);
        imgRecordingSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

        btnGoToStore = view.findViewById(R.id.btnGoToStore);
        // Hidden here, but the listener is still attached, so making it visible again is enough to
        // enable it.
        btnGoToStore.setVisibility(View.GONE);
        btnGoToStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StoreActivity.class);
                startActivity(intent);
            }
        });

        etQuery = view.findViewById(R.id.etQuery);
        // The drop-down width is set to the display width in pixels, so the suggestion list spans
        // the whole screen rather than the field's width.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        etQuery.setDropDownWidth(size.x);

        // The keyboard's search action takes the same path as the search button, including the
        // one-second debounce.
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onButtonPressed(ACTION_SEARCH);
                    return true;
                }
                return false;
            }
        });

        spinnerPublisher = view.findViewById(R.id.spinnerPublisher);
        ((Button) view.findViewById(R.id.btnSearch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonPressed(ACTION_SEARCH);
            }
        });

        // Suggestions are filled now if DataHolder already has names; otherwise they arrive later
        // through a call to addBookNames.
        if (DataHolder.getInstance().getAllBookNames() != null && DataHolder.getInstance().getAllBookNames().length > 0)
            addBookNames(DataHolder.getInstance().getAllBookNames(), activity);
    }

    /**
     * Does nothing when no view is alive (etQuery is null); a threshold of 1 shows matches after a
     * single typed character such as "a".
     */
    public static void addBookNames(String[] bookNames, Activity activity) {
        if (etQuery == null) {
            return;
        }

        //Creating the instance of ArrayAdapter containing list of book names
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, bookNames);

        etQuery.setThreshold(1);//will start working from first character
        etQuery.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; if that activity does not implement the listener, a
        // ClassCastException naming it is thrown.
        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches a detached host; onButtonPressed checks for null
        // before notifying.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The identity check makes this instance clear the static references only if they still
        // point at its own field, not at one set by a newer instance's view.
        if (root != null && etQuery == root.findViewById(R.id.etQuery)) {
            etQuery = null;
            adapter = null;
        }
        super.onDestroyView();
    }

    /**
     * Returns false until setUp has supplied a DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(fragmentContainerView);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
    }

    /**
     * Looks up the drawer's container view by fragmentId in the host activity and registers the
     * keyboard-hiding listener; with a null or empty publisher list it returns before the spinner
     * gets an adapter or the saved query is restored.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, List<Publisher> publishers) {
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        this.drawerLayout.setDrawerListener(simpleDrawerListener);
        this.publishers = publishers;
        if (this.publishers == null || this.publishers.size() == 0) {
            return;
        }
        // The names keep the list's order, so spinner position i maps to publishers.get(i) when a
        // search resolves the publisher id.
        String[] publisherNames = new String[this.publishers.size()];
        for (int i = 0; i < this.publishers.size(); ++i) {
            publisherNames[i] = this.publishers.get(i).getName();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, publisherNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPublisher.setAdapter(adapter);
        // Restores the query and spinner position that onButtonPressed last saved to DataHolder.
        etQuery.setText(DataHolder.getInstance().getQuery());
        spinnerPublisher.setSelection(DataHolder.getInstance().getSelectedPosition());
    }

    private void onButtonPressed(int action) {
        // Debounce: if the last press was at 5000 ms, a press at 5800 ms (800 < 1000) is ignored
        // and one at 6100 ms is accepted; the time is recorded before validation, so a rejected
        // empty query also starts a new window.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // The stored query keeps its spaces, while isPreparedForSearching trims them, so a query
        // of only blanks is rejected.
        query = etQuery.getText().toString();
        if (!isPreparedForSearching()) {
            etQuery.setError(getResources().getString(R.string.search_error));
            return;
        }
        // A negative position means nothing is selected, which gives a publisher id of 0.
        if (spinnerPublisher.getSelectedItemPosition() < 0) {
            publisherId = 0;
        } else {
            publisherId = this.publishers.get(spinnerPublisher.getSelectedItemPosition()).getId();
        }
        // Saved so that a later setUp can restore the same query and spinner position.
        DataHolder.getInstance().setQuery(query);
        DataHolder.getInstance().setSelectedPosition(spinnerPublisher.getSelectedItemPosition());
        // The fields are set before the listener is notified, so the host can call getQuery and
        // getPublisherId from inside the callback.
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
        if (isDrawerOpen()) {
            closeDrawer();
        }

    }

    private boolean isPreparedForSearching() {
        return etQuery.getText().toString().trim().length() != 0;
    }

    /**
     * Returns the text of the last accepted search, or null before the first one.
     */
    public String getQuery() {
        return query;
    }

    public long getPublisherId() {
        return publisherId;
    }

    /**
     * Showing google speech input dialog
     **/
    private void promptSpeechInput() {
        // Requests free-form recognition in the device's default locale; the reply comes to
        // onActivityResult with REQ_CODE_SPEECH_INPUT.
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

    /**
     * Receiving speech input
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Recognizer results come in order of descending confidence, so the first one
                // replaces the query text; no search starts until the user presses search.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String recordingResult = result.get(0);
                    etQuery.setText(recordingResult);
                }
                break;
            }

        }
    }

    //hides the keyboard when the drawer closes
    private DrawerLayout.SimpleDrawerListener simpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            if (activity.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }

        }
    };
}
