package com.gardato.mcblocker.model;

/**
 * Shared number fields; unlike BaseEntry it is not Serializable and has no timestamp.
 */
public class NumberBase
{
    public boolean enabled;
    
    public String region;
    
    public String carrier;
}
