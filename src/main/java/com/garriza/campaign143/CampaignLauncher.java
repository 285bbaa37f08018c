/*
 * Launches a campaign from its JSON description. It first clears the campaign fields in
 * DataHolder, then stores the URIs and ids and parses the content. If the campaign names a help
 * video that exists on disk and has been played fewer than three times, the play count is saved
 * and the fullscreen help activity opens; otherwise MainActivity opens with the parsed content.
 * Play counts live in played_help_video.txt in the help video directory:
 * readPlayedHelpVideoFileRecord loads it, and saveRecordOfPlayingHelpVideo rewrites the whole file
 * with the updated count.
 */
package com.garriza.campaign143;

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
    public static final String CAMPDATA = "camp_data";
    /**
     * The DataHolder fields are cleared before any early return, so no values from an earlier
     * campaign remain. A null JSON object or an empty base URI launches nothing.
     */
    public void runCampaign(String baseUri,JSONObject jCampContentObj,Context con,int book_publisher_id,String help_video_dir,String app_content_url,int publisher_id)
    {
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp143Model(null);
        DataHolder.getInstance().setCampData(null);
        if(jCampContentObj==null)
        {
            return;
        }

        if(baseUri==null||baseUri.equals(""))
        {

        }
        else
        {

            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setHelpBaseUri(help_video_dir);
            DataHolder.getInstance().setAppContentURI(app_content_url);
            DataHolder.getInstance().setBookPublisherId(book_publisher_id);
            DataHolder.getInstance().setPublisher_id(publisher_id);
            CampaignContent CampData = JSONParser.parseCampaignContent(jCampContentObj);
            if(CampData.getHelp_video_uri() != null && !CampData.getHelp_video_uri().equals(""))
            {
                boolean isPlayVideo = true;
                // Plain string concatenation, so help_video_dir must end with a path separator,
                // for example "/files/help/" + "intro.mp4".
                String fname = help_video_dir + CampData.getHelp_video_uri();
                VideoHelp143Model videoHelp143Model = new VideoHelp143Model();
                videoHelp143Model.setMoviePath(fname);

                File ifile = new File(fname);

                JSONObject jHelpVideoFileRecord = null;
                // If the file is missing and its name contains ".mp4", the code looks for
                // md5(name)+".pdf" in the same directory and renames it to the expected name. The
                // exists check at the branch below queries the disk again, so a successful rename
                // makes it pass.
                if(!ifile.exists()) {
                    // the video may be stored under its md5 name with a .pdf extension
                    String videoFileName = CampData.getHelp_video_uri();
                    if(CampData.getHelp_video_uri().contains(".mp4"))
                    {
                        videoFileName =  CommonAndroidUtilities.md5(videoFileName)+".pdf";
                    }
                    videoFileName = help_video_dir + videoFileName;
                    File videofile = new File(videoFileName);
                    if(videofile.exists())
                    {
                        videofile.renameTo(new File(help_video_dir + CampData.getHelp_video_uri()));
                    }

                }

                // The play record is read whether or not the video exists, and is null when the
                // file is missing or not valid JSON.
                jHelpVideoFileRecord = readPlayedHelpVideoFileRecord(help_video_dir);
                if(jHelpVideoFileRecord!=null) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = jHelpVideoFileRecord.getJSONArray("record");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            if (obj.getString("file_name").equals(CampData.getHelp_video_uri())) {
                                // A count of 3 or more suppresses the video. For example, a count
                                // of 2 plays it once more and stores 3, and the next launch skips
                                // it.
                                if(obj.getInt("count")>=3)
                                {
                                    isPlayVideo = false;
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed record keeps whatever isPlayVideo held when the exception
                        // was thrown.
                        e.printStackTrace();
                    }
                }

                if(ifile.exists()) {
                    // The campaign content and video model are stored only when the video file
                    // exists.
                    DataHolder.getInstance().setCampData(CampData);
                    DataHolder.getInstance().setVideoHelp143Model(videoHelp143Model);
                    if(isPlayVideo) {
                        // The count is written before the help activity starts.
                        saveRecordOfPlayingHelpVideo(jHelpVideoFileRecord, CampData.getHelp_video_uri(), help_video_dir);
                        Intent intent = new Intent(con, FullscreenPlaybackHelp143.class);
                        intent.putExtra("videoHelp143Model", videoHelp143Model);
                        con.startActivity(intent);
                    }else {
                        if(CampData!=null) {
                            Intent intent = new Intent(con, MainActivity.class);
                            intent.putExtra(CAMPDATA, CampData);
                            con.startActivity(intent);
                        }
                    }
                }
                else
                {
                    if(CampData!=null) {
                        Intent intent = new Intent(con, MainActivity.class);
                        intent.putExtra(CAMPDATA, CampData);
                        con.startActivity(intent);
                    }
                }
            }
            else
            {
                if(CampData!=null) {
                    Intent intent = new Intent(con, MainActivity.class);
                    intent.putExtra(CAMPDATA, CampData);
                    con.startActivity(intent);
                }
            }
        }
    }
    /**
     * Rebuilds the record array by copying each entry and adding 1 to the count of the entry with
     * a matching name. If no entry matches, or there is no record, it appends the name with count
     * 1. For example, [{"file_name":"a.mp4","count":1}] with "a.mp4" becomes count 2, and with
     * "b.mp4" gains a second entry with count 1. Exceptions are only logged.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jHelpVideoFileRecord, String helpVidoeFileName, String help_video_dir)
    {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        JsonObject jRec = new JsonObject();
        boolean found = false;
        try {
            JSONArray jArray = null;
            if(jHelpVideoFileRecord!=null)
            {
                jArray = jHelpVideoFileRecord.getJSONArray("record");
                for(int i=0;i<jArray.length();i++)
                {
                    JSONObject jRecord = jArray.getJSONObject(i);
                    JsonObject jObject = new JsonObject();
                    if(helpVidoeFileName.equals(jRecord.getString("file_name")))
                    {
                        jObject.addProperty("file_name",jRecord.getString("file_name"));
                        jObject.addProperty("count",jRecord.getInt("count")+1);
                        found = true;
                    }
                    else
                    {
                        jObject.addProperty("file_name",jRecord.getString("file_name"));
                        jObject.addProperty("count",jRecord.getInt("count"));
                    }
                    jsonArray.add(jObject);
                }
            }
            if(!found)
            {
                jsonObject.addProperty("file_name",helpVidoeFileName);
                jsonObject.addProperty("count",1);
                jsonArray.add(jsonObject);
            }

            jRec.add("record",jsonArray);
            // The record is built with Gson and converted to org.json by going through its string
            // form.
            JSONObject jHelpVideoFileRecordCurrent = new JSONObject(jRec.toString());
            File file = new File(help_video_dir, "played_help_video.txt");
            // The old file is deleted and a new one created, so the file holds only the current
            // record.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            // The finally block closes the writer even if the append or flush throws.
            try {
                fileWriter.append(jHelpVideoFileRecordCurrent.toString());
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
     * Joins the file's lines without separators, which still parses as JSON. A missing file is a
     * FileNotFoundException, an IOException, so it returns null, and so does text that is not
     * valid JSON.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String help_video_dir)
    {
        JSONObject jsonObject = null;
        BufferedReader reader = null;
        try {
            File file = new File(help_video_dir,"played_help_video.txt");
            StringBuilder text = new StringBuilder();
            reader = new BufferedReader(new FileReader(file));

            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            jsonObject  = new JSONObject(text.toString());
        }
        catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        finally{
            // reader is still null if opening the file failed.
            if(reader!=null) {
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
