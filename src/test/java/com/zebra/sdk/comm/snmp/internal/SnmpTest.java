package com.zebra.sdk.comm.snmp.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.internal.SettingType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInPrinter;

public class SnmpTest {
    private static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";
    private static final String INPUT_INDEX = "1.3.6.1.2.1.43.5.1.1.8.1";
    private StandInPrinter printer;

    @Before
    public void startPrinter() throws Exception {
        printer = new StandInPrinter(0, 0);
        SnmpV1.port = printer.getSnmpPort();
    }

    @After
    public void stopPrinter() throws Exception {
        printer.close();
    }

    @Test
    public void getsAndSetsValues() throws Exception {
        assertEquals("standin", new Snmp("public", "private", SettingType.STRING).get("127.0.0.1", SYS_NAME));
        new Snmp("public", "private", SettingType.STRING).set("127.0.0.1", SYS_NAME, "front desk");
        assertEquals("front desk", new Snmp("public", "private", SettingType.STRING).get("127.0.0.1", SYS_NAME));
        new Snmp("public", "private", SettingType.INTEGER).set("127.0.0.1", INPUT_INDEX, "3");
        assertEquals("3", new Snmp("public", "private", SettingType.INTEGER).get("127.0.0.1", INPUT_INDEX));
    }

    @Test
    public void reportsMissingOidsUnansweredRequestsAndBadTypes() {
        Snmp snmp = new Snmp("public", "private", SettingType.BOOL);
        assertThrows(OidNotFoundException.class, () -> snmp.get("127.0.0.1", "1.3.6.1.2.1.1.99.0"));
        assertThrows(ZebraIllegalArgumentException.class, () -> snmp.set("127.0.0.1", SYS_NAME, "true"));
        assertThrows(SnmpTimeoutException.class, () -> new Snmp("secret", "private", SettingType.STRING).get("127.0.0.1", SYS_NAME));
    }

    @Test
    public void formsRetryIntervalsAndChecksOids() {
        assertArrayEquals(new int[] {1250, 2500, 3750, 5000}, SnmpV1.formTimeOut(5, 4));
        assertThrows(IllegalArgumentException.class, () -> SnmpV1.isWellFormedOid("1.3.x"));
    }
}
