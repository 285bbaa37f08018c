/*
 * Shows one exercise passed in through the fragment arguments: its question text, an optional
 * image loaded through Universal Image Loader, an optional audio button that hands playback to the
 * hosting MainActivity, and a microphone button for spoken answers. newInstance stores the
 * exercise, onCreate reads it back, and only then does onCreateView build views from it, so
 * currentExercise is set before any view code uses it. A microphone tap goes through the
 * RECORD_AUDIO permission check to the system speech recognizer. Its reply arrives in
 * onActivityResult, and compareValues matches the first candidate against the question text,
 * recoloring the question and playing a correct or incorrect sound.
 */
package com.garriza.campaign190;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign190.model.Exercise;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * A fragment showing a single exercise whose question text can be read aloud and checked
 * against speech input.
 */
public class PagerItemFragment extends Fragment {
    // options for displaying images
    static {
        // Built once at class load and shared by every instance. The stub drawable shows while
        // loading and on failure, and the empty drawable shows for an empty URI. Bitmaps are
        // cached in memory and on disk, EXIF orientation is honored, and RGB_565 decodes at two
        // bytes per pixel instead of four.
        DisplayImageOptions tempOptions = null;
        tempOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).
                showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_stub)
                .cacheInMemory(true).
                        cacheOnDisc(true).
                        considerExifParams(true).
                        bitmapConfig(Bitmap.Config.RGB_565).build();
        options = tempOptions;
    }

    /**
     * The argument key for the exercise this fragment shows.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";

    /**
     * The fragment's exercise, which is set to the argument value for {@link #FRAGMENT_INDEX}.
     */
    private Exercise currentExercise;
    private  TextView tvQuestion;
    private static DisplayImageOptions options;
    /**
     * Tags the speech recognizer request so onActivityResult can tell its reply apart from other
     * results delivered to this fragment.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    public static Display display;
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every fragment and every loader callback thread shares one
         * record of the URIs already faded in. Nothing in this class removes entries, so each URI
         * fades in only on its first successful load in the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // When the bitmap is null, no animation runs and the URI is not recorded, so a later
            // successful load of the same URI still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Factory method for PagerItemFragment.
     */
    public static Fragment newInstance(Exercise newExercise) {
        // The exercise travels as a Parcelable in the arguments bundle, which the framework keeps
        // when it recreates the fragment, so onCreate finds it again under the same key.
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, newExercise);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a fragment created any other way has no
        // bundle to read here.
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.view_pager_item190, container, false);
        // Set the question text.
        tvQuestion = (TextView) rootView.findViewById(R.id.tv_question_text);
        // Sets the default color each time the view is built, because compareValues later switches
        // it to the right or wrong answer color.
        tvQuestion.setTextColor(getResources().getColor(R.color.default_text_color190));
        tvQuestion.setText(currentExercise.getQuestion_text());
        ImageView ivQuestionImage = (ImageView) rootView.findViewById(R.id.img_question);
        ImageView mRecSpeakView = (ImageView)rootView.findViewById(R.id.img_mic);
        mRecSpeakView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch speech intent
                checkAudioRecordingPermission();
            }
        });

        final ImageView imgBtnTextSound = (ImageView)rootView.findViewById(R.id.img_btn_text_sound);
        // The sound button becomes visible only for a non-empty audio URI; otherwise it keeps the
        // visibility given in the layout.
        if (!currentExercise.getExercise_audio_uri().equals("")) {
            imgBtnTextSound.setVisibility(View.VISIBLE);
        }
        imgBtnTextSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentExercise.getExercise_audio_uri() != null) {
                    if (!currentExercise.getExercise_audio_uri().equals("")) {
                        playExerciseAudio();
                    }
                }
            }
        });

        // There are three cases. An empty URI hides the image. A URI containing "http" or "file"
        // shows the image and loads it asynchronously with the shared options and fade-in
        // listener. Any other value leaves the view as inflated and loads nothing.
        if (currentExercise.getQuestion_img_uri().equals("")) {
            ivQuestionImage.setVisibility(View.GONE);
        }
        else if (currentExercise.getQuestion_img_uri().contains("http") ||currentExercise.getQuestion_img_uri().contains("file")){
            ivQuestionImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(currentExercise.getQuestion_img_uri(), ivQuestionImage, options, animateFirstListener);
        }
        return rootView;
    }
    /**
     * plays the audio associated with exercise
     */
    private void playExerciseAudio() {
        // Playback is delegated to the host activity; inside any other activity the tap does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).playMediaFile(currentExercise.getExercise_audio_uri());
        }
    }


    /**
     * Showing google speech input dialog
     */
    public void startRecording(){
        // The recognizer gets a free-form model, the device locale as a language tag such as
        // en-US, and a prompt. Its reply comes back to onActivityResult under
        // REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "listening... ");

        // With no activity to handle the intent, a toast says speech input is unavailable.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Receiving speech input
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled dialog or missing data leaves the question unchanged. Only the first
                // entry of EXTRA_RESULTS is compared; the other candidates are ignored.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result.get(0) != null){
                        String picked_word = result.get(0);
                        compareValues(picked_word);
                    }

                }
                break;
            }

        }
    }

    private void compareValues(String picked_word) {

        // Both sides drop every character other than ASCII letters, digits and underscore, then
        // are compared ignoring case. For example, the spoken "hello world" becomes "helloworld"
        // and the question "Hello, World!" becomes "HelloWorld", which counts as a match. A null
        // question text compares as empty.
        picked_word = picked_word.replaceAll("\\W", "");
        String actual_word = (currentExercise.getQuestion_text() != null ? currentExercise.getQuestion_text() : "");
        actual_word = actual_word.replaceAll("\\W", "");
        if (actual_word.equalsIgnoreCase(picked_word)) {
            tvQuestion.setTextColor(getResources().getColor(R.color.right_ans_color190));
            playCorrectSound();
        }
        else{
            tvQuestion.setTextColor(getResources().getColor(R.color.wrong_ans_color190));
            playInCorrectSound();
        }
    }

    /**
     * Plays a raw sound through the shared PlayingAudio instance, with the hosting activity as
     * context; compareValues chooses between this and playInCorrectSound.
     */
    public void playCorrectSound(){
        PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);
    }
    public void playInCorrectSound(){
        PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
    }

    /**
     * check permission for recording audio, and start recording if it is granted
     */
    private final int MY_PERMISSIONS_RECORD_AUDIO = 1;
    private void checkAudioRecordingPermission() {

        // Recording starts here only when the permission is already granted at the time of the
        // tap. Otherwise the permission is requested from the activity with code
        // MY_PERMISSIONS_RECORD_AUDIO, and the rationale branch differs only by showing a toast
        // first.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.RECORD_AUDIO)) {

                // Show an explanation to the user, then request the permission again.
                Toast.makeText(getActivity(), "Please grant permissions to record audio",
                        Toast.LENGTH_LONG).show();

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            }
        }
        else if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }
}
