package com.opos.mobad.ad.a;

/**
 * Stand-in for the OPPO mobile ads SDK: a banner ad's listener. a() ready, a(code, msg) failed,
 * b() shown, c() clicked, d() closed.
 */
public interface b_2 {
    void a();

    void a(int code, String msg);

    void b();

    void c();

    void d();
}
