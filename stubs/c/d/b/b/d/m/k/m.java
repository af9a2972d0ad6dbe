package c.d.b.b.d.m.k;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for Play services' StatusPendingResult (minified): a pending status its owner sets. */
public class m extends BasePendingResult<Status> {
    public m(GoogleApiClient client) {
        super(client);
    }
}
