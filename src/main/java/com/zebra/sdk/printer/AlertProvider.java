/*
 * Declares how alerts on a printer or profile are added one at a time or as a list, listed, and
 * removed one at a time or all at once.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;

import java.util.List;

/**
 * Configures the alerts of a printer or a profile.
 */
public interface AlertProvider {
    void configureAlert(PrinterAlert printerAlert) throws ConnectionException;

    void configureAlerts(List<PrinterAlert> printerAlerts) throws ConnectionException;

    List<PrinterAlert> getConfiguredAlerts() throws ZebraIllegalArgumentException;

    void removeAlert(PrinterAlert printerAlert) throws ConnectionException;

    void removeAllAlerts() throws ConnectionException;
}
