package com.zebra.sdk.settings.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;

import java.util.Map;

/**
 * A set of named settings with their values and definitions.
 */
public interface ZebraSettingsListI {
    Map<String, String> getAllSettingValues() throws SettingsException;

    Map<String, Setting> getAllSettings() throws SettingsException;

    Setting getSetting(String settingName) throws SettingsException;

    String getValue(String settingName) throws SettingsException, ZebraIllegalArgumentException, ConnectionException;

    String getSettingRange(String settingName) throws SettingsException;

    String getSettingType(String settingName) throws SettingsException;

    boolean isSettingReadOnly(String settingName) throws SettingsException;

    boolean isSettingWriteOnly(String settingName) throws SettingsException;

    boolean isSettingArchivable(String settingName) throws SettingsException;

    boolean isSettingClonable(String settingName) throws SettingsException;

    boolean isSettingValid(String settingName, String value) throws SettingsException;

    Map<String, String> processSettingsViaMap(Map<String, String> settingsToUpdate) throws SettingsException, ConnectionException;

    void setAllSettings(Map<String, Setting> allSettings) throws SettingsException;

    void setSetting(String settingName, Setting setting) throws SettingsException;

    void setSetting(String settingName, String value) throws SettingsException;

    void setSettings(Map<String, String> settings) throws SettingsException;
}
