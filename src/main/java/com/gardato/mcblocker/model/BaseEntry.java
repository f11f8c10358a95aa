package com.gardato.mcblocker.model;

import java.io.Serializable;

/**
 * Base of the entry models: the row id and the checkbox flag; Serializable, so every subclass is
 * serializable too.
 */
public class BaseEntry implements Serializable
{
    public long id;
    
    public boolean checked;
}
