package com.heytap.msp.mobad.api.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Interstitial wrapper with the same one-time fallback to the backup loader, but with no container
 * view. The value passed to a_() is kept in g so the backup ad can be started with it.
 */
public final class c_2 implements com.opos.mobad.ad.c.a_2 {
    private com.opos.mobad.ad.c.b_2 b;
    private com.opos.mobad.ad.c.a_2 e;
    private b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> a;
    private long c;
    private b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> d;
    private Handler f;

    private String g;

    private volatile boolean h = false;

    public c_2(Context context, b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> loader, com.opos.mobad.ad.c.b_2 listener, long timeMillis,
                                   b_2<com.opos.mobad.ad.c.a_2, com.opos.mobad.ad.c.b_2> backupLoader) {
        this.a = loader;
        this.b = listener;
        this.c = timeMillis;
        this.d = backupLoader;
        this.f = new Handler(context.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // message 1: the first ad did not show in time
                if (msg.what == 1) {
                    com.opos.cmn.an.log.e_2.b("", "interstitial timeout to change");
                    c_2.this.g();
                }
            }
        };
        if (this.a == null) {
            this.g();
        } else {
            this.e = this.a.a(new c_2.a_2());
            if (this.e == null) {
                this.g();
            }
        }

    }

    // settles the outcome once and cancels the pending timeout; true only on the first call
    private boolean f() {
        if (this.h) {
            return false;
        } else {
            synchronized (this) {
                if (this.h) {
                    return false;
                } else {
                    this.h = true;
                }
            }
            this.f.removeMessages(1);
            return true;
        }
    }

    @Override
    public final boolean a() {
        // False while no ad exists.
        return this.e != null && this.e.a();
    }

    @Override
    public final void a_(String s) {
        this.g = s;
        // Armed only while unsettled and with a positive time, so 0 or a negative value disables
        // the timeout.
        if (!this.h && this.c > 0L) {
            this.f.sendEmptyMessageDelayed(1, this.c);
        }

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

            this.e = this.d.a(new c_2.a_2());
            // Only a replaced ad is restarted with the saved value. Otherwise the caller's own
            // a_() starts it.
            if (shown) {
                this.e.a_(this.g);
            }

            return true;
        }
    }

    private final class a_2 implements com.opos.mobad.ad.c.b_2 {
        private a_2() {
        }

        @Override
        public final void a() {
            c_2.this.f();
            if (c_2.this.b != null) {
                c_2.this.b.a();
            }

        }

        @Override
        public final void a(int code, String msg) {
            com.opos.cmn.an.log.e_2.b("", "interstitial onAdFailed:" + code + ",msg:" + msg);
            // Runs on the calling thread, unlike the banner wrapper, which posts to the main
            // thread. After the swap, failures, including the backup's own, reach the listener.
            boolean rst = c_2.this.g();
            if (!rst && c_2.this.b != null) {
                c_2.this.b.a(code, msg);
            }

        }

        @Override
        public final void b() {
            if (c_2.this.b != null) {
                c_2.this.b.b();
            }

        }

        @Override
        public final void c() {
            if (c_2.this.b != null) {
                c_2.this.b.c();
            }

        }

        @Override
        public final void d() {
            if (c_2.this.b != null) {
                c_2.this.b.d();
            }

        }
    }
}
