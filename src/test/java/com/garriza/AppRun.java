package com.garriza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.garriza.downloader.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as a device would: the activities it starts are created in
 * turn, and the download service it starts and binds is a real DownloadService.
 */
public class AppRun {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<DownloadService> downloadService;
    // the intents already handed to the service: Robolectric records the intent given to
    // bindService as a started service too, and the app binds with the intent it started
    private final Set<Intent> handedOn = Collections.newSetFromMap(new IdentityHashMap<>());
    private Activity current;

    public AppRun() {
        downloadService = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                downloadService.get().onBind(null));
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Starts the manifest's launcher activity.
     */
    public AppRun launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    public AppRun start(Intent intent) {
        try {
            current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Activity current() {
        return current;
    }

    /**
     * Runs the app until the condition holds or ten seconds pass.
     */
    public AppRun until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
        }
        return this;
    }

    /**
     * Runs the app until it has been quiet (nothing to run, no new screen) for the given time.
     */
    public AppRun settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
        }
        return this;
    }

    /**
     * Runs the main looper's next task, hands a started download to the service (once) and opens
     * a started screen; false when there was nothing to do.
     */
    private boolean step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean worked = false;
        if (!looper.isIdle()) {
            looper.runOneTask();
            worked = true;
        }
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null && service.getComponent() != null
                && DownloadService.class.getName().equals(service.getComponent().getClassName()) && handedOn.add(service)) {
            downloadService.get().onStartCommand(service, 0, 1);
            worked = true;
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
            worked = true;
        }
        if (!worked) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // time passes as on a device: frames are drawn and delayed work comes due
            looper.idleFor(Duration.ofMillis(10));
        }
        return worked;
    }
}
