package com.garriza.downloader;

/**
 * The states a book or page download goes through, as the screens show them.
 */
public class DownloadHelper {

    public enum DownloadStatus {
        DEFAULT, DOWNLOADING, DOWNLOADED, CANCELLED
    }
}
