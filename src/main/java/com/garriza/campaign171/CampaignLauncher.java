package com.garriza.campaign171;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign171.model.CampData;
import com.example.commonResources.HelpVideoRecord;

import org.json.JSONObject;

import java.io.File;

public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    /**
     * Entry point for the campaign: stores the paths and IDs in DataHolder (the parser adds the
     * campaign's settings), then opens either the help video (at most three automatic plays per
     * video) or the exercises in MainActivity. Nothing opens when jsonObject is null, baseUri is null or empty, or the
     * content cannot be parsed.
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int publisher_id, int bookPublisherId, String helpBaseUri, String appContentUri) {
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp171Model(null);
        DataHolder.getInstance().setCampData(null);
        if (jsonObject == null) {
            return;
        }
        if ((baseUri == null) || (baseUri.equals(""))) {
            return;
        }

        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentUri);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setPublisher_id(publisher_id);
        CampData data = JSONParser.parseCampData(jsonObject);
        if (data == null) {
            return;
        }
        if ((data.getHelp_video_uri() == null) || (data.getHelp_video_uri().equals(""))) {
            openCampaign(context, data);
            return;
        }
        // helpBaseUri has to end with a path separator.
        String path = helpBaseUri + data.getHelp_video_uri();
        VideoHelp171Model videoHelp171Model = new VideoHelp171Model();
        videoHelp171Model.setMoviePath(path);
        File file = HelpVideoRecord.restoreVideo(helpBaseUri, data.getHelp_video_uri());
        if (file.exists()) {
            // MainActivity reads the model to show its help button; the player reads the content.
            DataHolder.getInstance().setCampData(data);
            DataHolder.getInstance().setVideoHelp171Model(videoHelp171Model);
            if (HelpVideoRecord.canAutoPlay(helpBaseUri, data.getHelp_video_uri())) {
                HelpVideoRecord.countPlay(helpBaseUri, data.getHelp_video_uri());
                Intent intent = new Intent(context, FullscreenPlaybackHelp171.class);
                intent.putExtra("videoHelp171Model", videoHelp171Model);
                context.startActivity(intent);
            } else {
                openCampaign(context, data);
            }
        } else {
            openCampaign(context, data);
        }
    }

    private void openCampaign(Context context, CampData data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, data);
        context.startActivity(intent);
    }
}
