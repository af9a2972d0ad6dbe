package c.d.b.b.b.a.d.d;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for Play services' sign-out call (minified): the account is already forgotten, so it succeeds. */
public class j extends BasePendingResult<Status> {
    public j(GoogleApiClient client) {
        super(client);
    }

    /** doExecute. */
    public void c() {
        a(Status.f);
    }
}
