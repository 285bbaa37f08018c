/*
 * Shows one exercise as a question text, an optional question image and a grid or list of answer
 * options, and marks the option the user taps as right or wrong. A factory puts the Exercise into
 * the fragment arguments, and onCreate reads it back before onCreateView builds the views from it.
 * A tap stores the clicked position on the Exercise, and onOptionClick then writes a correct or
 * incorrect mark into the Exercise's user-answer list at that slot, redraws the adapter and plays
 * a matching sound. Image loading uses one shared options object and a listener that fades each
 * image URI in only on its first display.
 */
package com.garriza.campaign103;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * create instance and display exercise
 */
public final class ExerciseFragment extends Fragment
{
	public static final String PAR_KEY = "exercise_content";
	private static final String KEY_CURRENT_OPTION_ITEM_CLICKED_POSITION =  "option_clicked";
	public static final String KEY_CORRECT_ANSWER = "correct";
	public static final String KEY_INCORRECT_ANSWER = "incorrect";
	/**
	 * Static, so it is shared by every instance of this fragment and holds the position from the
	 * last click in any of them.
	 */
	public static int currentItemClickedPosition; //keep tracks of current clicked option item;
	public static boolean userAnswerStatus = false;
	/**
	 * Shows a stub image while loading and other drawables for an empty URI or a failed load, and
	 * caches images in memory and on disc; RGB_565 uses two bytes per pixel instead of four.
	 */
	public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
	            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();;
	private LinearLayout llTop,llMid;
	private LinearLayout llGridView;
	private TextView tvQuestion;
	private ImageView ivQuestion;
	private GridView gvOptions;
	public String optionImageUri = "";
	private int option = 0;
	
	public AnswerOptionsAdapter answerOptionsAdapter ; 
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public Exercise exercise = new Exercise();
	public ArrayList<String> userAnswer; 
	
	public ExerciseFragment()
	{
		
	}
	
	/**
	 * Use this to fetch the new instance
	 * @param ans
	 * @return ExerciseFragment
	 */
	public static ExerciseFragment newFragment(Exercise ans)
	{
		// A null Exercise yields a null fragment, so callers must check the result.
		ExerciseFragment exerciseFragment = null;
		if(ans != null)
		{
			Bundle args = new Bundle();
			args.putParcelable(PAR_KEY, ans);
			exerciseFragment = new ExerciseFragment();
			exerciseFragment.setArguments(args);
		}
		return exerciseFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments() is only set by newFragment, so a fragment made with the bare constructor
		// has no bundle here; the Exercise must be read before onCreateView, because setupViews
		// and setContent both dereference it.
		exercise = bundle.getParcelable(PAR_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment103_excercise,container, false);
		setupViews(rootView);
		setContent();
		// Runs after setContent so that the adapter it refreshes already exists.
		getUserAnswerStatus();
		
		gvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				
				if(exercise != null)
				exercise.setCurrentOptionItemClickedPosition(position);
				currentItemClickedPosition = position;
				onOptionClick(position);
			}
		});
		
		return rootView;
	}

	
	public void setupViews(View rootView)
	{
		llTop = (LinearLayout) rootView.findViewById(R.id.llTop);
		llMid = (LinearLayout) rootView.findViewById(R.id.llMid);
		llGridView = (LinearLayout) rootView.findViewById(R.id.llGridView);
		tvQuestion = (TextView) rootView.findViewById(R.id.tvQuestion);
		ivQuestion = (ImageView) rootView.findViewById(R.id.ivQuestion);
		gvOptions = (GridView) rootView.findViewById(R.id.gvOptions);
		
		//set answer view type
		if(exercise.getOption_view_type().equalsIgnoreCase("grid"))
		{
			//answer view type is grid
			gvOptions.setVisibility(View.VISIBLE);
			gvOptions.setNumColumns(3);
			llGridView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
			
		}
		else if(exercise.getOption_view_type().equalsIgnoreCase("list"))
		{
			gvOptions.setVisibility(View.VISIBLE);
			gvOptions.setNumColumns(1);
			// A list question with no image, meaning an empty or single-space URI, hides the image
			// row and gives the options a 0.8 layout weight at the top; a list question with an
			// image falls back to three columns.
			if(exercise.getQuestion_img_uri().equals("")||exercise.getQuestion_img_uri().equals(" ")){
				llMid.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0.8f);
				llGridView.setLayoutParams(params);
				llGridView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
			}else{
				gvOptions.setNumColumns(3);
			}
			
		}
		else
		{
			//user hasn't define answer view type
			gvOptions.setVisibility(View.VISIBLE);
			gvOptions.setNumColumns(3);
			llGridView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		}
	}
	
	/**
	 * load question and its necessary content
	 */
	public void setContent()
	{
		tvQuestion.setText(exercise.getQuestion());
		
		// The same empty-or-space test as in setupViews decides whether the image row is shown.
		if(exercise.getQuestion_img_uri().equals("") || exercise.getQuestion_img_uri().equals(" ")){
			llMid.setVisibility(View.GONE);
		}else{
			llMid.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(exercise.getQuestion_img_uri(), ivQuestion, displayImageOptions, animateFirstListener);
		}
		
		answerOptionsAdapter = new AnswerOptionsAdapter(exercise,getActivity());
		gvOptions.setAdapter(answerOptionsAdapter);
	}
	
	public void getUserAnswerStatus()
	{
		if(exercise != null && exercise.getUserAnswer() != null)
		{
			if(answerOptionsAdapter != null)
			{
				answerOptionsAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void onOptionClick(int position)
	{
		// Positions are zero-based but options are numbered from one, so a tap on position 2 looks
		// for "3" inside the correct-option string.
		if((exercise.getCorrect_option().contains(String.valueOf(position + 1))))
		{
			// The user-answer list must already hold an entry at the stored position, because
			// set() replaces an entry and cannot add one.
			exercise.getUserAnswer().set(exercise.getCurrentOptionItemClickedPosition(), KEY_CORRECT_ANSWER) ;
			answerOptionsAdapter.notifyDataSetChanged();
			PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);
		}
		else
		{

			exercise.getUserAnswer().set(exercise.getCurrentOptionItemClickedPosition(), KEY_INCORRECT_ANSWER) ;
			answerOptionsAdapter.notifyDataSetChanged();
			PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
		}
	}
	
	/**
	 * Only redraws the options from the Exercise's current answers; it clears no stored state.
	 */
	public void resetFragment()
	{
		if(answerOptionsAdapter != null)
		{
			answerOptionsAdapter.notifyDataSetChanged();
		}
	}
	
	  @Override
	    public void onSaveInstanceState(Bundle outState) 
	    {	
	        super.onSaveInstanceState(outState);
	    }
	  
	  private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			/**
			 * Static and wrapped as a synchronized list, so one record of shown URIs is kept
			 * across every fragment and listener instance.
			 */
			static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					// A URI is added only after its first successful load, so later loads of the
					// same image appear without the 500 ms fade.
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}
		}
}
