package com.heytap.msp.mobad.api.a;

/**
 * Stand-in for the OPPO mobile ads SDK: a loader that builds one ad and hands it its listener.
 */
public interface b_2<T, L> {
    T a(L listener);
}
