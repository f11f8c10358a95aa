package com.gardato.mcblocker.model;

/**
 * Built by ReportHelper.addNumber, where callType 0 means white list and 1 black list.
 */
public class CallEntry extends BaseEntry
{
    public String number;
    
    public String label;
    
    public int callType;
    
    public int count;
}
