/*
 * Holds the address a printer was found at and turns it into a TcpConnection on port 9100, a new
 * and unopened one on each call.
 */
package com.zebra.sdk.printer.discovery;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.TcpConnection;

/**
 * A printer found on the network, by the address it was found at.
 */
public class DiscoveredPrinter {
    private static final int RAW_PORT = 9100;
    private final String address;

    public DiscoveredPrinter(String address) {
        this.address = address;
    }

    /**
     * @return a connection to the printer's raw port, not yet open
     */
    public Connection getConnection() {
        return new TcpConnection(address, RAW_PORT);
    }
}
