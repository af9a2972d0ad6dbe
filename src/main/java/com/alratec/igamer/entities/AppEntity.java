/*
 * ObjectBox entity holding one package name plus boolean flags, including whether it is a game, a
 * system app, ignored or added by the user.
 */
package com.alratec.igamer.entities;

import io.objectbox.annotation.Entity;

@Entity
public class AppEntity {

    public long id;

    public String pkgName;

    public boolean IsGameApp;
    public boolean IsModeApplied;
    public boolean IsSysApp;
    public boolean IsIgnored;
    public boolean IsNotifIgnored;
    public boolean IsAddedByUser;
    public boolean IsVoIP;

    /**
     * The empty constructor lets ObjectBox build instances when reading; every flag then starts
     * false.
     */
    public AppEntity() { }

    /**
     * IsNotifIgnored is not a parameter here, so it stays false until assigned directly.
     */
    public AppEntity(long id, String pkgName, boolean isGameApp, boolean isModeApplied, boolean isSysApp,
                     boolean isIgnored, boolean isAddedByUser, boolean isVoIP) {
        this.id = id;
        this.pkgName = pkgName;
        this.IsGameApp = isGameApp;
        this.IsModeApplied = isModeApplied;
        this.IsSysApp = isSysApp;
        this.IsIgnored = isIgnored;
        this.IsAddedByUser = isAddedByUser;
        this.IsVoIP = isVoIP;
    }
}
