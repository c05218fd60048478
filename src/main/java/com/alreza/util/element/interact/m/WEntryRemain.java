/*
 * Holds an id, note, tag, timestamp and int, double and byte values for a channel message's remain
 * field.
 */
package com.alreza.util.element.interact.m;

public class WEntryRemain {
    public long r_id;
    public String r_note;
    public String r_tag;
    public String r_ts;
    public int r_ival;
    public double r_fval;
    public byte r_bval;
}
