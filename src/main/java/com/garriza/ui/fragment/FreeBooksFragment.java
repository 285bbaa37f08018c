/*
 * Lists free books in a two-column staggered grid, loaded through DataSource.getFreeBooks when the
 * view is created. A successful result replaces the catalogs list and the adapter's contents, and
 * grid positions index into that same list. Tapping an item opens one of two detail activities,
 * chosen by the book's is_gahoot flag, and marks it as a free book. The error view serves both as
 * the empty-result message, with its buttons hidden, and as the failure screen, with retry and
 * settings buttons. Both buttons share a one-second debounce.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.manager.DataSource;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.adapter.CatalogAdapter;
import com.garriza.util.MyUtils;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FreeBooksFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FreeBooksFragment extends Fragment implements View.OnClickListener {
    /**
     * Uses the fully qualified class name as the tag.
     */
    public static final String TAG = FreeBooksFragment.class.getName();

    /**
     * Set in onAttach when the context is an Activity; it serves as the context for the adapter
     * and the touch listener and starts the detail screens.
     */
    private Activity activity;
    private RecyclerView rvCatalog;
    private CatalogAdapter catalogAdapter;
    /**
     * Holds the last successful result; grid tap positions index into it, and it is null before
     * the first load completes.
     */
    private ArrayList<Catalog> catalogs;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    private View viewError;
    private TextView tvErrorMessage;
    private Button btnSettings;
    private Button btnRetry;
    /**
     * Time, from SystemClock.elapsedRealtime, of the last button press that passed the debounce in
     * onClick.
     */
    private long lastClickTime;

    public FreeBooksFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @return A new instance of fragment FreeBooksFragment.
     */
    public static FreeBooksFragment newInstance(String param1, long param2) {
        FreeBooksFragment fragment = new FreeBooksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCatalog = view.findViewById(R.id.rvCatalog);
        // Starts with an empty list; getFreeBooks fills it through reloadData.
        catalogAdapter = new CatalogAdapter(activity, new ArrayList<Catalog>());
        rvCatalog.setAdapter(catalogAdapter);
        StaggeredGridLayoutManager linearLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvCatalog.setLayoutManager(linearLayoutManager);
        // A tap at an adapter position opens that book's details; long presses do nothing.
        rvCatalog.addOnItemTouchListener(new MyRecyclerItemClickListener(activity, rvCatalog, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                showDetailsFragment(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // ProgressBar Initialization
        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        viewError = view.findViewById(R.id.error);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);

        btnRetry = view.findViewById(R.id.btnFirst);
        btnRetry.setOnClickListener(this);
        btnSettings = view.findViewById(R.id.btnSecond);
        btnSettings.setOnClickListener(this);
        getFreeBooks();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void getFreeBooks() {
        // Loading state: the list and the error view are hidden while the progress bar shows.
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getFreeBooks(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                // Only an ArrayList result is taken; any other object leaves the list visible with
                // its previous contents.
                if (object instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) object;
                    // An empty list reuses the error view as a "no results" message with both
                    // buttons hidden; the adapter is still reloaded, so the grid empties.
                    if(catalogs.size() == 0) {
                        viewError.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.no_results);
                        btnRetry.setVisibility(View.GONE);
                        btnSettings.setVisibility(View.GONE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The list stays hidden on failure; both buttons are made visible again in case an
                // earlier empty result hid them.
                contentLoadingProgressBar.hide();
                viewError.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * An is_gahoot value of 1 opens CatalogDetailsGahootActivity and any other value opens
     * CatalogDetailsActivity; both receive the same four extras, with is_free_book set to 1.
     */
    private void showDetailsFragment(int position) {
        Intent intent;
        if (catalogs.get(position).getBook().getIs_gahoot()==1) {
            intent = new Intent(activity, CatalogDetailsGahootActivity.class);
            intent.putExtra("is_free_book", 1);
            intent.putExtra("book_id", catalogs.get(position).getBook().getId());
            intent.putExtra("ar_nonar", catalogs.get(position).getBook().getAr_nonar());
            intent.putExtra("android_ar", catalogs.get(position).getBook().getAndroid_ar());
            activity.startActivity(intent);
        } else {
            intent = new Intent(activity, CatalogDetailsActivity.class);
            intent.putExtra("is_free_book", 1);
            intent.putExtra("book_id", catalogs.get(position).getBook().getId());
            intent.putExtra("ar_nonar", catalogs.get(position).getBook().getAr_nonar());
            intent.putExtra("android_ar", catalogs.get(position).getBook().getAndroid_ar());
            activity.startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        // preventing double clicks, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        int viewId = v.getId();
        switch (viewId) {
            // btnFirst reruns the load; btnSecond opens the Wi‑Fi settings.
            case R.id.btnFirst:
                getFreeBooks();
                break;
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(activity);
                break;
        }
    }
}
