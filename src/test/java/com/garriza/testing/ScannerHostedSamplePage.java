package com.garriza.testing;

import android.app.Activity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a page of the stand-in server's sample book the way CampaignManager hands it to a
 * launcher: the page folder as base and the "campaign" object of its first campaigns entry, from
 * an activity like the scanner's.
 */
public final class ScannerHostedSamplePage {
    private static final String BOOK = "stubs/portal/data/rebookPortal/books/7/";

    private ScannerHostedSamplePage() {
    }

    public static String base(String page) {
        return new File(BOOK + page).getAbsolutePath() + File.separator;
    }

    public static JSONObject campaign(String page) throws Exception {
        String text = new String(Files.readAllBytes(new File(BOOK + page + "/" + page + ".txt").toPath()),
                StandardCharsets.UTF_8);
        return new JSONObject(text).getJSONArray("campaigns").getJSONObject(0).getJSONObject("campaign");
    }

    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
