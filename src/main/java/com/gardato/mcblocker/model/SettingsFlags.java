package com.gardato.mcblocker.model;

import java.io.Serializable;

/**
 * The block switches (white list, all or not-in-contacts calls and SMS, hidden numbers);
 * every flag is false until set.
 */
public class SettingsFlags implements Serializable
{
    public boolean blockAllCalls;
    
    public boolean whiteListEnabled;
    
    public boolean blockAllSms;
    
    public boolean blockNotInContactsCall;
    
    public boolean blockNotInContactsSms;
    
    public boolean blockHidden;
}
