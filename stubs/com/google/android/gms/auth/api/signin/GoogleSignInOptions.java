package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for Play services' GoogleSignInOptions: the scopes, ID token request and server client id. */
public class GoogleSignInOptions {
    /** SCOPE_OPENID. */
    public static final Scope l = new Scope("openid");
    /** DEFAULT_SIGN_IN: the user's id and profile. */
    public static final GoogleSignInOptions p =
            new GoogleSignInOptions(new HashSet<>(Arrays.asList(l, new Scope("profile"))), false, null);

    public final Set<Scope> a;
    public final boolean b;
    public final String c;

    public GoogleSignInOptions(Set<Scope> scopes, boolean idTokenRequested, String serverClientId) {
        this.a = scopes;
        this.b = idTokenRequested;
        this.c = serverClientId;
    }

    /** GoogleSignInOptions.Builder: {@code d} asks for an ID token issued to the server client {@code e}. */
    public static class a_2 {
        public final Set<Scope> a;
        public boolean d;
        public String e;

        public a_2(GoogleSignInOptions options) {
            this.a = new HashSet<>(options.a);
            this.d = options.b;
            this.e = options.c;
        }

        /** build. */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(a, d, e);
        }
    }
}
