package com.garriza.campaign113;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Starts campaign 113 (letters and pictures) from a page's tag: keeps the page folder and the
 * publisher id, parses the content and opens MainActivity with it under "camp_data".
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String base, JSONObject json, Context context, int publisher_id) {
        DataHolder.getInstance().setBaseUri(null);
        if (json == null || base == null || base.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(base);
        DataHolder.getInstance().setPublisher_id(publisher_id);

        CampData campData = JSONParser.parseCampData(json);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }
}
