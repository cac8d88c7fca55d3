package com.heytap.msp.mobad.api.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Banner wrapper that shows an ad from the primary loader inside its own container. It swaps to
 * the backup loader's ad at most once: on primary failure, on timeout, or when there is no
 * primary. b() returns the same container before and after the swap.
 */
public final class a_2 implements com.opos.mobad.ad.a.a_2 {
    private com.opos.mobad.ad.a.b_2 c;
    private RelativeLayout h;
    private com.opos.mobad.ad.a.a_2 e;
    private b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> b;
    private b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> d;
    private Handler g;
    public long a;
    
    /**
     * Set once by d(). After that, no timeout or swap happens.
     */
    private volatile Boolean f = false;

    public a_2(Context context, b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> loader, long timeoutMillis,
                             b_2<com.opos.mobad.ad.a.a_2, com.opos.mobad.ad.a.b_2> backupLoader) {
        this.b = loader;
        this.c = null;
        this.a = timeoutMillis;
        this.d = backupLoader;
        this.h = new RelativeLayout(context);
        // Runs on the main looper, so the timeout swap changes views on the UI thread.
        this.g = new Handler(context.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // message 1: the first ad did not show in time
                if (msg.what == 1) {
                    com.opos.cmn.an.log.e_2.b("", "banner timeout to change");
                    a_2.this.e();
                }
            }
        };
        if (this.b == null) {
            this.e();
        } else {
            this.e = this.b.a(new a_2.a_3());
            if (this.e != null) {
                this.a(this.e.b());
            } else {
                this.e();
            }
        }

    }

    /**
     * A null view is ignored and the old content stays. Otherwise the container is cleared first,
     * so it holds at most one ad view.
     */
    private void a(View view) {
        if (view != null) {
            this.h.removeAllViews();
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    com.opos.cmn.an.syssvc.f.a_2.a(this.h.getContext()),
                    com.opos.cmn.an.syssvc.f.a_2.a(this.h.getContext(), 57.0F));
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.h.addView(view, rl);
        }

    }

    // settles the outcome once and cancels the pending timeout; true only on the first call
    private boolean d() {
        if (this.f) {
            return false;
        } else {
            // Checked again under the lock so that two racing first calls still settle once. The
            // timeout is removed outside the lock.
            synchronized (this) {
                if (this.f) {
                    return false;
                } else {
                    this.f = true;
                }
            }
            this.g.removeMessages(1);
            return true;
        }
    }

    @Override
    public final void a() {
        // The timeout is armed only while unsettled and with a positive time, so 0 or a negative
        // value disables it. For example, a = 3000 swaps after 3 s unless a_3.a() settles first.
        if (!this.f && this.a > 0L) {
            this.g.sendEmptyMessageDelayed(1, this.a);
        }

        this.e.a();
    }

    @Override
    public final void a(com.opos.mobad.ad.a.b_2 listener) {
        this.c = listener;
    }

    @Override
    public final View b() {
        return this.h;
    }

    @Override
    public final void c() {
        // Settling before close stops a pending timeout from swapping in a new ad afterwards.
        this.d();
        if (this.e != null) {
            this.e.c();
        }

        this.h.removeAllViews();
        this.h.setVisibility(View.GONE);
    }

    // replaces the current ad with one from the backup loader, at most once
    private boolean e() {
        if (!this.d()) {
            return false;
        } else {
            // The replacement is started here only when an earlier ad existed. When the primary
            // was never created, the caller's own a() starts it.
            boolean shown = false;
            if (this.e != null) {
                this.e.c();
                shown = true;
            }

            this.e = this.d.a(new a_2.a_3());
            this.a(this.e.b());
            if (shown) {
                this.e.a();
            }

            return true;
        }
    }

    private final class a_3 implements com.opos.mobad.ad.a.b_2 {
        private a_3() {
        }

        @Override
        public final void a() {
            a_2.this.d();
            if (a_2.this.c != null) {
                a_2.this.c.a();
            }

        }

        @Override
        public final void a(final int code, final String msg) {
            com.opos.cmn.an.log.e_2.b("", "banner onAdFailed:" + code + ",msg:" + msg);
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public final void run() {
                    // The swap is posted to the main thread because it touches views. Once the
                    // swap has happened, later failures, including the backup's own, go to the
                    // listener.
                    boolean rst = a_2.this.e();
                    if (!rst && a_2.this.c != null) {
                        a_2.this.c.a(code, msg);
                    }

                }
            });
        }

        @Override
        public final void b() {
            if (a_2.this.c != null) {
                a_2.this.c.b();
            }

        }

        @Override
        public final void c() {
            if (a_2.this.c != null) {
                a_2.this.c.c();
            }

        }

        @Override
        public final void d() {
            if (a_2.this.c != null) {
                a_2.this.c.d();
            }

        }
    }
}
