package com.zebra.sdk.weblink;

/**
 * A weblink configuration that could not be completed.
 */
public class ZebraWeblinkException extends Exception {
	private static final long serialVersionUID = 1L;

	public ZebraWeblinkException(String message) {
		super(message);
	}

	public ZebraWeblinkException(Throwable cause) {
		super(cause);
	}
}
