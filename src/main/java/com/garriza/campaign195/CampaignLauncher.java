package com.garriza.campaign195;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Starts a campaign: stores the page folder and the book's publisher in DataHolder, parses the
 * content and opens MainActivity with it.
 */
public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jCampContentObj, Context context, int bookPublisherId) {
        if (jCampContentObj == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        // The base URI must be set before parsing: the parser turns media names into paths under it.
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        CampaignContent campaignContent = JSONParser.parseCampaignContent(jCampContentObj);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campaignContent);
        context.startActivity(intent);
    }
}
