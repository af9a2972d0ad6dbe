package c.d.b.b.d.m;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' Result (minified). */
public interface h {
    /** getStatus. */
    Status a();
}
