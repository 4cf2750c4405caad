/*
 * Declares the file operations of a Link-OS printer or profile. A file is stored from a path, with
 * or without a new name, or from bytes in memory. An object is read back into a stream or a byte
 * array, directly or over FTP, and a file is deleted by name.
 */
package com.zebra.sdk.device;

import com.zebra.sdk.comm.ConnectionException;

import java.io.OutputStream;

/**
 * Stores, reads back and deletes the files of a Link-OS printer or a profile.
 */
public interface FileUtilLinkOs {
    void deleteFile(String fileName) throws ConnectionException;

    void getObjectFromPrinter(OutputStream fileContentsOS, String printerFileName) throws ZebraIllegalArgumentException;

    byte[] getObjectFromPrinter(String printerFileName) throws ZebraIllegalArgumentException;

    void getObjectFromPrinterViaFtp(OutputStream fileContentsOS, String printerFileName, String fileDestination) throws ConnectionException, ZebraIllegalArgumentException;

    byte[] getObjectFromPrinterViaFtp(String printerFileName, String fileDestination) throws ZebraIllegalArgumentException;

    byte[] getPrinterDownloadableObjectFromPrinter(String printerFileName) throws ZebraIllegalArgumentException;

    void storeFileOnPrinter(String pathToFile) throws ConnectionException, ZebraIllegalArgumentException;

    void storeFileOnPrinter(String pathToFile, String fileNameOnPrinter) throws ConnectionException;

    /**
     * This is the byte-array form Example uses to store a ZPL label under E:HELLO.ZPL.
     */
    void storeFileOnPrinter(byte[] fileData, String fileNameOnPrinter) throws ConnectionException;
}
