package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.AdRequest;
import com.heytap.msp.mobad.api.a.a_2;
import com.heytap.msp.mobad.api.a.b_2;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/**
 * Stand-in for the OPPO mobile ads SDK's banner: the SDK's own wrapper a_2 around a primary and a
 * backup loader, both drawing from the stand-in's inventory. The banner shows the ad's title and
 * icon; a tap on it is a click.
 */
public class BannerAd implements com.opos.mobad.ad.a.b_2 {
    private final com.opos.mobad.ad.a.a_2 ad;
    private IBannerAdListener listener;

    public BannerAd(final Activity activity, final String posId) {
        b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> loader = l -> new Banner(activity, posId, l);
        ad = new a_2(activity, loader, 3000, loader);
        ad.a(this);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.a();
    }

    public View getAdView() {
        return ad.b();
    }

    public void destroyAd() {
        ad.c();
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

    private static final class Banner extends AdRequest implements com.opos.mobad.ad.a.a_2 {
        private final String posId;
        private final FrameLayout view;
        private com.opos.mobad.ad.a.b_2 listener;

        Banner(Context context, String posId, com.opos.mobad.ad.a.b_2 listener) {
            this.posId = posId;
            this.listener = listener;
            view = new FrameLayout(context);
        }

        @Override
        public void a() {
            fetch(posId);
        }

        @Override
        public void a(com.opos.mobad.ad.a.b_2 listener) {
            this.listener = listener;
        }

        @Override
        public View b() {
            return view;
        }

        @Override
        public void c() {
            destroyed = true;
        }

        @Override
        protected void onReady() {
            LinearLayout panel = panel(view.getContext(), LinearLayout.HORIZONTAL, url("icon"), text("title"));
            panel.setOnClickListener(v -> listener.c());
            view.addView(panel);
            listener.a();
            listener.b();
        }

        @Override
        protected void onFailed(int code, String msg) {
            listener.a(code, msg);
        }
    }
}
