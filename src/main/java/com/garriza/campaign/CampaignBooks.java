package com.garriza.campaign;

import org.json.JSONObject;

/**
 * A campaign run by a campaign launcher (types 4, 8, 100 and up): keeps the entry's raw
 * "campaign" object, which the launcher reads.
 */
public class CampaignBooks extends Campaign {
    private JSONObject jsonObject;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
