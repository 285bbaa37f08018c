/*
 * Loads one catalog's details from DataSource as soon as the view is built, then shows its cover,
 * text and metadata cells and drives the single action button from downloadStatus. The host
 * reports download state by calling setDownloadStatus and then refreshDownloadStatus, and feeds
 * progress through setProgress. Button presses go back through onButtonPressed as this fragment's
 * TAG plus an action code. Only a paid book detours through the inherited activation check or
 * login popup. refreshDownloadStatus and setProgress do nothing until onViewCreated has bound the
 * views, so the host may call them early.
 */
package com.garriza.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.downloader.DownloadHelper.DownloadStatus;
import com.garriza.manager.DataSource;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailActivity;
import com.garriza.ui.adapter.CatalogMetaDataAdapter;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The details of a book that is not a gahoot book, the twin of CatalogDetailsGahootFragment: the
 * server's description of it (getCatalogDetail), its metadata cells (CatalogMetaDataAdapter,
 * sized from {@link #display}) and the button that gets, scans or opens it. The host
 * (CatalogDetailActivity or a subclass) gets the catalog through setData and the button's
 * actions through OnFragmentInteractionListener. A paid book (is_paid 2 or 3) takes the gahoot
 * screen's path, whose login popup and activation check this fragment inherits: it needs a
 * logged-in user whose activation the server confirms or whose code it accepts. The book id and
 * the host's listener are the gahoot fragment's, which its onCreate and onAttach set.
 */
public class CatalogDetailsFragment extends CatalogDetailsGahootFragment implements View.OnClickListener {
    /**
     * The name passed to the host's onFragmentInteraction, so the host can tell this fragment's
     * actions from those of other fragments.
     */
    public static final String TAG = "CatalogDetailsFragment";

    private static final String ARG_AR_NONAR = "ar_nonar";

    /**
     * The screen the metadata cells are sized for (CatalogMetaDataAdapter).
     */
    public static Display display;

    /**
     * Shared by every instance. The stub drawable stands in while the cover loads, when the URL is
     * empty and when loading fails. RGB_565 stores two bytes per pixel, half of ARGB_8888, at the
     * cost of transparency.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_stub)
            .showImageOnFail(R.drawable.ic_stub)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The value 2 selects open over scan in both onClick and refreshDownloadStatus. It stays 0
     * when the fragment has no arguments, so a downloaded book is then scanned.
     */
    private int arNonar;
    /**
     * Null until getCatalogDetail succeeds. The activate branch of onClick and searchByMetaData
     * both read it.
     */
    private Catalog catalog;
    /**
     * Starts at DEFAULT, so the button reads "activate" until the host reports another state.
     */
    private DownloadStatus downloadStatus = DownloadStatus.DEFAULT;

    private View content;
    private ImageView ivImage;
    private TextView tvDetail, tvActivating, tvPercent, tvErrorMessage;
    private Button btnActivate;
    private ProgressBar pbProgress;
    private RecyclerView rvCatalogMetaData;
    private ContentLoadingProgressBar clpProgress;
    private View viewError;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * values travel in the arguments Bundle set by newInstance.
     */
    public CatalogDetailsFragment() {
    }

    /**
     * A downloaded book with ar_nonar 2 is opened on its pages; any other is scanned.
     */
    public static CatalogDetailsFragment newInstance(long bookId, int arNonar) {
        CatalogDetailsFragment fragment = new CatalogDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putInt(ARG_AR_NONAR, arNonar);
        // Arguments survive recreation, so onCreate here and in the gahoot fragment read bookId
        // and arNonar back from them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments arNonar keeps its default of 0.
        if (getArguments() != null) {
            arNonar = getArguments().getInt(ARG_AR_NONAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Not the gahoot screen's onViewCreated: its views are not in this layout.
        display = getActivity().getWindowManager().getDefaultDisplay();
        // content and viewError are toggled by getCatalogDetail; only one of them, or the spinner,
        // is meant to show at a time.
        content = view.findViewById(R.id.content);
        ivImage = view.findViewById(R.id.ivImage);
        tvDetail = view.findViewById(R.id.tvDetail);
        btnActivate = view.findViewById(R.id.btnActivate);
        // btnActivate, btnFirst and btnSecond all share this fragment's onClick, which tells them
        // apart by view id.
        btnActivate.setOnClickListener(this);
        tvActivating = view.findViewById(R.id.tvActivating);
        tvPercent = view.findViewById(R.id.tvPercent);
        pbProgress = view.findViewById(R.id.pbProgress);
        rvCatalogMetaData = view.findViewById(R.id.rv_catalog_meta_data);
        // Metadata cells scroll side by side in one horizontal row.
        rvCatalogMetaData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        clpProgress = view.findViewById(R.id.clpProgress);
        viewError = view.findViewById(R.id.error);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        view.findViewById(R.id.btnFirst).setOnClickListener(this);
        view.findViewById(R.id.btnSecond).setOnClickListener(this);
        // Runs last because the callback touches every view bound above.
        getCatalogDetail();
    }

    /**
     * Hides both the content and the error view and shows the spinner, then replaces the spinner
     * with one of the two when the reply arrives. The retry button (btnFirst) calls it again.
     */
    private void getCatalogDetail() {
        content.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        clpProgress.show();
        // bookId is the inherited field filled from the arguments by the gahoot fragment's
        // onCreate.
        new DataSource(getActivity()).getCatalogDetail(137, bookId, 0, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The reply can arrive after the fragment has left its activity. getActivity is
                // then null, and showCatalog would fail on it.
                if (!isAdded()) {
                    return;
                }
                clpProgress.hide();
                // Only the first element of a non-empty list is shown. An empty list, or any other
                // type of result, shows "no books found" instead.
                if (object instanceof ArrayList && ((ArrayList) object).size() > 0) {
                    content.setVisibility(View.VISIBLE);
                    showCatalog((Catalog) ((ArrayList) object).get(0));
                } else {
                    viewError.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText(R.string.no_books_found);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                clpProgress.hide();
                viewError.setVisibility(View.VISIBLE);
                // On failure the retry message shows; btnFirst refetches and btnSecond opens the
                // Wi-Fi settings.
                tvErrorMessage.setText(R.string.retry_message);
            }
        });
    }

    private void showCatalog(final Catalog catalog) {
        this.catalog = catalog;
        // Any other host simply does not receive the catalog.
        if (getActivity() instanceof CatalogDetailActivity) {
            ((CatalogDetailActivity) getActivity()).setData(catalog);
        }
        ImageLoader.getInstance().displayImage(catalog.getImage_url(), ivImage, options);
        if (catalog.getBook() != null) {
            // Shows name, publisher, author and description on four lines. String.format prints a
            // null field as "null".
            tvDetail.setText(String.format("%s\n%s\n%s\n%s", catalog.getBook().getName(), catalog.getBook().getPublisher(),
                    catalog.getBook().getAuthor(), catalog.getBook().getDescription()));
        }
        // Without metadata no adapter is set, so the row stays empty.
        if (catalog.getCatalogMetaDatas() != null && catalog.getCatalogMetaDatas().size() > 0) {
            rvCatalogMetaData.setAdapter(new CatalogMetaDataAdapter(catalog.getCatalogMetaDatas(), getActivity(),
                    new CatalogMetaDataAdapter.OptionClickListener() {
                        @Override
                        public void onOptionSelected(int position) {
                            searchByMetaData(position);
                        }
                    }));
        }
        // The button is drawn only now, since its activate branch in onClick needs catalog.
        refreshDownloadStatus();
    }

    /**
     * The first cell searches the book's class, the second its subject, as on the gahoot
     * details screen.
     */
    private void searchByMetaData(int position) {
        Intent intent = new Intent(getActivity(), CatalogActivity.class);
        intent.putExtra("publisher_id", catalog.getPublisher_id());
        intent.putExtra("search_from", "normal_search");
        // Position 0 with class "5" sends class "5" with search_type 3. Position 1 with subject_id
        // 0, or any other position, returns without starting a search.
        if (position == 0 && catalog.getClass_no() != null && !catalog.getClass_no().isEmpty()) {
            intent.putExtra("class", catalog.getClass_no());
            intent.putExtra("search_type", 3);
        } else if (position == 1 && catalog.getSubject_id() != 0) {
            intent.putExtra("subject", catalog.getSubject());
            intent.putExtra("subject_id", catalog.getSubject_id());
            intent.putExtra("search_type", 4);
        } else {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActivate:
                // CANCELLED is treated like DEFAULT, so a cancelled download can be started again.
                if (downloadStatus == DownloadStatus.DEFAULT || downloadStatus == DownloadStatus.CANCELLED) {
                    // is_paid values 2 and 3 need a logged-in user; any other value goes straight
                    // to the host.
                    if (catalog.getBook().getIs_paid() == 2 || catalog.getBook().getIs_paid() == 3) {
                        if (mySharedPreference.getLoginStatus()) {
                            // The inherited check asks the server about this email's activation of
                            // the book and carries ACTION_ACTIVATE for when it answers.
                            getUserBookActivationStatus(bookId, mySharedPreference.getLoginEmail(), CatalogDetailFragment.ACTION_ACTIVATE);
                        } else {
                            showPopUpForLogin(getActivity(), "You need to login for downloading this book");
                        }
                    } else {
                        onButtonPressed(CatalogDetailFragment.ACTION_ACTIVATE);
                    }
                } else if (downloadStatus == DownloadStatus.DOWNLOADED) {
                    // A downloaded book with arNonar 2 opens on its pages; every other value
                    // scans.
                    onButtonPressed(arNonar == 2 ? CatalogDetailFragment.ACTION_OPEN : CatalogDetailFragment.ACTION_SCAN);
                } else if (downloadStatus == DownloadStatus.DOWNLOADING) {
                    // Any status not handled above does nothing on press.
                    onButtonPressed(CatalogDetailFragment.ACTION_CANCEL);
                }
                break;
            case R.id.btnFirst:
                getCatalogDetail();
                break;
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(getActivity());
                break;
        }
    }

    /**
     * With no listener attached, the action is dropped.
     */
    private void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
    }

    public void refreshDownloadStatus() {
        // Before onViewCreated no views exist, and the call just returns; showCatalog calls it
        // again once they do.
        if (btnActivate == null) {
            return;
        }
        boolean downloading = downloadStatus == DownloadStatus.DOWNLOADING;
        // INVISIBLE rather than GONE keeps the views' space, so the layout does not shift when a
        // download starts or stops.
        pbProgress.setVisibility(downloading ? View.VISIBLE : View.INVISIBLE);
        tvActivating.setVisibility(downloading ? View.VISIBLE : View.INVISIBLE);
        tvPercent.setVisibility(downloading ? View.VISIBLE : View.INVISIBLE);
        switch (downloadStatus) {
            case DOWNLOADING:
                btnActivate.setText(R.string.cancel);
                btnActivate.setBackgroundResource(R.drawable.btn_cancel);
                break;
            case DOWNLOADED:
                btnActivate.setText(arNonar == 2 ? R.string.open : R.string.scan);
                btnActivate.setBackgroundResource(R.drawable.btn_scan);
                break;
            // Covers DEFAULT, CANCELLED and every other status not named above.
            default:
                btnActivate.setText(R.string.activate);
                btnActivate.setBackgroundResource(R.drawable.btn_activate);
                break;
        }
    }

    /**
     * For 42, the bar is set to 42 and the text to "42%". Calls made before the views exist are
     * ignored.
     */
    public void setProgress(int progress) {
        if (pbProgress != null) {
            pbProgress.setProgress(progress);
            tvPercent.setText(progress + "%");
        }
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Changes only the field; the button is not redrawn until refreshDownloadStatus is called.
     */
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
