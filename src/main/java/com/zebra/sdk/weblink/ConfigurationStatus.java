package com.zebra.sdk.weblink;

/**
 * How far a weblink configuration has come.
 */
public enum ConfigurationStatus {
	NOT_STARTED, IN_PROCESS, SUCCESSFULLY_COMPLETED, CONFIGURATION_FAILED
}
