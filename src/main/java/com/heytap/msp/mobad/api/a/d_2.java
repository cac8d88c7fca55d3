/*
 * Applies the same one-shot fallback to another ad type created with an Activity. The primary
 * loader's ad is used until its a() callback, a failure, the timeout or c() settles the outcome.
 * Only a first settle from a failure or the timeout replaces the ad with a backup, restarted with
 * the last a_() argument. Callbacks, including the extra e(), go to the listener passed in, and
 * d() and e() of the wrapper always return 0.
 */
package com.heytap.msp.mobad.api.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public final class d_2 implements com.opos.mobad.ad.c.c_2 {
    private com.opos.mobad.ad.c.d_2 listener;
    private com.opos.mobad.ad.c.c_2 ad;
    private b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> loader;
    private b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> backupLoader;
    private long timeoutMillis;
    /**
     * AtomicBoolean lets compareAndSet choose a single winner without a lock.
     */
    private AtomicBoolean settled = new AtomicBoolean(false);
    private Handler handler;

    private String loadArgument;

    public d_2(Activity activity, b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> loader, com.opos.mobad.ad.c.d_2 listener, long timeoutMillis,
                             b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> backupLoader) {
        this.loader = loader;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
        this.backupLoader = backupLoader;
        this.handler = new Handler(activity.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // message 1: the first ad did not show in time
                if (msg.what == 1) {
                    com.opos.cmn.an.log.e_2.b("", "timeout to change");
                    d_2.this.swapToBackup();
                }
            }
        };
        if (this.loader == null) {
            this.swapToBackup();
        } else {
            this.ad = this.loader.a(new d_2.ForwardingListener());
            if (this.ad == null) {
                this.swapToBackup();
            }
        }

    }

    // settles the outcome once and cancels the pending timeout; true only on the first call
    private boolean settle() {
        // compareAndSet flips false to true for exactly one caller, and only that caller clears
        // the pending timeout message and may go on to swap.
        if (this.settled.compareAndSet(false, true)) {
            this.handler.removeMessages(1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean a() {
        return this.ad != null && this.ad.a();
    }

    @Override
    public final void a_(String s) {
        // Arms only while unsettled and for a positive time; for example, 5000 lets handleMessage
        // swap five seconds later unless something settles first. s is then kept for a possible
        // backup restart.
        if (!this.settled.get() && this.timeoutMillis > 0L) {
            this.handler.sendEmptyMessageDelayed(1, this.timeoutMillis);
        }

        this.loadArgument = s;
        this.ad.a_(s);
    }

    @Override
    public final void b_() {
        this.ad.b_();
    }

    @Override
    public final void c() {
        this.settle();
        // Settles before closing, so no pending timeout can swap in a backup after the ad is
        // closed.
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
        // shown means a previous ad existed, and only then is the backup started with
        // loadArgument. A swap during construction leaves the start to a_().
        if (!this.settle()) {
            return false;
        } else {
            boolean shown = false;
            if (this.ad != null) {
                this.ad.c();
                shown = true;
            }

            this.ad = this.backupLoader.a(new d_2.ForwardingListener());
            if (shown) {
                this.ad.a_(this.loadArgument);
            }

            return true;
        }
    }

    private final class ForwardingListener implements com.opos.mobad.ad.c.d_2 {
        private ForwardingListener() {
        }

        @Override
        public final void a() {
            d_2.this.settle();
            if (d_2.this.listener != null) {
                d_2.this.listener.a();
            }

        }

        @Override
        public final void a(int code, String msg) {
            // Unlike the banner wrapper, nothing is logged or posted here: the swap runs on the
            // reporting thread, and the listener sees the error only when the swap was refused.
            if (!d_2.this.swapToBackup() && d_2.this.listener != null) {
                d_2.this.listener.a(code, msg);
            }

        }

        @Override
        public final void b() {
            if (d_2.this.listener != null) {
                d_2.this.listener.b();
            }

        }

        @Override
        public final void c() {
            if (d_2.this.listener != null) {
                d_2.this.listener.c();
            }

        }

        @Override
        public final void d() {
            if (d_2.this.listener != null) {
                d_2.this.listener.d();
            }

        }

        /**
         * e() exists only on this listener type and is forwarded without settling, like b(), c()
         * and d().
         */
        @Override
        public final void e() {
            if (d_2.this.listener != null) {
                d_2.this.listener.e();
            }

        }
    }
}
