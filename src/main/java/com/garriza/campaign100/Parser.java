package com.garriza.campaign100;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a colouring book from the campaign JSON; page pictures are put under the book's folder.
 */
public class Parser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_PAGES = "pages";

    /**
     * Missing keys keep the book's defaults; empty page names are skipped.
     */
    public ColoringBook parseBook(String fullBookPath, JSONObject json) {
        ColoringBook book = new ColoringBook();
        book.setCampaign_name(json.optString(KEY_CAMPAIGN_NAME, ""));
        book.setHelp_video_uri(json.optString(KEY_HELP_VIDEO_URI, ""));
        book.setHelp_video_orientation(json.optInt(KEY_HELP_VIDEO_ORIENTATION, 0));
        ArrayList<String> pages = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(KEY_PAGES);
        String folder = fullBookPath.endsWith("/") ? fullBookPath : fullBookPath + "/";
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            String page = jsonArray.optString(i, "");
            if (!page.equals("")) {
                pages.add(page.startsWith("/") ? page : folder + page);
            }
        }
        book.setPages(pages);
        return book;
    }
}
