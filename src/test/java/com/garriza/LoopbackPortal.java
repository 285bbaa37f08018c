package com.garriza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garriza.manager.ServerSettings;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * The stand-in content server on a free loopback port, with the app's server setting pointing
 * at it; and a wait that runs the main looper while a background request completes.
 */
public class LoopbackPortal {

    public static PortalServer start() throws IOException {
        PortalServer portal = new PortalServer(new File("stubs/portal/data"));
        portal.start(0);
        ServerSettings.setBaseUrl(portal.getBaseUrl());
        return portal;
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
