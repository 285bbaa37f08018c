/*
 * Starts a campaign from its help JSON by clearing and refilling the shared DataHolder, parsing
 * the JSON into CampData, and then opening either the help-video player or MainActivityColor. When
 * a help video is named, runCampaign first restores the file from its alternate name if only that
 * copy exists. It then reads played_help_video.txt in helpBaseUri to see how often that video has
 * already auto-played. readPlayedHelpVideoFileRecord loads that record and
 * saveRecordOfPlayingHelpVideo rewrites it, so the record read earlier is what the save builds on.
 */
package com.garriza.campaign137;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.CommonAndroidUtilities;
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
	 * Same value as the "camp_data" literal that the intents below use as their extra key.
	 */
	public static final String CAMPDATA = "camp_data";
	/**
	 * Needs a non-null helpJson and a non-empty setupJson, or it only clears the shared fields and
	 * opens nothing; setupJson is tested here but not read further. bookPublisherId and
	 * publisher_id are not cleared by the reset, so a rejected call keeps any earlier ids.
	 */
	public void runCampaign(String setupJson, JSONObject helpJson, Context context, int bookPublisherId, String helpBaseUri, String appContentURI, int publisher_id) {

        // reset
        DataHolder.getInstance().setHelpBaseUri(null);
        // The reset runs before the input check, so even a rejected call leaves no help path,
        // model or CampData from an earlier campaign.
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp137Model(null);
        DataHolder.getInstance().setCampData(null);

        if (helpJson != null && setupJson != null && !setupJson.equals("")) {
            DataHolder.getInstance().setBookPublisherId(bookPublisherId);
            DataHolder.getInstance().setPublisher_id(publisher_id);
            DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
            DataHolder.getInstance().setAppContentURI(appContentURI);
            // parsing of data
            CampData campData = MyParser.parseTOArrayList(helpJson);
            // Stays true when there is no record file, no entry for this video, or the record
            // cannot be read.
            boolean isAllowedForVideoHelp = true;

            // video path
            if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
                // The base and the name are joined with no separator, so helpBaseUri must carry
                // its own trailing separator. For example, "/data/help/" plus "intro.mp4" gives
                // "/data/help/intro.mp4".
                String filePath = helpBaseUri + campData.getHelp_video_uri();
                VideoHelp137Model videoHelp137Model = new VideoHelp137Model();
                videoHelp137Model.setMoviePath(filePath);

                File file = new File(filePath);
                // If the file is missing, an alternate name is tried. Names containing ".mp4"
                // become the md5 of the name plus ".pdf", and other names are tried unchanged. If
                // the alternate file exists, it is renamed back to the expected name.
                if (!file.exists()) {
                    String help_video_uri = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                    }
                    filePath = helpBaseUri + help_video_uri;
                    File file1 = new File(filePath);
                    if (file1.exists()) {
                        // The result of renameTo is ignored; if the rename fails, the exists check
                        // further down is false and the flow falls through to MainActivityColor.
                        file1.renameTo(new File(helpBaseUri + campData.getHelp_video_uri()));
                    }
                }

                // determine play frequency here
                JSONObject recordJsonObj = readPlayedHelpVideoFileRecord(helpBaseUri);
                // Null when the record file is missing or does not parse, in which case auto-play
                // stays allowed.
                if(recordJsonObj != null) {

                    try {

                        JSONArray recordJsonArr = recordJsonObj.getJSONArray("record");

                        for(int idx = 0; idx < recordJsonArr.length(); idx++) {

                            JSONObject eachRecord = recordJsonArr.getJSONObject(idx);

                            // A count of 3 or more blocks auto-play. A count of 2 still allows one
                            // more play, and the save then stores 3. A missing key throws
                            // JSONException, which ends the scan and leaves auto-play allowed.
                            if(eachRecord.getString("file_name").equals(campData.getHelp_video_uri())
                                    && eachRecord.getInt("count") >= 3) {
                                // help video already auto played enough times
                                isAllowedForVideoHelp = false;
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // File.exists queries the disk on each call, so this is true after a successful
                // rename above, even though the earlier check on the same object was false.
                if (file.exists()) {

                    // put into model
                    DataHolder.getInstance().setCampData(campData);
                    // The model is stored only when the file exists, which is what makes
                    // MainActivityColor show its help button.
                    DataHolder.getInstance().setVideoHelp137Model(videoHelp137Model);
                    // The count is saved before the player opens, so it counts launches, not
                    // completed viewings.
                    if(isAllowedForVideoHelp) {
                        // any how save the record
                        saveRecordOfPlayingHelpVideo(recordJsonObj, campData.getHelp_video_uri(), helpBaseUri);
                        // done so start new activity

                        Intent intent = new Intent(context, FullscreenPlaybackHelp137.class);
                        intent.putExtra("videoHelp137Model", videoHelp137Model);
                        context.startActivity(intent);
                    }
                    else {
                        // done now start other activity directly
                        if (campData != null) {
                            Intent intent = new Intent(context, MainActivityColor.class);
                            intent.putExtra("camp_data", campData);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    // done now start other activity directly
                    if (campData != null) {
                        // Reached when a help video is named but is not found at its name, even
                        // after the rename attempt.
                        Intent intent = new Intent(context, MainActivityColor.class);
                        intent.putExtra("camp_data", campData);
                        context.startActivity(intent);
                    }
                }

            } else {
                // no video so start other activity directly
                if (campData != null) {
                    Intent intent = new Intent(context, MainActivityColor.class);
                    intent.putExtra("camp_data", campData);
                    context.startActivity(intent);
                }
            }

        }
	}

    /**
     * Rebuilds the whole record: each stored entry is copied, the one whose file_name equals
     * videoFileName gets one added, and a new entry with count 1 is appended when no entry matches
     * or there is no prior record. For example, [{a.mp4, 2}] saved for a.mp4 becomes [{a.mp4, 3}],
     * and saved for b.mp4 becomes [{a.mp4, 2}, {b.mp4, 1}]. Errors are printed and not rethrown.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject playedHelpVideoJsonObj, String videoFileName, String filePath) {
        JsonArray recordJsonArray = new JsonArray();
        JsonObject recordJsonObj = new JsonObject();
        JsonObject helpVideoObj = new JsonObject();
        boolean isFileNameExist = false;

        try {

            if(playedHelpVideoJsonObj != null) {
                // If the stored object has no "record" array, this throws and the whole save is
                // skipped.
                JSONArray recordJsonArr = playedHelpVideoJsonObj.getJSONArray("record");

                for(int idx = 0; idx < recordJsonArr.length(); idx++) {

                    JSONObject eachRecord = recordJsonArr.getJSONObject(idx);
                    JsonObject obj = new JsonObject();
                    // If the same name appears more than once, each copy is incremented.
                    if(videoFileName.equals(eachRecord.getString("file_name"))) {
                        isFileNameExist = true;
                        obj.addProperty("file_name", eachRecord.getString("file_name"));
                        obj.addProperty("count", eachRecord.getInt("count") + 1);
                    }
                    else {
                        obj.addProperty("file_name", eachRecord.getString("file_name"));
                        obj.addProperty("count", eachRecord.getInt("count"));
                    }
                    recordJsonArray.add(obj);
                }
            }

            if(!isFileNameExist) {
                helpVideoObj.addProperty("file_name", videoFileName);
                helpVideoObj.addProperty("count", 1);
                recordJsonArray.add(helpVideoObj);
            }

            recordJsonObj.add("record", recordJsonArray);
            // The Gson tree is turned into text and parsed back as an org.json object, whose text
            // is what gets written.
            JSONObject saveJsonObj = new JSONObject(recordJsonObj.toString());

            // Same file name that readPlayedHelpVideoFileRecord reads. Here filePath is treated as
            // a directory, unlike the joined path used in runCampaign.
            File file = new File(filePath, "played_help_video.txt");
            // The old file is deleted and created again; a FileWriter opened without the append
            // flag would also truncate it.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileWriter fw = new FileWriter(file);
            // The finally block closes the writer even when the append or flush throws.
            try {
                fw.append(saveJsonObj.toString());
                fw.flush();
            } finally {
                fw.close();
            }

        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, cannot be read, or is not a JSON object; callers
     * treat null as "no plays recorded". Line breaks are dropped as the lines are joined.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String filePath) {

        File file = new File(filePath, "played_help_video.txt");
        BufferedReader reader = null;
        StringBuilder buffer = new StringBuilder();
        JSONObject recordJsonObj = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            recordJsonObj = new JSONObject(buffer.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // The reader stays null when opening failed, for example on the first run before any
            // record has been saved.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return recordJsonObj;
    }
}
