package com.evrovex.SweetResort;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bytedance.android.UnionApplication;

import java.security.MessageDigest;

public class AppInfoUtils {

    /**
     * The fingerprint of packageName's signing certificate in the digest that type names ("SHA1"),
     * as uppercase hex pairs joined by ':'. Returns null where the package or its signature is
     * missing.
     */
    public static String getSignInfo(String packageName, String type) {
        try {
            PackageInfo info = UnionApplication.Instance.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] fingerprint = MessageDigest.getInstance(type).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : fingerprint) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
