/*
 * An import row that adds a time stamp and an int type to the number fields.
 */
package com.gardato.mcblocker.model;

public class ExtendedEntry extends NumberBase
{
    public long timestamp;
    
    public int type;
}
