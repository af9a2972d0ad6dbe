/*
 * ObjectBox entity storing a running game's package name and key.
 */
package com.alratec.igamer.entities;

import io.objectbox.annotation.Entity;

@Entity
public class CallEntity {

    public long id;

    public String runningGamePkg;
    public String runningGameKey;

}
