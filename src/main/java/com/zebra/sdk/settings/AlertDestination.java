/*
 * Destination kinds for an alert; Example uses TCP with an address and port.
 */
package com.zebra.sdk.settings;

/**
 * Where a printer sends an alert.
 */
public enum AlertDestination {
    SERIAL, TCP, UDP, EMAIL, SNMP, HTTP_POST
}
