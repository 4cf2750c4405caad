package com.zebra.sdk.util.internal;

/**
 * Pauses the calling thread.
 */
public class Sleeper {
    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
