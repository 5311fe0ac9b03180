/*
 * Reads the debug settings file at ConfigText.FILENAME once, in the constructor, and exposes each
 * setting through a SettingsDelegate getter whose name differs from the setting; each getter's
 * body shows which field it returns. Each line not starting with ';' is matched by substring
 * against an ordered chain of option keys, and only the first key found on a line is applied.
 * Values follow 'Key:'. List options are comma separated and turned into bit masks through lookup
 * tables, or into indexes through MimeTypes. Options that never appear keep their field defaults,
 * and a line that throws ends reading of the rest of the file.
 */
package unnamed;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PrintConfig implements SettingsDelegate
{
    // Stays set only when the config file could not be opened
    private boolean configLoaded = true;
    private boolean forceFixedInternetConnections;
    private boolean outputTests;
    private boolean strictMode;
    /**
     * Replaced by MimeTypes.findTypeIndex results when a FilePortLanguage line is read; getSizes
     * returns it.
     */
    private int[] portLanguages = { 18, 27, 19, 32 };
    /**
     * Replaced only when at least one FilePortLanguage entry carries a ':name' suffix.
     */
    private String[] portLanguageNames = new String[] { "", "" };
    private boolean filePortLanguage;
    private boolean dumpRasterData;
    private String directPrintFileName;
    /**
     * Set when a directPrintFileName line was present but readOptionValue rejected its value;
     * getLabel logs this.
     */
    private boolean invalidDirectPrintFileName;
    private String oomeHeapDumpFileName;
    private boolean invalidOomeHeapDumpFileName;

    /**
     * -1 sets every bit, so a missing Discovery, Drivers or SupportedPortTypes line leaves all
     * flags on. A line that is present replaces this with only the flags it names.
     */
    private int discoveryMask = -1;
    private int driverMask = -1;
    private int supportedPortTypes = -1;
    /**
     * Kept at 1 or more, because the parser turns zero or negative values into 1.
     */
    private int minRasterDownsample = 1;
    /**
     * Stays -1 until a DeferUpdate value parses as a long.
     */
    private long deferUpdateMillis = -1;
    private boolean showPrinterPdl;
    /**
     * Stays true unless a LockMulticastOnBroadcast line says false.
     */
    private boolean lockMulticastOnBroadcast = true;
    private String overrideHardwareId;
    private String override1284Id;
    /**
     * Cleared by a NotInPrinterDatabase line.
     */
    private boolean inPrinterDatabase = true;

    private boolean disableSnmpCapabilities;

    private boolean keepPimDoc;
    private String directOfficeLogFile;
    private int targetDeviceResolution;

    private String googleAnalyticsId;
    private boolean googleAnalyticsOff;
    private String googleAnalyticsCategoryName;

    private boolean printableAreaTest;
    private boolean supportAllObexBluetoothDevices;
    private boolean useJOffice;
    private boolean disableDirectOffice;
    private boolean printQueuePauseable;

    private boolean enableSkiatoPdl;
    private boolean enableHtmlSkiaProcessing;

    private boolean disableDocumentPassThrough;

    /**
     * Discovery names map to single bits so parseFlags can OR them into a mask; for example 'SNMP,
     * MDNS' gives 1 | 2 = 3.
     */
    private static final HashMap<String, Integer> discoveryFlags
            = new HashMap<String, Integer>();

    static {
        discoveryFlags.put("SNMP", 1);
        discoveryFlags.put("MDNS", 2);
        discoveryFlags.put("WSD", 4);
        discoveryFlags.put("SSDP", 8);
    }

    /**
     * Each driver name maps to its own bit, except PS and POSTSCRIPT, which share bit 1; for
     * example 'Drivers:PS,URF' gives 1 | 262144 = 262145.
     */
    private static final HashMap<String, Integer> driverFlags
            = new HashMap<String, Integer>();

    static {
        driverFlags.put("PS", 1);
        driverFlags.put("POSTSCRIPT", 1);
        driverFlags.put("PCLXL", 8);
        driverFlags.put("EMF", 524288);
        driverFlags.put("PCL3GUI", 2);
        driverFlags.put("ESCPR", 4);
        driverFlags.put("IVEC", 16);
        driverFlags.put("SPL3", 32);
        driverFlags.put("SPL5", 64);
        driverFlags.put("FXHBPLSFP", 128);
        driverFlags.put("FXHBPLAIO", 256);
        driverFlags.put("POCKETPHOTO", 1024);
        driverFlags.put("BLUETOOTH", 2048);
        driverFlags.put("RPCS", 4096);
        driverFlags.put("RPCSRASTER", 8192);
        driverFlags.put("ESCPAGE", 16384);
        driverFlags.put("ESCPAGECOLOUR", 32768);
        driverFlags.put("BRJPEG", 65536);
        driverFlags.put("PRINTSTIK", 131072);
        driverFlags.put("URF", 262144);
    }

    /**
     * SupportedPortTypes names; parseFlags ORs together the values of the names it finds.
     */
    private static final HashMap<String, Integer> portTypeFlags
            = new HashMap<String, Integer>();

    static {
        portTypeFlags.put("LPD", 515); // 0x00000203
        portTypeFlags.put("PDL", 9100);
    }

    private int emmaTimer;

    /**
     * Used unchanged unless a PDFRenderingResolution line sets it.
     */
    private int pdfRenderingResolution = 200;
    /**
     * Holds a rasterModes value, so 0 matches 'auto'.
     */
    private int pdfRenderingMethod = 0;
    private boolean drawPageBounds;

    /**
     * The text after 'PDFRenderingMethod:' must match a key exactly, including case, since it is
     * looked up untrimmed.
     */
    private static final HashMap<String, Integer> rasterModes
            = new HashMap<String, Integer>();

    static {
        rasterModes.put("auto", 0);
        rasterModes.put("raster", 1);
        rasterModes.put("pdl", 2);
    }

    public PrintConfig()
    {
        BufferedReader in = null;

        try
        {
            in = new BufferedReader(new FileReader(ConfigText.FILENAME));
            String line = null;
            // Lines are handled one at a time, so for any key a later line overrides an earlier
            // one.
            while ((line = in.readLine()) != null)
            {
                // Lines starting with a ';' are comments
                if (!line.startsWith(";"))
                {
                    // Keys are tested with contains in this order, and a line goes to the first
                    // key it contains. A new key whose text includes an earlier key would
                    // therefore never be reached.
                    if (line.contains("ForceFixedInternetConnections"))
                    {
                        forceFixedInternetConnections = true;
                    }
                    else if (line.contains("OutputTests"))
                    {
                        outputTests = true;
                    }
                    else if (line.contains("StrictMode"))
                    {
                        strictMode = true;
                    }
                    else if (line.contains("FilePortLanguage"))
                    {
                        // Splits on the bare key, then substring(1) drops the one character after
                        // it, normally ':'. For example
                        // 'FilePortLanguage:application/pdf:PDF,image/png' yields the entries
                        // 'application/pdf:PDF' and 'image/png'.
                        final String[] tokens = line.split("FilePortLanguage");
                        if (tokens.length == 2)
                        {
                            final String[] languages = tokens[1].substring(1).split(",");
                            if (languages.length > 0)
                            {
                                final List<String> names = new LinkedList<String>();
                                filePortLanguage = true;
                                // One index slot per comma-separated entry, replacing the default
                                // array.
                                portLanguages = new int[languages.length];
                                for (int i = 0; i < languages.length; i++)
                                {
                                    final String lang = languages[i];
                                    // The MIME type is everything before the first ':', or the
                                    // whole entry when there is none.
                                    final String mimeType = lang.substring(0, lang.indexOf(':') == -1 ? lang.length()
                                            : lang.indexOf(':'));
                                    // Check for optional suffix in the format
                                    // :name
                                    if (languages[i].indexOf(':') != -1)
                                    {
                                        // Only suffixed entries add a name, so the names array can
                                        // be shorter than portLanguages; in the example above only
                                        // 'PDF' is kept.
                                        names.add(languages[i].substring(languages[i].indexOf(':') + 1));
                                    }
                                    portLanguages[i] = MimeTypes.findTypeIndex(mimeType);
                                }
                                if (names.size() > 0)
                                {
                                    portLanguageNames = names.toArray(new String[names.size()]);
                                }
                            }
                        }
                    }
                    else if (line.contains("DumpRasterData"))
                    {
                        dumpRasterData = true;
                    }
                    else if (line.contains("directPrintFileName"))
                    {
                        // A rejected value stores null and sets the invalid flag, which getLabel
                        // reports later.
                        directPrintFileName = readOptionValue(line, "directPrintFileName");
                        invalidDirectPrintFileName = directPrintFileName == null;
                    }
                    else if (line.contains("oomeHeapDumpFileName"))
                    {
                        // Same rule as for directPrintFileName; reset reports a rejected value.
                        oomeHeapDumpFileName = readOptionValue(line, "oomeHeapDumpFileName");
                        invalidOomeHeapDumpFileName = oomeHeapDumpFileName == null;
                    }
                    else if (line.contains("Discovery"))
                    {
                        // Replaces the -1 default; for example 'Discovery:SNMP, WSD' gives 1 | 4 =
                        // 5, and unknown names add nothing.
                        discoveryMask = parseFlags(line, "Discovery", discoveryFlags);
                    }
                    else if (line.contains("Drivers"))
                    {
                        driverMask = parseFlags(line, "Drivers", driverFlags);
                    }
                    else if (line.contains("MinRasterDownsample"))
                    {
                        // Splitting on 'Key:' gives two tokens only when a value follows.
                        // 'MinRasterDownsample:' alone gives one token and is ignored.
                        final String[] tokens = line.split("MinRasterDownsample:");
                        if (tokens.length == 2)
                        {
                            // A non-numeric value throws NumberFormatException into the outer
                            // catch, so the remaining lines are not read.
                            minRasterDownsample = Integer.parseInt(tokens[1]);
                            if (minRasterDownsample <= 0)
                            {
                                minRasterDownsample = 1;
                            }
                        }
                    }
                    else if (line.contains("DeferUpdate"))
                    {
                        final String[] tokens = line.split("DeferUpdate:");
                        if (tokens.length == 2 && tokens[1].length() > 0)
                        {
                            try
                            {
                                // Unlike the other numeric options, a bad value here is logged and
                                // skipped, and reading continues.
                                deferUpdateMillis = Long.parseLong(tokens[1]);
                            }
                            catch (final NumberFormatException nfe)
                            {
                                LogFacade.logException(nfe);
                            }
                        }
                    }
                    else if (line.contains("ShowPrinterPDL"))
                    {
                        showPrinterPdl = true;
                    }
                    else if (line.contains("OverrideHardwareId"))
                    {
                        final String[] tokens = line.split("OverrideHardwareId:");
                        if (tokens.length == 2 && tokens[1].length() > 0)
                        {
                            overrideHardwareId = tokens[1];
                        }
                    }
                    else if (line.contains("Override1284Id"))
                    {
                        final String[] tokens = line.split("Override1284Id:");
                        if (tokens.length == 2 && tokens[1].length() > 0)
                        {
                            override1284Id = tokens[1];
                        }
                    }
                    else if (line.contains("LockMulticastOnBroadcast"))
                    {
                        final String[] tokens = line.split("LockMulticastOnBroadcast:");
                        if (tokens.length == 2 && tokens[1].length() > 0)
                        {
                            // Only 'false', in any case, changes the default; any other value
                            // leaves it true.
                            if (tokens[1].equalsIgnoreCase("false"))
                            {
                                lockMulticastOnBroadcast = false;
                            }
                        }
                    }
                    else if (line.contains("NotInPrinterDatabase"))
                    {
                        inPrinterDatabase = false;
                    }
                    else if (line.contains("DisableSNMPCapabilities"))
                    {
                        disableSnmpCapabilities = true;
                    }
                    else if (line.contains("KeepPIMDoc"))
                    {
                        keepPimDoc = true;
                    }
                    else if (line.contains("DirectOfficeLogFile"))
                    {
                        final String[] tokens = line.split("DirectOfficeLogFile:");
                        if (tokens.length == 2 && tokens[1].length() > 0)
                        {
                            directOfficeLogFile = tokens[1];
                        }
                    }
                    else if (line.contains("TargetDeviceResolution"))
                    {
                        final String[] tokens = line.split("TargetDeviceResolution:");
                        if (tokens.length == 2 && tokens[1].length() > 0)
                        {
                            targetDeviceResolution = Integer.parseInt(tokens[1]);
                        }
                    }
                    else if (line.contains("GoogleAnalyticsId"))
                    {
                        final String[] tokens = line.split("GoogleAnalyticsId:");
                        if (tokens.length == 2 && tokens[1].length() > 0)
                        {
                            googleAnalyticsId = tokens[1];
                            // 'off' is kept as the id and also sets the off flag.
                            if (googleAnalyticsId.equals("off"))
                            {
                                googleAnalyticsOff = true;
                            }
                        }
                    }
                    else if (line.contains("GoogleAnalyticsCategoryName"))
                    {
                        final String[] tokens = line.split("GoogleAnalyticsCategoryName:");
                        if (tokens.length == 2 && tokens[1].length() > 0)
                        {
                            googleAnalyticsCategoryName = tokens[1];
                        }
                    }
                    else if (line.contains("PrintableAreaTest"))
                    {
                        printableAreaTest = true;
                    }
                    else if (line.contains("SupportAllObexBluetoothDevices"))
                    {
                        supportAllObexBluetoothDevices = true;
                    }
                    else if (line.contains("UseJOffice"))
                    {
                        useJOffice = true;
                    }
                    else if (line.contains("DisableDirectOffice"))
                    {
                        disableDirectOffice = true;
                    }
                    else if (line.contains("PrintQueuePauseable"))
                    {
                        printQueuePauseable = true;
                    }
                    else if (line.contains("EnableSkiatoPDL"))
                    {
                        enableSkiatoPdl = true;
                    }
                    else if (line.contains("EnableHTMLSkiaProcessing"))
                    {
                        enableHtmlSkiaProcessing = true;
                    }
                    else if (line.contains("DisableDocumentPassThrough"))
                    {
                        disableDocumentPassThrough = true;
                    }
                    else if (line.contains("EmmaTimer"))
                    {
                        final String[] tokens = line.split("EmmaTimer:");
                        if (tokens.length == 2 && tokens[1].length() > 0)
                        {
                            emmaTimer = Integer.parseInt(tokens[1]);
                        }
                    }
                    else if (line.contains("DrawPageBounds"))
                    {
                        drawPageBounds = true;
                    }
                    else if (line.contains("PDFRenderingResolution"))
                    {
                        final String[] tokens = line.split("PDFRenderingResolution:");
                        if (tokens.length == 2)
                        {
                            // As with MinRasterDownsample, a non-numeric value ends reading of the
                            // file.
                            pdfRenderingResolution = Integer.parseInt(tokens[1]);
                        }
                    }
                    else if (line.contains("SupportedPortTypes"))
                    {
                        supportedPortTypes = parseFlags(line, "SupportedPortTypes", portTypeFlags);
                    }
                    else if (line.contains("PDFRenderingMethod"))
                    {
                        final String[] tokens = line.split("PDFRenderingMethod:");
                        if (tokens.length == 2)
                        {
                            pdfRenderingMethod = rasterModes.get(tokens[1]);
                        }
                    }
                }
            }
            configLoaded = false; // If there were no problems reading the
            // config file signal this
        }
        catch (final IOException ignore)
        {
        }
        catch (final Exception ignore)
        {
        }
        finally
        {
            if (in != null)
            {
                // Covers exceptions thrown after the reader opened, which skip the assignment at
                // the end of the try block.
                configLoaded = false;
            }
            // Closes the reader whether or not reading finished.
            StreamUtils2.closeQuietly(in);
        }
    }

    private static String readOptionValue(final String line, final String optionName)
    {
        String result = null;
        // Trims the value and rejects it if it is empty or contains a backslash; otherwise it
        // returns PathUtils.canonicalizeAbsolutePath's result. Null means the value was absent or
        // rejected, including when canonicalization throws IllegalArgumentException.
        final String[] tokens = line.split(optionName + ":");
        if (tokens.length == 2)
        {
            final String value = tokens[1].trim();
            if (value.length() != 0 && !value.contains("\\"))
            {
                try
                {
                    result = PathUtils.canonicalizeAbsolutePath(value);
                }
                catch (final IllegalArgumentException ignore)
                {
                }
            }
        }
        return result;
    }

    private static int parseFlags(final String line, final String optionName,
            final Map<String, Integer> validity)
    {
        // Starts from 0, so a line that names no known flags yields 0 rather than the -1 default.
        // Names are trimmed but case-sensitive, so 'snmp' is ignored.
        int flags = 0;
        final String[] tokens = line.split(optionName + ":");
        if (tokens.length == 2)
        {
            final String[] flagOptions = tokens[1].split(",");
            for (final String flagOption : flagOptions)
            {
                final Integer value = validity.get(flagOption.trim());
                if (value != null)
                {
                    flags |= value;
                }
            }
        }
        return flags;
    }

    @Override
    public boolean isActive()
    {
        // True once a ForceFixedInternetConnections line is read.
        return forceFixedInternetConnections;
    }

    @Override
    public boolean isReady()
    {
        // Reports the OutputTests option, which also decides whether getLabel returns a name.
        return outputTests;
    }

    @Override
    public int[] getSizes()
    {
        // Returns the field array itself, holding MimeTypes indexes or the defaults.
        return portLanguages;
    }

    @Override
    public String[] getNames()
    {
        // Returns the field array itself, holding names only from suffixed FilePortLanguage
        // entries.
        return portLanguageNames;
    }

    @Override
    public boolean isLocked()
    {
        // True once a FilePortLanguage line with a value after the key has been parsed.
        return filePortLanguage;
    }

    @Override
    public String getLabel()
    {
        // Logs on every call while the configured name is marked invalid. The name is returned
        // only when OutputTests is set, otherwise null.
        if (invalidDirectPrintFileName)
        {
            LogFacade.info("TESTING - An invalid direct print-to-file name was specified");
        }
        return outputTests ? directPrintFileName : null;
    }

    @Override
    public void reset()
    {
        // Writes an hprof heap dump to the configured file when a valid oomeHeapDumpFileName was
        // read, and does nothing when none was given. A rejected name or an IO failure is logged,
        // not thrown.
        if (invalidOomeHeapDumpFileName)
        {
            LogFacade.info("TESTING - An invalid OOME heap dump file name was specified");
        }
        else if (oomeHeapDumpFileName != null)
        {
            try
            {
                Debug.dumpHprofData(oomeHeapDumpFileName);
            }
            catch (final IOException e)
            {
                LogFacade.info("TESTING - Problems dumping heap");
            }
        }
    }

    @Override
    public int getCount()
    {
        // Discovery bit mask, -1 when the file has no Discovery line.
        return discoveryMask;
    }

    @Override
    public boolean isHidden()
    {
        // True once a DumpRasterData line is read.
        return dumpRasterData;
    }

    @Override
    public int getLevel()
    {
        // Driver bit mask, -1 when the file has no Drivers line.
        return driverMask;
    }

    @Override
    public int getMode()
    {
        // MinRasterDownsample value, always at least 1.
        return minRasterDownsample;
    }

    @Override
    public boolean isEmpty()
    {
        // True once a ShowPrinterPDL line is read.
        return showPrinterPdl;
    }

    @Override
    public boolean isCompact()
    {
        // True once a StrictMode line is read.
        return strictMode;
    }

    @Override
    public String getTitle()
    {
        // Raw OverrideHardwareId text, or null when absent or empty.
        return overrideHardwareId;
    }

    @Override
    public String getSubtitle()
    {
        // Raw Override1284Id text, or null when absent or empty.
        return override1284Id;
    }

    @Override
    public boolean isRequired()
    {
        // LockMulticastOnBroadcast setting, true unless the file says false.
        return lockMulticastOnBroadcast;
    }

    @Override
    public boolean isEditable()
    {
        // True unless a NotInPrinterDatabase line is read.
        return inPrinterDatabase;
    }

    @Override
    public boolean isMirrored()
    {
        return configLoaded;
    }

    @Override
    public boolean isRotated()
    {
        // True once a DisableSNMPCapabilities line is read.
        return disableSnmpCapabilities;
    }

    @Override
    public boolean isSelected()
    {
        // True once a KeepPIMDoc line is read.
        return keepPimDoc;
    }

    @Override
    public String getPath()
    {
        // Raw DirectOfficeLogFile text, not passed through readOptionValue as the other file names
        // are.
        return directOfficeLogFile;
    }

    @Override
    public int getIndex()
    {
        // TargetDeviceResolution value, 0 when absent.
        return targetDeviceResolution;
    }

    @Override
    public String getUrl()
    {
        // Raw GoogleAnalyticsId text, which may be 'off'.
        return googleAnalyticsId;
    }

    @Override
    public String getDescription()
    {
        // Maps a missing category name to an empty string so callers never get null.
        return googleAnalyticsCategoryName == null ? "" : googleAnalyticsCategoryName;
    }

    @Override
    public boolean isFixed()
    {
        // True when GoogleAnalyticsId was given as 'off'.
        return googleAnalyticsOff;
    }

    @Override
    public boolean isDirty()
    {
        // True once a SupportAllObexBluetoothDevices line is read.
        return supportAllObexBluetoothDevices;
    }

    @Override
    public boolean isOpen()
    {
        // True once a UseJOffice line is read.
        return useJOffice;
    }

    @Override
    public boolean isClosed()
    {
        // True once a PrintQueuePauseable line is read.
        return printQueuePauseable;
    }

    @Override
    public int getWidth()
    {
        // EmmaTimer value, 0 when absent.
        return emmaTimer;
    }

    @Override
    public boolean isDefault()
    {
        // True once a DisableDirectOffice line is read.
        return disableDirectOffice;
    }

    @Override
    public int getLength()
    {
        // rasterModes value for PDFRenderingMethod, 0 by default.
        return pdfRenderingMethod;
    }

    @Override
    public int getOffset()
    {
        // SupportedPortTypes mask, -1 when the file has no such line.
        return supportedPortTypes;
    }

    @Override
    public int getDepth()
    {
        // PDFRenderingResolution value, 200 by default.
        return pdfRenderingResolution;
    }

    @Override
    public boolean isSigned()
    {
        // True once a DisableDocumentPassThrough line is read.
        return disableDocumentPassThrough;
    }

    @Override
    public boolean isSorted()
    {
        // True once a DrawPageBounds line is read.
        return drawPageBounds;
    }
}
