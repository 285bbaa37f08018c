package com.garriza.campaign190;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign190.model.CampData;

import org.json.JSONObject;

/**
 * Starts campaign 190 (read the text aloud) from a page's tag: parses the content and opens
 * MainActivity with it under "camp_data".
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String base, JSONObject json, Context context) {
        if (json == null || base == null || base.equals("")) {
            return;
        }
        CampData campData = JSONParser.parseCampData(base, json);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }
}
