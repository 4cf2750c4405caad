package com.zebra.sdk.util.internal;

import java.io.File;

/**
 * Turns local paths and printer file names into their parts.
 */
public class FileUtilities {
    /**
     * @return the file name of a local path, e.g. "LOGO.ZPL" for "/tmp/LOGO.ZPL"
     */
    public static String GetFileNameOnPrinter(String pathToFile) {
        return new File(pathToFile).getName();
    }

    /**
     * Splits "E:LOGO.ZPL" into "E", "LOGO" and "ZPL"; "README" has neither drive nor extension.
     */
    public static PrinterFilePath parseDriveAndExtension(String printerFileName) {
        int colon = printerFileName.indexOf(':');
        String drive = colon < 0 ? "" : printerFileName.substring(0, colon);
        String name = printerFileName.substring(colon + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return new PrinterFilePath(drive, name, "");
        }
        return new PrinterFilePath(drive, name.substring(0, dot), name.substring(dot + 1));
    }
}
