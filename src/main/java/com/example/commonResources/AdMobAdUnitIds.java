package com.example.commonResources;

import android.content.Context;

import com.garriza.rebook.R;

/**
 * Picks the AdMob ad unit id for a campaign screen: the string resource
 * google_admob_addunit_android_campaign<campaignNo>_<banner|interstitial> when the app has one,
 * else the campaigns' common unit of that format.
 */
public class AdMobAdUnitIds {

    public static final int BANNER = 1;
    public static final int INTERSTITIAL = 2;

    private static AdMobAdUnitIds instance;

    private String addUnitId = "";

    private AdMobAdUnitIds() {
    }

    public static synchronized AdMobAdUnitIds getInstance() {
        if (instance == null) {
            instance = new AdMobAdUnitIds();
        }
        return instance;
    }

    /**
     * Must run before getAddUnitId. adFormat is 1 for a banner, 2 for an interstitial.
     */
    public void setAdUnitInformation(Context context, int publisherId, int adFormat, int campaignNo) {
        String format = adFormat == INTERSTITIAL ? "interstitial" : "banner";
        int resId = context.getResources().getIdentifier("google_admob_addunit_android_campaign" + campaignNo + "_" + format,
                "string", context.getPackageName());
        if (resId == 0) {
            resId = adFormat == INTERSTITIAL ? R.string.google_admob_addunit_android_campaignscreen_interstitial
                    : R.string.google_admob_addunit_android_campaignscreen_banner;
        }
        addUnitId = context.getString(resId);
    }

    public String getAddUnitId() {
        return addUnitId;
    }
}
