/*
 * Shows one exercise page: a heading, the question text and image, and an answer drawn either as
 * HTML in a WebView or as parsed text views. It also offers replay buttons for heading, question
 * and answer audio, a solution-video button, step-by-step answer autoplay and an adaptive banner
 * ad. newFragment packs the Exercise, page index and campaign name into arguments, and onCreate
 * unpacks them. onCreateView then runs setupViews, registerListners and setContent in that order,
 * because listeners and content need the views found first. Heading and question audio share
 * mPlayer, while answer audio uses mPlayerAnswer; both are released in onDestroyView, and onResume
 * redraws the answer and loads the ad when allowed.
 */
package com.garriza.campaign195;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.ImageViewActivity;
import com.garriza.campaign114.parser.StringParsing;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the two zoom buttons; every other button is routed
 * through the onClickListener field, so the two click paths stay separate.
 */
public class AudioFragment extends Fragment implements View.OnClickListener {
    private AdView bannerAddViewOne;
    private View adContainer;
    private TextView tvHeadingTitle, tvQuestion;
    private ImageView ivQuestionReplay, ivHeadingReplay, ivAnswerReplay, ivAnswerReplay_Video;
    private RecyclerView rv_steps_answer;
    /**
     * Built in setupViews from the same exercise; the auto play and pause buttons delegate to its
     * autoPlayStep and pauseAutoPlay.
     */
    private StepAnswerRecyclerViewAdapter stepAnswerRecyclerViewAdapter;
    private ImageView imvQuestionImage, imvAnswerImage;
    private FrameLayout flQuestionImage, flAnswerImage;
    private ImageButton ibQuestionZoom, ibAnswerZoom;
    private LinearLayout llQuestion, llAnswer, llHeadingTitle;
    private WebView wv_Answer;
    private ImageButton iv_auto_play, iv_pause, iv_stop_playing;
    private TextView tv_play_pause, tv_answer;
    Exercise exercise;

    public static final String PAR_KEY = "exercise_content";
    public static final String FRAGMENT_INDEX = "fragment_index";
    /**
     * Created in onCreate and released in onDestroy, outliving the view-scoped players below.
     */
    MediaRecorder mRecorder;
    /**
     * Shared by heading and question replay, so starting one of them cuts off the other; created
     * lazily on the first replay click and released in onDestroyView.
     */
    MediaPlayer mPlayer;
    /**
     * Separate player for answer audio so it can be toggled on and off independently of heading
     * and question playback.
     */
    MediaPlayer mPlayerAnswer;
    AlertDialog.Builder builder;
    public static final String CAMPAIGN_NAME_KEY = "CAMPAIGN_NAME";
    public static final String ZOOM_IMAGE_URI = "zoomImageUri";
    int fragmentIndex;
    Question question = null;
    Answers answers = null;
    /**
     * Time of the last accepted click on the onClickListener buttons, used to drop repeat taps
     * that come within 500 ms.
     */
    private long mLastClickTime = 0;
    /**
     * True from a successful answer playback start until it is stopped, completes or the view is
     * destroyed; decides whether the answer button plays or stops.
     */
    boolean isAnsAudioPlaying = false;
    private String campaignName = "";


    /**
     * Returns null when exercise is null, so callers must check the result before adding the
     * fragment.
     */
    public static AudioFragment newFragment(Exercise exercise, int index, String campaignName) {
        AudioFragment audioFragment = null;
        if (exercise != null) {
            audioFragment = new AudioFragment();
            Bundle args = new Bundle();
            args.putParcelable(PAR_KEY, exercise);
            args.putInt(FRAGMENT_INDEX, index);
            args.putString(CAMPAIGN_NAME_KEY, campaignName);
            audioFragment.setArguments(args);
        }
        return audioFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(getActivity());
        // Requires the arguments set by newFragment; a fragment created any other way has no
        // exercise to read.
        exercise = getArguments().getParcelable(PAR_KEY);
        question = exercise.getQuestion();
        answers = exercise.getAnswers();
        mRecorder = new MediaRecorder();
        fragmentIndex = getArguments().getInt(FRAGMENT_INDEX);
        campaignName = getArguments().getString(CAMPAIGN_NAME_KEY);
        // This instance is replaced by a new AdView in setupViews, and that second one is the one
        // added to the layout.
        bannerAddViewOne = new AdView(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attach set to false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_camp195_exercise, container, false);
        setupViews(view);
        registerListners();
        setContent();
        return view;
    }

    public void setupViews(View view) {
        llHeadingTitle = view.findViewById(R.id.ll_Heading_Title);
        llQuestion = view.findViewById(R.id.ll_Question);
        llAnswer = view.findViewById(R.id.ll_Answer);
        wv_Answer = view.findViewById(R.id.wv_Answer);
        tv_play_pause = view.findViewById(R.id.tv_play_pause);
        iv_auto_play = view.findViewById(R.id.iv_auto_play);
        iv_pause = view.findViewById(R.id.iv_pause);
        iv_stop_playing = view.findViewById(R.id.iv_stop_playing);
        ivAnswerReplay = view.findViewById(R.id.ivAnswerReplay);
        ivAnswerReplay_Video = view.findViewById(R.id.ivAnswerReplay_Video);
        ivQuestionReplay = view.findViewById(R.id.ivQuestionReplay);
        ivHeadingReplay = view.findViewById(R.id.ivHeadingReplay);


        flQuestionImage = view.findViewById(R.id.fl_Question_Image);
        imvQuestionImage = view.findViewById(R.id.imv_Question_Image);
        ibQuestionZoom = view.findViewById(R.id.ib_Question_Zoom);

        flAnswerImage = view.findViewById(R.id.fl_Answer_Image);
        imvAnswerImage = view.findViewById(R.id.imv_Answer_Image);
        ibAnswerZoom = view.findViewById(R.id.ib_Answer_Zoom);

        //for showing the recycler view for the step-answer
        rv_steps_answer = view.findViewById(R.id.rv_steps_answer);
        stepAnswerRecyclerViewAdapter = new StepAnswerRecyclerViewAdapter(getActivity(), exercise);
        rv_steps_answer.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv_steps_answer.setAdapter(stepAnswerRecyclerViewAdapter);

        // Large and extra-large screens get fixed 300 dp image heights converted to pixels with
        // rounding, e.g. density 2.0 gives 300 × 2.0 + 0.5 = 600.5, truncated to 600 px.
        if (isTablet(getActivity())){
            int myDp = 300;
            Resources r = this.getContext().getResources();
            int modifiedPx = (int) (r.getDisplayMetrics().density * myDp + 0.5f);
            FrameLayout.LayoutParams imvQuestionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, modifiedPx);
            imvQuestionImage.setLayoutParams(imvQuestionParams);
            imvAnswerImage.setLayoutParams(imvQuestionParams);
        }

        // Only an exactly empty URI hides a button. Heading and answer use INVISIBLE to keep their
        // space, while the question replay uses GONE and collapses.
        if ("".equals(DataHolder.getInstance().getQuestionHeadingAudioUri())){
            ivHeadingReplay.setVisibility(View.INVISIBLE);
        }
        if ("".equals(exercise.getQuestion().getQuestion_audio_uri())){
            ivQuestionReplay.setVisibility(View.GONE);
        }
        if ("".equals(exercise.getAnswers().getAnswer_audio_uri())){
            ivAnswerReplay.setVisibility(View.INVISIBLE);
        }
        // The video button is shown only for a non-null, non-empty solution video URL.
        if (exercise.getAnswers().getSolution_video_url() != null && !exercise.getAnswers().getSolution_video_url().equals("")){
            ivAnswerReplay_Video.setVisibility(View.VISIBLE);
        } else {
            ivAnswerReplay_Video.setVisibility(View.GONE);
        }

        // The container must be a RelativeLayout in this layout, since the banner is added to it
        // by a cast below.
        adContainer = view.findViewById(R.id.adViewBanner_195Camp);
        bannerAddViewOne = new AdView(getActivity());
        AdSize adSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);
        // Configures the shared AdMobAdUnitIds instance with the book publisher id, banner type
        // and 195 before the unit id is read back from it on the next line.
        AdMobAdUnitIds.getInstance().
                setAdUnitInformation(getActivity(), DataHolder.getInstance().getBookPublisherId(), AdMobAdUnitIds.BANNER, 195);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        ((RelativeLayout) adContainer).addView(bannerAddViewOne);


    }

    public void registerListners() {

        ivHeadingReplay.setOnClickListener(onClickListener);
        ivQuestionReplay.setOnClickListener(onClickListener);
        ivAnswerReplay.setOnClickListener(onClickListener);
        ivAnswerReplay_Video.setOnClickListener(onClickListener);

        iv_auto_play.setOnClickListener(onClickListener);
        iv_pause.setOnClickListener(onClickListener);
        iv_stop_playing.setOnClickListener(onClickListener);

        // Zoom buttons use the fragment itself as listener, so they skip the 500 ms tap filter.
        ibQuestionZoom.setOnClickListener(this);
        ibAnswerZoom.setOnClickListener(this);
    }

    /**
     * Fills the heading, question and answer areas once after the views are found. Empty question
     * text, answer text or image URIs hide their containers instead of drawing them.
     */
    public void setContent() {

        llHeadingTitle.removeAllViews();
        StringParsing stringParsingTitle = new StringParsing();
        if (isTablet(getActivity())) {
            stringParsingTitle.setTextSize(28);
        } else {
            stringParsingTitle.setTextSize(22);
        }
        stringParsingTitle.setTextStyle(Typeface.BOLD);
        stringParsingTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        // The title is parsed with false and 0, while the question below gets true and
        // fragmentIndex, so only the question rendering receives this page's index.
        stringParsingTitle.parse(getActivity(), llHeadingTitle, DataHolder.getInstance().getExerciseTitle(), false, 0);

        if (exercise.getQuestion().getQuestion_text() != null && !"".equals(exercise.getQuestion().getQuestion_text())) {
            llQuestion.removeAllViews();
            StringParsing stringParsing = new StringParsing();
            if (isTablet(getActivity())) {
                stringParsing.setTextSize(28);
            } else {
                stringParsing.setTextSize(22);
            }
            stringParsing.setTextStyle(Typeface.BOLD);
            stringParsing.setTextColor(getActivity().getResources().getColor(R.color.white));
            stringParsing.parse(getActivity(), llQuestion, exercise.getQuestion().getQuestion_text(), true, fragmentIndex);
        } else {
            llQuestion.setVisibility(View.GONE);
        }


        if (exercise.getQuestion().getQuestionImageUri() != null && !"".equals(exercise.getQuestion().getQuestionImageUri())) {
            ImageLoader.getInstance().displayImage(exercise.getQuestion().getQuestionImageUri(), imvQuestionImage);
        } else {
            flQuestionImage.setVisibility(View.GONE);
        }

        // is_web_view equal to 1 renders the answer as HTML with JavaScript enabled and a 24 or 20
        // default font; any other value parses it into black, left-aligned text views.
        if (exercise.getAnswers().getAnswer_text() != null && !exercise.getAnswers().getAnswer_text().equals("")) {
        //check whether the text received is WebView or text view
            if (exercise.getAnswers().getIs_web_view() == 1) {
                llAnswer.setVisibility(View.GONE);
                wv_Answer.setVisibility(View.VISIBLE);

                WebSettings setting = wv_Answer.getSettings();
                setting.setJavaScriptEnabled(true);
                if (isTablet(getActivity())){
                    setting.setDefaultFontSize(24);
                } else {
                    setting.setDefaultFontSize(20);
                }
                String data = exercise.getAnswers().getAnswer_text();
                // A null base URL means relative links in the HTML have no base to resolve
                // against.
                wv_Answer.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

            } else {
                llAnswer.setVisibility(View.VISIBLE);
                wv_Answer.setVisibility(View.GONE);
                llAnswer.removeAllViews();
                StringParsing stringParsing = new StringParsing();
                if (isTablet(getActivity())) {
                    stringParsing.setTextSize(24);
                } else {
                    stringParsing.setTextSize(20);
                }
                stringParsing.setTextGravity(Gravity.LEFT);
                stringParsing.setTextColor(getActivity().getResources().getColor(R.color.black));
                stringParsing.parse(getActivity(), llAnswer, exercise.getAnswers().getAnswer_text(), false, 0);
            }
        } else {
            llAnswer.setVisibility(View.GONE);
            wv_Answer.setVisibility(View.GONE);
        }

        Log.d("ansvalue", "ansvalue" + exercise.getAnswers().getAnswerImageUri());
        if (exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers().getAnswerImageUri())) {
            ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
        } else {
            flAnswerImage.setVisibility(View.GONE);
        }


    }

    /**
     * Runs when heading, question or answer audio completes: re-enables the replay and auto play
     * buttons and redraws the question text from scratch.
     */
    public void updateView() {
        ivQuestionReplay.setEnabled(true);
        ivAnswerReplay.setEnabled(true);
        ivHeadingReplay.setEnabled(true);
        iv_auto_play.setVisibility(View.VISIBLE);
        iv_auto_play.setEnabled(true);
        llQuestion.removeAllViews();
        StringParsing stringParsing = new StringParsing();
        if (isTablet(getActivity())) {
            stringParsing.setTextSize(28);
        } else {
            stringParsing.setTextSize(22);
        }
        stringParsing.setTextStyle(Typeface.BOLD);
        stringParsing.setTextColor(getActivity().getResources().getColor(R.color.white));
        stringParsing.parse(getActivity(), llQuestion, exercise.getQuestion().getQuestion_text(), true, fragmentIndex);

    }

    /**
     * Redraws the answer on every resume through enableRecordingAndShowAns and requests a banner
     * only when all three ad checks pass.
     */
    @Override
    public void onResume() {
        super.onResume();
        bannerAddViewOne.resume();
        enableRecordingAndShowAns();

        // Ads load only if the AdMob flag is 1 and neither the book publisher id nor this page's
        // number 195 is on the restricted lists.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 &&
                !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(195)) {

            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);
        }
        // Shows the ad container when a banner loads and hides it when loading fails; the other
        // callbacks do nothing.
        bannerAddViewOne.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(LoadAdError adError) {
                adContainer.setVisibility(View.GONE);
            }

            public void onAdOpened() {
            }

            public void onAdClosed() {
            }

            public void onAdClicked() {
            }
        });
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, mirroring onResume where it is resumed after
        // super.
        bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Both players belong to the view lifetime and are nulled so the next click after the view
        // is recreated builds fresh ones.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mPlayerAnswer != null) {
            mPlayerAnswer.release();
            mPlayerAnswer = null;
            isAnsAudioPlaying = false;
        }
        bannerAddViewOne.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The recorder lives for the whole fragment, so it is released here rather than in
        // onDestroyView.
        mRecorder.release();
        super.onDestroy();
    }

    /**
     * Handles the replay, video, auto play and pause buttons after filtering repeat taps.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Example: an accepted tap at 1000 ms makes one at 1300 ms (300 ms later) return early
            // without updating mLastClickTime, so a tap at 1550 ms (550 ms after 1000) is
            // accepted.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Both players are created on any audio replay tap, so the stop calls below always
            // have players to check.
            if (id == R.id.ivQuestionReplay || id == R.id.ivHeadingReplay || id == R.id.ivAnswerReplay) {
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                }
                if (mPlayerAnswer == null) {
                    mPlayerAnswer = new MediaPlayer();
                }
            }
            // Heading and question replay stop all audio and disable auto play; updateView
            // re-enables it when playback completes.
            if (id == R.id.ivHeadingReplay) {
                stopAudio();
                stopAudioForAnsReplay();
                iv_auto_play.setEnabled(false);
                if (mPlayer != null) {
                    playHeadingAudioUri(mPlayer);
                }
            } else if (id == R.id.ivQuestionReplay) {
                stopAudio();
                stopAudioForAnsReplay();
                iv_auto_play.setEnabled(false);
                if (mPlayer != null) {
                    playQuestionAudioUri(mPlayer);
                }
            } else if (id == R.id.ivAnswerReplay) {
                // The answer button toggles: while answer audio plays it stops it and re-enables
                // auto play, otherwise it starts the answer and disables auto play.
                stopAudio();
                if (isAnsAudioPlaying) {
                    stopAudioForAnsReplay();
                    iv_auto_play.setEnabled(true);
                } else if (mPlayerAnswer != null) {
                    playAnswerAudioUri(mPlayerAnswer);
                    iv_auto_play.setEnabled(false);
                }
            } else if (id == R.id.ivAnswerReplay_Video) {
                // Stops heading or question audio but leaves answer audio playing while the video
                // opens.
                stopAudio();
                openMediaPlayer(exercise.getAnswers().getSolution_video_url(), exercise.getAnswers().getContent_solution_video_url());

            } else if (id == R.id.iv_auto_play) {
                ((MainActivity) getActivity()).disableResetButton();
                iv_auto_play.setVisibility(View.INVISIBLE);
                iv_pause.setVisibility(View.VISIBLE);
                tv_play_pause.setText("PAUSE");
                stepAnswerRecyclerViewAdapter.autoPlayStep();
            } else if (id == R.id.iv_pause) {
                iv_auto_play.setVisibility(View.VISIBLE);
                iv_pause.setVisibility(View.INVISIBLE);
                tv_play_pause.setText("AUTO PLAY");
                stepAnswerRecyclerViewAdapter.pauseAutoPlay();
            } else if (id == R.id.iv_stop_playing) {
            }
        }
    };

    /**
     * Runs reset, setDataSource, prepare and start synchronously. With a null or empty heading URI
     * no source is set, so prepare throws IllegalStateException, which is printed, and nothing
     * plays.
     */
    public void playHeadingAudioUri(MediaPlayer mPlayer) {
        if (mPlayer != null) {
            // The completion listener is attached before playback so that finishing calls
            // updateView and resets mPlayer.
            setMediaCompletionListener();
            try {
                mPlayer.reset();
                if (DataHolder.getInstance().getQuestionHeadingAudioUri() != null &&
                        !DataHolder.getInstance().getQuestionHeadingAudioUri().equals("")) {
                    mPlayer.setDataSource(DataHolder.getInstance().getQuestionHeadingAudioUri());
                }
                mPlayer.prepare();
                mPlayer.start();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as playHeadingAudioUri, with the question's audio URI as the source.
     */
    public void playQuestionAudioUri(MediaPlayer mPlayer) {
        if (mPlayer != null) {
            setMediaCompletionListener();
            try {
                mPlayer.reset();
                if (exercise.getQuestion().getQuestion_audio_uri() != null &&
                        !exercise.getQuestion().getQuestion_audio_uri().equals("")) {
                    mPlayer.setDataSource(exercise.getQuestion().getQuestion_audio_uri());
                }
                mPlayer.prepare();
                mPlayer.start();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence with the answer URI on the answer player; isAnsAudioPlaying becomes true only
     * if start returns without throwing.
     */
    public void playAnswerAudioUri(MediaPlayer mPlayer) {
        if (mPlayer != null) {
            setMediaCompletionListenerForAns();
            try {
                mPlayer.reset();
                if (exercise.getAnswers().getAnswer_audio_uri() != null
                        && !exercise.getAnswers().getAnswer_audio_uri().equals("")) {
                    mPlayer.setDataSource(exercise.getAnswers().getAnswer_audio_uri());
                }
                mPlayer.prepare();
                mPlayer.start();
                isAnsAudioPlaying = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops and resets mPlayer only while it is playing; a player that is not playing is left in
     * its current state.
     */
    public void stopAudio() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears isAnsAudioPlaying only when the answer player was actually playing and got stopped.
     */
    public void stopAudioForAnsReplay() {
        if (mPlayerAnswer != null) {
            try {
                if (mPlayerAnswer.isPlaying()) {
                    mPlayerAnswer.stop();
                    mPlayerAnswer.reset();
                    isAnsAudioPlaying = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the mPlayer field, so a player must exist before this is called; on completion it
     * redraws and resets the player for the next replay.
     */
    public void setMediaCompletionListener() {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updateView();
                mPlayer.stop();
                mPlayer.reset();
            }
        });
    }

    /**
     * Also clears isAnsAudioPlaying, so the next answer tap starts playback again instead of
     * stopping.
     */
    public void setMediaCompletionListenerForAns() {
        mPlayerAnswer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updateView();
                mPlayerAnswer.stop();
                mPlayerAnswer.reset();
                isAnsAudioPlaying = false;
            }
        });
    }


    /**
     * Opens the system app-details settings screen for this app's own package.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Called from onResume; it redraws the answer the same way as setContent, but also makes the
     * answer image frame visible again when a URI exists and re-enables auto play.
     */
    public void enableRecordingAndShowAns() {
        iv_auto_play.setEnabled(true);

        if (exercise.getAnswers().getAnswer_text() != null && !exercise.getAnswers().getAnswer_text().equals("")) {
            if (exercise.getAnswers().getIs_web_view() == 1) {
                //if it is flag one then it means on present page we have to load the web view
                llAnswer.setVisibility(View.GONE);
                wv_Answer.setVisibility(View.VISIBLE);

                WebSettings setting = wv_Answer.getSettings();
                setting.setJavaScriptEnabled(true);
                if (isTablet(getActivity())) {
                    setting.setDefaultFontSize(24);
                } else {
                    setting.setDefaultFontSize(20);
                }
                String data = exercise.getAnswers().getAnswer_text();
                wv_Answer.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

            } else {
                //if it is flag not one then it means on present page we have to load the text view
                llAnswer.setVisibility(View.VISIBLE);
                wv_Answer.setVisibility(View.GONE);
                llAnswer.removeAllViews();
                StringParsing stringParsing = new StringParsing();
                if (isTablet(getActivity())) {
                    stringParsing.setTextSize(24);
                } else {
                    stringParsing.setTextSize(20);
                }
                stringParsing.setTextGravity(Gravity.LEFT);
                stringParsing.setTextColor(getActivity().getResources().getColor(R.color.black));
                stringParsing.parse(getActivity(), llAnswer, exercise.getAnswers().getAnswer_text(), false, 0);
            }
        } else {
            llAnswer.setVisibility(View.GONE);
            wv_Answer.setVisibility(View.GONE);
        }

        if (exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers().getAnswerImageUri())) {
            flAnswerImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
        } else {
            flAnswerImage.setVisibility(View.GONE);
        }

    }

    /**
     * The zoom buttons open the full-screen viewer with the question or answer image URI.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_Question_Zoom) {
            gotoZoomActivity(exercise.getQuestion().getQuestionImageUri());
        } else if (id == R.id.ib_Answer_Zoom) {
            gotoZoomActivity(exercise.getAnswers().getAnswerImageUri());
        }
    }

    private void gotoZoomActivity(String uri) {
        Intent intent = new Intent(getActivity(), ImageViewActivity.class);
        intent.putExtra(ZOOM_IMAGE_URI, uri);
        startActivity(intent);
    }

    /**
     * Masks out the screen size class and treats large and extra-large as tablet.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Puts uri into a JSON object and, if that succeeds, hands it to CampaignLauncher with the
     * base URI and -1, -1. Only if building the JSON throws does it fall back to playing
     * movie_path in FullscreenPlayback.
     */
    private void openMediaPlayer(String movie_path, String uri) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("uri", uri);
        } catch (JSONException e) {
            e.printStackTrace();
            parameters = null;
        }
        if (parameters != null) {
            new com.garriza.campaign8.CampaignLauncher().runCampaign(DataHolder.getInstance().getBaseUri(), parameters, getActivity(), -1, -1);
        } else {
            Movie movie = new Movie();
            movie.setMoviePath(movie_path);
            // When movie_path is missing, it splits the path at the last slash. A name containing
            // ".mp4" becomes the md5 of the name plus ".pdf", and if that file exists it is
            // renamed to the base URI joined with uri.
            File file = new File(movie_path);
            if (!file.exists()){
                String movie_new_filename = movie_path;
                String[] mov_filepath_array = new String[2];
                int index = movie_new_filename.lastIndexOf("/");
                if (index != -1 ){
                    mov_filepath_array[0] = movie_new_filename.substring(0, index);
                    mov_filepath_array[1] = movie_new_filename.substring(index+1);
                }
                if (mov_filepath_array[1].contains(".mp4")){
                    mov_filepath_array[1] = CommonAndroidUtilities.md5(mov_filepath_array[1])+".pdf";
                    movie_path = mov_filepath_array[0] + "/" +mov_filepath_array[1];
                }
                File file2 = new File(movie_path);
                if (file2.exists()){
                    File file3 = new File(DataHolder.getInstance().getBaseUri() + "/" + uri);
                    file2.renameTo(file3);
                }



            }
            Intent launchMovieIntent = new Intent(getActivity(),
                    FullscreenPlayback.class);
            // The Movie keeps the original movie_path, set before the path variable is rewritten
            // above.
            launchMovieIntent.putExtra("movie", movie);
            startActivity(launchMovieIntent);

        }
    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive banner, e.g. 1080 px
     * at density 2.625 gives 411 dp.
     */
    private AdSize getFullWidthAdaptiveSize() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                getActivity(), adWidth);
    }


}
