/*
 * Turns a TrueType font into a ~DY download command. The path overloads read the file into memory
 * and delegate to the stream overloads, which pass type letter T or E to saveAsPrinterFont. That
 * method reads the whole stream, drops the file name's extension, and writes one ASCII command
 * holding the byte count and the bytes as uppercase hex. IO failures come out as
 * ConnectionException.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.util.internal.FileReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Writes TrueType fonts as the printer's ~DY download command, the font's bytes in ASCII hex.
 */
public class FontConverterZpl {
    public static void saveAsTtfPrinterFont(InputStream sourceFont, OutputStream printerFont, String fileNameOnPrinter) throws ConnectionException {
        saveAsPrinterFont(sourceFont, printerFont, fileNameOnPrinter, 'T');
    }

    public static void saveAsTtfPrinterFont(String pathToSourceFont, OutputStream printerFont, String fileNameOnPrinter) throws ConnectionException {
        saveAsTtfPrinterFont(new ByteArrayInputStream(FileReader.toByteArray(pathToSourceFont)), printerFont, fileNameOnPrinter);
    }

    public static void saveAsTtePrinterFont(InputStream sourceFont, OutputStream printerFont, String fileNameOnPrinter) throws ConnectionException {
        saveAsPrinterFont(sourceFont, printerFont, fileNameOnPrinter, 'E');
    }

    public static void saveAsTtePrinterFont(String pathToSourceFont, OutputStream printerFont, String fileNameOnPrinter) throws ConnectionException {
        saveAsTtePrinterFont(new ByteArrayInputStream(FileReader.toByteArray(pathToSourceFont)), printerFont, fileNameOnPrinter);
    }

    /**
     * @param objectType T for a TrueType font, E for a TrueType extension
     */
    private static void saveAsPrinterFont(InputStream sourceFont, OutputStream printerFont, String fileNameOnPrinter, char objectType) throws ConnectionException {
        try {
            // The whole font is held in memory, and the hex text is twice as long again, since
            // each byte becomes two characters.
            byte[] font = sourceFont.readAllBytes();
            // The command names the object without its extension; the object type stands for it.
            int dot = fileNameOnPrinter.lastIndexOf('.');
            // For E:MYFONT.TTF the last dot is at index 8, so the name becomes E:MYFONT. Only the
            // last extension is dropped, and a name with no dot is used unchanged.
            String objectName = dot < 0 ? fileNameOnPrinter : fileNameOnPrinter.substring(0, dot);
            // A 3-byte font 00 1A FF saved as TrueType under E:MYFONT.TTF gives
            // ~DYE:MYFONT,A,T,3,,001AFF. The count is of font bytes, not hex characters, and the
            // field after it is left empty.
            String command = "~DY" + objectName + ",A," + objectType + "," + font.length + ",," + HexFormat.of().withUpperCase().formatHex(font);
            printerFont.write(command.getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            // An IOException from reading the source or writing to printerFont is reported as
            // ConnectionException with the same message.
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }
}
