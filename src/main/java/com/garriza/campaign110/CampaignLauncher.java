/*
 * Starts a campaign from its JSON: runCampaign resets the shared DataHolder, stores the base paths
 * and publisher ids, parses the JSON into CampData and decides which screen to open. When the
 * campaign names a help video that exists under helpBaseUri and has been played fewer than three
 * times, the fullscreen help player opens and the play is counted. Otherwise the campaign opens in
 * PDFViewerActivity when is_pdf_protection is "1", or in MainActivity. Play counts live in
 * played_help_video.txt in the help directory; readPlayedHelpVideoFileRecord reads them and
 * saveRecordOfPlayingHelpVideo rewrites the whole file.
 */
package com.garriza.campaign110;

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
     * Intent extra key under which the parsed CampData is passed to PDFViewerActivity or
     * MainActivity.
     */
    public static final String CAMPDATA = "camp_data";

    public CampaignLauncher() {
    }

    /**
     * Does nothing beyond clearing DataHolder when jsonObject is null or baseUri is null or empty.
     * helpBaseUri is joined to file names by plain string concatenation, so it must end with a
     * path separator.
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context,
                            int bookPublisherId, String helpBaseUri, String appContent, int publisher_id) {

        // Cleared first so values from an earlier campaign never remain. campData and the video
        // model are set again only on the path where the help video file exists.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp110Model(null);
        DataHolder.getInstance().setCampData(null);

        if (jsonObject != null && baseUri != null && !baseUri.equals("")) {
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
            DataHolder.getInstance().setAppContentURI(appContent);
            DataHolder.getInstance().setBookPublisherId(bookPublisherId);
            DataHolder.getInstance().setPublisher_id(publisher_id);

            final CampData campData = Parser.parseToArrayList(jsonObject);

            if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
                String path = helpBaseUri + campData.getHelp_video_uri();
                VideoHelp110Model videoHelp110Model = new VideoHelp110Model();
                videoHelp110Model.setMoviePath(path);
                File file = new File(path);
                // A missing video may be stored under another name: for a name containing ".mp4"
                // that is its md5 plus ".pdf", while other names are checked unchanged. A file
                // found there is renamed to the expected name, and because file.exists() is
                // checked again below, the renamed file then counts as present.
                if (!file.exists()) {

                    // the video may be stored under its md5 name with a .pdf extension
                    String help_video_name = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        help_video_name = CommonAndroidUtilities.md5(help_video_name) + ".pdf";
                    }
                    File fileNew = new File(helpBaseUri + help_video_name);
                    if (fileNew.exists()) {
                        fileNew.renameTo(new File(helpBaseUri + campData.getHelp_video_uri()));
                    }
                }

                JSONObject playedFile = readPlayedHelpVideoFileRecord(helpBaseUri);

                // Stays true when there is no record file, no entry for this video, or the record
                // cannot be parsed.
                boolean validAllowedCount = true;

                if (playedFile != null) {
                    try {
                        JSONArray jsonArray = playedFile.getJSONArray("record");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            if (jsonObject1.getString("file_name").equals(campData.getHelp_video_uri())) {
                                // Three recorded plays block the video. A count of 2 still plays
                                // and is saved as 3, and the next launch goes straight to the
                                // campaign screen.
                                if (jsonObject1.getInt("count") >= 3) {
                                    validAllowedCount = false;
                                    break;
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }



                // Evaluated again after the possible rename above, so a file moved into place is
                // found here.
                if (file.exists()) {
                    DataHolder.getInstance().setCampData(campData);
                    DataHolder.getInstance().setVideoHelp110Model(videoHelp110Model);

                    if (validAllowedCount) {
                        // Recorded before the player starts, using the record read above so that
                        // counts for other videos are carried over.
                        saveRecordOfPlayingHelpVideo(playedFile, campData.getHelp_video_uri(), helpBaseUri);
                        Intent intent = new Intent(context, FullscreenPlaybackHelp110.class);
                        intent.putExtra("videoHelp110Model", videoHelp110Model);
                        context.startActivity(intent);
                    } else {
                        if (campData != null) {
                            Intent intent;
                            // A value of "1" routes to the PDF viewer and any other value to
                            // MainActivity; the two branches below apply the same rule.
                            if (campData.getIs_pdf_protection().equals("1")) {
                                intent = new Intent(context, PDFViewerActivity.class);

                            } else {
                                intent = new Intent(context, MainActivity.class);
                            }
                            intent.putExtra(CAMPDATA, campData);
                            context.startActivity(intent);
                        }
                    }


                } else {
                    // The help video file is absent, so the campaign opens directly, and
                    // DataHolder's campData and video model stay null.
                    if (campData != null) {
                        Intent intent;
                        if (campData.getIs_pdf_protection().equals("1")) {
                            intent = new Intent(context, PDFViewerActivity.class);

                        } else {
                            intent = new Intent(context, MainActivity.class);
                        }
                        intent.putExtra(CAMPDATA, campData);
                        context.startActivity(intent);
                    }
                }


            } else {
                // No help video is named; DataHolder's campData likewise stays null on this path.
                if (campData != null) {
                    Intent intent;
                    if (campData.getIs_pdf_protection().equals("1")) {

                        intent = new Intent(context, PDFViewerActivity.class);

                    } else {
                        intent = new Intent(context, MainActivity.class);
                    }
                    intent.putExtra(CAMPDATA, campData);

                    context.startActivity(intent);
                }
            }

        }
    }

    /**
     * Rebuilds the whole record. Each existing entry is copied, the one whose file_name equals
     * fileName gets count + 1, and if none matched a new entry with count 1 is appended. With a
     * null jsonObject the result is a single entry, for example
     * {"record":[{"file_name":fileName,"count":1}]}. JSON and I/O errors are printed, not thrown.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject, String fileName, String filePath) {
        JsonObject jsonObjectNew = new JsonObject();
        JsonArray jsonArrayNew = new JsonArray();
        boolean isNewObjectAlreadyExist = false;

        try {
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("record");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    JsonObject jsonObjectNew1 = new JsonObject();

                    if (fileName.equals(jsonObject1.getString("file_name"))) {
                        jsonObjectNew1.addProperty("file_name", jsonObject1.getString("file_name"));
                        jsonObjectNew1.addProperty("count", (jsonObject1.getInt("count") + 1));
                        isNewObjectAlreadyExist = true;
                    } else {
                        jsonObjectNew1.addProperty("file_name", jsonObject1.getString("file_name"));
                        jsonObjectNew1.addProperty("count", jsonObject1.getInt("count"));
                    }
                    jsonArrayNew.add(jsonObjectNew1);
                }
            }

            if (!isNewObjectAlreadyExist) {
                jsonObjectNew.addProperty("file_name", fileName);
                jsonObjectNew.addProperty("count", 1);
                jsonArrayNew.add(jsonObjectNew);
            }

            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.add("record", jsonArrayNew);
            // The Gson tree is converted to org.json through its string form, and that text is
            // what gets written.
            JSONObject jsonObject2 = new JSONObject(jsonObject1.toString());
            File file = new File(filePath, "played_help_video.txt");
            // The file is replaced as a whole: deleted if present, created empty, then written
            // with the full record.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileWriter fileWriterNew = new FileWriter(file);
            try {
                fileWriterNew.append(jsonObject2.toString());
                fileWriterNew.flush();
            } finally {
                fileWriterNew.close();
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
     * Returns null when the file is missing, unreadable or not a JSON object, and callers treat
     * null as no recorded plays. Lines are joined without separators, which matches the
     * single-line text that saveRecordOfPlayingHelpVideo writes.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String filePath) {
        BufferedReader bReader = null;
        File file = new File(filePath, "played_help_video.txt");
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        JSONObject jsonObject = null;
        try {
            bReader = new BufferedReader(new FileReader(file));
            while ((line = bReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }
}
