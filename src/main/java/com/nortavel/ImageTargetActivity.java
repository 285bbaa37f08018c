/*
 * Scans printed pages with the live camera and matches them against a per-book database of feature
 * descriptors, then passes the winning parent trackable id to ImageTargetHelper to run its
 * content. Pressing the scan button sets a flag that lets the next preview frame through. That
 * frame is rotated, cropped to the on-screen scan frame, shrunk and handed to a background task,
 * which computes AKAZE features and lets nine Hamming-distance thresholds vote for a parent id. A
 * match resets the UI and calls runCampaign; a miss re-arms the flag so the next frame is tried,
 * until a 30-second timer stops scanning and offers to take a picture. The picture path gets a Mat
 * back from CustomCameraActivity through DataHolder, runs the same matching, and reports a miss
 * with a dialog.
 */
package com.nortavel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.ui.fragment.OnSuggestionDialogFragmentInteractionListener;
import com.garriza.ui.fragment.SuggestionImageTargetDialogFragment;
import com.garriza.ui.popup.NoMatchDialog;
import com.garriza.ui.popup.QuestionOfPgaeDownloadDialog;
import com.garriza.ui.popup.TakeAPictureDialog;
import com.garriza.util.MyUtils;
import com.nortavel.camera.CameraEventListener;
import com.nortavel.camera.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.DMatch;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.AKAZE;
import org.opencv.features2d.DescriptorExtractor;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.FeatureDetector;

/**
 * Implements many callback interfaces so the camera preview, fragments and popups all report back
 * to this one object; onCreate also stores it as featureMatchingListener so the background tasks
 * call the matching entry point through that interface.
 */
public class ImageTargetActivity extends BaseActivity implements View.OnClickListener, FeatureMatchingListener,
        OnFragmentInteractionListener, MyCustomAlertDialogCommunicator, OnSuggestionDialogFragmentInteractionListener
        , QuestionOfPgaeDownloadDialog.OnClickListener, CameraEventListener, NoMatchDialog.OnClickListener
        , TakeAPictureDialog.OnClickListener {


    public static final String TAG = ImageTargetActivity.class.getName();

    /**
     * Intent extra key used both to read the Book from the launching intent and to pass the same
     * Book on to CustomCameraActivity.
     */
    public static final String BOOK = "book";
    public static final String PART = "part";

    /**
     * Request code that onActivityResult checks to recognise the result coming back from
     * CustomCameraActivity.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;

    FeatureDetector detector;
    DescriptorExtractor descriptor;
    /**
     * Brute-force matcher with Hamming distance, which suits the binary AKAZE descriptors; each
     * match distance is a count of differing bits, so the thresholds 10 to 50 used below are bit
     * counts and lower means closer.
     */
    DescriptorMatcher matcher;
    private Book book;
    private ImageButton ib_Start_Scan;
    private Button btn_Capture;
    private ImageView imvShowGif, imv_Matching_Image;
    private LinearLayout ll_Matching_Image, ll_page_list;
    private ConstraintLayout constraint_scan;
    private RelativeLayout rl_scan, rl_First_Scan_Strip;
    private TextView tv_scan_instruction, tv_Matching_Text;

    private ImageView imv_strip_logo;

    private TextView tv_First_Scan_Page;

    private NoMatchDialog noMatchDialog;

    private TakeAPictureDialog takeAPictureDialog;

    private QuestionOfPgaeDownloadDialog questionOfPgaeDownloadDialog;

    /**
     * Descriptor database for the current book, loaded once in onCreate; while it is null or
     * empty, setOnFrameFeatureMatchnig skips every frame.
     */
    ArrayList<ImageDatabase> imageDatabases;

    private RecyclerView rv_page_list;

    MySharedPreference mySharedPreference;

    public MyCustomAlertDialog alert;

    /**
     * Per-entry counters, reset for each database image; the D-k counter holds matches with
     * distance at most k, so for one image D10 <= D15 <= ... <= D50 always holds.
     */
    private int countOfGoodMatchesD10;
    private int countOfGoodMatchesD15;
    private int countOfGoodMatchesD20;
    private int countOfGoodMatchesD25;
    private int countOfGoodMatchesD30;
    private int countOfGoodMatchesD35;
    private int countOfGoodMatchesD40;
    private int countOfGoodMatchesD45;
    private int countOfGoodMatchesD50;

    /**
     * One list per threshold with a GoodMatchDetail for each database image that had at least one
     * match under that threshold; cleared at the start of each comparison because the fields are
     * reused.
     */
    private ArrayList<GoodMatchDetail> goodMatchDetails_D10 = new ArrayList<>();
    private ArrayList<GoodMatchDetail> goodMatchDetails_D15 = new ArrayList<>();
    private ArrayList<GoodMatchDetail> goodMatchDetails_D20 = new ArrayList<>();
    private ArrayList<GoodMatchDetail> goodMatchDetails_D25 = new ArrayList<>();
    private ArrayList<GoodMatchDetail> goodMatchDetails_D30 = new ArrayList<>();
    private ArrayList<GoodMatchDetail> goodMatchDetails_D35 = new ArrayList<>();
    private ArrayList<GoodMatchDetail> goodMatchDetails_D40 = new ArrayList<>();
    private ArrayList<GoodMatchDetail> goodMatchDetails_D45 = new ArrayList<>();
    private ArrayList<GoodMatchDetail> goodMatchDetails_D50 = new ArrayList<>();

    /**
     * Output buffers reused by every comparison; detectAndCompute and match overwrite them on each
     * call.
     */
    private MatOfKeyPoint originalImageKeyPoints = new MatOfKeyPoint();

    private Mat descriptorsOriginalImage = new Mat();

    private MatOfDMatch matches = new MatOfDMatch();

    private List<DMatch> matchesList = new ArrayList<DMatch>();


    /**
     * Highest-scoring entry of each threshold list after sorting, taken as that threshold's vote.
     */
    private GoodMatchDetail goodMatchDetail_D10_WINNER = null;
    private GoodMatchDetail goodMatchDetail_D15_WINNER = null;
    private GoodMatchDetail goodMatchDetail_D20_WINNER = null;
    private GoodMatchDetail goodMatchDetail_D25_WINNER = null;
    private GoodMatchDetail goodMatchDetail_D30_WINNER = null;
    private GoodMatchDetail goodMatchDetail_D35_WINNER = null;
    private GoodMatchDetail goodMatchDetail_D40_WINNER = null;
    private GoodMatchDetail goodMatchDetail_D45_WINNER = null;
    private GoodMatchDetail goodMatchDetail_D50_WINNER = null;

    /**
     * Vote tally keyed by parent trackable id parsed as an int; each threshold that has any
     * entries adds one vote to the parent of its top entry.
     */
    private HashMap<Integer, Integer> hashMap = new HashMap<>();
    /**
     * Entry with the most votes; it is a field because the final UI-thread runnable reads it after
     * the background method has returned.
     */
    Map.Entry<Integer, Integer> maxEntry = null;

    /**
     * Gate for frame analysis: cameraPreviewFrame handles a frame only while this is true and
     * clears it at once, so at most one frame is taken per arming; scan start sets it, and a
     * live-scan miss sets it again.
     */
    private boolean flag = false;

    private boolean mSwitchDatasetAsap = false;

    /**
     * 30-second scanning window started with each scan; when it finishes without a match, scanning
     * stops and the take-a-picture dialog opens.
     */
    CountDownTimer scanningCountDownTimer;
    FeatureMatchingListener featureMatchingListener;

    /**
     * Measured size of rl_scan in pixels, zero until the first layout pass has run;
     * setScanAreaSize fits the scan frame into it.
     */
    int height, width;


    /**
     * Shows or hides the loading indicator view assigned to it in startLoadingAnimation.
     */
    ScanDialogHandler scanLoadingDialogHandler = new ScanDialogHandler(this);


    /**
     * Thread that animates the matching label; every path that hides the matching views interrupts
     * it so it stops writing to the label.
     */
    Thread countTimer;

    /**
     * True from onResume until onStop or onDestroy; it gates the gif load, the timer's dialog, the
     * first-scan message and re-arming after a miss.
     */
    private boolean is_Activity_Active = false;
    /**
     * Marks a still-picture match in progress so a miss is reported with NoMatchDialog instead of
     * retried on the next frame.
     */
    private boolean isTakeAPicture = false;
    /**
     * Set on the UI thread when a still-picture match finds nothing;
     * TakePictureAsyncTask.onPostExecute reads it and then clears it.
     */
    private boolean isTakeAPictureNoMatch = false;


    ImageTargetHelper imageTargetHelper;


    /**
     * While the help pager is open, onResume leaves the scan UI and first-scan message alone and a
     * live-scan miss does not re-arm the frame gate.
     */
    private boolean isOpenHelp = false;

    static {

        // Loads the OpenCV native library when the class is first used, before any Mat or AKAZE
        // object is created; onResume checks again and falls back to asynchronous loading.
        if (OpenCVLoader.initDebug()) {
            Log.i(TAG, "OpenCV is configured or connected successfully.");

        } else {
            Log.i(TAG, "OpenCV is not working or loaded");
        }
    }


    /**
     * Null until opened and again after releaseCamera, which is how onResume knows to reopen the
     * camera after onStop.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    /**
     * Container from the overlay layout that holds the CameraPreview; views are added to it on
     * open and removed on release.
     */
    FrameLayout preview;


    /**
     * SUCCESS needs no work here; any other status is passed to the base class. onResume calls it
     * directly with SUCCESS when the library is already loaded, and initAsync calls it otherwise.
     */
    BaseLoaderCallback baseLoaderCallback = new BaseLoaderCallback(ImageTargetActivity.this) {
        @Override
        public void onManagerConnected(int status) {

            switch (status) {

                case LoaderCallbackInterface.SUCCESS: {

                    // SUCCESS

                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };
    private RelativeLayout mUILayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Translucent window format, set before the window content exists.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The no-title feature must be requested before content is added, and addContentView runs
        // later inside startLoadingAnimation, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created with AKAZE to match the binary descriptors in the database; the comparison
        // method builds its own AKAZE instance for detection.
        detector = FeatureDetector.create(FeatureDetector.AKAZE);
        descriptor = DescriptorExtractor.create(DescriptorExtractor.AKAZE);
        matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);


        // The Book drives the database path, the scan messages and the scan image size; later
        // steps call it without a null check.
        book = getIntent().getParcelableExtra(BOOK);

        mySharedPreference = new MySharedPreference(getApplicationContext());

        // Set to true on every creation, so the first-scan message in onResume shows once per
        // creation, on the first resume that meets its conditions.
        mySharedPreference.setFirstScanPageStatus(true);

        // The helper has to exist before startLoadingAnimation, which passes it the overlay
        // layout.
        imageTargetHelper = new ImageTargetHelper(this);
        imageTargetHelper.onCreate();


        alert = new MyCustomAlertDialog(this);


        // Builds the overlay, opens the camera and looks up every view before the database load
        // and before onResume, which use them.
        startLoadingAnimation();

        featureMatchingListener = ImageTargetActivity.this;


        try {

            // The descriptor database is a JSON text file stored in the book's own directory.
            File file = new File(MyUtils.getBookDirFile(book.getId(), "trackablesnew.txt"));

            if (!file.exists()) {
                imageDatabases = null;
            }

            Log.i(TAG, "Image Database is loading");
            // Parses every trackable with its descriptors; a JSONException jumps to the catch
            // below and leaves imageDatabases null.
            imageDatabases = JSONParser.parseJSON(SDKUtils.readJsonObjectFromPath(file), book.getId());
            Log.i(TAG, "Image Database Loading is completed");

            // The loading indicator shown in startLoadingAnimation is hidden on both the success
            // path and the exception path, so it never stays on screen.
            scanLoadingDialogHandler.sendEmptyMessage(ScanDialogHandler.HIDE_LOADING_DIALOG);

            // Null and empty both end with the same toast; onCreate simply returns, and frames are
            // later skipped because setOnFrameFeatureMatchnig checks the same two conditions.
            if (imageDatabases == null) {

                Toast.makeText(ImageTargetActivity.this, " image database is not found", Toast.LENGTH_LONG).show();
                return;
            } else if (imageDatabases.size() == 0) {

                Toast.makeText(ImageTargetActivity.this, " image database is not found", Toast.LENGTH_LONG).show();
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();

            scanLoadingDialogHandler.sendEmptyMessage(ScanDialogHandler.HIDE_LOADING_DIALOG);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set first because the message and strip checks below test it.
        is_Activity_Active = true;


        // On the first resume startLoadingAnimation has already opened the camera, so this only
        // runs after releaseCamera has cleared mCamera in onStop.
        if (mCamera == null) {

            mCamera = getCameraInstance();
            if (mCamera != null) {
                mPreview = new CameraPreview(this, mCamera, this);
                preview.addView(mPreview);
            }

        }


        if (OpenCVLoader.initDebug()) {
            Log.i(TAG, "OpenCV is configured or connected successfully.");
            // The library is already present, so the success callback is called directly instead
            // of waiting for initAsync.
            baseLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);


            if (book != null) {


                // The message needs the show-pages option equal to 1, a positive scan type,
                // non-empty message text, an active activity and no open help.
                if (book.getShow_which_pages_to_scan() == 1 && book.getWhich_pages_to_scan_type() > 0
                        && book.getWhich_pages_to_scan_message() != null &&
                        !book.getWhich_pages_to_scan_message().equals("") && is_Activity_Active && !isOpenHelp) {


                    // The preference is cleared before the dialog is shown, so later resumes in
                    // the same creation skip it.
                    if (mySharedPreference.isEnableFirstScanPageStatus()) {


                        if (mySharedPreference != null) {
                            mySharedPreference.setFirstScanPageStatus(false);
                        }

                        showMessageBeforeScanning(ImageTargetActivity.this, book.getWhich_pages_to_scan_message());


                    }
                }
            }


        } else {
            Log.i(TAG, "OpenCV is not working or loaded");
            // Asks the OpenCV manager to load the library; the result reaches baseLoaderCallback.
            OpenCVLoader.initAsync("3.4.3", ImageTargetActivity.this, baseLoaderCallback);
        }


        if (book != null) {

            // The strip uses a separate message field from the popup, but the same show-pages and
            // type conditions.
            if (book.getShow_which_pages_to_scan() == 1 && book.getWhich_pages_to_scan_type() > 0 && book.getWhich_pages_to_scan_strip_message() != null &&
                    !book.getWhich_pages_to_scan_strip_message().equals("") && is_Activity_Active) {

                rl_First_Scan_Strip.setVisibility(View.VISIBLE);

                // The message text is treated as HTML, so markup in the book data is rendered.
                tv_First_Scan_Page.setText(Html.fromHtml(book.getWhich_pages_to_scan_strip_message()));


                // Only scan type 5 shows a logo; the image name is trimmed and compared without
                // case against three fixed drawable names, and any other name leaves the logo
                // hidden.
                if (book.getWhich_pages_to_scan_type() == 5) {


                    if (book.getWhich_pages_to_scan_image_name() != null && !book.getWhich_pages_to_scan_image_name().equals("")) {


                        if (book.getWhich_pages_to_scan_image_name().trim().equalsIgnoreCase("oxford_logo_1")) {

                            imv_strip_logo.setVisibility(View.VISIBLE);
                            imv_strip_logo.setImageResource(R.drawable.oxford_logo_1);

                        } else if (book.getWhich_pages_to_scan_image_name().trim().equalsIgnoreCase("oxford_logo_2")) {

                            imv_strip_logo.setVisibility(View.VISIBLE);
                            imv_strip_logo.setImageResource(R.drawable.oxford_logo_2);

                        } else if (book.getWhich_pages_to_scan_image_name().trim().equalsIgnoreCase("oxford_logo_3")) {

                            imv_strip_logo.setVisibility(View.VISIBLE);
                            imv_strip_logo.setImageResource(R.drawable.oxford_logo_3);

                        }
                    }


                }


            }


        }


        imageTargetHelper.onResume();

        // Clears the frame gate so nothing is analyzed until the user starts a scan again.
        flag = false;

        // Unless help is open, the screen returns to its idle state: start button shown, page list
        // shown when the helper reports one, and scan frame and matching views hidden.
        if (isOpenHelp == false) {

            ib_Start_Scan.setVisibility(View.VISIBLE);

            if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
                rv_page_list.setVisibility(View.VISIBLE);
                ll_page_list.setVisibility(View.VISIBLE);
            }


            imvShowGif.setVisibility(View.INVISIBLE);
            tv_scan_instruction.setVisibility(View.INVISIBLE);
            constraint_scan.setVisibility(View.INVISIBLE);
            ll_Matching_Image.setVisibility(View.GONE);
            imv_Matching_Image.setVisibility(View.GONE);

            // Stops the matching-label animation so it does not keep updating a hidden view.
            if (countTimer != null && countTimer.isAlive()) {
                countTimer.interrupt();
            }

        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        imageTargetHelper.onPause();
    }


    /**
     * this method is used to compare images.
     *
     * @param originalImageRgbMat    this argument is represent capture image from camera.
     * @param listOfImageDatabases this argument represent image database.
     */
    public void compareMultipleImageWithDataBase(Mat originalImageRgbMat, ArrayList<ImageDatabase> listOfImageDatabases) {

        // Runs on a background thread from MyAsyncTask or TakePictureAsyncTask. It detects AKAZE
        // features once, counts each database image's matches under nine distance limits, lets the
        // best image of each limit vote for its parent id from loose (50) to strict (10), and
        // stops as soon as one parent has four votes. UI changes are posted with runOnUiThread.
        Log.i(TAG, "Processing to track object image in image database");


        // The lists are fields reused across calls, so last frame's entries must be removed before
        // new ones are added.
        goodMatchDetails_D10.clear();
        goodMatchDetails_D15.clear();
        goodMatchDetails_D20.clear();
        goodMatchDetails_D25.clear();
        goodMatchDetails_D30.clear();
        goodMatchDetails_D35.clear();
        goodMatchDetails_D40.clear();
        goodMatchDetails_D45.clear();
        goodMatchDetails_D50.clear();

        // Detects keypoints and computes descriptors over the whole image, using an empty mask.
        AKAZE detector = AKAZE.create();

        detector.detectAndCompute(originalImageRgbMat, new Mat(), originalImageKeyPoints, descriptorsOriginalImage);

        // Each database image is matched separately against the same descriptors of the captured
        // image.
        for (int i = 0; i < listOfImageDatabases.size(); i++) {

            // Counters restart for each image so that each GoodMatchDetail gets only that image's
            // score.
            countOfGoodMatchesD10 = 0;
            countOfGoodMatchesD15 = 0;
            countOfGoodMatchesD20 = 0;
            countOfGoodMatchesD25 = 0;
            countOfGoodMatchesD30 = 0;
            countOfGoodMatchesD35 = 0;
            countOfGoodMatchesD40 = 0;
            countOfGoodMatchesD45 = 0;
            countOfGoodMatchesD50 = 0;

            int counter;

            // For each descriptor of the captured image the matcher returns its single closest
            // database descriptor, so the list has one entry per captured keypoint.
            matcher.match(descriptorsOriginalImage, listOfImageDatabases.get(i).getDescriptor(), matches);


            matchesList = matches.toList();


            // Each match raises every counter whose limit it meets: a distance of 23 falls in (20,
            // 25] and raises D25, D30, D35, D40, D45 and D50 but not D20, D15 or D10.
            for (counter = 0; counter < matchesList.size(); counter++) {

                float distance = matchesList.get(counter).distance;

                // The else-if chain runs from the loosest band down, and a distance above 50
                // matches no branch, so it is counted nowhere.
                if (distance > (float) 45 && distance <= (float) 50) {
                    countOfGoodMatchesD50++;
                } else if (distance > (float) 40 && distance <= (float) 45) {
                    countOfGoodMatchesD50++;
                    countOfGoodMatchesD45++;
                } else if (distance > (float) 35 && distance <= (float) 40) {
                    countOfGoodMatchesD50++;
                    countOfGoodMatchesD45++;
                    countOfGoodMatchesD40++;
                } else if (distance > (float) 30 && distance <= (float) 35) {
                    countOfGoodMatchesD50++;
                    countOfGoodMatchesD45++;
                    countOfGoodMatchesD40++;
                    countOfGoodMatchesD35++;
                } else if (distance > (float) 25 && distance <= (float) 30) {
                    countOfGoodMatchesD50++;
                    countOfGoodMatchesD45++;
                    countOfGoodMatchesD40++;
                    countOfGoodMatchesD35++;
                    countOfGoodMatchesD30++;
                } else if (distance > (float) 20 && distance <= (float) 25) {
                    countOfGoodMatchesD50++;
                    countOfGoodMatchesD45++;
                    countOfGoodMatchesD40++;
                    countOfGoodMatchesD35++;
                    countOfGoodMatchesD30++;
                    countOfGoodMatchesD25++;
                } else if (distance > (float) 15 && distance <= (float) 20) {
                    countOfGoodMatchesD50++;
                    countOfGoodMatchesD45++;
                    countOfGoodMatchesD40++;
                    countOfGoodMatchesD35++;
                    countOfGoodMatchesD30++;
                    countOfGoodMatchesD25++;
                    countOfGoodMatchesD20++;
                } else if (distance > (float) 10 && distance <= (float) 15) {
                    countOfGoodMatchesD50++;
                    countOfGoodMatchesD45++;
                    countOfGoodMatchesD40++;
                    countOfGoodMatchesD35++;
                    countOfGoodMatchesD30++;
                    countOfGoodMatchesD25++;
                    countOfGoodMatchesD20++;
                    countOfGoodMatchesD15++;
                } else if (distance <= (float) 10) {
                    countOfGoodMatchesD50++;
                    countOfGoodMatchesD45++;
                    countOfGoodMatchesD40++;
                    countOfGoodMatchesD35++;
                    countOfGoodMatchesD30++;
                    countOfGoodMatchesD25++;
                    countOfGoodMatchesD20++;
                    countOfGoodMatchesD15++;
                    countOfGoodMatchesD10++;
                }
            }

            // The trackable name identifies the page image; the parent name is what gets voted on
            // and later passed to runCampaign.
            String str_trackable_name = listOfImageDatabases.get(i).getTrackableName();
            String str_parent_trackable_name = listOfImageDatabases.get(i).getParentTrackableName();

            // An image enters a threshold's list only with at least one match under that limit; an
            // image with no close matches adds nothing anywhere.
            if (countOfGoodMatchesD50 > 0) {

                goodMatchDetails_D50.add(new GoodMatchDetail(countOfGoodMatchesD50, str_trackable_name, str_parent_trackable_name));

            }

            if (countOfGoodMatchesD45 > 0) {

                goodMatchDetails_D45.add(new GoodMatchDetail(countOfGoodMatchesD45, str_trackable_name, str_parent_trackable_name));

            }

            if (countOfGoodMatchesD40 > 0) {

                goodMatchDetails_D40.add(new GoodMatchDetail(countOfGoodMatchesD40, str_trackable_name, str_parent_trackable_name));

            }

            if (countOfGoodMatchesD35 > 0) {

                goodMatchDetails_D35.add(new GoodMatchDetail(countOfGoodMatchesD35, str_trackable_name, str_parent_trackable_name));

            }

            if (countOfGoodMatchesD30 > 0) {

                goodMatchDetails_D30.add(new GoodMatchDetail(countOfGoodMatchesD30, str_trackable_name, str_parent_trackable_name));

            }

            if (countOfGoodMatchesD25 > 0) {

                goodMatchDetails_D25.add(new GoodMatchDetail(countOfGoodMatchesD25, str_trackable_name, str_parent_trackable_name));

            }

            if (countOfGoodMatchesD20 > 0) {

                goodMatchDetails_D20.add(new GoodMatchDetail(countOfGoodMatchesD20, str_trackable_name, str_parent_trackable_name));

            }

            if (countOfGoodMatchesD15 > 0) {

                goodMatchDetails_D15.add(new GoodMatchDetail(countOfGoodMatchesD15, str_trackable_name, str_parent_trackable_name));

            }

            if (countOfGoodMatchesD10 > 0) {

                goodMatchDetails_D10.add(new GoodMatchDetail(countOfGoodMatchesD10, str_trackable_name, str_parent_trackable_name));

            }

        }


        // The lists go to DataHolder before the sorting below reorders them.
        DataHolder.getInstance().setGoodMatchDetails_D50(goodMatchDetails_D50);
        DataHolder.getInstance().setGoodMatchDetails_D45(goodMatchDetails_D45);
        DataHolder.getInstance().setGoodMatchDetails_D40(goodMatchDetails_D40);
        DataHolder.getInstance().setGoodMatchDetails_D35(goodMatchDetails_D35);
        DataHolder.getInstance().setGoodMatchDetails_D30(goodMatchDetails_D30);
        DataHolder.getInstance().setGoodMatchDetails_D25(goodMatchDetails_D25);
        DataHolder.getInstance().setGoodMatchDetails_D20(goodMatchDetails_D20);
        DataHolder.getInstance().setGoodMatchDetails_D15(goodMatchDetails_D15);
        DataHolder.getInstance().setGoodMatchDetails_D10(goodMatchDetails_D10);

        // Votes from the previous comparison must not carry over.
        hashMap.clear();


        // Vote 1 of up to 9, from the loosest limit.
        if (goodMatchDetails_D50.size() > 0) {


            if (goodMatchDetails_D50.size() > 1) {

                // Sorts by score, highest first; the sort is stable, so when two images have the
                // same score the one earlier in the database wins.
                Collections.sort(goodMatchDetails_D50, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return (o2.getGood_match_score() - o1.getGood_match_score());
                    }
                });
            }

            goodMatchDetail_D50_WINNER = goodMatchDetails_D50.get(0);

            // Parent names are expected to be numeric; a non-numeric name throws
            // NumberFormatException out of this method.
            int id = Integer.parseInt(goodMatchDetail_D50_WINNER.getParentTrackableName());
            if (hashMap.containsKey(id)) {
                hashMap.put(id, hashMap.get(id) + 1);
            } else {
                hashMap.put(id, 1);
            }


        }

        // Vote 2, from the distance limit 45.
        if (goodMatchDetails_D45.size() > 0) {


            if (goodMatchDetails_D45.size() > 1) {

                Collections.sort(goodMatchDetails_D45, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {

                        return (o2.getGood_match_score() - o1.getGood_match_score());

                    }
                });
            }

            goodMatchDetail_D45_WINNER = goodMatchDetails_D45.get(0);


            int id = Integer.parseInt(goodMatchDetail_D45_WINNER.getParentTrackableName());
            if (hashMap.containsKey(id)) {
                hashMap.put(id, hashMap.get(id) + 1);
            } else {
                hashMap.put(id, 1);
            }


        }

        // Vote 3, from the distance limit 40.
        if (goodMatchDetails_D40.size() > 0) {


            if (goodMatchDetails_D40.size() > 1) {

                Collections.sort(goodMatchDetails_D40, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {

                        return (o2.getGood_match_score() - o1.getGood_match_score());

                    }
                });
            }

            goodMatchDetail_D40_WINNER = goodMatchDetails_D40.get(0);


            int id = Integer.parseInt(goodMatchDetail_D40_WINNER.getParentTrackableName());
            if (hashMap.containsKey(id)) {
                hashMap.put(id, hashMap.get(id) + 1);
            } else {
                hashMap.put(id, 1);
            }


        }

        // Vote 4, from the distance limit 35.
        if (goodMatchDetails_D35.size() > 0) {


            if (goodMatchDetails_D35.size() > 1) {

                Collections.sort(goodMatchDetails_D35, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {

                        return (o2.getGood_match_score() - o1.getGood_match_score());

                    }
                });
            }

            goodMatchDetail_D35_WINNER = goodMatchDetails_D35.get(0);


            int id = Integer.parseInt(goodMatchDetail_D35_WINNER.getParentTrackableName());
            if (hashMap.containsKey(id)) {
                hashMap.put(id, hashMap.get(id) + 1);
            } else {
                hashMap.put(id, 1);
            }


        }


        // Cleared once here; the later passes keep the current leader and replace it only when
        // another entry has strictly more votes.
        maxEntry = null;

        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()) {
            // The comparison is strict, so on equal counts the entry met first in HashMap
            // iteration order stays the leader.
            if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0) {
                maxEntry = entry;
            }
        }


        // Four votes are needed. After only four thresholds that means all of D50 to D35 chose the
        // same parent; for example parents 7, 7, 3, 7 give 7 three votes, which is not enough yet.
        if (maxEntry != null && maxEntry.getValue() >= 4) {


            // The method runs off the UI thread, so view changes and runCampaign are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // Clears the gate so no new frame is analyzed while the matched content
                    // starts.
                    flag = false;

                    ib_Start_Scan.setVisibility(View.VISIBLE);

                    if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
                        rv_page_list.setVisibility(View.VISIBLE);
                        ll_page_list.setVisibility(View.VISIBLE);
                    }


                    imvShowGif.setVisibility(View.INVISIBLE);
                    tv_scan_instruction.setVisibility(View.INVISIBLE);
                    constraint_scan.setVisibility(View.INVISIBLE);
                    ll_Matching_Image.setVisibility(View.GONE);
                    imv_Matching_Image.setVisibility(View.GONE);

                    if (countTimer != null && countTimer.isAlive()) {
                        countTimer.interrupt();
                    }

                    // Cancelling the 30-second timer keeps its onFinish from opening the
                    // take-a-picture dialog after a match.
                    stopScanningCountDownTimer();


                    // A match from the still-picture path may start while that dialog is still
                    // open.
                    if (takeAPictureDialog != null) {
                        takeAPictureDialog.dismiss();
                    }


                    // The parent id that won the vote goes to the helper as a string.
                    ImageTargetActivity.this.runCampaign(maxEntry.getKey() + "");

                }
            });


            // Returning here skips the stricter thresholds once a match is accepted.
            return;
        }


        // Vote 5, from the distance limit 30: with votes 7, 7, 3, 7 above and a D30 winner under
        // parent 7, parent 7 reaches four votes and is run.
        if (goodMatchDetails_D30.size() > 0) {


            if (goodMatchDetails_D30.size() > 1) {

                Collections.sort(goodMatchDetails_D30, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {

                        return (o2.getGood_match_score() - o1.getGood_match_score());

                    }
                });
            }

            goodMatchDetail_D30_WINNER = goodMatchDetails_D30.get(0);


            int id = Integer.parseInt(goodMatchDetail_D30_WINNER.getParentTrackableName());
            if (hashMap.containsKey(id)) {
                hashMap.put(id, hashMap.get(id) + 1);
            } else {
                hashMap.put(id, 1);
            }


        }


        // Recounts the leader over the updated tally without resetting maxEntry.
        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()) {
            if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0) {
                maxEntry = entry;
            }
        }


        // Same acceptance as above: the UI is reset, the timer and dialog are stopped, and the
        // winning parent is run.
        if (maxEntry != null && maxEntry.getValue() >= 4) {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    flag = false;

                    ib_Start_Scan.setVisibility(View.VISIBLE);

                    if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
                        rv_page_list.setVisibility(View.VISIBLE);
                        ll_page_list.setVisibility(View.VISIBLE);
                    }


                    imvShowGif.setVisibility(View.INVISIBLE);
                    tv_scan_instruction.setVisibility(View.INVISIBLE);
                    constraint_scan.setVisibility(View.INVISIBLE);
                    ll_Matching_Image.setVisibility(View.GONE);
                    imv_Matching_Image.setVisibility(View.GONE);

                    if (countTimer != null && countTimer.isAlive()) {
                        countTimer.interrupt();
                    }

                    stopScanningCountDownTimer();


                    if (takeAPictureDialog != null) {
                        takeAPictureDialog.dismiss();
                    }


                    ImageTargetActivity.this.runCampaign(maxEntry.getKey() + "");

                }
            });


            return;


        }


        // Vote 6, from the distance limit 25.
        if (goodMatchDetails_D25.size() > 0) {


            if (goodMatchDetails_D25.size() > 1) {

                Collections.sort(goodMatchDetails_D25, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {

                        return (o2.getGood_match_score() - o1.getGood_match_score());

                    }
                });
            }

            goodMatchDetail_D25_WINNER = goodMatchDetails_D25.get(0);


            int id = Integer.parseInt(goodMatchDetail_D25_WINNER.getParentTrackableName());
            if (hashMap.containsKey(id)) {
                hashMap.put(id, hashMap.get(id) + 1);
            } else {
                hashMap.put(id, 1);
            }


        }


        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()) {
            if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0) {
                maxEntry = entry;
            }
        }


        // Accepts a parent that has reached four votes out of six.
        if (maxEntry != null && maxEntry.getValue() >= 4) {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    flag = false;

                    ib_Start_Scan.setVisibility(View.VISIBLE);

                    if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
                        rv_page_list.setVisibility(View.VISIBLE);
                        ll_page_list.setVisibility(View.VISIBLE);
                    }


                    imvShowGif.setVisibility(View.INVISIBLE);
                    tv_scan_instruction.setVisibility(View.INVISIBLE);
                    constraint_scan.setVisibility(View.INVISIBLE);
                    ll_Matching_Image.setVisibility(View.GONE);
                    imv_Matching_Image.setVisibility(View.GONE);

                    if (countTimer != null && countTimer.isAlive()) {
                        countTimer.interrupt();
                    }

                    stopScanningCountDownTimer();


                    if (takeAPictureDialog != null) {
                        takeAPictureDialog.dismiss();
                    }


                    ImageTargetActivity.this.runCampaign(maxEntry.getKey() + "");

                }
            });


            return;


        }


        // Vote 7, from the distance limit 20.
        if (goodMatchDetails_D20.size() > 0) {


            if (goodMatchDetails_D20.size() > 1) {

                Collections.sort(goodMatchDetails_D20, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {

                        return (o2.getGood_match_score() - o1.getGood_match_score());

                    }
                });
            }

            goodMatchDetail_D20_WINNER = goodMatchDetails_D20.get(0);


            int id = Integer.parseInt(goodMatchDetail_D20_WINNER.getParentTrackableName());
            if (hashMap.containsKey(id)) {
                hashMap.put(id, hashMap.get(id) + 1);
            } else {
                hashMap.put(id, 1);
            }


        }


        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()) {
            if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0) {
                maxEntry = entry;
            }
        }


        // Accepts a parent that has reached four votes out of seven.
        if (maxEntry != null && maxEntry.getValue() >= 4) {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    flag = false;

                    ib_Start_Scan.setVisibility(View.VISIBLE);

                    if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
                        rv_page_list.setVisibility(View.VISIBLE);
                        ll_page_list.setVisibility(View.VISIBLE);
                    }


                    imvShowGif.setVisibility(View.INVISIBLE);
                    tv_scan_instruction.setVisibility(View.INVISIBLE);
                    constraint_scan.setVisibility(View.INVISIBLE);
                    ll_Matching_Image.setVisibility(View.GONE);
                    imv_Matching_Image.setVisibility(View.GONE);

                    if (countTimer != null && countTimer.isAlive()) {
                        countTimer.interrupt();
                    }

                    stopScanningCountDownTimer();


                    if (takeAPictureDialog != null) {
                        takeAPictureDialog.dismiss();
                    }


                    ImageTargetActivity.this.runCampaign(maxEntry.getKey() + "");

                }
            });


            return;


        }


        // Vote 8, from the distance limit 15.
        if (goodMatchDetails_D15.size() > 0) {


            if (goodMatchDetails_D15.size() > 1) {

                Collections.sort(goodMatchDetails_D15, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {

                        return (o2.getGood_match_score() - o1.getGood_match_score());

                    }
                });
            }

            goodMatchDetail_D15_WINNER = goodMatchDetails_D15.get(0);


            int id = Integer.parseInt(goodMatchDetail_D15_WINNER.getParentTrackableName());
            if (hashMap.containsKey(id)) {
                hashMap.put(id, hashMap.get(id) + 1);
            } else {
                hashMap.put(id, 1);
            }


        }


        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()) {
            if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0) {
                maxEntry = entry;
            }
        }


        // Accepts a parent that has reached four votes out of eight.
        if (maxEntry != null && maxEntry.getValue() >= 4) {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    flag = false;

                    ib_Start_Scan.setVisibility(View.VISIBLE);

                    if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
                        rv_page_list.setVisibility(View.VISIBLE);
                        ll_page_list.setVisibility(View.VISIBLE);
                    }


                    imvShowGif.setVisibility(View.INVISIBLE);
                    tv_scan_instruction.setVisibility(View.INVISIBLE);
                    constraint_scan.setVisibility(View.INVISIBLE);
                    ll_Matching_Image.setVisibility(View.GONE);
                    imv_Matching_Image.setVisibility(View.GONE);

                    if (countTimer != null && countTimer.isAlive()) {
                        countTimer.interrupt();
                    }

                    stopScanningCountDownTimer();


                    if (takeAPictureDialog != null) {
                        takeAPictureDialog.dismiss();
                    }


                    ImageTargetActivity.this.runCampaign(maxEntry.getKey() + "");

                }
            });


            return;


        }


        // Vote 9, from the strictest limit, 10.
        if (goodMatchDetails_D10.size() > 0) {


            if (goodMatchDetails_D10.size() > 1) {

                Collections.sort(goodMatchDetails_D10, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {

                        return (o2.getGood_match_score() - o1.getGood_match_score());

                    }
                });
            }

            goodMatchDetail_D10_WINNER = goodMatchDetails_D10.get(0);


            int id = Integer.parseInt(goodMatchDetail_D10_WINNER.getParentTrackableName());
            if (hashMap.containsKey(id)) {
                hashMap.put(id, hashMap.get(id) + 1);
            } else {
                hashMap.put(id, 1);
            }


        }


        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()) {
            if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0) {
                maxEntry = entry;
            }
        }


        // The last decision is made entirely on the UI thread, so the match branch and the
        // no-match branch both touch views and flags there; maxEntry is read when the runnable
        // runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Same four-vote rule, now over all nine thresholds.
                if (maxEntry != null && maxEntry.getValue() >= 4) {


                    flag = false;

                    ib_Start_Scan.setVisibility(View.VISIBLE);

                    if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
                        rv_page_list.setVisibility(View.VISIBLE);
                        ll_page_list.setVisibility(View.VISIBLE);
                    }


                    imvShowGif.setVisibility(View.INVISIBLE);
                    tv_scan_instruction.setVisibility(View.INVISIBLE);
                    constraint_scan.setVisibility(View.INVISIBLE);
                    ll_Matching_Image.setVisibility(View.GONE);
                    imv_Matching_Image.setVisibility(View.GONE);

                    if (countTimer != null && countTimer.isAlive()) {
                        countTimer.interrupt();
                    }

                    stopScanningCountDownTimer();


                    if (takeAPictureDialog != null) {
                        takeAPictureDialog.dismiss();
                    }


                    ImageTargetActivity.this.runCampaign(maxEntry.getKey() + "");


                } else {

                    // Still-picture miss: the UI goes back to idle and the no-match flag is set
                    // for TakePictureAsyncTask.onPostExecute, which shows NoMatchDialog.
                    if (isTakeAPicture) {

                        flag = false;
                        isTakeAPictureNoMatch = true;

                        ib_Start_Scan.setVisibility(View.VISIBLE);

                        if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
                            rv_page_list.setVisibility(View.VISIBLE);
                            ll_page_list.setVisibility(View.VISIBLE);
                        }


                        imvShowGif.setVisibility(View.INVISIBLE);
                        tv_scan_instruction.setVisibility(View.INVISIBLE);
                        constraint_scan.setVisibility(View.INVISIBLE);
                        ll_Matching_Image.setVisibility(View.GONE);
                        imv_Matching_Image.setVisibility(View.GONE);

                        if (countTimer != null && countTimer.isAlive()) {
                            countTimer.interrupt();
                        }
                    } else {


                        // Live-scan miss: re-arming the gate makes cameraPreviewFrame take the
                        // next preview frame, unless help is open or the activity has stopped.
                        if (isOpenHelp == false) {
                            if (is_Activity_Active) {
                                flag = true;
                            }
                        }

                    }


                }


            }
        });


    }


    @Override
    public void setOnFrameFeatureMatchnig(Mat frame) {


        // Without a loaded database the frame is dropped; no UI runnable is posted, so the gate is
        // not re-armed by this call.
        if (imageDatabases != null && imageDatabases.size() > 0) {

            Log.i(TAG, "Processing on capture image");
            compareMultipleImageWithDataBase(frame, imageDatabases);

        }


    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "Activity stopped method is called");

        // Clearing the gate and active flag and cancelling the timer keeps frames, the gif and the
        // timeout dialog from acting on a stopped screen.
        flag = false;
        is_Activity_Active = false;
        stopScanningCountDownTimer();

        // The camera is released on every stop and reopened in onResume.
        releaseCamera();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Repeats the shutdown for a destroy that comes without a prior onStop; releaseCamera does
        // nothing when mCamera is already null.
        flag = false;
        is_Activity_Active = false;
        releaseCamera();
    }


    private void releaseCamera() {


        // The preview thread is stopped, then the camera preview, and the frame callback is
        // cleared before release so no frame is delivered to a released camera.
        if (mCamera != null) {
            mPreview.stopPreviewRunning();
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;

            // The preview view is removed, so onResume can add a fresh CameraPreview to the same
            // container.
            preview.removeView(mPreview);
            mPreview = null;

        }


    }


    /**
     * Only stores the value; it is read nowhere in the code shown here.
     */
    public void setmSwitchDatasetAsap(boolean useExtTracking) {
        mSwitchDatasetAsap = useExtTracking;

    }


    /**
     * Sets the frame gate to the given value while returning the scan UI to idle; unlike stopScan
     * it does not bring back the page list.
     */
    public void setScanFlag(boolean flag) {

        this.flag = flag;
        ib_Start_Scan.setVisibility(View.VISIBLE);
        imvShowGif.setVisibility(View.INVISIBLE);
        tv_scan_instruction.setVisibility(View.INVISIBLE);
        constraint_scan.setVisibility(View.INVISIBLE);
        ll_Matching_Image.setVisibility(View.GONE);
        imv_Matching_Image.setVisibility(View.GONE);

        if (countTimer != null && countTimer.isAlive()) {
            countTimer.interrupt();
        }


    }


    /**
     * The page list is shown only when the helper reports that one is available.
     */
    public void enableTapButton() {


        ib_Start_Scan.setVisibility(View.VISIBLE);

        if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
            rv_page_list.setVisibility(View.VISIBLE);
            ll_page_list.setVisibility(View.VISIBLE);
        }

    }


    public void disableTapButton() {
        ib_Start_Scan.setVisibility(View.INVISIBLE);
    }


    /**
     * Set while the help pager is open and cleared when it closes.
     */
    public void setOpenHelpFlag(boolean isOpenHelp) {

        this.isOpenHelp = isOpenHelp;

    }


    /**
     * Builds the full camera overlay in code: inflates the layout, opens the camera into the
     * preview container, looks up every view, hides the scan views, shows the loading indicator
     * and adds the overlay over the whole window.
     */
    public void startLoadingAnimation() {


        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without a parent; it is attached later with addContentView using match-parent
        // sizes.
        mUILayout = (RelativeLayout) inflater.inflate(R.layout.camera_overlay_imagetargets, null, false);
        mUILayout.setVisibility(View.VISIBLE);
        mUILayout.setBackgroundColor(Color.BLACK);
        // Opened here on first launch; onResume reopens only after releaseCamera has cleared the
        // field.
        mCamera = getCameraInstance();


        mPreview = new CameraPreview(this, mCamera, this);

        preview = (FrameLayout) mUILayout.findViewById(R.id.camera_preview);


        preview.addView(mPreview);


        rl_First_Scan_Strip = (RelativeLayout) mUILayout.findViewById(R.id.rl_First_Scan_Strip);

        tv_First_Scan_Page = (TextView) mUILayout.findViewById(R.id.tv_First_Scan_Page);

        rl_First_Scan_Strip.setVisibility(View.GONE);

        imv_strip_logo = (ImageView) mUILayout.findViewById(R.id.imv_strip_logo);
        imv_strip_logo.setVisibility(View.GONE);


        // The loading handler toggles this view for the SHOW and HIDE messages.
        scanLoadingDialogHandler.mLoadingDialogContainer = mUILayout.findViewById(R.id.loading_indicator);

        btn_Capture = (Button) mUILayout.findViewById(R.id.btn_Capture);
        btn_Capture.setOnClickListener(this);

        ll_page_list = (LinearLayout) mUILayout.findViewById(R.id.ll_page_list);

        rv_page_list = (RecyclerView) mUILayout.findViewById(R.id.rv_page_list);


        rl_scan = (RelativeLayout) mUILayout.findViewById(R.id.rl_scan);


        // The size is read after the first layout pass, and the listener removes itself on its
        // first call so it runs only once.
        rl_scan.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        rl_scan.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                        // The measured scan region drives setScanAreaSize.
                        width = rl_scan.getMeasuredWidth();
                        height = rl_scan.getMeasuredHeight();

                        setScanAreaSize();


                    }
                });


        ib_Start_Scan = (ImageButton) mUILayout.findViewById(R.id.ib_Start_Scan);
        ib_Start_Scan.setOnClickListener(this);
        ib_Start_Scan.setVisibility(View.VISIBLE);


        tv_scan_instruction = (TextView) mUILayout.findViewById(R.id.tv_scan_instruction);
        tv_scan_instruction.setVisibility(View.INVISIBLE);

        constraint_scan = (ConstraintLayout) mUILayout.findViewById(R.id.constraint_scan);
        constraint_scan.setVisibility(View.INVISIBLE);

        imvShowGif = (ImageView) mUILayout.findViewById(R.id.imv_Show_Gif);
        imvShowGif.setVisibility(View.INVISIBLE);


        ll_Matching_Image = (LinearLayout) mUILayout.findViewById(R.id.ll_Matching_Image);
        ll_Matching_Image.setVisibility(View.GONE);

        imv_Matching_Image = (ImageView) mUILayout.findViewById(R.id.imv_Matching_Image);
        imv_Matching_Image.setVisibility(View.GONE);

        tv_Matching_Text = (TextView) mUILayout.findViewById(R.id.tv_Matching_Text);

        // Shown until onCreate has finished loading the descriptor database.
        scanLoadingDialogHandler.sendEmptyMessage(ScanDialogHandler.SHOW_LOADING_DIALOG);


        addContentView(mUILayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        imageTargetHelper.startLoadingAnimation(mUILayout);


    }


    @Override
    public void onBackPressed() {

        // While the help pager is visible, Back closes it and restores the scan button instead of
        // offering to exit.
        if (imageTargetHelper.vpCameraHelp.getVisibility() == View.VISIBLE) {
            imageTargetHelper.hideViewPagerElements();
            enableTapButton();

            setOpenHelpFlag(false);


        } else {

            // Otherwise a confirmation dialog is shown; responseOnYesBtn performs the actual back
            // navigation.
            alert.showDialogToConfirmExitBox(getResources().getString(R.string.exit_string), getResources().getString(R.string.exit_msg));
            imageTargetHelper.addAlertInstance(alert);
        }


    }


    /**
     * With true it shows the loading indicator and hides the scan views; with false it hides the
     * indicator and shows the scan frame and its gif.
     */
    private void showProgressIndicator(boolean show) {


        if (show) {


            scanLoadingDialogHandler.sendEmptyMessage(ScanDialogHandler.SHOW_LOADING_DIALOG);
            imvShowGif.setVisibility(View.INVISIBLE);
            tv_scan_instruction.setVisibility(View.INVISIBLE);
            constraint_scan.setVisibility(View.INVISIBLE);
            ll_Matching_Image.setVisibility(View.GONE);
            imv_Matching_Image.setVisibility(View.GONE);

            if (countTimer != null && countTimer.isAlive()) {
                countTimer.interrupt();
            }

        } else {

            scanLoadingDialogHandler.sendEmptyMessage(ScanDialogHandler.HIDE_LOADING_DIALOG);

            imvShowGif.setVisibility(View.VISIBLE);
            tv_scan_instruction.setVisibility(View.VISIBLE);
            constraint_scan.setVisibility(View.VISIBLE);


            if (is_Activity_Active) {
                // The gif is loaded only while the activity is active, so Glide is not started on
                // a stopped screen.
                Glide.with(ImageTargetActivity.this).asGif().load(R.raw.samplecamera).into(imvShowGif);

            }


        }

    }

    @Override
    public void onFragmentInteraction(String name, int index) {

        imageTargetHelper.onFragmentInteraction(name, index);
    }


    /**
     * A confirmed exit runs the default back behaviour, which finishes the activity.
     */
    @Override
    public void responseOnYesBtn() {/***called on Yes press on dialog***/

        super.onBackPressed();


    }

    @Override
    public void responseOnOkBtn() {/***called on Ok press on dialog***/

    }

    @Override
    public void responseOnSettingBtn() {/***called on setting press on dialog***/

    }


    /**
     * Synchronized on the activity, so calls from different threads reach the helper one at a
     * time.
     */
    protected synchronized void runCampaign(String trackable_name) {

        imageTargetHelper.runCampaign(trackable_name);

    }


    protected synchronized void runCampaignForSuggestion(String trackable_name) {

        imageTargetHelper.runCampaignForSuggestion(trackable_name);

    }


    /**
     * Fetches a question for a page from the server and, on status 0, shows it in a dialog; every
     * other outcome ends in the same failure toast.
     */
    protected synchronized void getQuestionOfPageDownload(final long publisher_id, final long book_id, final String trackable_id) {


        // A progress dialog is shown for the network call and dismissed in both callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();

        DataSource ds = new DataSource(ImageTargetActivity.this);
        ds.getQuestionOfPageDownload(publisher_id, book_id, trackable_id, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                progressDialog.dismiss();


                if (result != null) {

                    try {


                        // Each field keeps its default unless isValid finds the key present and
                        // not JSON null; a missing status stays 0.
                        int response_status = 0;

                        if (isValid(result, "status")) {
                            response_status = result.getInt("status");
                        }


                        String str_question_text = "";

                        if (isValid(result, "question_text")) {
                            str_question_text = result.getString("question_text");
                        }


                        String str_answer_text = "";

                        if (isValid(result, "answer_text")) {
                            str_answer_text = result.getString("answer_text");
                        }


                        String str_hint_text = "";

                        if (isValid(result, "hint_text")) {
                            str_hint_text = result.getString("hint_text");
                        }


                        String str_error = "";

                        if (isValid(result, "error")) {
                            str_error = result.getString("error");
                        }


                        String str_title_text = "";

                        if (isValid(result, "title_text")) {
                            str_title_text = result.getString("title_text");
                        }


                        // Every text field ends up non-null before it is passed to the dialog.
                        if (str_title_text == null) {
                            str_title_text = "";
                        }

                        if (str_question_text == null) {
                            str_question_text = "";
                        }

                        if (str_hint_text == null) {
                            str_hint_text = "";
                        }

                        if (str_answer_text == null) {
                            str_answer_text = "";
                        }

                        if (str_error == null) {
                            str_error = "";
                        }


                        // An empty error text is replaced with a default wrong-answer message.
                        if (str_error.equals("")) {
                            str_error = "Wrong answer, Try again";
                        }


                        // Only status 0 shows the question dialog; any other status counts as a
                        // failure.
                        if (response_status == 0) {

                            questionOfPgaeDownloadDialog = new QuestionOfPgaeDownloadDialog(ImageTargetActivity.this, ImageTargetActivity.this);
                            questionOfPgaeDownloadDialog.showDialog(trackable_id, str_title_text, str_question_text, str_hint_text, str_answer_text, str_error);


                        } else {
                            onFailure(null);
                        }


                    } catch (Exception e) {
                        // Any exception while reading the response is reported through the same
                        // failure path.
                        onFailure(null);
                    }


                } else {
                    onFailure(null);
                }


            }

            // The toast text depends on whether a network connection is available when the failure
            // is reported.
            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(ImageTargetActivity.this)) {
                    Toast.makeText(ImageTargetActivity.this, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ImageTargetActivity.this, "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * True only when both arguments are non-null and the key is present with a non-null JSON
     * value.
     */
    public static boolean isValid(final JSONObject obj, final String key) throws JSONException {
        return obj != null && key != null && obj.has(key) && !obj.isNull(key);
    }


    /**
     * Camera.open with no argument opens the first back-facing camera; a failure such as the
     * camera being in use is swallowed.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.btn_Capture: {

                Log.i(TAG, "Click on Capture Button");


                // The capture button stays disabled until onActivityResult or TakePictureAsyncTask
                // enables it again, so a second capture cannot start meanwhile.
                btn_Capture.setEnabled(false);


                imvShowGif.setVisibility(View.INVISIBLE);
                tv_scan_instruction.setVisibility(View.INVISIBLE);
                constraint_scan.setVisibility(View.INVISIBLE);
                ll_Matching_Image.setVisibility(View.GONE);
                imv_Matching_Image.setVisibility(View.GONE);

                if (countTimer != null && countTimer.isAlive()) {
                    countTimer.interrupt();
                }


                // The still-picture flag marks a miss as one to report; clearing the gate and the
                // timer stops the live scan first.
                isTakeAPicture = true;
                isTakeAPictureNoMatch = false;
                flag = false;
                stopScanningCountDownTimer();


                // Launches CustomCameraActivity for a result.
                startCamera();


            }
            break;

            case R.id.ib_Start_Scan: {

                // Hiding the start button is required, because cameraPreviewFrame only analyzes
                // frames while it is not visible.
                ib_Start_Scan.setVisibility(View.GONE);

                rv_page_list.setVisibility(View.GONE);
                ll_page_list.setVisibility(View.GONE);


                // A one-time listener re-sizes the scan frame after the next layout pass, in case
                // the region has changed.
                rl_scan.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                rl_scan.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                                width = rl_scan.getMeasuredWidth();
                                height = rl_scan.getMeasuredHeight();

                                setScanAreaSize();


                            }
                        });

                // Arms the gate so the next preview frame is analyzed.
                flag = true;

                // Sizes the frame at once from the last measured width and height.
                setScanAreaSize();

                imvShowGif.setVisibility(View.VISIBLE);


                tv_scan_instruction.setVisibility(View.VISIBLE);
                constraint_scan.setVisibility(View.VISIBLE);

                Glide.with(ImageTargetActivity.this).asGif().load(R.raw.samplecamera).into(imvShowGif);

                // Starts, or restarts, the 30-second scanning window.
                startScanningCountDownTimer();


            }
            break;


        }


    }


    /**
     * Returns early when the scan frame is already visible, so a repeated call does not restart
     * the gif or the 30-second timer.
     */
    public void startScan() {


        if (imvShowGif != null && imvShowGif.getVisibility() == View.VISIBLE) {
            return;
        }

        ib_Start_Scan.setVisibility(View.GONE);

        rv_page_list.setVisibility(View.GONE);
        ll_page_list.setVisibility(View.GONE);


        flag = true;

        setScanAreaSize();

        imvShowGif.setVisibility(View.VISIBLE);


        tv_scan_instruction.setVisibility(View.VISIBLE);
        constraint_scan.setVisibility(View.VISIBLE);

        Glide.with(ImageTargetActivity.this).asGif().load(R.raw.samplecamera).into(imvShowGif);

        startScanningCountDownTimer();


    }

    /**
     * Returns the screen to idle with the page list when available, and clears the gate last.
     */
    public void stopScan() {

        ib_Start_Scan.setVisibility(View.VISIBLE);

        if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
            rv_page_list.setVisibility(View.VISIBLE);
            ll_page_list.setVisibility(View.VISIBLE);
        }


        imvShowGif.setVisibility(View.INVISIBLE);
        tv_scan_instruction.setVisibility(View.INVISIBLE);
        constraint_scan.setVisibility(View.INVISIBLE);
        ll_Matching_Image.setVisibility(View.GONE);
        imv_Matching_Image.setVisibility(View.GONE);

        if (countTimer != null && countTimer.isAlive()) {
            countTimer.interrupt();
        }

        flag = false;

    }


    @Override
    public void onSuggestionFragmentInteraction(String trackable_name, String dialog_name, int type_of_call) {


        // Chooses the action by the name of the dialog that called; only call type 0 acts.
        switch (dialog_name) {


            case "SuggestionImageTargetDialogFragment": {

                if (type_of_call == 0) {

                    runCampaignForSuggestion(trackable_name);
                }


            }
            break;

            case "QuestionImageTargetDialogFragment": {

                if (type_of_call == 0) {

                    // The question dialog is closed through the helper before the network request
                    // starts.
                    imageTargetHelper.onButtonPressedSuggestionFragmentInteraction(dialog_name, SuggestionImageTargetDialogFragment.ACTION_DISMISS);
                    getQuestionOfPageDownload(book.getPublisherId(), book.getId(), trackable_name);
                }


            }
            break;


        }
    }


    @Override
    public void onButtonPressedSuggestionFragmentInteraction(String dialog_name, int type_of_call) {

        imageTargetHelper.onButtonPressedSuggestionFragmentInteraction(dialog_name, type_of_call);
    }


    /**
     * A tap on a suggestion runs that trackable's content through the helper.
     */
    @Override
    public void setOnClickListener(String trackable_name) {

        imageTargetHelper.runCampaignForSuggestion(trackable_name);

    }

    @Override
    public void setOnClickListener(MyTag myTag) {

    }

    /**
     * Starts the still-picture flow from a dialog choice with the same steps as the capture
     * button, except that the scanning timer is not cancelled here.
     */
    @Override
    public void setOnTakeAPictureClickListener() {


        btn_Capture.setEnabled(false);


        imvShowGif.setVisibility(View.INVISIBLE);
        tv_scan_instruction.setVisibility(View.INVISIBLE);
        constraint_scan.setVisibility(View.INVISIBLE);
        ll_Matching_Image.setVisibility(View.GONE);
        imv_Matching_Image.setVisibility(View.GONE);

        if (countTimer != null && countTimer.isAlive()) {
            countTimer.interrupt();
        }


        isTakeAPicture = true;
        isTakeAPictureNoMatch = false;
        flag = false;

        startCamera();

    }

    @Override
    public void setOnAnswerAQuestionClickListener(String trackable_name, int type_of_call) {

        imageTargetHelper.onButtonPressedSuggestionFragmentInteraction(trackable_name, type_of_call);

    }

    /**
     * Returns to idle and clears the helper's running-content flag, hiding the scan views with
     * GONE rather than INVISIBLE.
     */
    @Override
    public void onDismiss() {


        flag = false;

        ib_Start_Scan.setVisibility(View.VISIBLE);

        if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
            rv_page_list.setVisibility(View.VISIBLE);
            ll_page_list.setVisibility(View.VISIBLE);
        }


        imageTargetHelper.setRunCampaingFlag(false);

        imvShowGif.setVisibility(View.GONE);
        tv_scan_instruction.setVisibility(View.GONE);
        constraint_scan.setVisibility(View.GONE);


    }

    @Override
    public void onDismiss2() {


    }

    @Override
    public void cameraPreviewStopped() {

    }


    private AlertDialog alertDialog;

    /**
     * Called for each preview frame. It only acts when the gate is armed and the start button is
     * hidden, and then it disarms the gate, turns the frame into a bitmap, crops it to the scan
     * frame, shows it, shrinks it and starts background matching.
     */
    @Override
    public void cameraPreviewFrame(byte[] data) {


        Log.i(TAG, "Frame callback method is called ");

        if (flag && ib_Start_Scan.getVisibility() != View.VISIBLE) {

            // Disarmed first so later frames are ignored until matching re-arms the gate.
            flag = false;

            // The bitmap is rotated by the camera's rotation so that it is upright, like the
            // screen.
            Matrix matrix = new Matrix();

            if (mPreview != null) {
                matrix.postRotate(mPreview.getRotationOfCamera());
            }

            // The frame bytes are decoded as an encoded image, not as raw preview pixels.
            Bitmap bitmap_camera = BitmapFactory.decodeByteArray(data, 0, data.length);

            Bitmap bitmap = Bitmap.createBitmap(bitmap_camera, 0, 0, bitmap_camera.getWidth(), bitmap_camera.getHeight(), matrix, true);


            // The crop uses the scan frame's position on screen as pixel coordinates in the
            // rotated bitmap.
            int[] location = new int[2];
            imvShowGif.getLocationOnScreen(location);

            int left = location[0];
            int top = location[1];

            int tap_height = imvShowGif.getHeight();
            int tap_width = imvShowGif.getWidth();

            // The frame is cropped only when it fits: a 600x848 frame at (60, 200) on a 720x1280
            // bitmap gives 1048 <= 1280 and 660 < 720, so it is cropped; otherwise the whole
            // bitmap is used.
            if (top + tap_height <= bitmap.getHeight() && left + tap_width < bitmap.getWidth()) {

                bitmap = scaleCenterCrop(bitmap, tap_height, tap_width, left, top);
            }


            if (bitmap != null) {

                ll_Matching_Image.setVisibility(View.VISIBLE);
                imv_Matching_Image.setVisibility(View.VISIBLE);
                // Starts the animated "Matching" label while the background task runs.
                startMatching();
                imv_Matching_Image.setImageBitmap(bitmap);
            }


            Mat original_image = new Mat();

            // Images wider than this are shrunk before matching; 400 pixels is used unless the
            // book sets a positive size.
            int tapToScanImageSize = 400;

            if (book != null && book.getTap_to_scan_size() > 0) {
                tapToScanImageSize = book.getTap_to_scan_size();
            }


            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();

            // Keeps the aspect ratio: a 600x848 crop with the limit 400 becomes 400 x (int)(848 /
            // 1.5) = 400x565.
            if (originalWidth > tapToScanImageSize) {


                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, tapToScanImageSize, (int) (originalHeight / ((float) originalWidth / (float) tapToScanImageSize)), false);

                ByteArrayOutputStream byteCamera = new ByteArrayOutputStream();
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteCamera);
                try {
                    byteCamera.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // bitmapToMat gives a four-channel RGBA Mat, which is what the comparison detects
                // features on.
                Utils.bitmapToMat(newBitmap, original_image);


            } else {
                Utils.bitmapToMat(bitmap, original_image);
            }


            // Matching runs off the UI thread; its result reaches the UI through the runnables
            // posted by the comparison method.
            new MyAsyncTask().execute(original_image);


        }


    }


    /**
     * Runs the comparison for one live preview frame on a background thread; it has no UI work of
     * its own.
     */
    private class MyAsyncTask extends AsyncTask<Mat, Void, Void> {

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Void doInBackground(Mat... params) {

            featureMatchingListener.setOnFrameFeatureMatchnig(params[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


        }
    }


    /**
     * Second entry point into the still-picture flow, with the same steps as
     * setOnTakeAPictureClickListener.
     */
    @Override
    public void setOnTakeAPictureClickListener2() {

        btn_Capture.setEnabled(false);


        imvShowGif.setVisibility(View.INVISIBLE);
        tv_scan_instruction.setVisibility(View.INVISIBLE);
        constraint_scan.setVisibility(View.INVISIBLE);
        ll_Matching_Image.setVisibility(View.GONE);
        imv_Matching_Image.setVisibility(View.GONE);

        if (countTimer != null && countTimer.isAlive()) {
            countTimer.interrupt();
        }


        isTakeAPicture = true;
        isTakeAPictureNoMatch = false;
        flag = false;

        startCamera();

    }

    @Override
    public void setOnAnswerAQuestionClickListener2(String trackable_name, int type_of_call) {

        imageTargetHelper.onButtonPressedSuggestionFragmentInteraction(trackable_name, type_of_call);

    }


    /**
     * Shows the first-scan message in a custom dialog, with a logo for scan type 5 under the same
     * name rules as the strip in onResume.
     */
    public void showMessageBeforeScanning(Context context, String m) {

        // A dialog that is still showing is dismissed first, so two copies are never stacked.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);


        View dialogLayout = getLayoutInflater().inflate(R.layout.pop_up_scan_instruction, null);


        TextView tv_Body = (TextView) dialogLayout.findViewById(R.id.tv_Body);

        ImageView imv_popup_logo = (ImageView) dialogLayout.findViewById(R.id.imv_popup_logo);
        // The logo stays hidden unless one of the three names matches.
        imv_popup_logo.setVisibility(View.GONE);
        Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_ok);

        tv_Body.setText(Html.fromHtml(m));


        if (book != null) {

            if (book.getWhich_pages_to_scan_type() == 5) {


                if (book.getWhich_pages_to_scan_image_name() != null && !book.getWhich_pages_to_scan_image_name().equals("")) {


                    if (book.getWhich_pages_to_scan_image_name().trim().equalsIgnoreCase("oxford_logo_1")) {

                        imv_popup_logo.setVisibility(View.VISIBLE);
                        imv_popup_logo.setImageResource(R.drawable.oxford_logo_1);

                    } else if (book.getWhich_pages_to_scan_image_name().trim().equalsIgnoreCase("oxford_logo_2")) {

                        imv_popup_logo.setVisibility(View.VISIBLE);
                        imv_popup_logo.setImageResource(R.drawable.oxford_logo_2);

                    } else if (book.getWhich_pages_to_scan_image_name().trim().equalsIgnoreCase("oxford_logo_3")) {

                        imv_popup_logo.setVisibility(View.VISIBLE);
                        imv_popup_logo.setImageResource(R.drawable.oxford_logo_3);

                    }
                }


            }


        }

        builder.setView(dialogLayout);
        alertDialog = builder.create();
        alertDialog.show();


        // The dialog can be closed with Back or an outside tap as well as with OK.
        alertDialog.setCancelable(true);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
    }


    /**
     * The Book is passed on so the camera screen has the same book; the captured Mat comes back
     * through DataHolder, not through the result intent.
     */
    private void startCamera() {


        Intent i = new Intent(ImageTargetActivity.this, CustomCameraActivity.class);
        i.putExtra(BOOK, book);


        startActivityForResult(i, REQUEST_IMAGE_CAPTURE);


    }


    /**
     * On RESULT_OK with a stored picture, matching runs in TakePictureAsyncTask; every other case
     * clears both picture flags and re-enables the capture button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "Activity Result is called");

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

            // A successful result with no stored Mat is handled like a cancel.
            if (DataHolder.getInstance().getTakenAPictureMat() != null) {

                TakePictureAsyncTask takePictureAsyncTask = new TakePictureAsyncTask();
                takePictureAsyncTask.execute(DataHolder.getInstance().getTakenAPictureMat());

            } else {

                isTakeAPictureNoMatch = false;
                isTakeAPicture = false;

                btn_Capture.setEnabled(true);
            }


        } else {

            isTakeAPictureNoMatch = false;
            isTakeAPicture = false;

            btn_Capture.setEnabled(true);

        }


    }


    /**
     * Cancelling prevents onFinish, and with it the take-a-picture dialog; a null timer means no
     * scan has been started yet.
     */
    public void stopScanningCountDownTimer() {


        if (scanningCountDownTimer != null) {
            scanningCountDownTimer.cancel();

        }
    }


    /**
     * Any running timer is cancelled first, so only one 30-second window is ever counting.
     */
    private void startScanningCountDownTimer() {

        if (scanningCountDownTimer != null) {
            scanningCountDownTimer.cancel();

        }


        // Thirty seconds with one-second ticks; the ticks do nothing and only onFinish acts.
        scanningCountDownTimer = new CountDownTimer(30 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                // A stopped activity ignores the timeout, so no dialog opens over a screen that is
                // not shown.
                if (is_Activity_Active) {

                    flag = false;

                    ib_Start_Scan.setVisibility(View.VISIBLE);

                    if (imageTargetHelper.checkAvailabilityOfPageList() == true) {
                        rv_page_list.setVisibility(View.VISIBLE);
                        ll_page_list.setVisibility(View.VISIBLE);
                    }


                    imvShowGif.setVisibility(View.INVISIBLE);
                    tv_scan_instruction.setVisibility(View.INVISIBLE);
                    constraint_scan.setVisibility(View.INVISIBLE);
                    ll_Matching_Image.setVisibility(View.GONE);
                    imv_Matching_Image.setVisibility(View.GONE);

                    if (countTimer != null && countTimer.isAlive()) {
                        countTimer.interrupt();
                    }


                    // Picture flags are cleared before the dialog offers a new still-picture
                    // attempt.
                    isTakeAPicture = false;
                    isTakeAPictureNoMatch = false;

                    takeAPictureDialog = new TakeAPictureDialog(ImageTargetActivity.this, ImageTargetActivity.this);
                    takeAPictureDialog.showDialog(book);


                }


            }
        }.start();


    }


    // Animates the "Matching..." label until interrupted or 31 seconds have passed.
    public void startMatching() {

        // Only one animation thread runs: the previous one is interrupted before a new one starts.
        if (countTimer != null && countTimer.isAlive()) {
            countTimer.interrupt();
        }

        countTimer = new Thread() {
            @Override
            public void run() {

                int counter = 0;
                int time = 0;
                // Each pass sleeps 100 ms and adds 100 ms, so the loop ends after 310 passes; the
                // three-step dot cycle repeats every 300 ms.
                while (time < 31 * 1000) {

                    try {
                        counter++;
                        sleep(100);

                        // The counter steps 1, 2, 3 and then back to 0, so the dots read one, two,
                        // three and start again.
                        if (counter == 1) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_Matching_Text.setText("Matching.");
                                }
                            });


                        } else if (counter == 2) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_Matching_Text.setText("Matching..");
                                }
                            });

                        } else if (counter == 3) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_Matching_Text.setText("Matching...");
                                }
                            });

                            counter = 0;
                        }

                    } catch (InterruptedException e) {
                        // An interrupt during sleep ends the thread at once; the finally block
                        // still adds the 100 ms before the return takes effect.
                        e.printStackTrace();
                        return;
                    } finally {
                        time = time + 100;
                    }
                }


            }

            @Override
            public void interrupt() {
                super.interrupt();

            }
        };


        countTimer.start();


    }


    /**
     * Matches a still picture behind a modal progress dialog, then reports a miss and resets the
     * picture state for the next capture.
     */
    private class TakePictureAsyncTask extends AsyncTask<Mat, Void, Void> {

        private ProgressDialog dialog;

        public TakePictureAsyncTask() {
            // The dialog is built in the constructor, which runs on the UI thread when the task is
            // created in onActivityResult.
            dialog = new ProgressDialog(ImageTargetActivity.this);

        }

        @Override
        protected void onPreExecute() {

            dialog.setMessage("Processing, please wait.");
            // Not cancelable, so the user cannot dismiss it while matching runs.
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected Void doInBackground(Mat... params) {

            Log.i(TAG, "processing start with take a picture");

            // Runs the same comparison as a live frame; since isTakeAPicture is set, a miss raises
            // isTakeAPictureNoMatch instead of re-arming the gate.
            featureMatchingListener.setOnFrameFeatureMatchnig(params[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // The flag is set by the UI runnable that the comparison posts before doInBackground
            // returns.
            if (isTakeAPictureNoMatch) {
                noMatchDialog = new NoMatchDialog(ImageTargetActivity.this, ImageTargetActivity.this);
                noMatchDialog.showDialog(book);

            }


            // Both picture flags are cleared and the capture button is enabled again whether or
            // not a match was found.
            isTakeAPictureNoMatch = false;
            isTakeAPicture = false;

            btn_Capture.setEnabled(true);
        }
    }


    // Fits an area with 1:1.414 proportions into the measured scan region.
    private void setScanAreaSize() {

        // Example: for 1080x1500, 1500 / 1.414 gives 1060, which fits, so the frame is 1060x1500;
        // for 800x1500, 1060 is too wide, so the height becomes (int)(800 * 1.414) = 1131 and the
        // frame is 800x1131.
        int scan_width = width;

        int scan_height = height;


        int fitted_width = (int) (scan_height / 1.414);


        // When the height-limited width is too wide, the width becomes the limit and the height is
        // derived from it instead.
        if (fitted_width > scan_width) {
            scan_height = (int) (scan_width * 1.414);

        } else {

            scan_width = fitted_width;

        }


        // The cast requires imvShowGif to sit inside a ConstraintLayout; before the first
        // measurement both sizes are 0.
        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) imvShowGif.getLayoutParams();
        mParams.width = scan_width;
        mParams.height = scan_height;
        imvShowGif.setLayoutParams(mParams);

        imvShowGif.requestLayout();
        imvShowGif.forceLayout();
        // FIT_XY stretches the gif to fill the computed frame exactly.
        imvShowGif.setScaleType(ImageView.ScaleType.FIT_XY);


    }


    /**
     * Plain crop of a newHeight by newWidth region starting at (left, top), with no scaling or
     * centering; createBitmap throws IllegalArgumentException if the region goes outside the
     * source, which is why the caller checks the bounds first.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth, int left, int top) {


        return Bitmap.createBitmap(source, left, top, newWidth, newHeight);


    }
}
