/*
 * Drives WeblinkConfigurator against local StandInPrinter instances over TCP and checks the states
 * it reports, its final status and the settings it leaves on each printer. Each test gets a fresh
 * printer on free loopback ports from the @Before method, and the @After method closes it; extra
 * printers made inside a test are closed by that test. The recorder turns state callbacks into an
 * ordered list. configureInBackground runs a configure call on its own thread, so several slow
 * configurations can overlap the main one.
 */
package com.zebra.sdk.weblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zebra.sdk.comm.TcpConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInPrinter;

import static com.zebra.sdk.weblink.WeblinkConfigurationState.*;

public class WeblinkConfiguratorTest {
    private static final String ADDRESS = "https://weblink.example.com:8443/weblink/";
    private StandInPrinter printer;

    @Before
    public void startPrinter() throws Exception {
        printer = new StandInPrinter(0, 0);
    }

    @After
    public void stopPrinter() throws Exception {
        printer.close();
    }

    private WeblinkConfigurator configurator(StandInPrinter target) {
        // Each call builds a new configurator on a fresh connection to the target's loopback TCP
        // port, so no state carries over between configure runs.
        return new WeblinkConfigurator(new TcpConnection("127.0.0.1", target.getTcpPort()));
    }

    /**
     * Appends every reported state in call order, duplicates included; progress messages are
     * dropped.
     */
    private static WeblinkConfigurationStateUpdater recorder(final List<WeblinkConfigurationState> states) {
        return new WeblinkConfigurationStateUpdater() {
            @Override
            public void updateState(WeblinkConfigurationState state) {
                states.add(state);
            }

            @Override
            public void progressUpdate(String message) {
            }
        };
    }

    private static FutureTask<Void> configureInBackground(WeblinkConfigurator configurator, WeblinkAddressStrategy strategy) {
        // The states of a background run go into a throwaway list; only the configurator's status
        // and the printer's settings are checked later. Any exception thrown by configure is kept
        // by the task and rethrown from get() wrapped in an ExecutionException.
        FutureTask<Void> task = new FutureTask<Void>(() -> {
            configurator.configure(ADDRESS, strategy, recorder(new ArrayList<WeblinkConfigurationState>()));
            return null;
        });
        new Thread(task).start();
        return task;
    }

    /**
     * All restart after their change; they run side by side, since each restart waits 30 s. The
     * third rewrites a location connected to another server, and its new server is unreachable.
     */
    @Test
    public void configuresNewPrinterAndMovesAddressToLocation1ThroughRestart() throws Exception {
        StandInPrinter third = new StandInPrinter(0, 0);
        // Location 2 already holds another address and counts one connection, and after a restart
        // it cannot connect, because weblinkServerReachable is false.
        third.settings.put("weblink.ip.conn2.location", "https://old.example.com/weblink/");
        third.settings.put("weblink.ip.conn2.num_connections", "1");
        third.weblinkServerReachable = false;
        WeblinkConfigurator rewriting = configurator(third);
        FutureTask<Void> rewrite = configureInBackground(rewriting, WeblinkAddressStrategy.FORCE_CONNECTION_2);
        // This date is set only to show that configure overwrites it: 01-01-2013 is expected
        // afterwards.
        printer.settings.put("rtc.date", "06-15-2011");
        StandInPrinter second = new StandInPrinter(0, 0);
        // The address already sits in location 2; FORCE_CONNECTION_1 must write it to location 1
        // and clear location 2.
        second.settings.put("weblink.ip.conn2.location", ADDRESS);
        WeblinkConfigurator moving = configurator(second);
        FutureTask<Void> move = configureInBackground(moving, WeblinkAddressStrategy.FORCE_CONNECTION_1);

        List<WeblinkConfigurationState> states = new ArrayList<WeblinkConfigurationState>();
        WeblinkConfigurator configurator = configurator(printer);
        configurator.configure(ADDRESS, WeblinkAddressStrategy.AUTO_SELECT, recorder(states));
        // VerifyWeblinkConnection is expected twice in a row, so the configurator reports that
        // state more than once.
        assertEquals(Arrays.asList(ConnectToPrinter, GetSettings, ConfigureWeblink, RestartPrinter, ReconnectToPrinter,
                VerifyWeblinkConnection, VerifyWeblinkConnection), states);
        assertEquals(VerifyWeblinkConnection, configurator.getCurrentState());
        assertEquals(ConfigurationStatus.SUCCESSFULLY_COMPLETED, configurator.getStatus());
        // On a printer with both locations empty, AUTO_SELECT puts the address in location 2 and
        // leaves location 1 empty.
        assertEquals(ADDRESS, printer.settings.get("weblink.ip.conn2.location"));
        assertEquals("", printer.settings.get("weblink.ip.conn1.location"));
        assertEquals("01-01-2013", printer.settings.get("rtc.date"));

        // get() blocks until the background configure ends, and rethrows its failure, before that
        // printer is closed.
        move.get();
        second.close();
        assertEquals(ConfigurationStatus.SUCCESSFULLY_COMPLETED, moving.getStatus());
        assertEquals(ADDRESS, second.settings.get("weblink.ip.conn1.location"));
        assertEquals("", second.settings.get("weblink.ip.conn2.location"));

        ExecutionException unverified = assertThrows(ExecutionException.class, rewrite::get);
        third.close();
        assertTrue(unverified.getCause().getMessage().startsWith("Could not verify the connection"));
        assertEquals(ConfigurationStatus.CONFIGURATION_FAILED, rewriting.getStatus());
    }

    /**
     * The 20 s timeout is shorter than the 30 s restart wait, so the test fails if the
     * configurator restarts a printer whose location 2 already has the address and one connection.
     */
    @Test(timeout = 20000)
    public void leavesConnectedPrinterWithoutRestart() throws Exception {
        printer.settings.put("weblink.ip.conn2.location", ADDRESS);
        printer.settings.put("weblink.ip.conn2.num_connections", "1");
        WeblinkConfigurator configurator = configurator(printer);
        configurator.configure(ADDRESS, WeblinkAddressStrategy.AUTO_SELECT, recorder(new ArrayList<WeblinkConfigurationState>()));
        assertEquals(ConfigurationStatus.SUCCESSFULLY_COMPLETED, configurator.getStatus());

        // A Link-OS 1 printer is not asked for its connection count.
        printer.settings.put("appl.link_os_version", "1.0");
        configurator = configurator(printer);
        configurator.configure(ADDRESS, WeblinkAddressStrategy.AUTO_SELECT, recorder(new ArrayList<WeblinkConfigurationState>()));
        assertEquals(ConfigurationStatus.SUCCESSFULLY_COMPLETED, configurator.getStatus());
    }

    @Test
    public void refusesInvalidAddressBeforeContactingPrinter() throws Exception {
        // With the printer closed, any real connection attempt would fail, so the expected message
        // shows that the address is checked first.
        printer.close();
        List<WeblinkConfigurationState> states = new ArrayList<WeblinkConfigurationState>();
        WeblinkConfigurator configurator = configurator(printer);
        ZebraWeblinkException refused = assertThrows(ZebraWeblinkException.class,
                () -> configurator.configure("http://weblink.example.com/", WeblinkAddressStrategy.AUTO_SELECT, recorder(states)));
        assertEquals("Invalid weblink address.", refused.getMessage());
        assertEquals(ConfigurationStatus.CONFIGURATION_FAILED, configurator.getStatus());
        // ConnectToPrinter is reported twice even though the run stops before any printer contact.
        assertEquals(Arrays.asList(ConnectToPrinter, ConnectToPrinter), states);

        // An https address with a port passes; plain http and a host starting with a hyphen are
        // refused.
        assertTrue(configurator.isValidWeblinkUrl("https://weblink.example.com:8443/weblink/"));
        assertFalse(configurator.isValidWeblinkUrl("http://weblink.example.com/"));
        assertFalse(configurator.isValidWeblinkUrl("https://-weblink.example.com/"));
    }
}
