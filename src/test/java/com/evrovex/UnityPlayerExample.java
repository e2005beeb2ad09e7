/*
 * Runs the whole app once under Robolectric and prints each bridge call with its result, followed
 * by the analytics lines logged since the previous print. Device state is prepared first, then
 * MainActivity is launched and the identity and ad-setting getters are printed. The splash is
 * hidden by advancing the main looper two seconds, then each reporting call runs in turn. Unlike
 * Host's tests it sets no Remote Config server property itself, so with none set the fetch fails
 * and the defaults apply.
 */
package com.evrovex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.FirebaseUtils;
import com.firebase.GoogleAdsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

/**
 * The start: does the part of the Unity player, which is not here. It launches the app as Android
 * does (the manifest's UnionApplication, then MainActivity), calls NativeBridge, FirebaseUtils and
 * GoogleAdsUtil as the game's scripts do, and prints each result and the events that the stand-ins
 * log. The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerExample {

    @Test
    public void play() {
        // What the device holds: its ANDROID_ID, the app's signature and the permission the user grants.
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0e7a1d4e36");
        // One signing certificate is installed so GetSign has a signature to hash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082030d308201f5a0030201020204")};
        // Without this permission GetImei returns an empty string.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // setup runs the activity through create, start and resume, so UnionApplication.onCreate
        // and MainActivity.onCreate have both run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shows which activity and Application class Robolectric used, confirming the manifest's
        // UnionApplication.
        print("launched", activity.getComponentName().getClassName() + " in " + activity.getApplication().getClass().getName());
        View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        print("splash shown", splash.isShown());

        NativeBridge bridge = NativeBridge.getInstance();
        print("GetDeviceID", bridge.GetDeviceID());
        print("GetImei", bridge.GetImei());
        print("GetAndroidID", bridge.GetAndroidID());
        // setOaid comes first, since GetOaid is empty until the game supplies a value.
        bridge.setOaid("oaid-from-the-game");
        print("GetOaid", bridge.GetOaid());
        print("GetGaid", bridge.GetGaid());
        print("GetUa", bridge.GetUa());
        print("GetSign", bridge.GetSign());
        print("GetChannel", bridge.GetChannel());
        print("GetPositionID", bridge.GetPositionID());
        // Prints false while the install time stored at launch is under three days old.
        print("isShowInterstitialAd", bridge.isShowInterstitialAd());

        bridge.hideSplashImage();
        // 2000 ms is exactly the delay hideSplashImage waits, so the splash is gone by the next
        // print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        print("splash shown 2 s after hideSplashImage", splash.isShown());

        bridge.FirebaseTRoasMessage("AppLovin", "INTER", "inter-unit", 0.02);
        print("FirebaseTRoasMessage", "done");
        bridge.facebookbReportAdEvent(2);
        print("facebookbReportAdEvent", "done");
        // Whether an Ad_Revenue line follows depends on the value Remote Config left in adRevenue.
        bridge.reportAdRevenueToGoogle(0.03);
        print("reportAdRevenueToGoogle(0.03)", "done");
        print("GetReportAdTimes", bridge.GetReportAdTimes());
        bridge.OnAdTimesReport();
        print("OnAdTimesReport", "done");
        GoogleAdsUtil.reportRevenue(0.15);
        print("GoogleAdsUtil.reportRevenue(0.15)", "done");
        FirebaseUtils.logEvent("level_up", Collections.singletonMap("level", "2"));
        print("FirebaseUtils.logEvent", "done");
        FirebaseUtils.openAppstore();
        // Prints the started Play Store intent, or null if no activity was started.
        print("FirebaseUtils.openAppstore", shadowOf(activity).getNextStartedActivity());
    }

    private static void print(String call, Object result) {
        System.out.println(call + ": " + result);
        // Only lines under the two analytics tags are echoed, and clearing afterwards ties each
        // printed event to the call printed just before it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("FirebaseAnalytics") || item.tag.equals("AppEventsLogger")) {
                System.out.println("    " + item.tag + " event: " + item.msg);
            }
        }
        ShadowLog.clear();
    }
}
