package com.example.commonResources;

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
 * The campaigns' videos on disk. A downloaded video may still lie under md5(name) + ".pdf" in its
 * folder, and the help folder's played_help_video.txt ({"record":[{"file_name":…,"count":n}]}) counts
 * how often each video has played by itself: at most three times.
 */
public class HelpVideoRecord {

    private static final String RECORD_FILE = "played_help_video.txt";
    private static final int MAX_AUTO_PLAYS = 3;

    /**
     * The video folder + fileName (folder ends with a separator), renamed back first
     * when it is still kept as md5(fileName) + ".pdf".
     */
    public static File restoreVideo(String folder, String fileName) {
        File file = new File(folder + fileName);
        if (!file.exists() && fileName.contains(".mp4")) {
            File stored = new File(folder + CommonAndroidUtilities.md5(fileName) + ".pdf");
            if (stored.exists()) {
                stored.renameTo(file);
            }
        }
        return file;
    }

    /**
     * Whether the video has played by itself fewer than three times.
     */
    public static boolean canAutoPlay(String helpBaseUri, String fileName) {
        JSONObject record = read(helpBaseUri);
        if (record == null) {
            return true;
        }
        try {
            JSONArray entries = record.getJSONArray("record");
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (entry.getString("file_name").equals(fileName)) {
                    return entry.getInt("count") < MAX_AUTO_PLAYS;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Rewrites the record with the video's count raised by one (a new entry starts at 1).
     */
    public static void countPlay(String helpBaseUri, String fileName) {
        JSONObject record = read(helpBaseUri);
        JsonArray entries = new JsonArray();
        boolean found = false;
        try {
            if (record != null) {
                JSONArray recorded = record.getJSONArray("record");
                for (int i = 0; i < recorded.length(); i++) {
                    JSONObject entry = recorded.getJSONObject(i);
                    int count = entry.getInt("count");
                    if (fileName.equals(entry.getString("file_name"))) {
                        found = true;
                        count++;
                    }
                    JsonObject obj = new JsonObject();
                    obj.addProperty("file_name", entry.getString("file_name"));
                    obj.addProperty("count", count);
                    entries.add(obj);
                }
            }
            if (!found) {
                JsonObject obj = new JsonObject();
                obj.addProperty("file_name", fileName);
                obj.addProperty("count", 1);
                entries.add(obj);
            }
            JsonObject newRecord = new JsonObject();
            newRecord.add("record", entries);
            try (FileWriter writer = new FileWriter(new File(helpBaseUri, RECORD_FILE))) {
                writer.write(newRecord.toString());
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parsed record of the help folder, or null when it is missing or unreadable.
     */
    private static JSONObject read(String helpBaseUri) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(helpBaseUri, RECORD_FILE)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            return new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
