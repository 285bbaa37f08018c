/*
 * Hosts one learn-mode session in which a swipeable pager shows a mixed list of exercise objects
 * of several unrelated model classes, read from the intent's "camp_data" parcelable. Page changes
 * go through one listener that stores the selected index and the selected fragment, updates the
 * arrow buttons and decides whether the check button shows. That fragment is what the check button
 * forwards to. Reset and swipe-past-the-end each open a dialog, and the dialog's answer comes back
 * through responseOnFirstBtn or responseOnSecondBtn, with isFromCustomViewPager telling which
 * dialog is open. An interstitial ad starts loading in onCreate and is shown once, if ready, on
 * back navigation.
 */
package com.garriza.campaign181;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.campaign153.ExerciseFragment;
import com.example.campaign153.model.Exercise;
import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.garriza.campaign109.TestResultCommunicator;
import com.garriza.campaign109.model.Clue;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign158.PagerItemFragment;
import com.garriza.campaign158.model.Part;
import com.garriza.campaign171.model.Question;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.DataHolderResult;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements the two communicator callbacks that the dialogs answer through, and dispatches on
 * each exercise's concrete class with instanceof chains, because the list mixes types from several
 * packages.
 */
public class MainActivity extends AppCompatActivity implements TestResultCommunicator, CommonResourceCommunicator {
    private static final String TAG = "MainActivity";
    private CustomViewPagerEndSwipe mPager;
    public ActionBar mActionBar;
    private Exercise exercise153 = null;
    private ExerciseFragment exerciseFragment;
    private com.garriza.campaign158.model.Exercise exercise158 = null;
    private com.garriza.campaign171.model.Exercise exercise171 = null;
    private com.garriza.campaign176.Exercise exercise176 = null;
    private com.garriza.campaign176.ExerciseFragment exerciseFragment176 = null;
    private com.garriza.campaign118.model.Exercise exercise118 = null;
    private com.garriza.campaign109.model.Exercise exercise109 = null;
    /**
     * Mirrors the pager position, set only in onPageSelected, and the arrow buttons move relative
     * to it. It starts at 0, which setupViews relies on to hide the left arrow.
     */
    private int pageSelectedIndex = 0;
    private ExercisePagerAdapter exercisePagerAdapter;
    private PagerItemFragment exerciseFragment158;
    private com.garriza.campaign171.PagerItemFragment exerciseFragment171;
    private com.garriza.campaign118.PagerItemFragment exerciseFragment118;
    private com.garriza.campaign109.PagerItemFragment exerciseFragment109;
    /**
     * Raw list because its items belong to unrelated classes. It is replaced by
     * campaignContent.getCampaigns() when campaign data is present and emptied in onDestroy.
     */
    private ArrayList exercises = new ArrayList();
    /**
     * This initial instance is overwritten in setCampaignData by the intent extra, which may be
     * null.
     */
    private CampaignContent campaignContent = new CampaignContent();
    private TextView tvCamp181ExerciseHeading;
    private ImageView ivRightSwipe, ivLeftSwipe;
    /**
     * Fragment of the selected page, refreshed in onPageSelected and read when the check button is
     * clicked.
     */
    private Fragment currentFragment;
    private Button checkButton;
    /**
     * True only while the last-slide dialog is open after a swipe past the end. It selects which
     * dialog the two response callbacks dismiss and act on.
     */
    public boolean isFromCustomViewPager = false;

    private MyCustomDialog myCustomDialogForLastSlide;
    /**
     * Created anew on each reset request, so it stays null until the first one.
     */
    private MyCustomDialog myCustomDialog;
    private ImageLoader imageLoader;
    /**
     * The publisher interstitial ad.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp181_activity);
        // Marks the shared result holder as learn mode, not test mode, before any exercise
        // fragment is built.
        DataHolderResult.getInstance().setLearnMode(true);
        DataHolderResult.getInstance().setTestMode(false);
        // Starting the asynchronous ad load first gives it the most time to finish before the user
        // presses back.
        loadAd();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // Views must be bound before setCampaignData, because loadPager posts an onPageSelected
        // call that touches the arrows and the check button.
        setupViews();
        setCampaignData();

        // Built once and reused on every swipe past the end. It is not cancelable, so it closes
        // only through its buttons or in onPause.
        myCustomDialogForLastSlide = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title), getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText), getResources().getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialogForLastSlide.setCancelable(false);
    }

    /**
     * The heading stays hidden until setExerciseHeading gets a non-empty text, and the check
     * button stays gone until a page selection decides its visibility.
     */
    public void setupViews() {
        tvCamp181ExerciseHeading = findViewById(R.id.tvCamp181ExerciseHeading);
        tvCamp181ExerciseHeading.setVisibility(View.GONE);

        ivLeftSwipe = findViewById(R.id.ivLeftSwipe181);
        ivLeftSwipe.setOnClickListener(onClickListener);
        ivRightSwipe = findViewById(R.id.ivRightSwipe181);
        ivRightSwipe.setOnClickListener(onClickListener);

        checkButton = findViewById(R.id.btCheck);
        checkButton.setVisibility(View.GONE);
        checkButton.setOnClickListener(onClickListener);

        if (pageSelectedIndex == 0) {
            ivLeftSwipe.setVisibility(View.INVISIBLE);
            ivRightSwipe.setVisibility(View.VISIBLE);
        }
    }

    public void setCampaignData() {
        // With no "camp_data" extra this is null, and then neither the custom action bar nor the
        // pager is set up.
        campaignContent = getIntent().getParcelableExtra("camp_data");
        if (campaignContent != null) {
            exercises = campaignContent.getCampaigns();
            setUpActionBar();
            loadPager();
        }
    }


    /**
     * Nothing happens when exercises is null, and mPager stays unassigned in that case.
     */
    public void loadPager() {
        if (exercises != null) {
            exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), this, exercises);
            mPager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);
            // The listener is attached before the adapter so it is already in place when pages
            // exist.
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(exercisePagerAdapter);
            // The listener is invoked by hand for the current item, posted to run after this
            // setup, so the arrows, the check button and currentFragment match the first page
            // shown.
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPageSelected(mPager.getCurrentItem());
                }
            });
            mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {

                }

                @Override
                public void onSwipeOutAtEnd() {
                    // With a single exercise, swiping past the end does nothing. The isShowing
                    // check stops a repeated swipe from showing the dialog again and restarting
                    // its audio.
                    if (exercises.size() != 1) {
                        if (!myCustomDialogForLastSlide.isShowing()) {
                            // The flag is set before showing so that the button callbacks act on
                            // this dialog, not on the reset dialog.
                            isFromCustomViewPager = true;
                            myCustomDialogForLastSlide.show();
                            myCustomDialogForLastSlide.playLastScreenAudio();
                        }
                    }
                }
            });
        }

    }

    /**
     * Answered through the communicator callbacks: the first button dismisses and calls onResume,
     * and the second dismisses and runs resetExercise.
     */
    public void dialogOnResetExercise() {
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.re_start_title_activity), getResources().getString(R.string.re_start_message_activity));
        myCustomDialog.setCancelable(false);
        myCustomDialog.show();
        myCustomDialog.playRestartAudio();
    }

    /**
     * For each index, clears the stored answer state in the model according to its concrete class.
     * It then asks the live fragment at the same index to refresh, but only when the adapter
     * returns a fragment of the matching type, so a page that is missing or of another type only
     * gets its model cleared.
     */
    public void resetExercise() {
        if (exercises != null) {
            for (int i = 0; i < exercises.size(); i++) {
                Fragment fragmentToBeReset = exercisePagerAdapter.getFragment(i);
                // Multiple-choice style reset: an empty answer list, every option unchecked, and
                // the attempt no longer marked correct.
                if (exercises.get(i) instanceof com.garriza.campaign118.model.Exercise) {
                    exercise118 = (com.garriza.campaign118.model.Exercise) exercises.get(i);
                    exercise118.getQuestion().setUserAnswer(new ArrayList<String>());
                    ArrayList<Option> options = exercise118.getQuestion().getOptions();
                    for (Option option : options) {
                        option.setIsChecked(false);
                    }
                    exercise118.getQuestion().setCorrectlyAttempted(false);
                    if (fragmentToBeReset instanceof com.garriza.campaign118.PagerItemFragment) {
                        ((com.garriza.campaign118.PagerItemFragment) fragmentToBeReset).resetFragment();
                    }

                } else if (exercises.get(i) instanceof com.garriza.campaign171.model.Exercise) {
                    exercise171 = (com.garriza.campaign171.model.Exercise) exercises.get(i);
                    // Every question is cleared, and the exercise-level checked flag is cleared
                    // after the loop.
                    for (int qIndex = 0; qIndex < exercise171.getQuestions().size(); qIndex++) {
                        Question question = exercise171.getQuestions().get(qIndex);
                        question.setUserAnswer(new ArrayList<String>());
                        question.setIsDone(false);
                        for (int oIndex = 0; oIndex < question.getOptions().size(); oIndex++) {
                            question.getOptions().get(oIndex).setIsChecked(false);
                        }
                    }
                    exercise171.setIsChecked(false);
                    if (fragmentToBeReset instanceof com.garriza.campaign171.PagerItemFragment) {
                        ((com.garriza.campaign171.PagerItemFragment) fragmentToBeReset).resetFragment();
                    }
                } else if (exercises.get(i) instanceof Exercise) {

                    // The question text is restored from the exercise with the same default items
                    // in a fresh parse of the stored JSON, when that JSON exists.
                    exercise153 = (Exercise) exercises.get(i);
                    // Stays null when no JSON is stored, and then the current question text is
                    // kept.
                    com.example.campaign153.model.CampaignContent content1 = null;
                    if (com.example.campaign153.DataHolder.getInstance().getJsonObject() != null) {
                        content1 = com.example.campaign153.JSONParser.parseCampaignContent(com.example.campaign153.DataHolder.getInstance().getJsonObject());
                    }
                    if (content1 != null) {
                        ArrayList<Exercise> exercisesLocal = content1.getExercises();
                        if (exercise153 != null) {
                            for (int j = 0; j < exercisesLocal.size(); j++) {
                                // Compares the default-question arrays by content. Every match
                                // overwrites the question, so the last matching exercise in the
                                // parsed list wins.
                                if (Arrays.equals(exercisesLocal.get(j).getDefaultQuestion(), exercise153.getDefaultQuestion())) {
                                    ((Exercise) exercises.get(i)).setQuestion(exercisesLocal.get(j).getQuestion());
                                }
                            }
                        }
                    }
                    ((Exercise) exercises.get(i)).getUserAnswer().clear();
                    ((Exercise) exercises.get(i)).setAnswerCheck(false);
                    // One empty string per expected answer, for example three answers give ["",
                    // "", ""]. This replaces the list that was just cleared.
                    ArrayList<String> userAnswers = new ArrayList<>();
                    for (int k = 0; k < ((Exercise) exercises.get(i)).getAnswer().size(); k++) {
                        userAnswers.add("");
                    }
                    ((Exercise) exercises.get(i)).setUserAnswer(userAnswers);
                    // exercise153 is the same object as exercises.get(i), so the fragment receives
                    // the model that was just reset.
                    if (fragmentToBeReset instanceof ExerciseFragment) {
                        ((ExerciseFragment) fragmentToBeReset).resetFragment(exercise153);
                    }
                } else if (exercises.get(i) instanceof com.garriza.campaign158.model.Exercise) {
                    exercise158 = (com.garriza.campaign158.model.Exercise) exercises.get(i);
                    // Each part's answer goes back to 0 with the default check state. A null part
                    // list is skipped, but the question's checked flag is still cleared.
                    ArrayList<Part> partList = exercise158.getQuestion().getQuestionParts();
                    if (partList != null) {
                        for (int j = 0; j < partList.size(); j++) {
                            partList.get(j).setUserAnswer(0);
                            partList.get(j).setCheckStatus(Part.ansStatus.defaultState);
                        }
                    }
                    exercise158.getQuestion().setIsChecked(false);
                    if (fragmentToBeReset instanceof PagerItemFragment) {
                        ((PagerItemFragment) fragmentToBeReset).resetFragment();
                    }
                } else if (exercises.get(i) instanceof com.garriza.campaign176.Exercise) {
                    exercise176 = (com.garriza.campaign176.Exercise) exercises.get(i);
                    // -1 is the value written as "no answer" for this exercise type.
                    exercise176.setUserAnswers(-1);
                    if (fragmentToBeReset instanceof com.garriza.campaign176.ExerciseFragment) {
                        ((com.garriza.campaign176.ExerciseFragment) fragmentToBeReset).resetFragment(exercise176);
                    }
                } else if (exercises.get(i) instanceof com.garriza.campaign109.model.Exercise) {
                    exercise109 = (com.garriza.campaign109.model.Exercise) exercises.get(i);
                    // A new array sized to the blank count, whose entries are all null. The clue
                    // image index and every clue's click position go back to 0.
                    exercise109.setUserAnswers(new String[exercise109.getTotalBlanks()]);

                    exercise109.setClue_image_current_index(0);
                    if (exercise109.getClues() != null && exercise109.getClues().size() != 0) {
                        for (int l = 0; l < exercise109.getClues().size(); l++) {
                            exercise109.getClues().get(l).setClick_position(0);
                        }
                    }
                    // The four refresh calls run in this order: clue items, edit boxes, question
                    // image, then the exercise-4 image.
                    if (fragmentToBeReset instanceof com.garriza.campaign109.PagerItemFragment) {
                        ((com.garriza.campaign109.PagerItemFragment) fragmentToBeReset).reLoadClueItems();
                        ((com.garriza.campaign109.PagerItemFragment) fragmentToBeReset).prepareEditBoxList();
                        ((com.garriza.campaign109.PagerItemFragment) fragmentToBeReset).updateQuestionImageView();
                        ((com.garriza.campaign109.PagerItemFragment) fragmentToBeReset).updateImageViewForExercise4();
                    }
                }
            }
        }
        // The view returns to the first page, and the adapter is notified so its pages can redraw
        // from the reset models.
        mPager.setCurrentItem(0);
        exercisePagerAdapter.notifyDataSetChanged();
    }


    /**
     * Shared by the pager and by the posted initial call in loadPager.
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            pageSelectedIndex = pos;
            // With 4 pages, index 3 hides the right arrow and index 0 hides the left one. With a
            // single page both stay hidden.
            if (pageSelectedIndex < exercisePagerAdapter.getCount() - 1)
                ivRightSwipe.setVisibility(View.VISIBLE);
            else
                ivRightSwipe.setVisibility(View.INVISIBLE);

            if (pageSelectedIndex != 0)
                ivLeftSwipe.setVisibility(View.VISIBLE);
            else
                ivLeftSwipe.setVisibility(View.INVISIBLE);

            // Updating currentFragment here is what makes the check button act on the visible
            // page.
            currentFragment = exercisePagerAdapter.getFragment(pageSelectedIndex);
            updateCheckButton(currentFragment);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (arg0 == pageSelectedIndex) {
                if (exercisePagerAdapter != null && mPager != null) {
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // onPageSelected hides the right arrow on the last page; this callback hides it
            // again as a scroll settles.
            if (pageSelectedIndex == exercisePagerAdapter.getCount() - 1) {
                ivRightSwipe.setVisibility(View.INVISIBLE);
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ivRightSwipe181) {
                if (mPager != null) {
                    mPager.setCurrentItem(pageSelectedIndex + 1);
                }
            } else if (id == R.id.ivLeftSwipe181) {
                if (mPager != null) {
                    mPager.setCurrentItem(pageSelectedIndex - 1);
                }
            }

            // Forwarded only for the four fragment types listed here, and the campaign171 fragment
            // also receives the clicked view. Any other fragment gets nothing, which matches
            // updateCheckButton hiding the button for other types.
            if (v.getId() == R.id.btCheck) {
                if (currentFragment != null) {
                    if (currentFragment instanceof PagerItemFragment) {
                        ((PagerItemFragment) currentFragment).onCheckButtonClick();
                    } else if (currentFragment instanceof com.garriza.campaign171.PagerItemFragment) {
                        ((com.garriza.campaign171.PagerItemFragment) currentFragment).onCheckButtonClick(v);
                    } else if (currentFragment instanceof com.garriza.campaign118.PagerItemFragment) {
                        ((com.garriza.campaign118.PagerItemFragment) currentFragment).onCheckButtonClick();
                    } else if (currentFragment instanceof ExerciseFragment) {
                        ((ExerciseFragment) currentFragment).onCheckButtonClick();
                    }
                }
            }
        }
    };

    /**
     * Replaces the default title with a custom view. It shows the campaign name rendered from
     * HTML, and its home button goes through onBackPressed, so it can also show the interstitial
     * ad. A reset button opens the reset dialog, and a video-help button is shown only when a
     * playable file is found.
     */
    private void setUpActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.camp181_custom_actionbar, null);
        TextView header_textview = view.findViewById(R.id.tvHead);
        if (campaignContent.getCampaign_name() != null) {
            header_textview.setText(Html.fromHtml(campaignContent.getCampaign_name()));
        }
        ImageButton home = view.findViewById(R.id.ibHome);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageButton reset = view.findViewById(R.id.ib_action_reset_page_181);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnResetExercise();
            }
        });
        ImageButton video = view.findViewById(R.id.ib_video_help);

        // Visible when the model's movie path exists. Otherwise it is visible when a stored file
        // under the help base URI exists. That file's name is the help URI itself, or, when the
        // URI contains ".mp4", the result of CommonAndroidUtilities.md5 on the URI followed by
        // ".pdf".
        if (DataHolder.getInstance().getVideoHelp181Model() != null && !DataHolder.getInstance().getVideoHelp181Model().equals("")) {
            String video_help_path = DataHolder.getInstance().getVideoHelp181Model().getMoviePath();
            File videoCheckFile = new File(video_help_path);
            if (!videoCheckFile.exists()) {
                String uriToOpen = campaignContent.getHelp_video_uri();
                if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                    uriToOpen = CommonAndroidUtilities.md5(uriToOpen) + ".pdf";
                }
                videoCheckFile = new File(DataHolder.getInstance().getHelpBaseUri() + uriToOpen);
                if (videoCheckFile.exists()) {
                    video.setVisibility(View.VISIBLE);
                } else {
                    video.setVisibility(View.GONE);
                }
            } else {
                video.setVisibility(View.VISIBLE);
            }
        } else {
            video.setVisibility(View.GONE);
        }

        // When the movie path is missing, the stored ".pdf" name is renamed back to the help URI
        // under the base path.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoHelp181Model videoHelp181Model = DataHolder.getInstance().getVideoHelp181Model();
                String video_help_path = videoHelp181Model.getMoviePath();
                File videoCheckFile = new File(video_help_path);

                if (!videoCheckFile.exists()) {
                    String uriToRename = campaignContent.getHelp_video_uri();
                    if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                        uriToRename = CommonAndroidUtilities.md5(uriToRename) + ".pdf";
                    }
                    File storedHelpFile = new File(DataHolder.getInstance().getHelpBaseUri() + uriToRename);
                    if (storedHelpFile.exists()) {
                        storedHelpFile.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() +
                                campaignContent.getHelp_video_uri()));
                    }
                }
                // exists() queries the file system again, so a rename that produced the movie path
                // lets playback start on the same click. Otherwise nothing plays.
                if (videoCheckFile.exists()) {
                    Movie movie1 = new Movie();
                    movie1.setMoviePath(videoHelp181Model.getMoviePath());
                    movie1.setHelp_video_orientation(campaignContent.getHelp_video_orientation());
                    // Marks the movie as help video and passes its orientation. FullscreenPlayback
                    // receives it under the "movie" extra.
                    movie1.setIsHelpVideo(1);
                    Intent intent1 = new Intent(MainActivity.this, FullscreenPlayback.class);
                    intent1.putExtra("movie", movie1);
                    startActivity(intent1);
                }
            }
        });
        mActionBar.setCustomView(view);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * A null or empty text leaves the heading as it was, whether hidden or showing an earlier
     * text.
     */
    public void setExerciseHeading(String s) {
        if (tvCamp181ExerciseHeading != null && s != null && !s.equals("")) {
            tvCamp181ExerciseHeading.setVisibility(View.VISIBLE);
            tvCamp181ExerciseHeading.setText(s);
        }
    }

    /**
     * Visible for the campaign158, campaign171 and campaign153 fragments. For campaign118 it
     * depends on the exercise mode, and for any other fragment, including null, it is gone.
     */
    public void updateCheckButton(Fragment currentFragment) {
        if (currentFragment instanceof PagerItemFragment) {
            checkButton.setVisibility(View.VISIBLE);
        } else if (currentFragment instanceof com.garriza.campaign171.PagerItemFragment) {
            checkButton.setVisibility(View.VISIBLE);
        } else if (currentFragment instanceof com.garriza.campaign118.PagerItemFragment) {
            if (com.garriza.campaign118.DataHolder.getInstance().getExerciseMode() == 1) {
                // In mode 1 it is INVISIBLE rather than GONE, so the button keeps its layout space
                // while hidden.
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                checkButton.setVisibility(View.VISIBLE);
            }
        } else if (currentFragment instanceof ExerciseFragment || currentFragment instanceof ExerciseFragment) {
            checkButton.setVisibility(View.VISIBLE);
        } else {
            checkButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exercises.clear();
    }

    @Override
    public void testResult() {

    }

    /**
     * From the last-slide dialog, it goes back to the first page and closes the dialog. From the
     * reset dialog, it closes it and calls onResume directly without resetting anything.
     */
    @Override
    public void responseOnFirstBtn() {
        if (isFromCustomViewPager) {
            mPager.setCurrentItem(0);
            isFromCustomViewPager = false;
            myCustomDialogForLastSlide.dismiss();
        } else {
            myCustomDialog.dismiss();
            onResume();
        }
    }

    @Override
    public void responseOnSecondBtn() {
        if (isFromCustomViewPager) {
            isFromCustomViewPager = false;
            myCustomDialogForLastSlide.dismiss();
        } else {
            myCustomDialog.dismiss();
            resetExercise();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myCustomDialogForLastSlide != null) {
            if (myCustomDialogForLastSlide.isShowing()) {
                myCustomDialogForLastSlide.releasePopUpAudio();
                myCustomDialogForLastSlide.cancel();
                isFromCustomViewPager = false;
            }
        }
        if (myCustomDialog != null) {
            if (myCustomDialog.isShowing()) {
                myCustomDialog.releasePopUpAudio();
                myCustomDialog.cancel();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown after the default back handling, with this activity as its host.
        super.onBackPressed();
        // Show the ad if it's ready.
        showInterstitialAd();

    }

    /**
     * The ad loads only when the shared common holder reports AdMob as valid (1) and the book
     * publisher is not restricted. The interstitial unit for key 181 is then set up from the
     * publisher id, and its id is read back for the request.
     */
    private void loadAd() {
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
            AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 181);

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load an ad.
            InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    Log.i(TAG, "onAdLoaded");
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d(TAG, "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d(TAG, "The ad failed to show.");
                        }

                        // Clearing the reference once the ad shows means a later back press finds
                        // no ad and only logs.
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d(TAG, "The ad was shown.");
                        }
                    });

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Log.i(TAG, loadAdError.getMessage());
                    mInterstitialAd = null;
                }
            });
        }
    }

    /**
     * Shows the ad only when one has loaded and not yet been shown, and otherwise only logs.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
