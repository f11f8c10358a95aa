package com.gardato.mcblocker.model;

import java.io.Serializable;

/**
 * Login details held as plain public fields; all start as null or false.
 */
public class Account implements Serializable
{
    public String username;
    
    public String password;
    
    public boolean rememberMe;
    
    public boolean autoLogin;
    
    public String token;
}
