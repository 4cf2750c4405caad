/*
 * Checked exception carrying only a message; TcpConnection wraps IOException messages in it.
 */
package com.zebra.sdk.comm;

/**
 * Signals a failure to reach, write to or read from a printer or a profile.
 */
public class ConnectionException extends Exception {
    private static final long serialVersionUID = 1L;

    public ConnectionException(String message) {
        super(message);
    }
}
