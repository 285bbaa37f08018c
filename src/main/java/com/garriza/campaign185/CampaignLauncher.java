package com.garriza.campaign185;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign185.Model.CampData;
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
 * Starts campaign 185: keeps the paths and publisher ids in DataHolder, parses the content and
 * opens either the help video (at most three automatic plays per video) or MainActivity with the
 * content under "camp_data". Nothing opens when the JSON is null or the base is null or empty.
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";
    private static final String PLAYED_HELP_VIDEO_FILE = "played_help_video.txt";

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int publisher_id, int campaignId,
                            long bookId, String trackableName, int bookPublisherId, String helpBaseUri, String appContentUri) {
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp185Model(null);
        DataHolder.getInstance().setCampData(null);
        if (jsonObject == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentUri);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setPublisher_id(publisher_id);

        CampData campData = JSONParser.parseCampData(jsonObject);
        if (campData == null) {
            return;
        }
        if (campData.getHelp_video_uri() == null || campData.getHelp_video_uri().equals("")) {
            openCampaign(context, campData);
            return;
        }

        // helpBaseUri ends with a separator; a video not yet renamed lies under md5(name) + ".pdf".
        String path = helpBaseUri + campData.getHelp_video_uri();
        VideoHelp185Model videoHelp185Model = new VideoHelp185Model();
        videoHelp185Model.setMoviePath(path);
        File file = new File(path);
        if (!file.exists()) {
            String storedName = campData.getHelp_video_uri();
            if (storedName.contains(".mp4")) {
                storedName = CommonAndroidUtilities.md5(storedName) + ".pdf";
            }
            File storedFile = new File(helpBaseUri + storedName);
            if (storedFile.exists()) {
                storedFile.renameTo(file);
            }
        }
        if (!file.exists()) {
            openCampaign(context, campData);
            return;
        }

        boolean play = true;
        JSONObject record = readPlayedHelpVideoFileRecord(helpBaseUri);
        if (record != null) {
            try {
                JSONArray jsonArray = record.getJSONArray("record");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject entry = jsonArray.getJSONObject(i);
                    if (entry.getString("file_name").equals(campData.getHelp_video_uri()) && entry.getInt("count") >= 3) {
                        play = false;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DataHolder.getInstance().setCampData(campData);
        DataHolder.getInstance().setVideoHelp185Model(videoHelp185Model);
        if (play) {
            saveRecordOfPlayingHelpVideo(record, campData.getHelp_video_uri(), helpBaseUri);
            Intent intent = new Intent(context, FullscreenPlaybackHelp185.class);
            intent.putExtra("videoHelp185Model", videoHelp185Model);
            context.startActivity(intent);
        } else {
            openCampaign(context, campData);
        }
    }

    private void openCampaign(Context context, CampData campData) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }

    /**
     * Rewrites the record file as {"record":[{"file_name":…,"count":n}]}: the video's count goes up
     * by one, or it is added with count 1.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject record, String fileName, String helpBaseUri) {
        JsonArray entries = new JsonArray();
        boolean found = false;
        try {
            if (record != null) {
                JSONArray jsonArray = record.getJSONArray("record");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject entry = jsonArray.getJSONObject(i);
                    JsonObject newEntry = new JsonObject();
                    newEntry.addProperty("file_name", entry.getString("file_name"));
                    if (fileName.equals(entry.getString("file_name"))) {
                        found = true;
                        newEntry.addProperty("count", entry.getInt("count") + 1);
                    } else {
                        newEntry.addProperty("count", entry.getInt("count"));
                    }
                    entries.add(newEntry);
                }
            }
            if (!found) {
                JsonObject newEntry = new JsonObject();
                newEntry.addProperty("file_name", fileName);
                newEntry.addProperty("count", 1);
                entries.add(newEntry);
            }
            JsonObject root = new JsonObject();
            root.add("record", entries);
            File file = new File(helpBaseUri, PLAYED_HELP_VIDEO_FILE);
            if (file.exists()) {
                file.delete();
            }
            FileWriter writer = new FileWriter(file);
            writer.append(new JSONObject(root.toString()).toString());
            writer.flush();
            writer.close();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The record file's JSON, or null when it is missing or unreadable.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String helpBaseUri) {
        JSONObject jsonObject = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(helpBaseUri, PLAYED_HELP_VIDEO_FILE)));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            jsonObject = new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }
}
