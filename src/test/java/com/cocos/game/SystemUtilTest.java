/*
 * Sets device values on Robolectric's shadows, then asks for each one by name through systemMethod
 * and compares the returned Strings.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The device and app queries, through AppActivity.systemMethod as the game's JS calls it.
 */
public class SystemUtilTest extends AppTest {
    @Test
    @Config(qualifiers = "fr")
    public void answersEachQueryByName() {
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("PGT110");
        ShadowBuild.setBrand("OPPO");
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        phone.setDeviceId("860000000000001");
        assertEquals("15", AppActivity.systemMethod("getSystemVersion"));
        // getSystemLanguage is expected to return the locale set by the "fr" qualifier.
        assertEquals("fr", AppActivity.systemMethod("getSystemLanguage"));
        assertEquals("PGT110", AppActivity.systemMethod("getSystemModel"));
        assertEquals("OPPO", AppActivity.systemMethod("getDeviceBrand"));
        assertEquals("com.cocos.game", AppActivity.systemMethod("getPackageName"));
        assertEquals("860000000000001", AppActivity.systemMethod("getIMEI"));
        // Once the phone state permission is withdrawn, getIMEI must return an empty String rather
        // than throw.
        phone.setReadPhoneStatePermission(false);
        assertEquals("", AppActivity.systemMethod("getIMEI"));
        // The battery level query is expected to return an empty String as well.
        assertEquals("", AppActivity.systemMethod("getBatteryLevel"));
    }
}
