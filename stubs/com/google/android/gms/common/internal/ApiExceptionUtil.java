package com.google.android.gms.common.internal;

import c.d.b.b.d.m.b_2;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' ApiExceptionUtil. */
public class ApiExceptionUtil {
    public static b_2 fromStatus(Status status) {
        // Always gives this one class, whereas Play services returns a resolvable exception when
        // the status has a resolution.
        return new b_2(status);
    }
}
