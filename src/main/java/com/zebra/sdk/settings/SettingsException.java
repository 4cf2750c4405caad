package com.zebra.sdk.settings;

/**
 * A setting that is unknown, or that cannot take the value given.
 */
public class SettingsException extends Exception {
    private static final long serialVersionUID = 1L;

    public SettingsException() {
        super();
    }

    public SettingsException(String message) {
        super(message);
    }
}
