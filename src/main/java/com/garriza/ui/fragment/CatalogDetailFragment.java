/*
 * Shows the catalog entry for one book, with an action button whose label and effect depend on a
 * download state. onViewCreated wires the views and calls getCatalog, which fetches the entry
 * through DataSource. On success the first catalog is rendered by loadData. On failure it falls
 * back to a locally stored book, or else shows an error view with retry and Wi-Fi settings
 * buttons. Clicks become ACTION_* codes sent to the host activity through
 * OnFragmentInteractionListener, and the host drives the download state with setDownloadStatus,
 * refreshDownloadStatus and setProgress.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadHelper.DownloadStatus;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogDetailActivity;
import com.garriza.ui.MainActivity;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class CatalogDetailFragment extends Fragment {
    public static final String TAG = "CatalogDetailFragment";
    public static final String BOOK_ID = "book_id";
    public static final String IS_FREE_BOOK = "is_free_book";

    private long bookId;
    /**
     * A value of 1 marks a free book; any other value is handled as non-free.
     */
    private int isFreeBook;

    private LinearLayout llContent;
    private ImageView ivImage;
    private TextView tvDetail;
    private Button btnActivate;
    private TextView tvActivating, tvPercent;
    private ProgressBar pbHorizontalProgress;

    private ContentLoadingProgressBar contentLoadingProgressBar;
    public MyErrorView myErrorView;

    private Catalog catalog;
    private ArrayList<Catalog> catalogs;

    /**
     * Starts as DEFAULT and changes only through setDownloadStatus; it decides both the button's
     * look and what a click on it dispatches.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;

    /**
     * Action codes passed to the listener together with TAG, so the host can tell which button
     * meaning was chosen.
     */
    public static final int ACTION_ACTIVATE = 0;
    public static final int ACTION_SCAN = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_OPEN_PDF = 3;
    public static final int ACTION_MAIL_ME_PDF = 4;
    public static final int ACTION_OPEN = 5;

    private OnFragmentInteractionListener mListener;

    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds, used to drop
     * rapid repeat clicks.
     */
    private long lastClickTime;

    /**
     * Both values go into the arguments bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static CatalogDetailFragment newInstance(long bookId, int isFreeBook) {
        CatalogDetailFragment fragment = new CatalogDetailFragment();
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putInt(IS_FREE_BOOK, isFreeBook);
        fragment.setArguments(args);
        return fragment;
    }

    public CatalogDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
            isFreeBook = getArguments().getInt(IS_FREE_BOOK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_catalog_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llContent = view.findViewById(R.id.content);
        ivImage = view.findViewById(R.id.ivImage);
        tvDetail = view.findViewById(R.id.tvDetail);
        btnActivate = view.findViewById(R.id.btnActivate);
        // The activate button and the two navigation buttons share one listener, and so share its
        // click debounce.
        btnActivate.setOnClickListener(onClickListener);
        tvActivating = view.findViewById(R.id.tvActivating);
        tvPercent = view.findViewById(R.id.tvPercent);
        pbHorizontalProgress = view.findViewById(R.id.pbProgress);

        view.findViewById(R.id.btnMyBooks).setOnClickListener(onClickListener);
        view.findViewById(R.id.btnMyTags).setOnClickListener(onClickListener);

        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        // The error view must be set up before getCatalog runs, because getCatalog calls
        // myErrorView.hide() straight away.
        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);
        getCatalog(bookId);
    }

    /**
     * Returns early on null. Otherwise it hands the catalog to the host when that is a
     * CatalogDetailActivity, loads the image, fills the detail text and syncs the button with the
     * current download state.
     */
    private void loadData(Catalog catalog) {
        if (catalog == null) {
            return;
        }

        if (getActivity() instanceof CatalogDetailActivity) {
            ((CatalogDetailActivity) getActivity()).setData(catalog);
        }

        loadImage(ivImage, catalog.getImage_url());

        // Puts each book field on its own line in a fixed order: name, grade, publisher, subject,
        // author.
        String detail = String.format("%s\n%s\n%s\n%s\n%s",
                catalog.getBook().getName(), catalog.getBook().getGrade(),
                catalog.getBook().getPublisher(), catalog.getBook().getSubject(),
                catalog.getBook().getAuthor());
        tvDetail.setText(detail);
        refreshDownloadStatus();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Debounce shared by all buttons: clicks at 1000 ms and 1300 ms drop the second, since
            // 300 < 500. Only accepted clicks move lastClickTime forward.
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            switch (v.getId()) {
                case R.id.btnActivate:

                    // DEFAULT and CANCELLED both mean nothing is downloaded yet, so both start
                    // activation.
                    if (downloadStatus == DownloadStatus.DEFAULT ||
                            downloadStatus == DownloadStatus.CANCELLED) {
                        //default state or cancelled state click ->
                        //dispatch activate action
                        onButtonPressed(ACTION_ACTIVATE);
                    } else if (downloadStatus == DownloadStatus.DOWNLOADED) {
                        //downloaded state click ->
                        //dispatch scan action if non free
                        //otherwise dispatch open action
                        if (isFreeBook == 1) {
                            // A downloaded free book opens directly, while a non-free one goes to
                            // scanning instead.
                            onButtonPressed(ACTION_OPEN);
                        } else {
                            onButtonPressed(ACTION_SCAN);
                        }
                    } else if (downloadStatus == DownloadStatus.DOWNLOADING) {
                        //downloading state click -> dispatch cancel action
                        onButtonPressed(ACTION_CANCEL);
                    }
                    break;
                case R.id.btnMyBooks:
                    // Sends a cancel action before leaving. It then finishes this activity and
                    // brings MainActivity to the front with position 3. CLEAR_TOP with SINGLE_TOP
                    // reuses an existing MainActivity instance if one is on the stack.
                    onButtonPressed(ACTION_CANCEL);
                    getActivity().finish();
                    Intent intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                    intent.putExtra("position", 3);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Actions are silently dropped while no listener is attached, that is, before onAttach or
     * after onDetach.
     */
    public void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A host Activity that does not implement the listener fails at attach time with a
            // message naming the host.
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no actions reach the activity after detachment.
        mListener = null;
    }

    /**
     * Only updates views; it must be called after setDownloadStatus for a state change to show.
     * DEFAULT and CANCELLED look identical, the progress views are visible only while DOWNLOADING,
     * and the DOWNLOADED label depends on isFreeBook.
     */
    public void refreshDownloadStatus() {

        switch (downloadStatus) {
            case DEFAULT:
                btnActivate.setText(getResources().getString(R.string.activate));
                btnActivate.setBackgroundResource(R.drawable.btn_activate);
                pbHorizontalProgress.setVisibility(View.INVISIBLE);
                tvActivating.setVisibility(View.INVISIBLE);
                tvPercent.setVisibility(View.INVISIBLE);
                break;
            case DOWNLOADING:
                btnActivate.setText(getResources().getString(R.string.cancel));
                btnActivate.setBackgroundResource(R.drawable.btn_cancel);
                pbHorizontalProgress.setVisibility(View.VISIBLE);
                tvActivating.setVisibility(View.VISIBLE);
                tvPercent.setVisibility(View.VISIBLE);
                break;
            case DOWNLOADED:
                if (isFreeBook == 1) {
                    btnActivate.setText(getResources().getString(R.string.open));
                } else {
                    btnActivate.setText(getResources().getString(R.string.scan));
                }

                btnActivate.setBackgroundResource(R.drawable.btn_scan);
                pbHorizontalProgress.setVisibility(View.INVISIBLE);
                tvActivating.setVisibility(View.INVISIBLE);
                tvPercent.setVisibility(View.INVISIBLE);
                break;
            case CANCELLED:
                btnActivate.setText(getResources().getString(R.string.activate));
                btnActivate.setBackgroundResource(R.drawable.btn_activate);
                pbHorizontalProgress.setVisibility(View.INVISIBLE);
                tvActivating.setVisibility(View.INVISIBLE);
                tvPercent.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * For example, 42 shows "42%" and sets the bar to 42; visibility is left to
     * refreshDownloadStatus.
     */
    public void setProgress(int progress) {
        tvPercent.setText(String.format("%d%%", progress));
        pbHorizontalProgress.setProgress(progress);
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Stores the state only; the button and progress views change when refreshDownloadStatus is
     * next called.
     */
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Built once on first use by loadImage and reused for every later image.
     */
    private DisplayImageOptions options;

    private void loadImage(ImageView imageView, String imageUrl) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub) // resource or drawable
                    .showImageForEmptyUri(R.drawable.ic_stub) // resource or drawable
                    .showImageOnFail(R.drawable.ic_stub) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        // The fade-in runs for 1000 ms only when a bitmap actually loaded; loading, empty-URI and
        // failure cases show the stub drawable instead.
        ImageLoader.getInstance().displayImage(imageUrl,
                imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage != null) {
                            FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                        }
                    }
                });
    }

    private void getCatalog(long bookId) {
        // Resets to the loading state before each request, including retries from the error view.
        llContent.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        myErrorView.hide();

        DataSource dataSource = new DataSource(getActivity());
        // Only the first catalog of a list result is shown. An empty list or a result of any other
        // type leaves the content visible but unfilled.
        dataSource.getCatalog(137, bookId, 0, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // Callbacks can arrive after the fragment is removed; touching views or
                // getActivity() then is skipped.
                if (!isAdded()) {
                    return;
                }
                llContent.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                if (result instanceof ArrayList && ((ArrayList) result).size() > 0) {
                    catalogs = (ArrayList<Catalog>) result;
                    loadData(catalogs.get(0));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Book book = null;
                // A book id of -1 skips the local database lookup, which leads straight to the
                // error view.
                if (bookId != -1L) {
                    book = new DBSource().getBook(getActivity(), bookId);
                }

                if (book != null) {
                    llContent.setVisibility(View.VISIBLE);
                    contentLoadingProgressBar.hide();
                    // The fallback catalog carries only the book, so no image URL is set on it.
                    Catalog catalog = new Catalog();
                    catalog.setBook(book);
                    loadData(catalog);
                } else {
                    contentLoadingProgressBar.hide();
                    myErrorView.show();
                }
            }
        });
    }

    /**
     * Wraps the shared error layout: the first button re-runs getCatalog for the same book id, and
     * the second opens the Wi-Fi settings through MyUtils.
     */
    public class MyErrorView {
        View.OnClickListener errorListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnFirst:
                        getCatalog(bookId);
                        break;
                    case R.id.btnSecond:
                        MyUtils.goToWifiSetting(getActivity());
                        break;
                }
            }
        };
        public View viewError;

        public void setUpErrorView(View rootView) {
            viewError = rootView.findViewById(R.id.error);
            TextView tvErrorMessage = rootView.findViewById(R.id.tvErrorMessage);

            Button btnRetry = rootView.findViewById(R.id.btnFirst);
            // Retry is forced visible, while the second button's visibility is left as the layout
            // defines it.
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.setOnClickListener(errorListener);

            Button btnSettings = rootView.findViewById(R.id.btnSecond);
            btnSettings.setOnClickListener(errorListener);
        }

        public void hide() {
            viewError.setVisibility(View.GONE);
        }

        public void show() {
            viewError.setVisibility(View.VISIBLE);
        }
    }
}
