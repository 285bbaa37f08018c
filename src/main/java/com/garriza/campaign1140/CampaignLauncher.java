/*
 * Starts a campaign from JSON data and chooses between a help video screen and the main campaign
 * screen. runCampaign first resets and then fills the shared DataHolder with paths and publisher
 * ids, and parses the JSON into CampData. When a help video is named and its file exists, it
 * checks a play-count record kept as JSON in played_help_video.txt in the help directory.
 * readPlayedHelpVideoFileRecord loads that record and saveRecordOfPlayingHelpVideo rewrites it.
 * The video plays only while its stored count is below 3; otherwise MainCampaign1140Activity opens
 * with the CampData as an intent extra.
 */
package com.garriza.campaign1140;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.model.VideoHelp1140Model;
import com.garriza.campaign1140.parser.Parser;
import com.garriza.campaign1140.view.activity.MainCampaign1140Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignLauncher {

    /**
     * Intent extra key under which the parsed CampData is passed to MainCampaign1140Activity.
     */
    public static final String CAMPDATA = "camp_data";


    public void runCampaign(String baseUri, JSONObject campJsonData, Context context, int bookPublisherId, String helpBaseUri, String appContentURI,int publisher_id) {

        // Values from an earlier run are cleared first, so a call that returns early leaves no old
        // help path, video model or campaign data behind; baseUri and the two ids are not reset
        // and keep their last values on an early return.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp1140Model(null);
        DataHolder.getInstance().setCampData(null);

        // Null JSON, or a null or empty baseUri, ends the call without starting any activity.
        if (campJsonData == null || (baseUri == null || baseUri.equals(""))) {
            return;
        }


        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentURI);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setPublisher_id(publisher_id);


        CampData data = Parser.parseToArrayList(campJsonData);
        Intent intent = null;
        if (data.getHelp_video_uri() != null && !data.getHelp_video_uri().equals("")) {
            // The path is helpBaseUri joined directly to the relative name with no separator
            // added, so helpBaseUri must end in one; e.g. "/help/" + "intro.mp4" gives
            // "/help/intro.mp4".
            String moviePath = helpBaseUri + data.getHelp_video_uri();

            final VideoHelp1140Model videoHelp1140Model = new VideoHelp1140Model();
            videoHelp1140Model.setMoviePath(moviePath);

            File file = new File(moviePath);

            // If the video is missing under its own name, a file named by
            // CommonAndroidUtilities.md5 of the name plus ".pdf" (only for names containing
            // ".mp4") is looked for in the same directory and renamed to the expected name, so the
            // later file.exists() check can find it.
            if (!file.exists()) {

                String videoName = data.getHelp_video_uri();
                if (data.getHelp_video_uri().contains(".mp4"))
                    videoName = CommonAndroidUtilities.md5(videoName) + ".pdf";

                String existingVideoName = helpBaseUri + videoName;

                File existingFile = new File(existingVideoName);

                if (existingFile.exists()) {
                    File renameFile = new File(helpBaseUri + data.getHelp_video_uri());
                    existingFile.renameTo(renameFile);
                }

            }

            // The result is null when the record file is missing or not valid JSON, and the video
            // is then allowed.
            JSONObject playedVideoData = readPlayedHelpVideoFileRecord(helpBaseUri);
            boolean allow_help_video_run = true;

            if (playedVideoData != null) {

                try {

                    JSONArray existing_json_array = playedVideoData.getJSONArray("record");

                    for (int i = 0; i < existing_json_array.length(); i++) {

                        JSONObject jsonObject = existing_json_array.getJSONObject(i);

                        // The video is blocked once its count reaches 3: the first launch stores
                        // 1, the second 2 and the third 3, so the fourth launch skips it.
                        if (jsonObject.getString("file_name").equals(data.getHelp_video_uri())
                                && jsonObject.getInt("count") >= 3) {

                            allow_help_video_run = false;

                            break;
                        }

                    }

                } catch (JSONException e) {
                    // A malformed entry or missing key stops the scan, and allow_help_video_run
                    // keeps the value it already had.
                    e.printStackTrace();
                }


            }

            // Only this branch stores the CampData and video model in DataHolder; the other
            // branches pass CampData only through the intent extra.
            if (file.exists()) {

                DataHolder.getInstance().setCampData(data);
                DataHolder.getInstance().setVideoHelp1140Model(videoHelp1140Model);


                if (allow_help_video_run) {
                    // The count is saved before the activity starts, so it counts launches, not
                    // finished viewings.
                    saveRecordOfPlayingHelpVideo(playedVideoData, data.getHelp_video_uri(), helpBaseUri);
                    intent = new Intent(context, FullscreenPlaybackHelp1140.class);
                    intent.putExtra("videoHelp1140Model", videoHelp1140Model);
                    context.startActivity(intent);
                } else {

                    if (data != null) {

                        intent = new Intent(context, MainCampaign1140Activity.class);
                        intent.putExtra(CAMPDATA, data);
                        context.startActivity(intent);

                    }


                }
            } else {


                if (data != null) {

                    intent = new Intent(context, MainCampaign1140Activity.class);
                    intent.putExtra(CAMPDATA, data);
                    context.startActivity(intent);

                }
            }


        } else {


            if (data != null) {

                intent = new Intent(context, MainCampaign1140Activity.class);
                intent.putExtra(CAMPDATA, data);
                context.startActivity(intent);

            }

        }
    }

    /**
     * Rebuilds the whole record as {"record":[{"file_name":…,"count":…},…]}. Each existing entry
     * is copied, the one matching file_name gets count plus one, and a new entry with count 1 is
     * appended when none matched. E.g. a record [{a,2}] saved for b becomes [{a,2},{b,1}], and
     * saved for a becomes [{a,3}].
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject playedVideoData, String file_name, String base_uri) {

        boolean video_data_found = false;

        JsonArray myCustomArray = new JsonArray();

        JsonObject record = new JsonObject();

        JsonObject new_json_object_record = new JsonObject();

        try {

            if (playedVideoData != null) {

                // A JSONException while copying entries jumps to the catch before anything is
                // written, so the file keeps its old content.
                JSONArray existing_json_array = playedVideoData.getJSONArray("record");

                for (int i = 0; i < existing_json_array.length(); i++) {

                    JSONObject jsonObject = existing_json_array.getJSONObject(i);

                    JsonObject existing_json_object_record = new JsonObject();

                    if (file_name.equals(jsonObject.getString("file_name"))) {

                        existing_json_object_record.addProperty("file_name", jsonObject.getString("file_name"));
                        existing_json_object_record.addProperty("count", jsonObject.getInt("count") + 1);
                        video_data_found = true;

                    } else {

                        existing_json_object_record.addProperty("file_name", jsonObject.getString("file_name"));
                        existing_json_object_record.addProperty("count", jsonObject.getInt("count"));

                    }

                    myCustomArray.add(existing_json_object_record);
                }

            }


            if (!video_data_found) {
                new_json_object_record.addProperty("file_name", file_name);
                new_json_object_record.addProperty("count", 1);
                myCustomArray.add(new_json_object_record);
            }


            record.add("record", myCustomArray);
            // The Gson tree is turned into text and parsed again as an org.json object before it
            // is written.
            JSONObject complete_json_object = new JSONObject(record.toString());
            FileWriter file = null;

            // The old file is deleted and created again before writing, so the file holds only the
            // newest JSON and nothing is appended to earlier content.
            File output = new File(base_uri, "played_help_video.txt");
            if (output.exists()) {
                output.delete();
            }

            output.createNewFile();
            file = new FileWriter(output);

            try {
                file.append(complete_json_object.toString());
                file.flush();
            } finally {
                file.close();
            }

        } catch (FileNotFoundException e) {
            // Failures are only logged and the method returns nothing, so callers cannot tell
            // whether the count was saved.
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the file's lines without separators and parses them as one JSON object. A missing
     * file, a read error or invalid JSON is logged and null is returned.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String baseuri) {
        File text = new File(baseuri, "played_help_video.txt");
        JSONObject recordJsonObject = null;

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(text));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            recordJsonObject = new JSONObject(stringBuilder.toString());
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

        return recordJsonObject;
    }


}
