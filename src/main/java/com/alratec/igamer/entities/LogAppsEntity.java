/*
 * ObjectBox entity recording a package, key and time, plus whether notification and call blocking
 * were enabled.
 */
package com.alratec.igamer.entities;

import io.objectbox.annotation.Entity;

@Entity
public class LogAppsEntity {

    public long id;

    public String pkgName;
    public String key;
    public long when;

    public boolean isNotificationBlockEnabled;
    public boolean isCallsBlockEnabled;

}
