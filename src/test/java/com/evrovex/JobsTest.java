/*
 * Drives the app end to end under Robolectric. Each test launches MainActivity through Host.start
 * with the SERVER Remote Config values, then calls NativeBridge, FirebaseUtils, GoogleAdsUtil or
 * DeviceUtil. It checks the results, stored preferences, the splash's visibility, started intents
 * or the analytics lines that Host.events collects. Host clears the app's process-wide statics
 * before each test, so one test's state does not leak into the next.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.FirebaseUtils;
import com.firebase.GoogleAdsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebSettings;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One test a job, each through the app as the game's scripts call it.
 */
public class JobsTest extends Host {

    /**
     * setContentView puts the startup layout as the only child of the content frame, so child 0 is
     * the splash; isShown turns false once it is GONE.
     */
    private static View splash(MainActivity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void appStartShowsSplashStoresInstallTimeAndFetchesRemoteConfig() throws Exception {
        MainActivity activity = start(SERVER);
        assertTrue(splash(activity).isShown());
        // onCreate stores the install time on first start, so it must lie within the last minute
        // and not in the future.
        long installTime = SPUtils.getLong("key_install_time");
        assertTrue(installTime > System.currentTimeMillis() - 60_000 && installTime <= System.currentTimeMillis());
        // By the time start returns, SERVER's Ad_Count=5 and Ad_Revenue=0.05 have replaced the
        // offline defaults of 0 and 0.01.
        assertEquals(5, FirebaseUtils.getAdTimesCondition());
        assertEquals(0.05, FirebaseUtils.adRevenue, 0);
    }

    @Test
    public void hideSplashImageHidesTheSplashAfterTwoSeconds() throws Exception {
        MainActivity activity = start(SERVER);
        NativeBridge.getInstance().hideSplashImage();
        // idleFor advances the main looper's clock: at 1999 ms the delayed hide has not run, and
        // one more millisecond reaches the 2000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(splash(activity).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(splash(activity).isShown());
    }

    @Test
    public void idsComeFromTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every id source is prepared before launch: ANDROID_ID, the phone-state permission, one
        // signing certificate and the WebView user agent.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0e7a1d4e36");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082030d308201f5a0030201020204")};
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15)");
        MainActivity activity = start(SERVER);
        // GetImei returns 32 hex digits, not this raw 15-digit id.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        NativeBridge bridge = NativeBridge.getInstance();

        // A fixed UUID tied to the ANDROID_ID set above, the same on every run.
        assertEquals("58bff889-ac0b-323f-827d-635cb991234f", bridge.GetDeviceID());
        assertEquals("af2d48f2495881aed1737bb21017f9b6", bridge.GetImei());
        assertEquals("5f2b9c0e7a1d4e36", bridge.GetAndroidID());
        // GetOaid is empty until the game passes a value in through setOaid.
        assertEquals("", bridge.GetOaid());
        bridge.setOaid("oaid-1");
        assertEquals("oaid-1", bridge.GetOaid());
        // The advertising id is random for each process, so only its version-4 UUID form is
        // checked.
        assertTrue(bridge.GetGaid().matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals("Mozilla/5.0 (Linux; Android 15)", bridge.GetUa());
        // MD5 of the certificate's SHA1 fingerprint, 13:04:AA:...:2B:34.
        assertEquals("c534dbe80cba22263105c2c6c32d6966", bridge.GetSign());
        // An app that targets Android P takes its first device id from the phone's.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.P;
        // Emptying the stored id forces a fresh choice; the expected value is now GetImei's, not
        // the ANDROID_ID-based UUID above.
        SPUtils.put("sweet_resort_uuid", "");
        assertEquals("af2d48f2495881aed1737bb21017f9b6", bridge.GetDeviceID());
    }

    @Test
    public void adSettingsShowInterstitialsHalfTheTimeAfterThreeDays() throws Exception {
        start(SERVER);
        NativeBridge bridge = NativeBridge.getInstance();
        // Channel and position id are fixed strings, checked as they are.
        assertEquals("GP", bridge.GetChannel());
        assertEquals("9cba4480aecfcc0c", bridge.GetPositionID());
        // Exactly 72 hours back reaches the three-day mark, while RulesTest's 71 hours never shows
        // an interstitial.
        SPUtils.put("key_install_time", String.valueOf(System.currentTimeMillis() - 72 * 3600_000L));
        // Both true and false must appear in 100 calls; if each call is an even toss, all 100
        // agreeing has a chance of 2^-99.
        Set<Boolean> shown = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            shown.add(bridge.isShowInterstitialAd());
        }
        assertEquals(2, shown.size());
    }

    @Test
    public void adRevenueToGoogleSendsTheTotalOnceItReachesRemoteConfigsAdRevenue() throws Exception {
        start(SERVER);
        // With Ad_Revenue at 0.05, a single 0.06 already reaches it, so exactly one Ad_Revenue
        // event carries 0.06 USD.
        NativeBridge.getInstance().reportAdRevenueToGoogle(0.06);
        assertEquals(Collections.singletonList("Ad_Revenue Bundle[{value=0.06, currency=USD}]"), events());
    }

    @Test
    public void reportRevenueSendsImpressionThresholdAndCumulativeEvents() throws Exception {
        start(SERVER);
        // 0.15 yields the impression event, crosses only the first threshold 0.1 (the next is
        // 0.2), and, being at least 0.05, also sends the cumulative total.
        GoogleAdsUtil.reportRevenue(0.15);
        assertEquals(Arrays.asList(
                "Ad_Impression_Revenue Bundle[{value=0.15, currency=USD}]",
                "AdLTV_OneDay_Top50Percent Bundle[{value=0.1, currency=USD}]",
                "Ad_Revenue Bundle[{value=0.15, currency=USD}]"), events());
    }

    @Test
    public void adCountComesFromRemoteConfigAndIsReported() throws Exception {
        start(SERVER);
        // GetReportAdTimes returns Remote Config's Ad_Count; OnAdTimesReport logs an Ad_Count
        // event with no parameters.
        assertEquals(5, NativeBridge.getInstance().GetReportAdTimes());
        NativeBridge.getInstance().OnAdTimesReport();
        assertEquals(Collections.singletonList("Ad_Count Bundle[{}]"), events());
    }

    @Test
    public void tRoasMessageLogsAnAdImpression() throws Exception {
        start(SERVER);
        // Source, format and unit name come through as ad_source, ad_format and ad_unit_name, with
        // the value in USD and ad_platform set to appLovin.
        NativeBridge.getInstance().FirebaseTRoasMessage("AppLovin", "INTER", "inter-unit", 0.02);
        assertEquals(Collections.singletonList("ad_impression Bundle[{ad_unit_name=inter-unit, value=0.02, ad_format=INTER,"
                + " currency=USD, ad_source=AppLovin, ad_platform=appLovin}]"), events());
    }

    @Test
    public void facebookAdEventCarriesTheAdType() throws Exception {
        start(SERVER);
        // The ad type reaches the AdImpression event unchanged as the integer parameter ad_type.
        NativeBridge.getInstance().facebookbReportAdEvent(2);
        assertEquals(Collections.singletonList("AdImpression Bundle[{ad_type=2}]"), events());
    }

    @Test
    public void customEventsAreLoggedWithTheirParameters() throws Exception {
        start(SERVER);
        // Without a map the Bundle is empty; each map entry becomes a string parameter.
        FirebaseUtils.logEvent("level_up");
        FirebaseUtils.logEvent("level_up", Collections.singletonMap("level", "2"));
        assertEquals(Arrays.asList("level_up Bundle[{}]", "level_up Bundle[{level=2}]"), events());
    }

    @Test
    public void openAppstoreOpensThePlayStorePage() throws Exception {
        MainActivity activity = start(SERVER);
        // The intent targets the Play Store app's package with a market link to this app's
        // listing.
        FirebaseUtils.openAppstore();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.zenbevia.hotel.gp", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizeIsTheDisplaysInPixels() throws Exception {
        start(SERVER);
        // 360x640 dp at xhdpi, 2 pixels per dp, gives 720x1280, so both sizes are in pixels, not
        // dp.
        assertEquals(720, DeviceUtil.getScreenWidth());
        assertEquals(1280, DeviceUtil.getScreenHeight());
    }
}
