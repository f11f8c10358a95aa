package com.gardato.mcblocker.model;

/**
 * One blocked call (table call_block): the caller number and name, the area and the time it
 * was blocked.
 */
public class MessageEntry extends BaseEntry
{
    public String area;
    
    public String sender;
    
    public String name;
    
    public long receiveTime;
    
}
