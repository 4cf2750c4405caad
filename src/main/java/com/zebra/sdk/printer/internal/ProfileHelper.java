/*
 * Handles the reserved entries of a profile zip through ZipUtil. It recognises them by exact name,
 * reads and writes the alert list as JSON in alerts.json, and deletes entries. Each call opens the
 * zip again by path, so nothing is cached between calls.
 */
package com.zebra.sdk.printer.internal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zebra.sdk.printer.PrinterAlert;
import com.zebra.sdk.util.internal.ZipUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the parts of a profile zip that are not printer files.
 */
public class ProfileHelper {
    private static final String ALERTS_ENTRY = "alerts.json";
    /**
     * Exact, case-sensitive entry names; any other entry, such as E:HELLO.ZPL in Example, is not
     * one of these.
     */
    private static final List<String> SPECIAL_PROFILE_FILES = Arrays.asList("settings.json", ALERTS_ENTRY, "firmwareFile.txt",
            "firmwareFileUserSpecifiedName.txt", "profileSupplement.txt");

    public static boolean isSpecialProfileFile(String entryName) {
        return SPECIAL_PROFILE_FILES.contains(entryName);
    }

    /**
     * @return the profile's alerts, an empty list when it has none
     */
    public static List<PrinterAlert> getAlertsFromJson(String pathToProfile) throws IOException {
        try {
            // The TypeToken lets Gson build a list of PrinterAlert instead of maps, since the
            // generic type is erased at runtime.
            List<PrinterAlert> alerts = new Gson().fromJson(new ZipUtil(pathToProfile).getEntryContents(ALERTS_ENTRY),
                    new TypeToken<ArrayList<PrinterAlert>>() {}.getType());
            // A null result from Gson also becomes an empty ArrayList, so callers always get a
            // list they can add to.
            return alerts == null ? new ArrayList<PrinterAlert>() : alerts;
        } catch (FileNotFoundException e) {
            // A FileNotFoundException means the profile has no alerts rather than an error; other
            // IOExceptions still propagate.
            return new ArrayList<PrinterAlert>();
        }
    }

    public static void commitAlertsToProfile(String pathToProfile, List<PrinterAlert> alerts) throws IOException {
        // The whole list goes into one entry, so a caller that wants to keep the existing alerts
        // must read them, append, and pass them all back.
        new ZipUtil(pathToProfile).addEntry(ALERTS_ENTRY, new Gson().toJson(alerts).getBytes());
    }

    public static void deleteFileFromProfile(String pathToProfile, String fileName) throws IOException {
        new ZipUtil(pathToProfile).removeEntry(fileName);
    }
}
