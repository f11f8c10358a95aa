package com.gardato.mcblocker.model;

/**
 * One row of table block_time. periodFrom and periodTo are minutes since midnight; day0 means
 * every day and day1 to day7 are Sunday to Saturday; actionCall and actionSms are 1 for all and 2
 * for not in contacts. modified is not stored: the row listeners set it and the save writes only
 * rows that have it.
 */
public class BlockSettings implements Cloneable
{
    public long id;
    
    public int periodFrom;
    
    public int periodTo;
    
    public int day0;
    
    public int day1;
    
    public int day2;
    
    public int day3;
    
    public int day4;
    
    public int day5;
    
    public int day6;
    
    public int day7;
    
    public int whiteList;
    
    public int actionCall;
    
    public int actionSms;
    
    public int unknownCall;
    
    public boolean modified;
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
