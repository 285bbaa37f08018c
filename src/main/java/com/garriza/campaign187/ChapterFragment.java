/*
 * Shows one chapter exercise as an image with a description in one of two languages, plus a button
 * that replays that language's audio. A factory stores the language names, codes and tap mode in
 * static fields and passes the content and language lists as arguments. onCreate reads those
 * arguments, onCreateView builds the views, and then the default language's text is shown. Clicks
 * on the two language tabs switch the shown text and swap the tab colours. Clicks on the image may
 * ask the hosting activity to turn the page. Image loading goes through a shared Universal Image
 * Loader with a fade-in listener.
 */
package com.garriza.campaign187;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.CampUtils;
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

public class ChapterFragment extends Fragment {

	/**
	 * Shared by every instance: while loading it shows a stub, for an empty URI an "empty"
	 * drawable, and on failure an error drawable. Results are cached in memory and on disc and
	 * decoded as RGB_565.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	public ChapterContent chapterContent;
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Parallel to languages: the entry at index i holds the question position for the language
	 * name at the same index.
	 */
	public ArrayList<MultiLangList> languageList;
	public ArrayList<MultiLangQuestion> multiLangQuestions;
	private TextView ContentDesc;
    private TextView exercisenumber;
	private TextView firstlangtxt;
	private TextView secondlangtxt;
	private ImageView ivContent, second_flag, default_flag;
	private RelativeLayout r1, r2;
	private TextView defaultLang, secondLang;
	private MainActivity mainActivity;
	private ImageView ibReplay;
    /**
     * These are static, so each newFragment call overwrites them for every live instance. They are
     * not put in the arguments bundle.
     */
    private static String default_Language, second_Language,default_Language_Code,second_Language_Code,on_tap;
	public static final String PAR_KEY = "exercise_content";
	private ArrayList<String> languages;
	public static final String LANGUAGE_KEY = "language_list";
	public static final String LANGUAGES = "languages";
	/**
	 * Starts at 0 and is used as the fallback in getLanguagePosition, so a default language name
	 * that is not found resolves to position 0.
	 */
	private int defaultPosition = 0;
	/**
	 * The question index currently displayed; the replay button plays the audio at this index.
	 */
	private int shownPosition = 0;

	/**
	 * Returns null when contentParameter is null, but the static language and tap settings are
	 * assigned before that check either way.
	 */
	public static ChapterFragment newFragment(ChapterContent contentParameter, ArrayList<MultiLangList> langlist , String default_lang, String default_lang_code, String second_lang, String second_lang_code, ArrayList<String> languages,String on_tap_definition_swipe) {
		on_tap=on_tap_definition_swipe;
		default_Language=default_lang;
		second_Language=second_lang;
		default_Language_Code=default_lang_code;
		second_Language_Code=second_lang_code;
		ChapterFragment f = null;
		if (contentParameter != null) {
			f = new ChapterFragment();
			final Bundle bundle = new Bundle();
			bundle.putParcelable(PAR_KEY, contentParameter);
			bundle.putParcelableArrayList(LANGUAGE_KEY, langlist);
			bundle.putStringArrayList(LANGUAGES, languages);
			f.setArguments(bundle);
		}
		return f;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built by newFragment; otherwise getArguments() is null and this
		// throws.
		chapterContent = getArguments().getParcelable(PAR_KEY);
		languageList = getArguments().getParcelableArrayList(LANGUAGE_KEY);
		languages = getArguments().getStringArrayList(LANGUAGES);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		final View view = inflater.inflate(R.layout.camp187new, container, false);
		setupViews(view);
		// setupViews must run first because it fills multiLangQuestions, which setTextAndAudio
		// reads.
		defaultPosition = getLanguagePosition(default_Language);
		setTextAndAudio(defaultPosition);
		return view;
	}

    public void setupViews(View mainView){
		r1 = mainView.findViewById(R.id.first_tab);
		r2 = mainView.findViewById(R.id.second_tab);
		exercisenumber = mainView.findViewById(R.id.exerciseNumber);
		firstlangtxt = mainView.findViewById(R.id.firstlangtxt);
		firstlangtxt.setText(Html.fromHtml("1<sup><small>st</small></sup> language"));
		secondlangtxt = mainView.findViewById(R.id.secondlangtxt);
		secondlangtxt.setText(Html.fromHtml("2<sup><small>nd</small></sup> language"));
		defaultLang = mainView.findViewById(R.id.default_lang);
		default_flag=mainView.findViewById(R.id.default_flag);
		defaultLang.setText(default_Language);
		// The flag drawable is looked up by the lowercased language code as a resource name. An
		// unmatched code yields id 0.
		default_flag.setImageResource(getActivity().getResources().getIdentifier(default_Language_Code.toLowerCase(),"drawable",getActivity().getPackageName()));
		defaultLang.setTextColor(getActivity().getResources().getColor(R.color.black));
		firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
        defaultLang.setOnClickListener(onClickListener);
		r1.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		secondLang = mainView.findViewById(R.id.second_lang);
		secondLang.setOnClickListener(onClickListener);
		secondLang.setText(second_Language);
		exercisenumber.setTextColor(getActivity().getResources().getColor(R.color.white));
		second_flag=mainView.findViewById(R.id.second_flag);
		second_flag.setImageResource(getActivity().getResources().getIdentifier(second_Language_Code.toLowerCase(),"drawable",getActivity().getPackageName()));
		r1.setOnClickListener(onClickListener);
		r2.setOnClickListener(onClickListener);
		ivContent = mainView.findViewById(R.id.ivContent);
		// The size is set from the image file's bounds before setImageContent starts the
		// asynchronous load into the view.
		ivContent.setLayoutParams(getImageSizeAsPerScreenResolution(chapterContent.getContent_img_uri()));
		setImageContent();
		ivContent.setOnClickListener(onClickListener);
		ContentDesc = mainView.findViewById(R.id.tvContentDesc);
        ContentDesc.setTextColor(getActivity().getResources().getColor(R.color.camp187_textColorPrimary));
		ibReplay = mainView.findViewById(R.id.ibReplay);
		ibReplay.setOnClickListener(onClickListener);
		multiLangQuestions = new ArrayList<>();
		// This replaces the empty list created above with the content's own list, which may be
		// null and then disables setTextAndAudio.
		multiLangQuestions = chapterContent.getMultiLangQuestions();
 }

	/**
	 * One listener serves the image, the replay button, both language labels and both tab
	 * containers. Each language label and its tab run the same steps, so a change to one branch
	 * must be mirrored in its twin.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Re-read on every click so swipePager has a current activity reference.
			mainActivity = (MainActivity) getActivity();
			if (id == R.id.tvCircleHeading) {
				swipePager();
			} else if (id == R.id.ivContent) {
				swipePager();
			} else if (id == R.id.ibReplay) {
				// Plays the audio of whichever language was last selected, because shownPosition
				// is updated in setTextAndAudio.
				PlayingAudio.getInstance().playMediaPlayer(multiLangQuestions.get(shownPosition).getContent_mp3_uri(), null);
			}else if(id==R.id.default_lang){
              // Selecting the first language shows its text and makes its tab, label and flag
              // white with black text. The second tab takes the primary colour with white text.
              int position= getLanguagePosition(default_Language);
				setTextAndAudio(position);
				firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
				 secondlangtxt.setTextColor(getActivity().getResources().getColor(R.color.white));
				r1.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				r2.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                defaultLang.setTextColor(getActivity().getResources().getColor(R.color.black));
				secondLang.setTextColor(getActivity().getResources().getColor(R.color.white));
				secondLang.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				second_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			}else if(id==R.id.second_lang){
                // The mirror of the first-language branch: the second tab becomes white and the
                // first takes the primary colour.
                int position= getLanguagePosition(second_Language);
				setTextAndAudio(position);
				firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.white));
				secondlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
				r1.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				r2.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				secondLang.setTextColor(getActivity().getResources().getColor(R.color.black));
				defaultLang.setTextColor(getActivity().getResources().getColor(R.color.white));
				defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				secondLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				second_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			}
			else if(id==R.id.first_tab){
				int position= getLanguagePosition(default_Language);
				setTextAndAudio(position);
				firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
				 secondlangtxt.setTextColor(getActivity().getResources().getColor(R.color.white));
				r1.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				r2.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                defaultLang.setTextColor(getActivity().getResources().getColor(R.color.black));
				secondLang.setTextColor(getActivity().getResources().getColor(R.color.white));
				secondLang.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				second_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			}else if(id==R.id.second_tab){
				int position= getLanguagePosition(second_Language);
				setTextAndAudio(position);
				firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.white));
				secondlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
				r1.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				r2.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				secondLang.setTextColor(getActivity().getResources().getColor(R.color.black));
				defaultLang.setTextColor(getActivity().getResources().getColor(R.color.white));
				defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				secondLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
				second_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			}
		}
	};

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the set of shown URIs is kept across all fragments for the
		 * life of the process. An image fades in only the first time its URI loads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the view in over 500 milliseconds, then records the URI so later loads
					// of it appear without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Builds a square, centred size of min(60% of screen width, 1.7 × image width). For example, a
	 * 1080 px wide screen gives 648, and a 300 px image gives 510, so the size is 510×510. A
	 * missing or blank path, or an unreadable file whose width is not positive, falls back to
	 * WRAP_CONTENT.
	 */
	public LinearLayout.LayoutParams getImageSizeAsPerScreenResolution(String image) {
		LayoutParams generalList;
		if (image != null && image.trim().length() != 0) {
			final Display display = getActivity().getWindowManager().getDefaultDisplay();
			final Point point = new Point();
			display.getSize(point);
			final int screenWidth = point.x;
			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inJustDecodeBounds = true;
			// Only the image bounds are decoded here, not the pixels. The file path is taken
			// from the path part of the URI.
			BitmapFactory.decodeFile(Uri.parse(image).getPath(), bmpFactoryOptions);
			int width = bmpFactoryOptions.outWidth;
			double intermediateWidth = (double) screenWidth * 0.6;
			int imageSizeScreen = (int) intermediateWidth;
			intermediateWidth = (double) width * 1.7;
			int imageSizeDouble = (int) intermediateWidth;
			int imageOptSize = (imageSizeScreen < imageSizeDouble) ? imageSizeScreen : imageSizeDouble;
			// The width check catches a file whose bounds could not be decoded.
			generalList = width > 0 ? new LayoutParams(imageOptSize, imageOptSize * 1) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			generalList.gravity = Gravity.CENTER;
		} else {
			generalList = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		return generalList;
	}

	public void setImageContent() {
		if (chapterContent != null) {
			// Only URIs containing "http" or "file" anywhere are loaded. Any other value removes
			// the view from the layout with GONE.
			if (chapterContent.getContent_img_uri().contains("http") || chapterContent.getContent_img_uri().contains("file")) {
				ivContent.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(chapterContent.getContent_img_uri(), ivContent, options, animateFirstListener);
			} else {
				ivContent.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The position indexes multiLangQuestions directly, so a value outside the list throws.
	 * Nothing happens if the list is null.
	 */
	public void setTextAndAudio(int position){
		if(multiLangQuestions!=null)
		{
			// Recorded before the checks so the replay button follows the newly selected language.
			shownPosition = position;
			// The replay button's visibility is decided by two checks in turn, and the later one
			// wins. When neither applies, the button keeps its previous state.
			if(multiLangQuestions.get(position).getContent_mp3_uri()==null||multiLangQuestions.get(position).getContent_mp3_uri().equalsIgnoreCase("")){
                hideReplay();
            }
			if(CampUtils.isStringValid(multiLangQuestions.get(position).getContent_desc())){
                showReplay();
            }
			if(multiLangQuestions.get(position).getContent_desc()==null||multiLangQuestions.get(position).getContent_desc().equals("")){
				// INVISIBLE keeps the description's space in the layout, so switching languages
				// does not shift the views.
				ContentDesc.setVisibility(View.INVISIBLE);
			} else {
				ContentDesc.setVisibility(View.VISIBLE);
				ContentDesc.setText(Html.fromHtml(multiLangQuestions.get(position).getContent_desc()));
			}
		}
	}

		/**
		 * Finds the name by exact, case-sensitive match in languages and returns the stored
		 * position at the same index. For example, with ["English","Spanish"], "Spanish" returns
		 * languageList.get(1).getPosition(). A name not found returns the current defaultPosition.
		 */
		public int getLanguagePosition(String language){
		for(int i=0;i<languages.size();i++){
			if(language.equals(languages.get(i))){
				return languageList.get(i).getPosition();
			}
		}
		return defaultPosition;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The page turns only when the tap mode equals "swipe", ignoring case. mainActivity must
	 * already be set, which onClick does before calling this.
	 */
	public void swipePager() {
		if (on_tap.equalsIgnoreCase("swipe")) {
			mainActivity.swipePage();
		}
	}
	public void hideReplay(){
		// INVISIBLE rather than GONE, so the button's space is kept and the layout stays put when
		// audio is missing.
		ibReplay.setVisibility(View.INVISIBLE);
	}

	public void showReplay(){
		ibReplay.setVisibility(View.VISIBLE);
	}
}
