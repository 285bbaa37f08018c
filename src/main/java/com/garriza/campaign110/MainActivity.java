/*
 * Shows a campaign's exercises as swipeable pages with audio, an optional help video, a PDF button
 * and an interstitial ad on exit. onCreate reads the CampData extra, sets the screen orientation,
 * wires the bottom buttons, fills the pager and starts audio for page 0. Each later page change
 * updates the navigation buttons, restarts per-page audio when the campaign has no global track,
 * and starts the page's animation. The player mp and the play button btnPlay are static, so the
 * static play, replay and pause methods and other classes all drive the same player. Pressing back
 * shows the ad if one has loaded and then finishes at once.
 */
package com.garriza.campaign110;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Implements the two button responses CommonResourceCommunicator asks for, used by the
 * end-of-slides dialog, and MediaPlayer completion so the playback controls come back once a track
 * ends.
 */
public class MainActivity extends AppCompatActivity implements CommonResourceCommunicator, MediaPlayer.OnCompletionListener {

    /**
     * Parcelled campaign read from the launching intent; null when the extra is absent, and then
     * most setup in onCreate is skipped.
     */
    private CampData campData;
    private Context context;
    private Dialog dialog;
    /**
     * Read by onPause: if it is true while audio plays, that pause leaves the audio running and
     * clears the flag, so it covers a single pause only.
     */
    public boolean zoomState = false;
    private ProgressDialog pDialog;
    /**
     * Subfolder of external storage where isDirectoryPresent, isPdfExist and viewPDF look for the
     * downloaded PDF.
     */
    private static final String FOLDER = "Download";
    /**
     * Static, so it outlives this instance and is shared with the static methods below; onDestroy
     * releases it and sets it to null, which makes the next onCreate fetch a player again.
     */
    public static MediaPlayer mp;
    private BookPagerAdapter bookPagerAdapter;
    /**
     * Static so that code outside an instance can reach the pager; assigned only in onCreate after
     * the data checks pass.
     */
    public static CustomViewPagerEndSwipe pager;
    /**
     * Index of the page on screen; it starts at 0, changes only in onPageSelected, and the
     * previous and next buttons move relative to it.
     */
    private int selectedItem = 0;
    private ArrayList<Exercise> exercises;
    /**
     * Its visibility is the play state shown to the user: VISIBLE when audio is paused or ready,
     * GONE while playing. The static methods read it without a null check, so onCreate must bind
     * it first.
     */
    private static ImageButton btnPlay;
    private ImageButton bNext, bPrevious;
    private Button btDownload;
    private Button btViewPdf;
    private ImageButton btnReplay;
    /**
     * End-of-slides popup, shown when the user swipes past the last page; built at the end of
     * onCreate.
     */
    private MyCustomDialog myCustomDialog;


    /**
     * Null until a load succeeds, and set back to null on load failure or once the ad shows, so
     * each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Shows the shared progress dialog while the stream buffers and hides it when buffering ends.
     */
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    MyDialogs.showProgressDialog(context);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    MyDialogs.cancelProgressDialog();
                    break;
            }
            // Returning false reports the info as unhandled; the dialogs are the only effect.
            return false;
        }
    };


    /**
     * Routes the bottom bar buttons by view id; setCurrentItem fires onPageSelected, which updates
     * selectedItem and the audio.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.ibPrevious) {
                pager.setCurrentItem(selectedItem - 1);
            } else if (v.getId() == R.id.ibNext) {
                pager.setCurrentItem(selectedItem + 1);
            } else if (v.getId() == R.id.ibReplay) {
                replayAudio();
            } else if (v.getId() == R.id.ibPause) {
                // The view with id ibPause is the play control: it resumes from the current
                // position rather than pausing.
                playFromWhereLeft();
            } else if (v.getId() == R.id.btDownload) {

                // The PDF button opens the stored file; it does not download.
                pdfDownloadManger();
            }
        }
    };

    //onClickListener for Dialog
    public View.OnClickListener dialogboxClickListener = new View.OnClickListener() {
        // Serves the buttons of both the exit dialog and the where-to-start dialog; every branch
        // dismisses the shared dialog field, which holds whichever of them was built last.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ibOK) {
                dialog.dismiss();
                // OK in the exit dialog closes the activity itself, not just the dialog.
                MainActivity.this.finish();
            } else if (v.getId() == R.id.ibCancel) {
                dialog.dismiss();
            } else if (v.getId() == R.id.ibContinue) {
                // replayAudio seeks to zero, so Continue restarts the current track from its
                // start.
                replayAudio();
                dialog.dismiss();
            } else if (v.getId() == R.id.ibFromStart) {
                // Jumping to page 0 plays that page's audio through onPageSelected, but only if
                // the pager was on another page.
                pager.setCurrentItem(0);
                dialog.dismiss();
            }
        }
    };

    /**
     * Set in onPause when audio was playing at that moment; onResume reads it to decide whether to
     * dismiss a leftover dialog.
     */
    private boolean fromPauseState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main110);
        context = this;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Initialised before its media player is requested further down in this method.
        DataHolderSingleton.init(this);
        // May be null; the checks below handle that case before any campaign field is read.
        campData = getIntent().getParcelableExtra("camp_data");
        // Runs after campData is read, so the header text and the help-video button can use it.
        showActionBar();
        // Started early so the ad has time to load before the user presses back.
        loadAd();

        // On this path the error dialog's OK finishes the activity, but execution still goes on to
        // build myCustomDialog below.
        if (campData == null) {
            showAlertDialog();
        } else if (campData != null) {
            exercises = campData.getExercises();
            // Returning here skips the pager, the player and the end dialog, so nothing below ever
            // sees null exercises.
            if (exercises == null) {
                showAlertDialog();
                return;
            }


            // 1 locks landscape, 0 locks portrait; any other value keeps the default. The choice
            // is also stored in DataHolder.
            if (campData.getOrientaion() == 1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                DataHolder.getInstance().setOrientation(1);
            } else if (campData.getOrientaion() == 0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                DataHolder.getInstance().setOrientation(0);
            }

            bNext = (ImageButton) findViewById(R.id.ibNext);
            bNext.setOnClickListener(clickListener);
            bPrevious = (ImageButton) findViewById(R.id.ibPrevious);
            bPrevious.setOnClickListener(clickListener);

            btnPlay = (ImageButton) findViewById(R.id.ibPause);
            btnPlay.setOnClickListener(clickListener);

            // hide the swipe buttons
            if (exercises.size() > 0) {
                // For example, with 3 exercises on page 0, Previous is hidden and Next is shown;
                // with a single exercise, both are hidden.
                bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
                bNext.setVisibility(selectedItem == (exercises.size() - 1) ? View.GONE : View.VISIBLE);
            } else {
                bPrevious.setVisibility(View.GONE);
                bNext.setVisibility(View.GONE);
            }

            btnReplay = (ImageButton) findViewById(R.id.ibReplay);
            btnReplay.setOnClickListener(clickListener);

            // The download button stays in its layout state unless the campaign has a PDF URL;
            // onResume repeats this check.
            if (DataHolder.getInstance().getPdf_url() != null) {
                //To update download button
                updateDownloadButton();

            }

            // setting pager
            pager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);
            // Exercises are handed to the adapter in list order, so a page index equals an
            // exercise index.
            bookPagerAdapter = new BookPagerAdapter(getSupportFragmentManager(), exercises);
            pager.setAdapter(bookPagerAdapter);
            pager.addOnPageChangeListener(PageChangeListener);
            // Only the end-of-pages swipe reacts; a swipe before the first page does nothing.
            pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {
                }

                @Override
                public void onSwipeOutAtEnd() {

                    // A one-page campaign never shows the dialog, and the isShowing check stops
                    // repeated end swipes from reopening it. The main audio pauses before the
                    // dialog plays its own clip.
                    if (exercises.size() != 1 && myCustomDialog != null && !myCustomDialog.isShowing()) {
                        myCustomDialog.show();
                        pauseIt();
                        myCustomDialog.playLastSlideAudioFor110Or1140();
                    }

                }
            });

            // play audio
            if (mp == null) {
                // Listeners are attached only when a player is fetched here; a static player left
                // from before keeps its earlier listeners.
                mp = DataHolderSingleton.getMediaPlayer();
                mp.setOnInfoListener(infoListener);
                mp.setOnCompletionListener(this);
            }
            // A global track wins over per-page audio. It starts once here, and since
            // onPageSelected only plays per-page audio when there is no global URI, the global
            // track keeps going across page changes.
            if (exercises.size() > 0) {
                if (campData.getGlobal_audio_uri() == null && exercises.get(0).getAudioUri() != null) {
                    playAudio(0, exercises.get(0).getAudioUri());
                } else if (campData.getGlobal_audio_uri() != null) {
                    playAudio(0, campData.getGlobal_audio_uri());
                }
            }
            // This shows play and replay at once; the async onPrepared callback hides the play
            // button later, when playback really starts.
            if (exercises.size() > 0) {
                updateMediaView(0);
            }
        }
        //Initilize MyCustomDialog
        myCustomDialog = new MyCustomDialog(MainActivity.this,
                getResources().getString(R.string.done_indicator_for_slide_title_110_1140),
                getResources().getString(R.string.done_indicator_for_slide_msg_110_1140),
                getResources().getString(R.string.done_indicator_for_slide_btnFirstText_110_1140),
                getResources().getString(R.string.done_indicator_for_slide_btnSecondText_110_1140),
                true);
        // Not cancelable, so only its two buttons, handled by responseOnFirstBtn and
        // responseOnSecondBtn, close it.
        myCustomDialog.setCancelable(false);
    }


    /**
     * Replaces the default action bar with a custom view holding the campaign title, a back button
     * and a help-video button.
     */
    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.camp110_colorPrimary));
        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar_for_camp110, null);
        TextView tvHeader = (TextView) view.findViewById(R.id.tvHead_camp110);
        // The campaign name is rendered as HTML; without campData the layout's own header text
        // stays.
        if (campData != null) tvHeader.setText(Html.fromHtml(campData.getCampaignName()));
        tvHeader.setSelected(true);

        ImageButton ibBack = view.findViewById(R.id.ibHome_camp110);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageButton ib_video_help = view.findViewById(R.id.ib_video_help);
        // The help button shows if the model's movie file exists, or else if a fallback file
        // exists under the help base path.
        if (campData != null && DataHolder.getInstance().getVideoHelp110Model() != null && !DataHolder.getInstance().getVideoHelp110Model().equals("")) {
            String path = DataHolder.getInstance().getVideoHelp110Model().getMoviePath();
            File videoFile = new File(path);
            if (!videoFile.exists()) {
                String videoHelpFileName = campData.getHelp_video_uri();
                // Fallback name: a help URI that contains ".mp4", such as "intro.mp4", becomes
                // md5("intro.mp4") + ".pdf"; any other URI is used as it stands.
                String helpFileName = campData.getHelp_video_uri().contains(".mp4") ? CommonAndroidUtilities.md5(videoHelpFileName) + ".pdf" : videoHelpFileName;
                videoFile = new File(DataHolder.getInstance().getHelpBaseUri() + helpFileName);
                if (videoFile.exists()) {
                    ib_video_help.setVisibility(View.VISIBLE);
                } else {
                    ib_video_help.setVisibility(View.GONE);
                }
            } else {
                ib_video_help.setVisibility(View.VISIBLE);
            }
        } else {
            ib_video_help.setVisibility(View.GONE);
        }

        ib_video_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the model on click, not at setup, so it reflects DataHolder at that
                // moment.
                VideoHelp110Model videoHelpModel = DataHolder.getInstance().getVideoHelp110Model();
                String path = videoHelpModel.getMoviePath();
                File videoFile = new File(path);
                // When the movie file is missing, the fallback file is renamed back to the help
                // URI name under the help base path.
                if (!videoFile.exists()) {
                    String videoHelpFileName = campData.getHelp_video_uri();
                    String helpFileName = campData.getHelp_video_uri().contains(".mp4") ? CommonAndroidUtilities.md5(videoHelpFileName) + ".pdf" : videoHelpFileName;
                    File helpFile = new File(DataHolder.getInstance().getHelpBaseUri() + helpFileName);
                    if (helpFile.exists()) {
                        helpFile.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
                    }
                }
                // exists() checks the disk again, so a rename that lands on the model's path
                // counts here; otherwise nothing happens.
                if (videoFile.exists()) {
                    // Passes the path, the campaign's help-video orientation and the help flag to
                    // the fullscreen player under the "movie" extra.
                    Movie movie = new Movie();
                    movie.setMoviePath(videoHelpModel.getMoviePath());
                    movie.setHelp_video_orientation(campData.getHelp_video_orientation());
                    movie.setIsHelpVideo(1);
                    Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
                    intent.putExtra("movie", movie);
                    startActivity(intent);
                }
            }
        });
        // The custom view shows only once custom display is enabled on the next line.
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any menu item acts as back, which can show the ad and then finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    private void setUpActionBar() {


    }


    /**
     * Keeps selectedItem, the navigation buttons, the audio and the page animation in step with
     * the visible page.
     */
    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Stored before the visibility checks below, which read it.
            selectedItem = position;
            updateMediaView(position);

            // hide the swipe buttons
            bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
            bNext.setVisibility(selectedItem == (exercises.size() - 1) ? View.GONE : View.VISIBLE);

            // A page with no audio of its own and no global track starts nothing, so the previous
            // page's track keeps playing.
            if (campData.getGlobal_audio_uri() == null && exercises.get(selectedItem).getAudioUri() != null) {
                playAudio(position, exercises.get(position).getAudioUri());
            }

            // Animates the page that just became current.
            setAnimationOnCurrentPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // No page-selected event fires for the first page shown, so the first scroll callback
            // starts page 0's animation and the flag keeps it from running again.
            if (isFirstTime) {
                setAnimationOnCurrentPage(0);
                isFirstTime = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * True until the first onPageScrolled call has animated page 0.
     */
    private boolean isFirstTime = true;

    /**
     * Does nothing if the fragment for that position does not exist yet.
     */
    private void setAnimationOnCurrentPage(int position) {
        // Matches the tag format FragmentPagerAdapter gives its pages: "android:switcher:" + pager
        // id + ":" + position.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        if (fragment != null) {
            ((PagerItemFragment) fragment).startAnimation();
        }
    }

    /**
     * Loads audioUri into the shared player and starts it once it is prepared; position is not
     * read.
     */
    public void playAudio(int position, String audioUri) {
        try {
            // reset returns the player to idle so a new source can be set, whatever state it was
            // in.
            mp.reset();
            if (audioUri != null) {
                mp.setDataSource(audioUri);
            }
            // prepareAsync returns at once; with no source set it throws IllegalStateException,
            // which is caught below.
            mp.prepareAsync();
            // The listener starts playback and hides the play button; on any caught exception,
            // both stay as they were.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    btnPlay.setVisibility(View.GONE);

                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so other classes can call it; needs btnPlay bound and restarts the shared track from
     * position 0.
     */
    static void replayAudio() {
        btnPlay.setVisibility(View.GONE);
        if (mp != null) {
            mp.seekTo(0);
            mp.start();
        }
    }

    /**
     * Resumes from the current position; if mp is null, only the button is hidden.
     */
    static void playFromWhereLeft() {
        btnPlay.setVisibility(View.GONE);
        if (mp != null) {
            mp.start();
        }
    }

    /**
     * Pauses only if playing, so the play button never shows for audio that was already stopped.
     */
    public void pauseIt() {
        if (mp != null) {
            if (isPlaying()) {
                mp.pause();
                btnPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same as pauseIt but static, for callers without an instance.
     */
    public static void pauseMediaFromWebViewActivity() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                btnPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isPlaying() {
        if (mp != null) {
            return mp.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Releases the shared static player and clears it, so the next instance of this activity
     * fetches a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onBackPressed() {

        // Closes any buffering dialog so it does not outlive the activity.
        MyDialogs.cancelProgressDialog();

        // Shows the ad only if one has loaded; the call returns at once and does not wait for the
        // ad.
        showInterstitialAd();

        // Finishes right away, whether an ad was shown or not.
        finish();

    }


    /**
     * Builds a full-screen, untitled, transparent dialog asking whether to exit; the OK and Cancel
     * clicks go to dialogboxClickListener.
     */
    public void askForExit(Context context) {
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Called before setContentView, because a window feature cannot be requested after content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.ask_for_exit_dialogbox);
        dialog.findViewById(R.id.ibOK).setOnClickListener(dialogboxClickListener);
        dialog.findViewById(R.id.ibCancel).setOnClickListener(dialogboxClickListener);
        dialog.show();
        return;
    }


    /**
     * Clears the MyDialogs.fromSettings flag when the activity comes back into view.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (MyDialogs.fromSettings) {
            MyDialogs.fromSettings = false;
        }
    }

    /**
     * Pauses audio when the activity leaves the foreground, except during a zoom, which keeps
     * audio running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mp != null) {
            if (mp.isPlaying()) {
                fromPauseState = true;
                // A set zoomState skips this one pause and is used up.
                if (zoomState) {
                    zoomState = false;
                } else {
                    // The fragment's zoom flag also keeps audio running; unlike zoomState, it is
                    // not reset here.
                    if (!PagerItemFragment.isBtnZoomPressed) {
                        mp.pause();
                        btnPlay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        //If the popup is showing, release its audio so it doesn't play while the app is paused
        if (myCustomDialog != null && myCustomDialog.isShowing())
            myCustomDialog.releasePopUpAudio();

    }

    /**
     * Pauses audio that survived onPause, but only once the pager fragment has flagged its web
     * view as created.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //Handles webview audio plays
        if (mp != null && mp.isPlaying() && PagerItemFragment.isWebViewOnCreateCalled) {
            mp.pause();
        }
    }

    /**
     * Dismisses a dialog left from before the pause if audio is not playing, and refreshes the PDF
     * button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Acts only if audio was playing when the activity last paused.
        if (fromPauseState) {
            if (mp != null && !mp.isPlaying()) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
        // The PDF may have been downloaded while the activity was away, so the button state is
        // recomputed.
        if (DataHolder.getInstance().getPdf_url() != null) {
            updateDownloadButton();
        }
    }

    /**
     * Builds the continue-or-restart dialog in the same style as askForExit, using the same shared
     * dialog field.
     */
    private void askFromWhereToStart() {
        // custom dialog
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.ask_for_continue_dialogbox);
        dialog.findViewById(R.id.ibContinue).setOnClickListener(dialogboxClickListener);
        dialog.findViewById(R.id.ibFromStart).setOnClickListener(dialogboxClickListener);
        dialog.show();
    }

    /**
     * Error dialog whose OK closes the activity; the local dialog variable hides the shared field,
     * so that field is left as it was.
     */
    private void showAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setMessage(getString(R.string.dialog_error_message));
        dialog.setTitle(getString(R.string.dialog_error_title));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                MainActivity.this.finish();
            }
        });

        dialog.show();

    }


    /**
     * Only ever makes play and replay visible, never hides them; does nothing until the buttons,
     * exercises and campData are set. position must be a valid exercise index.
     */
    public void updateMediaView(int position) {

        if (btnPlay != null && btnReplay != null && exercises != null && campData != null) {
            if (exercises.get(position).getAudioUri() != null || campData.getGlobal_audio_uri() != null) {
                btnPlay.setVisibility(View.VISIBLE);
                btnReplay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds and shows the PDF button again on each call, then sets the download status from
     * whether the PDF file exists in the Download folder.
     */
    public void updateDownloadButton() {
        //Downlaod Button
        btDownload = (Button) findViewById(R.id.btDownload);
        btDownload.setOnClickListener(clickListener);
        btDownload.setVisibility(View.VISIBLE);
        //Checking if the pdf is downloaded on the external storage
        if (isDirectoryPresent() != null && DataHolder.getInstance().getPdf_name() != null && isPdfExist(DataHolder.getInstance().getPdf_name()) != null) {
            // isDirectoryPresent creates the folder as a side effect of this check.
            DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DOWNLOADED);
        } else {
            DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DEFAULT);
        }

        // The DEFAULT and DOWNLOADED states both use the view-PDF drawable.
        switch (DataHolder.getInstance().getDownloadStatus()) {
            case DEFAULT:
                btDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_pdf_button));
                break;
            case DOWNLOADED:
                btDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_pdf_button));
                break;
            case CANCELLED:
                btDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.download_pdf_button));
                break;
        }

    }


    /**
     * Both the PDF button and this method open the PDF stored under the base URI through
     * viewPDFFromInternalStorage.
     */
    public void pdfDownloadManger() {


        viewPDFFromInternalStorage();
    }

    /**
     * Starts a FileDownloader with the PDF URL and name from DataHolder and the label
     * "MainActivity".
     */
    public void downloadPDF() {
        //Download the pdf
        new FileDownloader(MainActivity.this, DataHolder.getInstance().getPdf_url(), DataHolder.getInstance().getPdf_name(), "MainActivity", null);
    }

    /**
     * Opens the PDF from external storage's Download folder in a PDF viewer; if no viewer app
     * exists, a toast is shown.
     */
    public void viewPDF() {
        // For example, the name "book.pdf" gives <external storage>/Download/book.pdf.
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + FOLDER + "/" + DataHolder.getInstance().getPdf_name());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        // CLEAR_TOP clears activities above the viewer if it already sits in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, R.string.toast_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the PDF at the base URI, joined with "/" and the PDF URL; for example, base "/files"
     * and URL "a.pdf" give "/files/a.pdf".
     */
    private void viewPDFFromInternalStorage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String path = DataHolder.getInstance().getBaseUri().concat("/").concat(DataHolder.getInstance().getPdf_url());
        File file = new File(path);
        // allow passing a file:// uri on API 24+
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // Grants read access to the receiving app along with the Uri.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser lets the user pick which viewer opens the file.
        Intent chooser = Intent.createChooser(intent, "Open File");

        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            //No Application found to open
            Toast.makeText(MainActivity.this, "No Application Available to fiew this file type", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Returns the File for the Download folder, creating it if it is missing; the result of mkdir
     * is not checked, so the result is never null.
     */
    public File isDirectoryPresent() {
        String state = Environment.getExternalStorageDirectory().toString();

        File dir = new File(state, FOLDER);

        //creating the directory if it is missing
        if (!dir.exists())
            dir.mkdir();
        // The returned File may point to a folder that failed to be created.
        return dir;
    }

    /**
     * Returns the PDF's File when it exists in the Download folder, or null when it does not.
     */
    public File isPdfExist(String fileName) {
        File dirPath = isDirectoryPresent();
        File pdfFile = new File(dirPath, fileName);
        if (pdfFile.exists()) {
            return pdfFile;
        } else
            return null;
    }

    /**
     * First button of the end dialog: go back to page 0 and close the dialog.
     */
    @Override
    public void responseOnFirstBtn() {
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();

    }

    /**
     * Second button: close the dialog and resume the main audio, which swiping to the end had
     * paused.
     */
    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
        playFromWhereLeft();
    }

    /**
     * Shows play and replay again for the current page once the track has ended.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Make PlayPause button visible
        updateMediaView(pager.getCurrentItem());
    }

    /**
     * Loads an interstitial ad only if the shared common-resources holder marks AdMob as valid
     * (value 1) and the book's publisher is not on its restricted list.
     */
    private void loadAd() {
        // The fully qualified DataHolder is the common-resources one, separate from this package's
        // DataHolder used for the publisher id.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
            //Get AdUnit information
            AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 110);
            AdRequest adRequest = new AdRequest.Builder().build();

            // Loading is asynchronous; the ad field is set only in the callbacks below.
            InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            Log.i("TAG", "onAdLoaded");

                            // The content callback only logs, except that showing the ad clears
                            // the ad field.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("TAG", "The ad failed to show.");
                                }

                                // Clearing the field here stops the same ad object from being
                                // shown twice.
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }

                        // On failure the field stays null, so showInterstitialAd only logs and
                        // back still finishes.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i("TAG", loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });
        }

    }

    /**
     * Shows the loaded ad if there is one; otherwise it only logs.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
