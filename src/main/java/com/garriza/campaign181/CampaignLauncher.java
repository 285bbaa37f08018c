/*
 * Launches a campaign screen from a JSON description, optionally showing a help video first, and
 * keeps a small on-disk play count so each help video is shown at most three times. runCampaign
 * resets and fills the shared DataHolder singleton, parses the campaign and resolves the help
 * video file, renaming a hashed copy into place if needed. It then reads the play record with
 * readPlayedHelpVideoFileRecord. When the video is due it updates that record through
 * saveRecordOfPlayingHelpVideo and starts the fullscreen player; otherwise it starts MainActivity
 * with the parsed content as an extra.
 */
package com.garriza.campaign181;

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
     * Intent extra key under which the parsed CampaignContent is passed to MainActivity in every
     * non-video branch.
     */
    public static final String CAMPDATA = "camp_data";

    /**
     * When both baseURI and jsonObject are null, only the holder reset and the two publisher ids
     * take effect and no screen is started. helpBaseUri is joined to file names by plain string
     * concatenation, so it must end with a path separator for the video paths to resolve.
     */
    public void runCampaign(
            String baseURI, JSONObject jsonObject, Context context,
            String helpBaseUri, String appContentURI, int bookPublisherId, int publisher_id) {
        // Clears values from any earlier launch so a run that takes a different branch does not
        // leave stale help or campaign data in the singleton.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp181Model(null);
        DataHolder.getInstance().setCampData(null);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setPublisher_id(publisher_id);
        if (baseURI != null || jsonObject != null) {
            DataHolder.getInstance().setBaseUri(baseURI);
            // The same base URI is pushed into the holders of several other campaign packages so
            // they resolve content against this launch's location.
            com.garriza.campaign109.DataHolder.getInstance().setBaseUri(baseURI);
            com.garriza.campaign118.DataHolder.getInstance().setBaseUri(baseURI);
            com.example.campaign153.DataHolder.getInstance().setBaseUri(baseURI);
            com.garriza.campaign158.DataHolder.getInstance().setBaseUri(baseURI);
            com.garriza.campaign171.DataHolder.getInstance().setBaseUri(baseURI);
            com.garriza.campaign176.DataHolder.getInstance().setBaseUri(baseURI);

            DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
            DataHolder.getInstance().setAppContentURI(appContentURI);

            DataHolder.getInstance().setJsonObject(jsonObject);
            CampaignContent campaignContent = JSONParser.parseCampData(jsonObject);
            // Null and empty help video names both skip the video logic and launch MainActivity
            // directly.
            if (campaignContent.getHelp_video_uri() != null && !campaignContent.getHelp_video_uri().equals("")) {//help video available in a campaignactivity
                String moviePath = helpBaseUri + campaignContent.getHelp_video_uri();
                VideoHelp181Model videoHelp181Model = new VideoHelp181Model();
                videoHelp181Model.setMoviePath(moviePath);
                File file = new File(moviePath);
                // When the plain file is missing, a copy may be stored under another name: for a
                // name containing ".mp4" that is its MD5 hash with ".pdf" appended, otherwise the
                // name itself. A found copy is renamed to the expected name so the later existence
                // check can succeed.
                if (!file.exists()) {//check that help video exist or not
                    //help video_name may be hashed and received file from intent may be text.
                    String appContentHelpVideo = null;
                    if (campaignContent.getHelp_video_uri().contains(".mp4")) {//hashed help video file name
                        appContentHelpVideo = CommonAndroidUtilities.md5(campaignContent.getHelp_video_uri()) + ".pdf";
                    } else {
                        appContentHelpVideo = campaignContent.getHelp_video_uri();
                    }
                    File fileHashed = new File(helpBaseUri + appContentHelpVideo);//check for hashed file
                    if (fileHashed.exists()) {
                        fileHashed.renameTo(new File(helpBaseUri + campaignContent.getHelp_video_uri()));
                    }
                }
                //read record file and check the file info exist in file
                //if exist file info check count to exist and if count is less than 3 playVideo  else don't play video.
                //if file info not exist in record than create new file info with count 1 and play video
                JSONObject jsonObject1 = readPlayedHelpVideoFileRecord(helpBaseUri);
                // Defaults to playing; a missing or unparsable record file gives a null record,
                // and a record without a "record" array is caught below, both leaving this true.
                boolean playVideo = true;

                try {
                    if (jsonObject1 != null) {
                        JSONArray record = jsonObject1.getJSONArray("record");
                        for (int i = 0; i < record.length(); i++) {
                            JSONObject jsonObject2 = record.getJSONObject(i);
                            // Traced for one video: the first launch finds no entry and saves
                            // count 1; the next two launches see 1 and 2, play again and save 2
                            // and 3; from the fourth launch the count is 3 and the video is
                            // skipped.
                            if (jsonObject2.getString("file_name").equals(campaignContent.getHelp_video_uri())
                                    && jsonObject2.getInt("count") >= 3) {
                                playVideo = false;
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // exists() queries the file system again here, so a hashed copy renamed above now
                // counts as present.
                if (file.exists()) {
                    DataHolder.getInstance().setCampData(campaignContent);
                    DataHolder.getInstance().setVideoHelp181Model(videoHelp181Model);
                    if (playVideo) {
                        // The count is written before the player activity is started.
                        saveRecordOfPlayingHelpVideo(jsonObject1, campaignContent.getHelp_video_uri(), helpBaseUri);
                        Intent intent = new Intent(context, FullscreenPlaybackHelp181.class);
                        intent.putExtra("videoHelp181Model", videoHelp181Model);
                        context.startActivity(intent);

                    } else {
                        if (campaignContent != null) {
                            //create intent
                            Intent intent = new Intent(context, MainActivity.class);
                            //put object
                            intent.putExtra(CAMPDATA, campaignContent);
                            //launch activity
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (campaignContent != null) {
                        //create intent
                        Intent intent = new Intent(context, MainActivity.class);
                        //put object
                        intent.putExtra(CAMPDATA, campaignContent);
                        //launch activity
                        context.startActivity(intent);
                    }
                }
            } else {//directly launch campaignactivity
                if (campaignContent != null) {
                    //create intent
                    Intent intent = new Intent(context, MainActivity.class);
                    //put object
                    intent.putExtra(CAMPDATA, campaignContent);
                    //launch activity
                    context.startActivity(intent);
                }
            }
        }

    }

    /**
     * Rewrites played_help_video.txt in fileSavePath, copying every entry of jsonObject1 and
     * incrementing the count of each entry whose file_name equals help_video_file_name. With no
     * match, or a null jsonObject1, a new entry with count 1 is appended. If jsonObject1 has no
     * "record" array, the JSONException is caught before anything is written.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject1, String help_video_file_name, String fileSavePath) {
        JsonArray jsonArray = null;
        JsonObject jsonObject2 = null;
        JsonObject jsonObject = null;
        boolean objectCreated = false;

        jsonArray = new JsonArray();
        jsonObject2 = new JsonObject();
        jsonObject = new JsonObject();

        try {
            if (jsonObject1 != null) {
                JSONArray record = jsonObject1.getJSONArray("record");
                for (int i = 0; i < record.length(); i++) {
                    JSONObject jsonObject3 = record.getJSONObject(i);
                    jsonObject2 = new JsonObject();
                    if (help_video_file_name.equals(jsonObject3.getString("file_name"))) {
                        objectCreated = true;
                        jsonObject2.addProperty("file_name", jsonObject3.getString("file_name"));
                        jsonObject2.addProperty("count", jsonObject3.getInt("count") + 1);
                    } else {
                        jsonObject2.addProperty("file_name", jsonObject3.getString("file_name"));
                        jsonObject2.addProperty("count", jsonObject3.getInt("count"));
                    }
                    jsonArray.add(jsonObject2);
                }
            }
            if (objectCreated == false) {
                jsonObject2 = new JsonObject();
                jsonObject2.addProperty("file_name", help_video_file_name);
                jsonObject2.addProperty("count", 1);
                jsonArray.add(jsonObject2);
            }

            jsonObject.add("record", jsonArray);

            // The record is built with Gson's tree types, then reparsed into an org.json object
            // before being serialised to the file.
            JSONObject json = new JSONObject(jsonObject.toString());
            File resultFile = new File(fileSavePath, "played_help_video.txt");
            // The whole record is rewritten on each save, so the previous file is removed and a
            // fresh one created.
            if (resultFile.exists()) {
                resultFile.delete();
            }
            resultFile.createNewFile();
            FileWriter fw = new FileWriter(resultFile);
            try {
                fw.append(json.toString());
                fw.flush();
            } finally {
                fw.close();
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
     * Returns the parsed record, or null when the file is missing, unreadable or not valid JSON.
     * Lines are joined without their line breaks before parsing, for example into
     * {"record":[{"file_name":"intro.mp4","count":2}]}.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String fileSavePath) {
        JSONObject jsonObject = null;
        File resultFile = new File(fileSavePath, "played_help_video.txt");
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(resultFile));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            jsonObject = new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            jsonObject = null;
            e.printStackTrace();
        } finally {
            // br stays null when opening the file fails, so only a reader that was actually opened
            // is closed.
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return jsonObject;
    }


}
