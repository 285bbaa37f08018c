/*
 * Starts a campaign by resetting and refilling the shared DataHolder with paths and ids, parsing
 * the campaign JSON, and choosing which activity to open. When the campaign names a help video
 * that exists under the help base path, the video is shown full screen on its first three
 * launches. The play count for each video file is kept in played_help_video.txt, which
 * readPlayedHelpVideoFileRecord loads and saveRecordOfPlayingHelpVideo rewrites. Otherwise
 * MainActivity receives the parsed CampData, but only when a campaign object was given.
 */
package com.garriza.campaign179;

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
     * Intent extra key under which MainActivity receives the parsed CampData.
     */
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject myObject, Context context, int bookPublisherId, String helpBaseURI, String appContentUri, int publisher_id){
        // Clearing first stops values from a previous campaign from carrying over. campData and
        // the video model stay null unless the help video file exists.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp179Model(null);
        DataHolder.getInstance().setCampData(null);
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseURI);
        DataHolder.getInstance().setAppContentURI(appContentUri);

        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setPublisher_id(publisher_id);
        CampData campData = JSONParser.parseCampaign(myObject);

        if(campData.getHelp_video_uri()!=null && !campData.getHelp_video_uri().equals("")){
            // Built by plain string joining, so helpBaseURI must end with a separator: "/help/" +
            // "intro.mp4" gives "/help/intro.mp4".
            String moviePath = helpBaseURI+campData.getHelp_video_uri();
            VideoHelp179Model videoHelp179Model = new VideoHelp179Model();
            videoHelp179Model.setMoviePath( moviePath);
            File file = new File(moviePath);
            if(!file.exists()){
                // mp4 help videos may be stored under an md5-hashed ".pdf" name; restore the real name
                String fileName = campData.getHelp_video_uri();
                if(campData.getHelp_video_uri().contains(".mp4")){
                    fileName = CommonAndroidUtilities.md5(fileName)+".pdf";
                }
                File frompath = new File(helpBaseURI+fileName);
                if(frompath.exists()){
                    // The renameTo result is not checked. file.exists() is asked again further
                    // down, so a successful rename lets the video play on this same launch.
                    frompath.renameTo(new File(helpBaseURI+campData.getHelp_video_uri()));
                }
            }
            // Stays true while the video has been recorded fewer than three times. A stored count
            // of 2 still plays it and saves 3; on the next launch 3 skips it.
            boolean isHelpFirstTime = true;
            JSONObject json = readPlayedHelpVideoFileRecord(helpBaseURI);
            if(json!=null) {
                try {
                    JSONArray jsonArray = json.getJSONArray("record");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jb = jsonArray.getJSONObject(i);
                        if(jb.getString("file_name").equals(campData.getHelp_video_uri())){
                            if(jb.getInt("count")>=3){
                                isHelpFirstTime = false;
                                break;
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    // A malformed record ends the scan early, and the flag keeps whatever value it
                    // had so far.
                    jsonException.printStackTrace();
                }
            }
            if(file.exists()) {
                DataHolder.getInstance().setCampData(campData);
                DataHolder.getInstance().setVideoHelp179Model(videoHelp179Model);
                if (isHelpFirstTime) {
                    // The play is recorded before the activity starts, so every launch that opens
                    // the video counts toward the limit of three.
                    saveRecordOfPlayingHelpVideo(json, campData.getHelp_video_uri(), helpBaseURI);
                    Intent intent = new Intent(context, FullscreenPlaybackHelp179.class);
                    intent.putExtra("videoHelp179Model", videoHelp179Model);
                    context.startActivity(intent);
                } else {
                    // Without a campaign object no activity is opened at all.
                    if(myObject!=null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra(CAMPDATA, campData);
                        context.startActivity(intent);
                    }
                }
            }
            else{
                if(myObject!=null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(CAMPDATA, campData);
                    context.startActivity(intent);
                }
            }
        }
        else{
            if(myObject!=null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA, campData);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Rewrites the play record with this file's count raised by one, or added with count 1 when
     * absent. A null jsonObject yields a record holding only this file.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject, String file_name, String help_base_path){
        JsonArray jarr = new JsonArray();
        boolean isFileAvailable = false;
        JsonObject jb = new JsonObject();
        JsonObject myObject = new JsonObject();
        try {
            if(jsonObject!=null){
                JSONArray jsonArray = jsonObject.getJSONArray("record");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jb1 = jsonArray.getJSONObject(i);
                    JsonObject jb2 = new JsonObject();
                    // Every entry whose name matches is incremented, and all other entries are
                    // copied unchanged, so the rebuilt array keeps their order.
                    if(file_name.equals(jb1.getString("file_name"))){
                        isFileAvailable = true;
                        jb2.addProperty("file_name", jb1.getString("file_name"));
                        jb2.addProperty("count", jb1.getInt("count")+1);
                    }
                    else{
                        jb2.addProperty("file_name", jb1.getString("file_name"));
                        jb2.addProperty("count", jb1.getInt("count"));
                    }
                    jarr.add(jb2);
                }
            }
            if(!isFileAvailable){
                jb.addProperty("file_name", file_name);
                jb.addProperty("count",  1);
                jarr.add(jb);
            }

            myObject.add("record", jarr);
            // Converts the Gson tree to an org.json object through its string form.
            jsonObject = new JSONObject(myObject.toString());
            File myFile = new File(help_base_path, "played_help_video.txt");
            // Any exception before this point leaves the old file as it was. From here on the file
            // is deleted, recreated and rewritten in full.
            if(myFile.exists()){
                myFile.delete();
            }
            myFile.createNewFile();

            FileWriter fstream = new FileWriter(myFile);
            try {
                fstream.append(jsonObject.toString());
                fstream.flush();
            } finally {
                fstream.close();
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
     * Returns the parsed record, or null when the file is missing, cannot be read or does not hold
     * a JSON object. Both cases are printed and swallowed.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String help_base_url) {
        File file = new File(help_base_url, "played_help_video.txt");
        JSONObject jsonObject = null;
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            jsonObject = new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
