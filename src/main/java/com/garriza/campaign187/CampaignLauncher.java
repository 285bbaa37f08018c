package com.garriza.campaign187;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Starts campaign 187 (chapters in two languages) from a page's tag: parses the chapters and
 * languages and opens MainActivity with them under "camp_data".
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String base, JSONObject json, Context context) {
        if (json == null || base == null || base.equals("")) {
            return;
        }
        CampaignContent content = JSONParser.parseCampaignContent(base, json);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, content);
        context.startActivity(intent);
    }
}
