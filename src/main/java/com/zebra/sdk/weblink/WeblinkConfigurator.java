package com.zebra.sdk.weblink;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.ConnectionReestablisher;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.LinkOsInformation;
import com.zebra.sdk.printer.NotALinkOsPrinterException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterReconnectionHandler;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.settings.SettingsValues;
import com.zebra.sdk.util.internal.Sleeper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.validator.routines.RegexValidator;
import org.apache.commons.validator.routines.UrlValidator;

/**
 * Drives weblink setup on one printer connection: open, read settings, write changes, reboot,
 * reconnect, verify. Each step is reported through the updater, and the last state and status are
 * kept for getCurrentState and getStatus.
 */
public class WeblinkConfigurator {

	/**
	 * This records which of the two weblink slots this run targets. It is set in
	 * getSettingsToConfigure and read when checking the connection count afterwards.
	 */
	enum WeblinkLocationToSet {SET_LOCATION_1, SET_LOCATION_2};

	private ConnectionReestablisher reestablisher;
	private WeblinkLocationToSet weblinkLocationToSet;
	Connection connection = null;
	private PrinterLanguage printerLanguage = null;
	private LinkOsInformation linkOsVersion = null;
	WeblinkConfigurationState myState;
	ConfigurationStatus myStatus;

	public WeblinkConfigurator(Connection connection) {
		this.connection = connection;
		myState = WeblinkConfigurationState.ConnectToPrinter;
		myStatus = ConfigurationStatus.NOT_STARTED;
	}

	public WeblinkConfigurator(DiscoveredPrinter printer) {
		this(printer.getConnection());
	}

	/**
	 * An absent value or "0" means not connected. Any other text counts as connected, including
	 * text that is not a number.
	 */
	private boolean checkConnection(String key, Map<String, String> settings) {
		boolean connected = false;
		String conValue = settings.get(key);
		if (conValue != null && !conValue.equals("0")) {
			connected = true;
		}
		return connected;
	}

	private void connectToPrinter() throws ConnectionException {
		connection.open();
	}

	private LinkOsInformation getLinkOsVersionInfo() throws ConnectionException, NotALinkOsPrinterException {
		if (linkOsVersion == null) {
			
			// This is cached per instance, so the printer is queried only once, even after a
			// reconnect. A "?" reply is treated as not a Link-OS printer.
			String version = SGD.GET("appl.link_os_version", connection);
			if (version.equals("?")) {
				throw new NotALinkOsPrinterException();
			}
			linkOsVersion = new LinkOsInformation(version);
		}
		return linkOsVersion;
	}

	private PrinterLanguage getPrinterLanguage() throws ConnectionException, NotALinkOsPrinterException,
			ZebraPrinterLanguageUnknownException {
		if (printerLanguage == null) {
			// Cached like the Link-OS version. A "?" reply raises NotALinkOsPrinterException
			// before any language parsing.
			String languages = SGD.GET("device.languages", connection);
			if (languages.equals("?")) {
				throw new NotALinkOsPrinterException();
			}
			printerLanguage = PrinterLanguage.getLanguage(languages);
		}
		return printerLanguage;
	}

	private Map<String, String> getSettings() throws ConnectionException, ZebraPrinterLanguageUnknownException,
			ZebraIllegalArgumentException, NotALinkOsPrinterException {
		List<String> list = new ArrayList<String>();
		list.add("rtc.date");
		list.add("weblink.ip.conn1.location");
		list.add("weblink.ip.conn2.location");
		list.add("weblink.ip.conn1.num_connections");
		list.add("weblink.ip.conn2.num_connections");
		list.add("appl.link_os_version");
		// The language and Link-OS version are resolved first because SettingsValues needs both to
		// read the list.
		printerLanguage = getPrinterLanguage();
		linkOsVersion = getLinkOsVersionInfo();
		return new SettingsValues().getValues(list, connection, printerLanguage, linkOsVersion);
	}

	private Map<String, String> getSettingsToConfigure(String weblinkAddress, WeblinkAddressStrategy strategy,
			WeblinkConfigurationStateUpdater updater, Map<String, String> settings) throws ZebraWeblinkException {

		updateState(updater, WeblinkConfigurationState.ConfigureWeblink);
		LinkedHashMap<String, String> settingsToSet = new LinkedHashMap<String, String>();
		// The map keeps insertion order, so the clock entry comes ahead of any location entries.
		if (rtcTooOld(settings)) {
			settingsToSet.put("rtc.date", "01-01-2013");
		}
		if (settings.containsKey("weblink.ip.conn1.location")) {
			String conn1Location = settings.get("weblink.ip.conn1.location");
			if (conn1Location != null) {
				boolean conn1Connected = checkConnection("weblink.ip.conn1.num_connections", settings);
				if (settings.containsKey("weblink.ip.conn2.location")) {
					String conn2Location = settings.get("weblink.ip.conn2.location");
					boolean conn2Connected = checkConnection("weblink.ip.conn2.num_connections", settings);
					// The comparison ignores case, and both slots pointing at the address leave
					// one of them cleared. Only FORCE_CONNECTION_1 keeps location 1; AUTO_SELECT
					// and FORCE_CONNECTION_2 keep location 2.
					if (conn1Location.equalsIgnoreCase(weblinkAddress) && conn2Location.equalsIgnoreCase(weblinkAddress)) {
						if (strategy == WeblinkAddressStrategy.FORCE_CONNECTION_1) {
							updater.progressUpdate("Both weblink locations set to " + weblinkAddress
									+ ", clearing location 2");
							// clear out the other option so we don't have 2 connections to the same weblink location
							settingsToSet.put("weblink.ip.conn2.location", "");
							weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
						} else {
							updater.progressUpdate("Both weblink locations set to " + weblinkAddress
									+ ", clearing location 1");
							// clear out the other option so we don't have 2 connections to the same weblink location
							settingsToSet.put("weblink.ip.conn1.location", "");
							weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
						}
					} else {
						if (conn1Location.equalsIgnoreCase(weblinkAddress) == false) {
							if (conn2Location.equalsIgnoreCase(weblinkAddress) == false) {
								switch (strategy) {

								// Location 1 is overwritten only when location 2 already holds a
								// non-empty, valid URL and location 1 is empty or invalid, or
								// location 2 is connected while location 1 is not. Every other
								// case writes location 2. For example, conn1 "" and conn2 valid
								// sets location 1.
								case AUTO_SELECT:
									// Use one that isn't filled out, unless both of them are filled out, then just overwrite one.
									if (conn2Location.isEmpty() || false == isValidWeblinkUrl(conn2Location) ||
											(!conn1Location.isEmpty() && isValidWeblinkUrl(conn1Location) && !(conn2Connected && !conn1Connected)))
									{
										settingsToSet.put("weblink.ip.conn2.location", weblinkAddress);
										weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
									} else
									{
										settingsToSet.put("weblink.ip.conn1.location", weblinkAddress);
										weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
									}
									break;

								case FORCE_CONNECTION_1:
									settingsToSet.put("weblink.ip.conn1.location", weblinkAddress);
									weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
									break;

								case FORCE_CONNECTION_2:
									settingsToSet.put("weblink.ip.conn2.location", weblinkAddress);
									weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
									break;
								}
								updater.progressUpdate("Setting weblink location " +
										(weblinkLocationToSet == WeblinkLocationToSet.SET_LOCATION_1 ? "1" : "2") +
										" to " + weblinkAddress);
							} else {
								if (strategy == WeblinkAddressStrategy.FORCE_CONNECTION_1) {
									updater.progressUpdate("Weblink location 2 already set to " + weblinkAddress
											+ ", configuring for location 1");
									settingsToSet.put("weblink.ip.conn1.location", weblinkAddress);
									// clear out the other option so we don't have 2 connections to the same weblink location
									settingsToSet.put("weblink.ip.conn2.location", "");
									weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
								} else {
									// No setting is added on this path, so unless the clock also
									// needs fixing the map stays empty and configure skips the
									// write and reboot. The restart and reconnect states are only
									// reported; verification then sees a positive count and
									// returns.
									if (true == conn2Connected) {
										updater.progressUpdate("Weblink location 2 already connected to " + weblinkAddress);
										
										// Printer has kept its connection to the Weblink server;
										//  report the restart and reconnect states.
										updateState(updater, WeblinkConfigurationState.RestartPrinter);
										updateState(updater, WeblinkConfigurationState.ReconnectToPrinter);
									} else {
										updater.progressUpdate("Weblink location 2 already set to " + weblinkAddress);
									}
									weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
								}
							}
						} else { // conn 1 is already set to the correct address
							if (strategy == WeblinkAddressStrategy.FORCE_CONNECTION_2) {
								updater.progressUpdate("Weblink location 1 already set to " + weblinkAddress
										+ ", configuring for location 2");
								settingsToSet.put("weblink.ip.conn2.location", weblinkAddress);
								// clear out the other option so we don't have 2 connections to the same weblink location
								settingsToSet.put("weblink.ip.conn1.location", "");
								weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_2;
							} else {
								if (true == conn1Connected) {
									updater.progressUpdate("Weblink location 1 already connected to " + weblinkAddress);
									
									// Printer has kept its connection to the Weblink server;
									//  report the restart and reconnect states.
									updateState(updater, WeblinkConfigurationState.RestartPrinter);
									updateState(updater, WeblinkConfigurationState.ReconnectToPrinter);
								} else {
									updater.progressUpdate("Weblink location 1 already set to " + weblinkAddress);
								}							
								weblinkLocationToSet = WeblinkLocationToSet.SET_LOCATION_1;
							}
						}
					}
				} else {
					throw new ZebraWeblinkException("Weblink settings not retrieved");
				}
			} else {
				try {
					// The value for location 1 exists as a key but is null. The printer is reset
					// and the caller must retry; a ConnectionException here is ignored because the
					// reset is sent anyway.
					SGD.SET("device.reset", "", connection); //reboot the printer
				} catch (ConnectionException e) {
					//ignore the ConnectionException.
				}
				throw new ZebraWeblinkException("Weblink settings unavailable. Rebooting printer. Please try again.");
			}
		} else {
			throw new ZebraWeblinkException("Weblink settings not retrieved");
		}

		return settingsToSet;
	}

	private boolean isConnected(Map<String, String> settings) throws ZebraWeblinkException{
		boolean ret = true;
		String key;
		int connect_num = -1;

		// Need to check the connection key of the location we set
		// to verify if we're connected
		switch (weblinkLocationToSet) {
		case SET_LOCATION_1:
			key = "weblink.ip.conn1.num_connections";
			// A missing count makes parseInt throw NumberFormatException, which
			// verifyPrinterNumConnections catches as not connected.
			connect_num = Integer.parseInt(settings.get(key));
			break;
		case SET_LOCATION_2:
			key = "weblink.ip.conn2.num_connections";
			connect_num = Integer.parseInt(settings.get(key));
			break;
		}

		if(connect_num <= 0) {
			ret = false;
		}

		return ret;
	}

	private void reconnectToPrinter(WeblinkConfigurationStateUpdater updater) throws DiscoveryException,
			ConnectionException, TimeoutException, ZebraPrinterLanguageUnknownException {
		updateState(updater, WeblinkConfigurationState.ReconnectToPrinter);
		Sleeper.sleep(30 * 1000); // Sleep for 30 seconds to let the printer
									// start rebooting before trying to
									// reconnect.
		reestablisher.reestablishConnection(new PrinterReconnectionHandler() {
			@Override
			public void printerOnline(ZebraPrinterLinkOs zebraPrinterLinkOs, String mac) {
				// This replaces the field, so verification reads and the close in configure's
				// finally use the re-established connection.
				connection = zebraPrinterLinkOs.getConnection();
			}
		});
	}

	private void restartPrinter(WeblinkConfigurationStateUpdater updater) throws ConnectionException {
		updateState(updater, WeblinkConfigurationState.RestartPrinter);
		SGD.SET("device.reset", "", connection); // reboot the printer
		// The reset has already been sent, so the link is closed and reconnectToPrinter later
		// waits for the printer to return.
		connection.close(); // close the connection since the printer is
							// rebooting, nothing we can do now.
	}

	/**
	 * Returns true only for a date that parses and falls before 01-01-2013, e.g. "12-31-2012". A
	 * null, missing or unparseable value ends in the catch and counts as not too old.
	 */
	private boolean rtcTooOld(Map<String, String> settings) {
		String rtcDate = settings.get("rtc.date");
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		try {
			// Get the Date corresponding to the specified MM-DD-YYYY string.
			Date date = dateFormat.parse(rtcDate);

			if (date.before(dateFormat.parse("01-01-2013"))) {
				return true;
			}
		} catch (Exception e) {
		}
		return false; // everything checks out or couldn't parse response to
						// see it was too old
	}

	/**
	 * The updater is told first, then the field is set, so getCurrentState always matches the last
	 * reported state.
	 */
	private void updateState(WeblinkConfigurationStateUpdater updater, WeblinkConfigurationState state) {
		updater.updateState(state);
		myState = state;
	}

	private void verifyPrinterNumConnections(Map<String, String> settingsToConfigure, Map<String, String> settings,
			WeblinkConfigurationStateUpdater updater) throws ConnectionException, ZebraPrinterLanguageUnknownException,
			ZebraWeblinkException, NotALinkOsPrinterException {
		updateState(updater, WeblinkConfigurationState.VerifyWeblinkConnection);

		// This version comes from the settings read before any change, not from a fresh query.
		LinkOsInformation linkOSVersion = new LinkOsInformation(settings.get("appl.link_os_version"));
		// Below major version 2 the count is not checked, and the configuration stands.
		boolean connected = linkOSVersion.getMajor() < 2;
		int retries = 5;
		long waitTime = 2000;
		String key = null;

		// Only check if we're connected if the Link-OS major version is 2 or greater
		if (linkOSVersion.getMajor() >= 2) {
			try {
				// Need to check the connection key of the location we set to
				// verify if we're connected
				if (weblinkLocationToSet == WeblinkLocationToSet.SET_LOCATION_1) {
					key = "weblink.ip.conn1.num_connections";
				} else if (weblinkLocationToSet == WeblinkLocationToSet.SET_LOCATION_2) {
					key = "weblink.ip.conn2.num_connections";
				}

				// A count read before the change stands only when this slot's location was not rewritten.
				if (key != null && !settingsToConfigure.containsKey(key.replace("num_connections", "location"))) {
					String numConnectionsString = settings.get(key);
					int connect_num = Integer.parseInt(numConnectionsString);
					if (connect_num > 0) {
						// we are connected.
						return;
					}
				}

				// if we aren't connected sleep for a small amount while the connect happens async.
				connected = isConnected(getSettings());
				for (int i = 0; i < retries && !connected; i++) {
					Sleeper.sleep(waitTime);
					connected = isConnected(getSettings());
				}
			} catch (ZebraIllegalArgumentException e) {
				throw new ZebraWeblinkException(e);
			} catch (NumberFormatException e) {
			}
		}

		if (!connected) {
			throw new ZebraWeblinkException(
					"Could not verify the connection to the Zebra Weblink server. "
							+ "You may need to review the printer weblink logs and/or the server logs if "
							+ "there are any connection issues.");
		}
	}

	public void configure(String weblinkAddress, WeblinkAddressStrategy strategy, WeblinkConfigurationStateUpdater updater)
			throws ZebraWeblinkException {
		myStatus = ConfigurationStatus.IN_PROCESS;
		updateState(updater, WeblinkConfigurationState.ConnectToPrinter);

		// Validate that the string entered is a weblink url
		if (weblinkAddress == null ||
			weblinkAddress.isEmpty() ||
			false == isValidWeblinkUrl(weblinkAddress))
		{
			// This is rejected before the connection is opened, so the printer is never contacted
			// and the ConnectToPrinter state is re-sent unchanged.
			myStatus = ConfigurationStatus.CONFIGURATION_FAILED;
			updateState(updater, myState);
			throw new ZebraWeblinkException("Invalid weblink address.");
		}
		try {
			connectToPrinter();
			// 40 * 1000 * 6 = 240,000 ms. It is stored here because reconnectToPrinter uses it,
			// and configure is the only place that sets it.
			reestablisher = this.connection.getConnectionReestablisher(40 * 1000 * 6); // reestablish connection for 4 minutes, longer to deal with multiple reboots.

			updateState(updater, WeblinkConfigurationState.GetSettings);
			Map<String, String> settings = getSettings();
			Map<String, String> settingsToConfigure = getSettingsToConfigure(weblinkAddress, strategy, updater, settings);
			// An empty map means nothing to change, so no write and no reboot happen and
			// verification runs against the current connection.
			if (settingsToConfigure.size() > 0) {
				new SettingsValues().setValues(settingsToConfigure, connection, printerLanguage, linkOsVersion);
				Sleeper.sleep(1000);
				restartPrinter(updater);
				reconnectToPrinter(updater);
			}
			verifyPrinterNumConnections(settingsToConfigure, settings, updater);
			myStatus = ConfigurationStatus.SUCCESSFULLY_COMPLETED;
		} catch (ZebraWeblinkException e) {
			myStatus = ConfigurationStatus.CONFIGURATION_FAILED;
			throw e;
		} catch (Exception e) {
			myStatus = ConfigurationStatus.CONFIGURATION_FAILED;
			throw new ZebraWeblinkException(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (ConnectionException e) {
				}
			}
			// Runs on success and failure, re-sending the last state after the connection is
			// closed.
			updateState(updater, myState);
		}
	}

	/**
	 * @return weblink configurator state
	 */
	public WeblinkConfigurationState getCurrentState() {
		return myState;
	}

	/**
	 * @return current status of weblink configuration.
	 */
	public ConfigurationStatus getStatus() {
		return myStatus;
	}

	/**
	 * Validate if a given weblink address is valid or not.
	 *
	 * <p>
	 *     The address must use the "https" scheme and a host name made of letter, digit and hyphen labels,
	 *     optionally followed by a port.
	 * </p>
	 * @param weblinkAddress weblink address to be validated
	 * @return true if the address is validated
	 */
	public boolean isValidWeblinkUrl(String weblinkAddress)
	{
		// Has a schema prefix: "https://"
		String[] schemes = {"https"};
		
		/*
		 *  Host name check: labels of letters, digits and hyphens that do not start or end
		 *  with a hyphen, followed by an alphabetic top-level label.
		 */
		RegexValidator hostnameUserPortValidation = null;
		// This is the single option bit, so no other UrlValidator options are enabled.
		long subdomainAndHostnameOptions = UrlValidator.ALLOW_LOCAL_URLS;

		// subdomainRegex allows values "aaa.zzz" and "zzz-123.com", optionally followed by a port number
		//	such as "aaa.zzz:443".  
		String subdomainRegex = "^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{1,63}(:\\d+)?$";
		// This is passed to UrlValidator as its authority validator. For example,
		// "weblink.example.com:8443" matches, but "-abc.com" and a name with no dot do not.
		hostnameUserPortValidation  = new RegexValidator(subdomainRegex);

		UrlValidator urlValidator = new UrlValidator(
				schemes,
				hostnameUserPortValidation,
				subdomainAndHostnameOptions);

		return urlValidator.isValid(weblinkAddress);
	}

}
