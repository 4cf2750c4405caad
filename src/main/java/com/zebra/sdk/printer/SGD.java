/*
 * Sends Set-Get-Do commands as UTF-8 text lines ended by CRLF. GET writes a getvar line, reads up
 * to the closing quote and strips one quote from each end. SET writes a setvar line and reads
 * nothing back.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.nio.charset.StandardCharsets;

/**
 * Reads and writes a printer's settings with Set-Get-Do commands.
 */
public class SGD {
    public static String GET(String settingName, Connection connection) throws ConnectionException {
        connection.write(("! U1 getvar \"" + settingName + "\"\r\n").getBytes(StandardCharsets.UTF_8));
        String answer = new String(connection.read("\""), StandardCharsets.UTF_8).trim();
        // Removes one leading and one trailing quote, so "20" in quotes gives 20, and an empty
        // answer gives an empty string.
        return answer.replaceAll("^\"|\"$", "");
    }

    public static void SET(String settingName, String value, Connection connection) throws ConnectionException {
        connection.write(("! U1 setvar \"" + settingName + "\" \"" + value + "\"\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
