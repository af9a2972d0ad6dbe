package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import c.d.b.b.d.m.h;

/** Stand-in for Play services' Status: a call's status code (0 success). */
public class Status implements h, Parcelable {
    /** RESULT_SUCCESS. */
    public static final Status f = new Status(0);
    /** RESULT_INTERNAL_ERROR. */
    public static final Status h = new Status(8);

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    /** The status code. */
    public final int c;

    public Status(int statusCode) {
        this.c = statusCode;
    }

    /** isSuccess. */
    public boolean b() {
        return c <= 0;
    }

    @Override
    public Status a() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only the code, whereas Play services' Status also parcels its message and
        // pending intent.
        dest.writeInt(c);
    }
}
