/*
 * Runs one campaign 115 session from the CampData in the launching intent. The pager shows one
 * question page per exercise, the grid below lists the choices of the page on screen, and arrows
 * or swipes move between pages. selectedItem tracks that page and is what onOptionClick, the
 * arrows and resetExercise read. The static registeredFragments map, cleared at start and filled
 * by the pager adapter, is how the activity reaches a live page. Grading is stored on each
 * Exercise as "correct" or "incorrect", and the end and restart dialogs report back through the
 * two communicator interfaces.
 */
package com.garriza.campaign115;

import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.util.ArrayList;

/**
 * Campaign 115: a pager of questions above the answer choices of the question on screen. A tapped
 * choice goes into the page's answer box, green when right and red when wrong.
 */
public class MainActivity extends AppCompatActivity implements Communicator, CommonResourceCommunicator, View.OnClickListener {

    /**
     * The pages the pager has created, by position (filled by ExercisePagerAdapter).
     */
    static SparseArray<ExerciseFragment> registeredFragments = new SparseArray<ExerciseFragment>();

    private CampData campData;
    private ArrayList<Exercise> exercises;
    private CustomViewPagerEndSwipe mPager;
    private GridView gvOptions;
    private OptionsAdapter optionsAdapter;
    private ImageButton ibLeft, ibRight;
    /**
     * Index of the page on screen. Only onPageSelected changes it, and it starts at 0 to match the
     * pager's first page.
     */
    private int selectedItem = 0;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main115);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Without at least one exercise the screen closes at once, since the choices grid below is
        // seeded from exercises.get(0).
        if (campData == null || campData.getExercises() == null || campData.getExercises().isEmpty()) {
            Toast.makeText(this, "Something went Wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        exercises = campData.getExercises();
        // The map is static and outlives earlier sessions, so it is cleared before the adapter is
        // set, so that pages of an earlier campaign cannot answer lookups here.
        registeredFragments.clear();
        // showActionBar reads campData, so it has to run after the check above.
        showActionBar();
        myCustomDialog = new MyCustomDialog(this, getString(R.string.done_indicator_title), getString(R.string.done_indicator_msg),
                getString(R.string.done_indicator_btnFirstText), getString(R.string.done_indicator_btnSecondText), true);
        // Not cancelable, so the dialog only closes through responseOnFirstBtn or
        // responseOnSecondBtn.
        myCustomDialog.setCancelable(false);

        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        gvOptions = findViewById(R.id.gvOptions);
        // The grid starts with the first exercise's choices because the pager opens on position 0,
        // where selectedItem also starts.
        optionsAdapter = new OptionsAdapter(this, exercises.get(0).getOptions());
        gvOptions.setAdapter(optionsAdapter);
        gvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOptionClick(position);
            }
        });
        mPager = findViewById(R.id.viewPager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedItem = position;
                // setOptions notifies the grid, which then redraws with the new exercise's
                // choices.
                optionsAdapter.setOptions(exercises.get(position).getOptions());
                // The neighbour pages sized the pager as they were made; the page on screen decides.
                ExerciseFragment fragment = registeredFragments.get(position);
                // The page may not be built yet or may have no view, and then it is not updated.
                if (fragment != null && fragment.getView() != null) {
                    fragment.updateFragment();
                }
                updateArrows();
            }
        });
        mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                // With a single exercise, swiping past the end shows nothing. The isShowing check
                // keeps another swipe from replaying the audio while the dialog is open.
                if (exercises.size() > 1 && !myCustomDialog.isShowing()) {
                    myCustomDialog.show();
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });
        // Setting the adapter starts page creation, which fills registeredFragments through
        // instantiateItem.
        mPager.setAdapter(new ExercisePagerAdapter(getSupportFragmentManager(), exercises));
        // At position 0 the left arrow is hidden, and the right one is hidden too when there is
        // only one exercise.
        updateArrows();
    }

    /**
     * Swaps the title for a custom bar: the campaign name as HTML, a home button that acts as
     * back, and a reset button that asks through FilterDialog before dialogResponseOnYes restarts.
     * The video and mode buttons are hidden.
     */
    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar, null);
        ((TextView) view.findViewById(R.id.tvHead)).setText(Html.fromHtml(campData.getCampaign_name()));
        view.findViewById(R.id.ibHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_change_campaign_mode).setVisibility(View.GONE);
        view.findViewById(R.id.btn_action_reset_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each tap, and the field keeps the latest so
                // dialogResponseOnYes can dismiss it.
                filterDialog = new FilterDialog(MainActivity.this, getString(R.string.re_start_title_activity),
                        getString(R.string.re_start_message_activity), true, DataHolderResult.PlayDialogAudio.playReStartActivityAudio);
                filterDialog.show();
            }
        });
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Gives the question pager and the answer choices their shares of the screen height (the
     * arrows keep the rest).
     */
    public void updatePagerSize(float pagerWeight, float optionsWeight) {
        // The casts need both views to sit directly in a LinearLayout. With no other weighted
        // siblings, weights 3 and 2 split the free height 3:2 between pager and grid.
        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) findViewById(R.id.viewPager).getLayoutParams();
        pagerParams.weight = pagerWeight;
        findViewById(R.id.viewPager).setLayoutParams(pagerParams);
        LinearLayout.LayoutParams optionsParams = (LinearLayout.LayoutParams) findViewById(R.id.gvOptions).getLayoutParams();
        optionsParams.weight = optionsWeight;
        findViewById(R.id.gvOptions).setLayoutParams(optionsParams);
    }

    /**
     * The chosen answer goes into the answer box of the page on screen; choices are numbered from 1
     * as correct_option is.
     */
    public void onOptionClick(int position) {
        // selectedItem, not the grid, picks the exercise, so the answer lands on the page on
        // screen.
        Exercise exercise = exercises.get(selectedItem);
        String option = exercise.getOptions().get(position);
        // correct_option is a 1-based string. With "2", tapping the second choice (position 1)
        // gives 1 + 1 == 2 and stores "correct"; any other tap stores "incorrect". A non-numeric
        // value throws NumberFormatException, and each tap overwrites the earlier result.
        exercise.setUserAnswer(Integer.parseInt(exercise.getCorrect_option()) == position + 1 ? "correct" : "incorrect");
        ExerciseFragment fragment = registeredFragments.get(selectedItem);
        if (fragment != null && fragment.getView() != null) {
            // When the page has no view, the result is kept only on the Exercise.
            fragment.setOption(option, position + 1);
        }
    }

    private void updateArrows() {
        // With 3 exercises, position 0 shows only the right arrow, 1 shows both, and 2 shows only
        // the left.
        ibLeft.setVisibility(selectedItem > 0 ? View.VISIBLE : View.INVISIBLE);
        ibRight.setVisibility(selectedItem < exercises.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibLeft) {
            // A visible arrow never points out of range, since updateArrows hides the other one,
            // and ViewPager clamps the index anyway.
            mPager.setCurrentItem(selectedItem - 1);
        } else if (v.getId() == R.id.ibRight) {
            mPager.setCurrentItem(selectedItem + 1);
        }
    }

    /**
     * Clears every answer and goes back to the first question.
     */
    public void resetExercise() {
        // Stored grading is cleared on every exercise first. Then only live pages that have a view
        // are asked to reset their display.
        for (Exercise exercise : exercises) {
            exercise.setUserAnswer("");
        }
        for (int i = 0; i < registeredFragments.size(); i++) {
            ExerciseFragment fragment = registeredFragments.valueAt(i);
            if (fragment != null && fragment.getView() != null) {
                fragment.resetFragment();
            }
        }
        // Moving to 0 fires onPageSelected only when another page was on screen, which refreshes
        // the grid and arrows.
        mPager.setCurrentItem(0);
    }

    @Override
    public void communicate() {
    }

    @Override
    public void dialogResponseOnYes() {
        // filterDialog is only set once the reset button has been tapped.
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {
    }

    @Override
    public void updateResource() {
    }

    @Override
    public void responseOnFirstBtn() {
        myCustomDialog.dismiss();
        // The first button goes back to the first question without clearing answers. The second
        // only closes the dialog.
        mPager.setCurrentItem(0);
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PlayingAudio is a shared instance, so its player is released when this screen goes away.
        PlayingAudio.getInstance().releaseMediaPlayer();
    }
}
