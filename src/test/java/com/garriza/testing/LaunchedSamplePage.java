package com.garriza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/**
 * The activity a launcher is handed (its pages come from SamplePage), and the screen the launcher
 * started from it.
 */
public final class LaunchedSamplePage {
    private LaunchedSamplePage() {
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
