package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's ExtractorMediaSource: on prepare it reads the media to its end through a
 * data source from the factory; on release it closes that source.
 */
public class ExtractorMediaSource {
    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;
    public DataSource dataSource;
    public long bytesLoaded;

    /**
     * Keeps only the uri and factory; the other arguments are ignored.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                int minLoadableRetryCount, String customCacheKey, int continueLoadingCheckIntervalBytes,
                                Object tag, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void prepareSource() throws IOException {
        dataSource = dataSourceFactory.createDataSource();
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
