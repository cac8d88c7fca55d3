package com.heytap.msp.mobad.api.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity-bound wrapper with the same one-time fallback to the backup loader. Settling uses
 * compareAndSet instead of a lock.
 */
public final class d_2 implements com.opos.mobad.ad.c.c_2 {
    private com.opos.mobad.ad.c.d_2 d;
    private com.opos.mobad.ad.c.c_2 e;
    private b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> a;
    private b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> b;
    private long c;
    private AtomicBoolean f = new AtomicBoolean(false);
    private Handler g;

    private String h;

    public d_2(Activity activity, b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> loader, com.opos.mobad.ad.c.d_2 listener, long timeoutMillis,
                             b_2<com.opos.mobad.ad.c.c_2, com.opos.mobad.ad.c.d_2> backupLoader) {
        this.a = loader;
        this.d = listener;
        this.c = timeoutMillis;
        this.b = backupLoader;
        this.g = new Handler(activity.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // message 1: the first ad did not show in time
                if (Integer.valueOf(1).equals(msg.what)) {
                    com.opos.cmn.an.log.e_2.b("", "timeout to change");
                    d_2.this.g();
                }
            }
        };
        if (this.a == null) {
            this.g();
        } else {
            this.e = this.a.a(new d_2.a_2());
            if (this.e == null) {
                this.g();
            }
        }

    }

    // settles the outcome once and cancels the pending timeout; true only on the first call
    private boolean f() {
        // compareAndSet guarantees exactly one caller wins and cancels the timeout.
        if (this.f.compareAndSet(false, true)) {
            this.g.removeMessages(1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean a() {
        return this.e != null && this.e.a();
    }

    @Override
    public final void a_(String s) {
        // Disabled when the time is 0 or negative, or once the outcome is settled.
        if (!this.f.get() && this.c > 0L) {
            this.g.sendEmptyMessageDelayed(1, this.c);
        }

        // Stored before the ad starts, so a swap triggered during that call can pass the same
        // value on.
        this.h = s;
        this.e.a_(s);
    }

    @Override
    public final void b_() {
        this.e.b_();
    }

    @Override
    public final void c() {
        // Settles before close so a pending timeout cannot swap in a new ad afterwards.
        this.f();
        this.e.c();
    }

    @Override
    public final int d() {
        // Always 0.
        return 0;
    }

    @Override
    public final int e() {
        return 0;
    }

    // replaces the current ad with one from the backup loader, at most once
    private boolean g() {
        if (!this.f()) {
            return false;
        } else {
            boolean shown = false;
            if (this.e != null) {
                this.e.c();
                shown = true;
            }

            this.e = this.b.a(new d_2.a_2());
            // Only a replaced ad is restarted with the saved value. A backup created in the
            // constructor waits for the caller's a_().
            if (shown) {
                this.e.a_(this.h);
            }

            return true;
        }
    }

    private final class a_2 implements com.opos.mobad.ad.c.d_2 {
        private a_2() {
        }

        @Override
        public final void a() {
            d_2.this.f();
            if (d_2.this.d != null) {
                d_2.this.d.a();
            }

        }

        @Override
        public final void a(int code, String msg) {
            // The first failure triggers the swap. Later ones, including the backup's, reach the
            // listener.
            boolean rst = d_2.this.g();
            if (!rst && d_2.this.d != null) {
                d_2.this.d.a(code, msg);
            }

        }

        @Override
        public final void b() {
            if (d_2.this.d != null) {
                d_2.this.d.b();
            }

        }

        @Override
        public final void c() {
            if (d_2.this.d != null) {
                d_2.this.d.c();
            }

        }

        @Override
        public final void d() {
            if (d_2.this.d != null) {
                d_2.this.d.d();
            }

        }

        @Override
        public final void e() {
            if (d_2.this.d != null) {
                d_2.this.d.e();
            }

        }
    }
}
