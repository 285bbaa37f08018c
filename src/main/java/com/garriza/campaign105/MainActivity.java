package com.garriza.campaign105;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.example.commonResources.CampaignPagerActivity;
import com.garriza.campaign105.model.CampData;
import com.garriza.campaign105.model.Exercise;

import java.util.ArrayList;

/**
 * The screen of campaign 105: pages through the questions with PagerItemFragment. Learn mode
 * marks each picked option at once; in test mode the check button on the last page scores the
 * answers, and the pages show the marks once the results were opened.
 */
public class MainActivity extends CampaignPagerActivity<CampData, Exercise> {
    public static final String TAG = "MainActivity105";
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public MainActivity() {
        super(R.layout.activity_main105, TAG, registeredFragments);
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
     * 1 when the picked option is the right answer, 0 when it is not, -1 when nothing was picked.
     */
    @Override
    protected int score(Exercise exercise) {
        if (exercise.getUserAnswer() == null || exercise.getUserAnswer().equals("")) {
            return -1;
        }
        return exercise.getUserAnswer().equals(exercise.getRightAnswer()) ? 1 : 0;
    }

    @Override
    protected void clearAnswer(Exercise exercise) {
        exercise.setUserAnswer(null);
        exercise.setIsChecked(false);
    }

    @Override
    protected void resetPage(Fragment fragment) {
        if (fragment instanceof PagerItemFragment) {
            ((PagerItemFragment) fragment).getHeaderInstance().loadFreshData();
        }
    }

    /**
     * The results were opened: the pages now mark every answer right or wrong.
     */
    @Override
    public void updateResource() {
        for (Exercise exercise : getCampData().getExercises()) {
            exercise.setIsChecked(true);
        }
    }

    @Override
    protected void onPagesResumed() {
        for (int i = 0; i < registeredFragments.size(); i++) {
            Fragment fragment = registeredFragments.valueAt(i);
            if (fragment instanceof PagerItemFragment && fragment.getView() != null) {
                ((PagerItemFragment) fragment).udpdateResourceOnReturn();
            }
        }
    }
}
