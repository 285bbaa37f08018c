/*
 * Runs a matching exercise of up to five rows. Each row has a right-hand image, a draggable
 * left-hand image and a drop box, and each drop is scored against that row's expected answer. The
 * exercise list arrives as a parcelable list in the fragment arguments and is read in onCreate;
 * onCreateView then binds views, attaches drop listeners, loads images and repaints rows already
 * answered. Touching a left image starts a drag whose local state is that view, and a box's drop
 * listener reads it back, records the drop in the row's Exercise and colours the box.
 * resetFragment clears those recorded answers.
 */
package com.garriza.campaign130;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class ExerciseFragment extends Fragment {
    /**
     * Bundle key shared by newFragment, which writes the list, and onCreate, which reads it back.
     */
    private static final String PAR_KEY ="exercise_content";
    private ImageView ivLeftImage1,ivLeftImage2,ivLeftImage3,ivLeftImage4,ivLeftImage5;
    private ImageView ivRightImage1,ivRightImage2,ivRightImage3,ivRightImage4,ivRightImage5;
    private ImageView ivBox1,ivBox2,ivBox3,ivBox4,ivBox5;
    /**
     * Views of the most recent drop, overwritten on every ACTION_DROP; targetView only mirrors
     * dropTargetView.
     */
    private ImageView dropTargetView,targetView,droppedImageView;
    /**
     * Position i drives slot i+1 of the image and box rows; each entry's target index, drag index
     * and user answer change as drops happen.
     */
    private ArrayList<Exercise> exerciseList;
    private LinearLayout llParentView;
    /**
     * Row index parsed from the content description of the box last dropped on.
     */
    private int dropTargetViewIndex;

    private int k =-1;

    private Exercise exercise =new Exercise();
    /**
     * A single listener instance serves every image load in this fragment.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private String contentImageUri;

    /**
     * A transparent drawable covers loading, empty and failed URIs, so an unfilled slot shows
     * nothing; images are cached in memory and on disk, and RGB_565 stores two bytes per pixel
     * instead of the four of ARGB_8888.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.transparent)
            .showImageForEmptyUri(R.drawable.transparent)
            .showImageOnFail(R.drawable.transparent)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Returns null when mExercises is null, so callers must check. The argument bundle is the only
     * path by which the list reaches the fragment, so onCreate depends on this factory having been
     * used.
     */
    public static ExerciseFragment newFragment(Exercises mExercises){
        ExerciseFragment fragment = null;
        if(mExercises != null){
            Bundle mBundle = new Bundle();
            mBundle.putParcelableArrayList(PAR_KEY,mExercises.getExercises());
            fragment = new ExerciseFragment();
            fragment.setArguments(mBundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built through newFragment; every later
        // method reads and mutates the list stored here.
        exerciseList =getArguments().getParcelableArrayList(PAR_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: setupViews must fill the ImageView fields before registerView and
        // uploadImages dereference them, and answered boxes are repainted last, after images and
        // listeners are in place.
        View view = inflater.inflate(R.layout.camp130_exercise_fragment, container, false);
        llParentView=(LinearLayout)view.findViewById(R.id.llParentView);
        setupViews(view);
        registerView();
        uploadImages();
        updateViewAsPerUserAnswerStatus();
        return view;
    }

    /**
     * The ivletterN views are the draggable left images, ivRImageN the right images and ivBoxN the
     * drop boxes, matched by number.
     */
    public void setupViews(View view){
        ivRightImage1 =(ImageView)view.findViewById(R.id.ivRImage1);
        ivRightImage2 =(ImageView)view.findViewById(R.id.ivRImage2);
        ivRightImage3 =(ImageView)view.findViewById(R.id.ivRImage3);
        ivRightImage4 =(ImageView)view.findViewById(R.id.ivRImage4);
        ivRightImage5 =(ImageView)view.findViewById(R.id.ivRImage5);

        ivLeftImage1 =(ImageView)view.findViewById(R.id.ivletter1);
        ivLeftImage2 =(ImageView)view.findViewById(R.id.ivletter2);
        ivLeftImage3 =(ImageView)view.findViewById(R.id.ivletter3);
        ivLeftImage4 =(ImageView)view.findViewById(R.id.ivletter4);
        ivLeftImage5 =(ImageView)view.findViewById(R.id.ivletter5);

        ivBox1=(ImageView)view.findViewById(R.id.ivBox1);
        ivBox2=(ImageView)view.findViewById(R.id.ivBox2);
        ivBox3=(ImageView)view.findViewById(R.id.ivBox3);
        ivBox4=(ImageView)view.findViewById(R.id.ivBox4);
        ivBox5=(ImageView)view.findViewById(R.id.ivBox5);
    }

    /**
     * All five boxes get a drop listener whatever the exercise count; uploadImages only makes
     * visible the boxes that have a row.
     */
    public void registerView(){
        ivBox1.setOnDragListener(new ChoiceDragListener());
        ivBox2.setOnDragListener(new ChoiceDragListener());
        ivBox3.setOnDragListener(new ChoiceDragListener());
        ivBox4.setOnDragListener(new ChoiceDragListener());
        ivBox5.setOnDragListener(new ChoiceDragListener());
    }

    /**
     * Entry i fills slot i+1, and entries past the fifth fall into the default branch and are
     * ignored. Slots without an entry get no touch listener, so their left images cannot be
     * dragged. The content description set here later becomes the user answer when that image is
     * dropped.
     */
    public void uploadImages(){
        for (int i=0;i<exerciseList.size();i++){
            switch (i){
                case 0:
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage1, options, animateFirstListener);
                    ivBox1.setVisibility(View.VISIBLE);
                    ivLeftImage1.setOnTouchListener(new ChoiceTouchListener());
                    ivLeftImage1.setContentDescription(exerciseList.get(i).getLeft_img_desc());
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage1, options, animateFirstListener);
                    break;
                case 1:
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage2, options, animateFirstListener);
                    ivBox2.setVisibility(View.VISIBLE);
                    ivLeftImage2.setOnTouchListener(new ChoiceTouchListener());
                    ivLeftImage2.setContentDescription(exerciseList.get(i).getLeft_img_desc());
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage2, options, animateFirstListener);
                    break;
                case 2:
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage3, options, animateFirstListener);
                    ivBox3.setVisibility(View.VISIBLE);
                    ivLeftImage3.setOnTouchListener(new ChoiceTouchListener());
                    ivLeftImage3.setContentDescription(exerciseList.get(i).getLeft_img_desc());
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage3, options, animateFirstListener);
                    break;
                case 3:
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage4, options, animateFirstListener);
                    ivBox4.setVisibility(View.VISIBLE);
                    ivLeftImage4.setOnTouchListener(new ChoiceTouchListener());
                    ivLeftImage4.setContentDescription(exerciseList.get(i).getLeft_img_desc());
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage4, options, animateFirstListener);
                    break;
                case 4:
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage5, options, animateFirstListener);
                    ivBox5.setVisibility(View.VISIBLE);
                    ivLeftImage5.setOnTouchListener(new ChoiceTouchListener());
                    ivLeftImage5.setContentDescription(exerciseList.get(i).getLeft_img_desc());
                    ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage5, options, animateFirstListener);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears only rows whose target index equals their own position, which is how a drop marks a
     * row as answered. For example, a drop on box 3 sets row 2's target index to 2, so box 3 is
     * cleared here, while a row at -1 is skipped. Resetting to -1, -1 and "" makes later repaints
     * skip the row too.
     */
    public void resetFragment()
    {
        ImageView targetBox = null;
        for (int i=0;i<exerciseList.size();i++) {
            if(i==exerciseList.get(i).getTargetIndex()) {
                switch (i) {
                    case 0:
                        targetBox =ivBox1;
                        break;

                    case 1:
                        targetBox =ivBox2;
                        break;

                    case 2:
                        targetBox =ivBox3;
                        break;

                    case 3:
                        targetBox =ivBox4;
                        break;

                    case 4:
                        targetBox =ivBox5;
                        break;
                }
                targetBox.setImageDrawable(null);
                // Puts back the plain letter background in place of the correct or incorrect one.
                targetBox.setBackground(getResources().getDrawable(R.drawable.letter_background130));
                exerciseList.get(i).setDragItemIndex(-1);
                exerciseList.get(i).setTargetIndex(-1);
                exerciseList.get(i).setUserAnswer("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Uses the same target index equals position test as resetFragment, so only rows with a
     * recorded drop are repainted. The initial targetBox is a new ImageView that is not attached
     * to the layout.
     */
    public void updateViewAsPerUserAnswerStatus(){
        ImageView targetBox=new ImageView(getActivity());
        for(int i=0;i<exerciseList.size();i++) {
            if(i==exerciseList.get(i).getTargetIndex()) {
                switch (i) {
                    case 0:
                        targetBox=ivBox1;
                        break;

                    case 1:
                        targetBox=ivBox2;
                        break;

                    case 2:
                        targetBox=ivBox3;
                        break;

                    case 3:
                        targetBox=ivBox4;
                        break;

                    case 4:
                        targetBox=ivBox5;
                        break;
                }
                updateView(i,targetBox);
            }

        }
    }
    /**
     * On a correct answer the box shows the left image of the row the dragged letter came from,
     * not necessarily row i's own. For example, a drop of ivletter4 stores drag index 3, so
     * exerciseList.get(3).getLeft_img_uri() is loaded. The comparison is case-insensitive,
     * matching the drop handler, so the repaint gives the same colour the drop did.
     */
    public void updateView(int i,ImageView targetBox){
        if(exerciseList.get(i).getRightAnswer().toString().equalsIgnoreCase(exerciseList.get(i).getUserAnswer()))
        {
            ImageLoader.getInstance().displayImage(exerciseList.get(exerciseList.get(i).getDragItemIndex()).getLeft_img_uri(), targetBox);
            targetBox.setBackground(getResources().getDrawable(R.drawable.correct_answer_bg));
        }
        else {
            targetBox.setImageDrawable(null);
            targetBox.setBackground(getResources().getDrawable(R.drawable.incorrect_answer_bg));
        }
    }


    /**
     * Fades in an image only the first time its URI finishes loading. The list is static, so it is
     * shared by every fragment instance, and it grows with each new URI without being cleared
     * here.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
     * Starts a drag on finger-down and passes the touched view as local state, which
     * ChoiceDragListener casts back to an ImageView. The clip data is empty because nothing
     * travels through it. Other touch actions return false.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true for every drag event; in Android's drag framework, returning true from
     * ACTION_DRAG_STARTED is what lets a box receive the later drop. Only ACTION_DROP does any
     * work.
     */
    private class ChoiceDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View view, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP) {
                View dragView = (View) event.getLocalState();
                dropTargetView = (ImageView) view;
                targetView=dropTargetView;
                droppedImageView = (ImageView) dragView;
                // The box's content description holds the index of its exercise
                dropTargetViewIndex=Integer.parseInt(dropTargetView.getContentDescription().toString());
                // The target index is set to the box's own index, which is the flag resetFragment
                // and updateViewAsPerUserAnswerStatus test.
                exerciseList.get(dropTargetViewIndex).setTargetIndex(dropTargetViewIndex);

                // Maps the dragged view's id to a 0 to 4 drag index; a view with any other id
                // leaves the previous index in place.
                int droppedId = droppedImageView.getId();
                if (droppedId == R.id.ivletter1) {
                    exerciseList.get(dropTargetViewIndex).setDragItemIndex(0);
                } else if (droppedId == R.id.ivletter2) {
                    exerciseList.get(dropTargetViewIndex).setDragItemIndex(1);
                } else if (droppedId == R.id.ivletter3) {
                    exerciseList.get(dropTargetViewIndex).setDragItemIndex(2);
                } else if (droppedId == R.id.ivletter4) {
                    exerciseList.get(dropTargetViewIndex).setDragItemIndex(3);
                } else if (droppedId == R.id.ivletter5) {
                    exerciseList.get(dropTargetViewIndex).setDragItemIndex(4);
                }
                // The answer is the dragged image's content description, which uploadImages set
                // from left_img_desc.
                exerciseList.get(dropTargetViewIndex).setUserAnswer(droppedImageView.getContentDescription().toString());

                // The comparison ignores case, so an expected answer "Cat" matches a description
                // "cat". A correct drop copies the dragged drawable into the box; a wrong one
                // empties the box. Each outcome sets its own background and plays its own sound.
                if (exerciseList.get(dropTargetViewIndex).getRightAnswer().toString().equalsIgnoreCase(exerciseList.get(dropTargetViewIndex).getUserAnswer())) {
                    dropTargetView.setImageDrawable(droppedImageView.getDrawable());
                    dropTargetView.setBackground(getResources().getDrawable(R.drawable.correct_answer_bg));
                    PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);

                } else {
                    dropTargetView.setImageDrawable(null);
                    dropTargetView.setBackground(getResources().getDrawable(R.drawable.incorrect_answer_bg));
                    PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
                }

            }
            return true;
        }
    }

    /**
     * Returns its argument unchanged, so every URI that uploadImages passes through it is loaded
     * exactly as stored in the exercise.
     */
    public String getImageUri(String imageUri)
    {
        return imageUri;
    }
}
