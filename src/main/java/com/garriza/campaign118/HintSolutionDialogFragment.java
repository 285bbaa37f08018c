/*
 * Shows a full-screen dialog with a transparent background, holding a hint or solution page and an
 * optional video button. newInstance packs the page source, video flag, media path, content path
 * and JSON-content switch into the arguments bundle. onCreateDialog reads them back before
 * building any views, so the fragment must be created through newInstance. The page is rendered in
 * a WebView, either as inline markup or as a loaded URL. The video button passes the content path
 * to CampaignLauncher, and falls back to finding the video file on disk and opening
 * FullscreenPlayback.
 */
package com.garriza.campaign118;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign8.CampaignLauncher;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HintSolutionDialogFragment extends DialogFragment {
    private WebView webView;
    /**
     * Argument-bundle keys: newInstance writes and onCreateDialog reads the same five keys, so
     * renaming one means changing both places.
     */
    private static final String HTML_URI = "htmlUri";
    private static final String MEDIA_URI = "mediaUri";
    private static final String MEDIA_CONTENTPATH = "contentpath";
    private static final String VIDEO_PLAY = "video_play";
    private static final String MEDIA_IS_JSON_CONTENT = "is_json_content";

    private String htmlUri;
    private String mediaUri = "";
    private String contentpath = "";
    private int flag = 0;
    private boolean is_json_content = false;
    private Button btCross;
    private Button bt_video;

    /**
     * file holds a URL, or raw HTML markup when is_json_content is true; flag 1 is the only value
     * that lets the video button appear.
     */
    static HintSolutionDialogFragment newInstance(String file, int flag, String mediaUri, String contentpath, boolean is_json_content) {
        HintSolutionDialogFragment f = new HintSolutionDialogFragment();

        Bundle args = new Bundle();
        args.putString(HTML_URI, file);
        args.putInt(VIDEO_PLAY, flag);
        args.putString(MEDIA_URI,mediaUri);
        args.putString(MEDIA_CONTENTPATH,contentpath);
        args.putBoolean(MEDIA_IS_JSON_CONTENT,is_json_content);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        htmlUri = getArguments().getString(HTML_URI);
        flag = getArguments().getInt(VIDEO_PLAY);
        mediaUri = getArguments().getString(MEDIA_URI);
        contentpath = getArguments().getString(MEDIA_CONTENTPATH);
        is_json_content = getArguments().getBoolean(MEDIA_IS_JSON_CONTENT);

        final Dialog dialog = new Dialog(getActivity());

        // The title feature must be requested before setContentView, because requesting window
        // features after content is set throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.fragment_hint_solution_dialog);

        // Applied after setContentView so the dialog fills the screen; the transparent window
        // background lets the layout's own background show through.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();

        btCross = (Button) dialog.findViewById(R.id.btCross);
        btCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        bt_video = (Button) dialog.findViewById(R.id.bt_video);
        // The button shows only when flag is 1 and both paths are non-null and non-empty. For
        // example, flag 1 with an empty contentpath hides it, because openMediaPlayer uses
        // contentpath both for the launch and as the rename target.
        if(flag == 1 && mediaUri != null && !mediaUri.equals("") && contentpath != null && !contentpath.equals("")){
            bt_video.setVisibility(View.VISIBLE);
        } else{
            bt_video.setVisibility(View.GONE);
        }

        bt_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMediaPlayer(mediaUri, contentpath);
            }
        });



        webView = (WebView) dialog.findViewById(R.id.webView118);
        // JSON content carries the HTML itself, so it is loaded as data with JavaScript enabled
        // and no base URL; otherwise htmlUri is fetched as an address, without JavaScript being
        // switched on here.
        if(is_json_content){
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL(null, htmlUri, "text/html", "UTF-8", null);
        }else {
            webView.loadUrl(htmlUri);
        }

        return dialog;


    }

    /**
     * Builds the one-key object {"uri": contentpath} and passes it, with the base URI from
     * DataHolder, to CampaignLauncher. The local playback path runs only when that object could
     * not be built.
     */
    private void openMediaPlayer( String mediaUri, String contentpath) {
        JSONObject videoObj=new JSONObject();
        try {
            videoObj.put("uri",contentpath);
        } catch (JSONException e) {
            videoObj=null;
            e.printStackTrace();
        }
        if(videoObj!=null){
            CampaignLauncher campaignLauncher=new CampaignLauncher();
            campaignLauncher.runCampaign(DataHolder.getInstance().getBaseUri(), videoObj, getActivity(),-1,-1);
        }else {
            // In the fallback, the movie path stays mediaUri even when the file is found under
            // another name, because the rename moves that file to baseUri + "/" + contentpath.
            Movie movie = new Movie();

            movie.setMoviePath(mediaUri);

            File videoPath = new File(mediaUri);
            if (!videoPath.exists()) {
                //look for the md5-named .pdf copy of the .mp4 and rename it to the content path
                String path[] = new String[2];
                // For example, ".../videos/intro.mp4" splits into directory ".../videos" and name
                // "intro.mp4"; the hashed name replaces the file name only when the name contains
                // ".mp4".
                int lastIndexOfSlash = mediaUri.lastIndexOf("/");
                if (lastIndexOfSlash != -1) {
                    path[0] = mediaUri.substring(0, lastIndexOfSlash);
                    path[1] = mediaUri.substring(lastIndexOfSlash + 1);
                }

                if (path[1].contains(".mp4")) {
                    String filename = CommonAndroidUtilities.md5(path[1]) + ".pdf";
                    path[1] = filename;
                    String newVideoPath = path[0] + "/" + path[1];
                    videoPath = new File(newVideoPath);
                }
                if (videoPath.exists()) {
                    // The boolean result of renameTo is ignored, so playback starts whether or not
                    // the move happened.
                    videoPath.renameTo(new File(DataHolder.getInstance().getBaseUri() + "/" + contentpath));
                }

            }


            Intent intent = new Intent(getActivity(), FullscreenPlayback.class);
            intent.putExtra("movie", movie);
            startActivity(intent);
        }






    }

}
