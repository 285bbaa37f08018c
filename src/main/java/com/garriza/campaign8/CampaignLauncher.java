package com.garriza.campaign8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.commonResources.HelpVideoRecord;

import org.json.JSONObject;

import java.io.File;

/**
 * Campaign type 8, also used for the solution videos: plays the video at base + params "uri" full
 * screen. A video kept on disk under md5(name) + ".pdf" in the same folder is renamed back first.
 */
public class CampaignLauncher {

    public void runCampaign(String baseUri, JSONObject params, Context context, int bookPublisherId, int campaignNo) {
        String uri = params.optString("uri", "");
        if (uri.equals("")) {
            return;
        }
        String path = baseUri + uri;
        File video = new File(path);
        if (video.getParentFile() != null) {
            HelpVideoRecord.restoreVideo(video.getParent() + File.separator, video.getName());
        }

        Movie movie = new Movie();
        movie.setMoviePath(path);
        Intent intent = new Intent(context, FullscreenPlayback.class);
        intent.putExtra("movie", movie);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
