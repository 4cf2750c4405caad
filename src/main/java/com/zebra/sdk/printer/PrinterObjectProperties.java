/*
 * Immutable record of a stored file's drive, name, extension and size, all set once in the
 * constructor.
 */
package com.zebra.sdk.printer;

/**
 * Describes a file stored on a printer or in a profile.
 */
public class PrinterObjectProperties {
    private final String drive;
    private final String fileName;
    private final String extension;
    private final long fileSize;

    /**
     * The name and extension are held apart; nothing here joins them or checks the drive.
     */
    public PrinterObjectProperties(String drive, String fileName, String extension, long fileSize) {
        this.drive = drive;
        this.fileName = fileName;
        this.extension = extension;
        this.fileSize = fileSize;
    }

    public String getDrive() {
        return drive;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public long getFileSize() {
        return fileSize;
    }
}
