/*
 * Gathers device, app and ad values behind one lazily created singleton, and forwards ad revenue
 * and event calls to Firebase, Google Ads and Facebook helpers. init must run before any method
 * that uses mContext: channel, IMEI, Android ID, signature, user agent and advertising id.
 * mContext is a static field set only there. The signature and user agent are computed on first
 * use and cached in fields, and oaid is whatever setOaid last stored. isShowInterstitialAd
 * combines an install-age check with a 50% random draw.
 */
package com.evrovex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.core.app.ActivityCompat;

import com.bytedance.android.UnionApplication;
import com.firebase.FirebaseUtils;
import com.firebase.GoogleAdsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.evrovex.SweetResort.AppInfoUtils;
import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.HideSplashEvent;
import com.unity3d.player.R;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Random;

public class NativeBridge {
    private static final String TAG = "NativeBridge";
    private static NativeBridge sInstance;
    /**
     * Static, so the value set through init is seen by every caller.
     */
    private static Context mContext;
    /**
     * Once true it stays true for the process, and SPUtils is no longer read.
     */
    private static boolean mIsExceedThreeDays; //是否已经超过3天
    /**
     * 72 h × 3,600 s × 1,000 gives 259,200,000 ms. The int product fits before it is widened to
     * long.
     */
    private static long THREE_DAYS_LONG = 72 * 60 * 60 * 1000;

    public static NativeBridge getInstance() {
        // Double-checked locking. The outer check avoids taking the lock after creation, and the
        // inner one stops two threads from each creating an instance.
        if (sInstance == null) {
            synchronized (NativeBridge.class) {
                if (sInstance == null) {
                    sInstance = new NativeBridge();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public String GetPositionID() {
        return "9cba4480aecfcc0c";
    }

    public String GetChannel() {
        return mContext.getString(R.string.channel);
    }

    public String GetAppID() {
        return "";
    }

    public String GetInterPositionID() {
        return "";
    }

    public String GetDeviceID() {
        return DeviceUtil.getDeviceId();
    }

    public boolean IsDebug() {
        return false;
    }

    /**
     * Returns "" without READ_PHONE_STATE or when the phone gives no device id (IMEI). Otherwise it
     * returns the MD5 hex of the phone's device id.
     */
    public String GetImei() {
        // getSystemService can give null here, which ends in "".
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The permission is checked first because getDeviceId needs READ_PHONE_STATE.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String deviceId;
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                // From Android 10 on, only privileged apps may read the device id.
                return "";
            }
            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
            Log.e("imei", "getDevImei: " + digest(deviceId));
            // The same device id always hashes to the same 32-character hex string, so the result
            // is stable.
            return digest(deviceId);
        }
        return "";
    }

    private String oaid;

    public String GetOaid() {
        // Both null and empty become "", so callers never receive null.
        if (TextUtils.isEmpty(oaid)) {
            return "";
        }
        return oaid;
    }
    
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String GetAndroidID() {
        String myAndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(myAndroidId)) {
            return "";
        }
        Log.d("androidId", myAndroidId);
        return myAndroidId;
    }

    private String sign;

    public String GetSign() {
        // The SHA1 signature text from AppInfoUtils is hashed again with MD5. If digest returns
        // "", the work is retried on the next call.
        if (TextUtils.isEmpty(sign)) {
            sign = digest(AppInfoUtils.getSignInfo(mContext.getPackageName(), "SHA1"));
        }
        return sign;
    }

    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private String ua;

    public String GetUa() {
        if (TextUtils.isEmpty(ua)) {
            // Looked up only on first use, then served from the field.
            ua = WebSettings.getDefaultUserAgent(mContext);
        }
        return ua;
    }

    public void sendUmengEvent(String type) {

    }

    public void hideSplashImage() {
        // HideSplashEvent reaches RxBus subscribers 2000 ms later through UnionApplication's
        // delayed post.
        UnionApplication.postDelayed(() -> RxBus.getInstance().post(new HideSplashEvent()), 2000L);
    }

    public void FirebaseTRoasMessage(String sourceType, String adSourceName, String adUnitId, double revenue) {
        FirebaseUtils.onAdRevenuePaid(sourceType, adSourceName, adUnitId, revenue);
    }

    public void showAddictionDialog() {

    }

    /**
     * Returns the MD5 of text's bytes in the platform charset as lowercase hex, two characters per
     * byte, so 32 characters in all. Any exception, including a null text, yields "".
     */
    public static String digest(String text) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md5Instance = MessageDigest.getInstance("MD5");
            byte[] md5s = md5Instance.digest(text.getBytes());
            for (byte b : md5s) {
                // The & 0xFF maps negative bytes into 0..255. For example, -1 becomes "ff" rather
                // than "ffffffff". A byte like 10 gives "a", which the check below pads to "0a".
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    public String GetGaid() {
        try {
            // This blocks while it talks to Google Play services, so it must run off the main
            // thread.
            final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext.getApplicationContext());
            final String id = adInfo.getId();
            Log.d(TAG, id);
            return id;
        } catch (IOException | GooglePlayServicesRepairableException
                | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void facebookbReportAdEvent(int adType) {
        FacebookEventUtil.logEvent(adType);
    }

    /**
     * 是否展示插屏广告 根据时长与概率
     */
    public boolean isShowInterstitialAd() {
        if (!mIsExceedThreeDays) {
            long installTime = SPUtils.getLong("key_install_time");
            // Example: installed 80 h ago, 288,000,000 ms is at least 259,200,000, so the flag
            // flips.
            if (System.currentTimeMillis() - installTime >= THREE_DAYS_LONG) {
                mIsExceedThreeDays = true;
            }
        }
        LogUtil.e("是否超过3天, " + mIsExceedThreeDays);
        if (mIsExceedThreeDays) {
            Random rand = new Random();
            // nextInt(100) gives 0..99. Only 0..49 return true, which is 50 of 100 outcomes.
            int random = rand.nextInt(100);
            LogUtil.e("random=" + random);
            return random < 50; //50%概率
        }
        // Reached only inside the first three days after the stored install time, so no
        // interstitial is shown then.
        return false;
    }

    public void reportAdRevenueToGoogle(double revenue) {
        LogUtil.e("reportAdRevenueToGoogle =" + revenue);
        // Each revenue value is handed on unchanged; accumulating it is GoogleAdsUtil's job.
        GoogleAdsUtil.reportFromCumulative(revenue);
    }

    /**
     * 得到激活用户需要回传的视频广告数
     */
    public long GetReportAdTimes() {
        return FirebaseUtils.getAdTimesCondition();
    }

    /**
     * 激活用户需要回传的视频广告数后调用
     */
    public void OnAdTimesReport() {
        FirebaseUtils.OnAdTimesReport();
    }

}
