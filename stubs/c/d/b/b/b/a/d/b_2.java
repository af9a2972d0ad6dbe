package c.d.b.b.b.a.d;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Play services' GoogleSignInClient (minified). */
public class b_2 {
    public final Context a;
    public final GoogleSignInOptions c_4;
    public final GoogleApiClient g = new GoogleApiClient();

    public b_2(Context context, GoogleSignInOptions options) {
        this.a = context;
        this.c_4 = options;
    }

    /** The sign-in implementation at hand, one of {@link i#a}'s kinds: here always 2, Play services (this stand-in). */
    public int c() {
        // Fixed; real client checks availability.
        return 2;
    }
}
