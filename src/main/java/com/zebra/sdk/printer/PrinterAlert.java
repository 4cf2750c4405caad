/*
 * Immutable description of one alert: the condition, where it is sent, whether it fires when the
 * condition is set, cleared or both, the destination address and port, and a quelling flag.
 * Address, port and quelling have no getters, so they leave the object only through
 * reflection-based serialisation such as the Gson round trip in ProfileHelper.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.settings.AlertCondition;
import com.zebra.sdk.settings.AlertDestination;

/**
 * An alert a printer sends to a destination when a condition is set or cleared.
 */
public class PrinterAlert {
    private final AlertCondition condition;
    private final AlertDestination destination;
    private final String sgdName;
    /**
     * onSet and onClear are independent; Example sets only onSet, so its alert fires when paper
     * runs out but not when the condition clears.
     */
    private final boolean onSet;
    private final boolean onClear;
    private final String destinationAddress;
    private final int port;
    private final boolean quelling;

    public PrinterAlert(AlertCondition condition, AlertDestination destination, boolean onSet, boolean onClear, String destinationAddress, int port, boolean quelling) {
        // Delegates with an empty sgdName, so alerts built this way never hold a null there.
        this(condition, destination, "", onSet, onClear, destinationAddress, port, quelling);
    }

    /**
     * @param sgdName the setting an SGD_SET alert watches
     */
    public PrinterAlert(AlertCondition condition, AlertDestination destination, String sgdName, boolean onSet, boolean onClear, String destinationAddress, int port, boolean quelling) {
        this.condition = condition;
        this.destination = destination;
        this.sgdName = sgdName;
        this.onSet = onSet;
        this.onClear = onClear;
        this.destinationAddress = destinationAddress;
        this.port = port;
        this.quelling = quelling;
    }

    public AlertCondition getCondition() {
        return condition;
    }

    public AlertDestination getDestination() {
        return destination;
    }

    public String getSgdName() {
        return sgdName;
    }

    public boolean isOnSet() {
        return onSet;
    }

    public boolean isOnClear() {
        return onClear;
    }
}
