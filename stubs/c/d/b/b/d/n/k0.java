package c.d.b.b.d.n;

import c.d.b.b.d.m.h;

/** Stand-in for Play services' PendingResultUtil toVoid converter (minified). */
public class k0 {
    public Void a(h result) {
        return null;
    }
}
