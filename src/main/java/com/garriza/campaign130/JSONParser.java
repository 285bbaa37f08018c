/*
 * Walks the campaign JSON in two nested loops, pages then rows, building Exercises and Exercise
 * objects and attaching them to a new CampData. Row fields fall back to "" when absent, but any
 * structural error (a missing array or a non-object element) aborts the whole parse and returns
 * null. Picture names pass through getImageUri with the base folder the launcher supplied.
 */
package com.garriza.campaign130;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData: "exercise"
 * holds the pages, each page's "exercises" its rows. Picture names become file uris in the page
 * folder.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String EXERCISE = "exercise";
    private static final String EXERCISES = "exercises";
    private static final String LEFT_IMG_URI = "left_img_uri";
    private static final String LEFT_IMG_DESC = "left_img_desc";
    private static final String RIGHT_IMG_URI = "right_img_uri";
    private static final String RIGHT_ANSWER = "right_answer";

    /**
     * Returns null when the pages are missing or malformed.
     */
    public static CampData parseCampData(String base, JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            campData.setCampaign_name(jsonObject.optString(CAMPAIGN_NAME, ""));
            ArrayList<Exercises> pages = new ArrayList<Exercises>();
            // A missing "exercise" array throws here and leads to the null return.
            JSONArray jsonPages = jsonObject.getJSONArray(EXERCISE);
            for (int i = 0; i < jsonPages.length(); i++) {
                // Every page must carry an "exercises" array; one bad page discards the whole
                // campaign, not just that page.
                JSONArray jsonRows = jsonPages.getJSONObject(i).getJSONArray(EXERCISES);
                ArrayList<Exercise> rows = new ArrayList<Exercise>();
                for (int j = 0; j < jsonRows.length(); j++) {
                    JSONObject jsonRow = jsonRows.getJSONObject(j);
                    Exercise row = new Exercise();
                    // Missing row keys give "", and getImageUri passes "" through, so a row never
                    // holds null.
                    row.setLeft_img_uri(getImageUri(base, jsonRow.optString(LEFT_IMG_URI, "")));
                    row.setLeft_img_desc(jsonRow.optString(LEFT_IMG_DESC, ""));
                    row.setRight_img_uri(getImageUri(base, jsonRow.optString(RIGHT_IMG_URI, "")));
                    row.setRightAnswer(jsonRow.optString(RIGHT_ANSWER, ""));
                    rows.add(row);
                }
                Exercises page = new Exercises();
                page.setExercises(rows);
                pages.add(page);
            }
            campData.setExercise(pages);
        } catch (JSONException e) {
            e.printStackTrace();
            // Null reaches MainActivity as the Intent extra, and its onCreate shows a toast and
            // finishes in that case.
            return null;
        }
        return campData;
    }

    private static String getImageUri(String base, String name) {
        // An empty name stays empty rather than becoming a bare folder uri; the scheme check uses
        // contains, so a scheme anywhere in the name keeps it unchanged.
        if (name.equals("") || name.contains("http://") || name.contains("https://") || name.contains("file:///")) {
            return name;
        }
        return "file:///" + base + name;
    }
}
