package com.garriza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import com.garriza.testing.SamplePage;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a page of the stand-in server's sample book the way CampaignManager hands it to a
 * launcher (the page folder as base, the "campaign" object of its first campaigns entry), and
 * builds the screen the launcher started.
 */
public final class LaunchedSamplePage {
    private static final String BOOK = "stubs/portal/data/rebookPortal/books/7/";

    private LaunchedSamplePage() {
    }

    public static String base(String page) {
        return new File(BOOK + page).getAbsolutePath() + File.separator;
    }

    public static JSONObject campaign(String page) throws Exception {
        String text = new String(Files.readAllBytes(new File(BOOK + page + "/" + page + ".txt").toPath()),
                StandardCharsets.UTF_8);
        return new JSONObject(text).getJSONArray("campaigns").getJSONObject(0).getJSONObject("campaign");
    }

    /**
     * The screen CampaignManager runs in: launchers are handed an activity as their context. The
     * result screen's flags that other test classes leave set are cleared first.
     */
    public static Activity caller() {
        SamplePage.clearResultScreenFlags();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds, shows and settles the activity the launcher asked the caller to start.
     */
    public static <T extends Activity> T startedActivity(Activity caller, Class<T> cls) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + cls.getName() + ", got " + intent);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

}
