package c.d.b.a.q0;

import android.net.Uri;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.9's DataSource (minified): an opened source the player reads from. */
public interface h {
    /** Bytes read into buffer, or -1 at the end of the input. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /** getUri() */
    Uri a();

    void close() throws IOException;

    /** DataSource.Factory */
    interface a {
        /** createDataSource() */
        h a();
    }
}
