/*
 * Shows one Exercise as a page: a grid RecyclerView with a header built from the exercise, an
 * optional options ViewPager with next and previous arrows, and an anchored adaptive banner ad
 * below. The exercise arrives as a Parcelable argument through newInstance, is read back in
 * onCreate, and feeds the grid adapter, the header and the options adapter in onCreateView. The
 * pager's page-change listener keeps selectedItem current, and onClick steps the pager one page
 * from it. The banner is built in onCreateView, loaded in onResume unless the shared DataHolder
 * flags rule ads out, paused in onPause and destroyed in onDestroyView.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.garriza.campaign175.Model.Exercise;
import com.garriza.campaign175.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class PagerItemFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the exercise and onCreate reads it back.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private View adContainer;
    private AdView bannerAddViewOne;
    private Exercise currentExercise;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter mAdapter;
    private RecyclerViewHeader mRecyclerHeader;
    private ViewPager mOptionsPager;
    private OptionsPagerAdapter mOptionsAdapter;
    private ImageView ivNext, ivPrevious;
    /**
     * Mirrors the options pager's current page, starting at 0, so the arrow buttons know where to
     * step from.
     */
    private int selectedItem=0;
    private Context context;
    private RelativeLayout llRecyclerView;

    /**
     * onCreate reads the exercise from the arguments set here, so the fragment is expected to be
     * created through this factory.
     */
    public static Fragment newInstance(Exercise nodeObject) {
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, nodeObject);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
        bannerAddViewOne = new AdView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context=getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.view_pager_item175, container, false);
        llRecyclerView=rootView.findViewById(R.id.llRecyclerView);
        mOptionsPager=(ViewPager)rootView.findViewById(R.id.vp_options);
        ivNext=(ImageView)rootView.findViewById(R.id.iv_next);
        ivPrevious=(ImageView)rootView.findViewById(R.id.iv_previous);
        mRecyclerHeader = RecyclerViewHeader.fromXml(getActivity(), R.layout.recycler_view_header175);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);

        // The grid's column count comes from the exercise itself.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), currentExercise.getColumns());
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerViewAdapter(context,currentExercise);
        // The gap between cells is half a scaled pixel cast to int: at scaledDensity 3.0 it gives
        // (int) 1.5 = 1 pixel, while at 1.0 it gives (int) 0.5 = 0, meaning no gap.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        recyclerView.addItemDecoration(new SpaceItemDecorator((int) (0.5 * scale)));
        mRecyclerHeader.setHeaderData(currentExercise);
        mRecyclerHeader.attachTo(recyclerView);

        recyclerView.setAdapter(mAdapter);
        // A flag value of 1 shows the options pager. Any other value hides it and gives the
        // recycler container a height of 0 with weight 1, so it fills the space left in its
        // LinearLayout parent.
        if(DataHolder.getInstance().getIs_separate_question_text()==1) {
            mOptionsAdapter = new OptionsPagerAdapter(context,currentExercise);
            mOptionsPager.setAdapter(new OptionsPagerAdapter(context,currentExercise));
            mOptionsPager.setCurrentItem(0);
        }
        else{
            mOptionsPager.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight=1;
            llRecyclerView.setLayoutParams(layoutParams);
        }
        // onPageSelected sets arrow visibility from the page index. With 3 pages, page 0 hides
        // previous and shows next, page 1 shows both, and page 2 hides next and shows previous. A
        // single page shows neither arrow.
        mOptionsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectedItem=i;
                if(i==0){
                    ivPrevious.setVisibility(View.INVISIBLE);
                    if (mOptionsAdapter.getCount() > 1) {
                        ivNext.setVisibility(View.VISIBLE);
                    }
                }
                else if(i==mOptionsAdapter.getCount()-1){
                    ivNext.setVisibility(View.INVISIBLE);
                    ivPrevious.setVisibility(View.VISIBLE);
                }
                else{
                    ivPrevious.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // This view is cast to RelativeLayout when the banner is added, so the layout must declare
        // it as one.
        adContainer = rootView.findViewById(R.id.adViewBanner_175Camp);

        FragmentActivity activity = getActivity();
        // Destroys the banner made in onCreate, or by an earlier view, before replacing it with
        // one tied to the current activity.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        bannerAddViewOne = new AdView(activity);

        // Determine the ad size from the ad width.
        AdSize adSize = getFullWidthAdaptiveSize();

        bannerAddViewOne.setAdSize(adSize);
        // The ad unit id is configured for the banner format, campaign 175 and the publisher id.
        // It is then read back on the next line, so this call has to come first.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(),DataHolder.getInstance().getPublisher_id(),AdMobAdUnitIds.BANNER, 175);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        ((RelativeLayout) adContainer).addView(bannerAddViewOne);
        return rootView;
    }

    public void onCheckButtonClick(View v) {
        mAdapter.onCheckButtonClick();
    }

    void resetFragment() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        bannerAddViewOne.resume();
            // Ads are skipped when the AdMob validity flag is not 1, the book's publisher is
            // restricted, or campaign 175 is restricted. The banner is still resumed either way.
            if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() != 1 ||
                    com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()) ||
                    com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(175)
            ) {

            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAddViewOne.loadAd(adRequest);
            }
            // The container becomes visible once an ad loads and is hidden again when loading
            // fails.
            bannerAddViewOne.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }
            });
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call, matching the order used in
        // onDestroyView.
        bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The null check lets this run safely if the banner was never created, and clearing the
        // field afterwards drops the destroyed view.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
            bannerAddViewOne = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Moves one page forward or back from the page last reported by onPageSelected.
        int id = view.getId();
        if (id == R.id.iv_next) {
            mOptionsPager.setCurrentItem(selectedItem+1);
        } else if (id == R.id.iv_previous) {
            mOptionsPager.setCurrentItem(selectedItem-1);
        }
    }
    /**
     * Divides the screen width in pixels by the density to get dp. For example, 1080 px at density
     * 2.625 gives (int) 411.43 = 411 dp, which is then passed for an anchored adaptive banner in
     * the current orientation.
     */
    private AdSize getFullWidthAdaptiveSize() {
        // Get an ad size with the full screen width.
        // 1. Get the display metrics from the activity's default display.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // 2. All the ad formats require that width and height are in Density Pixels, not device pixels.
        float density = outMetrics.density;

        // 3. Calculate the ad width in DPs (Density Pixels).
        int adWidth = (int) (outMetrics.widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }
}
