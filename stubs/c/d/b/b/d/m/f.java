package c.d.b.b.d.m;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' PendingResult.StatusListener (minified). */
public interface f {
    /** onComplete. */
    void a(Status status);
}
