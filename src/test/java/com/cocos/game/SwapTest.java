/*
 * Checks the SDK's a_2, c_2 and d_2 in two ways. The first goes through adsMethod with an unknown
 * ad id and counts the SDK's "mobad" log lines. The second builds them directly, with this class's
 * recording fakes as both loaders. Each loader call adds a fake to banners or ads, so list
 * positions give creation order and the list size counts loads made. The listener records what
 * reaches it, in order, in told, and idle moves the 3000 ms timeouts forward.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.a.a_2;
import com.heytap.msp.mobad.api.a.b_2;
import com.heytap.msp.mobad.api.a.c_2;
import com.heytap.msp.mobad.api.a.d_2;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's wrappers a_2, c_2 and d_2: first as the program joins them, through the ad SDK
 * stand-in, then their one-time swap to the backup, on ads that tell them what the test says.
 */
public class SwapTest extends AppTest {
    /**
     * Names of the listener calls, in the order they arrived.
     */
    private final List<String> told = new ArrayList<>();

    // the listener that the wrappers tell
    private final com.opos.mobad.ad.c.d_2 listener = new com.opos.mobad.ad.c.d_2() {
        public void a() { told.add("ready"); }
        public void a(int code, String msg) { told.add("failed " + code); }
        public void b() { told.add("shown"); }
        public void c() { told.add("clicked"); }
        public void d() { told.add("closed"); }
        public void e() { told.add("e"); }
    };

    /**
     * Counts a() calls, swaps its listener on a(listener), returns one fixed view from b() and
     * marks itself destroyed on c().
     */
    private static final class Banner implements com.opos.mobad.ad.a.a_2 {
        /**
         * Not final because a(listener) replaces it, so a test reads whichever listener was set
         * last.
         */
        com.opos.mobad.ad.a.b_2 listener;
        final View view;
        int loads = 0;
        boolean destroyed = false;

        Banner(Context context, com.opos.mobad.ad.a.b_2 listener) {
            this.listener = listener;
            view = new View(context);
        }
        public void a() { loads++; }
        public void a(com.opos.mobad.ad.a.b_2 listener) { this.listener = listener; }
        public View b() { return view; }
        public void c() { destroyed = true; }
    }

    /**
     * Records every a_ value and marks itself destroyed on c(); its other calls do nothing or
     * return false or 0.
     */
    private static final class Ad implements com.opos.mobad.ad.c.c_2 {
        final com.opos.mobad.ad.c.b_2 listener;
        final List<String> loads = new ArrayList<>();
        boolean destroyed = false;

        Ad(com.opos.mobad.ad.c.b_2 listener) {
            this.listener = listener;
        }
        public boolean a() { return false; }
        public void a_(String s) { loads.add(s); }
        public void b_() { }
        public void c() { destroyed = true; }
        public int d() { return 0; }
        public int e() { return 0; }
    }

    private final List<Banner> banners = new ArrayList<>();
    private final List<Ad> ads = new ArrayList<>();
    private final b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> bannerLoader = l -> {
        banners.add(new Banner(activity, l));
        return banners.get(banners.size() - 1);
    };
    // one loader for the interstitial and the splash, whose ads are alike here
    private Ad load(com.opos.mobad.ad.c.b_2 listener) {
        ads.add(new Ad(listener));
        return ads.get(ads.size() - 1);
    }
    private final b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> adLoader = this::load;
    private final b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> splashLoader = this::load;

    /**
     * Counts this test's "mobad" log lines that start with the given prefix.
     */
    private static int logged(String line) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mobad")) {
            count += item.msg.startsWith(line) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void bannerFetchesTheBackupOnceWhenThePrimaryFails() throws Exception {
        initAds();
        AppActivity.adsMethod("showBannerAD", "unknown", "onBanner");
        idle(0);
        // One request gives two fetches and two failures, yet only a single toast: the failure
        // reaches the program once.
        assertEquals(2, logged("fetch ad unknown"));
        assertEquals(2, logged("banner onAdFailed:1002"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void interstitialFetchesTheBackupOnceWhenThePrimaryFails() throws Exception {
        initAds();
        AppActivity.adsMethod("showInterstitialAd", "unknown", "onAd");
        idle(0);
        assertEquals(2, logged("fetch ad unknown"));
        assertEquals(2, logged("interstitial onAdFailed:1002"));
        // Likewise, the two failed fetches produce a single "0" callback.
        assertEquals(js("onAd", "0"), js());
    }

    @Test
    public void splashFetchesTheBackupOnceWhenThePrimaryFails() throws Exception {
        initAds();
        AppActivity.adsMethod("showFetchSplashAD", "unknown", "onSplash");
        idle(0);
        assertEquals(2, logged("fetch ad unknown"));
        assertEquals(js("onSplash", "0"), js());
    }

    @Test
    public void bannerSwapsOnceOnFailureAndThenTellsTheListener() {
        a_2 banner = new a_2(activity, bannerLoader, 3000, bannerLoader);
        banner.a(listener);
        banner.a();
        // Fails the first banner through the listener it was given. After the idle the test
        // expects that banner destroyed, one load on the second, the second's view as the first
        // child of b()'s group, and nothing told.
        banners.get(0).listener.a(1, "no fill");
        idle(0);
        assertTrue(banners.get(0).destroyed);
        assertEquals(1, banners.get(1).loads);
        assertEquals(banners.get(1).view, ((android.view.ViewGroup) banner.b()).getChildAt(0));
        assertTrue(told.isEmpty());
        // Both the second banner's failure and a late failure from the first must reach the
        // listener, in that order, and no third banner may be made.
        banners.get(1).listener.a(2, "no fill");
        banners.get(0).listener.a(3, "late");
        idle(3000);
        assertEquals(List.of("failed 2", "failed 3"), told);
        assertEquals(2, banners.size());
    }

    @Test
    public void bannerSwapsOnTimeoutUnlessReadyOrClosed() {
        a_2 late = new a_2(activity, bannerLoader, 3000, bannerLoader);
        late.a();
        // With no ready report, 3000 ms brings a load of banner 1.
        idle(3000);
        assertEquals(1, banners.get(1).loads);
        a_2 ready = new a_2(activity, bannerLoader, 3000, bannerLoader);
        ready.a(listener);
        ready.a();
        banners.get(2).listener.a();
        idle(3000);
        // Banner 2 reported ready before the timeout, so no backup is made, and its later failure
        // is passed on as "failed 1".
        banners.get(2).listener.a(1, "failed after ready");
        idle(0);
        a_2 closed = new a_2(activity, bannerLoader, 3000, bannerLoader);
        closed.a();
        // c() is called before the timeout; the final count of 4 shows that neither this one nor
        // the ready one got a second banner.
        closed.c();
        idle(3000);
        assertEquals(List.of("ready", "failed 1"), told);
        assertEquals(4, banners.size());
    }

    @Test
    public void bannerWithNoPrimaryShowsTheBackupOnItsLoad() {
        // With a null first loader, the second loader's banner is made at construction and is
        // loaded only by a().
        a_2 banner = new a_2(activity, null, 3000, bannerLoader);
        assertEquals(0, banners.get(0).loads);
        banner.a();
        assertEquals(1, banners.get(0).loads);
    }

    @Test
    public void interstitialSwapsOnceOnFailureAndRestartsTheBackupWithTheLoadValue() {
        c_2 interstitial = new c_2(activity, adLoader, listener, 3000, adLoader);
        interstitial.a_("pos");
        // After the first ad fails, the test expects it destroyed and the second ad loaded with
        // the same value, "pos".
        ads.get(0).listener.a(1, "no fill");
        assertTrue(ads.get(0).destroyed);
        assertEquals(List.of("pos"), ads.get(1).loads);
        ads.get(1).listener.a(2, "no fill");
        // Later calls from the second ad, a failure and d(), reach the listener as "failed 2" and
        // "closed".
        ads.get(1).listener.d();
        idle(3000);
        assertEquals(List.of("failed 2", "closed"), told);
        assertEquals(2, ads.size());
    }

    @Test
    public void interstitialSwapsOnTimeoutUnlessReadyOrClosed() {
        new c_2(activity, adLoader, listener, 3000, adLoader).a_("late");
        idle(3000);
        // The timeout restarts loading with the value that was given to a_.
        assertEquals(List.of("late"), ads.get(1).loads);
        new c_2(activity, adLoader, listener, 3000, adLoader).a_("ready");
        ads.get(2).listener.a();
        idle(3000);
        c_2 closed = new c_2(activity, adLoader, listener, 3000, adLoader);
        closed.a_("closed");
        closed.c();
        idle(3000);
        assertEquals(List.of("ready"), told);
        // Four ads in all: only the "late" one got a second.
        assertEquals(4, ads.size());
    }

    @Test
    public void interstitialWithNoPrimaryLoadsTheBackupOnItsLoad() {
        // The second ad exists from construction but loads only when a_ is called.
        c_2 interstitial = new c_2(activity, null, listener, 3000, adLoader);
        assertTrue(ads.get(0).loads.isEmpty());
        interstitial.a_("pos");
        assertEquals(List.of("pos"), ads.get(0).loads);
    }

    @Test
    public void splashSwapsOnceOnFailureAndRestartsTheBackupWithTheLoadValue() {
        d_2 splash = new d_2(activity, splashLoader, listener, 3000, splashLoader);
        splash.a_("pos");
        ads.get(0).listener.a(1, "no fill");
        assertTrue(ads.get(0).destroyed);
        assertEquals(List.of("pos"), ads.get(1).loads);
        ads.get(1).listener.a(2, "no fill");
        ((com.opos.mobad.ad.c.d_2) ads.get(1).listener).e();
        idle(3000);
        assertEquals(List.of("failed 2", "e"), told);
        assertEquals(2, ads.size());
    }

    @Test
    public void splashSwapsOnTimeoutUnlessShownOrClosed() {
        new d_2(activity, splashLoader, listener, 3000, splashLoader).a_("late");
        idle(3000);
        assertEquals(List.of("late"), ads.get(1).loads);
        new d_2(activity, splashLoader, listener, 3000, splashLoader).a_("shown");
        // a() is recorded here as "ready"; it still stops the timeout, so no second ad is made.
        ads.get(2).listener.a();
        idle(3000);
        d_2 closed = new d_2(activity, splashLoader, listener, 3000, splashLoader);
        closed.a_("closed");
        closed.c();
        idle(3000);
        assertEquals(List.of("ready"), told);
        assertEquals(4, ads.size());
    }

    @Test
    public void splashWithNoPrimaryLoadsTheBackupOnItsLoad() {
        d_2 splash = new d_2(activity, null, listener, 3000, splashLoader);
        assertTrue(ads.get(0).loads.isEmpty());
        splash.a_("pos");
        assertEquals(List.of("pos"), ads.get(0).loads);
    }
}
