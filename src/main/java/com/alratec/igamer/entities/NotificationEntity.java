/*
 * ObjectBox entity keeping a notification's key, package, title, message and time, plus the
 * running game's package and key.
 */
package com.alratec.igamer.entities;

import io.objectbox.annotation.Entity;

@Entity
public class NotificationEntity {

    public long id;

    public String key;
    public String pkgName;

    public String title;
    public String message;
    public long when;
    public String runningGamePkg;
    public String runningGameKey;

}
