/*
 * Keeps a static Activity and Firebase Analytics handle set by init, which also starts a Remote
 * Config fetch whose result updates the ad-count condition, the revenue batch size and the LTV
 * thresholds that GoogleAdsUtil reads. The event loggers, OnAdTimesReport and openAppstore read
 * these static fields, so init must run before any of them, or they meet null references. Until a
 * fetch succeeds, adTimes stays 0, adRevenue stays 0.01 and the thresholds keep whatever value
 * they had. Store navigation goes through goToMarket and the static startActivity helper.
 */
package com.firebase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evrovex.LogUtil;
import com.safedk.android.utils.Logger;
import com.unity3d.player.R;

import java.util.Map;

/**
 * Firebase上报数据
 */
public class FirebaseUtils {
    private static final String TAG = "FirebaseUtils";
    private static FirebaseAnalytics firebaseAnalytics;
    private static Activity activity;


    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    /**
     * The Activity is stored first because the analytics lookup and the completion listener both
     * depend on it. The Remote Config fetch is started before the analytics field is assigned, but
     * its callback only touches Remote Config values.
     */
    public static void init(Activity mainActivity) {
        activity = mainActivity;
        activity.getString(R.string.app_name);
        initFIRRemoteConfig(mainActivity);
        //firebase统计
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }


    /**
     * Looks up the analytics instance again from the stored Activity instead of using the static
     * field, so it still needs init to have run. The platform is fixed to appLovin and the revenue
     * is always tagged as USD.
     */
    public static void onAdRevenuePaid(String adSource, String adFormat, String adUnitName, double adRevenue) {
        Log.d(TAG, "tROAd report");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
        params.putString(FirebaseAnalytics.Param.AD_SOURCE, adSource);
        params.putString(FirebaseAnalytics.Param.AD_FORMAT, adFormat);
        params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adUnitName);
        params.putDouble(FirebaseAnalytics.Param.VALUE, adRevenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        firebaseAnalytics.logEvent("ad_impression", params);
    }





    /**
     * -----------------------------------------------------------------------------
     * firebase数据云端获取，在用户无网时使用默认数据，在用户有网时从服务器获取并更改
     */

    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Stays 0 until a successful fetch, and Remote Config also returns 0 for a key that has no
     * value.
     */
    private static long adTimes; //廣告曝光數達到
    private static long sPurchaseIndex;
    public static double adRevenue = 0.01; //广告LTV达到
    /**
     * 2 * 60 gives 120; nothing in this class changes it or inter_open, so the getters return
     * these initial values.
     */
    private static long inter_cd_time = 2 * 60;//插屏间隔时间
    private static long inter_open = 1;//首次开启触发条件

    public static long getInter_cd_time() {
        return inter_cd_time;
    }

    public static long getInter_open() {
        return inter_open;
    }

    private static void initFIRRemoteConfig(Activity mainActivity) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Within an hour of the last fetch, fetchAndActivate serves cached values instead of
        // contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().
                setMinimumFetchIntervalInSeconds(60*60).
                build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The listener is bound to the Activity, so the Tasks API removes it when that Activity
        // stops.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mainActivity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                Log.e(TAG, "onComplete: " + task.isSuccessful() + task.getException());
                // On failure nothing is copied, so adTimes, adRevenue and the thresholds keep
                // their previous values.
                if (task.isSuccessful()) {
                    adTimes = mFirebaseRemoteConfig.getLong(GoogleAdsUtil.AD_COUNT);
                    LogUtil.e("GetOnlineAdTimes = " + adTimes);

                    adRevenue = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.AD_REVENUE);
                    LogUtil.e("GetOnlineAdRevenue = " + adRevenue);
                    // Runs after adRevenue is set, so all three remote values come from the same
                    // activated config.
                    getGoogleAdsThreshold();
                }
            }
        });
    }
    /**
     * 获取广告次数条件
     */
    public static long getAdTimesCondition() {
        LogUtil.e("adTimes = " + adTimes);
        return adTimes;
    }

    /**
     * 达到广告上报次数
     */
    public static void OnAdTimesReport() {
        Bundle bundle = new Bundle();
        getFirebaseAnalytics().logEvent(GoogleAdsUtil.AD_COUNT, bundle);
        LogUtil.e("reportAdTimesEvent=" + bundle);
    }

    /**
     * 获取google广告阈值
     */
    private static void getGoogleAdsThreshold() {
        // A missing key reads as 0 and fails the positive check below, which sets the thresholds
        // to null and turns off threshold reporting.
        double top50 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP50PERCENT);
        double top40 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP40PERCENT);
        double top30 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP30PERCENT);
        double top20 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP20PERCENT);
        double top10 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP10PERCENT);

        LogUtil.e("getGoogleAdsThreshold: top50=" + top50 + ",top40=" + top40 + ",top30=" + top30 + ",top20=" + top20 + ",top10=" + top10);
        // With 0.1, 0.2, 0.3, 0.4 and 0.5 a new array is stored. With 0.1, 0.3, 0.2, 0.4 and 0.5
        // every value is positive but not strictly increasing, so the old array stays.
        if (top50 > 0 && top40 > 0 && top30 > 0 && top20 > 0 && top10 > 0) {
            // 阈值不是递增时保留原有阈值
            if ((top50 < top40) && (top40 < top30) && (top30 < top20) && (top20 < top10)) {
                // When the fetched values equal the current array, it returns early and the array
                // is not replaced.
                if (GoogleAdsUtil.mAdsLTVThreshold != null && GoogleAdsUtil.mAdsLTVThreshold.length == 5 && GoogleAdsUtil.mAdsLTVThreshold[0] == top50
                        && GoogleAdsUtil.mAdsLTVThreshold[1] == top40 && GoogleAdsUtil.mAdsLTVThreshold[2] == top30 && GoogleAdsUtil.mAdsLTVThreshold[3] == top20
                        && GoogleAdsUtil.mAdsLTVThreshold[4] == top10) {
                    return;
                } else {
                    GoogleAdsUtil.mAdsLTVThreshold = new double[]{top50, top40, top30, top20, top10};
                }
            }
        } else {
            GoogleAdsUtil.mAdsLTVThreshold = null;
        }

    }

    public static long getPurchaseIndex() {
        return sPurchaseIndex;
    }

    /**
     * A null or empty map logs the event with an empty bundle. Every value is sent as a string.
     */
    public static void logEvent(String eventName, Map<String, String> map) {
        Log.e(TAG, "logEvent: " + eventName);
        Bundle pBundle = new Bundle();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                pBundle.putString(entry.getKey(), entry.getValue());
                Log.e(TAG, entry.getKey() + "====" + entry.getValue());
            }
        }
        firebaseAnalytics.logEvent(eventName, pBundle);
    }

    public static void logEvent(String eventName) {
        Log.e(TAG, "logEvent: " + eventName);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void openAppstore() {
        goToMarket(activity, activity.getPackageName());
    }

    /**
     * 跳转到Google商店
     */
    public static void goToMarket(Context context, String packageName) {
        try {
            // Setting the package limits the view intent to the Play Store app. Without that app
            // no activity matches, and the catch shows a short toast.
            Uri uri=Uri.parse("market://details?id=" + packageName);
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.DONUT) {
                intent.setPackage("com.android.vending");
            }
            startActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context,"jump fail",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Google 用户属性上报
     */
    public static void setUserProperties(String key1, String value1) {
        Log.e(TAG, "setUserProperties: " +key1+"===="+value1 );
    }

    public static String getChannel() {
        return "GP";
    }

    /**
     * A null intent returns without starting anything.
     */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }

}
