package com.garriza.testing;

import android.app.Activity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The sample book's page for a campaign (stubs/portal, book 7), as CampaignManager.doAction hands
 * it to a launcher: the page folder and the "campaign" object of the tag's first entry.
 */
public class SamplePageEntry {

    private final File folder;
    private final JSONObject entry;

    public SamplePageEntry(int campaign) throws Exception {
        folder = new File("stubs/portal/data/rebookPortal/books/7/" + campaign).getAbsoluteFile();
        String tag = new String(Files.readAllBytes(new File(folder, campaign + ".txt").toPath()), StandardCharsets.UTF_8);
        entry = new JSONObject(tag).getJSONArray("campaigns").getJSONObject(0);
        // Players accept any clip of the sample, as if it lasted a second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public String base() {
        return folder.getPath() + File.separator;
    }

    public JSONObject campaign() throws Exception {
        return entry.getJSONObject("campaign");
    }

    public String listTitle() {
        return entry.optString("campaign_list_title");
    }

    public int campaignId() {
        return entry.optInt("campaign_id");
    }

    /**
     * An activity to launch from, as the scanner screen is for CampaignManager.
     */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A fresh, empty help-video folder.
     */
    public static String helpFolder() throws IOException {
        File dir = Files.createTempDirectory("help").toFile();
        return dir.getPath() + File.separator;
    }
}
