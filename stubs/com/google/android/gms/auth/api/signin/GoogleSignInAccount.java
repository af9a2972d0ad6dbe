package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' GoogleSignInAccount: the signed-in user's e-mail, name and photo. */
public class GoogleSignInAccount implements Parcelable {
    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString(), in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    /** E-mail. */
    public final String d;
    /** Display name. */
    public final String f;
    /** Photo URL. */
    public final Uri g;

    public GoogleSignInAccount(String email, String displayName, Uri photoUrl) {
        this.d = email;
        this.f = displayName;
        this.g = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only these three fields, in this order, whereas Play services' account also
        // carries an id, tokens and the granted scopes.
        dest.writeString(d);
        dest.writeString(f);
        dest.writeParcelable(g, flags);
    }
}
