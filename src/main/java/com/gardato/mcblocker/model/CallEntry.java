package com.gardato.mcblocker.model;

/**
 * Built by ReportHelper.addNumber, where listType 0 means white list and 1 black list.
 */
public class CallEntry extends BaseEntry
{
    public String name;
    
    public String number;
    
    public int listType;
    
    public int action;
}
