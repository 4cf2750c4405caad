/*
 * Checked exception with no message or fields of its own.
 */
package com.zebra.sdk.printer;

/**
 * The printer does not answer as a Link-OS printer.
 */
public class NotALinkOsPrinterException extends Exception {
    private static final long serialVersionUID = 1L;
}
