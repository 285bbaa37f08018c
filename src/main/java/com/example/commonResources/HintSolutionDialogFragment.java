/*
 * The dialog is rebuilt from the uri that newInstance stores in its arguments, so the page reloads
 * when the system recreates the fragment. A null or empty uri leaves the WebView blank, but the
 * close button still works.
 */
package com.example.commonResources;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.garriza.rebook.R;

/**
 * Full-screen dialog showing a question's hint or solution page in a WebView, with a close
 * button. A plain file path is opened as a file URL.
 */
public class HintSolutionDialogFragment extends DialogFragment {

    private static final String HINT_URI = "hintUri";

    public static HintSolutionDialogFragment newInstance(String uri) {
        HintSolutionDialogFragment fragment = new HintSolutionDialogFragment();
        Bundle args = new Bundle();
        args.putString(HINT_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String uri = getArguments() != null ? getArguments().getString(HINT_URI) : null;

        Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, because the window
        // rejects it afterwards.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_hint_solution_dialog);
        // This is set after the content view so the dialog fills the screen instead of wrapping
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.ib_hint_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        WebView webView = dialog.findViewById(R.id.wv_hint_solution);
        if (uri != null && !uri.equals("")) {
            webView.loadUrl(uri.contains("://") ? uri : "file://" + uri);
        }
        return dialog;
    }
}
