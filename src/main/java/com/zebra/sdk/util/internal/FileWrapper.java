package com.zebra.sdk.util.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

/**
 * Puts on and takes off the wrappers that files carry on their way to a printer.
 */
public class FileWrapper {
    private static final String CISDF_HEADER = "! CISDFCRC16";

    /**
     * Puts the CISDF download header in front of the data: the header line, then the data's
     * CRC-16, the file name, the size and the checksum, one line each.
     */
    public static byte[] wrapFileWithCisdfHeader(byte[] fileData, String fileNameOnPrinter) {
        int crc = 0;
        int checksum = 0;
        for (byte b : fileData) {
            checksum += b & 0xFF;
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        String header = String.format("%s\r\n%04X\r\n%s\r\n%08X\r\n%04X\r\n", CISDF_HEADER, crc & 0xFFFF, fileNameOnPrinter, fileData.length, checksum & 0xFFFF);
        byte[] headerBytes = header.getBytes(StandardCharsets.UTF_8);
        byte[] wrapped = Arrays.copyOf(headerBytes, headerBytes.length + fileData.length);
        System.arraycopy(fileData, 0, wrapped, headerBytes.length, fileData.length);
        return wrapped;
    }

    /**
     * @return the data after a CISDF header, or the data as it is when it has none
     */
    public static byte[] stripOffCISDFWrapper(byte[] fileContents) {
        int prefixLength = Math.min(fileContents.length, CISDF_HEADER.length());
        if (!new String(fileContents, 0, prefixLength, StandardCharsets.ISO_8859_1).equals(CISDF_HEADER)) {
            return fileContents;
        }
        int offset = 0;
        for (int lines = 0; lines < 5 && offset < fileContents.length; offset++) {
            if (fileContents[offset] == '\n') {
                lines++;
            }
        }
        return Arrays.copyOfRange(fileContents, offset, fileContents.length);
    }

    /**
     * @return true for the objects stored as download commands: GRF graphics and TTF and TTE fonts
     */
    public static boolean isHzoExtension(String fileExtension) {
        return Arrays.asList("GRF", "TTF", "TTE").contains(fileExtension.toUpperCase());
    }

    /**
     * Writes the bytes that a ~DG graphic or ~DY font download command carries in ASCII hex.
     */
    public static void unwrapHZOResult(OutputStream fileContentsOS, String printerFileName, String downloadCommand) throws IOException {
        // ~DGname,size,bytesPerRow,data and ~DYname,format,type,size,bytesPerRow,data
        int fieldCount = downloadCommand.startsWith("~DY") ? 6 : 4;
        String[] fields = downloadCommand.split(",", fieldCount);
        if (fields.length < fieldCount) {
            throw new IOException(printerFileName + " holds no download command");
        }
        fileContentsOS.write(HexFormat.of().parseHex(fields[fieldCount - 1].trim()));
    }
}
