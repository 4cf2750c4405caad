/*
 * Declares what every printer link offers: open it before use, write commands, read an answer up
 * to a terminator, close it, and get a reestablisher for reconnecting after a restart.
 */
package com.zebra.sdk.comm;

/**
 * A link to a printer that commands are written to and answers read from.
 */
public interface Connection {
    void open() throws ConnectionException;

    void close() throws ConnectionException;

    void write(byte[] data) throws ConnectionException;

    /**
     * Reads the printer's answer until it ends with the terminator, or until no more data comes.
     */
    byte[] read(String terminator) throws ConnectionException;

    /**
     * @param timeout how long, in milliseconds, the reestablisher keeps trying
     */
    ConnectionReestablisher getConnectionReestablisher(long timeout);
}
