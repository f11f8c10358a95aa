package com.gardato.mcblocker.model;

/**
 * Contact record with its own create and update times besides the inherited timestamp.
 */
public class ContactEntry extends BaseEntry
{
    public String phone;
    
    public String contactName;
    
    public String email;
    
    public long updateTime;
    
    public long createTime;
    
    public String note;
}
