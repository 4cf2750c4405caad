/*
 * Has a single method, so a lambda can implement it, as TcpConnection does; it either reports the
 * printer online or throws.
 */
package com.zebra.sdk.comm;

import com.zebra.sdk.printer.PrinterReconnectionHandler;

import java.util.concurrent.TimeoutException;

/**
 * Reconnects to a printer after it restarts.
 */
public interface ConnectionReestablisher {
    void reestablishConnection(PrinterReconnectionHandler handler) throws ConnectionException, TimeoutException;
}
