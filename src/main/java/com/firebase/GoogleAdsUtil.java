/*
 * Reports each ad's revenue to Firebase Analytics in three ways: as a raw event, as a one-time
 * event when the day's running total first reaches each LTV threshold, and as a batched event when
 * the unreported sum reaches FirebaseUtils.adRevenue. Both running totals are kept through SPUtils
 * and reset when the date string changes. Reporting uses the analytics instance that
 * FirebaseUtils.init sets, and the thresholds come from Remote Config.
 */
package com.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrovex.DateUtils;
import com.evrovex.LogUtil;
import com.evrovex.SPUtils;

/**
 * google广告收益上报
 */
public class GoogleAdsUtil {

    public static final String AD_COUNT = "Ad_Count";//广告次数达到
    public static final String AD_REVENUE = "Ad_Revenue";//总LTV

    public static final String ADLTV_ONEDAY_TOP50PERCENT = "AdLTV_OneDay_Top50Percent";//累计LTV 达到top50
    public static final String ADLTV_ONEDAY_TOP40PERCENT = "AdLTV_OneDay_Top40Percent";//累计LTV 达到top40
    public static final String ADLTV_ONEDAY_TOP30PERCENT = "AdLTV_OneDay_Top30Percent";//累计LTV 达到top30
    public static final String ADLTV_ONEDAY_TOP20PERCENT = "AdLTV_OneDay_Top20Percent";//累计LTV 达到top20
    public static final String ADLTV_ONEDAY_TOP10PERCENT = "AdLTV_OneDay_Top10Percent";//累计LTV 达到top10

    private static final String CURRENCY = "USD";//币制

    private static final String KEY_REVENUE_DAY = "key_revenue_day";//记录天
    private static final String KEY_CUMULATIVE_REVENUE = "key_cumulative_revenue";//记录累计收益
    private static final String KEY_THRESHOLD_REVENUE = "key_threshold_revenue";//记录阈值收益

    /**
     * Holds five ascending values: index 0 is the top-50% level and index 4 the top-10% level.
     * Only FirebaseUtils.getGoogleAdsThreshold sets it, and null turns off threshold events.
     */
    public static double[] mAdsLTVThreshold;//Google广告LTV阈值

    /**
     * 广告价值上报
     */
    public static void reportRevenue(double adValue) {


        String recordDay = SPUtils.getString(KEY_REVENUE_DAY);//记录的天
        String currDay = DateUtils.ms2YYMMDD(System.currentTimeMillis());//当前天
        LogUtil.e("recordDay=" + recordDay + ", currDay=" + currDay);
        // Resetting both totals on a new date lets every threshold fire again that day and drops
        // any unreported batch sum from the previous day.
        if (!TextUtils.equals(recordDay, currDay)) {//天变化了，重新计数
            LogUtil.e("clear");
            SPUtils.put(KEY_THRESHOLD_REVENUE, "0");
            SPUtils.put(KEY_CUMULATIVE_REVENUE, "0");
            SPUtils.put(KEY_REVENUE_DAY, currDay);
        }


        reportFromCustomEvent(adValue);


        reportFromThreshold(adValue);

        reportFromCumulative(adValue);

    }


    /**
     * 自定义事件广告上报
     */
    private static void reportFromCustomEvent(double adValue) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", adValue);
        bundle.putString("currency", CURRENCY);
        FirebaseUtils.getFirebaseAnalytics().logEvent("Ad_Impression_Revenue", bundle);
        LogUtil.e("reportFromCustomEvent=" + bundle.toString());
    }


    /**
     * 阈值上报
     */
    private static void reportFromThreshold(double adValue) {
        // While there are no thresholds, revenue is not added to the threshold total. Once
        // thresholds arrive, the total grows from its stored value.
        if (mAdsLTVThreshold == null || mAdsLTVThreshold.length == 0) {
            LogUtil.e("\u9608\u503c\u4e3a\u7a7a,\u4e0d\u4e0a\u62a5");
            return;
        }

        double thresholdRevenue = SPUtils.getDouble(KEY_THRESHOLD_REVENUE);//阈值内数据累计
        double currentRevenue = thresholdRevenue + adValue;//本次累计
        LogUtil.e("thresholdRevenue=" + thresholdRevenue + ", currentRevenue=" + currentRevenue);
        // The new total is saved before the loop, so the next call compares against it.
        SPUtils.putDouble(KEY_THRESHOLD_REVENUE, currentRevenue);

        // Each threshold crossed in one call is reported, from the lowest up. For example, with
        // thresholds 0.1 to 0.5, a stored 0.15 and an ad worth 0.2 give 0.35. Index 1 (0.2) and
        // index 2 (0.3) are reported.
        for (int threshold = 0; threshold < mAdsLTVThreshold.length; threshold++) {//触发的阈值
            // Because the old total must be below the threshold and the new one at or above it,
            // each threshold fires at most once per day, as long as ad values are not negative.
            if (thresholdRevenue < mAdsLTVThreshold[threshold] && currentRevenue >= mAdsLTVThreshold[threshold]) {
                String eventName;
                switch (threshold) {
                    case 0:
                        eventName = ADLTV_ONEDAY_TOP50PERCENT;
                        break;
                    case 1:
                        eventName = ADLTV_ONEDAY_TOP40PERCENT;
                        break;
                    case 2:
                        eventName = ADLTV_ONEDAY_TOP30PERCENT;
                        break;
                    case 3:
                        eventName = ADLTV_ONEDAY_TOP20PERCENT;
                        break;
                    // Index 4, and any higher index, maps to the top-10% event.
                    default:
                        eventName = ADLTV_ONEDAY_TOP10PERCENT;
                        break;
                }


                Bundle bundle = new Bundle();
                bundle.putString("currency", CURRENCY);
                // The value sent is the threshold itself, not the day's total.
                bundle.putDouble("value", mAdsLTVThreshold[threshold]);
                FirebaseUtils.getFirebaseAnalytics().logEvent(eventName, bundle);
                LogUtil.e("eventName=" + eventName);
                LogUtil.e("reportFromThreshold=" + bundle.toString());
            }
        }

    }



    /**
     * 累计达到LTV上报
     */
    public static void reportFromCumulative(double adValue){

        double cumulativeRevenue = SPUtils.getDouble(KEY_CUMULATIVE_REVENUE);//未上报的累计收益
        double currentRevenue = cumulativeRevenue + adValue;//本次累计
        LogUtil.e("cumulativeRevenue=" + cumulativeRevenue + ", currRevenue=" + currentRevenue);
        // With adRevenue at 0.01, a stored 0.004 plus an ad worth 0.007 gives 0.011, which reports
        // 0.011 and saves 0. A stored 0.003 plus 0.004 gives 0.007, which is saved for the next
        // call.
        if (currentRevenue>= FirebaseUtils.adRevenue) {//上次未达标累计 + 本次收益 >= 阈值
            LogUtil.e("adRevenue = " +  FirebaseUtils.adRevenue);
            Bundle bundle=new Bundle();
            bundle.putString("currency", CURRENCY);
            bundle.putDouble("value", currentRevenue);
            FirebaseUtils.getFirebaseAnalytics().logEvent(AD_REVENUE, bundle);
            LogUtil.e("reportFromCumulative=" + bundle.toString());
            // The whole sum is reported, so nothing above the batch size carries over.
            currentRevenue=0;
        }

        SPUtils.putDouble(KEY_CUMULATIVE_REVENUE, currentRevenue);



    }



}
