package com.garriza.campaign103;

import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The screen of campaign 103: pages through the questions with ExerciseFragment. Each tapped
 * option is marked right or wrong at once; restart clears the marks.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator, CommonResourceCommunicator {
    public static final String TAG = "MainActivity103";
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    private CustomViewPagerEndSwipe pager;
    private ImageButton ibLeft, ibRight;
    private CampData campData;
    private ArrayList<Exercise> exercises;
    private ExercisePagerAdapter adapter;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    private int selectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getExercises() == null || campData.getExercises().isEmpty()) {
            Toast.makeText(this, "Something went Wrong", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_main103);
        exercises = campData.getExercises();
        registeredFragments.clear();

        pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
        ibLeft = (ImageButton) findViewById(R.id.ibLeft);
        ibRight = (ImageButton) findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        ibLeft.setVisibility(View.GONE);
        ibRight.setVisibility(exercises.size() > 1 ? View.VISIBLE : View.GONE);
        setUpActionBar();

        myCustomDialog = new MyCustomDialog(this, getString(R.string.done_indicator_title),
                getString(R.string.done_indicator_msg), getString(R.string.done_indicator_btnFirstText),
                getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialog.setCancelable(false);

        communicate();
    }

    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar, null);
        ((TextView) customView.findViewById(R.id.tvHead)).setText(Html.fromHtml(campData.getCampaignName()));
        customView.findViewById(R.id.ibHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        customView.findViewById(R.id.ib_video_view).setVisibility(View.GONE);
        customView.findViewById(R.id.btn_action_change_campaign_mode).setVisibility(View.GONE);
        Button btnActionResetPage = (Button) customView.findViewById(R.id.btn_action_reset_page);
        btnActionResetPage.setText(R.string.restart);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }
                filterDialog = new FilterDialog(MainActivity.this, getString(R.string.re_start_title),
                        getString(R.string.re_start_message), true, DataHolderResult.PlayDialogAudio.playReStartAudio);
                filterDialog.show();
            }
        });
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Builds the pager; campaign 103 has no mode to choose, so onCreate calls this directly.
     */
    @Override
    public void communicate() {
        adapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                if (exercises.size() != 1 && !myCustomDialog.isShowing()) {
                    myCustomDialog.show();
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectedItem = position;
            ibLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            ibRight.setVisibility(position == exercises.size() - 1 ? View.GONE : View.VISIBLE);
            PlayingAudio.getInstance().resetMediaPlayer();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        }
    }

    /**
     * Clears every mark and goes back to the first page.
     */
    private void resetExercise() {
        for (Exercise exercise : exercises) {
            Collections.fill(exercise.getUserAnswer(), "");
            exercise.setCurrentOptionItemClickedPosition(-1);
        }
        for (int i = 0; i < registeredFragments.size(); i++) {
            Fragment fragment = registeredFragments.valueAt(i);
            if (fragment instanceof ExerciseFragment) {
                ((ExerciseFragment) fragment).resetFragment();
            }
        }
        pager.setCurrentItem(0);
    }

    @Override
    public void dialogResponseOnYes() {
        filterDialog.dismiss();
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
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayingAudio.getInstance().releaseMediaPlayer();
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            myCustomDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registeredFragments.clear();
    }
}
