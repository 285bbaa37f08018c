package com.garriza.campaign101;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.example.commonResources.CampaignPagerActivity;
import com.garriza.campaign101.model.CampData;
import com.garriza.campaign101.model.Exercise;

import java.util.ArrayList;

/**
 * The screen of campaign 101: pages through the questions with PagerItemFragment. Learn mode
 * marks each answer at once; test mode only records the picked cells, and the check button on
 * the last page scores them.
 */
public class MainActivity extends CampaignPagerActivity<CampData, Exercise> {
    public static final String TAG = "MainActivity101";
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public MainActivity() {
        super(R.layout.activity_main101, TAG, registeredFragments);
    }

    @Override
    protected CampData readCampData() {
        return getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
    }

    @Override
    protected ArrayList<Exercise> exercisesOf(CampData campData) {
        return campData.getExercises();
    }

    @Override
    protected int playModeOf(CampData campData) {
        return campData.getPlayMode();
    }

    @Override
    protected String campaignNameOf(CampData campData) {
        return campData.getCampaignName();
    }

    @Override
    protected PagerAdapter createAdapter(ArrayList<Exercise> exercises) {
        return new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
    }

    /**
     * 1 when the picked cell is the answer, 0 when it is not, -1 when nothing was picked.
     */
    @Override
    protected int score(Exercise exercise) {
        if (exercise.getUserAnswer() == null || exercise.getUserAnswer().equals("")) {
            return -1;
        }
        return exercise.getUserAnswer().equals(exercise.getAnswer()) ? 1 : 0;
    }

    @Override
    protected void clearAnswer(Exercise exercise) {
        exercise.setUserAnswer(null);
        exercise.setClicked_position(-1);
        exercise.setCheckStatus(Exercise.ansStatus.defaultState);
    }

    @Override
    protected void resetPage(Fragment fragment) {
        if (fragment instanceof PagerItemFragment) {
            ((PagerItemFragment) fragment).resetAll();
        }
    }
}
