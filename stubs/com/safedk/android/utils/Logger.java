package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's logger, part of an ad SDK that is not served here: it logs.
 */
public class Logger {

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
