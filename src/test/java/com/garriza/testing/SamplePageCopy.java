package com.garriza.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The sample book's pages (stubs/portal/data/rebookPortal/books/7/NNN), copied to a scratch folder
 * so that recordings and renamed files stay out of the source tree.
 */
public final class SamplePageCopy {
    private static final String BOOK = "stubs/portal/data/rebookPortal/books/7/";

    private SamplePageCopy() {
    }

    /** Copies page NNN into dir and returns dir's path ending in a separator, as base. */
    public static String copyTo(String trackableName, File dir) throws IOException {
        copy(new File(BOOK + trackableName), dir);
        return dir.getAbsolutePath() + File.separator;
    }

    private static void copy(File from, File to) throws IOException {
        for (File f : from.listFiles()) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdir();
                copy(f, target);
            } else {
                Files.copy(f.toPath(), target.toPath());
            }
        }
    }

    /** The "campaign" object of the page's first campaigns[] entry, as CampaignManager passes it. */
    public static JSONObject campaign(String trackableName) throws Exception {
        String text = new String(Files.readAllBytes(new File(BOOK + trackableName + "/" + trackableName + ".txt").toPath()),
                StandardCharsets.UTF_8);
        return new JSONObject(text).getJSONArray("campaigns").getJSONObject(0).getJSONObject("campaign");
    }

    /** Every TextView text under view, joined with newlines. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
