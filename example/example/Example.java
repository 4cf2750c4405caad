/*
 * Runs the library end to end against one printer. It builds a profile zip holding one setting in
 * a temp file, then changes it, adds a file and an alert, and reads each back through Profile.
 * Next it configures weblink over a raw TCP connection, printing each state and progress message
 * it reports. Last it reads, sets and rereads one value over SNMP. The three arguments are the
 * host, the TCP port for weblink and the SNMP port, which goes into a static field of SnmpV1
 * before any SNMP object is made.
 */
package example;

import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.comm.snmp.internal.Snmp;
import com.zebra.sdk.comm.snmp.internal.SnmpV1;
import com.zebra.sdk.device.Profile;
import com.zebra.sdk.printer.PrinterAlert;
import com.zebra.sdk.settings.AlertCondition;
import com.zebra.sdk.settings.AlertDestination;
import com.zebra.sdk.settings.internal.SettingType;
import com.zebra.sdk.weblink.WeblinkAddressStrategy;
import com.zebra.sdk.weblink.WeblinkConfigurationState;
import com.zebra.sdk.weblink.WeblinkConfigurationStateUpdater;
import com.zebra.sdk.weblink.WeblinkConfigurator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The library as a caller uses it: a profile on disk, then weblink and SNMP on a printer.
 * Arguments: the printer's host, TCP port and SNMP port.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        String host = args[0];
        int tcpPort = Integer.parseInt(args[1]);
        // SnmpV1.port is static, so this sets the port for every SNMP request the process makes
        // afterwards; it has to happen before the Snmp calls below.
        SnmpV1.port = Integer.parseInt(args[2]);

        // A profile is a zip file; this one starts with one setting.
        File zip = File.createTempFile("profile", ".zip");
        // The temporary profile is removed when the JVM exits normally, so repeated runs leave no
        // zips behind.
        zip.deleteOnExit();
        // Closing the stream at the end of this block writes the zip's central directory, so the
        // file is a complete zip only afterwards, which is why Profile is built after it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("settings.json"));
            // The single entry uses the fields Setting holds: value 10, type integer, range 0-30,
            // access RW, archivable and clonable.
            out.write("{\"print.tone\":{\"value\":\"10\",\"type\":\"integer\",\"range\":\"0-30\",\"access\":\"RW\",\"archive\":true,\"clone\":true}}".getBytes());
        }
        Profile profile = new Profile(zip.getPath());
        // 20 lies inside the stored 0-30 range for print.tone.
        profile.setSetting("print.tone", "20");
        System.out.println("Profile print.tone: " + profile.getSettingValue("print.tone"));
        // The bytes are a small ZPL label stored under E:HELLO.ZPL, so the file-name listing that
        // follows has an entry to report.
        profile.storeFileOnPrinter("^XA^FO50,50^FDHello^FS^XZ".getBytes(), "E:HELLO.ZPL");
        System.out.println("Profile files: " + Arrays.toString(profile.retrieveFileNames()));
        // A PAPER_OUT alert over TCP to port 9200 that fires when the condition is set but not
        // when it clears, with quelling off.
        profile.configureAlert(new PrinterAlert(AlertCondition.PAPER_OUT, AlertDestination.TCP, true, false, "alerts.example.com", 9200, false));
        System.out.println("Profile alerts: " + profile.getConfiguredAlerts().size());

        // Weblink gets its own TCP connection, on the port given as the second argument.
        WeblinkConfigurator configurator = new WeblinkConfigurator(new TcpConnection(host, tcpPort));
        configurator.configure("https://weblink.example.com:8443/weblink/", WeblinkAddressStrategy.AUTO_SELECT, new WeblinkConfigurationStateUpdater() {
            @Override
            public void updateState(WeblinkConfigurationState state) {
                System.out.println("Weblink state: " + state);
            }

            @Override
            public void progressUpdate(String message) {
                System.out.println("Weblink: " + message);
            }
        });
        System.out.println("Weblink status: " + configurator.getStatus());

        // One Snmp instance serves the get, the set and the reread of the same OID.
        Snmp snmp = new Snmp("public", "private", SettingType.STRING);
        System.out.println("SNMP sysName: " + snmp.get(host, "1.3.6.1.2.1.1.5.0"));
        snmp.set(host, "1.3.6.1.2.1.1.5.0", "shipping");
        // Reading the same OID again after the set shows whether the agent kept the new value.
        System.out.println("SNMP sysName after set: " + snmp.get(host, "1.3.6.1.2.1.1.5.0"));
    }
}
