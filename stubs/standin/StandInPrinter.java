/*
 * A stand-in printer: this machine has no printer, so this plain stand-in lets the library's
 * tests and README example run. It is not a printer and does not print. On loopback it answers
 * the raw TCP port's getvar, setvar and JSON setting commands from a map of settings, and SNMP v1
 * GET and SET from a table of OIDs.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class StandInPrinter {
    public static final String GET_COMMUNITY = "public";
    public static final String SET_COMMUNITY = "private";

    /** The printer's settings by name; a test may change them directly. */
    public final Map<String, String> settings = new ConcurrentHashMap<String, String>();
    /** When false, no weblink location connects after a restart. */
    public volatile boolean weblinkServerReachable = true;
    private final Map<OID, Variable> oids = new ConcurrentHashMap<OID, Variable>();
    private final ServerSocket server;
    private final Snmp snmp;

    /**
     * Starts listening on 127.0.0.1; a port of 0 takes any free one.
     */
    public StandInPrinter(int tcpPort, int snmpPort) throws IOException {
        settings.put("appl.link_os_version", "4.3");
        settings.put("device.languages", "zpl");
        settings.put("rtc.date", "06-01-2026");
        settings.put("interface.network.active.mac_addr", "00:00:5e:00:53:01");
        for (String connection : new String[] {"conn1", "conn2"}) {
            settings.put("weblink.ip." + connection + ".location", "");
            settings.put("weblink.ip." + connection + ".num_connections", "0");
        }
        oids.put(new OID("1.3.6.1.2.1.1.1.0"), new OctetString("Stand-in label printer"));
        oids.put(new OID("1.3.6.1.2.1.1.5.0"), new OctetString("standin"));
        oids.put(new OID("1.3.6.1.2.1.43.5.1.1.8.1"), new Integer32(1));

        server = new ServerSocket(tcpPort, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptClients);
        acceptor.setDaemon(true);
        acceptor.start();

        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), snmpPort));
        snmp = new Snmp(transport);
        snmp.addCommandResponder(new CommandResponder() {
            @Override
            public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                answerSnmp(event);
            }
        });
        snmp.listen();
    }

    public int getTcpPort() {
        return server.getLocalPort();
    }

    public int getSnmpPort() {
        return ((UdpAddress) snmp.getMessageDispatcher().getTransportMappings().iterator().next().getListenAddress()).getPort();
    }

    public void close() throws IOException {
        server.close();
        snmp.close();
    }

    private void acceptClients() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                new Thread(() -> serve(client)).start();
            } catch (IOException e) {
                // The server socket was closed.
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            int first;
            while ((first = in.read()) >= 0) {
                String answer = "";
                if (first == '!') {
                    // ! U1 getvar "name"  or  ! U1 setvar "name" "value"
                    String[] parts = readUntil(in, '\n').split("\"");
                    if (parts[0].contains("getvar")) {
                        answer = "\"" + settings.getOrDefault(parts[1], "?") + "\"";
                    } else if (parts[1].equals("device.reset")) {
                        // Here device.reset only sets each location's connection count and drops
                        // this connection at once; a real printer reboots and stays out of reach
                        // for a while before it answers again.
                        restart();
                        return;
                    } else {
                        settings.replace(parts[1], parts.length > 3 ? parts[3] : "");
                    }
                } else if (first == '{') {
                    String object = readObject(in);
                    // The command is {} followed by the object of names and values.
                    if (!object.equals("{}")) {
                        answer = answerJson(JsonParser.parseString(object).getAsJsonObject());
                    }
                }
                socket.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The client went away.
        }
    }

    /** After a restart each weblink location that holds an address is connected, if its server is reachable. */
    private void restart() {
        for (String connection : new String[] {"conn1", "conn2"}) {
            boolean hasAddress = !settings.get("weblink.ip." + connection + ".location").isEmpty();
            settings.put("weblink.ip." + connection + ".num_connections", hasAddress && weblinkServerReachable ? "1" : "0");
        }
    }

    /** A null value asks for the setting, any other sets it; the answer holds each one's value. */
    private String answerJson(JsonObject request) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            if (!entry.getValue().isJsonNull()) {
                settings.replace(entry.getKey(), entry.getValue().getAsString());
            }
            answer.addProperty(entry.getKey(), settings.get(entry.getKey()));
        }
        return new GsonBuilder().serializeNulls().create().toJson(answer);
    }

    private static String readUntil(InputStream in, char end) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != end) {
            text.write(c);
        }
        return text.toString(StandardCharsets.UTF_8);
    }

    /** Reads the rest of a JSON object whose opening brace was read. */
    private static String readObject(InputStream in) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        text.write('{');
        boolean quoted = false;
        int depth = 1;
        int c;
        while (depth > 0 && (c = in.read()) >= 0) {
            text.write(c);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '{') {
                depth++;
            } else if (!quoted && c == '}') {
                depth--;
            }
        }
        return text.toString(StandardCharsets.UTF_8);
    }

    /**
     * Answers GET with the stored values or noSuchName, and stores the values of a SET under the
     * set community. A request under an unknown community gets no answer.
     */
    private <A extends Address> void answerSnmp(CommandResponderEvent<A> event) {
        String community = new String(event.getSecurityName(), StandardCharsets.UTF_8);
        if (!community.equals(GET_COMMUNITY) && !community.equals(SET_COMMUNITY)) {
            return;
        }
        PDU response = (PDU) event.getPDU().clone();
        boolean set = response.getType() == PDU.SET;
        response.setType(PDU.RESPONSE);
        for (int i = 0; i < response.size(); i++) {
            VariableBinding binding = response.get(i);
            if (!oids.containsKey(binding.getOid())) {
                response.setErrorStatus(PDU.noSuchName);
                response.setErrorIndex(i + 1);
            } else if (set && !community.equals(SET_COMMUNITY)) {
                response.setErrorStatus(PDU.readOnly);
                response.setErrorIndex(i + 1);
            } else if (set) {
                oids.put(binding.getOid(), binding.getVariable());
            } else {
                binding.setVariable(oids.get(binding.getOid()));
            }
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(), event.getSecurityName(),
                    event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
        } catch (MessageException e) {
            System.err.println("SNMP answer not sent: " + e.getMessage());
        }
        event.setProcessed(true);
    }

    /**
     * Arguments: the TCP port (default 9100) and the SNMP UDP port (default 1161).
     */
    public static void main(String[] args) throws Exception {
        StandInPrinter printer = new StandInPrinter(args.length > 0 ? Integer.parseInt(args[0]) : 9100, args.length > 1 ? Integer.parseInt(args[1]) : 1161);
        System.out.println("Stand-in printer on 127.0.0.1: TCP port " + printer.getTcpPort() + ", SNMP port " + printer.getSnmpPort());
        Thread.currentThread().join();
    }
}
