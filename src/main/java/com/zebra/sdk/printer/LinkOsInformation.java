/*
 * Parses a version string into major and minor numbers.
 */
package com.zebra.sdk.printer;

/**
 * A Link-OS version such as "4.3".
 */
public class LinkOsInformation {
    private final int major;
    private final int minor;

    public LinkOsInformation(String version) {
        String[] parts = version.trim().split("\\.");
        major = Integer.parseInt(parts[0]);
        // A version without a dot gets minor 0, so 4 reads as 4.0; anything after a second dot is
        // ignored, so 4.3.1 reads as 4.3.
        minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
