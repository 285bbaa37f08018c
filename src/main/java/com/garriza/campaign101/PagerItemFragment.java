/*
 * One page of a quiz pager that shows an Exercise: the question as an image or as HTML text, the
 * answer choices in a grid, and a result icon. newInstance puts the Exercise into the arguments,
 * and onCreate reads it back. A grid tap stores a 1-based answer. Outside test mode it is checked
 * at once and a sound plays. In test mode only the tapped position is kept and the status is set
 * to unchecked. setImageResource turns the check status into the icon, and it runs when the view
 * is built, after each tap and on resume.
 */
package com.garriza.campaign101;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign101.model.Exercise;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PagerItemFragment extends Fragment {

	private ImageView ivQuestion, ivResult;
	public static boolean showRightAns = false;
	private TextView tvQuestion;
	private GridView gvAnswers;
	private GridViewAdapter gridAnswerAdapter;
	private Button btn1, btn2;
	/**
	 * This key must match the literal used in newInstance.
	 */
	private static final String FRAGMENT_INDEX = "fragment_index";
	private Exercise currentQuestion;
	private ImageLoader imageloader;
	private RelativeLayout rlResult;
	private RelativeLayout rlTop;

	/**
	 * Shared by all pages. An empty URI shows ic_error, a failed load shows ic_launcher, and each
	 * loaded image fades in over 300 ms.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_error)
			.showImageOnFail(R.drawable.ic_launcher).resetViewBeforeLoading(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();
    /**
     * Set by checkAnswer and read right after it in the click listener to pick the correct or
     * incorrect sound.
     */
    private boolean playsound=false;

	public static PagerItemFragment newInstance(Exercise index) {

		Bundle bundle = new Bundle();
		bundle.putParcelable("fragment_index", index);

		PagerItemFragment myFragment = new PagerItemFragment();
		myFragment.setArguments(bundle);

		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// The arguments are read without a null check, so the fragment must be created through
		// newInstance.
		currentQuestion = (Exercise) bundle.getParcelable(FRAGMENT_INDEX);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pager_item_101, container, false);
		rlTop = (RelativeLayout) rootView.findViewById(R.id.rlTop);
        rlResult = (RelativeLayout) rootView.findViewById(R.id.rlResult);
		tvQuestion = (TextView) rootView.findViewById(R.id.tvQuestion);
		ivQuestion = (ImageView) rootView.findViewById(R.id.ivQuestion);
		ivResult = (ImageView) rootView.findViewById(R.id.ivResult);

		// With a null question type, no question view is set up and the layout defaults stay.
		if(currentQuestion.getQuestionType()!=null) {
			if (currentQuestion.getQuestionType().equalsIgnoreCase("image")) {
				ivQuestion.setVisibility(View.VISIBLE);
				rlTop.setBackgroundResource(R.color.camp101_window_background_color);
				// Passing 2 selects 97% of the screen width (see
				// getQuestionLayoutParamsAsPerScreenResolution).
				ivQuestion.setLayoutParams(getQuestionLayoutParamsAsPerScreenResolution(2));
				ivQuestion.setBackgroundResource(R.color.camp101_textColorPrimary);

				// A null question becomes an empty URI, which the loader shows as ic_error.
				String imageUri = currentQuestion.getQuestion() != null ? currentQuestion.getQuestion() : "";
				ImageLoader.getInstance().displayImage(imageUri, ivQuestion, options);
			} else {
				// Any type other than "image" hides the image and adds 80 px above and below the
				// result area. These params assume rlResult's parent is a LinearLayout.
				ivQuestion.setVisibility(View.GONE);

				// Modify layout params for rlResult
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);
				// Set margins in pixels
				params.setMargins(0, 80, 0, 80);

				// Apply the layout params to the view
				rlResult.setLayoutParams(params);

				// Force layout recalculation
				rlResult.requestLayout();
			}
			// This check is separate from the image check, so a type that is neither "image" nor
			// "text" shows no question content.
			if(currentQuestion.getQuestionType().equalsIgnoreCase("text")) {
				tvQuestion.setText(Html.fromHtml(currentQuestion.getQuestion()));
				tvQuestion.setBackgroundResource(R.color.camp101_window_background_color);
			}
		}

		gvAnswers = (GridView) rootView.findViewById(R.id.gvAnswers);
		gridAnswerAdapter = new GridViewAdapter(currentQuestion,getActivity());
		gvAnswers.setAdapter(gridAnswerAdapter);

		setImageResource();
		gvAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Grid positions start at 0, so tapping the first cell stores "1". This string is
				// compared with the Exercise answer.
				String userAns = Integer.toString(position + 1);
				currentQuestion.setUserAnswer(userAns);

				if(!DataHolderResult.getInstance().isTestMode()) {
					checkAnswer();
					if(playsound) {
						PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.on_correct_answer);
					} else {
						PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect);
					}
				} else {
					// In test mode no sound plays. The unchecked status hides the icon, and the
					// adapter redraws using the stored position.
					currentQuestion.setClicked_position(position);
					currentQuestion.setCheckStatus(Exercise.ansStatus.unchecked);
					gridAnswerAdapter.notifyDataSetChanged();
				}
				setImageResource();
			}
		});
		return rootView;
	}

	/**
	 * Hides the icon and redraws the grid but leaves the check status unchanged, so the next
	 * setImageResource call can show the icon again.
	 */
	public void resetAll() {
		ivResult.setVisibility(View.INVISIBLE);
		gridAnswerAdapter.notifyDataSetChanged();
	}

	/**
	 * Compares the answer strings exactly. If there is no answer, the status becomes defaultState
	 * and playsound keeps its last value.
	 */
	public void checkAnswer() {
		if(currentQuestion.getUserAnswer()!=null) {
			if (currentQuestion.getUserAnswer().equals(currentQuestion.getAnswer())) {
				currentQuestion.setCheckStatus(Exercise.ansStatus.correctAns);
				playsound=true;
			} else {
				currentQuestion.setCheckStatus(Exercise.ansStatus.incorrectAns);
				playsound=false;
			}
		} else {
			currentQuestion.setCheckStatus(Exercise.ansStatus.defaultState);
		}

	}

	/**
	 * defaultState and unchecked both hide the icon. Only a checked answer shows the correct or
	 * incorrect drawable.
	 */
	public void setImageResource() {
		switch (currentQuestion.getCheckStatus()) {
		case defaultState:
			ivResult.setVisibility(View.INVISIBLE);
			break;
		case unchecked:
			ivResult.setVisibility(View.INVISIBLE);
			break;
		case correctAns:
			ivResult.setVisibility(View.VISIBLE);
			ivResult.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.correct));
			break;
		case incorrectAns:
			ivResult.setVisibility(View.VISIBLE);
			ivResult.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.incorrect));
			break;
		}
	}

	/**
	 * The image width is 90% of the screen for type 1 and 97% otherwise, and the height is half
	 * the width, both truncated. For example, on a 1080 px screen type 2 gives 1047 × 523 and type
	 * 1 gives 972 × 486, with 8 px margins on all sides.
	 */
	public RelativeLayout.LayoutParams getQuestionLayoutParamsAsPerScreenResolution(int questionType){

		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;
		int imgWidth=0;
		if(questionType==1){
			imgWidth = (int) (screenWidth *0.9);
		} else {
			imgWidth =(int) (screenWidth*0.97);
		}

		int imgHeight = (int) (imgWidth*0.5);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth ,imgHeight);
		int marginQuestionImage=8;
		lp.setMargins(marginQuestionImage,marginQuestionImage,marginQuestionImage,marginQuestionImage);

		return lp;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the icon again for the stored status when the page comes back into view.
		setImageResource();
	}
}
