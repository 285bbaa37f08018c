package com.garriza.campaign181;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content: campaign_name, help_video_uri, help_video_orientation and
 * "campaigns", a list of {"campaign_type": N, "campaign": {...}} where each "campaign" is content
 * of campaign N as its own parser reads it. Every exercise it yields joins the pager in order.
 * Each campaign's parser keeps its settings in that campaign's DataHolder and resolves media
 * against that DataHolder's base uri, which the launcher sets first.
 */
public class JSONParser {

    public static final String CAMPAIGN_NAME = "campaign_name";
    public static final String HELP_VIDEO_URI = "help_video_uri";
    public static final String HELP_VIDEO_ORIENTATION = "help_video_orientation";
    public static final String CAMPAIGNS = "campaigns";
    public static final String CAMPAIGN_TYPE = "campaign_type";
    public static final String CAMPAIGN = "campaign";

    /**
     * Never null: missing content gives an empty campaign, and an entry of another type or one
     * that does not parse is left out.
     */
    public static CampaignContent parseCampData(JSONObject jsonObject) {
        CampaignContent campaignContent = new CampaignContent();
        if (jsonObject == null) {
            return campaignContent;
        }
        campaignContent.setCampaign_name(jsonObject.optString(CAMPAIGN_NAME, null));
        campaignContent.setHelp_video_uri(jsonObject.optString(HELP_VIDEO_URI, ""));
        campaignContent.setHelp_video_orientation(jsonObject.optInt(HELP_VIDEO_ORIENTATION, 0));
        ArrayList campaigns = new ArrayList();
        com.example.campaign153.DataHolder.getInstance().setJsonObject(null);
        JSONArray jsonArray = jsonObject.optJSONArray(CAMPAIGNS);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.optJSONObject(i);
                if (entry == null || entry.optJSONObject(CAMPAIGN) == null) {
                    continue;
                }
                ArrayList exercises = parseExercises(entry.optInt(CAMPAIGN_TYPE), entry.optJSONObject(CAMPAIGN));
                if (exercises != null) {
                    campaigns.addAll(exercises);
                }
            }
        }
        campaignContent.setCampaigns(campaigns);
        return campaignContent;
    }

    private static ArrayList parseExercises(int campaignType, JSONObject content) {
        try {
            switch (campaignType) {
                case 109: {
                    com.garriza.campaign109.model.CampData data = com.garriza.campaign109.parser.Parser.parseToArrayList(content);
                    return data == null ? null : data.getExerciseData();
                }
                case 118: {
                    com.garriza.campaign118.model.CampData data = com.garriza.campaign118.parser.Parser.parseToArrayList(content);
                    return data == null ? null : data.getExercises();
                }
                case 153: {
                    // MainActivity's reset parses the 153 content again from 153's DataHolder,
                    // which gathers the exercises of every 153 entry on the page.
                    JSONObject held = com.example.campaign153.DataHolder.getInstance().getJsonObject();
                    if (held == null) {
                        com.example.campaign153.DataHolder.getInstance().setJsonObject(new JSONObject(content.toString()));
                    } else {
                        JSONArray heldExercises = held.optJSONArray("exercises");
                        JSONArray more = content.optJSONArray("exercises");
                        for (int i = 0; heldExercises != null && more != null && i < more.length(); i++) {
                            heldExercises.put(more.opt(i));
                        }
                    }
                    com.example.campaign153.model.CampaignContent data = com.example.campaign153.JSONParser.parseCampaignContent(content);
                    return data == null ? null : data.getExercises();
                }
                case 158: {
                    com.garriza.campaign158.model.CampData data = com.garriza.campaign158.JSONParser.parseCampData(content);
                    return data == null ? null : data.getExercises();
                }
                case 171: {
                    com.garriza.campaign171.model.CampData data = com.garriza.campaign171.JSONParser.parseCampData(content);
                    return data == null ? null : data.getExercises();
                }
                case 176: {
                    com.garriza.campaign176.CampaignContent data = com.garriza.campaign176.JSONParser.parseCampaignContent(content);
                    return data == null ? null : data.getExercises();
                }
                default:
                    return null;
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
