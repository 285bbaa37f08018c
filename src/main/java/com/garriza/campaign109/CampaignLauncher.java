/*
 * Prepares and starts a campaign 109 page from its JSON. runCampaign clears the help and content
 * values in DataHolder, stores the new paths, ids and title, resets the difficulty to easy and
 * parses the JSON into a CampData. When the page names a help video whose file exists, the
 * CampData and video model go into DataHolder. If auto-play is still allowed, the video screen
 * opens instead and later starts MainActivity from DataHolder; otherwise MainActivity opens at
 * once with the CampData under CAMPDATA.
 */
package com.garriza.campaign109;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.HelpVideoRecord;
import com.garriza.campaign109.model.CampData;
import com.garriza.campaign109.parser.Parser;

import org.json.JSONObject;

import java.io.File;

/**
 * Starts a campaign 109 page: keeps the paths and ids, parses the content, plays the help video
 * (at most three times by itself), then opens MainActivity with the CampData under "camp_data".
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String base, String campaignListTitle, JSONObject json, Context context, int publisher_id, int bookPublisherId, String helpBaseUri, String appContentURI) {

        // reset
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp109Model(null);
        DataHolder.getInstance().setCampData(null);

        // A null JSON or an empty base ends the call without opening any screen, after the reset
        // above has already cleared the earlier campaign's help, content, video and CampData
        // values.
        if (json == null || base == null || base.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(base);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentURI);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setPublisher_id(publisher_id);
        DataHolder.getInstance().setCampaign_list_title(campaignListTitle);
        DataHolder.getInstance().setLevelOFDifficulty(0);

        CampData campData = Parser.parseToArrayList(json);

        if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
            // Plain concatenation with no separator added: "/help/" and "intro.mp4" give
            // "/help/intro.mp4", while "/help" would give "/helpintro.mp4".
            String filePath = helpBaseUri + campData.getHelp_video_uri();
            VideoHelp109Model videoHelp109Model = new VideoHelp109Model();
            videoHelp109Model.setMoviePath(filePath);

            File file = HelpVideoRecord.restoreVideo(helpBaseUri, campData.getHelp_video_uri());

            if (file.exists()) {
                DataHolder.getInstance().setCampData(campData);
                DataHolder.getInstance().setVideoHelp109Model(videoHelp109Model);
                if (HelpVideoRecord.canAutoPlay(helpBaseUri, campData.getHelp_video_uri())) {
                    // The play is counted before the screen starts, so this run already counts
                    // toward the auto-play limit.
                    HelpVideoRecord.countPlay(helpBaseUri, campData.getHelp_video_uri());
                    Intent intent = new Intent(context, FullscreenPlaybackHelp109.class);
                    intent.putExtra("videoHelp109Model", videoHelp109Model);
                    context.startActivity(intent);
                    // Returns here so MainActivity is not opened twice; the video screen opens it
                    // later from the CampData stored in DataHolder.
                    return;
                }
            }
        }
        // Reached when there is no help video, its file is missing, or auto-play is used up.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }
}
