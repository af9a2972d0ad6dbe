package c.d.b.b.d.n;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;

/** Stand-in for Play services' PendingResultUtil (minified): its status-to-exception converter. */
public class s {
    public static final b_2 a = ApiExceptionUtil::fromStatus;

    /** StatusConverter. */
    public interface b_2 {
        c.d.b.b.d.m.b_2 a(Status status);
    }
}
