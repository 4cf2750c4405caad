package com.zebra.sdk.weblink;

/**
 * The steps of a weblink configuration, in the order they are taken.
 */
public enum WeblinkConfigurationState {
	ConnectToPrinter, GetSettings, ConfigureWeblink, RestartPrinter, ReconnectToPrinter, VerifyWeblinkConnection
}
