package com.game.app.player;

import c.d.b.a.q0.g;
import c.d.b.a.q0.h;

/**
 * Hands the player the file data source that VideoScreenActivity has already opened on the video.
 */
public class PlayerDataSourceFactory implements h.a {
    public final PlayerHolder holder;
    public final g dataSource;

    public PlayerDataSourceFactory(PlayerHolder holder, g dataSource) {
        this.holder = holder;
        this.dataSource = dataSource;
    }

    @Override
    public h a() {
        return dataSource;
    }
}
