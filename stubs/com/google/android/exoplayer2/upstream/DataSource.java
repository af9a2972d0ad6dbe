package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.9's DataSource: an opened source the player reads from. */
public interface DataSource {
    /** Bytes read into buffer, or -1 at the end of the input. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
