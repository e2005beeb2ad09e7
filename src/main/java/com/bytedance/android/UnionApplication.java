package com.bytedance.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class UnionApplication extends Application {
    public static UnionApplication Instacne;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        Instacne = this;
    }

    /**
     * Runs the runnable on the main thread after delayMillis.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
