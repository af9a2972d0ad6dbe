package com.google.android.gms.common.api.internal;

import c.d.b.b.d.m.f;
import c.d.b.b.d.m.h;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services' BasePendingResult: a result set once, told to its status listeners. */
public class BasePendingResult<R extends h> {
    private R result;
    private final List<f> listeners = new ArrayList<>();

    public BasePendingResult(GoogleApiClient client) {
    }

    /** setResult. */
    public final void a(R value) {
        result = value;
        for (f listener : listeners) {
            listener.a(value.a());
        }
        listeners.clear();
    }

    /** addStatusListener: called at once if the result is set. */
    public final void a(f listener) {
        if (result != null) {
            listener.a(result.a());
        } else {
            listeners.add(listener);
        }
    }

    /** await. */
    public final R b() {
        return result;
    }
}
