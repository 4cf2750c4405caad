/*
 * Conditions an alert can watch; SGD_SET is the one that also uses PrinterAlert's sgdName.
 */
package com.zebra.sdk.settings;

/**
 * The printer conditions an alert can watch.
 */
public enum AlertCondition {
    PAPER_OUT, RIBBON_OUT, HEAD_OPEN, HEAD_TOO_HOT, BATTERY_LOW, SGD_SET
}
