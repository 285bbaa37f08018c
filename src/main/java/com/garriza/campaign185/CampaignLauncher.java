package com.garriza.campaign185;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.HelpVideoRecord;
import com.garriza.campaign185.Model.CampData;

import org.json.JSONObject;

import java.io.File;

/**
 * Starts campaign 185: keeps the paths and publisher ids in DataHolder, parses the content and
 * opens either the help video (at most three automatic plays per video) or MainActivity with the
 * content under "camp_data". Nothing opens when the JSON is null or the base is null or empty.
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int publisher_id, int campaignId,
                            long bookId, String trackableName, int bookPublisherId, String helpBaseUri, String appContentUri) {
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp185Model(null);
        DataHolder.getInstance().setCampData(null);
        if (jsonObject == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentUri);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setPublisher_id(publisher_id);

        CampData campData = JSONParser.parseCampData(jsonObject);
        if (campData == null) {
            return;
        }
        if (campData.getHelp_video_uri() == null || campData.getHelp_video_uri().equals("")) {
            openCampaign(context, campData);
            return;
        }

        // helpBaseUri ends with a separator; a video not yet renamed lies under md5(name) + ".pdf".
        String path = helpBaseUri + campData.getHelp_video_uri();
        VideoHelp185Model videoHelp185Model = new VideoHelp185Model();
        videoHelp185Model.setMoviePath(path);
        File file = HelpVideoRecord.restoreVideo(helpBaseUri, campData.getHelp_video_uri());
        if (!file.exists()) {
            openCampaign(context, campData);
            return;
        }

        DataHolder.getInstance().setCampData(campData);
        DataHolder.getInstance().setVideoHelp185Model(videoHelp185Model);
        if (HelpVideoRecord.canAutoPlay(helpBaseUri, campData.getHelp_video_uri())) {
            HelpVideoRecord.countPlay(helpBaseUri, campData.getHelp_video_uri());
            Intent intent = new Intent(context, FullscreenPlaybackHelp185.class);
            intent.putExtra("videoHelp185Model", videoHelp185Model);
            context.startActivity(intent);
        } else {
            openCampaign(context, campData);
        }
    }

    private void openCampaign(Context context, CampData campData) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }
}
