/*
 * Holds one interstitial ad at a time and forwards its callbacks to the listener given to the
 * constructor. a_(s) records s, arms a main-thread timeout and passes s to the current ad.
 * Whichever comes first of the ad's a() callback, a failure, the timeout or c() settles the
 * outcome, and only a first settle from a failure or the timeout swaps. a() asks the current ad,
 * while d() and e() always answer 0.
 */
package com.heytap.msp.mobad.api.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Interstitial wrapper with the same one-time fallback to the backup loader, but with no container
 * view. The value passed to a_() is kept in loadArgument so the backup ad can be started with it.
 */
public final class c_2 implements com.opos.mobad.ad.c.a_2 {
    private com.opos.mobad.ad.c.b_2 listener;
    private com.opos.mobad.ad.c.a_2 ad;
    private b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> loader;
    private long timeoutMillis;
    private b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> backupLoader;
    private Handler handler;

    /**
     * Set before the timeout is armed, so a timeout swap restarts the backup with the argument of
     * the latest a_() call.
     */
    private String loadArgument;

    private volatile boolean settled = false;

    public c_2(Context context, b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> loader, com.opos.mobad.ad.c.b_2 listener, long timeMillis,
                                   b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> backupLoader) {
        this.loader = loader;
        this.listener = listener;
        this.timeoutMillis = timeMillis;
        this.backupLoader = backupLoader;
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // message 1: the first ad did not show in time
                if (msg.what == 1) {
                    com.opos.cmn.an.log.e_2.b("", "interstitial timeout to change");
                    c_2.this.swapToBackup();
                }
            }
        };
        if (this.loader == null) {
            this.swapToBackup();
        } else {
            this.ad = this.loader.a(new c_2.ForwardingListener());
            if (this.ad == null) {
                this.swapToBackup();
            }
        }

    }

    // settles the outcome once and cancels the pending timeout; true only on the first call
    private boolean settle() {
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
    public final boolean a() {
        // False when there is no ad, without asking it.
        return this.ad != null && this.ad.a();
    }

    @Override
    public final void a_(String s) {
        this.loadArgument = s;
        // A timeout of 0 or less never arms, and nothing is armed once settled. For example, 3000
        // swaps after three seconds unless the ad's a() callback settles first.
        if (!this.settled && this.timeoutMillis > 0L) {
            this.handler.sendEmptyMessageDelayed(1, this.timeoutMillis);
        }

        this.ad.a_(s);
    }

    @Override
    public final void b_() {
        this.ad.b_();
    }

    @Override
    public final void c() {
        // Settling first clears any pending timeout and blocks later swaps; then whichever ad is
        // current is closed.
        this.settle();
        this.ad.c();
    }

    @Override
    public final int d() {
        return 0;
    }

    @Override
    public final int e() {
        return 0;
    }

    // replaces the current ad with one from the backup loader, at most once
    private boolean swapToBackup() {
        if (!this.settle()) {
            return false;
        } else {
            boolean shown = false;
            if (this.ad != null) {
                this.ad.c();
                shown = true;
            }

            // The backup gets a fresh ForwardingListener. The outcome is already settled, so a
            // later failure from the backup cannot swap again and goes to the listener.
            this.ad = this.backupLoader.a(new c_2.ForwardingListener());
            if (shown) {
                this.ad.a_(this.loadArgument);
            }

            return true;
        }
    }

    private final class ForwardingListener implements com.opos.mobad.ad.c.b_2 {
        private ForwardingListener() {
        }

        @Override
        public final void a() {
            c_2.this.settle();
            if (c_2.this.listener != null) {
                c_2.this.listener.a();
            }

        }

        @Override
        public final void a(int code, String msg) {
            com.opos.cmn.an.log.e_2.b("", "interstitial onAdFailed:" + code + ",msg:" + msg);
            // Unlike the banner wrapper, the swap runs on whatever thread delivers the failure.
            // The listener sees the error only when the swap was refused.
            if (!c_2.this.swapToBackup() && c_2.this.listener != null) {
                c_2.this.listener.a(code, msg);
            }

        }

        @Override
        public final void b() {
            if (c_2.this.listener != null) {
                c_2.this.listener.b();
            }

        }

        @Override
        public final void c() {
            if (c_2.this.listener != null) {
                c_2.this.listener.c();
            }

        }

        @Override
        public final void d() {
            if (c_2.this.listener != null) {
                c_2.this.listener.d();
            }

        }
    }
}
