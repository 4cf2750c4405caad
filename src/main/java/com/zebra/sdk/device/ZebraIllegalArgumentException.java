/*
 * Checked exception with a message, for arguments a device or profile cannot act on; unlike
 * IllegalArgumentException it must be declared or caught.
 */
package com.zebra.sdk.device;

/**
 * Signals an argument that the device or profile cannot act on.
 */
public class ZebraIllegalArgumentException extends Exception {
    private static final long serialVersionUID = 1L;

    public ZebraIllegalArgumentException(String message) {
        super(message);
    }
}
