package com.zebra.sdk.settings.internal;

/**
 * The types a setting's value can have.
 */
public enum SettingType {
    STRING, ENUM, INTEGER, BOOL, DOUBLE
}
