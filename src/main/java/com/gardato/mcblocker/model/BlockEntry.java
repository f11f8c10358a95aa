package com.gardato.mcblocker.model;

/**
 * One auto-reply text (table auto_reply_info); chosen is 1 for the text that is sent.
 */
public class BlockEntry extends BaseEntry
{
    public String text;
    
    public int chosen;
}
