package com.zebra.sdk.util.internal;

import com.zebra.sdk.comm.ConnectionException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads local files that are sent to a printer or a profile.
 */
public class FileReader {
    public static byte[] toByteArray(String pathToFile) throws ConnectionException {
        try {
            return Files.readAllBytes(Paths.get(pathToFile));
        } catch (IOException e) {
            throw new ConnectionException("Cannot read " + pathToFile + ": " + e.getLocalizedMessage());
        }
    }
}
