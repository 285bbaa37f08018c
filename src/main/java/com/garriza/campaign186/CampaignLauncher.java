package com.garriza.campaign186;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign186.Model.CampData;

import org.json.JSONObject;

/**
 * Starts campaign 186 (questions whose rows are matched to answers) from a page's tag: keeps the
 * page folder, parses the content and opens MainActivity with it under "camp_data".
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String base, JSONObject json, Context context) {
        DataHolder.getInstance().setBaseUri(null);
        DataHolder.getInstance().setExerciseHeading("");
        if (json == null || base == null || base.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(base);
        CampData campData = JSONParser.parseCampData(json);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }
}
