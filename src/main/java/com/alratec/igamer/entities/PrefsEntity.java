/*
 * ObjectBox entity holding three integer counters, each zero until assigned.
 */
package com.alratec.igamer.entities;

import io.objectbox.annotation.Entity;

@Entity
public class PrefsEntity {

    public long id;

    public int intersDisplayCount;
    public int dialogAdDisplayCount;
    public int budgeCount;

}
