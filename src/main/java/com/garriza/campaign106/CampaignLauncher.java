package com.garriza.campaign106;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign106.model.CampData;
import com.garriza.campaign106.parser.Parser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Starts a campaign 106 page: keeps the paths and ids, parses the content, plays the help video
 * (at most three times by itself), then opens MainActivity with the CampData under "camp_data".
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String base, JSONObject json, Context context, int publisher_id, int bookPublisherId, String helpBaseUri, String appContentURI) {

        // reset
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp106Model(null);
        DataHolder.getInstance().setCampData(null);

        if (json == null || base == null || base.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(base);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentURI);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setPublisher_id(publisher_id);

        CampData campData = Parser.parseToArrayList(json);

        if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
            String filePath = helpBaseUri + campData.getHelp_video_uri();
            VideoHelp106Model videoHelp106Model = new VideoHelp106Model();
            videoHelp106Model.setMoviePath(filePath);

            File file = new File(filePath);
            // A help video kept as md5(name) + ".pdf" is renamed back to its own name.
            if (!file.exists() && campData.getHelp_video_uri().contains(".mp4")) {
                File stored = new File(helpBaseUri + CommonAndroidUtilities.md5(campData.getHelp_video_uri()) + ".pdf");
                if (stored.exists()) {
                    stored.renameTo(file);
                }
            }

            if (file.exists()) {
                DataHolder.getInstance().setCampData(campData);
                DataHolder.getInstance().setVideoHelp106Model(videoHelp106Model);
                JSONObject recordJsonObj = readPlayedHelpVideoFileRecord(helpBaseUri);
                if (getPlayCount(recordJsonObj, campData.getHelp_video_uri()) < 3) {
                    saveRecordOfPlayingHelpVideo(recordJsonObj, campData.getHelp_video_uri(), helpBaseUri);
                    Intent intent = new Intent(context, FullscreenPlaybackHelp106.class);
                    intent.putExtra("videoHelp106Model", videoHelp106Model);
                    context.startActivity(intent);
                    return;
                }
            }
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }

    /**
     * How often the help video named fileName has played by itself; 0 without a record.
     */
    static int getPlayCount(JSONObject recordJsonObj, String fileName) {
        if (recordJsonObj == null) {
            return 0;
        }
        try {
            JSONArray recordJsonArr = recordJsonObj.getJSONArray("record");
            for (int idx = 0; idx < recordJsonArr.length(); idx++) {
                JSONObject eachRecord = recordJsonArr.getJSONObject(idx);
                if (eachRecord.getString("file_name").equals(fileName)) {
                    return eachRecord.getInt("count");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Rewrites played_help_video.txt in filePath with the count of videoFileName raised by one
     * (a new entry starts at 1).
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject playedHelpVideoJsonObj, String videoFileName, String filePath) {
        JsonArray recordJsonArray = new JsonArray();
        boolean isFileNameExist = false;
        try {
            if (playedHelpVideoJsonObj != null) {
                JSONArray recordJsonArr = playedHelpVideoJsonObj.getJSONArray("record");
                for (int idx = 0; idx < recordJsonArr.length(); idx++) {
                    JSONObject eachRecord = recordJsonArr.getJSONObject(idx);
                    JsonObject obj = new JsonObject();
                    int count = eachRecord.getInt("count");
                    if (videoFileName.equals(eachRecord.getString("file_name"))) {
                        isFileNameExist = true;
                        count++;
                    }
                    obj.addProperty("file_name", eachRecord.getString("file_name"));
                    obj.addProperty("count", count);
                    recordJsonArray.add(obj);
                }
            }
            if (!isFileNameExist) {
                JsonObject helpVideoObj = new JsonObject();
                helpVideoObj.addProperty("file_name", videoFileName);
                helpVideoObj.addProperty("count", 1);
                recordJsonArray.add(helpVideoObj);
            }
            JsonObject recordJsonObj = new JsonObject();
            recordJsonObj.add("record", recordJsonArray);

            FileWriter fw = new FileWriter(new File(filePath, "played_help_video.txt"));
            fw.write(recordJsonObj.toString());
            fw.flush();
            fw.close();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parsed played_help_video.txt of filePath, or null when it is missing or unreadable.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String filePath) {
        File file = new File(filePath, "played_help_video.txt");
        StringBuilder buffer = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            return new JSONObject(buffer.toString());
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
