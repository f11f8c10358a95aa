/*
 * An entry that holds one string value beside its id and flag.
 */
package com.gardato.mcblocker.model;

public class ListEntry extends BaseEntry
{
    public String value;
}
