package com.google.android.gms.common.api;

/** Stand-in for Play services' Scope: an OAuth scope name. */
public class Scope {
    public final String a;

    /**
     * Takes a null or empty scope name as it is; Play services' Scope rejects one.
     */
    public Scope(String scopeUri) {
        this.a = scopeUri;
    }
}
