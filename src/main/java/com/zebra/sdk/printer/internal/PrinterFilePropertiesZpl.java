/*
 * Subclass that adds nothing to PrinterObjectProperties and passes drive, name, extension and size
 * straight to the parent constructor.
 */
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.printer.PrinterObjectProperties;

/**
 * The properties of a file on a ZPL printer or in a profile.
 */
public class PrinterFilePropertiesZpl extends PrinterObjectProperties {
    public PrinterFilePropertiesZpl(String drive, String fileName, String extension, long fileSize) {
        super(drive, fileName, extension, fileSize);
    }
}
