package com.garriza.campaign108;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.example.commonResources.CampaignPagerActivity;
import com.garriza.campaign108.model.CampData;
import com.garriza.campaign108.model.Exercise;

import java.util.ArrayList;

/**
 * The screen of campaign 108: pages through the questions with PagerItemFragment, which shows
 * the campaign's heading from getCampData(). Learn mode marks each picked option at once; test
 * mode only records the picks, and the check button on the last page scores them.
 */
public class MainActivity extends CampaignPagerActivity<CampData, Exercise> {
    public static final String TAG = "MainActivity108";
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public MainActivity() {
        super(R.layout.activity_main108, TAG, registeredFragments);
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
     * 1 when the picked option's text is the right answer, 0 when it is not, -1 when nothing was
     * picked.
     */
    @Override
    protected int score(Exercise exercise) {
        if (exercise.getUserAnswer() < 0 || exercise.getUserAnswer() >= exercise.getOptions().length) {
            return -1;
        }
        return exercise.getOptions()[exercise.getUserAnswer()].equals(exercise.getRightAnswer()) ? 1 : 0;
    }

    @Override
    protected void clearAnswer(Exercise exercise) {
        exercise.setUserAnswer(-1);
        exercise.setAllowUpdate(true);
    }

    @Override
    protected void resetPage(Fragment fragment) {
        if (fragment instanceof PagerItemFragment) {
            ((PagerItemFragment) fragment).refreshList();
        }
    }

    @Override
    public void updateResource() {
        for (Exercise exercise : getCampData().getExercises()) {
            exercise.setAllowUpdate(true);
        }
    }
}
