/*
 * Checked exception with no message or fields of its own.
 */
package com.zebra.sdk.printer.discovery;

/**
 * A printer could not be found.
 */
public class DiscoveryException extends Exception {
    private static final long serialVersionUID = 1L;
}
