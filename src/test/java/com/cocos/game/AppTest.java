/*
 * Starts a fresh AppActivity before every test and supplies the shared moves: answering the
 * permission request, advancing the simulated main thread, and reading the JS lines the bridge
 * logged. The static ad singleton is cleared first, so no ad state from an earlier test reaches
 * the next one.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.heytap.msp.mobad.api.MobAdManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Where the tests and the start command begin: AppActivity as Android starts it, with the ad
 * singletons new, and the engine's and the player's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppActivity activity;
    /**
     * Index of the next unread bridge log line; js() moves it forward, so each line is returned
     * only once.
     */
    private int evaluated = 0;

    @Before
    public void startActivity() {
        AdsUtil.mInstance = null;
        MobAdManager.getInstance().init(null, "", null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    // the player's answer to the pending permission request: granted
    protected void permit() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants the permission in the shadow application first, so a later checkSelfPermission
        // sees it, then delivers the result as Android would. A request must already be pending.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    protected void initAds() throws InterruptedException {
        AppActivity.adsMethod("initSDK", "app1", "onInit");
        permit();
        // Reads and drops the init callback, so a test's first js() holds only its own lines.
        js();
    }

    protected static void idle(long millis) {
        // Runs every main-looper task due within millis of simulated time; idle(0) runs only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the JS lines evaluated since the last call, once the game thread has run what it was given
    protected List<String> js() throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        // The game thread runs its tasks in order, so once this countdown runs, every call queued
        // before it has been evaluated and logged.
        CocosHelper.runOnGameThread(drained::countDown);
        drained.await();
        List<String> lines = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG);
        for (; evaluated < logs.size(); evaluated++) {
            lines.add(logs.get(evaluated).msg);
        }
        return lines;
    }

    protected static List<String> js(String callback, String status) {
        // The exact line a callback produces: js("onAd", "1") gives window.responseChannel("onAd",
        // "1");
        return List.of("window.responseChannel(\"" + callback + "\", \"" + status + "\");");
    }
}
