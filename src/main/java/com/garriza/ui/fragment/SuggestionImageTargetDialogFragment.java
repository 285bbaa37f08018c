/*
 * Shows a full-screen dialog with a two-column grid of suggested page downloads taken from the
 * DataHolder singleton, plus an optional tap-here row and a close button. The tap-here row appears
 * only when the is_page_questions argument is 1. Taps are not acted on here: they become ACTION_*
 * codes reported to the host activity through OnSuggestionDialogFragmentInteractionListener, which
 * onAttach requires. The listener and activity sit in static fields, so they are shared by all
 * instances and reachable from the static onButtonPressed.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.FileLog;
import com.garriza.manager.DataHolder;
import com.garriza.model.SuggestionPageDownload;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.SuggestionPageDownloadAdapter;

import java.util.ArrayList;

public class SuggestionImageTargetDialogFragment extends DialogFragment implements MyRecyclerItemClickListener.MyClickListener, View.OnClickListener {

    public static final String TAG = "SuggestionImageTargetDialogFragment";
    /**
     * Static so the static onButtonPressed can use it; set in onAttach and cleared in onDetach.
     */
    private static OnSuggestionDialogFragmentInteractionListener mListener;
    private static final String BOOK_IS_PAGE_QUESTIONS = "is_page_questions";
    /**
     * Action codes sent to the host; each value is distinct, and ACTION_DISMISS is 7 although it
     * is listed among the lower codes.
     */
    public static final int ACTION_DOWNLOAD = 0;
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_CLOSE = 3;
    public static final int ACTION_DISMISS = 7;
    public static final int ACTION_USER_REWARDED = 4;
    public static final int ACTION_USER_NOT_REWARDED = 5;
    public static final int ACTION_TAP_HERE = 6;
    private static Activity activity;

    private RecyclerView rvSuggestionPageDownload;
    private SuggestionPageDownloadAdapter suggestionPageDownloadAdapter;
    private LinearLayout ll_tap_here;
    private Button btn_tap_here;
    private ImageButton ibClose;
    private int is_page_questions;


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT on both sides makes the dialog fill the screen; this is set in onStart,
            // after the dialog's window exists.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static SuggestionImageTargetDialogFragment newInstance(int is_page_questions) {
        SuggestionImageTargetDialogFragment fragment = new SuggestionImageTargetDialogFragment();
        Bundle args = new Bundle();
        args.putInt(BOOK_IS_PAGE_QUESTIONS, is_page_questions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            is_page_questions = getArguments().getInt(BOOK_IS_PAGE_QUESTIONS);
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_download_page_suggestion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ibClose = view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(this);
        ll_tap_here = view.findViewById(R.id.ll_tap_here);
        btn_tap_here = view.findViewById(R.id.btn_tap_here);
        btn_tap_here.setOnClickListener(this);
        // Any value other than 1, including the default 0 when no arguments were given, hides the
        // tap-here row.
        if (is_page_questions == 1) {
            ll_tap_here.setVisibility(View.VISIBLE);
        } else {
            ll_tap_here.setVisibility(View.GONE);
        }
        rvSuggestionPageDownload = view.findViewById(R.id.rv_Suggestion_Page_Download);
        // The adapter receives this fragment as its click listener, so grid taps come back through
        // onClick(View, int).
        suggestionPageDownloadAdapter = new SuggestionPageDownloadAdapter(getActivity(), this, getdata());
        rvSuggestionPageDownload.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvSuggestionPageDownload.setAdapter(suggestionPageDownloadAdapter);
    }

    private ArrayList<SuggestionPageDownload> getdata() {
        return DataHolder.getInstance().getSuggestionPageDownloads();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // If the superclass call throws, the dialog is dismissed instead of letting the exception
        // propagate.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mListener = (OnSuggestionDialogFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        // Clears the shared static fields only if they still point at this fragment's own
        // activity, so an instance detaching from one activity does not wipe the listener stored
        // by an instance attached to another.
        if (activity == getActivity()) {
            activity = null;
            mListener = null;
        }
        super.onDetach();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only when shown as a dialog is the underlying Dialog cancelled as well.
        if (getShowsDialog())
            dialog.cancel();


    }

    @Override
    public void onClick(View view, int position) {
        // The tapped page comes from the view's tag; a view without one is logged and ignored.
        SuggestionPageDownload page = (SuggestionPageDownload) view.getTag();
        if (page == null) {
            FileLog.e(TAG, "page is null");
            return;
        }
        switch (view.getId()) {
            case R.id.btnDownload:
            case R.id.ll_root_content:
                // The host first gets ACTION_DISMISS and then ACTION_DOWNLOAD with the page's
                // parent trackable name; both are skipped when no listener is attached, and the
                // dialog itself does not dismiss here.
                if (mListener != null) {
                    onButtonPressed(ACTION_DISMISS);
                    mListener.onSuggestionFragmentInteraction(page.getParentTrackableName(), TAG, ACTION_DOWNLOAD);
                }
                break;
        }
    }



    /**
     * Static, so it reports through whichever listener the latest onAttach stored; with none
     * attached the action is dropped.
     */
    static void onButtonPressed(int actionCode) {
        if (mListener != null) {
            mListener.onButtonPressedSuggestionFragmentInteraction(TAG, actionCode);
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    /**
     * Plain view clicks: tap-here sends ACTION_TAP_HERE and the close button sends ACTION_CLOSE;
     * neither closes the dialog here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tap_here:
                onButtonPressed(ACTION_TAP_HERE);
                break;
            case R.id.ibClose:
                onButtonPressed(ACTION_CLOSE);
                break;
        }
    }


}
