/*
 * Answers device and app queries by name. doMethod maps each of six fixed strings to a private
 * getter, and any other name gets "". The getters read build properties, the default locale, the
 * activity's package name or the telephony device id. The package-name and device-id getters read
 * the static AppActivity.activity, so it must be set before those names are asked for. getInstance
 * creates one shared instance on first use, under the class lock.
 */
package com.cocos.game;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class SystemUtil {
    public static SystemUtil mInstance = null;
    public static synchronized SystemUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SystemUtil();
        }
        return mInstance;
    }

    /**
     * 获取Android系统版本
     */
    private String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取Android当前语言
     */
    private String getSystemLanguage() {
        // Gives only the language code of the default locale, such as "en", without the region.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取Android手机型号
     */
    private String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取Android手机厂商
     */
    private String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取当前包名
     */
    private String getPackageName() {
        return AppActivity.activity.getPackageName();
    }

    /**
     * 获取手机IMEI号
     */
    private String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager)
                AppActivity.activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                return telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later refuse the id to apps without privileged phone state.
            }
        }
        // Returns "" when the telephony service is unavailable or refuses the id, the same value
        // the dispatcher gives for an unknown name.
        return "";
    }

    /**
     * Names must match exactly, case included; a null name throws NullPointerException, as any
     * switch on a String does.
     */
    public String doMethod(String functionName) {
        switch (functionName) {
            case "getSystemVersion":
                return getSystemVersion();
            case "getSystemLanguage":
                return getSystemLanguage();
            case "getSystemModel":
                return getSystemModel();
            case "getDeviceBrand":
                return getDeviceBrand();
            case "getPackageName":
                return getPackageName();
            case "getIMEI":
                return getIMEI();
            default:
                return "";
        }
    }
}
