package com.gardato.mcblocker.model;

/**
 * Message record; sentTime is a separate long from the inherited timestamp.
 */
public class MessageEntry extends BaseEntry
{
    public String title;
    
    public String sender;
    
    public String body;
    
    public long sentTime;
    
}
