/*
 * Hosts the game in a single FrameLayout and routes calls that arrive by name from the game's JS
 * to three helper singletons: ad jobs, device queries and analytics. onCreate must run first. It
 * sets the static activity that adsMethod depends on, and it hands the layout to the ad helper. Ad
 * jobs are moved onto the UI thread, while system and Umeng calls run on the caller's thread and
 * return their answer as a String.
 */
package com.cocos.game;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The launcher activity. The game's JS calls the static methods below through the engine's
 * reflection bridge.
 */
public class AppActivity extends Activity {
    /**
     * Set in onCreate; before that, adsMethod throws a NullPointerException.
     */
    public static AppActivity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        UmengUtil.getInstance().init(this);
        AdsUtil.getInstance().init(this, frameLayout);
    }

    /**
     * Asks for the phone state permission that getIMEI needs. The ad SDK is initialised on the
     * answer, whatever it is, or at once when the permission is already granted.
     */
    public void requestPermission() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            AdsUtil.getInstance().doInitSDK();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AdsUtil.getInstance().doInitSDK();
    }

    public static void adsMethod(final String method, final String eventInfo, final String callback) {
        // runOnUiThread runs the job at once when the caller is already on the UI thread and
        // queues it otherwise. Either way nothing is returned, so an ad job's outcome can only go
        // back through the callback name it is given.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsUtil.getInstance().doMethod(method, eventInfo, callback);
            }
        });
    }

    public static String systemMethod(String functionName) {
        return SystemUtil.getInstance().doMethod(functionName);
    }

    public static String umengMethod(String functionName, String param) {
        return UmengUtil.getInstance().doMethod(functionName, param);
    }
}
