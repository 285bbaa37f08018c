/*
 * Starts a campaign from parsed JSON. runCampaign resets the shared DataHolder singleton, stores
 * the book, path and publisher values, and parses the campaign into a CampData. It then opens
 * either the full-screen help video activity or MainActivity. The choice depends on whether the
 * help video file exists under the help path, restoring it from an md5-named .pdf copy when
 * needed, and on a play count kept in played_help_video.txt in that same folder.
 * readPlayedHelpVideoFileRecord loads that count, and saveRecordOfPlayingHelpVideo rewrites it
 * with the current video's count raised by one, so each launch reads before it writes.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign188.model.CampData;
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
    public CampaignLauncher() {
    }

    public void runCampaign(String bookId, JSONObject jsonObject, Context context, int publisherId, String helpVideoFilePath, String appContentUri, int publisher_id) {

      // Cleared first so values from an earlier launch do not carry into this one; if the input
      // check below fails, these four stay cleared and no activity starts.
      DataHolder.getInstance().setHelpBaseUri(null);
      DataHolder.getInstance().setAppContentURI(null);
      DataHolder.getInstance().setVideoHelp188Model(null);
      DataHolder.getInstance().setCampData(null);


        if (jsonObject != null && bookId != null && !bookId.equals("")) {
            DataHolder.getInstance().setBaseUri(bookId);
            DataHolder.getInstance().setHelpBaseUri(helpVideoFilePath);
            DataHolder.getInstance().setAppContentURI(appContentUri);
            // Two publisher ids are kept apart: publisherId becomes the book publisher id that
            // PagerItemFragment checks against ad restrictions, while publisher_id is the one it
            // passes when choosing the ad unit.
            DataHolder.getInstance().setBookPublisherId(publisherId);
            DataHolder.getInstance().setPublisher_id(publisher_id);

            CampData cmpData = JSONParser.parseToArraylist(jsonObject);

            if(cmpData != null && cmpData.getHelp_video_uri() != null && !cmpData.getHelp_video_uri().equals("")) {

                // Plain concatenation, so helpVideoFilePath must already end with a path
                // separator; a folder string ending in '/' plus 'intro.mp4' gives the full file
                // path.
                String videoPath = helpVideoFilePath + cmpData.getHelp_video_uri();
                VideoHelp188Model videoHelp188Model = new VideoHelp188Model();
                videoHelp188Model.setMoviePath(videoPath);
                File videoFile = new File(videoPath);
                if(!videoFile.exists()){
                    // The video may be stored under its md5 name with a .pdf extension
                    String videoFileCheckName = null;
                    String videoName = cmpData.getHelp_video_uri();
                    // For a name containing .mp4 the candidate is the md5 of that name plus .pdf;
                    // for any other name the candidate is the name itself, which is the same path
                    // already found missing, so no rename happens.
                    if(cmpData.getHelp_video_uri().contains(".mp4") == true) {
                        videoFileCheckName = CommonAndroidUtilities.md5(videoName) + ".pdf";
                    } else {
                        videoFileCheckName = videoName;
                    }
                        File videoFileToRename = new File(helpVideoFilePath + videoFileCheckName);
                    // videoFile holds the same path as the rename target, so after a successful
                    // rename its exists() check further down returns true and the video counts as
                    // present on this launch.
                    if(videoFileToRename.exists()){
                        videoFileToRename.renameTo(new File(helpVideoFilePath + cmpData.getHelp_video_uri()));
                    }
                }
                // Read before the count is raised; null here (no file yet or unparsable content)
                // lets the video play.
                JSONObject jsnObjTemp = readPlayedHelpVideoFileRecord(helpVideoFilePath);
                boolean isPlay = true;
                if(jsnObjTemp != null) {
                    try {
                        JSONArray jsonArray = jsnObjTemp.getJSONArray("record");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (jsonObject1.getString("file_name").equals(cmpData.getHelp_video_uri())
                                    && jsonObject1.getInt("count") >= 3) {
                                isPlay = false;
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        // A record without a 'record' array, or with an entry lacking file_name or
                        // count, ends the scan here and leaves isPlay true.
                        e.printStackTrace();
                    }
                }
                if (videoFile.exists()) {
                    DataHolder.getInstance().setCampData(cmpData);
                    DataHolder.getInstance().setVideoHelp188Model(videoHelp188Model);
                    if(isPlay) {
                        // The count is written before the player starts, so a playback cut short
                        // still counts as a play.
                        saveRecordOfPlayingHelpVideo(jsnObjTemp, cmpData.getHelp_video_uri(), helpVideoFilePath);
                        Intent fullScreenPlayerIntent = new Intent(context, FullscreenPlaybackHelp188.class);
                        fullScreenPlayerIntent.putExtra("videoHelp188Model", videoHelp188Model);
                        context.startActivity(fullScreenPlayerIntent);
                    } else {
                        //create Intent for MainActivity and Set the values
                        if(cmpData != null) {
                            DataHolder.getInstance().setHeading_audio(cmpData.getHeading_audio());
                            Intent mainActivityIntent = new Intent(context, MainActivity.class);
                            DataHolder.getInstance().setCampData(cmpData);
                            context.startActivity(mainActivityIntent);
                        }
                    }
                }else {
                    // No video file and no renamed copy were found, so the help model stays null
                    // in DataHolder and the campaign opens directly.
                    if(cmpData != null) {
                        DataHolder.getInstance().setHeading_audio(cmpData.getHeading_audio());
                        Intent mainActivityIntent = new Intent(context, MainActivity.class);
                        DataHolder.getInstance().setCampData(cmpData);
                        context.startActivity(mainActivityIntent);
                    }
                }

            } else {
                // No help video is named in the campaign data; a null CampData from a failed parse
                // starts nothing.
                if(cmpData != null) {
                    DataHolder.getInstance().setHeading_audio(cmpData.getHeading_audio());
                    Intent mainActivityIntent = new Intent(context, MainActivity.class);
                    DataHolder.getInstance().setCampData(cmpData);
                    context.startActivity(mainActivityIntent);
                }
            }

        }
    }
    /**
     * Rebuilds the whole record list instead of editing it. Each stored entry is copied with its
     * count unchanged, except the entry matching helpVideoUri, which gets one added; when none
     * matches, a new entry with count 1 is appended. Example: [{a,2},{b,1}] played with a gives
     * [{a,3},{b,1}].
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsnObjTemp, String helpVideoUri, String helpBaseUri){
        JsonArray jsonArrayFinal = new JsonArray();
        JsonObject jsonObjOne = new JsonObject();
        JsonObject jsonObjTwo = new JsonObject();
        JSONArray jsonArray = null;
        JSONObject jsonObject1 = null;
        boolean isHelpVideoFileExist = false;
        try {
            if(jsnObjTemp != null) {
                // A missing 'record' array or a bad entry throws into the catch below before
                // anything is written, so the old file is left as it was.
                jsonArray = jsnObjTemp.getJSONArray("record");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject jsonObjTemp = new JsonObject();
                    jsonObject1 = jsonArray.getJSONObject(i);
                    if(helpVideoUri.equals(jsonObject1.getString("file_name"))){
                        jsonObjTemp.addProperty("file_name",jsonObject1.getString("file_name"));
                        jsonObjTemp.addProperty("count",jsonObject1.getInt("count") + 1);
                        isHelpVideoFileExist = true;
                    } else {
                        jsonObjTemp.addProperty("file_name",jsonObject1.getString("file_name"));
                        jsonObjTemp.addProperty("count",jsonObject1.getInt("count"));
                    }
                    jsonArrayFinal.add(jsonObjTemp);
                }
            }
            // Also taken when jsnObjTemp is null, so a missing or unreadable file is replaced by a
            // record holding only this video with count 1.
            if(!isHelpVideoFileExist) {
                jsonObjOne.addProperty("file_name", helpVideoUri);
                jsonObjOne.addProperty("count", 1);
                jsonArrayFinal.add(jsonObjOne);
            }
            jsonObjTwo.add("record", jsonArrayFinal);
            JSONObject jsnObj = new JSONObject(jsonObjTwo.toString());
            String fileName = "played_help_video.txt";
            File file = new File(helpBaseUri, fileName);
            // Deleted and recreated so the file ends up holding only the new JSON text.
            if (file.exists()){
                file.delete();
            }
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.append(jsnObj.toString());
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins all lines without separators and parses the result as one JSON object. Any read or
     * parse failure, including a missing file, is printed and returns null: runCampaign then
     * allows playback, and saveRecordOfPlayingHelpVideo starts a fresh record.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String helpBaseUri) {

        JSONObject jsonObject = null;
        BufferedReader reader = null;
        try {
            File file = new File(helpBaseUri, "played_help_video.txt");

            StringBuilder log = new StringBuilder();

            reader = new BufferedReader(new FileReader(file));

            String line = "";
            while ((line = reader.readLine()) != null) {
                log.append(line);
            }
            jsonObject = new JSONObject(log.toString());
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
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
