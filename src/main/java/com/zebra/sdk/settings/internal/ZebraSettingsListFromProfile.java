package com.zebra.sdk.settings.internal;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.ZipUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings kept in a profile's settings.json entry, one object per setting name. Every call
 * reads the entry anew, and every change rewrites it.
 */
public class ZebraSettingsListFromProfile implements ZebraSettingsListI {
    private static final String SETTINGS_ENTRY = "settings.json";
    private static final Type SETTINGS_TYPE = new TypeToken<LinkedHashMap<String, Setting>>() {}.getType();
    private final String pathToProfile;

    public ZebraSettingsListFromProfile(String pathToProfile) throws FileNotFoundException {
        if (!new File(pathToProfile).exists()) {
            throw new FileNotFoundException("Profile not found: " + pathToProfile);
        }
        this.pathToProfile = pathToProfile;
    }

    private Map<String, Setting> readSettings() throws SettingsException {
        try {
            Map<String, Setting> settings = new Gson().fromJson(new ZipUtil(pathToProfile).getEntryContents(SETTINGS_ENTRY), SETTINGS_TYPE);
            return settings == null ? new LinkedHashMap<String, Setting>() : settings;
        } catch (FileNotFoundException e) {
            // A profile without settings.json has no settings.
            return new LinkedHashMap<String, Setting>();
        } catch (IOException | JsonParseException e) {
            throw new SettingsException(e.getLocalizedMessage());
        }
    }

    private void writeSettings(Map<String, Setting> settings) throws SettingsException {
        try {
            new ZipUtil(pathToProfile).addEntry(SETTINGS_ENTRY, new Gson().toJson(settings).getBytes());
        } catch (IOException e) {
            throw new SettingsException(e.getLocalizedMessage());
        }
    }

    private static Setting find(Map<String, Setting> settings, String settingName) throws SettingsException {
        Setting setting = settings.get(settingName);
        if (setting == null) {
            throw new SettingsException("Unknown setting: " + settingName);
        }
        return setting;
    }

    /**
     * Enum and bool values must be one of the comma-separated range items; integer and double
     * values a number within "min-max"; string values of a length within "min-max". Other types
     * take any value.
     */
    private static boolean isValid(Setting setting, String value) {
        String range = setting.getRange() == null ? "" : setting.getRange();
        try {
            switch (String.valueOf(setting.getType()).toLowerCase()) {
            case "enum":
            case "bool":
                return Arrays.asList(range.split(",")).contains(value);
            case "integer":
                return isWithin(Long.parseLong(value), range);
            case "double":
                return isWithin(Double.parseDouble(value), range);
            case "string":
                return isWithin(value.length(), range);
            default:
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isWithin(double number, String range) {
        // The dash that splits the range is searched after the first character, so "-10-10" works.
        int dash = range.indexOf('-', 1);
        return dash < 0 || (number >= Double.parseDouble(range.substring(0, dash)) && number <= Double.parseDouble(range.substring(dash + 1)));
    }

    private static void change(Map<String, Setting> settings, String settingName, String value) throws SettingsException {
        Setting setting = find(settings, settingName);
        if ("R".equals(setting.getAccess())) {
            throw new SettingsException("Setting " + settingName + " is read-only");
        }
        if (!isValid(setting, value)) {
            throw new SettingsException("Invalid value for " + settingName + ": " + value);
        }
        setting.setValue(value);
    }

    @Override
    public Map<String, String> getAllSettingValues() throws SettingsException {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Setting> entry : readSettings().entrySet()) {
            values.put(entry.getKey(), entry.getValue().getValue());
        }
        return values;
    }

    @Override
    public Map<String, Setting> getAllSettings() throws SettingsException {
        return readSettings();
    }

    @Override
    public Setting getSetting(String settingName) throws SettingsException {
        return find(readSettings(), settingName);
    }

    @Override
    public String getValue(String settingName) throws SettingsException {
        return getSetting(settingName).getValue();
    }

    @Override
    public String getSettingRange(String settingName) throws SettingsException {
        return getSetting(settingName).getRange();
    }

    @Override
    public String getSettingType(String settingName) throws SettingsException {
        return getSetting(settingName).getType();
    }

    @Override
    public boolean isSettingReadOnly(String settingName) throws SettingsException {
        return "R".equals(getSetting(settingName).getAccess());
    }

    @Override
    public boolean isSettingWriteOnly(String settingName) throws SettingsException {
        return "W".equals(getSetting(settingName).getAccess());
    }

    @Override
    public boolean isSettingArchivable(String settingName) throws SettingsException {
        return getSetting(settingName).isArchivable();
    }

    @Override
    public boolean isSettingClonable(String settingName) throws SettingsException {
        return getSetting(settingName).isClonable();
    }

    @Override
    public boolean isSettingValid(String settingName, String value) throws SettingsException {
        return isValid(getSetting(settingName), value);
    }

    /**
     * Sets each named setting that has a value, then returns the value of every named setting.
     */
    @Override
    public Map<String, String> processSettingsViaMap(Map<String, String> settingsToUpdate) throws SettingsException {
        Map<String, Setting> settings = readSettings();
        for (Map.Entry<String, String> entry : settingsToUpdate.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                change(settings, entry.getKey(), entry.getValue());
            }
        }
        writeSettings(settings);

        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String settingName : settingsToUpdate.keySet()) {
            values.put(settingName, find(settings, settingName).getValue());
        }
        return values;
    }

    @Override
    public void setAllSettings(Map<String, Setting> allSettings) throws SettingsException {
        writeSettings(allSettings);
    }

    @Override
    public void setSetting(String settingName, Setting setting) throws SettingsException {
        Map<String, Setting> settings = readSettings();
        settings.put(settingName, setting);
        writeSettings(settings);
    }

    @Override
    public void setSetting(String settingName, String value) throws SettingsException {
        setSettings(Collections.singletonMap(settingName, value));
    }

    @Override
    public void setSettings(Map<String, String> settingsToSet) throws SettingsException {
        Map<String, Setting> settings = readSettings();
        for (Map.Entry<String, String> entry : settingsToSet.entrySet()) {
            change(settings, entry.getKey(), entry.getValue());
        }
        writeSettings(settings);
    }
}
