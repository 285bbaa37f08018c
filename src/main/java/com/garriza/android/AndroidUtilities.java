package com.garriza.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AndroidUtilities {

    /**
     * The app's label, the name that each app build's database history and server calls go by.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }
}
