package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.AdRequest;
import com.heytap.msp.mobad.api.a.b_2;
import com.heytap.msp.mobad.api.a.c_2;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

/**
 * Stand-in for the OPPO mobile ads SDK's interstitial: the SDK's own wrapper c_2 around a primary
 * and a backup loader, both drawing from the stand-in's inventory. Shown, it is a plain dialog with
 * the ad's image, title and desc and a close button; a tap on it is a click.
 */
public class InterstitialAd implements com.opos.mobad.ad.c.b_2 {
    private final String posId;
    private final com.opos.mobad.ad.c.a_2 ad;
    private IInterstitialAdListener listener;

    public InterstitialAd(final Activity activity, String posId) {
        this.posId = posId;
        b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> loader = l -> new Interstitial(activity, l);
        ad = new c_2(activity, loader, this, 3000, loader);
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.a_(posId);
    }

    public void showAd() {
        ad.b_();
    }

    @Override
    public void a() {
        listener.onAdReady();
    }

    @Override
    public void a(int code, String msg) {
        listener.onAdFailed(code, msg);
    }

    @Override
    public void b() {
        listener.onAdShow();
    }

    @Override
    public void c() {
        listener.onAdClick();
    }

    @Override
    public void d() {
        listener.onAdClose();
    }

    static class Interstitial extends AdRequest implements com.opos.mobad.ad.c.c_2 {
        final Activity activity;
        final com.opos.mobad.ad.c.b_2 listener;
        private Dialog dialog;

        Interstitial(Activity activity, com.opos.mobad.ad.c.b_2 listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public boolean a() {
            return ad != null && !destroyed;
        }

        @Override
        public void a_(String posId) {
            fetch(posId);
        }

        @Override
        public void b_() {
            LinearLayout panel = panel(activity, LinearLayout.VERTICAL, url("image"), text("title"), text("desc"));
            panel.setOnClickListener(v -> listener.c());
            panel.addView(button(activity, "关闭", v -> {
                dialog.dismiss();
                listener.d();
            }));
            dialog = dialog(activity, panel);
            listener.b();
        }

        @Override
        public void c() {
            destroyed = true;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public int d() {
            return 0;
        }

        @Override
        public int e() {
            return 0;
        }

        @Override
        protected void onReady() {
            listener.a();
        }

        @Override
        protected void onFailed(int code, String msg) {
            listener.a(code, msg);
        }
    }
}
