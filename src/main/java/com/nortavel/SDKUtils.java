package com.nortavel;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the scanner.
 */
public class SDKUtils {

    private SDKUtils() {
    }

    /**
     * The JSON object in a plain text file, or null when the file is missing or not a JSON object.
     */
    public static JSONObject readJsonObjectFromPath(File file) {
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
