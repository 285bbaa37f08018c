/*
 * Checks WebViewActivity in its two uses: showing a url under a given title, and opening a slide
 * image from PagerItemFragment, where static flags on that fragment follow the activity's life.
 * The second test sets isBtnZoomPressed itself before building the activity. It then expects
 * creation to set isWebViewOnCreateCalled and destruction to clear both flags.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garriza.campaign110.PagerItemFragment;
import com.garriza.rebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheGivenPageUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Leaderboard").putExtra("url", "http://localhost/leaderboard");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Leaderboard", activity.getSupportActionBar().getTitle().toString());
        // Robolectric's WebView shadow reports the url the activity passed to loadUrl without
        // fetching any page.
        assertEquals("http://localhost/leaderboard", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void slideZoomKeepsTheSlideAudioUntilClosed() {
        PagerItemFragment.isBtnZoomPressed = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(PagerItemFragment.IMAGE_URI, "file:///slide.png");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertTrue(PagerItemFragment.isWebViewOnCreateCalled);

        // The full pause, stop, destroy order runs the activity's teardown callbacks as a real
        // close would.
        controller.pause().stop().destroy();
        assertFalse(PagerItemFragment.isWebViewOnCreateCalled);
        assertFalse(PagerItemFragment.isBtnZoomPressed);
    }
}
