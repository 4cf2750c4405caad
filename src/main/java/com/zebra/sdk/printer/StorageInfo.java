package com.zebra.sdk.printer;

/**
 * A printer's storage drive.
 */
public class StorageInfo {
}
