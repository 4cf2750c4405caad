package com.zebra.sdk.weblink;

/**
 * Told of each step and progress message of a weblink configuration.
 */
public interface WeblinkConfigurationStateUpdater {
	void updateState(WeblinkConfigurationState state);

	void progressUpdate(String message);
}
