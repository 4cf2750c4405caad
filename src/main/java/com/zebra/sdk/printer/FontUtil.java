/*
 * Declares font downloads to a printer or profile from a stream or a file path, either as a
 * TrueType font or as a TrueType extension; the two kinds match the T and E object types
 * FontConverterZpl writes.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;

import java.io.InputStream;

/**
 * Downloads TrueType fonts to a printer or a profile.
 */
public interface FontUtil {
    void downloadTteFont(InputStream ttfFontStream, String fileNameOnPrinter) throws ConnectionException;

    void downloadTteFont(String pathToTTFFile, String fileNameOnPrinter) throws ConnectionException;

    void downloadTtfFont(InputStream ttfFontStream, String fileNameOnPrinter) throws ConnectionException;

    void downloadTtfFont(String pathToTTFFile, String fileNameOnPrinter) throws ConnectionException;
}
