/*
 * Has one method, so TcpConnection's reestablisher builds one as a lambda around the reopened
 * connection.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;

/**
 * A Link-OS printer reached over a connection.
 */
public interface ZebraPrinterLinkOs {
    Connection getConnection();
}
