package c.d.b.b.b.a.d.d;

import android.content.Context;
import android.content.Intent;

import c.d.b.b.b.a.d.c_2;
import c.d.b.b.d.p.a;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' sign-in helpers (minified). The sign-in intent is answered by whoever plays the account
 * picker, with a result intent carrying a GoogleSignInAccount under "googleSignInAccount" or a failed Status under
 * "googleSignInStatus"; a signed-in account is kept in {@link o} until sign-out.
 */
public class i {
    public static final a a = new a("GoogleSignInCommon");

    /** The sign-in intent. */
    public static Intent a(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /** getSignInResultFromIntent: null if the intent carries no result. */
    public static c_2 a(Intent data) {
        if (data == null || !data.hasExtra("googleSignInStatus") && !data.hasExtra("googleSignInAccount")) {
            return null;
        }
        GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
        Status status = data.getParcelableExtra("googleSignInStatus");
        if (account != null) {
            status = Status.f;
            o.c.d = account;
        }
        return new c_2(account, status);
    }

    /** Signs out: forgets the signed-in account. */
    public static void a(Context context) {
        o.a(context).d = null;
    }
}
