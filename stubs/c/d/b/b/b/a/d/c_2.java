package c.d.b.b.b.a.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' GoogleSignInResult (minified). */
public class c_2 {
    public final Status b;
    public final GoogleSignInAccount c;

    public c_2(GoogleSignInAccount account, Status status) {
        this.c = account;
        this.b = status;
    }
}
