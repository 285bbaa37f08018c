/*
 * Opens a campaign screen from JSON extras and decides whether a help video should play first.
 * runCampaign resets the shared DataHolder singleton, stores the paths and ids, parses the extras
 * into a CampaignContent and then starts either FullscreenPlaybackHelp114 or MainActivity. Play
 * counts are kept per video name in played_help_video.txt inside the help video folder.
 * readPlayedHelpVideoFileRecord loads that JSON, and saveRecordOfPlayingHelpVideo rewrites it with
 * the count raised, so a help video whose file exists is shown on three launches and skipped after
 * that.
 */
package com.garriza.campaign114;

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
     * Intent extra key under which the parsed CampaignContent is passed to MainActivity.
     */
    static final String CAMPDATA = "camp_data";

    public void runCampaign(String basePath, JSONObject campaignExtras, Context targetActivity, int book_id,
                            String helpVideoPath, String cetentBaseURI, int publisherId){
        // Clear the per-launch values first, so a call rejected by the check below (null extras,
        // or a null or empty basePath) leaves no help URI, content URI, video model or campaign
        // data from an earlier launch. The base URI and the ids are not cleared.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp114Model(null);
        DataHolder.getInstance().setCampData(null);
        if(campaignExtras != null && basePath != null && !basePath.equals("")) {
            DataHolder.getInstance().setBaseUri(basePath);
            DataHolder.getInstance().setHelpBaseUri(helpVideoPath);
            DataHolder.getInstance().setAppContentURI(cetentBaseURI);
            DataHolder.getInstance().setBookPublisherId(book_id);
            DataHolder.getInstance().setPublisher_id(publisherId);
            CampaignContent campaigncontent = JSONParser.parseCampaignContent(campaignExtras);
            if (campaigncontent.getHelp_video_uri() != null && !campaigncontent.getHelp_video_uri().equals("")) {
                // The path is built by plain string joining, so helpVideoPath needs its own
                // trailing separator.
                String movieFile2 = helpVideoPath+campaigncontent.getHelp_video_uri();
                VideoHelp114Model videoHelp114Model = new VideoHelp114Model();
                videoHelp114Model.setMoviePath(movieFile2);
                File movieFile = new File(movieFile2);
                // When the video is not under its expected name, look for a copy stored under
                // another name and rename it into place. For names containing ".mp4" that other
                // name is the MD5 of the video name plus ".pdf". Otherwise the lookup hits the
                // same missing path and nothing happens.
                if(!movieFile.exists()){
                    String video = campaigncontent.getHelp_video_uri();
                    if(campaigncontent.getHelp_video_uri().contains(".mp4")){
                        video = CommonAndroidUtilities.md5(video)+".pdf";
                    }
                    File moviefile12 = new File(helpVideoPath+video);
                    if(moviefile12.exists()){
                        moviefile12.renameTo(new File(helpVideoPath+campaigncontent.getHelp_video_uri()));
                    }
                }
                // Null when the record file is missing or is not valid JSON; the video then counts
                // as never played.
                JSONObject helpVideoRecordObj = readPlayedHelpVideoFileRecord(helpVideoPath);
                boolean canPlayVideo = true;
                try {
                    if (helpVideoRecordObj != null) {
                        JSONArray recordArray = helpVideoRecordObj.getJSONArray("record");
                        for (int i = 0; i < recordArray.length(); i++) {
                            JSONObject obj = recordArray.getJSONObject(i);
                            String video_name = obj.getString("file_name");
                            if (video_name.equals(campaigncontent.getHelp_video_uri())) {
                                int count = obj.getInt("count");
                                // Worked example: on the first three launches the count is 0 (no
                                // entry), then 1, then 2, each below 3, so the video plays. Saving
                                // raises the count to 3 on the third play, so from the fourth
                                // launch on the campaign opens directly.
                                if (count >= 3) {
                                    canPlayVideo = false;
                                    break;
                                }
                            }
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

                // Checked again because the rename above may have just created the file.
                if (movieFile.exists()) {
                    // Campaign data and the video model are stored only when the video file
                    // exists; otherwise they keep the null set by the reset above.
                    DataHolder.getInstance().setCampData(campaigncontent);
                    DataHolder.getInstance().setVideoHelp114Model(videoHelp114Model);

                    if(canPlayVideo) {
                        // The count is written before the player starts, so a play counts even if
                        // it is not watched to the end.
                        saveRecordOfPlayingHelpVideo(helpVideoRecordObj, campaigncontent.getHelp_video_uri(), helpVideoPath);
                        Intent help114 = new Intent(targetActivity, FullscreenPlaybackHelp114.class);
                        help114.putExtra("videoHelp114Model", videoHelp114Model);
                        targetActivity.startActivity(help114);
                    }else{
                        // Once the limit is reached the video is skipped and the campaign opens
                        // directly, with the content passed as the camp_data extra.
                        if (campaigncontent != null) {
                            Intent campaignIntent = new Intent(targetActivity, MainActivity.class);
                            campaignIntent.putExtra(CAMPDATA, campaigncontent);
                            targetActivity.startActivity(campaignIntent);
                        }
                    }
                } else {
                    if (campaigncontent != null) {
                        Intent campaignIntent = new Intent(targetActivity, MainActivity.class);
                        campaignIntent.putExtra(CAMPDATA, campaigncontent);
                        targetActivity.startActivity(campaignIntent);
                    }
                }
            } else {
                if (campaigncontent != null) {
                    Intent campaignIntent = new Intent(targetActivity, MainActivity.class);
                    campaignIntent.putExtra(CAMPDATA, campaigncontent);
                    targetActivity.startActivity(campaignIntent);
                }
            }

        }
    }

    /**
     * Rebuilds the whole record list. Every entry of recordObj is copied, the entry whose
     * file_name equals fileName gets count + 1, and if none matched a new entry with count 1 is
     * appended. Example: [{a,2},{b,1}] with fileName b gives [{a,2},{b,2}]; with fileName c it
     * gives [{a,2},{b,1},{c,1}]. A null recordObj starts a fresh list.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject recordObj, String fileName, String storagePath){
        JsonArray recordArray = new JsonArray();
        JsonObject fileRecord = new JsonObject();
        JsonObject record = new JsonObject();
        boolean isPresent = false;
        try {
            if (recordObj != null) {
                JSONArray reordArr = recordObj.getJSONArray("record");
                for (int i = 0; i < reordArr.length(); i++) {
                    JSONObject obj = reordArr.getJSONObject(i);
                    JsonObject fileRecord1 = new JsonObject();
                    if (fileName.equals(obj.getString("file_name"))) {
                        fileRecord1.addProperty("file_name", obj.getString("file_name"));
                        fileRecord1.addProperty("count", obj.getInt("count") + 1);
                        isPresent = true;
                    } else {
                        fileRecord1.addProperty("file_name", obj.getString("file_name"));
                        fileRecord1.addProperty("count", obj.getInt("count"));
                    }
                    recordArray.add(fileRecord1);
                }
            }
            if(!isPresent){
                fileRecord.addProperty("file_name", fileName);
                fileRecord.addProperty("count", 1);
                recordArray.add(fileRecord);
            }

            record.add("record", recordArray);

            JSONObject finalRecord = new JSONObject(record.toString());

            // The old file is deleted, recreated and written in full. Any JSON or IO error is only
            // logged, so the record may stay as it was or, if writing fails after the delete, end
            // up absent or empty.
            File f = new File(storagePath,"played_help_video.txt");
            if(f.exists()){
                f.delete();
            }
            f.createNewFile();
            FileWriter fileWriter = new FileWriter(f);
            try {
                fileWriter.append(finalRecord.toString());
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }

        }catch(FileNotFoundException e){
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads played_help_video.txt line by line, joins the lines with no separator and parses the
     * text as one JSON object. A missing file or invalid JSON is logged and yields null. The
     * reader is closed in finally whenever it was opened.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String storagePath){
        JSONObject fileData = null;
        File f = new File(storagePath,"played_help_video.txt");
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(f));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            fileData = new JSONObject(text.toString());
        }
        catch (IOException|JSONException e) {
            e.printStackTrace();
        }
        finally {

            if(br != null)
              try {
                    br.close();
               } catch (IOException e) {
                e.printStackTrace();
               }

        }
        return fileData;
    }


}
