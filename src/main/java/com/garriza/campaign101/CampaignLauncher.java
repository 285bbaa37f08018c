package com.garriza.campaign101;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign101.model.CampData;

import org.json.JSONObject;

/**
 * Starts campaign 101: keeps the page folder, parses the content and opens MainActivity with it.
 * Nothing starts when the content or the folder is missing.
 */
public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    public CampaignLauncher() {
    }

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context) {
        DataHolder.getInstance().setCampData(null);

        if (jsonObject != null && baseUri != null && !baseUri.equals("")) {
            DataHolder.getInstance().setBaseUri(baseUri);
            CampData campData = Parser.parseToArrayList(jsonObject);
            DataHolder.getInstance().setCampData(campData);

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(CAMPDATA, campData);
            context.startActivity(intent);
        }
    }
}
