package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory: the stand-in media source reads raw bytes. */
public class DefaultExtractorsFactory {
}
