/*
 * Shows one exercise's picture under a SignaturePad and gives MainActivity switches for the tools.
 * The tool state (eraser, pencil and background) is kept in fields as well as on the pad, because
 * MainActivity may call these methods before onCreateView or after the view is gone. onCreateView
 * applies the state again to each new pad. Pencil state and brush colour are taken from DataHolder
 * when the fragment is created.
 */
package com.garriza.campaign179;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * One page of the drawing book: the exercise's picture with a drawing surface over it. The brush
 * takes the colour MainActivity sets; the pencil draws a thin line, the eraser clears.
 */
public class PagerItemFragment extends Fragment {
    private static final String EXERCISE = "exercise";
    /**
     * Both widths are in dp; SignaturePad scales them by screen density, so at density 3.0 the
     * brush is 36 px and the pencil 12 px.
     */
    private static final float BRUSH_WIDTH = 12;
    private static final float PENCIL_WIDTH = 4;

    private Exercise exercise;
    private ImageView ivPicture;
    private SignaturePad signaturePad;
    /**
     * These fields survive view recreation but reset to their defaults whenever a new fragment
     * instance is made.
     */
    private boolean eraserEnabled = false;
    private boolean pencilEnabled = false;
    /**
     * 0 or 1, the values backgroundSet takes; the default 0 shows the trace picture.
     */
    private int background = 0;

    public static PagerItemFragment newInstance(Exercise exercise) {
        PagerItemFragment fragment = new PagerItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXERCISE, exercise);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The exercise comes only from the arguments set in newInstance, which are kept when the
        // system recreates the fragment, so pages must be made with newInstance.
        exercise = getArguments().getParcelable(EXERCISE);
        pencilEnabled = DataHolder.getInstance().isPencilStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_item179, container, false);
        ivPicture = view.findViewById(R.id.iv_picture179);
        signaturePad = view.findViewById(R.id.signature_pad179);
        signaturePad.setBrushColor(DataHolder.getInstance().getColor());
        signaturePad.setStrokeWidth(pencilEnabled ? PENCIL_WIDTH : BRUSH_WIDTH);
        signaturePad.setEraser(eraserEnabled);
        // Applies the stored choice again, so a recreated view shows the picture chosen last and
        // not the trace picture.
        backgroundSet(background);
        return view;
    }

    /**
     * 0 shows the trace picture, 1 the write picture.
     */
    public void backgroundSet(int type) {
        background = type;
        if (ivPicture == null) {
            // Before onCreateView only the choice is stored; onCreateView applies it later.
            return;
        }
        // Any type other than 1, not just 0, falls back to the trace picture.
        String path = type == 1 ? exercise.getWrite_image_uri() : exercise.getTrace_image_uri();
        if (path == null || path.equals("")) {
            ivPicture.setImageDrawable(null);
        } else {
            // Decodes the file on the calling thread; an unreadable file gives a null bitmap and
            // so an empty picture.
            ivPicture.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    public void resetExercise() {
        if (signaturePad != null) {
            // Clears only the drawing; the picture underneath stays.
            signaturePad.clear();
        }
    }

    public boolean isEraserEnabled() {
        return eraserEnabled;
    }

    public void setEraser() {
        eraserEnabled = true;
        if (signaturePad != null) {
            signaturePad.setEraser(true);
        }
    }

    public void disableEraser() {
        eraserEnabled = false;
        if (signaturePad != null) {
            signaturePad.setEraser(false);
        }
    }

    public void enablePencilTool() {
        pencilEnabled = true;
        if (signaturePad != null) {
            signaturePad.setStrokeWidth(PENCIL_WIDTH);
        }
    }

    public void disablePencilTool() {
        pencilEnabled = false;
        if (signaturePad != null) {
            signaturePad.setStrokeWidth(BRUSH_WIDTH);
        }
    }

    public void setBrushColorOnSignaturePad(int color) {
        if (signaturePad != null) {
            // Only the current pad changes; a view made later reads DataHolder's colour, not this
            // value.
            signaturePad.setBrushColor(color);
        }
    }
}
