/*
 * ObjectBox entity with per-package play statistics; the average playing duration is kept as a
 * String, while the other values are numeric.
 */
package com.alratec.igamer.entities;

import io.objectbox.annotation.Entity;

@Entity
public class StatisticsEntity {

    public long id;

    public String pkgName;
    public long lastPlayedTime;
    public String avgPlayingDuration;
    public long clearedMemory;
    public int playedCount;

}
