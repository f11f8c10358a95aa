package com.gardato.mcblocker.model;

import java.io.Serializable;

/**
 * The block decision for one number, made by BlockManager.resolveBlock: the number, the matched
 * name and area, and whether its SMS and its call are blocked. All start as null or false.
 */
public class Account implements Serializable
{
    public String number;
    
    public String name;
    
    public boolean blockSms;
    
    public boolean blockCall;
    
    public String area;
}
