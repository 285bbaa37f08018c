/*
 * One page of a colour-mixing exercise. The user drags colour views onto two boxes; once both
 * boxes hold a colour, a third box shows their channel-by-channel average and a success sound
 * plays. The Exercise travels in the fragment arguments set by newInstance and is read back in
 * onCreate, which runs before onCreateView uses it. The content description of each dragged view
 * and each box holds an index into the exercise's colour list, and the drop handler and resetAll
 * work on that shared state. The page also hosts an adaptive banner: it is built in onCreateView,
 * loaded in onResume when the DataHolder checks pass, and destroyed in onDestroyView.
 */
package com.garriza.campaign137;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.PlayingAudio;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class PagerItemFragment extends Fragment {

    /**
     * Bundle key for the Exercise parcelable; newInstance writes it and onCreate reads it back.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private ImageView ivBox1;
    private ImageView ivBox2;
    private LinearLayout llResult;
    private ImageView ivResult;
    private GridQuestionAdapter gridQuestionAdapter;
    /**
     * Its getColorQuestion list is indexed by the numbers kept in the views' content descriptions.
     */
    private Exercise exercise;
    private LinearLayout llGridViewParent;
    private AdView adView;

    /**
     * Passing the exercise through arguments rather than a constructor lets the framework recreate
     * the fragment with the same exercise.
     */
    public static PagerItemFragment newInstance(Exercise exercise) {
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, exercise);
        PagerItemFragment f = new PagerItemFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        exercise = getArguments().getParcelable(FRAGMENT_INDEX);
        adView = new AdView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_pager_item_fragment,
                container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        // Each box is a square a fifth of the screen wide, for example 1080 px / 5 = 216 px per
        // side.
        int width = displayMetrics.widthPixels / 5;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, width);
        // One params object is shared by all three boxes, so they all get the same size and are
        // centred in their LinearLayout parent.
        params.gravity = Gravity.CENTER;

        ivBox1 = rootView.findViewById(R.id.ivBox1);
        ivBox2 = rootView.findViewById(R.id.ivBox2);
        ivResult = rootView.findViewById(R.id.ivResult);

        llResult = rootView.findViewById(R.id.llResult137);
        llGridViewParent = rootView.findViewById(R.id.llGridViewParent);

        // The result row stays hidden until both input boxes hold a colour.
        llResult.setVisibility(View.INVISIBLE);

        // The listener keeps no state of its own, so separate instances behave the same and rely
        // only on the fragment's fields.
        ivBox1.setOnDragListener(new ChoiceDragListener());
        ivBox2.setOnDragListener(new ChoiceDragListener());
        ivResult.setOnDragListener(new ChoiceDragListener());

        ivBox1.setLayoutParams(params);
        ivBox2.setLayoutParams(params);
        ivResult.setLayoutParams(params);

        GridView gvQuestions = rootView.findViewById(R.id.gvQuestion);
        gvQuestions.setAdapter(gridQuestionAdapter = new GridQuestionAdapter(
                exercise, getActivity(), llGridViewParent));

        // adContainer is cast to RelativeLayout when the ad is added, so the layout element with
        // this id must be a RelativeLayout.
        adContainer = rootView.findViewById(R.id.adViewBanner_137Camp);
        adView = new AdView(getActivity());
        AdSize adSize = getFullWidthAdaptiveSize();
        adView.setAdSize(adSize);
        // The shared AdMobAdUnitIds object is set up for a banner for campaign 137 before the unit
        // id is read from it on the next line.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER,137);
        adView.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        ((RelativeLayout) adContainer).addView(adView);

        return rootView;

    }

    /**
     * Clears the colours and content descriptions that the drop handler checks, so the next two
     * drops start a fresh mix. It can only run after onCreateView has set the view fields.
     */
    public void resetAll() {
        ivResult.setBackgroundColor(getResources().getColor(
                R.color.white_color));
        ivBox2.setBackgroundColor(getResources().getColor(R.color.white_color));
        ivBox1.setBackgroundColor(getResources().getColor(R.color.white_color));
        ivResult.setContentDescription(null);
        ivBox1.setContentDescription(null);
        ivBox2.setContentDescription(null);

        llResult.setVisibility(View.INVISIBLE);

    }

    public void onWindowFocusChanged(boolean b) {
        llGridViewParent.getMeasuredHeight();
    }

    /**
     * Only ACTION_DROP does any work. Returning true for ACTION_DRAG_STARTED is what keeps Android
     * sending this view the rest of the drag's events.
     */
    private class ChoiceDragListener implements View.OnDragListener {
        public boolean onDrag(View v, DragEvent event) {

            switch (event.getAction()) {

                case DragEvent.ACTION_DRAG_STARTED:

                    break;
                case DragEvent.ACTION_DRAG_ENTERED:

                    break;
                case DragEvent.ACTION_DRAG_EXITED:

                    break;
                case DragEvent.ACTION_DROP:
                    // handle the dragged view being dropped over a drop view

                    ImageView drop_img = (ImageView) v;

                    // The result box accepts no colours; a drop there only plays the error sound.
                    if (drop_img == ivResult) {
                        PlayingAudio.getInstance().playMediaPlayer(getActivity(),
                                R.raw.incorrect);
                    } else {
                        // the dragged view carries its color index in the content description
                        CharSequence sequence = ((ImageView) event
                                .getLocalState()).getContentDescription();
                        // The drag's local state must be an ImageView whose description is a
                        // decimal index; a null or non-numeric description throws here.
                        int drag_id = Integer.parseInt(sequence.toString());

                        // The colour code is trimmed before Color.parseColor, which throws
                        // IllegalArgumentException on a string it cannot read.
                        drop_img.setBackgroundColor(Color
                                .parseColor(exercise.getColorQuestion()
                                                .get(drag_id).getColor_code()
                                                .trim()));
                        // Copying the index onto the box records which colour it holds; the
                        // both-filled check below and resetAll depend on it.
                        drop_img.setContentDescription(sequence);

                        // Dropping again onto a filled box replaces its colour, recomputes the mix
                        // and plays the success sound again.
                        if (ivBox1.getContentDescription() != null
                                && ivBox2.getContentDescription() != null) {
                            int drag_id1 = Integer.parseInt(ivBox1.getContentDescription().toString());
                            int color1 = Color.parseColor(exercise
                                    .getColorQuestion().get(drag_id1)
                                    .getColor_code().trim());
                            int drag_id2 = Integer.parseInt(ivBox2.getContentDescription().toString());
                            int color2 = Color.parseColor(exercise
                                    .getColorQuestion().get(drag_id2)
                                    .getColor_code().trim());

                            if (llResult.getVisibility() == View.INVISIBLE) {
                                llResult.setVisibility(View.VISIBLE);
                            }

                            ivResult.setBackgroundColor(mixColors(color1, color2));

                            PlayingAudio.getInstance().playMediaPlayer(getActivity(),
                                    R.raw.on_correct_answer);
                        }
                        // Reports the drop as handled.
                        return true;

                    }

                    break;
                case DragEvent.ACTION_DRAG_ENDED:

                    break;
                default:
                    break;
            }
            // All other actions, including a drop on the result box, also return true.
            return true;
        }

        /**
         * Takes the integer average of each channel; Color.rgb sets alpha to 255. For example,
         * #FF0000 and #0000FF give (255+0)/2 = 127 red, 0 green and 127 blue.
         */
        public int mixColors(int color1, int color2) {
            int red1 = Color.red(color1);
            int green1 = Color.green(color1);
            int blue1 = Color.blue(color1);
            int red2 = Color.red(color2);
            int green2 = Color.green(color2);
            int blue2 = Color.blue(color2);
            return Color.rgb((red1 + red2) / 2, (green1 + green2) / 2,
                    (blue1 + blue2) / 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An ad request is made only when the AdMob flag equals 1 and neither the book publisher
        // nor campaign 137 is on the restricted lists.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1
                && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(137)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // A new listener replaces the old one on every resume; it shows the container when an ad
        // loads and removes it from the layout when loading fails.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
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
    public void onDestroyView() {
        // The AdView belongs to the view hierarchy that onCreateView rebuilds, so it is released
        // together with that hierarchy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }

    private View adContainer;
    /**
     * Converts the screen width from pixels to dp by dividing by density, for example 1080 / 2.625
     * ≈ 411 dp. It then asks for an anchored adaptive banner of that width for the current
     * orientation.
     */
    private AdSize getFullWidthAdaptiveSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        int adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                getActivity(), adWidth);
    }
}
