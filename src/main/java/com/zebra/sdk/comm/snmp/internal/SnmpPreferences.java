/*
 * Mutable holder of two community names. SnmpGet reads the get name and SnmpSet the set name when
 * they are constructed, so both must be set before then; a name never set stays null.
 */
package com.zebra.sdk.comm.snmp.internal;

/**
 * The community names used to read and to write a printer's SNMP values.
 */
public class SnmpPreferences
{
    private String communityNameGet;
    private String communityNameSet;

    public String getCommunityNameGet()
    {
        return communityNameGet;
    }

    public void setCommunityNameGet(String communityNameGet)
    {
        this.communityNameGet = communityNameGet;
    }

    public String getCommunityNameSet()
    {
        return communityNameSet;
    }

    public void setCommunityNameSet(String communityNameSet)
    {
        this.communityNameSet = communityNameSet;
    }
}
