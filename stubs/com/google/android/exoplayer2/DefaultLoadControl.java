package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.9's DefaultLoadControl: the stand-in player loads a source at once. */
public class DefaultLoadControl {
}
