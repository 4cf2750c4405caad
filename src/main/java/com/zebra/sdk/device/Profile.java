package com.zebra.sdk.device;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;
import com.zebra.sdk.printer.AlertProvider;
import com.zebra.sdk.printer.FontConverterZpl;
import com.zebra.sdk.printer.FontUtil;
import com.zebra.sdk.printer.GraphicsUtil;
import com.zebra.sdk.printer.PrinterAlert;
import com.zebra.sdk.printer.PrinterObjectProperties;
import com.zebra.sdk.printer.StorageInfo;
import com.zebra.sdk.printer.internal.GraphicsConversionUtilZpl;
import com.zebra.sdk.printer.internal.PrinterFilePropertiesZpl;
import com.zebra.sdk.printer.internal.ProfileHelper;
import com.zebra.sdk.settings.AlertCondition;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.internal.ZebraSettingsListFromProfile;
import com.zebra.sdk.settings.internal.ZebraSettingsListI;
import com.zebra.sdk.util.internal.FileReader;
import com.zebra.sdk.util.internal.FileUtilities;
import com.zebra.sdk.util.internal.FileWrapper;
import com.zebra.sdk.util.internal.PrinterFilePath;
import com.zebra.sdk.util.internal.ReflectionUtil;
import com.zebra.sdk.util.internal.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Allows interaction with a profile on disk - no active connection with a real printer is required.
 */
public class Profile implements Device, FileUtil, FontUtil, AlertProvider, FileUtilLinkOs, GraphicsUtil {
    private final String pathToProfile;
    private ZebraSettingsListI profileBasedSettingsList = null;

    /**
     * Create a Profile.
     * 
     * @param pathToProfile The path to the profile.
     * @throws FileNotFoundException
     */
    public Profile(String pathToProfile) throws FileNotFoundException {
        this.pathToProfile = pathToProfile;
        // The settings list is opened once here, so a profile path that cannot be found fails at
        // construction. Every zip-based method opens a new ZipUtil on the same path per call.
        profileBasedSettingsList = new ZebraSettingsListFromProfile(this.pathToProfile);
    }

    /**
     * Tests whether or not two prospective alerts "match".
     * 
     * @param alert1 One of the alerts to check against
     * @param alert2 The alert to check against alert1
     * 
     * @return true if they match, false otherwise.
     */
    private boolean isMatchingAlert(PrinterAlert alert1, PrinterAlert alert2) {
        boolean matchingAlert = false;

        // Alerts are keyed by condition plus destination. Priority, onSet and onClear play no part
        // in matching.
        if (alert2.getCondition() == alert1.getCondition() && alert2.getDestination() == alert1.getDestination()) {
            matchingAlert = true;
        }

        // SGD_SET alerts also need equal SGD names to match, so several SGD_SET alerts with
        // different names can coexist.
        if (matchingAlert && alert2.getCondition() == AlertCondition.SGD_SET) {
            if (!alert1.getSgdName().equals(alert2.getSgdName())) {
                matchingAlert = false;
            }
        }

        return matchingAlert;
    }

    /**
     * Used internally to see if a setting should be archived. It is true if the setting is archivable, and is neither WriteOnly or ReadOnly.
     * 
     * @param settingName Name of the setting to check
     * @return true if the setting should be archived
     * @throws SettingsException
     */
    private boolean shouldArchive(String settingName) throws SettingsException {
        // A setting qualifies only if it is archivable and is neither write-only nor read-only.
        return profileBasedSettingsList.isSettingArchivable(settingName) && !profileBasedSettingsList.isSettingWriteOnly(settingName) && !profileBasedSettingsList.isSettingReadOnly(settingName);
    }

    /**
     * Used internally to see if a setting should be cloned. It is true if the setting is clonable, and is neither WriteOnly or ReadOnly.
     * 
     * @param settingName Name of the setting to check
     * @return true if the setting should be cloned
     * @throws SettingsException
     */
    private boolean shouldClone(String settingName) throws SettingsException {
        // A setting qualifies only if it is clonable and is neither write-only nor read-only.
        return profileBasedSettingsList.isSettingClonable(settingName) && !profileBasedSettingsList.isSettingWriteOnly(settingName) && !profileBasedSettingsList.isSettingReadOnly(settingName);
    }

    /**
     * Adds a firmware file to the profile.
     *
     * @param pathToFile the path to the firmware file
     * @throws IOException if an error occurs reading the firmware file off disk
     * @see com.zebra.sdk.device.Profile#addFirmware(String,
     *      byte[])
     */
    public void addFirmware(String pathToFile) throws IOException {
        // The firmware's own file name travels as extra content on the "firmwareFile.txt" entry,
        // encoded with the platform charset. getFirmwareFilename reads it back.
        byte[] filenameHeaderBytes = new File(pathToFile).getName().getBytes();
        new ZipUtil(pathToProfile).addEntry("firmwareFile.txt", new File(pathToFile), filenameHeaderBytes);
    }
    
    /**
     * Adds a firmware file to the profile from its contents.
     *
     * @param filename the filename of the firmware
     * @param firmwareContents the contents of the firmware file
     * @throws IOException if an error occurs adding the file to the profile
     * @see com.zebra.sdk.device.Profile#addFirmware(String)
     */
    public void addFirmware(String filename, byte[] firmwareContents) throws IOException {
        new ZipUtil(pathToProfile).addEntry("firmwareFile.txt", firmwareContents, filename.getBytes());
    }

    /**
     * Adds a supplement to the profile.  A supplement is added to the profile in binary form, and so can be used for storing
     * any data you like.
     * 
     * @param supplement the data which you wish to store in the profile
     * @throws IOException
     */
    public void addSupplement(byte[] supplement) throws IOException {
        new ZipUtil(pathToProfile).addEntry("profileSupplement.txt", supplement);
    }

    @Override
    public void configureAlert(PrinterAlert printerAlert) throws ConnectionException {
        try {
            List<PrinterAlert> alerts = ProfileHelper.getAlertsFromJson(this.pathToProfile);

            // Only the first matching entry is replaced. The loop breaks right after remove(i), so
            // removing by index during iteration never skips an element.
            for (int i = 0; i < alerts.size(); i++) {
                if (isMatchingAlert(alerts.get(i), printerAlert)) {
                    alerts.remove(i);
                    break;
                }
            }

            // An alert that neither fires on set nor on clear is only removed, not re-added
            boolean alertInvalid = !printerAlert.isOnSet() && !printerAlert.isOnClear();

            if (!alertInvalid) {
                alerts.add(printerAlert);
            }

            // The whole alert list is rewritten on every call, not patched in place.
            ProfileHelper.commitAlertsToProfile(pathToProfile, alerts);
        } catch (Exception e) {
            // Any failure, including reading or parsing the stored alerts, surfaces as a
            // ConnectionException carrying only the message.
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void configureAlerts(List<PrinterAlert> printerAlerts) throws ConnectionException {
        // Each alert re-reads and rewrites the profile's alert list. If one fails, the alerts
        // before it stay committed.
        for (PrinterAlert alert : printerAlerts) {
            configureAlert(alert);
        }
    }

    @Override
    public void deleteFile(String fileName) throws ConnectionException {
        try {
            ProfileHelper.deleteFileFromProfile(pathToProfile, fileName);
        } catch (Exception e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void downloadTteFont(InputStream ttfFontStream, String fileNameOnPrinter) throws ConnectionException {
        ByteArrayOutputStream fontBytes = new ByteArrayOutputStream();
        // Conversion runs before the profile is opened, so a failed conversion adds no entry. The
        // entry name is the printer file name as given.
        FontConverterZpl.saveAsTtePrinterFont(ttfFontStream, fontBytes, fileNameOnPrinter);

        try {
            new ZipUtil(pathToProfile).addEntry(fileNameOnPrinter, fontBytes.toByteArray());
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void downloadTteFont(String pathToTTFFile, String fileNameOnPrinter) throws ConnectionException {
        ByteArrayOutputStream fontBytes = new ByteArrayOutputStream();
        FontConverterZpl.saveAsTtePrinterFont(pathToTTFFile, fontBytes, fileNameOnPrinter);

        try {
            new ZipUtil(pathToProfile).addEntry(fileNameOnPrinter, fontBytes.toByteArray());
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void downloadTtfFont(InputStream ttfFontStream, String fileNameOnPrinter) throws ConnectionException {
        ByteArrayOutputStream fontBytes = new ByteArrayOutputStream();
        FontConverterZpl.saveAsTtfPrinterFont(ttfFontStream, fontBytes, fileNameOnPrinter);

        try {
            new ZipUtil(pathToProfile).addEntry(fileNameOnPrinter, fontBytes.toByteArray());
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void downloadTtfFont(String pathToTTFFile, String fileNameOnPrinter) throws ConnectionException {
        ByteArrayOutputStream fontBytes = new ByteArrayOutputStream();
        FontConverterZpl.saveAsTtfPrinterFont(pathToTTFFile, fontBytes, fileNameOnPrinter);

        try {
            new ZipUtil(pathToProfile).addEntry(fileNameOnPrinter, fontBytes.toByteArray());
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public Map<String, String> getAllSettingValues() throws SettingsException {
        return profileBasedSettingsList.getAllSettingValues();
    }

    @Override
    public Map<String, Setting> getAllSettings() throws SettingsException {
        return profileBasedSettingsList.getAllSettings();
    }

    public Map<String, String> getArchivableSettingValues() throws SettingsException {
        Map<String, String> archiveSettings = new LinkedHashMap<String, String>();

        // Results keep the order of getAvailableSettings because LinkedHashMap preserves insertion
        // order.
        for (String settingName : getAvailableSettings()) {
            try {
                if (shouldArchive(settingName)) {
                    String value = profileBasedSettingsList.getValue(settingName);
                    archiveSettings.put(settingName, value);
                }
            } catch (SettingsException e) {
            } catch (ZebraIllegalArgumentException e) {
            } catch (ConnectionException e) {
            } // Do nothing
        }

        return archiveSettings;
    }

    @Override
    public Set<String> getAvailableSettings() throws SettingsException {
        // Each call builds the full value map just to take its keys.
        return getAllSettingValues().keySet();
    }

    public Map<String, String> getClonableSettingValues() throws SettingsException {
        Map<String, String> clonableSettings = new LinkedHashMap<String, String>();

        for (String settingName : getAvailableSettings()) {
            try {
                if (shouldClone(settingName)) {
                    String value = profileBasedSettingsList.getValue(settingName);
                    clonableSettings.put(settingName, value);
                }
            } catch (SettingsException e) {
            } catch (ZebraIllegalArgumentException e) {
            } catch (ConnectionException e) {
            } // Do nothing
        }

        return clonableSettings;
    }

    @Override
    public List<PrinterAlert> getConfiguredAlerts() throws ZebraIllegalArgumentException {
        try {
            return ProfileHelper.getAlertsFromJson(this.pathToProfile);
        } catch (Exception e) {
            // Read or parse failures of the stored alerts are reported as
            // ZebraIllegalArgumentException with the plain message.
            throw new ZebraIllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Returns the filename for the current firmware in the profile if it exists.
     * 
     * @return The filename.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public String getFirmwareFilename() throws FileNotFoundException, IOException {
        String filenameFromFile = new ZipUtil(pathToProfile).getEntryExtraContent("firmwareFile.txt");

        // When the firmware entry has no extra content, the name is read from the contents of
        // "firmwareFileUserSpecifiedName.txt" instead.
        return filenameFromFile.isEmpty() ? new ZipUtil(pathToProfile).getEntryContents("firmwareFileUserSpecifiedName.txt") : filenameFromFile;
    }

    @Override
    public void getObjectFromPrinter(OutputStream fileContentsOS, String printerFileName) throws ZebraIllegalArgumentException {
        try {
            byte[] fileContents = new ZipUtil(pathToProfile).extractEntry(printerFileName);

            // The text after the last dot is the extension. With no dot, lastIndexOf gives -1, so
            // the whole name is used: "E:LOGO.GRF" gives "GRF", "LOGO" gives "LOGO".
            String fileExtension = printerFileName.substring(printerFileName.lastIndexOf('.') + 1);

            if (FileWrapper.isHzoExtension(fileExtension)) {
                // HZO entries are decoded to a String with the platform charset before unwrapping.
                // All other entries have the CISDF wrapper that storeFileOnPrinter adds stripped
                // off.
                FileWrapper.unwrapHZOResult(fileContentsOS, printerFileName, new String(fileContents));
            } else {
                byte[] unwrappedFileContents = FileWrapper.stripOffCISDFWrapper(fileContents);
                fileContentsOS.write(unwrappedFileContents);
            }
        } catch (FileNotFoundException e) {
            throw new ZebraIllegalArgumentException(e.getLocalizedMessage());
        } catch (IOException e) {
            throw new ZebraIllegalArgumentException(e.getLocalizedMessage());
        }
    }

    @Override
    public byte[] getObjectFromPrinter(String printerFileName) throws ZebraIllegalArgumentException {
        ByteArrayOutputStream fileContentsOS = new ByteArrayOutputStream();
        getObjectFromPrinter(fileContentsOS, printerFileName);
        return fileContentsOS.toByteArray();
    }

    /**
     * Always throws an exception. Not possible to get printer downloadable objects via FTP connection of a profile.
     * 
     * @throws ZebraIllegalArgumentException
     */
    @Override
    public void getObjectFromPrinterViaFtp(OutputStream fileContentsOS, String printerFileName, String fileDestination) throws ConnectionException, ZebraIllegalArgumentException {
        // A profile is a file on disk, so there is no FTP endpoint to read from.
        throw new ZebraIllegalArgumentException("Cannot access a profile over FTP");
    }

    /**
     * Always throws an exception. Not possible to get printer downloadable objects via FTP connection of a profile.
     * 
     * @throws ZebraIllegalArgumentException
     */
    @Override
    public byte[] getObjectFromPrinterViaFtp(String printerFileName, String fileDestination) throws ZebraIllegalArgumentException {
        throw new ZebraIllegalArgumentException("Cannot access a profile over FTP");
    }

    @Override
    public byte[] getPrinterDownloadableObjectFromPrinter(String printerFileName) throws ZebraIllegalArgumentException {
        byte[] fileContents;
        try {
            // Unlike getObjectFromPrinter, the entry is returned as stored, so any CISDF wrapper
            // is still present.
            fileContents = new ZipUtil(pathToProfile).extractEntry(printerFileName);
        } catch (FileNotFoundException e) {
            throw new ZebraIllegalArgumentException(e.getLocalizedMessage());
        } catch (IOException e) {
            throw new ZebraIllegalArgumentException(e.getLocalizedMessage());
        }

        return fileContents;
    }

    public Setting getSetting(String settingName) throws SettingsException {
        return profileBasedSettingsList.getSetting(settingName);
    }

    @Override
    public String getSettingRange(String settingName) throws SettingsException {
        try {
            return profileBasedSettingsList.getSettingRange(settingName);
        } catch (Exception e) {
            throw new SettingsException(e.getLocalizedMessage());
        }
    }

    @Override
    public String getSettingType(String settingName) throws SettingsException {
        try {
            return profileBasedSettingsList.getSettingType(settingName);
        } catch (Exception e) {
            throw new SettingsException(e.getLocalizedMessage());
        }
    }

    @Override
    public String getSettingValue(String settingName) throws SettingsException {
        Map<String, String> settingValueMap = getAllSettingValues();

        // containsKey is used so a setting present with a null value returns null instead of
        // throwing. An unknown name throws a SettingsException with no message.
        if (settingValueMap.containsKey(settingName)) {
            return settingValueMap.get(settingName);
        } else {
            throw new SettingsException();
        }
    }

    @Override
    public Map<String, String> getSettingsValues(List<String> settingsToQuery) throws SettingsException {
        Map<String, String> settingsValues = new LinkedHashMap<String, String>();
        Map<String, String> settingValueMap = getAllSettingValues();
        for (String setting : settingsToQuery) {
            // Names not in the profile are silently omitted. Results follow the request order, and
            // repeated names collapse to one entry.
            if (settingValueMap.containsKey(setting))
                settingsValues.put(setting, settingValueMap.get(setting));
        }

        return settingsValues;
    }

    @Override
    public List<StorageInfo> getStorageInfo() throws ConnectionException {
        // A profile has no storage drives to report.
        throw new ConnectionException("Storage info is not available for a profile");
    }

    /**
     * Retrieves the contents of the supplement previously added via addSupplement(byte[])
     * 
     * @return the supplement contents
     * @throws FileNotFoundException
     * @throws IOException
     * @see com.zebra.sdk.device.Profile#addSupplement(byte[])
     */
    public String getSupplement() throws FileNotFoundException, IOException {
        return new ZipUtil(pathToProfile).getEntryContents("profileSupplement.txt");
    }

    @Override
    public boolean isSettingReadOnly(String setting) throws SettingsException {
        try {
            return profileBasedSettingsList.isSettingReadOnly(setting);
        } catch (Exception e) {
            throw new SettingsException(e.getLocalizedMessage());
        }
    }

    @Override
    public boolean isSettingValid(String setting, String value) throws SettingsException {
        try {
            return profileBasedSettingsList.isSettingValid(setting, value);
        } catch (Exception e) {
            throw new SettingsException(e.getLocalizedMessage());
        }
    }

    @Override
    public boolean isSettingWriteOnly(String setting) throws SettingsException {
        try {
            return profileBasedSettingsList.isSettingWriteOnly(setting);
        } catch (Exception e) {
            throw new SettingsException(e.getLocalizedMessage());
        }
    }

    /**
     * This function is not applicable to a profile and always throws an exception.
     * 
     * @throws ConnectionException
     */
    @Override
    public void printImage(ZebraImageI zebraImageI, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException {
        throw new ConnectionException("Printing an image is not applicable to a profile.");
    }

    /**
     * This function is not applicable to a profile and always throws an exception.
     * 
     * @throws ConnectionException
     */
    @Override
    public void printImage(String pathToImageFile, int x, int y) throws ConnectionException, IOException {
        throw new ConnectionException("Printing an image is not applicable to a profile.");
    }

    /**
     * This function is not applicable to a profile and always throws an exception.
     * 
     * @throws ConnectionException
     */
    @Override
    public void printImage(String pathToGraphic, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException, IOException {
        throw new ConnectionException("Printing an image is not applicable to a profile.");
    }

    @Override
    public Map<String, String> processSettingsViaMap(Map<String, String> settingsToUpdate) throws SettingsException, ConnectionException {
        return profileBasedSettingsList.processSettingsViaMap(settingsToUpdate);
    }

    @Override
    public void removeAlert(PrinterAlert printerAlert) throws ConnectionException {
    	PrinterAlert alertToDelete;
        if (printerAlert instanceof PrinterAlert) {
        	// Both onSet and onClear are false, so configureAlert deletes the first entry matching
        	// this condition, destination and SGD name and does not add a replacement. The
        	// instanceof test is false for null, so a null alert is silently ignored.
        	alertToDelete = new PrinterAlert(printerAlert.getCondition(), printerAlert.getDestination(), printerAlert.getSgdName(), false, false, "", 0, false);
        	
        	configureAlert(alertToDelete);
        }
    }

    @Override
    public void removeAllAlerts() throws ConnectionException {
        List<PrinterAlert> emptyList = new ArrayList<PrinterAlert>();

        // Committing an empty list clears every alert in the profile.
        try {
            ProfileHelper.commitAlertsToProfile(this.pathToProfile, emptyList);
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    /**
     * Removes any firmware files previously added via addFirmware.
     *
     * @throws IOException if there is an error removing the files from the profile.
     * @see com.zebra.sdk.device.Profile#addFirmware(String)
     */
    public void removeFirmware() throws IOException {
        // Both entries are removed because the firmware name may be recorded in either place that
        // getFirmwareFilename reads.
        new ZipUtil(pathToProfile).removeEntry("firmwareFileUserSpecifiedName.txt");
        new ZipUtil(pathToProfile).removeEntry("firmwareFile.txt");
    }

    @Override
    public String[] retrieveFileNames() {
        List<String> fileNamesList = new ZipUtil(pathToProfile).getEntryNames();
        List<String> fileNamesListWithoutProfileFiles = new ArrayList<String>();

        for (String filename : fileNamesList) {
            // Entries ProfileHelper treats as special profile files are hidden from every file
            // listing and from retrieveObjectsProperties.
            if (!ProfileHelper.isSpecialProfileFile(filename)) {
                fileNamesListWithoutProfileFiles.add(filename);
            }
        }

        return fileNamesListWithoutProfileFiles.toArray(new String[0]);
    }

    @Override
    public String[] retrieveFileNames(String[] extensions) {
        List<String> matchingFiles = new ArrayList<String>();
        // A null extensions array yields an empty result, not an exception.
        if (extensions != null) {
            for (String filename : retrieveFileNames()) {
                for (String extension : extensions) {
                    // The match is case-insensitive and a dot is prepended, so "zpl" matches
                    // "A.ZPL" but not "AZPL". A file matching two listed extensions is added
                    // twice.
                    if (filename.toLowerCase().endsWith("." + extension.toLowerCase())) {
                        matchingFiles.add(filename);
                    }
                }
            }
        }
        return matchingFiles.toArray(new String[0]);
    }

    @Override
    public List<PrinterObjectProperties> retrieveObjectsProperties() throws ZebraIllegalArgumentException {
        String[] profileFiles = retrieveFileNames();
        List<PrinterObjectProperties> profileFilePropertiesList = new ArrayList<PrinterObjectProperties>();
        for (String fileName : profileFiles) {
            PrinterFilePath printerFilePath = FileUtilities.parseDriveAndExtension(fileName);
            String drive = printerFilePath.getDrive();
            // A non-empty drive is normalised to end with a colon ("E" becomes "E:"). An empty
            // drive stays empty.
            if ((drive.length() > 0) && !drive.endsWith(":")) {
                drive += ":";
            }

            String extension = printerFilePath.getExtension();
            // A leading dot is dropped, so ".ZPL" becomes "ZPL".
            if (extension.startsWith(".")) {
                extension = extension.substring(1);
            }

            long fileSize = 0L;
            //Read the entry to evaluate the file size
            try {
            	// The size is the length of the entry read back as a String, so it counts
            	// characters rather than bytes. It stays 0 when the entry cannot be read.
            	fileSize = new ZipUtil(pathToProfile).getEntryContents(fileName).length();
            } catch (IOException ex) {
                // Could not get an accurate file size
                // Proceed with other info
            }

            PrinterFilePropertiesZpl printerFileProperties = new PrinterFilePropertiesZpl(drive, printerFilePath.getFileName(), extension, fileSize);
            profileFilePropertiesList.add(printerFileProperties);
        }

        return profileFilePropertiesList;
    }

    /**
     * Adds contents to the profile under a specified name.  The contents should be in binary form.
     * 
     * @param contentName The name of the contents
     * @param contents the contents, in binary form
     * @throws ConnectionException if there is an issue storing the contents in the profile
     */
    public void sendContents(String contentName, byte[] contents) throws ConnectionException {
        try {
            new ZipUtil(pathToProfile).addEntry(contentName, contents);
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void sendFileContents(String filename) throws IllegalStateException {
        throw new IllegalStateException("sendFileContents is not valid for profiles");
    }

    @Override
    public void sendFileContents(String filename, ProgressMonitor monitor) {
        throw new IllegalStateException("sendFileContents is not valid for profiles");
    }

    public void setAllSettings(Map<String, Setting> allSettings) throws SettingsException {
        profileBasedSettingsList.setAllSettings(allSettings);
    }

    public void setSetting(String name, Setting setting) throws SettingsException {
        profileBasedSettingsList.setSetting(name, setting);
    }

    @Override
    public void setSetting(String name, String value) throws SettingsException {
        profileBasedSettingsList.setSetting(name, value);
    }

    @Override
    public void setSettings(Map<String, String> settings) throws SettingsException {
        profileBasedSettingsList.setSettings(settings);
    }

    @Override
    public void storeFileOnPrinter(String pathToFile) throws ConnectionException, ZebraIllegalArgumentException {
        String parsedFilename = FileUtilities.GetFileNameOnPrinter(pathToFile);
        // The printer file name is derived from the local path, then the three-argument overload
        // does the work.
        storeFileOnPrinter(pathToFile, parsedFilename);
    }

    @Override
    public void storeFileOnPrinter(String pathToFile, String fileNameOnPrinter) throws ConnectionException {
        byte[] fileContents = FileReader.toByteArray(pathToFile);
        // The whole file is read into memory before it is wrapped and stored.
        storeFileOnPrinter(fileContents, fileNameOnPrinter);
    }

    @Override
    public void storeFileOnPrinter(byte[] fileData, String fileNameOnPrinter) throws ConnectionException {
        try {
            // Files stored this way carry a CISDF header. sendContents, the font downloads and
            // storeImage add their bytes without it.
            new ZipUtil(pathToProfile).addEntry(fileNameOnPrinter, FileWrapper.wrapFileWithCisdfHeader(fileData, fileNameOnPrinter));
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void storeImage(String destinationFileName, ZebraImageI zebraImage, int maxWidth, int maxHeight) throws ConnectionException, ZebraIllegalArgumentException {
        GraphicsConversionUtilZpl gcutil = new GraphicsConversionUtilZpl();
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();

        try {
            // zebraImage must be a ZebraImageInternal. Any other ZebraImageI makes this cast throw
            // ClassCastException, which is not wrapped.
            gcutil.sendImageToStream(destinationFileName, (ZebraImageInternal)zebraImage, maxWidth, maxHeight, dataStream);
            // The image is converted fully in memory before the profile is touched, so a
            // conversion failure leaves the profile unchanged.
            new ZipUtil(pathToProfile).addEntry(destinationFileName, dataStream.toByteArray());
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void storeImage(String fileNameOnPrinter, String imagePath, int maxWidth, int maxHeight) throws ConnectionException, ZebraIllegalArgumentException, IOException {
        ZebraImageI img = ReflectionUtil.invokeZebraImageFactory_getImage(imagePath);
        storeImage(fileNameOnPrinter, img, maxWidth, maxHeight);
    }
}
