/*
 * Starts a campaign screen from parsed campaign JSON, first storing the launch parameters in the
 * shared DataHolder singleton so later screens can read them. runCampaign clears the help-related
 * DataHolder fields and parses the data. If the campaign names a help video that exists under the
 * help base path and has been auto-played fewer than three times, it records one more play and
 * opens FullscreenPlaybackHelp144. Otherwise it opens MainActivity with the campaign content as an
 * extra. Play counts persist in played_help_video.txt in the help directory, read by
 * readPlayedHelpVideoFileRecord and rewritten by saveRecordOfPlayingHelpVideo.
 */
package com.garriza.campaign144;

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
     * Intent extra key under which the parsed CampaignContent is handed to MainActivity.
     */
    public static final String CAMPDATA = "camp_data";

    /**
     * Nothing is launched when jObjData is null or contentUri is null or empty; in both cases the
     * help fields cleared below stay null. tName must be a decimal number, because Long.parseLong
     * throws NumberFormatException otherwise.
     */
    public void runCampaign(String contentUri, JSONObject jObjData,
                            Context context, long bId, String tName, int bPubId, String helpBaseUri,
                            String appContentUri, int appPubId) {
        // Cleared first so values from a previous campaign do not carry over when this launch
        // stops early or has no help video.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp144Model(null);
        DataHolder.getInstance().setCampData(null);

        if (jObjData != null) {
            if (contentUri == null || contentUri.equals("")) {
                return;
            }
            DataHolder.getInstance().setBaseUri(contentUri);
            DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
            DataHolder.getInstance().setAppContentURI(appContentUri);
            DataHolder.getInstance().setBookId(bId);
            DataHolder.getInstance().setBookPublisherId(bPubId);
            DataHolder.getInstance().setPublisher_id(appPubId);
            DataHolder.getInstance().setTrackableName(Long.parseLong(tName));
            CampaignContent campaignContent = JSONParser.parseCampaignContent(jObjData);

            if (campaignContent.getHelp_video_uri() != null && !campaignContent.getHelp_video_uri().equals("")) {
                // The path is plain string concatenation, so helpBaseUri must end with its own
                // separator; e.g. "/data/help/" plus "intro.mp4" gives "/data/help/intro.mp4".
                String videoPath = helpBaseUri + campaignContent.getHelp_video_uri();
                VideoHelp144Model videoHelp144Model = new VideoHelp144Model();
                videoHelp144Model.setMoviePath(videoPath);

                File file = new File(videoPath);
                if (!file.exists()) {
                    // When the video is not at its expected name, look for a copy stored under the
                    // MD5 hash of its name with a .pdf extension (only for names containing .mp4)
                    // and rename it back to the expected name so the check below can find it.
                    String filename = campaignContent.getHelp_video_uri();
                    if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                        String fileNameMd5 = CommonAndroidUtilities.md5(filename);
                        filename = fileNameMd5 + ".pdf";
                    }
                    File destFile = new File(helpBaseUri + filename);
                    if (destFile.exists()) {
                        destFile.renameTo(new File(helpBaseUri + campaignContent.getHelp_video_uri()));
                    }
                }

                // The help video is played automatically until it has been shown three times
                boolean is_this_file_playable_for_help = true;
                // A null record means the file is missing or unreadable, which leaves the video
                // playable.
                JSONObject playedRecord = readPlayedHelpVideoFileRecord(helpBaseUri);
                if (playedRecord != null) {
                    try {
                        JSONArray record = playedRecord.getJSONArray("record");
                        for (int r = 0; r < record.length(); r++) {
                            JSONObject obj = record.getJSONObject(r);
                            // Only the first entry for this file name decides; since each play
                            // stores the new count, launches with no entry or with counts 1 and 2
                            // play the video, and from count 3 onward it is skipped.
                            if (obj.getString("file_name").equals(campaignContent.getHelp_video_uri())
                                    && obj.getInt("count") >= 3) {
                                is_this_file_playable_for_help = false;
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Re-checked on the same File, so a successful rename above counts as the video
                // being present.
                if (file.exists()) {
                    DataHolder.getInstance().setCampData(campaignContent);
                    DataHolder.getInstance().setVideoHelp144Model(videoHelp144Model);
                    if (is_this_file_playable_for_help) {
                        // The count is written before the activity starts, so a play is recorded
                        // even if playback is later abandoned.
                        saveRecordOfPlayingHelpVideo(playedRecord, campaignContent.getHelp_video_uri(), helpBaseUri);
                        Intent playVideoActivity = new Intent(context, FullscreenPlaybackHelp144.class);
                        playVideoActivity.putExtra("videoHelp144Model", videoHelp144Model);
                        context.startActivity(playVideoActivity);
                    } else {
                        if (campaignContent != null) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra(CAMPDATA, campaignContent);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (campaignContent != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra(CAMPDATA, campaignContent);
                        context.startActivity(intent);
                    }
                }
            } else {
                if (campaignContent != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(CAMPDATA, campaignContent);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Rewrites the whole play-count file: every existing entry is copied, the one whose file_name
     * matches gets count + 1, and a new entry with count 1 is appended when none matched. Passing
     * null therefore replaces the file with a single entry. Errors are printed and not rethrown.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObjectOfRecord, String file_name, String path) {
        boolean isFileRecordExits = false;
        JsonArray jArray = new JsonArray();
        JsonObject file_data = new JsonObject();
        JsonObject jsonObject = new JsonObject();
        try {
            if (jsonObjectOfRecord != null) {
                JSONArray record = jsonObjectOfRecord.getJSONArray("record");
                for (int r = 0; r < record.length(); r++) {
                    JSONObject obj = record.getJSONObject(r);
                    JsonObject jObject = new JsonObject();
                    if (file_name.equals(obj.getString("file_name"))) {
                        jObject.addProperty("file_name", obj.getString("file_name"));
                        jObject.addProperty("count", obj.getInt("count") + 1);
                        isFileRecordExits = true;
                    } else {
                        jObject.addProperty("file_name", obj.getString("file_name"));
                        jObject.addProperty("count", obj.getInt("count"));
                    }
                    jArray.add(jObject);

                }
            }
            if (!isFileRecordExits) {
                file_data.addProperty("file_name", file_name);
                file_data.addProperty("count", 1);
                jArray.add(file_data);
            }
            jsonObject.add("record", jArray);

            // The Gson tree is converted to an org.json object through its string form before
            // writing.
            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
            File f = new File(path, "played_help_video.txt");
            // The old file is deleted and recreated so the writer starts from an empty file rather
            // than appending to old content.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            FileWriter fileWriter = new FileWriter(f);
            try {
                fileWriter.append(jsonObject1.toString());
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
     * Reads played_help_video.txt from dir and parses it as one JSON object, joining lines without
     * separators. Returns null when the file is missing, unreadable or not valid JSON, with the
     * error printed.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String dir) {

        File f = new File(dir, "played_help_video.txt");
        JSONObject obj = null;
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(f));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            obj = new JSONObject(sb.toString());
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
        return obj;
    }

}
