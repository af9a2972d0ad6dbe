package c.d.b.b.b.a.d.d;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** Stand-in for Play services' sign-in Storage (minified): the last signed-in account, in memory until sign-out. */
public class o {
    static final o c = new o();

    public GoogleSignInAccount d;

    public static o a(Context context) {
        return c;
    }

    /** getSavedDefaultGoogleSignInAccount. */
    public GoogleSignInAccount b() {
        return d;
    }
}
