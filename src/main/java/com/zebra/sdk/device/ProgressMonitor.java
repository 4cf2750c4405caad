package com.zebra.sdk.device;

/**
 * Receives the progress of a file being sent.
 */
public interface ProgressMonitor {
}
