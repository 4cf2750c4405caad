package com.zebra.sdk.settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.PrinterLanguage;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes several settings at once with the printer's JSON command.
 */
public class SettingsValues {
    public Map<String, String> getValues(List<String> settingNames, Connection connection, PrinterLanguage language, LinkOsInformation linkOsVersion) throws ConnectionException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        for (String name : settingNames) {
            query.put(name, null);
        }
        return send(query, connection);
    }

    public Map<String, String> setValues(Map<String, String> settings, Connection connection, PrinterLanguage language, LinkOsInformation linkOsVersion) throws ConnectionException {
        return send(settings, connection);
    }

    /**
     * Sends {}{"name":value,...}, a null value asking for the setting, and returns the printer's answer.
     */
    private Map<String, String> send(Map<String, String> settings, Connection connection) throws ConnectionException {
        String command = "{}" + new GsonBuilder().serializeNulls().create().toJson(settings);
        connection.write(command.getBytes(StandardCharsets.UTF_8));
        String answer = new String(connection.read("}"), StandardCharsets.UTF_8);
        try {
            return new Gson().fromJson(answer, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
        } catch (RuntimeException e) {
            throw new ConnectionException("Unreadable answer from the printer: " + answer);
        }
    }
}
