package com.garriza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a sample page of book 7 as CampaignManager.doAction hands it to a launcher: the page
 * folder as base, and the "campaign" object of the tag's first campaigns entry.
 */
public final class SamplePage {

    private SamplePage() {
    }

    public static String base(int page) {
        return new File("stubs/portal/data/rebookPortal/books/7/" + page).getAbsolutePath() + File.separator;
    }

    public static JSONObject campaign(int page) throws Exception {
        String text = new String(Files.readAllBytes(new File(base(page) + page + ".txt").toPath()), StandardCharsets.UTF_8);
        return new JSONObject(text).getJSONArray("campaigns").getJSONObject(0).getJSONObject("campaign");
    }

    /**
     * A help folder without any help video.
     */
    public static String helpDir() throws Exception {
        return Files.createTempDirectory("help").toFile().getAbsolutePath() + File.separator;
    }

    /**
     * Clears what the result screen leaves for the campaign screens (an earlier test's result
     * screen may have set it).
     */
    public static void clearResultScreenFlags() {
        com.garriza.result.DataHolderResult result = com.garriza.result.DataHolderResult.getInstance();
        result.setListItemPressed(false);
        result.setTakeReTest(false);
        result.setChangeToLearnMode(false);
        result.setComeFromBackPressResultActivity(0);
    }

    /**
     * The screen that runs the campaign (CampaignManager hands its activity to the launcher).
     */
    public static android.content.Context host() {
        return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Binds the list's rows again at once, as the next layout pass would.
     */
    public static void relayout(RecyclerView recyclerView) {
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    /**
     * Presses the positive button of the dialog shown last (the test difficulty dialog's Done,
     * the time-up dialog's Show Result).
     */
    public static void pressPositiveButtonOfLatestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void clickActionBarButton(androidx.appcompat.app.AppCompatActivity activity, int id) {
        activity.getSupportActionBar().getCustomView().findViewById(id).performClick();
    }
}
