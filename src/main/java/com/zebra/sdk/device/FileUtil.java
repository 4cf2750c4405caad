/*
 * Declares file listing for a printer or profile: storage drives, file names with an optional
 * extension filter, and per-file properties. It also sends a stored file's contents, with or
 * without a ProgressMonitor.
 */
package com.zebra.sdk.device;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterObjectProperties;
import com.zebra.sdk.printer.StorageInfo;

import java.util.List;

/**
 * Lists and sends the files of a printer or a profile.
 */
public interface FileUtil {
    List<StorageInfo> getStorageInfo() throws ConnectionException;

    String[] retrieveFileNames();

    String[] retrieveFileNames(String[] extensions);

    List<PrinterObjectProperties> retrieveObjectsProperties() throws ZebraIllegalArgumentException;

    void sendFileContents(String filename);

    void sendFileContents(String filename, ProgressMonitor monitor);
}
