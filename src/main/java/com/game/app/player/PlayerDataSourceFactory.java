package com.game.app.player;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

/**
 * Hands the player the file data source that VideoScreenActivity has already opened on the video.
 */
public class PlayerDataSourceFactory implements DataSource.Factory {
    public final PlayerHolder holder;
    public final FileDataSource dataSource;

    public PlayerDataSourceFactory(PlayerHolder holder, FileDataSource dataSource) {
        this.holder = holder;
        this.dataSource = dataSource;
    }

    @Override
    public DataSource createDataSource() {
        // Every call hands back the same already opened instance instead of a new one.
        return dataSource;
    }
}
