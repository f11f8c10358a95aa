package com.gardato.mcblocker.model;

/**
 * One blocked SMS (table sms_block): the sender number and name, the body, the area, the time
 * stamp of the message and the time it was stored (createTime).
 */
public class ContactEntry extends BaseEntry
{
    public String name;
    
    public String sender;
    
    public String body;
    
    public long timestamp;
    
    public long createTime;
    
    public String area;
}
