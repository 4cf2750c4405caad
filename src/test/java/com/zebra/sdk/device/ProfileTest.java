package com.zebra.sdk.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageFactory;
import com.zebra.sdk.printer.PrinterAlert;
import com.zebra.sdk.printer.PrinterObjectProperties;
import com.zebra.sdk.settings.AlertCondition;
import com.zebra.sdk.settings.AlertDestination;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfileTest {
    private static final String SETTINGS = "{"
            + "\"print.tone\":{\"value\":\"10\",\"type\":\"integer\",\"range\":\"0-30\",\"access\":\"RW\",\"archive\":true,\"clone\":true},"
            + "\"media.type\":{\"value\":\"label\",\"type\":\"enum\",\"range\":\"label,journal\",\"access\":\"RW\",\"archive\":true,\"clone\":false},"
            + "\"device.friendly_name\":{\"value\":\"desk\",\"type\":\"string\",\"range\":\"1-8\",\"access\":\"RW\",\"archive\":false,\"clone\":true},"
            + "\"device.unique_id\":{\"value\":\"XQ1\",\"type\":\"string\",\"range\":\"0-32\",\"access\":\"R\",\"archive\":true,\"clone\":true},"
            + "\"device.reset\":{\"value\":\"\",\"type\":\"none\",\"range\":\"\",\"access\":\"W\",\"archive\":true,\"clone\":true}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String path;

    @Before
    public void makeProfile() throws IOException {
        path = new File(folder.getRoot(), "profile.zip").getPath();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            zip.putNextEntry(new ZipEntry("settings.json"));
            zip.write(SETTINGS.getBytes());
        }
    }

    private String localFile(String name, byte[] contents) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), contents);
        return file.getPath();
    }

    @Test
    public void readsSettings() throws Exception {
        Profile profile = new Profile(path);
        assertEquals(Arrays.asList("print.tone", "media.type", "device.friendly_name", "device.unique_id", "device.reset"),
                Arrays.asList(profile.getAllSettingValues().keySet().toArray()));
        assertEquals("label", profile.getSettingValue("media.type"));
        assertEquals("{print.tone=10, media.type=label}", profile.getSettingsValues(Arrays.asList("print.tone", "nope", "media.type")).toString());
        assertEquals("integer", profile.getSettingType("print.tone"));
        assertEquals("label,journal", profile.getSettingRange("media.type"));
        assertTrue(profile.isSettingReadOnly("device.unique_id"));
        assertTrue(profile.isSettingWriteOnly("device.reset"));
        assertFalse(profile.isSettingReadOnly("print.tone"));
        assertEquals("{print.tone=10, media.type=label}", profile.getArchivableSettingValues().toString());
        assertEquals("{print.tone=10, device.friendly_name=desk}", profile.getClonableSettingValues().toString());
    }

    @Test
    public void checksValuesAgainstTypeAndRange() throws Exception {
        Profile profile = new Profile(path);
        assertTrue(profile.isSettingValid("print.tone", "30"));
        assertFalse(profile.isSettingValid("print.tone", "31"));
        assertFalse(profile.isSettingValid("print.tone", "dark"));
        assertTrue(profile.isSettingValid("media.type", "journal"));
        assertFalse(profile.isSettingValid("media.type", "tag"));
        assertFalse(profile.isSettingValid("device.friendly_name", "far too long"));
        assertTrue(profile.isSettingValid("device.reset", "anything"));
    }

    @Test
    public void changesSettings() throws Exception {
        Profile profile = new Profile(path);
        profile.setSetting("print.tone", "20");
        Map<String, String> several = new LinkedHashMap<String, String>();
        several.put("media.type", "journal");
        several.put("device.friendly_name", "back");
        profile.setSettings(several);
        Map<String, String> viaMap = new LinkedHashMap<String, String>();
        viaMap.put("print.tone", "25");
        viaMap.put("device.unique_id", null);
        assertEquals("{print.tone=25, device.unique_id=XQ1}", profile.processSettingsViaMap(viaMap).toString());
        profile.setSetting("new.one", new Setting("a", "string", "0-5", "RW", false, false));

        Profile reread = new Profile(path);
        assertEquals("{print.tone=25, media.type=journal, device.friendly_name=back, device.unique_id=XQ1, device.reset=, new.one=a}",
                reread.getAllSettingValues().toString());
        Map<String, Setting> definitions = new LinkedHashMap<String, Setting>();
        definitions.put("only.one", new Setting("b", "enum", "b,c", "R", true, true));
        reread.setAllSettings(definitions);
        assertEquals("b,c", new Profile(path).getSetting("only.one").getRange());
    }

    @Test
    public void refusesBadChangesAndMissingProfiles() throws Exception {
        Profile profile = new Profile(path);
        assertThrows(SettingsException.class, () -> profile.setSetting("device.unique_id", "XQ2"));
        assertThrows(SettingsException.class, () -> profile.setSetting("no.such.setting", "1"));
        assertThrows(SettingsException.class, () -> profile.setSetting("print.tone", "99"));
        assertThrows(SettingsException.class, () -> profile.getSettingValue("no.such.setting"));
        Map<String, String> oneBad = new LinkedHashMap<String, String>();
        oneBad.put("media.type", "journal");
        oneBad.put("print.tone", "-1");
        assertThrows(SettingsException.class, () -> profile.setSettings(oneBad));
        assertEquals("{print.tone=10, media.type=label}", profile.getSettingsValues(Arrays.asList("print.tone", "media.type")).toString());
        assertThrows(FileNotFoundException.class, () -> new Profile(new File(folder.getRoot(), "missing.zip").getPath()));
    }

    private static String describe(List<PrinterAlert> alerts) {
        StringBuilder text = new StringBuilder();
        for (PrinterAlert alert : alerts) {
            text.append(alert.getCondition()).append('/').append(alert.getDestination()).append('/').append(alert.getSgdName()).append('/').append(alert.isOnClear()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void configuresAndRemovesAlerts() throws Exception {
        Profile profile = new Profile(path);
        assertTrue(profile.getConfiguredAlerts().isEmpty());
        profile.configureAlert(new PrinterAlert(AlertCondition.PAPER_OUT, AlertDestination.TCP, true, false, "10.0.0.9", 9200, false));
        profile.configureAlerts(Arrays.asList(
                new PrinterAlert(AlertCondition.HEAD_OPEN, AlertDestination.SNMP, true, false, "", 0, false),
                new PrinterAlert(AlertCondition.SGD_SET, AlertDestination.TCP, "media.type", true, false, "10.0.0.9", 9200, false),
                new PrinterAlert(AlertCondition.SGD_SET, AlertDestination.TCP, "print.tone", true, false, "10.0.0.9", 9200, false),
                new PrinterAlert(AlertCondition.PAPER_OUT, AlertDestination.TCP, true, true, "10.0.0.9", 9200, false)));
        assertEquals("HEAD_OPEN/SNMP//false SGD_SET/TCP/media.type/false SGD_SET/TCP/print.tone/false PAPER_OUT/TCP//true",
                describe(new Profile(path).getConfiguredAlerts()));

        profile.removeAlert(new PrinterAlert(AlertCondition.SGD_SET, AlertDestination.TCP, "media.type", true, false, "", 0, false));
        profile.removeAlert(new PrinterAlert(AlertCondition.HEAD_OPEN, AlertDestination.SNMP, true, false, "", 0, false));
        assertEquals("SGD_SET/TCP/print.tone/false PAPER_OUT/TCP//true", describe(profile.getConfiguredAlerts()));
        profile.removeAllAlerts();
        assertTrue(new Profile(path).getConfiguredAlerts().isEmpty());
    }

    @Test
    public void storesListsAndDeletesFiles() throws Exception {
        Profile profile = new Profile(path);
        byte[] label = "^XA^FDHi^FS^XZ".getBytes();
        String labelPath = localFile("LOGO.ZPL", label);
        profile.storeFileOnPrinter(labelPath);
        profile.storeFileOnPrinter(labelPath, "E:COPY.ZPL");
        profile.storeFileOnPrinter(new byte[] {1, 2, 3}, "E:DATA.BIN");
        profile.sendContents("R:RAW.NRD", new byte[] {4, 5});
        profile.addSupplement("notes".getBytes());

        Profile reread = new Profile(path);
        assertEquals(Arrays.asList("LOGO.ZPL", "E:COPY.ZPL", "E:DATA.BIN", "R:RAW.NRD"), Arrays.asList(reread.retrieveFileNames()));
        assertEquals(Arrays.asList("LOGO.ZPL", "E:COPY.ZPL"), Arrays.asList(reread.retrieveFileNames(new String[] {"zpl"})));
        PrinterObjectProperties copy = reread.retrieveObjectsProperties().get(1);
        assertEquals("E: COPY ZPL", copy.getDrive() + " " + copy.getFileName() + " " + copy.getExtension());
        assertTrue(copy.getFileSize() > label.length);
        assertArrayEquals(label, reread.getObjectFromPrinter("E:COPY.ZPL"));
        assertArrayEquals(new byte[] {4, 5}, reread.getObjectFromPrinter("R:RAW.NRD"));
        assertTrue(new String(reread.getPrinterDownloadableObjectFromPrinter("E:COPY.ZPL")).startsWith("! CISDFCRC16\r\n"));
        assertEquals("notes", reread.getSupplement());

        reread.deleteFile("E:COPY.ZPL");
        assertEquals(Arrays.asList("LOGO.ZPL", "E:DATA.BIN", "R:RAW.NRD"), Arrays.asList(new Profile(path).retrieveFileNames()));
        assertThrows(ZebraIllegalArgumentException.class, () -> reread.getObjectFromPrinter("E:COPY.ZPL"));
    }

    @Test
    public void addsAndRemovesFirmware() throws Exception {
        Profile profile = new Profile(path);
        profile.addFirmware(localFile("V85.20.zpl", new byte[] {9, 9}));
        assertEquals("V85.20.zpl", new Profile(path).getFirmwareFilename());
        profile.addFirmware("V90.1.zpl", new byte[] {8});
        assertEquals("V90.1.zpl", new Profile(path).getFirmwareFilename());
        assertEquals(0, profile.retrieveFileNames().length);
        profile.removeFirmware();
        assertThrows(FileNotFoundException.class, () -> profile.getFirmwareFilename());
    }

    @Test
    public void storesImagesAsGraphics() throws Exception {
        // Row 0 is dark on its left half, row 1 on its right half.
        BufferedImage picture = new BufferedImage(16, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            picture.setRGB(x, 0, x < 8 ? 0 : 0xFFFFFF);
            picture.setRGB(x, 1, x < 8 ? 0xFFFFFF : 0);
        }
        File png = new File(folder.getRoot(), "picture.png");
        ImageIO.write(picture, "png", png);

        Profile profile = new Profile(path);
        profile.storeImage("R:HALF.GRF", png.getPath(), 8, 0);
        profile.storeImage("R:FULL.GRF", ZebraImageFactory.getImage(png.getPath()), 0, 0);
        assertEquals(Arrays.asList("R:HALF.GRF", "R:FULL.GRF"), Arrays.asList(profile.retrieveFileNames()));
        assertArrayEquals(new byte[] {(byte) 0xF0, 0x0F}, profile.getObjectFromPrinter("R:HALF.GRF"));
        assertArrayEquals(new byte[] {(byte) 0xFF, 0, 0, (byte) 0xFF}, profile.getObjectFromPrinter("R:FULL.GRF"));

        String notAnImage = localFile("text.png", "not a picture".getBytes());
        assertThrows(IOException.class, () -> profile.storeImage("R:BAD.GRF", notAnImage, 0, 0));
        assertThrows(IOException.class, () -> profile.storeImage("R:BAD.GRF", png.getPath() + ".missing", 0, 0));
        assertEquals(2, profile.retrieveFileNames().length);
    }

    @Test
    public void storesFontsAsDownloads() throws Exception {
        byte[] font = {0, 1, 0, 0, 0, (byte) 0xAB, 'g', 'l', 'y', 'f'};
        String fontPath = localFile("font.ttf", font);
        Profile profile = new Profile(path);
        profile.downloadTtfFont(fontPath, "E:PATH.TTF");
        profile.downloadTtfFont(new ByteArrayInputStream(font), "E:STREAM.TTF");
        profile.downloadTteFont(fontPath, "E:PATH.TTE");
        profile.downloadTteFont(new ByteArrayInputStream(font), "E:STREAM.TTE");
        for (String name : new String[] {"E:PATH.TTF", "E:STREAM.TTF", "E:PATH.TTE", "E:STREAM.TTE"}) {
            assertArrayEquals(name, font, profile.getObjectFromPrinter(name));
        }
        assertTrue(new String(profile.getPrinterDownloadableObjectFromPrinter("E:PATH.TTE")).startsWith("~DYE:PATH,A,E,10,,"));

        assertThrows(ConnectionException.class, () -> profile.downloadTtfFont(fontPath + ".missing", "E:GONE.TTF"));
        assertEquals(4, profile.retrieveFileNames().length);
    }
}
