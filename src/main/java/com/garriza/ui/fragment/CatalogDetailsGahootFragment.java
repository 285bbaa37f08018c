/*
 * Shows the details of one catalog book and drives its activate, download, scan and open button
 * through a set of server checks. newInstance stores the book id and flags as arguments, onCreate
 * reads them back, and onViewCreated binds the views, loads a rewarded ad and fetches the details;
 * a successful fetch stores the book in the static catalog and hands it to loadData, which fills
 * the views and calls refreshDownloadStatus. A tap on btnActivate passes through login,
 * activation-code and publisher download-limit checks, and each path that succeeds ends in
 * onButtonPressed. onButtonPressed may first show the rewarded ad, then reports an action code to
 * the host activity through OnFragmentInteractionListener. The host reports download progress back
 * through setDownloadStatus, setProgress and refreshDownloadStatus, which decide what the next tap
 * does.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CustomProcessBarDialog;
import com.example.commonResources.DataHolder;
import com.example.commonResources.PlayingAudio;
import com.garriza.android.AndroidUtilities;
import com.garriza.downloader.DownloadHelper;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.LoginActivity;
import com.garriza.ui.adapter.CatalogMetaDataGahootAdapter;
import com.garriza.ui.adapter.ScreenShotAdapter;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The View.OnClickListener part serves the cover image, the view-pages button and the get-PDF
 * button, which onViewCreated register with this fragment; the OnInitializedListener part receives
 * the embedded video player that loadData creates when the book has a video link.
 */
public class CatalogDetailsGahootFragment extends Fragment implements View.OnClickListener, YouTubePlayer.OnInitializedListener {


    /**
     * Sent as the first argument of every onFragmentInteraction call, so the host can tell which
     * fragment sent an action.
     */
    public static final String TAG = "CatalogDetailsGahootFragment";
    /**
     * Static, so every instance shares it. It is captured in onCreate and read by the three height
     * helpers, so those helpers work only after onCreate has run.
     */
    public static Display display;
    /**
     * Action codes handed to the host through onFragmentInteraction. Only ACTION_ACTIVATE can be
     * held back by onButtonPressed to show the rewarded ad first; every other code goes straight
     * to the host.
     */
    public static final int ACTION_ACTIVATE = 0;
    public static final int ACTION_SCAN = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_OPEN_PDF = 3;
    public static final int ACTION_MAIL_ME_PDF = 4;
    public static final int ACTION_OPEN = 5;
    /**
     * Argument keys written in newInstance and read back in onCreate, so the values survive the
     * framework recreating the fragment.
     */
    public static final String BOOK_ID = "book_id";
    public static final String IS_FREE_BOOK = "is_free_book";
    public static final String BOOK_UPDATE = "book_update";
    public static final String ANDROID_AR = "android_ar";
    public static final String AR_NONAR = "ar_nonar";
    /**
     * Value of the "search_from" extra on every intent this fragment sends to CatalogActivity.
     */
    private static final String search_from = "normal_search";
    private static final String YT_API_KEY = "";
    public static Toolbar toolbar;
    /**
     * Static, so every instance of this fragment shares it. A successful fetch replaces it before
     * loadData runs. The click handler, refreshDownloadStatus, sendMail and
     * updateBookDownloadingLimit all read the book from here, not from the catalogs list.
     */
    private static Catalog catalog = new Catalog();
    private static LinearLayout llScreenShots, ll_bookCoverAndText;
    private static TextView screenShot_title;
    private static RecyclerView rv_snapshots, rv_catalog_meta_data;
    /**
     * Absolute screenshot URLs that loadData builds from the catalog's screenshot paths and passes
     * to ScreenShotAdapter.
     */
    public String[] compScreenShotUri;
    public MyErrorView myErrorView;
    /**
     * Records the last guide clip that playMyGuideAudio was asked for, including requests that
     * ended without playback.
     */
    public DataHolder.PlayGuideAudio currentPlayAudio = DataHolder.PlayGuideAudio.noAudio;
    /**
     * Holds the login status and email, the ad-enabled flag and the download-limit status that the
     * checks in this fragment read and write.
     */
    MySharedPreference mySharedPreference;
    LinearLayoutManager sp_layoutManager, meta_layoutManager;
    ScreenShotAdapter screenShotAdapter;
    CatalogMetaDataGahootAdapter catalogMetaDataGahootAdapter;
    /**
     * Counts how many times refreshDownloadStatus has drawn the DEFAULT state, so that the "get
     * this book" clip is skipped on the first draw after loading and can play on later returns to
     * DEFAULT.
     */
    int defaultCounter = 0;
    private ImageButton amazonLink, ib_back, playVideo;
    private ImageView banner;
    /**
     * Elapsed-realtime stamp of the last accepted tap, used by the 500 ms debounce in
     * onClickListener.
     */
    private long lastClickTime;
    private RelativeLayout downloding_inProgress;
    private YouTubePlayerSupportFragmentX youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    /**
     * Starts at DEFAULT. It changes only through setDownloadStatus, which the host, loadData and
     * the update popup call. It chooses both what a tap on btnActivate does and how
     * refreshDownloadStatus draws the button.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    /**
     * Read from the BOOK_ID argument. It is the id used for the details fetch, the activation
     * checks and the PDF mail request.
     */
    long bookId;
    private TextView bookInfoTitleText, bookName, publisherName, age, bookDetails, tvActivating, tvPercent, tvShowMessgae;
    private ProgressBar pbHorizontalProgress;
    private Button btnActivate, btnViewOpen, btnGetPDF, btnViewPages;
    private ImageView bookCoverImage;
    private LinearLayout llbook_description, llShowMessage;
    private AlertDialog.Builder builder;
    private String[] screenShotsUri;
    private int isFreeBook;

    private DBAnalyticsEventManager dbAnalyticsEventManager;
    /**
     * Start as the values passed to newInstance. getCatalogDetails overwrites ar_nonar and
     * android_ar with the server's values when book_update is 1, and so does the update popup.
     * book_update 1 makes loadData start an activation at once and keeps the guide audio silent;
     * drawing the DOWNLOADING state sets it back to 0.
     */
    private int ar_nonar, android_ar, book_update;
    /**
     * Filled by loadData only when the book has a non-empty link. The video and store buttons are
     * hidden when their link is missing, so their listeners normally run with a value set.
     */
    private String youtube_url, amazon_url, url;
    /**
     * Image options for the cover and the banner. Each is built on first use and reused for the
     * rest of this instance's life.
     */
    private DisplayImageOptions option1, option2;
    private Book book;
    /**
     * The whole list from the last successful fetch. Index 0 is the entry shown; the update popup
     * reads it again to recompute ar_nonar.
     */
    private ArrayList<Catalog> catalogs;
    /**
     * Set to the host activity in onAttach and cleared in onDetach. Actions sent while it is null
     * are dropped without notice.
     */
    OnFragmentInteractionListener mListener;
    /**
     * Shared by btnActivate, btnViewOpen and btnCross. The activate branch picks its next step
     * from downloadStatus, the book's is_paid value, the login state and the ar_nonar and
     * android_ar pair.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps closer than 500 ms apart are ignored, and the stamp is not moved for an ignored
            // tap. Example: taps at 1000, 1300 and 1600 ms elapsed; the one at 1300 is dropped
            // (300 < 500) and the one at 1600 is accepted (600 from 1000).
            if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            switch (v.getId()) {
                case R.id.btnActivate:
                    // Nothing is downloaded yet in these two states, so the tap starts an
                    // activation.
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        // is_paid 2 or 3 needs a logged-in user and a server-side activation
                        // check. Any other value goes straight to the publisher's download-limit
                        // check.
                        if (catalog.getBook().getIs_paid() == 2 || catalog.getBook().getIs_paid() == 3) {
                            if (mySharedPreference.getLoginStatus()) {
                                // On status "1" this continues to
                                // onButtonPressed(ACTION_ACTIVATE). On status "0" it asks for an
                                // activation code first.
                                getUserBookActivationStatus(bookId, mySharedPreference.getLoginEmail(), ACTION_ACTIVATE);
                            } else {
                                showPopUpForLogin(getActivity(), "You need to login for downloading this book");
                            }
                        } else {
                            getBookDownloadingLimitStatus(catalog.getBook().getPublisherId());
                        }
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
                        if (catalog.getBook().getIs_paid() == 2 || catalog.getBook().getIs_paid() == 3) {
                            if (mySharedPreference.getLoginStatus()) {

                                if (ar_nonar == 2) {
                                    if (android_ar == 1) {
                                        showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                                    } else {

                                        getUserBookActivationStatus(bookId, mySharedPreference.getLoginEmail(), ACTION_OPEN);
                                    }
                                } else {
                                    if (android_ar == 0) {
                                        showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                                    } else {

                                        getUserBookActivationStatus(bookId, mySharedPreference.getLoginEmail(), ACTION_SCAN);
                                    }

                                }
                            } else {
                                showPopUpForLogin(getActivity(), "You need to login for downloading this book");
                            }

                        } else {
                            if (ar_nonar == 2) {
                                if (android_ar == 1) {
                                    showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                                } else {

                                    onButtonPressed(ACTION_OPEN);
                                }
                            } else {
                                if (android_ar == 0) {

                                    showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                                } else {
                                    onButtonPressed(ACTION_SCAN);
                                }
                            }
                        }

                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                        onButtonPressed(ACTION_CANCEL);
                    }
                    break;
                // The open and cross buttons skip the status and login checks and report their
                // action directly.
                case R.id.btn_View_Open:
                    onButtonPressed(ACTION_OPEN);
                    break;
                case R.id.btn_cross:
                    onButtonPressed(ACTION_CANCEL);
                    break;
            }
        }
    };

    /**
     * The framework recreates fragments through this no-argument constructor, so every value the
     * fragment needs has to travel in the arguments that newInstance sets.
     */
    public CatalogDetailsGahootFragment() {}

    /**
     * Packs the book id and the four flags into the argument Bundle that onCreate reads.
     */
    public static CatalogDetailsGahootFragment newInstance(long bookId, int is_free_book, int ar_nonar, int android_ar, int bookupdate) {
        CatalogDetailsGahootFragment fragment = new CatalogDetailsGahootFragment();
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putInt(IS_FREE_BOOK, is_free_book);
        args.putInt(AR_NONAR, ar_nonar);
        args.putInt(ANDROID_AR, android_ar);
        args.putInt(BOOK_UPDATE, bookupdate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getContext());
        // With no arguments, bookId and the flags keep their default of 0.
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
            isFreeBook = getArguments().getInt(IS_FREE_BOOK);
            ar_nonar = getArguments().getInt(AR_NONAR);
            android_ar = getArguments().getInt(ANDROID_AR);
            book_update = getArguments().getInt(BOOK_UPDATE);
        }
        // Captured once here for the height helpers. It needs the fragment to be attached to an
        // activity at this point.
        display = ((Activity) getActivity()).getWindowManager().getDefaultDisplay();

        mySharedPreference = new MySharedPreference(getContext());
        // Clears any stored limit status each time the fragment is created, so
        // updateBookDownloadingLimit contacts the server only after getBookDownloadingLimitStatus
        // has stored 2 during this instance's life.
        mySharedPreference.setBookDownloadinfLimitStatus(0);

        // Builder kept for the permission prompt in callToPublisher. Each prompt adds its message
        // and buttons to this same builder.
        builder = new AlertDialog.Builder(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; onViewCreated binds the views and starts loading.
        return inflater.inflate(R.layout.fragment_gahoot_catalog_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content root stays hidden until the details arrive.
        llContent = (RelativeLayout) view.findViewById(R.id.content);
        ll_bookCoverAndText = (LinearLayout) view.findViewById(R.id.ll_bookCoverAndText);
        llbook_description = (LinearLayout) view.findViewById(R.id.llbook_description);
        llScreenShots = (LinearLayout) view.findViewById(R.id.llScreenShots);

        // One third of the display height. Example: a display 1920 px high gives a minimum height
        // of 640 px for the cover-and-text block.
        int height = getLl_bookCoverandText();
        ll_bookCoverAndText.setMinimumHeight(height);

        // Button to Activate the Book
        btnActivate = (Button) view.findViewById(R.id.btnActivate);

        //textview to show the message after downlading the book
        tvShowMessgae = (TextView) view.findViewById(R.id.tv_Show_Messgae);
        tvShowMessgae.setVisibility(View.GONE);

        //Linear layout to show the message after downlading the book
        llShowMessage = (LinearLayout) view.findViewById(R.id.ll_Show_Message);
        llShowMessage.setVisibility(View.GONE);

        // View open the pdf after downloading the book
        btnViewOpen = (Button) view.findViewById(R.id.btn_View_Open);
        btnActivate.setOnClickListener(onClickListener);
        btnViewOpen.setOnClickListener(onClickListener);
        btnViewOpen.setVisibility(View.GONE);


        downloding_inProgress = (RelativeLayout) view.findViewById(R.id.downloding_inProgress);

        //textview to show the activating text while downlading the book
        tvActivating = (TextView) view.findViewById(R.id.tvActivating);

        //textview to show the percentage of the book while downlading the book
        tvPercent = (TextView) view.findViewById(R.id.tvPercent);

        //progress bar for showing the percentage of the book while downlading the book
        pbHorizontalProgress = (ProgressBar) view.findViewById(R.id.pbProgress);

        //to show the cross button while downloading the book
        ImageButton btnCross = (ImageButton) view.findViewById(R.id.btn_cross);
        btnCross.setOnClickListener(onClickListener);

        //to show the screen text
        screenShot_title = (TextView) view.findViewById(R.id.screenShot_title);

        // Spinner shown by getCatalogDetails while the request runs.
        contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);


        // Must be set up before getCatalogDetails runs below, because that call hides the error
        // view at once.
        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);


        bookDetails = (TextView) view.findViewById(R.id.bookDetail);
        bookName = (TextView) view.findViewById(R.id.tv_bookName);
        publisherName = (TextView) view.findViewById(R.id.tv_publisher_name);
        age = (TextView) view.findViewById(R.id.tv_age);
        // The view-pages button, the get-PDF button and the cover image report to this fragment's
        // own onClick, not to onClickListener.
        btnViewPages=(Button)view.findViewById(R.id.btn_ViewPages);
        btnGetPDF=(Button)view.findViewById(R.id.btn_Get_PDF);
        btnViewPages.setOnClickListener(this);
        btnGetPDF.setOnClickListener(this);

        bookCoverImage = (ImageView) view.findViewById(R.id.iv_BookImage);
        bookCoverImage.setOnClickListener(this);
        amazonLink = (ImageButton) view.findViewById(R.id.btn_amazon);
        playVideo = (ImageButton) view.findViewById(R.id.btn_youtube_video);
        banner = (ImageView) view.findViewById(R.id.banner);
        bookInfoTitleText = (TextView) view.findViewById(R.id.bookInfoTitleText);

        rv_snapshots = (RecyclerView) view.findViewById(R.id.snapshots);
        rv_catalog_meta_data = (RecyclerView) view.findViewById(R.id.rv_catalog_meta_data);

        // The metadata row gets a quarter of the display height and the screenshot row half of it.
        // Example: 1920 px gives 480 px and 960 px.
        int cvHeight = getCvHeightAsPerScreenResolution();
        rv_catalog_meta_data.setMinimumHeight(cvHeight);
        rv_catalog_meta_data.setItemAnimator(new DefaultItemAnimator());
        meta_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        sp_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_snapshots.setLayoutManager(sp_layoutManager);
        int rvHeight = getRvHeightAsPerScreenResolution();
        rv_snapshots.setMinimumHeight(rvHeight);
        rv_catalog_meta_data.setLayoutManager(meta_layoutManager);

        // Back finishes the whole host activity, not just this fragment.
        ib_back = (ImageButton) view.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The ad starts loading before the details are fetched so it may be ready when activation
        // is tapped. onButtonPressed offers the ad only once mRewardedAd is set.
        loadAds();
        // Hides the content and shows the spinner until the server answers.
        getCatalogDetails(bookId);


    }

    /**
     * Fills the screen from one fetched catalog and passes it to the host. It is called only after
     * a successful fetch, with catalog already set to the same object, so the catalog.getBook()
     * calls inside read the same book as catalogDetails.
     */
    private void loadData(final Catalog catalogDetails) {

        if (catalogDetails == null) {
            return;
        }
        if (getActivity() instanceof CatalogDetailsGahootActivity) {
            ((CatalogDetailsGahootActivity) getActivity()).setData(catalogDetails);
        }
        // During a book update the progress is reset to 0, the status goes back to DEFAULT and the
        // same checks as a tap on an undownloaded book run at once.
        if(book_update==1){
            setProgress(0);
            setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            if (catalog.getBook().getIs_paid() == 2 || catalog.getBook().getIs_paid() == 3) {
                if (mySharedPreference.getLoginStatus()) {
                    getUserBookActivationStatus(bookId, mySharedPreference.getLoginEmail(), ACTION_ACTIVATE);
                } else {
                    showPopUpForLogin(getActivity(), "You need to login for downloading this book");
                }
            } else {
                getBookDownloadingLimitStatus(catalog.getBook().getPublisherId());
            }

        }

        ib_back.setVisibility(View.VISIBLE);

        if (catalogDetails.getBook() != null) {
            // Missing or empty texts hide their view. INVISIBLE keeps the space in the layout; the
            // age line uses GONE and frees its space.
            if (catalogDetails.getBook().getName() != null && !catalogDetails.getBook().getName().equals(""))
                bookName.setText(catalogDetails.getBook().getName());
            else {
                bookName.setVisibility(View.INVISIBLE);
            }
            if (catalogDetails.getBook().getPublisher_Name() != null && !catalogDetails.getBook().getPublisher_Name().equals(""))
                publisherName.setText(catalogDetails.getBook().getPublisher_Name());
            else {
                publisherName.setVisibility(View.INVISIBLE);
            }
            if (catalogDetails.getBook().getAge() != null && !catalogDetails.getBook().getAge().equals("")) {
                // The label from the string resource is wrapped in bold tags and the age follows
                // after a space, so Html.fromHtml shows the label bold and the age plain.
                String ageDetails="<b>"+getActivity().getResources().getString(R.string.catalog_details_age)+"</b> "+catalogDetails.getBook().getAge();
                age.setText(Html.fromHtml(ageDetails));
            }else {
                age.setVisibility(View.GONE);
            }

            if (catalogDetails.getBook().getName() != null && !catalogDetails.getBook().getName().equals(""))
                bookInfoTitleText.setText(catalogDetails.getBook().getName());

            else {
                bookInfoTitleText.setVisibility(View.INVISIBLE);
            }

            if (catalogDetails.getBook().getDescription() != null && !catalogDetails.getBook().getDescription().equals(""))
                bookDetails.setText(catalogDetails.getBook().getDescription());

            else {
                bookDetails.setVisibility(View.INVISIBLE);

                llbook_description.setVisibility(View.INVISIBLE);
            }

            if (catalogDetails.getBook().getAmazon_link() != null && !catalogDetails.getBook().getAmazon_link().equals("")) {
                amazon_url = catalogDetails.getBook().getAmazon_link();
                amazonLink.setVisibility(View.VISIBLE);
            } else {
                amazonLink.setVisibility(View.INVISIBLE);
            }

            // A non-empty video link puts a new player fragment into frameLayout and initializes
            // it; onInitializationSuccess then loads the video. Without a link the play button
            // stays hidden.
            if (catalogDetails.getBook().getYoutube_link() != null && !catalogDetails.getBook().getYoutube_link().equals("")) {
                youtube_url = catalogDetails.getBook().getYoutube_link();
                youTubePlayerFragment = YouTubePlayerSupportFragmentX.newInstance();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frameLayout, youTubePlayerFragment);
                transaction.commit();
                youTubePlayerFragment.initialize(YT_API_KEY, this);
            } else {
                playVideo.setVisibility(View.INVISIBLE);
            }


            // Both images go through Universal Image Loader with placeholder drawables for
            // loading, empty and failed images.
            loadBannerImage(banner, catalogDetails.getBook().getBanner());
            loadImage(bookCoverImage, catalogDetails.getImage_url());

            // Opens the stored link in whatever app handles ACTION_VIEW for it.
            playVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtube_url));
                    startActivity(intent);
                }
            });

            amazonLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(amazon_url));
                    startActivity(intent);
                }
            });

            // getScreenShots() must not return null here. Entries containing "http" anywhere are
            // kept as they are; the rest get the server base URL plus "rebookPortal/" in front.
            // Example: "img/p1.png" becomes the base URL followed by "rebookPortal/img/p1.png".
            if (catalogDetails.getScreenShots().length != 0) {
                screenShotsUri = catalogDetails.getScreenShots();
                compScreenShotUri = new String[screenShotsUri.length];
                for (int i = 0; i < screenShotsUri.length; i++) {
                    if (screenShotsUri[i].contains("http")) {
                        compScreenShotUri[i] = screenShotsUri[i];
                    } else {
                        compScreenShotUri[i] = com.garriza.manager.ServerSettings.getBaseUrl() + "rebookPortal/" + screenShotsUri[i];
                    }
                }
                showScreenShorts(compScreenShotUri);
            } else {
                // No screenshots: the row, its title and its list are all removed from the layout.
                llScreenShots.setVisibility(View.GONE);
                screenShot_title.setVisibility(View.GONE);
                rv_snapshots.setVisibility(View.GONE);

            }

        }
        // Runs even when the catalog has no book, so the metadata row is filled either way.
        showMetaData(catalogDetails);

        // Draws the button for the current download status now that catalog holds the fetched
        // book.
        refreshDownloadStatus();
    }

    /**
     * Taps on metadata items open CatalogActivity with a search, based on how many items there
     * are. With 4 items, position 0 searches by class and position 1 by subject. With 3 items,
     * position 0 searches by class if one is set, otherwise by subject. Other sizes and positions
     * do nothing.
     */
    private void showMetaData(final Catalog catalogDetails) {
        catalogMetaDataGahootAdapter = new CatalogMetaDataGahootAdapter(catalogDetails.getCatalogMetaDatas(),
                getActivity(), new CatalogMetaDataGahootAdapter.OptionClickListener() {
            @Override
            public void onOptionSelected(int positon) {
                if (catalogDetails.getCatalogMetaDatas().size() != 4) {
                }
                if (catalogDetails.getCatalogMetaDatas().size() == 4) {
                    if (positon == 0) {
                        if (catalogDetails.getClass_no() != null && !catalogDetails.getClass_no().isEmpty()) {
                            Intent intent1 = new Intent(getActivity(), CatalogActivity.class);
                            intent1.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent1.putExtra("class", catalogDetails.getClass_no());
                            // search_type 3 means a class search. This intent has no
                            // FLAG_ACTIVITY_NEW_TASK, while the subject search intents set it.
                            intent1.putExtra("search_type", 3);

                            intent1.putExtra("search_from", search_from);
                            getActivity().startActivity(intent1);
                        }
                    } else if (positon == 1) {
                        if (catalogDetails.getSubject_id() != 0) {
                            Intent intent1 = new Intent(getActivity(), CatalogActivity.class);
                            intent1.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent1.putExtra("subject", catalogDetails.getSubject());
                            intent1.putExtra("subject_id", catalogDetails.getSubject_id());
                            intent1.putExtra("search_type", 4);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("search_from", search_from);
                            getActivity().startActivity(intent1);
                        }

                    }
                }
                // Example: 3 items, an empty class and subject_id 7 lead to a subject search with
                // search_type 4.
                if (catalogDetails.getCatalogMetaDatas().size() == 3) {
                    if (positon == 0) {
                        if (catalogDetails.getClass_no() != null && !catalogDetails.getClass_no().isEmpty()) {
                            Intent intent1 = new Intent(getActivity(), CatalogActivity.class);
                            intent1.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent1.putExtra("class", catalogDetails.getClass_no());
                            intent1.putExtra("search_type", 3);

                            intent1.putExtra("search_from", search_from);
                            getActivity().startActivity(intent1);
                        } else if (catalogDetails.getSubject_id() != 0) {
                            Intent intent1 = new Intent(getActivity(), CatalogActivity.class);
                            intent1.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent1.putExtra("subject", catalogDetails.getSubject());
                            intent1.putExtra("subject_id", catalogDetails.getSubject_id());
                            intent1.putExtra("search_type", 4);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("search_from", search_from);
                            getActivity().startActivity(intent1);
                        }
                    }
                }
            }
        });
        rv_catalog_meta_data.setAdapter(catalogMetaDataGahootAdapter);
    }

    /**
     * A new adapter replaces the previous one on every call.
     */
    private void showScreenShorts(String[] screenShotsUrl) {
        screenShotAdapter = new ScreenShotAdapter(screenShotsUrl, getActivity());
        rv_snapshots.setAdapter(screenShotAdapter);
    }

    /**
     * When ads are enabled and one is loaded, ACTION_ACTIVATE is held back behind the ad popup and
     * reaches the host later, from onAdDismissedFullScreenContent. Every other action, and
     * ACTION_ACTIVATE without a ready ad, goes to the host at once.
     */
    private void onButtonPressed(int actionType) {

        if (actionType == ACTION_ACTIVATE) {
            if (mySharedPreference.getValidAdMobStatus() == 1 && mRewardedAd != null) {
                showPopUpForAd("Watch a Video to Download this Book!");
            } else {
                if (mListener != null) {
                    mListener.onFragmentInteraction(TAG, actionType);
                }
            }
        } else {
            if (mListener != null) {
                mListener.onFragmentInteraction(TAG, actionType);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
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
        // After detach no action reaches the old host.
        mListener = null;
    }


    /**
     * Draws the button, the progress views and the messages for downloadStatus. Any exception,
     * such as one from views that are not bound yet or from a detached fragment, is caught and
     * dropped, and the views stay as they were.
     */
    public void refreshDownloadStatus() {
        try {
            switch (downloadStatus) {
                case DEFAULT:
                    // A coming-soon book shows its label on a plain colour. The normal branch
                    // replaces that colour with the activate drawable further down.
                    if (catalog.getBook().isCommingSoon()) {
                        btnActivate.setVisibility(View.VISIBLE);
                        btnActivate.setText(getActivity().getResources().getString(R.string.comingsoon));
                        btnActivate.setBackgroundColor(getResources().getColor(R.color.commingSoonColor));
                    } else {
                        btnActivate.setVisibility(View.VISIBLE);
                        btnActivate.setBackgroundColor(getResources().getColor(R.color.commingSoonColor));
                        btnActivate.setText(getActivity().getResources().getString(R.string.activate));
                        // The guide clip plays only from the second DEFAULT draw onward and never
                        // while a book update is running.
                        if (defaultCounter > 0) {
                            if (book_update != 1) {
                                playMyGuideAudio(DataHolder.PlayGuideAudio.playGetThisBookAudio);
                            }
                        }
                        btnActivate.setBackgroundResource(R.drawable.btn_activate);
                    }

                    pbHorizontalProgress.setVisibility(View.INVISIBLE);
                    downloding_inProgress.setVisibility(View.GONE);
                    tvActivating.setVisibility(View.INVISIBLE);
                    tvPercent.setVisibility(View.INVISIBLE);
                    // The counter grows on every DEFAULT draw, coming-soon books included.
                    defaultCounter++;
                    break;
                case DOWNLOADING:
                    btnActivate.setVisibility(View.GONE);
                    downloding_inProgress.setVisibility(View.VISIBLE);
                    pbHorizontalProgress.setVisibility(View.VISIBLE);
                    tvActivating.setVisibility(View.VISIBLE);
                    tvPercent.setVisibility(View.VISIBLE);
                    // Clearing book_update here lets later DEFAULT and DOWNLOADED draws play their
                    // guide clips again.
                    book_update=0;

                    break;
                case DOWNLOADED:
                    tvShowMessgae.setVisibility(View.GONE);
                    llShowMessage.setVisibility(View.GONE);
                    // ar_nonar 2 labels the button "play". 3 labels it "scan" and shows the open
                    // button when is_page_download is 1. Any other value labels it "scan" and
                    // plays the scan guide unless an update is running.
                    if (ar_nonar == 2) {

                        btnActivate.setText(getActivity().getResources().getString(R.string.play));
                    } else if (ar_nonar == 3) {
                        if (catalog.getBook().getIs_page_download() == 1) {
                            btnViewOpen.setVisibility(View.VISIBLE);
                            btnActivate.setText(getActivity().getResources().getString(R.string.scan));
                        } else {
                            btnViewOpen.setVisibility(View.GONE);
                            btnActivate.setText(getActivity().getResources().getString(R.string.scan));
                        }


                    } else {
                        btnActivate.setText(getActivity().getResources().getString(R.string.scan));
                        if (book_update !=1) {
                            playMyGuideAudio(DataHolder.PlayGuideAudio.playScanAudio);
                        }
                    }
                    btnActivate.setBackgroundResource(R.drawable.btn_scan);

                    downloding_inProgress.setVisibility(View.GONE);
                    btnActivate.setVisibility(View.VISIBLE);
                    break;
                case CANCELLED:
                    btnActivate.setVisibility(View.VISIBLE);
                    btnActivate.setText(getActivity().getResources().getString(R.string.activate));
                    btnActivate.setBackgroundResource(R.drawable.btn_activate);
                    downloding_inProgress.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The host calls this while downloading. Example: 42 shows "42%" and moves the bar to 42.
     */
    public void setProgress(int progress) {
        tvPercent.setText(String.format("%d%%", progress));
        pbHorizontalProgress.setProgress(progress);
    }

    /**
     * Lets the host read the current status, for example to tell a cancel from a new start.
     */
    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Only stores the status. refreshDownloadStatus has to be called afterwards for the screen to
     * change.
     */
    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * The options are built on the first call only. Every failure path shows the cover stub. The
     * 1000 ms fade-in runs only when a bitmap actually loaded.
     */
    private void loadImage(final ImageView target, String url) {
        if (option1 == null) {
            option1 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_cover_stub)
                    .showImageForEmptyUri(R.drawable.ic_cover_stub)
                    .showImageOnFail(R.drawable.ic_cover_stub)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, target, option1, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                }
            }
        });
    }

    /**
     * Same as loadImage, but with the banner drawable as its placeholder and a separately cached
     * option set.
     */
    private void loadBannerImage(final ImageView target, String url) {
        if (option2 == null) {
            option2 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.banner)
                    .showImageForEmptyUri(R.drawable.banner)
                    .showImageOnFail(R.drawable.banner)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, target, option2, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                }
            }
        });
    }


    /**
     * Hides the content, banner and play button, shows the spinner and asks DataSource for the
     * catalog of bookid. The error view's retry button calls this method again.
     */
    private void getCatalogDetails(final long bookid) {

        llContent.setVisibility(View.GONE);
        banner.setVisibility(View.GONE);
        playVideo.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        myErrorView.hide();
        new DataSource(getActivity()).getCatalogDetail(137, bookid, 0, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // A response that arrives after the fragment is removed is ignored, so no views of
                // a dead fragment are touched.
                if (!isAdded()) {
                    return;
                }
                llContent.setVisibility(View.VISIBLE);
                banner.setVisibility(View.VISIBLE);
                playVideo.setVisibility(View.VISIBLE);

                contentLoadingProgressBar.hide();

                if (response instanceof ArrayList && ((ArrayList) response).size() > 0) {
                    // An empty list, like a response that is not an ArrayList, leaves the spinner
                    // hidden and the content shown but unfilled.
                    catalogs = (ArrayList<Catalog>) response;
                    // book_update 0: the book's ar_nonar comes from the arguments (android_ar 1
                    // gives 1, else argument ar_nonar 3 gives 3, else 2), and the fragment fields
                    // stay as they were. Otherwise the server's values decide and overwrite the
                    // fields. Example: server android_ar 0 and ar_nonar 3 set both the book and
                    // the field to 3.
                    if(book_update==0) {
                        if (android_ar == 1) {
                            catalogs.get(0).getBook().setAr_nonar(1);
                        } else if (ar_nonar == 3) {
                            catalogs.get(0).getBook().setAr_nonar(3);
                        } else {
                            catalogs.get(0).getBook().setAr_nonar(2);
                        }
                    }else {

                        android_ar = catalogs.get(0).getBook().getAndroid_ar();

                        if (catalogs.get(0).getBook().getAndroid_ar() == 1) {
                            catalogs.get(0).getBook().setAr_nonar(1);
                            ar_nonar =1;
                        } else if (catalogs.get(0).getBook().getAr_nonar() ==3) {
                            catalogs.get(0).getBook().setAr_nonar(3);
                            ar_nonar =3;
                        } else {
                            catalogs.get(0).getBook().setAr_nonar(2);
                            ar_nonar =2;
                        }
                    }
                    // Set before loadData because loadData and refreshDownloadStatus read catalog,
                    // not their argument.
                    catalog = catalogs.get(0);
                    loadData(catalogs.get(0));
                }
            }

            // On failure the content stays hidden and the error view offers a retry or the Wi-Fi
            // settings.
            @Override
            public void onFailure(Throwable error) {
                banner.setVisibility(View.INVISIBLE);
                playVideo.setVisibility(View.INVISIBLE);
                contentLoadingProgressBar.hide();
                myErrorView.show();
            }
        });
    }

    /**
     * Display.getSize fills the point in pixels. Example: a height of 2400 px gives 1200 px here.
     */
    public int getRvHeightAsPerScreenResolution() {
        int rvHeight;
        Point point = new Point();
        Display display = this.display;
        display.getSize(point);
        rvHeight = point.y / 2;
        return rvHeight;
    }

    public int getCvHeightAsPerScreenResolution() {

        int cvHeight;
        Point point = new Point();
        Display display = this.display;
        display.getSize(point);
        cvHeight = point.y / 4;
        return cvHeight;
    }

    private int getLl_bookCoverandText() {
        int height;
        Point point = new Point();
        Display display = this.display;
        display.getSize(point);
        height = point.y / 3;
        return height;
    }

    /**
     * Only the "get this book" and scan guides map to asset clips; any other value returns without
     * playing. Playback is skipped while CatalogDetailsGahootActivity.isGoogleAddShowing is true.
     * Any exception is printed and the request is dropped.
     */
    private void playMyGuideAudio(DataHolder.PlayGuideAudio playGuideAudio) {
        currentPlayAudio = playGuideAudio;
        try {
            AssetFileDescriptor afd = null;
            switch (playGuideAudio) {
                case playGetThisBookAudio:
                    afd = getActivity().getAssets().openFd("12.mp3");
                    break;
                case playScanAudio:
                    afd = getActivity().getAssets().openFd("16.mp3");
                    break;
                default:
                    return;
            }
            if (afd != null && !CatalogDetailsGahootActivity.isGoogleAddShowing) {
                PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
            if (afd != null) {
                // The descriptor is closed as soon as playMediaPlayer returns, whether or not
                // playback started.
                afd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player so a guide clip stops when the screen leaves the foreground.
        PlayingAudio.getInstance().pauseMediaPlayer();

    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        this.youTubePlayer = youTubePlayer;
        if (youtube_url != null) {
            youTubePlayer.loadVideo(videoIdOf(youtube_url));
        }


    }

    /**
     * Takes the "v" query parameter, falling back to the last path segment. Example: a link whose
     * query holds v=abc123 gives "abc123"; a link without v whose path ends in /abc123 also gives
     * "abc123".
     */
    private String videoIdOf(String link) {
        Uri uri = Uri.parse(link);
        String id = uri.getQueryParameter("v");
        return id != null ? id : uri.getLastPathSegment();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Toast.makeText(getActivity(), "Youtube Failed!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_Get_PDF:
                showPopUpForGetPDF(getActivity(),"Send Book PDF to");
                break;
        }
    }


    /**
     * Inner helper around the error layout. Its first button retries the details fetch and its
     * second opens the Wi-Fi settings through MyUtils.
     */
    public class MyErrorView {

        public View viewError;

        View.OnClickListener errorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.btnFirst) {
                    getCatalogDetails(bookId);

                } else if (i == R.id.btnSecond) {
                    MyUtils.goToWifiSetting(getActivity());

                }
            }
        };

        /**
         * Has to run before hide or show, because viewError is null until this call.
         */
        public void setUpErrorView(View view) {
            viewError = view.findViewById(R.id.error);
            TextView textView = (TextView) view.findViewById(R.id.tvErrorMessage);
            Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
            btnFirst.setVisibility(View.VISIBLE);
            btnFirst.setOnClickListener(errorListener);
            Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
            btnSecond.setOnClickListener(errorListener);

        }

        public void hide() {
            viewError.setVisibility(View.GONE);
        }

        public void show() {
            viewError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:

                if (resultCode == getActivity().RESULT_OK) {
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        onButtonPressed(ACTION_ACTIVATE);
                    }

                }
                break;
        }
    }

    /**
     * Status "1" continues with onButtonPressed(ACTION_ACTIVATE). Status "0" reopens the code
     * popup with the server's message. Any other status, a parse error or a null body falls
     * through to onFailure(null), whose toast depends on whether a connection is available.
     */
    private void verificationBookScratchCard(long bookId, String email, String code, final int actionTye, String mobile) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Verifying please wait...");
        pd.show();

        new DataSource(getActivity()).verificationBookScratchCard(bookId, email, code, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                pd.dismiss();
                if (jsonObject != null) {
                    try {
                        String status = isValid(jsonObject, "status") ? jsonObject.getString("status") : "";
                        String message = isValid(jsonObject, "message") ? jsonObject.getString("message") : "";
                        if (status.equals("1")) {
                            CatalogDetailsGahootFragment.this.onButtonPressed(ACTION_ACTIVATE);

                        } else if (status.equals("0")) {
                            CatalogDetailsGahootFragment.this.showPopUpBookScratch(getActivity(), false, message, actionTye);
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
                pd.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * True only when the key exists and is not JSON null. Example: {"status":null} gives false, so
     * the caller falls back to "".
     */
    public static boolean isValid(JSONObject jsonObject, String paramName) throws JSONException {
        return jsonObject != null && paramName != null && jsonObject.has(paramName) && !jsonObject.isNull(paramName);
    }

    /**
     * isHideResponse true hides the message line for a first prompt; false shows the server's
     * rejection text. The dialog cannot be cancelled by touch; only the close or verify button
     * dismisses it. Verify needs a non-blank trimmed code and passes action_type on, so a valid
     * code resumes the action that asked for it.
     */
    public void showPopUpBookScratch(Context context, boolean isHideResponse, String response, int action_type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.pop_up_book_scratch_code, null);
        LinearLayout ll_Scratch_Code;
        EditText et_Scratch_Card_Code;
        ImageView imv_close;
        Button btn_Verify;
        TextView tv_Response;
        ll_Scratch_Code = (LinearLayout) dialogView.findViewById(R.id.ll_Scratch_Code);
        et_Scratch_Card_Code = (EditText) dialogView.findViewById(R.id.et_Scratch_Card_Code);
        imv_close = (ImageView) dialogView.findViewById(R.id.imv_close);
        btn_Verify = (Button) dialogView.findViewById(R.id.btn_Verify);
        tv_Response = (TextView) dialogView.findViewById(R.id.tv_Response);
        if (isHideResponse) {
            tv_Response.setVisibility(View.GONE);
            tv_Response.setText("");
        } else {
            tv_Response.setVisibility(View.VISIBLE);
            tv_Response.setText(response);
        }
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        et_Scratch_Card_Code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears the "required!" error that verify set.
                et_Scratch_Card_Code.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_Verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_Scratch_Card_Code.getText().toString().trim().equals("")) {
                    et_Scratch_Card_Code.setError("required!");
                } else {
                    dialog.dismiss();
                    verificationBookActivationCode(bookId, mySharedPreference.getLoginEmail(), et_Scratch_Card_Code.getText().toString().trim(), action_type);
                }
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * contact_num and email_id must not be null, because equals is called on them;
     * getBookDownloadingLimitStatus turns missing values into "". An empty value hides its button,
     * and its label then reads just "Phone:- " or "Email:- ".
     */
    public void showPopUpBookDownloadinLimit(Context context, String message, final String contact_num, final String email_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_pop_up_book_downloading_limit, null);
        ImageView imv_close = (ImageView) dialogView.findViewById(R.id.imv_close);
        final Button btn_Call = (Button) dialogView.findViewById(R.id.btn_Call);
        final Button btn_Mail = (Button) dialogView.findViewById(R.id.btn_Mail);
        TextView tv_Message = (TextView) dialogView.findViewById(R.id.tv_Message);
        TextView tv_Publisher_Details = (TextView) dialogView.findViewById(R.id.tv_Publisher_Details);
        final TextView tv_Publisher_Email_Id = (TextView) dialogView.findViewById(R.id.tv_Publisher_Email_Id);
        final TextView tv_Publisher_Contact_No = (TextView) dialogView.findViewById(R.id.tv_Publisher_Contact_No);

        if (contact_num.equals("")) {
            btn_Call.setVisibility(View.GONE);
            tv_Publisher_Contact_No.setText("Phone:- ");
        }

        if (email_id.equals("")) {
            btn_Mail.setVisibility(View.GONE);
            tv_Publisher_Email_Id.setText("Email:- ");
        }
        tv_Message.setText(message);
        tv_Publisher_Details.setText("Please Contact Publisher");
        tv_Publisher_Email_Id.setText("Email:- " + email_id);
        tv_Publisher_Contact_No.setText("Phone:- " + contact_num);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        btn_Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callToPublisher(contact_num);
            }
        });

        btn_Mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendMail(email_id);
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Hyphens are stripped before dialing. Example: "98-765-43210" dials "9876543210". Without
     * CALL_PHONE the shared builder asks whether to open the app settings instead.
     */
    private void callToPublisher(String contactNumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + contactNumber.replace("-", "")));

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        } else {
            builder.setMessage("Telephone permission required to call").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getActivity(), "Telephone Permission Required", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }

    }

    /**
     * Runs only when the mail package named in the check is installed; otherwise nothing happens.
     * The intent is limited to that package and carries the publisher address, a CC, a subject
     * with the app name and a body naming the publisher from catalog.
     */
    private void sendMail(String email_id) {
        String chooserTitle = "Send mail";
        String publisher_email_id = email_id;

        boolean isInstalled = isPackageInstalled("com.google.android.gm", getActivity().getPackageManager());
        if (isInstalled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{publisher_email_id});
            intent.putExtra(Intent.EXTRA_SUBJECT, "\"" + AndroidUtilities.getApplicationName(getActivity()) + "\" Mobile app download limit reached");
            intent.putExtra(Intent.EXTRA_TEXT, "Hello " + catalog.getBook().getPublisher_Name() + " Team,\n\nI am unable to download any book in your Augmented Reality Mobile app.\nThe app says \"Maximum Download Limit Reached!\".\n" +
                    "Kindly resolve this issue so that I can use this app with my books.\n\nRegards,");
            intent.putExtra(Intent.EXTRA_CC, new String[]{"support@mail.example"});
            intent.setType("text/html");
            intent.setPackage("com.google.android.gm");
            startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's details page in Settings, where the user can grant the call permission.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }

    /**
     * The login button clears the task, starts LoginActivity and finishes the host, so the user
     * comes back through login, not to this screen. Close only dismisses the dialog.
     */
    public void showPopUpForLogin(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.pop_up_login, null);
        LinearLayout ll_Scratch_Code;
        TextView tv_Body;
        ImageView imv_close;
        Button btn_Login;
        ll_Scratch_Code = (LinearLayout) dialogView.findViewById(R.id.ll_Scratch_Code);
        tv_Body = (TextView) dialogView.findViewById(R.id.tv_Body);
        imv_close = (ImageView) dialogView.findViewById(R.id.imv_close);
        btn_Login = (Button) dialogView.findViewById(R.id.btn_Login);
        tv_Body.setText(message);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);


        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Status "1" continues with onButtonPressed(actionType): open and scan go straight to the
     * host, while activate may go through the ad. Status "0" shows the code popup without a
     * message. Anything else ends in the connectivity-based toast.
     */
    void getUserBookActivationStatus(long bookId, String email, final int actionType) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Verifying please wait...");
        pd.show();
        new DataSource(getActivity()).getUserBookActivationStatus(email, bookId, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                pd.dismiss();
                if (jsonObject != null) {
                    try {
                        String status = isValid(jsonObject, "status") ? jsonObject.getString("status") : "";
                        String message = isValid(jsonObject, "message") ? jsonObject.getString("message") : "";
                        if (status.equals("1")) {
                            CatalogDetailsGahootFragment.this.onButtonPressed(actionType);

                        } else if (status.equals("0")) {
                            CatalogDetailsGahootFragment.this.showPopUpBookScratch(getActivity(), true, "", actionType);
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
                pd.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Status "0" continues the activation. "1" shows the limit popup with the server's message and
     * the publisher contacts. "2" stores 2 in preferences, so updateBookDownloadingLimit will
     * report later, and continues. Any other reply shows a toast.
     */
    private void getBookDownloadingLimitStatus(long publisherId) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Verifying please wait...");
        pd.show();
        new DataSource(getActivity()).getBookDownloadingLimitStatus(publisherId, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                pd.dismiss();
                if (jsonObject != null) {
                    try {
                        String status = isValid(jsonObject, "status") ? jsonObject.getString("status") : "";
                        String message = isValid(jsonObject, "message") ? jsonObject.getString("message") : "";
                        String email_id = isValid(jsonObject, "email_id") ? jsonObject.getString("email_id") : "";
                        // Keeps the popup's equals calls away from null.
                        email_id = email_id == null ? "" : email_id;
                        String contact_num = isValid(jsonObject, "contact_num") ? jsonObject.getString("contact_num") : "";
                        contact_num = contact_num == null ? "" : contact_num;
                        if (status.equals("0")) {
                            CatalogDetailsGahootFragment.this.onButtonPressed(ACTION_ACTIVATE);
                        } else if (status.equals("1")) {
                            CatalogDetailsGahootFragment.this.showPopUpBookDownloadinLimit(getActivity(), message, contact_num, email_id);
                        } else if (status.equals("2")) {
                            mySharedPreference.setBookDownloadinfLimitStatus(2);
                            CatalogDetailsGahootFragment.this.onButtonPressed(ACTION_ACTIVATE);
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
                pd.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Contacts the server only when the stored limit status is 2. Replies "0" and "1" only close
     * the progress popup; any other reply, a parse error or a request failure shows a toast. The
     * stored status is not reset here, so each later call sends the request again.
     */
    public void updateBookDownloadingLimit() {
        final long publisherId = catalog.getBook().getPublisherId();
        if (mySharedPreference.getBookDownloadinfLimitStatus() == 2) {
            final CustomProcessBarDialog pd = new CustomProcessBarDialog(getActivity());
            pd.showPop();
            new DataSource(getActivity()).updateBookDownloadingLimit(publisherId, new DataSource.JSONObjectApiCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    pd.dismissPopUp();
                    if (jsonObject != null) {
                        try {
                            String status = isValid(jsonObject, "status") ? jsonObject.getString("status") : "";
                            String message = isValid(jsonObject, "message") ? jsonObject.getString("message") : "";
                            // Only status values other than "0" and "1" count as a failure.
                            if (!status.equals("0") && !status.equals("1")) {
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
                    pd.dismissPopUp();
                    if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Status "0" reopens the code popup with the server's message. The user can keep retrying
     * until a code passes, which resumes actionTye, or until they close the popup.
     */
    private void verificationBookActivationCode(long bookId, String email, String code, final int actionTye) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Verifying please wait...");
        pd.show();

        new DataSource(getActivity()).verificationBookActivationCode(email, bookId, code, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                pd.dismiss();
                if (jsonObject != null) {
                    try {
                        String status = isValid(jsonObject, "status") ? jsonObject.getString("status") : "";
                        String message = isValid(jsonObject, "message") ? jsonObject.getString("message") : "";
                        if (status.equals("1")) {
                            CatalogDetailsGahootFragment.this.onButtonPressed(actionTye);

                        } else if (status.equals("0")) {
                            CatalogDetailsGahootFragment.this.showPopUpBookScratch(getActivity(), false, message, actionTye);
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
                pd.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Two-step popup: pick email or the whatsapp field, then send. flag[0] records the choice: 0
     * means none yet, which makes send show an error toast, 1 means email and 2 means the whatsapp
     * field.
     */
    public void showPopUpForGetPDF(Context context,String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.pop_up_get_pdf, null);
        TextView tv_Body;
        ImageView imv_close;
        ImageButton ib_email,ib_whatsapp;
        EditText et_Email,et_Whatsapp;
        LinearLayout ll_email_screen,ll_whatsapp_screen,ll_first_screen;
        Button btn_Send;
        tv_Body = (TextView) dialogView.findViewById(R.id.tv_Body);
        imv_close = (ImageView) dialogView.findViewById(R.id.imv_close);
        ib_email = (ImageButton) dialogView.findViewById(R.id.ib_email);
        ib_whatsapp = (ImageButton) dialogView.findViewById(R.id.ib_whatsapp);
        et_Email= (EditText) dialogView.findViewById(R.id.et_email_id);
        et_Whatsapp= (EditText) dialogView.findViewById(R.id.et_whatsapp);
        ll_email_screen= (LinearLayout) dialogView.findViewById(R.id.ll_email_screen);
        ll_whatsapp_screen= (LinearLayout) dialogView.findViewById(R.id.ll_whatsapp_screen);
        ll_first_screen= (LinearLayout) dialogView.findViewById(R.id.ll_first_screen);
        // Held in a one-element array so the anonymous listeners below can change it, because a
        // captured local has to be effectively final.
        int flag[]=new int[1];
        btn_Send= (Button) dialogView.findViewById(R.id.btn_Send);

        tv_Body.setText(message);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);


        ib_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_first_screen.setVisibility(View.GONE);
                ll_whatsapp_screen.setVisibility(View.GONE);
                ll_email_screen.setVisibility(View.VISIBLE);
                btn_Send.setVisibility(View.VISIBLE);
                flag[0] =1;
            }
        });

        ib_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_first_screen.setVisibility(View.GONE);
                ll_email_screen.setVisibility(View.GONE);
                ll_whatsapp_screen.setVisibility(View.VISIBLE);
                btn_Send.setVisibility(View.VISIBLE);
                flag[0] =2;
            }
        });

        btn_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email has to be non-blank and match Patterns.EMAIL_ADDRESS. The dialog
                // closes only when the mail request succeeds; on failure it stays open for another
                // try.
                switch (flag[0]){
                    case 1:
                        if (et_Email.getText().toString().trim().equals("")) {
                            et_Email.setError("required!");
                            et_Email.requestFocus();
                        } else if(!Patterns.EMAIL_ADDRESS.matcher(et_Email.getText().toString().trim()).matches()) {
                            et_Email.setError("required valid email!");
                            et_Email.requestFocus();
                        }else{
                            // The request MailMeDialogFragment makes, answered as it answers.
                            new DataSource(getActivity()).mailMePDF(et_Email.getText().toString().trim(), bookId, new DataSource.MyApiCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), R.string.pdf_sent_success, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    Toast.makeText(getActivity(), R.string.retry_message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        break;
                    case 2:
                        if (et_Whatsapp.getText().toString().trim().equals("")) {
                            et_Whatsapp.setError("required!");
                            et_Whatsapp.requestFocus();
                        } else if(et_Whatsapp.getText().toString().trim().length()!=10) {
                            et_Whatsapp.setError("required valid whatsapp number!");
                            et_Whatsapp.requestFocus();
                        }else{
                            Toast.makeText(getActivity(), "Send Whatsapp", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        Toast.makeText(getActivity(), "Some Technical Issue", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The popup's button resets the progress, sets book_update to 1 and the status to DEFAULT,
     * recomputes android_ar and ar_nonar from the fetched book, passes the book and the update
     * flag to the host, then asks for ACTION_ACTIVATE. It uses catalogs.get(0), so it needs a
     * successful fetch first.
     */
    public void showPopUpForUpdateBook(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_up_book_updation, null);
        TextView tv_Body;
        ImageView imv_close;
        Button btn_Delete_Book;
        tv_Body = (TextView) dialogView.findViewById(R.id.tv_Body);
        imv_close = (ImageView) dialogView.findViewById(R.id.imv_close);
        btn_Delete_Book = (Button) dialogView.findViewById(R.id.btn_Delete_Book);
        tv_Body.setText(message);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);


        btn_Delete_Book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                setProgress(0);
                book_update = 1;
                setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
                // Same rules as getCatalogDetails with book_update 1. Example: android_ar 1 sets
                // ar_nonar to 1 whatever the book's own ar_nonar is.
                android_ar = catalogs.get(0).getBook().getAndroid_ar();

                if (catalogs.get(0).getBook().getAndroid_ar() == 1) {
                    catalogs.get(0).getBook().setAr_nonar(1);
                    ar_nonar =1;
                } else if (catalogs.get(0).getBook().getAr_nonar() ==3) {
                    catalogs.get(0).getBook().setAr_nonar(3);
                    ar_nonar =3;
                } else {
                    catalogs.get(0).getBook().setAr_nonar(2);
                    ar_nonar =2;
                }
                if (getActivity() instanceof CatalogDetailsGahootActivity) {
                    ((CatalogDetailsGahootActivity) getActivity()).setData(catalogs.get(0));
                    ((CatalogDetailsGahootActivity) getActivity()).setUpdateBookFlag(1);
                }
                // Goes only through onButtonPressed's ad check; the login and download-limit
                // checks of a normal tap are not repeated here.
                onButtonPressed(ACTION_ACTIVATE);



            }
        });



        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    /*ads section*/
    private RewardedAd mRewardedAd;
    /**
     * Content root, hidden while the details load, shown on success and left hidden on failure.
     */
    private RelativeLayout llContent;



    /**
     * The show-ad button closes the popup and plays the ad. Closing the popup instead means
     * ACTION_ACTIVATE never reaches the host for this tap.
     */
    private void showPopUpForAd(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
        View dialogView =LayoutInflater.from(getActivity()).inflate(R.layout.pop_up_for_ad, null);
        TextView tv_Body;
        ImageView imv_close;
        Button btn_show_ad;
        tv_Body = (TextView) dialogView.findViewById(R.id.tv_Body);
        imv_close = (ImageView) dialogView.findViewById(R.id.imv_close);
        btn_show_ad= (Button) dialogView.findViewById(R.id.btn_show_ad);
        tv_Body.setText(string);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);


        btn_show_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showAd();
            }
        });



        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads only when the stored ad status is 1. A failed load leaves mRewardedAd null, so
     * onButtonPressed later sends ACTION_ACTIVATE straight to the host.
     */
    private void loadAds() {
        if(mySharedPreference.getValidAdMobStatus()==1) {
            RewardedAd.load(getActivity(), getActivity().getString(R.string.google_admob_addunit_android_beforebookorgahootdownload_rewarded),
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("TAG", loadAdError.getMessage());
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;
                            Log.d("TAG", "Ad was loaded.");
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "Ad was shown.");
                                    // Once the ad is on screen the reference is dropped, so it is
                                    // not shown twice. Later activations in this instance go
                                    // straight to the host unless loadAds runs again.
                                    mRewardedAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("TAG", "Ad failed to show.");
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("TAG", "Ad was dismissed.");
                                    // The host gets ACTION_ACTIVATE when the ad is dismissed,
                                    // whether or not the reward was earned. An ad that fails to
                                    // show reports nothing.
                                    if (mListener != null) {
                                        mListener.onFragmentInteraction(TAG, ACTION_ACTIVATE);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * The reward listener only logs; the activation continues from the dismissal callback set in
     * loadAds. With no ad loaded only a log line is written and the activation is not reported.
     */
    private void showAd() {
        if (mRewardedAd != null) {
            mRewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(final RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                }
            });
        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }
    }
}
