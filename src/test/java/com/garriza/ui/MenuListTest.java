/*
 * Loads sample page 11's JSON from the stub portal files, turns it into a Tag with
 * CampaignManager.initialize, and stores that Tag in DataHolder before any menu screen is built.
 * MenuListOneActivity then lists the menu items, and tapping the first item starts
 * MenuListExerciseActivity. Tapping that screen's second row is expected to open a mailto address.
 * The exercise screen is built from the intent the menu actually started, so it gets the same
 * extras the app passed.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.rebook.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A page with a menu (sample page 11): its menu items, then an item's exercises; a tapped
 * exercise runs the page's campaign its section names.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuListTest {

    /**
     * Takes the oldest activity start that Robolectric recorded and has not yet handed out, so
     * each call sees the next start; it returns null when none are left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void menuItemShowsItsExercisesAndAnExerciseRunsItsCampaign() throws Exception {
        // A plain Activity built by Robolectric is enough as the context that
        // CampaignManager.initialize takes here.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // The relative path is resolved against the working directory, so the test must run from
        // the folder that holds stubs/.
        String json = new String(Files.readAllBytes(new File("stubs/portal/data/rebookPortal/books/7/11/11.txt").toPath()), StandardCharsets.UTF_8);
        Tag tag = CampaignManager.initialize(scanner, null, new JSONObject(json));
        DataHolder.getInstance().setTag(tag);

        MenuListOneActivity menu = Robolectric.buildActivity(MenuListOneActivity.class).setup().get();
        ListView items = menu.findViewById(R.id.lv_menu_list);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Links", items.getAdapter().getItem(0));
        // Position 0 is the "Links" item checked above. Robolectric only records the resulting
        // activity start, so the test reads that intent next and builds the exercise screen
        // itself.
        shadowOf(items).performItemClick(0);

        Intent exercisesIntent = nextStarted();
        assertEquals(MenuListExerciseActivity.class.getName(), exercisesIntent.getComponent().getClassName());
        assertEquals("Links", DataHolder.getInstance().getMenuTitles());
        MenuListExerciseActivity exercises = Robolectric.buildActivity(MenuListExerciseActivity.class, exercisesIntent).setup().get();
        ListView rows = exercises.findViewById(R.id.lv_menu_list);
        assertEquals(2, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(1);
        // Runs the main looper's pending tasks so that whatever the row click posted has started
        // its activity before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent mail = nextStarted();
        assertEquals(Uri.parse("mailto:reader@mail.example"), mail.getData());
        assertTrue(exercises.getSupportActionBar().getTitle().toString().contains("Links"));
    }
}
