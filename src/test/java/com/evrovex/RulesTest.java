/*
 * Checks the edge cases behind the jobs. It covers GoogleAdsUtil's daily reset, threshold
 * crossings and carried cumulative total, and Remote Config rejecting a decreasing threshold list,
 * dropping an incomplete one and keeping the defaults offline. It also covers DeviceUtil's stored,
 * derived or random device id, NativeBridge's empty IMEI without permission, its digest and the
 * three-day interstitial gate, and FirebaseUtils with null or empty maps and with no store app.
 */
package com.evrovex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.provider.Settings;

import com.firebase.FirebaseUtils;
import com.firebase.GoogleAdsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules and error paths that the jobs rest on.
 */
public class RulesTest extends Host {
    /**
     * Matches any UUID version, since random ids can be checked only by form.
     */
    private static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";

    @Test
    public void googleAdsUtilResetsEachDaySendsEachThresholdCrossedAndCarriesTheCumulativeTotal() throws Exception {
        start(SERVER);
        // Yesterday's totals: 0.01 more would cross 0.1, and reach Ad_Revenue 0.05.
        SPUtils.put("key_revenue_day", "2000-01-01");
        SPUtils.put("key_threshold_revenue", "0.09");
        SPUtils.put("key_cumulative_revenue", "0.04");
        // The stored day is not today, so both totals restart from 0.01: no threshold event and no
        // Ad_Revenue event.
        GoogleAdsUtil.reportRevenue(0.01);
        assertEquals(Collections.singletonList("Ad_Impression_Revenue Bundle[{value=0.01, currency=USD}]"), events());
        // The cumulative total now holds only today's 0.01.
        assertEquals(0.01, SPUtils.getDouble("key_cumulative_revenue"), 1e-9);

        // 0.01 + 0.34 crosses 0.1, 0.2 and 0.3; the cumulative total reaches 0.05 and starts again.
        ShadowLog.clear();
        GoogleAdsUtil.reportRevenue(0.34);
        // Thresholds go out in ascending order, each at its own value, not the total; the
        // Ad_Revenue value is the double sum 0.01 + 0.34 with its rounding error.
        assertEquals(Arrays.asList("Ad_Impression_Revenue Bundle[{value=0.34, currency=USD}]",
                "AdLTV_OneDay_Top50Percent Bundle[{value=0.1, currency=USD}]",
                "AdLTV_OneDay_Top40Percent Bundle[{value=0.2, currency=USD}]",
                "AdLTV_OneDay_Top30Percent Bundle[{value=0.3, currency=USD}]",
                "Ad_Revenue Bundle[{value=0.35000000000000003, currency=USD}]"), events());
        assertEquals(0, SPUtils.getDouble("key_cumulative_revenue"), 0);

        // Below Ad_Revenue the total carries over; without thresholds no threshold event is sent.
        ShadowLog.clear();
        GoogleAdsUtil.mAdsLTVThreshold = null;
        // 0.03 alone stays under 0.05 and is stored; the second 0.03 brings the total to 0.06 and
        // sends it.
        GoogleAdsUtil.reportRevenue(0.03);
        GoogleAdsUtil.reportRevenue(0.03);
        assertEquals(Arrays.asList("Ad_Impression_Revenue Bundle[{value=0.03, currency=USD}]",
                "Ad_Impression_Revenue Bundle[{value=0.03, currency=USD}]",
                "Ad_Revenue Bundle[{value=0.06, currency=USD}]"), events());
    }

    @Test
    public void remoteConfigTakesOnlyIncreasingThresholdsAndAFailedFetchKeepsTheDefaults() throws Exception {
        start(SERVER);
        double[] thresholds = {0.1, 0.2, 0.3, 0.4, 0.5};
        // SERVER's five increasing values become the thresholds in Top50 to Top10 order.
        assertArrayEquals(thresholds, GoogleAdsUtil.mAdsLTVThreshold, 0);
        // Top50 at 0.6 exceeds Top40's 0.2, so the list is rejected and the previous thresholds
        // stay.
        start("AdLTV_OneDay_Top50Percent=0.6", "AdLTV_OneDay_Top40Percent=0.2", "AdLTV_OneDay_Top30Percent=0.3",
                "AdLTV_OneDay_Top20Percent=0.4", "AdLTV_OneDay_Top10Percent=0.5");
        assertArrayEquals(thresholds, GoogleAdsUtil.mAdsLTVThreshold, 0);
        // Without Top10 the list is incomplete, and the thresholds become null instead of keeping
        // the old ones.
        start("Ad_Count=7", "Ad_Revenue=0.3", "AdLTV_OneDay_Top50Percent=0.1", "AdLTV_OneDay_Top40Percent=0.2",
                "AdLTV_OneDay_Top30Percent=0.3", "AdLTV_OneDay_Top20Percent=0.4");
        assertNull(GoogleAdsUtil.mAdsLTVThreshold);

        // newProcess restores the static defaults, and the offline start's failed fetch leaves
        // Ad_Count at 0 and adRevenue at 0.01.
        newProcess();
        start();
        assertEquals(0, FirebaseUtils.getAdTimesCondition());
        assertEquals(0.01, FirebaseUtils.adRevenue, 0);
    }

    @Test
    public void deviceIdIsNamedAfterAndroidIdElseRandomAndThenKept() throws Exception {
        start(SERVER);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f2b9c0e7a1d4e36");
        // After the stored id is cleared it is worked out again and matches, so with this
        // ANDROID_ID the id is determined by it.
        String id = DeviceUtil.getDeviceId();
        SPUtils.put("sweet_resort_uuid", "");
        assertEquals(id, DeviceUtil.getDeviceId());
        // An empty ANDROID_ID and this one value both give a random UUID, a new one each time the
        // stored id is cleared.
        for (String androidId : new String[]{"", "9774d56d682e549c"}) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, androidId);
            SPUtils.put("sweet_resort_uuid", "");
            String first = DeviceUtil.getDeviceId();
            SPUtils.put("sweet_resort_uuid", "");
            assertTrue(first.matches(UUID));
            assertNotEquals(first, DeviceUtil.getDeviceId());
        }
        // A stored id is returned as it is, whatever ANDROID_ID holds.
        SPUtils.put("sweet_resort_uuid", "stored-id");
        assertEquals("stored-id", DeviceUtil.getDeviceId());
    }

    @Test
    public void nativeBridgeGuardsImeiDigestAndTheFirstThreeDays() throws Exception {
        start(SERVER);
        NativeBridge bridge = NativeBridge.getInstance();
        // Without READ_PHONE_STATE granted, GetImei returns an empty string.
        assertEquals("", bridge.GetImei());
        // digest gives 32 lowercase hex digits, and null gives an empty string instead of
        // throwing.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NativeBridge.digest("abc"));
        assertEquals("", NativeBridge.digest(null));
        // At 71 hours the three days are not reached, so all 100 calls must be false.
        SPUtils.put("key_install_time", String.valueOf(System.currentTimeMillis() - 71 * 3600_000L));
        for (int i = 0; i < 100; i++) {
            assertFalse(bridge.isShowInterstitialAd());
        }
    }

    @Test
    public void firebaseUtilsLogsEventsWithoutParametersAndToastsWithoutThePlayStore() throws Exception {
        start(SERVER);
        // A null map and an empty map both log an empty Bundle.
        FirebaseUtils.logEvent("no_map", null);
        FirebaseUtils.logEvent("empty_map", Collections.emptyMap());
        assertEquals(Arrays.asList("no_map Bundle[{}]", "empty_map Bundle[{}]"), events());

        // checkActivities makes startActivity throw when no activity matches the intent, so
        // openAppstore falls back to a "jump fail" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FirebaseUtils.openAppstore();
        assertEquals("jump fail", ShadowToast.getTextOfLatestToast());
    }
}
