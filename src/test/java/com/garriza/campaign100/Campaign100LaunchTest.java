/*
 * Drives the sample colouring book through CampaignLauncher.runCampaign. It then takes the intent
 * the launcher asked the application to start and builds ColorActivity from that same intent, so
 * the screen is checked with exactly the extras the launcher packed.
 */
package com.garriza.campaign100;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.garriza.rebook.R;
import com.garriza.testing.SamplePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Campaign100LaunchTest {

    @Test
    public void launcherOpensTheColouringScreenOnTheFirstPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The help path is a folder under the app's cache directory, and it is passed for both
        // help arguments.
        String help = app.getCacheDir().getAbsolutePath() + "/help/";
        new CampaignLauncher().runCampaign(SamplePage.base(100), SamplePage.campaign(100), SamplePage.host(),
                "Sample book", help, help, 19, 137);
        // runCampaign does not open the screen itself; it only queues a start request, which
        // Robolectric's shadow records on the application.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ColorActivity.class.getName(), intent.getComponent().getClassName());

        ColorActivity activity = Robolectric.buildActivity(ColorActivity.class, intent).setup().get();
        assertEquals("Colour the pictures", activity.getSupportActionBar().getTitle().toString());
        // The first sample page is expected to be 40 pixels wide, so this width shows the image
        // view holds that page's picture.
        assertEquals(40, ((ImageView) activity.findViewById(R.id.ivColoringPage)).getDrawable().getIntrinsicWidth());
    }
}
