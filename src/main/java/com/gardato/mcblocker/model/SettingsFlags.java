package com.gardato.mcblocker.model;

import java.io.Serializable;

/**
 * Plain set of on/off settings; every flag is false until set.
 */
public class SettingsFlags implements Serializable
{
    public boolean autoBlock;
    
    public boolean showIcon;
    
    public boolean blockUnknown;
    
    public boolean blockStrangers;
    
    public boolean blockSms;
    
    public boolean notifyOnBlock;
}
