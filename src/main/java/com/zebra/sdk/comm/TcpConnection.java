/*
 * Talks to a printer over a plain socket. open connects and sets a read timeout, write sends bytes
 * and flushes, and read gathers bytes until the answer ends with a terminator, the stream ends or
 * the printer stays quiet for the timeout. open must come before write or read, since both use the
 * socket it creates. The reestablisher keeps making fresh connections to the same host and port
 * until one answers an SGD getvar with a MAC address, then hands that still-open connection to the
 * handler.
 */
package com.zebra.sdk.comm;

import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.util.internal.Sleeper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * A connection to a printer's raw TCP port.
 */
public class TcpConnection implements Connection {
    /**
     * Milliseconds a single read may block; open sets it as the socket timeout, and that timeout
     * is what ends read when no terminator arrives.
     */
    private static final int READ_TIMEOUT = 5000;
    private final String host;
    private final int port;
    /**
     * Null until open succeeds; close checks for null, so closing a connection that never opened
     * does nothing.
     */
    private Socket socket;

    public TcpConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void open() throws ConnectionException {
        try {
            socket = new Socket(host, port);
            socket.setSoTimeout(READ_TIMEOUT);
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void close() throws ConnectionException {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            throw new ConnectionException("Write to " + host + ":" + port + " failed: " + e.getLocalizedMessage());
        }
    }

    @Override
    public byte[] read(String terminator) throws ConnectionException {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try {
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[4096];
            // An answer is complete once it holds more than the terminator and ends with it.
            while (answer.size() <= terminator.length() || !answer.toString().trim().endsWith(terminator)) {
                // Blocks up to READ_TIMEOUT; a count of -1 means the printer closed the stream.
                // With SGD's quote terminator, an answer of "20" plus CRLF stops the loop: six
                // bytes, and the trimmed text ends in a quote.
                int count = in.read(buffer);
                if (count < 0) {
                    break;
                }
                answer.write(buffer, 0, count);
            }
        } catch (SocketTimeoutException e) {
            // The answer is what arrived before the printer went quiet.
        } catch (IOException e) {
            throw new ConnectionException("Read from " + host + ":" + port + " failed: " + e.getLocalizedMessage());
        }
        // An empty array comes back when nothing arrived before the timeout or the end of the
        // stream.
        return answer.toByteArray();
    }

    @Override
    public ConnectionReestablisher getConnectionReestablisher(final long timeout) {
        return handler -> {
            // The deadline is fixed when reestablishConnection runs, not when the reestablisher is
            // created, so timeout counts from that call.
            long deadline = System.currentTimeMillis() + timeout;
            while (System.currentTimeMillis() < deadline) {
                // Each attempt builds a new connection to the same host and port; an instance is
                // never reopened.
                final TcpConnection connection = new TcpConnection(host, port);
                try {
                    connection.open();
                    String mac = SGD.GET("interface.network.active.mac_addr", connection);
                    // An empty MAC, for example from a read that timed out with nothing, counts as
                    // the printer not being back yet.
                    if (!mac.isEmpty()) {
                        // On success the connection stays open and is handed over as the printer's
                        // connection, and the handler owns it from here.
                        handler.printerOnline(() -> connection, mac);
                        return;
                    }
                } catch (ConnectionException e) {
                    // The printer is still restarting.
                }
                // Only failed attempts reach this point. It also closes a connection that opened
                // but failed the getvar; when open itself failed, the socket is still null and
                // close does nothing.
                connection.close();
                // One second between attempts, so a 10000 ms timeout allows at most about ten
                // tries.
                Sleeper.sleep(1000);
            }
            throw new TimeoutException("Printer " + host + ":" + port + " did not come back");
        };
    }
}
