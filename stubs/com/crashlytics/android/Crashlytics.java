package com.crashlytics.android;

/** Stand-in for the Crashlytics kit. */
public class Crashlytics extends io.fabric.sdk.android.Kit {
}
