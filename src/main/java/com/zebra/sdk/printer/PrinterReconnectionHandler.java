/*
 * Called by TcpConnection's reestablisher once, with the reopened connection and the printer's
 * MAC.
 */
package com.zebra.sdk.printer;

/**
 * Told when a restarted printer is reachable again.
 */
public interface PrinterReconnectionHandler {
    void printerOnline(ZebraPrinterLinkOs zebraPrinterLinkOs, String mac);
}
