/*
 * Checked exception with no message or fields of its own.
 */
package com.zebra.sdk.comm.snmp.internal;

/**
 * The agent did not answer before the request used up its retries.
 */
public class SnmpTimeoutException extends Exception
{
    private static final long serialVersionUID = 1L;
}
