package com.bytedance.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrovex.SPUtils;

public class UnionApplication extends Application {
    public static UnionApplication Instance;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        // NativeBridge.isShowInterstitialAd counts its three days from this first start.
        if (TextUtils.isEmpty(SPUtils.getString("key_install_time"))) {
            SPUtils.put("key_install_time", String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Runs the runnable on the main thread after delayMillis.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
