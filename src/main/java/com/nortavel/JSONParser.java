package com.nortavel;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;

import java.util.ArrayList;

/**
 * Reads a book's image database (trackablesnew.txt, written by ImageDatabaseCreationAsyncTask):
 * {"image_database":[{"trackable_name", "parent_trackable_name", "rows", "cols", "type",
 * "descriptor": base64 of the descriptor Mat's bytes}]}.
 */
public class JSONParser {

    public static final String KEY_IMAGE_DATABASE = "image_database";
    public static final String KEY_TRACKABLE_NAME = "trackable_name";
    public static final String KEY_PARENT_TRACKABLE_NAME = "parent_trackable_name";
    public static final String KEY_ROWS = "rows";
    public static final String KEY_COLS = "cols";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DESCRIPTOR = "descriptor";

    private JSONParser() {
    }

    /**
     * The images of the database with their descriptor Mats; null when there is no JSON. bookId
     * names the book the database belongs to.
     */
    public static ArrayList<ImageDatabase> parseJSON(JSONObject trackablesJson, long bookId) throws JSONException {
        if (trackablesJson == null) {
            return null;
        }
        ArrayList<ImageDatabase> imageDatabases = new ArrayList<>();
        JSONArray images = trackablesJson.getJSONArray(KEY_IMAGE_DATABASE);
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.getJSONObject(i);
            Mat descriptor = new Mat(image.getInt(KEY_ROWS), image.getInt(KEY_COLS), image.getInt(KEY_TYPE));
            descriptor.put(0, 0, Base64.decode(image.getString(KEY_DESCRIPTOR), Base64.NO_WRAP));
            ImageDatabase imageDatabase = new ImageDatabase();
            imageDatabase.setTrackableName(image.getString(KEY_TRACKABLE_NAME));
            imageDatabase.setParentTrackableName(image.getString(KEY_PARENT_TRACKABLE_NAME));
            imageDatabase.setDescriptor(descriptor);
            imageDatabases.add(imageDatabase);
        }
        return imageDatabases;
    }
}
