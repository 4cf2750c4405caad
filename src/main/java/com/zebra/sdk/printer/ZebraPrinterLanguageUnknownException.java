/*
 * Checked exception with no message or fields of its own.
 */
package com.zebra.sdk.printer;

/**
 * The printer's language is not one the library knows.
 */
public class ZebraPrinterLanguageUnknownException extends Exception {
    private static final long serialVersionUID = 1L;
}
