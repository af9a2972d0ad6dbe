package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer 2.9's Assertions. */
public class Assertions {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
