package com.garriza.campaign4;

import android.content.Context;

import org.json.JSONObject;

/**
 * Campaign type 4 (a 3D video): its video plays full screen the same way as campaign type 8's.
 */
public class CampaignLauncher {

    public void runCampaign(String baseUri, JSONObject params, Context context, int bookPublisherId, int campaignNo) {
        new com.garriza.campaign8.CampaignLauncher().runCampaign(baseUri, params, context, bookPublisherId, campaignNo);
    }
}
