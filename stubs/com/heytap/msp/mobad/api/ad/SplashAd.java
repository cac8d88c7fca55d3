package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.AdRequest;
import com.heytap.msp.mobad.api.a.b_2;
import com.heytap.msp.mobad.api.a.d_2;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/**
 * Stand-in for the OPPO mobile ads SDK's splash: the SDK's own wrapper d_2 around a primary and a
 * backup loader, both drawing from the stand-in's inventory, started at once. Shown, it covers the
 * activity with the params' title and desc, the ad's image and a skip button, and dismisses itself
 * when the ad's seconds have run out, or on skip; a tap on it is a click.
 */
public class SplashAd implements com.opos.mobad.ad.c.d_2 {
    private final ISplashAdListener listener;
    private final com.opos.mobad.ad.c.c_2 ad;

    public SplashAd(final Activity activity, String posId, ISplashAdListener listener, final SplashAdParams params) {
        this.listener = listener;
        b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> loader = l -> new Splash(activity, params, l);
        ad = new d_2(activity, loader, this, params.fetchTimeout, loader);
        ad.a_(posId);
    }

    public void destroyAd() {
        ad.c();
    }

    @Override
    public void a() {
        listener.onAdShow();
    }

    @Override
    public void a(int code, String msg) {
        listener.onAdFailed(code, msg);
    }

    @Override
    public void b() {
        listener.onAdClick();
    }

    @Override
    public void c() {
        listener.onAdDismissed();
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    private static final class Splash extends InterstitialAd.Interstitial {
        private final SplashAdParams params;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private View cover;

        Splash(Activity activity, SplashAdParams params, com.opos.mobad.ad.c.d_2 listener) {
            super(activity, listener);
            this.params = params;
        }

        @Override
        public void b_() {
            LinearLayout panel = panel(activity, LinearLayout.VERTICAL, url("image"), params.title, params.desc);
            panel.setOnClickListener(v -> listener.b());
            panel.addView(button(activity, "跳过", v -> dismiss()));
            cover = panel;
            activity.addContentView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            handler.postDelayed(this::dismiss, seconds() * 1000L);
            listener.a();
        }

        private void dismiss() {
            c();
            listener.c();
        }

        @Override
        public void c() {
            super.c();
            handler.removeCallbacksAndMessages(null);
            if (cover != null && cover.getParent() != null) {
                ((ViewGroup) cover.getParent()).removeView(cover);
            }
        }

        // a splash shows as soon as it is fetched
        @Override
        protected void onReady() {
            b_();
        }
    }
}
