package com.example.campaign153;

import android.content.Context;
import android.content.Intent;

import com.example.campaign153.model.CampaignContent;
import com.example.commonResources.HelpVideoRecord;

import org.json.JSONObject;

import java.io.File;

public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    /**
     * Entry point for the campaign: stores the paths, IDs and the campaign JSON in DataHolder,
     * then opens either the help video (at most three automatic plays per video) or the exercises
     * in MainActivity. Nothing opens when jsonObject is null, baseUri is null or empty, or the
     * content cannot be parsed.
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int publisher_id, int bookPublisherId, String helpBaseUri, String appContentUri) {
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp153Model(null);
        DataHolder.getInstance().setCampData(null);
        DataHolder.getInstance().setJsonObject(null);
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
        DataHolder.getInstance().setJsonObject(jsonObject);
        CampaignContent data = JSONParser.parseCampaignContent(jsonObject);
        if (data == null) {
            return;
        }
        if ((data.getHelp_video_uri() == null) || (data.getHelp_video_uri().equals(""))) {
            openCampaign(context, data);
            return;
        }
        // helpBaseUri has to end with a path separator.
        String path = helpBaseUri + data.getHelp_video_uri();
        VideoHelp153Model videoHelp153Model = new VideoHelp153Model();
        videoHelp153Model.setMoviePath(path);
        File file = HelpVideoRecord.restoreVideo(helpBaseUri, data.getHelp_video_uri());
        if (file.exists()) {
            // MainActivity reads the model to show its help button; the player reads the content.
            DataHolder.getInstance().setCampData(data);
            DataHolder.getInstance().setVideoHelp153Model(videoHelp153Model);
            if (HelpVideoRecord.canAutoPlay(helpBaseUri, data.getHelp_video_uri())) {
                HelpVideoRecord.countPlay(helpBaseUri, data.getHelp_video_uri());
                Intent intent = new Intent(context, FullscreenPlaybackHelp153.class);
                intent.putExtra("videoHelp153Model", videoHelp153Model);
                context.startActivity(intent);
            } else {
                openCampaign(context, data);
            }
        } else {
            openCampaign(context, data);
        }
    }

    private void openCampaign(Context context, CampaignContent data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, data);
        context.startActivity(intent);
    }
}
