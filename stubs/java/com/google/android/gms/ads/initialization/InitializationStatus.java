package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus (no member is read).
 */
public interface InitializationStatus {
}
