/*
 * Checked exception for a failed SNMP lookup, built with or without a message and carrying no
 * fields of its own.
 */
package com.zebra.sdk.comm.snmp.internal;

/**
 * The agent has no value for the requested OID, or could not be asked.
 */
public class OidNotFoundException extends Exception
{
    private static final long serialVersionUID = 1L;

    public OidNotFoundException()
    {
        super();
    }

    public OidNotFoundException(String message)
    {
        super(message);
    }
}
