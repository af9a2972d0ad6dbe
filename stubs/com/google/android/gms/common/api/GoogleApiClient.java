package com.google.android.gms.common.api;

import c.d.b.b.b.a.d.d.j;

/** Stand-in for Play services' GoogleApiClient: runs the calls it is given at once. */
public class GoogleApiClient {
    /** enqueue. */
    public j a(j call) {
        call.c();
        return call;
    }
}
