/*
 * Declares the settings API shared by a printer and a profile. It reads one, several or all
 * settings along with their values, types, ranges and access, checks a proposed value, and writes
 * one setting or many. Every method can throw SettingsException. processSettingsViaMap is the only
 * one that also declares ConnectionException and the only one that returns a map after writing.
 */
package com.zebra.sdk.device;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The settings of a printer or a profile.
 */
public interface Device {
    Map<String, String> getAllSettingValues() throws SettingsException;

    Map<String, Setting> getAllSettings() throws SettingsException;

    Set<String> getAvailableSettings() throws SettingsException;

    String getSettingRange(String settingName) throws SettingsException;

    String getSettingType(String settingName) throws SettingsException;

    String getSettingValue(String settingName) throws SettingsException;

    Map<String, String> getSettingsValues(List<String> settingsToQuery) throws SettingsException;

    boolean isSettingReadOnly(String setting) throws SettingsException;

    boolean isSettingValid(String setting, String value) throws SettingsException;

    boolean isSettingWriteOnly(String setting) throws SettingsException;

    Map<String, String> processSettingsViaMap(Map<String, String> settingsToUpdate) throws SettingsException, ConnectionException;

    void setSetting(String name, String value) throws SettingsException;

    void setSettings(Map<String, String> settings) throws SettingsException;
}
