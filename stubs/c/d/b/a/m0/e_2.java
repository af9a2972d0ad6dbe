package c.d.b.a.m0;

import android.net.Uri;

import c.d.b.a.j0.c_2;
import c.d.b.a.q0.h;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's ExtractorMediaSource (minified): on prepare it reads the media to its end through a
 * data source from the factory; on release it closes that source.
 */
public class e_2 {
    public final Uri uri;
    public final h.a dataSourceFactory;
    public h dataSource;
    public long bytesLoaded;

    public e_2(Uri uri, h.a dataSourceFactory, c_2 extractorsFactory, int minLoadableRetryCount,
               String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void prepareSource() throws IOException {
        dataSource = dataSourceFactory.a();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
            bytesLoaded += read;
        }
    }

    public void releaseSource() {
        try {
            dataSource.close();
        } catch (IOException e) {
            // closed quietly, as the player does on release
        }
    }
}
