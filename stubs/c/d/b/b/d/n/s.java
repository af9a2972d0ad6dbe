package c.d.b.b.d.n;

import b.t.v;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' PendingResultUtil (minified): its status-to-exception converter. */
public class s {
    public static final b_2 a = v::a;

    /** StatusConverter. */
    public interface b_2 {
        c.d.b.b.d.m.b_2 a(Status status);
    }
}
