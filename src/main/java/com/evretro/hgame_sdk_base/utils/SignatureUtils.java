/*
 * Returns the MD5 of the app's first signing certificate as two-digit lowercase hex per byte, or
 * null if any step throws. On P and later it reads the content signers when there are several
 * signers and the signing history otherwise. Older releases read the signatures array.
 */
package com.evretro.hgame_sdk_base.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;

public abstract class SignatureUtils {
    public static String getSignatureMd5(Application application) {
        try {
            PackageManager pm = application.getPackageManager();
            String pkgName = application.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = pkgInfo.signingInfo;
                Signature[] sigs = signingInfo.hasMultipleSigners() ?
                        signingInfo.getApkContentsSigners() :
                        signingInfo.getSigningCertificateHistory();
                // Only the first certificate in the chosen array is hashed.
                byte[] raw = sigs[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(raw);
                byte[] digest = md.digest();
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // The %02x format keeps the leading zero, so 0x0a is written as "0a".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } else {
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                byte[] raw = pkgInfo.signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(raw);
                byte[] digest = md.digest();
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
