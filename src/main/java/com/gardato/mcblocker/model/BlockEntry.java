package com.gardato.mcblocker.model;

/**
 * Adds a number and an int block type to the shared entry fields.
 */
public class BlockEntry extends BaseEntry
{
    public String number;
    
    public int blockType;
}
