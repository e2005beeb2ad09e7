package com.evrovex;

import android.os.Bundle;

import com.bytedance.android.UnionApplication;
import com.facebook.appevents.AppEventsLogger;

public class FacebookEventUtil {

    /**
     * Sends Facebook's ad impression event, carrying the ad's type.
     */
    public static void logEvent(int adType) {
        Bundle params = new Bundle();
        params.putInt("ad_type", adType);
        AppEventsLogger.newLogger(UnionApplication.Instance).logEvent("AdImpression", params);
    }
}
