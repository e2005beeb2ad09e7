/*
 * Builds a device id that is stored under one SPUtils key and reused, and reads the default
 * display's size in pixels. getDeviceId returns the stored value when there is one. Otherwise it
 * picks a source by SDK level and stores the result. On Android 10 and up with a matching target
 * it hashes the ANDROID_ID; on older setups it asks NativeBridge for a hashed IMEI. Both paths
 * fall back to a random UUID, so the id is never empty.
 */
package com.evrovex;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.android.UnionApplication;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUtil {
    /**
     * The key is shared by getDeviceId and getUUID, so whichever stores a value first fixes the id
     * for all later calls.
     */
    private static final String TYCOON_UUID = "sweet_resort_uuid";

    public static String getDeviceId() {
        String uuid = SPUtils.getString(TYCOON_UUID);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        } else {
            // Both the app's targetSdkVersion and the running OS must be above Android 9 to take
            // the ANDROID_ID path. For example, target 30 running on Android 8 takes the IMEI
            // branch.
            if (UnionApplication.Instance.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                uuid = getUniqueID();
            } else {
                // GetImei reads NativeBridge's static context, so NativeBridge.init must already
                // have run.
                uuid = NativeBridge.getInstance().GetImei();
                if (TextUtils.isEmpty(uuid)) {
                    uuid = getUUID();
                }
            }
            // Once this is stored, the branch choice above is skipped on later calls.
            SPUtils.put(TYCOON_UUID, uuid);
        }
        return uuid;
    }

    private static String getUniqueID() {
        String androidId = Settings.Secure.getString(UnionApplication.Instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uuid = null;
        // An empty ANDROID_ID and this one fixed value are both treated as unusable.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            // This is a name-based (MD5) UUID, so the same ANDROID_ID always yields the same id.
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        }
        // getUUID returns the stored id, or a new random UUID that it also stores.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUUID();
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }


    private static String getUUID() {
        String uuid = SPUtils.getString(TYCOON_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                SPUtils.put(TYCOON_UUID, uuid);
            }
        }
        return uuid;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) UnionApplication.Instance.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenResolution = new Point();
        // getRealSize includes system bars, while getSize may exclude them, so below KitKat the
        // result can be smaller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(screenResolution);
        } else {
            display.getSize(screenResolution);
        }
        return screenResolution.y;
    }

    /**
     * Same lookup as getScreenHeight, but returns the horizontal size.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) UnionApplication.Instance.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenResolution = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(screenResolution);
        } else {
            display.getSize(screenResolution);
        }
        return screenResolution.x;
    }

}
