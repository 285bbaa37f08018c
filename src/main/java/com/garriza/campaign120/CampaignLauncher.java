/*
 * Each launch first clears the per-page holders, then returns early on missing input. Otherwise it
 * stores the launch context in DataHolder and parses the JSON into a CampData. If the page names a
 * help video that exists on disk and may still auto-play, the play is counted and
 * FullscreenPlaybackHelp120 opens, with the page data passed only through DataHolder. In every
 * other case, Campp120 opens directly with the CampData in its intent.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.HelpVideoRecord;

import org.json.JSONObject;

import java.io.File;

/**
 * Starts a campaign 120 page: keeps the paths and ids, parses the content, plays the help video
 * (at most three times by itself), then opens Campp120 with the CampData under "camp_data".
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String base, JSONObject json, Context context, int publisher_id, int campaignId, long bookId, String trackableName, int bookPublisherId, String helpBaseUri, String appContentURI) {

        // reset
        DataHolder.getInstance().setHelpBaseUri(null);
        // Clearing these first means an early return below leaves no help video or page data from
        // a previous launch.
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp120Model(null);
        DataHolder.getInstance().setCampData(null);

        // A null JSON or an empty base opens nothing, and the other stored values stay as they
        // were.
        if (json == null || base == null || base.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(base);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentURI);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setPublisher_id(publisher_id);
        DataHolder.getInstance().setCampId(campaignId);
        DataHolder.getInstance().setBookId(bookId);
        DataHolder.getInstance().setTrackableName(trackableName);
        // Every launch starts at difficulty 0 with the intro video unplayed.
        DataHolder.getInstance().setLevelOFDifficulty(0);
        DataHolder.getInstance().setVideoPlayed(false);

        CampData campData = Parser.parseToArrayList(json);

        if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
            // Plain concatenation, so the help base must end with a separator: "/h/" and "v.mp4"
            // give "/h/v.mp4".
            String filePath = helpBaseUri + campData.getHelp_video_uri();
            VideoHelp120Model videoHelp120Model = new VideoHelp120Model();
            videoHelp120Model.setMoviePath(filePath);

            File file = HelpVideoRecord.restoreVideo(helpBaseUri, campData.getHelp_video_uri());

            // When the file is missing, the page opens directly, and DataHolder keeps the null
            // page data set above.
            if (file.exists()) {
                DataHolder.getInstance().setCampData(campData);
                DataHolder.getInstance().setVideoHelp120Model(videoHelp120Model);
                // When auto-play is refused, the page still opens directly, but DataHolder already
                // holds the page data and the help model.
                if (HelpVideoRecord.canAutoPlay(helpBaseUri, campData.getHelp_video_uri())) {
                    // The play is counted before the activity starts.
                    HelpVideoRecord.countPlay(helpBaseUri, campData.getHelp_video_uri());
                    Intent intent = new Intent(context, FullscreenPlaybackHelp120.class);
                    intent.putExtra("videoHelp120Model", videoHelp120Model);
                    context.startActivity(intent);
                    // Returning here keeps Campp120 from also opening on top of the help video.
                    return;
                }
            }
        }
        Intent intent = new Intent(context, Campp120.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }
}
