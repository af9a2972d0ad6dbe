package c.d.b.b.d.m;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' ApiException (minified): a failed call's status. */
public class b_2 extends Exception {
    public final Status b;

    public b_2(Status status) {
        super(status.c + ": ");
        this.b = status;
    }
}
