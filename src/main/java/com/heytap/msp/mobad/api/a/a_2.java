/*
 * Wraps a banner ad in a RelativeLayout and, when the first ad is missing, fails or does not
 * settle in time, puts one replacement from a backup loader in the same layout. The constructor
 * asks the primary loader for an ad bound to a ForwardingListener. a() arms a main-thread timeout
 * message and starts the current ad. Whichever comes first of the ad's a() callback, a failure,
 * the timeout or c() settles the outcome, and only a first settle coming from a failure or the
 * timeout swaps. ForwardingListener relays callbacks to the listener set through a(listener),
 * which may still be null.
 */
package com.heytap.msp.mobad.api.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

public final class a_2 implements com.opos.mobad.ad.a.a_2 {
    private com.opos.mobad.ad.a.b_2 listener;
    private RelativeLayout container;
    private com.opos.mobad.ad.a.a_2 ad;
    private b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> loader;
    private b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> backupLoader;
    private Handler handler;
    /**
     * Timeout in milliseconds, read each time a() runs, so a change affects only later calls.
     */
    public long a;
    
    /**
     * Set once by settle(). After that, no timeout or swap happens.
     */
    private volatile Boolean settled = false;

    /**
     * With no primary loader, or a null ad from it, swapToBackup runs at once, so the backup
     * loader is needed then. Nothing was started yet, so the backup ad is placed in the container
     * but starts only when a() is called.
     */
    public a_2(Context context, b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> loader, long timeoutMillis,
                             b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> backupLoader) {
        this.loader = loader;
        this.listener = null;
        this.a = timeoutMillis;
        this.backupLoader = backupLoader;
        this.container = new RelativeLayout(context);
        // Bound to the main looper, so the timeout and the swap it triggers run on the UI thread.
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // message 1: the first ad did not show in time
                if (msg.what == 1) {
                    com.opos.cmn.an.log.e_2.b("", "banner timeout to change");
                    a_2.this.swapToBackup();
                }
            }
        };
        if (this.loader == null) {
            this.swapToBackup();
        } else {
            this.ad = this.loader.a(new a_2.ForwardingListener());
            if (this.ad != null) {
                this.setAdView(this.ad.b());
            } else {
                this.swapToBackup();
            }
        }

    }

    /**
     * Both sizes come from helpers given the container's context, the height from one also given
     * 57.0F. A null view leaves the current child in place.
     */
    private void setAdView(View view) {
        if (view != null) {
            this.container.removeAllViews();
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    com.opos.cmn.an.syssvc.f.a_2.a(this.container.getContext()),
                    com.opos.cmn.an.syssvc.f.a_2.a(this.container.getContext(), 57.0F));
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.container.addView(view, rl);
        }

    }

    // settles the outcome once and cancels the pending timeout; true only on the first call
    private boolean settle() {
        // The volatile read skips the lock once settled, and the recheck inside the lock lets only
        // one of two racing callers win. Only that winner removes the pending message.
        if (this.settled) {
            return false;
        } else {
            synchronized (this) {
                if (this.settled) {
                    return false;
                } else {
                    this.settled = true;
                }
            }
            this.handler.removeMessages(1);
            return true;
        }
    }

    @Override
    public final void a() {
        // The timeout is armed only while unsettled and with a positive time, so 0 or a negative
        // value disables it. For example, a = 3000 swaps after 3 s unless ForwardingListener.a()
        // settles first.
        if (!this.settled && this.a > 0L) {
            this.handler.sendEmptyMessageDelayed(1, this.a);
        }

        // Runs whether or not the timeout was armed, and starts whichever ad is current, which may
        // already be the backup.
        this.ad.a();
    }

    @Override
    public final void a(com.opos.mobad.ad.a.b_2 listener) {
        this.listener = listener;
    }

    @Override
    public final View b() {
        return this.container;
    }

    @Override
    public final void c() {
        // Settling here means a pending timeout or a later failure can no longer swap in a backup
        // once the banner is torn down.
        this.settle();
        if (this.ad != null) {
            this.ad.c();
        }

        this.container.removeAllViews();
        this.container.setVisibility(View.GONE);
    }

    // replaces the current ad with one from the backup loader, at most once
    private boolean swapToBackup() {
        // The settle gate makes this one-shot: a second failure, a timeout after the ad's a()
        // callback, or any call after c() returns false. shown is true whenever a previous ad
        // existed, and only then is the backup started right away.
        if (!this.settle()) {
            return false;
        } else {
            boolean shown = false;
            if (this.ad != null) {
                this.ad.c();
                shown = true;
            }

            this.ad = this.backupLoader.a(new a_2.ForwardingListener());
            this.setAdView(this.ad.b());
            if (shown) {
                this.ad.a();
            }

            return true;
        }
    }

    private final class ForwardingListener implements com.opos.mobad.ad.a.b_2 {
        private ForwardingListener() {
        }

        @Override
        public final void a() {
            a_2.this.settle();
            if (a_2.this.listener != null) {
                a_2.this.listener.a();
            }

        }

        @Override
        public final void a(final int code, final String msg) {
            // The retry is posted to the main looper, so swapToBackup runs on the UI thread. The
            // listener hears the failure only if the swap was refused because the outcome had
            // already settled.
            com.opos.cmn.an.log.e_2.b("", "banner onAdFailed:" + code + ",msg:" + msg);
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public final void run() {
                    if (!a_2.this.swapToBackup() && a_2.this.listener != null) {
                        a_2.this.listener.a(code, msg);
                    }

                }
            });
        }

        /**
         * b(), c() and d() pass straight through without settling, so they neither stop the
         * timeout nor block a swap.
         */
        @Override
        public final void b() {
            if (a_2.this.listener != null) {
                a_2.this.listener.b();
            }

        }

        @Override
        public final void c() {
            if (a_2.this.listener != null) {
                a_2.this.listener.c();
            }

        }

        @Override
        public final void d() {
            if (a_2.this.listener != null) {
                a_2.this.listener.d();
            }

        }
    }
}
