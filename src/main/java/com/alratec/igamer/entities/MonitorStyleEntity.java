/*
 * ObjectBox entity holding string colors plus integer monitor id, size and style.
 */
package com.alratec.igamer.entities;

import io.objectbox.annotation.Entity;

@Entity
public class MonitorStyleEntity {

    public long id;

    public String color;
    public String bgColor;
    public int monitor_id;
    public int size;
    public int style;

}
