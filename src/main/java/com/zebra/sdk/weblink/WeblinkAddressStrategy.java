package com.zebra.sdk.weblink;

/**
 * Which of the printer's two weblink locations receives the address.
 */
public enum WeblinkAddressStrategy {
	AUTO_SELECT, FORCE_CONNECTION_1, FORCE_CONNECTION_2
}
