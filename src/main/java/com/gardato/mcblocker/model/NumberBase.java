package com.gardato.mcblocker.model;

/**
 * Shared fields of an import row (name, number, checkbox flag); unlike BaseEntry it is not
 * Serializable and has no id.
 */
public class NumberBase
{
    public boolean checked;
    
    public String name;
    
    public String number;
}
