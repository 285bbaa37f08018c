package com.garriza.manager;

/**
 * The content server's base address, the one place the app reads it from: web services,
 * downloads, thumbnails and the leaderboard page are all paths under it. It points at this
 * machine (the stand-in server in stubs/portal) and can be changed at run time.
 */
public class ServerSettings {

    public static final int DEFAULT_PORT = 8137;

    private static volatile String baseUrl = "http://127.0.0.1:" + DEFAULT_PORT + "/";

    /**
     * The base address, ending with a slash, e.g. "http://127.0.0.1:8137/".
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }
}
