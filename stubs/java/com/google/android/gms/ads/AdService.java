package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's ad server: it serves no ad. Every load request is
 * answered on the main looper with a "no fill" error.
 */
public final class AdService {

    public static final String NO_AD = "No ad to show.";

    private AdService() {
    }

    /** Hands the "no ad" error to the given callback on the main looper. */
    public static void answerNoAd(final NoAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoAd(new LoadAdError(NO_AD));
            }
        });
    }

    /** Receives the failure of a load. */
    public interface NoAdCallback {
        void onNoAd(LoadAdError error);
    }
}
