/*
 * Drives every ad job through AppActivity.adsMethod on the simulated main thread and checks what
 * the player would see and which callback lines reach the game's JS. The tests run on the UI
 * thread, so each job starts at once. Ad loads and timers finish only when idle advances the main
 * looper's clock, which is why most assertions follow an idle call. Views are found by position in
 * the game's FrameLayout or by id, and callbacks are read with js(), which returns only the lines
 * since the last read.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad jobs, each through AppActivity.adsMethod as the game's JS calls it, with ads from the
 * stand-in's inventory, stubs/ads.json.
 */
public class AdsUtilTest extends AppTest {

    // the game's FrameLayout holds the icon slot (0) and the bottom strip (1)
    private FrameLayout slot(int index) {
        // The content view's first child is the FrameLayout set in onCreate.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (FrameLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // images load on the image loader's own threads before they reach the view
    private boolean imageShown(int id) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, so about five seconds in all. Each round idles the
        // looper so posted image updates land; false means the image never came.
        for (int i = 0; i < 500 && ((ImageView) activity.findViewById(id)).getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        return ((ImageView) activity.findViewById(id)).getDrawable() != null;
    }

    private static boolean shows(View view, String text) {
        // A TextView ends its branch whether or not it matches, so text is matched only on
        // TextViews and their subclasses; any other leaf gives false.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        // Searches depth-first over a ViewGroup's children and stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View closeButton(Dialog dialog) {
        return dialog.findViewById(android.R.id.closeButton);
    }

    @Test
    public void initSdkAnswersOneOnThePermissionAnswer() throws Exception {
        AppActivity.adsMethod("initSDK", "app1", "onInit");
        // The SDK init waits on the phone state request, so no callback may go out before the
        // answer.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(js().isEmpty());
        permit();
        assertEquals(js("onInit", "1"), js());
        AppActivity.adsMethod("showBannerAD", "banner", "onBanner");
        idle(0);
        // The banner showing proves the SDK was initialised on the answer.
        assertTrue(shows(slot(1), "Banner ad"));
    }

    @Test
    public void bannerShowsInTheBottomStripAndHideClearsIt() throws Exception {
        initAds();
        AppActivity.adsMethod("showBannerAD", "banner", "onBanner");
        idle(0);
        assertTrue(shows(slot(1), "Banner ad"));
        // a second show takes the first one's place
        AppActivity.adsMethod("showBannerAD", "banner", "onBanner");
        idle(0);
        assertEquals(1, slot(1).getChildCount());
        AppActivity.adsMethod("hideBannerAD", "", "onBanner");
        // The hide needs no idle because it runs at once on the UI thread.
        assertEquals(0, slot(1).getChildCount());
        // hidden before it is ready, it stays away
        AppActivity.adsMethod("showBannerAD", "banner", "onBanner");
        AppActivity.adsMethod("hideBannerAD", "", "onBanner");
        idle(0);
        // The load that finishes during this idle must not add the banner back.
        assertEquals(0, slot(1).getChildCount());
    }

    @Test
    public void interstitialShowsAfterReadyAndItsCloseGivesOne() throws Exception {
        initAds();
        AppActivity.adsMethod("showInterstitialAd", "interstitial", "onAd");
        // The dialog must appear at 100 ms of simulated time: not after 99, but after one more.
        idle(99);
        assertNull(ShadowDialog.getLatestDialog());
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "Interstitial ad"));
        closeButton(dialog).performClick();
        // Closing a shown interstitial reports "1" to the callback.
        assertEquals(js("onAd", "1"), js());
        AppActivity.adsMethod("showInterstitialAd", "unknown", "onAd");
        idle(0);
        assertEquals(js("onAd", "0"), js());
        // An unknown ad id reports "0" and shows a toast starting with the fixed failure text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("插屏广告加载失败"));
    }

    @Test
    public void videoRewardGivesOneAndAnEarlyCloseZero() throws Exception {
        initAds();
        AppActivity.adsMethod("showVideoAd", "video", "onVideo");
        idle(0);
        // Nothing is reported during the first 4000 ms of the video.
        idle(4000);
        assertTrue(js().isEmpty());
        idle(1100);
        // The reward arrives between 4000 and 5100 ms and reports "1". The later close must add
        // nothing, so the status goes out only once.
        assertEquals(js("onVideo", "1"), js());
        closeButton(ShadowDialog.getLatestDialog()).performClick();
        assertTrue(js().isEmpty());
        AppActivity.adsMethod("showVideoAd", "video", "onVideo");
        idle(1000);
        closeButton(ShadowDialog.getLatestDialog()).performClick();
        // Closed at 1000 ms, before the reward, the video reports "0".
        assertEquals(js("onVideo", "0"), js());
        AppActivity.adsMethod("showVideoAd", "", "onVideo");
        idle(0);
        assertEquals(js("onVideo", "0"), js());
        // An empty ad id fails the request, giving "0" and a toast with the fixed request-failure
        // prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("激励视频请求失败"));
    }

    @Test
    public void splashFailureAndDismissalGiveZero() throws Exception {
        initAds();
        AppActivity.adsMethod("showFetchSplashAD", "splash", "onSplash");
        idle(0);
        // The splash's close button sits in the activity, not in a dialog; pressing it reports "0"
        // and removes the splash.
        activity.findViewById(android.R.id.closeButton).performClick();
        assertEquals(js("onSplash", "0"), js());
        assertNull(activity.findViewById(android.R.id.closeButton));
        AppActivity.adsMethod("showFetchSplashAD", "unknown", "onSplash");
        idle(0);
        // A splash that fails to load also reports "0".
        assertEquals(js("onSplash", "0"), js());
    }

    @Test
    public void splashDismissalIsHeldBackBetweenGamePauseAndGameResume() throws Exception {
        initAds();
        AppActivity.adsMethod("gamePause", "", "onSplash");
        AppActivity.adsMethod("showFetchSplashAD", "splash", "onSplash");
        idle(0);
        idle(3000);
        // After 3000 ms the splash has gone, yet while the game is paused its dismissal is not
        // reported.
        assertNull(activity.findViewById(android.R.id.closeButton));
        assertTrue(js().isEmpty());
        AppActivity.adsMethod("gameResume", "", "onSplash");
        // gameResume releases the held "0" at once, with no idle needed.
        assertEquals(js("onSplash", "0"), js());
        // resumed while it still shows: the dismissal reports, the resume does not
        AppActivity.adsMethod("gamePause", "", "onSplash");
        AppActivity.adsMethod("showFetchSplashAD", "splash", "onSplash");
        idle(0);
        AppActivity.adsMethod("gameResume", "", "onSplash");
        assertTrue(js().isEmpty());
        idle(3000);
        // The splash's own end, 3000 ms after it showed, reports "0" once.
        assertEquals(js("onSplash", "0"), js());
    }

    @Test
    public void nativeBannerIsFilledAndItsCloseReloadsAfterThirtySeconds() throws Exception {
        initAds();
        // Sizes for the native banner's close button, applied as given to its layout params below.
        AppActivity.adsMethod("saveBannerBtnWidth", "30", "");
        AppActivity.adsMethod("saveBannerBtnHeight", "20", "");
        AppActivity.adsMethod("showNativeBannerAd", "native-banner", "onNative");
        idle(0);
        assertEquals("Native banner", text(R.id.title));
        assertEquals("A plain native banner", text(R.id.desc));
        assertEquals("Open", text(R.id.click_bn));
        assertTrue(imageShown(R.id.app_icon) && imageShown(R.id.ad_logo));
        View close = activity.findViewById(R.id.closebtn);
        assertEquals(30, close.getLayoutParams().width);
        assertEquals(20, close.getLayoutParams().height);
        close.performClick();
        assertEquals(0, slot(1).getChildCount());
        // The close empties the strip, and the reload is due at exactly 30000 ms: not at 29999,
        // but one ms later.
        idle(29999);
        assertEquals(0, slot(1).getChildCount());
        idle(1);
        assertEquals("Native banner", text(R.id.title));
        AppActivity.adsMethod("showNativeBannerAd", "unknown", "onNative");
        idle(0);
        assertEquals(js("onNative", "0"), js());
        // A failed native banner reports "0" and leaves the strip empty.
        assertEquals(0, slot(1).getChildCount());
    }

    @Test
    public void nativeBannerReloadHidesBeforeItsTimeAndReportsNoLateFailure() throws Exception {
        initAds();
        AppActivity.adsMethod("showNativeBannerAd", "native-banner", "onNative");
        idle(0);
        activity.findViewById(R.id.closebtn).performClick();
        // A hide after the close cancels the pending 30 s reload.
        AppActivity.adsMethod("hideBannerAD", "", "onNative");
        idle(30000);
        assertEquals(0, slot(1).getChildCount());
        // once loaded, the reload's failure is not reported
        AppActivity.adsMethod("showNativeBannerAd", "native-banner", "onNative");
        idle(0);
        activity.findViewById(R.id.closebtn).performClick();
        // Initialises the ad manager again before the reload fires; the reload's outcome must send
        // no callback.
        MobAdManager.getInstance().init(activity, "", null);
        idle(30000);
        assertTrue(js().isEmpty());
    }

    @Test
    public void nativeInterstitialCoversTheScreenAndItsCloseGivesOne() throws Exception {
        initAds();
        AppActivity.adsMethod("showNativeInterstitialAd", "native-interstitial", "onNative");
        idle(0);
        // While it shows, the native interstitial stretches the bottom strip to the full height;
        // its close returns the strip to WRAP_CONTENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, slot(1).getLayoutParams().height);
        assertEquals("Native interstitial", text(R.id.title));
        assertTrue(imageShown(R.id.ad_body_image));
        activity.findViewById(R.id.closebtn).performClick();
        assertEquals(js("onNative", "1"), js());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, slot(1).getLayoutParams().height);
        AppActivity.adsMethod("showNativeInterstitialAd", "unknown", "onNative");
        idle(0);
        assertEquals(js("onNative", "0"), js());
        // a native banner asked for while it shows takes back the bottom strip
        AppActivity.adsMethod("showNativeInterstitialAd", "native-interstitial", "onNative");
        idle(0);
        AppActivity.adsMethod("showNativeBannerAd", "native-banner", "onNative");
        idle(0);
        // The banner request restores the strip's height even though the interstitial was never
        // closed.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, slot(1).getLayoutParams().height);
    }

    @Test
    public void iconIsFilledAndItsCloseReloadsAfterFortySeconds() throws Exception {
        initAds();
        AppActivity.adsMethod("showIconAD", "icon", "onIcon");
        idle(0);
        assertEquals("Icon ad", text(R.id.title_icon));
        assertTrue(imageShown(R.id.app_icon_image));
        activity.findViewById(R.id.closebtn_icon).performClick();
        // The icon slot empties on close and refills at exactly 40000 ms.
        assertEquals(0, slot(0).getChildCount());
        idle(39999);
        assertEquals(0, slot(0).getChildCount());
        idle(1);
        assertEquals("Icon ad", text(R.id.title_icon));
        // a hide cancels the reload
        activity.findViewById(R.id.closebtn_icon).performClick();
        AppActivity.adsMethod("hideIconAD", "", "onIcon");
        idle(40000);
        assertEquals(0, slot(0).getChildCount());
        // Neither a reload nor a callback follows the hide.
        assertTrue(js().isEmpty());
    }

    @Test
    public void setIconAdPosPicksTheSideOfTheNextIcon() throws Exception {
        initAds();
        // "0" puts the next icon on the right with a right margin of 30 and a top margin of 480;
        // "1" puts it on the left with 40 and 150. The position applies to the show that follows
        // and is read from slot 0's layout params.
        AppActivity.adsMethod("setIconADPos", "0", "");
        AppActivity.adsMethod("showIconAD", "icon", "onIcon");
        idle(0);
        FrameLayout.LayoutParams right = (FrameLayout.LayoutParams) slot(0).getLayoutParams();
        assertEquals(Gravity.RIGHT, right.gravity);
        assertEquals(30, right.rightMargin);
        assertEquals(480, right.topMargin);
        AppActivity.adsMethod("setIconADPos", "1", "");
        AppActivity.adsMethod("showIconAD", "icon", "onIcon");
        idle(0);
        FrameLayout.LayoutParams left = (FrameLayout.LayoutParams) slot(0).getLayoutParams();
        assertEquals(Gravity.LEFT, left.gravity);
        assertEquals(40, left.leftMargin);
        assertEquals(150, left.topMargin);
    }
}
