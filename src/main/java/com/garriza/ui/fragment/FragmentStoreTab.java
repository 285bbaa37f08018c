/*
 * Shows one store tab whose aROrNonAR string, passed through newInstance arguments and read in
 * onCreate, selects what DataSource.getStoreData returns. onViewCreated builds a
 * StoreRecyclerViewAdapter from the current storeData and then starts a load. A load shows the
 * progress bar and hides the list and the error view; success shows the list, and failure shows
 * the error view. The error view's first button reruns the load and its second opens the Wi‑Fi
 * settings.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.DataSource;
import com.garriza.model.Store;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.StoreRecyclerViewAdapter;
import com.garriza.util.MyUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentStoreTab#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentStoreTab extends Fragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the tab's string.
     */
    private static final String AR_NONAR_KEY = "ar_nonar";

    /**
     * Stays null when the fragment has no arguments bundle, and is passed on to DataSource and to
     * the adapter as is.
     */
    private String aROrNonAR;
    /**
     * Null until the first successful load; it lives on the fragment, so an adapter rebuilt after
     * view recreation starts from the last result.
     */
    private Store storeData;
    private RecyclerView rLStore;
    private StoreRecyclerViewAdapter storeAdapter;
    private ContentLoadingProgressBar clpProgress;
    private View viewError;
    private SearchView searchView;

    public FragmentStoreTab() {
        // Required empty public constructor
    }

    public static FragmentStoreTab newInstance(String aR_nonAR) {
        FragmentStoreTab fragment = new FragmentStoreTab();
        Bundle args = new Bundle();
        args.putString(AR_NONAR_KEY, aR_nonAR);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            aROrNonAR = getArguments().getString(AR_NONAR_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_store_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clpProgress = view.findViewById(R.id.clpProgress);
        viewError = view.findViewById(R.id.error);
        ((Button) view.findViewById(R.id.btnFirst)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btnSecond)).setOnClickListener(this);
        rLStore = view.findViewById(R.id.rVStore);
        // The adapter is created before any data arrives and is filled later through reloadData.
        storeAdapter = new StoreRecyclerViewAdapter(getActivity(), storeData, aROrNonAR);
        rLStore.setAdapter(storeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rLStore.setLayoutManager(linearLayoutManager);
        getStoreData();
    }

    void getStoreData() {
        clpProgress.show();
        rLStore.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        // The string, the "store" string and a null argument are passed to DataSource as is; one
        // of the two callbacks below ends the loading state.
        new DataSource(getActivity()).getStoreData(aROrNonAR, "store", null, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                clpProgress.hide();
                rLStore.setVisibility(View.VISIBLE);
                // A null result still reveals the list, leaving whatever the adapter already
                // showed.
                if (object != null) {
                    storeData = (Store) object;
                    storeAdapter.reloadData(storeData);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                clpProgress.hide();
                // The list stays hidden after a failure because the load hid it at the start.
                viewError.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // btnFirst retries the full load cycle; btnSecond sends the user to the Wi‑Fi settings.
        switch (view.getId()) {
            case R.id.btnFirst:
                getStoreData();
                break;
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(getActivity());
                break;
        }
    }
}
