/*
 * Shows one exercise question as a page: the Exercise given to newInstance travels in the argument
 * bundle, is read back in onCreate, and drives a ListView whose adapter lists the answer options
 * under one or two non-selectable header rows. Tapping an option stores the chosen index on the
 * Exercise, turns off its update flag and redraws the list, and in learn mode it also plays a
 * correct or incorrect sound. onCreate stores the window's display in a static field that the
 * layout-size helper reads, so onCreate must run before that helper is called.
 */
package com.garriza.campaign108;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign108.model.Exercise;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PagerItemFragment extends Fragment {

    private static final String FRAGMENT_INDEX = "fragment_index";
    private TextView tvQuestionNumber,tvQuestionText,tvHeading;
    private ListView listView;
    private FrameLayout flQuestionImage;
    private ImageView ivQuestionPhoto;
    private Exercise currentQuestion;
    static boolean reset;

    private ListViewAdapter listAdapter;
    public static Display display;
    /**
     * Shared by every page: a missing URI shows image_not_found and a failed load shows wrong_url.
     * Images are cached on disk, scaled to exactly the view size, decoded as RGB_565 and faded in
     * over 300 ms.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_not_found)
            .showImageOnFail(R.drawable.wrong_url)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
    /**
     * Packs the Exercise as a Parcelable under FRAGMENT_INDEX so the framework can restore it with
     * the fragment; onCreate reads it back from the same key.
     */
    public static Fragment newInstance(Exercise demo) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(FRAGMENT_INDEX, demo);
        Fragment fragment = new PagerItemFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The headers (the heading, and the image when there is one) take the first list
            // positions, so the clicked position is shifted down by their count before it is stored.
            currentQuestion.setUserAnswer(i - listView.getHeaderViewsCount());
            // Once the choice is stored and the update flag cleared, refreshList rebinds the rows
            // so they show the new answer state.
            currentQuestion.setAllowUpdate(false);
            refreshList();

            if (DataHolderResult.getInstance().isLearnMode()) {
                // Compares the option text at the stored index with the right-answer text, not an
                // index. With the image header present, a tap at position 3 becomes answer 1, and
                // option 1's text decides which sound plays.
                if (currentQuestion.getOptions()[currentQuestion.getUserAnswer()].equals(currentQuestion.getRightAnswer())) {
                    PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.on_correct_answer);
                } else {
                    PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect);
                }
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the
     * question arrives only through the arguments set in newInstance.
     */
    public PagerItemFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the Exercise stored by newInstance. display is written to the static field
        // here because getQuestionFrameLayoutParamsAsPerScreenResolution reads it later, during
        // onCreateView.
        currentQuestion = getArguments().getParcelable(FRAGMENT_INDEX);
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pager_item108, container, false);
        listView = (ListView) rootView.findViewById(R.id.lvOptions);
        // Now give the find the ListView and give it an Adapter
        listAdapter = new ListViewAdapter(currentQuestion, getActivity());
        listView.setOnItemClickListener(listItemClickListener);
        //inflating footer
        View headerView = inflater.inflate(R.layout.list_header108, null);
        View footerView = inflater.inflate(R.layout.list_footer108, null);
        // Added with isSelectable false, so taps on it never reach the click listener, and it
        // counts toward getHeaderViewsCount.
        listView.addHeaderView(headerView, null, false);
        String qNo = "Q."+currentQuestion.getQuestionNo()+". ";
        flQuestionImage = (FrameLayout)footerView.findViewById(R.id.flQuestionImage);
        // Sized before the image check below, so this happens even when the image block is never
        // added to the list.
        flQuestionImage.setLayoutParams(getQuestionFrameLayoutParamsAsPerScreenResolution(2));
        tvQuestionNumber = (TextView)footerView.findViewById(R.id.tvQuestionNumber);
        // The image block (number label, frame and photo) becomes a second header only when the
        // question has an image. Otherwise the list has a single header, and the first option sits
        // at position 1.
        if(currentQuestion.getHaveImage().equalsIgnoreCase("y")){
            listView.addHeaderView(footerView, null, false);
            ivQuestionPhoto = (ImageView)footerView.findViewById(R.id.ivQuestionPhoto);
            if(currentQuestion.getHaveImage().equalsIgnoreCase("y")){
                tvQuestionNumber.setVisibility(View.VISIBLE);
                tvQuestionNumber.setText(qNo);
                // A null URI is replaced with an empty string, which the showImageForEmptyUri
                // option turns into the image_not_found drawable.
                ImageLoader.getInstance().displayImage(currentQuestion.getQuestionImageUri()!=null? currentQuestion.getQuestionImageUri():"", ivQuestionPhoto, options);
            }
        }

        // All headers are added before the adapter is attached, as older ListView versions
        // require.
        listView.setAdapter(listAdapter);
        tvHeading = (TextView)headerView.findViewById(R.id.tvHeading);
        // Requires the host activity to be MainActivity. The heading comes from the shared
        // campaign data, is rendered as HTML, and is hidden when null or empty.
        String heading = ((MainActivity)getActivity()).getCampData().getExerciseHeading();
        if(heading!=null && !heading.equals("")){
            tvHeading.setVisibility(View.VISIBLE);
            tvHeading.setText(Html.fromHtml(heading));
        }else{
            tvHeading.setVisibility(View.GONE);
        }

        tvQuestionText = (TextView)headerView.findViewById(R.id.tvQuestion);
        String questionText = currentQuestion.getQuestion();
        if(questionText!=null&& !questionText.equals("")){
            tvQuestionText.setVisibility(View.VISIBLE);
            tvQuestionText.setText(Html.fromHtml(questionText));
            // When question text exists, the separate number label is hidden, so that label shows
            // only for image questions without text.
            tvQuestionNumber.setVisibility(View.GONE);
        }else{
            tvQuestionText.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * An argument of 1 selects 0.9 of the screen width and any other value selects 0.97. With 2 on
     * a 1080-px-wide display, the frame is 1047 wide and 523 high (half the width), with 8-px
     * left, top and right margins and a bottom margin of (1080 - 1047) / 2 = 16.
     */
    public LinearLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int add_question )
    {
        Display display = PagerItemFragment.display;
        Point width = new Point();
        display.getSize(width);
        double widthToAdd = add_question==1?0.9:0.97;
        int w_full =  width.x;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width.x * widthToAdd), (int) (width.x * widthToAdd * 5 / 10));
        layoutParams.gravity = Gravity.CENTER;

        int w = (int) (width.x * widthToAdd);
        int margin = 8;
        int m_top  = margin;
        int m_bottom = (w_full - w) / 2;
        layoutParams.setMargins(m_top, m_top, m_top,m_bottom);
        return layoutParams;
    }
    /**
     * Tells the adapter its data changed so the visible option rows are rebound.
     */
    public void refreshList() {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the option rows each time the page comes back to the foreground.
        refreshList();
    }

    public void animateViews() {
    }
}
