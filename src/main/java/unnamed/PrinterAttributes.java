/*
 * Reads a Windows printer's capabilities once, in the constructor, through a WinRpcPrinter. The
 * sources are printer data values, the driver record and the printer record. The results are kept
 * as final flags, page extents, PPD make and model, EMF format versions and language markers. An
 * IOException during any read is logged and replaced by a default, so a partly readable printer
 * still yields an object. The add methods then append option values to lists supplied by the
 * caller, preferring a PPD found lazily through getPpd over the raw driver flags.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Printer capabilities read from the printer's driver data.
 */
final public class PrinterAttributes
{
    private final boolean duplexSupported;
    private final boolean collateSupported;
    private final boolean colorSupported;
    /**
     * Page extents from the driver data. The value -1 marks one that was missing or not of the
     * integer type.
     */
    private final int minXExtent;
    private final int minYExtent;
    private final int maxXExtent;
    private final int maxYExtent;
    
    /**
     * Driver name and file name from the driver record. Both are null when that record could not
     * be read.
     */
    private final String ppdName;
    private final String ppdModel;
    /**
     * Version strings taken from EMF data types. The array is empty, never null, when none were
     * found.
     */
    private final String[] emfFormats;
    private final boolean postscriptLanguage;
    private final boolean pclXlLanguage;
    
    private final static String PRINT_GROUP_NAME = "DsDriver";
    private final static String PRINT_DUPLEX = "printDuplexSupported";
    private final static String PRINT_COLLATE = "printCollate";
    private final static String PRINT_COLOR = "printColor";
    private final static String PRINT_LANGUAGE = "printLanguage";
    private final static String PRINT_MIN_X = "printMinXExtent";
    private final static String PRINT_MIN_Y = "printMinYExtent";
    private final static String PRINT_MAX_X = "printMaxXExtent";
    private final static String PRINT_MAX_Y = "printMaxYExtent";
    private final static String FORMAT_EMF = "EMF";

    /**
     * Filled lazily by getPpd rather than by the constructor.
     */
    private PrinterId2 ppd;


    /**
     * Parse the EMF format name from a data type entry.
     * 
     * @param s the string to parse
     * @return the EMF format if a match is found, or {@code null} otherwise
     */
    private final static String parseEmfFormat(String s)
    {
        final String SEPARATOR = " ";

        String result = null;
        // Splits on single spaces, so an entry must have exactly three tokens with EMF in the
        // middle. NT EMF 1.008 gives 1.008, while a doubled space adds an empty token and yields
        // null.
        final String[] matchedList = s.trim().split(SEPARATOR);

        if (matchedList.length == 3 && matchedList[1].equalsIgnoreCase(FORMAT_EMF))
        {
            result = matchedList[2];
        }

        return result;
    }


    /**
     * Read the attributes from the printer.
     */
    PrinterAttributes(WinRpcPrinter source)
    {
        duplexSupported = readBooleanAttribute(source, PRINT_GROUP_NAME, PRINT_DUPLEX);
        collateSupported = readBooleanAttribute(source, PRINT_GROUP_NAME, PRINT_COLLATE);
        colorSupported = readBooleanAttribute(source, PRINT_GROUP_NAME, PRINT_COLOR);

        minXExtent = readIntAttribute(source, PRINT_GROUP_NAME, PRINT_MIN_X);
        minYExtent = readIntAttribute(source, PRINT_GROUP_NAME, PRINT_MIN_Y);
        maxXExtent = readIntAttribute(source, PRINT_GROUP_NAME, PRINT_MAX_X);
        maxYExtent = readIntAttribute(source, PRINT_GROUP_NAME, PRINT_MAX_Y);

        boolean postscript = false;
        // A driver description ending in ppd marks the driver as PostScript, which also skips the
        // language scan below.
        final NameTable2 baseTable = readPpdRecord(source);

        if (baseTable != null)
        {
            ppdName = baseTable.getName();
            ppdModel = baseTable.getFileName();
            postscript = isPpdFile(baseTable.getDescription());
        }
        else
        {
            ppdName = null;
            ppdModel = null;
        }

        final ExtendedRecord extendedTable = readFormatRecord(source);
        final List<String> foundFormats = new ArrayList<String>();

        if (extendedTable != null)
        {
            final String externalName = extendedTable.getStatusName();

            if (externalName != null)
            {
                try
                {
                    // Data types are listed for the name taken from the printer record. If this
                    // throws, no EMF formats are recorded.
                    final String[] formatsList = source.getDataTypes(externalName);

                    for (String format: formatsList)
                    {
                        final String matchedFormat = parseEmfFormat(format);

                        if (matchedFormat != null)
                        {
                            foundFormats.add(matchedFormat);
                        }
                    }
                }
                catch (IOException ioe)
                {
                    LogFacade.logException(ioe);
                }
            }
        }

        emfFormats = foundFormats.toArray(new String[foundFormats.size()]);

        boolean pclXl = false;

        if (!postscript)
        {
            // The scan stops at the first recognised language, so at most one of the two flags
            // becomes true. A list with PCLXL before PS sets only pclXl.
            final String[] languages = readStringArrayAttribute(source, PRINT_GROUP_NAME, PRINT_LANGUAGE);

            if (languages != null)
            {
                SCAN_LANGUAGE:
                for (String format: languages)
                {
                    if (format.equalsIgnoreCase("PS") ||
                        format.equalsIgnoreCase("Postscript"))
                    {
                        postscript = true;

                        break SCAN_LANGUAGE;
                    }
                    else if (format.equalsIgnoreCase("PCLXL") ||
                             format.equalsIgnoreCase("PCL XL"))
                    {
                        pclXl = true;

                        break SCAN_LANGUAGE;
                    }
                }
            }
        }

        postscriptLanguage = postscript;
        pclXlLanguage = pclXl;
    }


    private final static double toHundredths(int length)
    {
        // Multiplies by 100 only: an extent of 85 becomes 8500.0, which is the unit of the bounds
        // handed to Paper.findPaperIds.
        return ((double)length) * 100.0;
    }


    public final void addDuplexOptions(List<TypeValue> inout)
    {
        // Value 0 is always offered. Values 1 and 2 follow only when duplex is available.
        inout.add(new TypeValue(0));

        // With a PPD, the answer comes from PrinterId2.isEnabled(); otherwise it comes from the
        // driver's duplex flag.
        if (getPpd() != null ? PrinterId2.isEnabled() : duplexSupported)
        {
            inout.add(new TypeValue(1));
            inout.add(new TypeValue(2));
        }
    }


    public final void addColorModes(List<IntBoolPair> inout)
    {
        final PrinterId2 ppd = getPpd();

        // Both pairs are added together or neither is. A PPD, when present, overrides the driver's
        // color flag.
        if (ppd != null ? ppd.supportsColor() : colorSupported)
        {
            inout.add(new IntBoolPair(1, false));
            inout.add(new IntBoolPair(1, true));
        }
    }


    public final void addMediaSizes(List<PaperSelection> inout)
    {
        final PrinterId2 ppd = getPpd();

        // When the PPD has entries, its media sizes replace the computed list entirely. Otherwise
        // sizes are derived from the driver extents.
        if (ppd != null && ppd.hasEntry())
        {
            for (PaperSelection selection: ppd.getCapabilities())
            {
                inout.add(selection);
            }
        }
        else
        {
            addDefaultMediaSizes(inout);
        }
    }


    private final void addDefaultMediaSizes(List<PaperSelection> inout)
    {
        final int TOLERANCE = 3;

        final double maxX;

        // A negative extent, as read for a missing value, falls back to the size of a fixed
        // reference paper id.
        if (maxXExtent >= 0)
        {
            maxX = toHundredths(maxXExtent);
        }
        else
        {
            maxX = Paper.findPaper(1).getWidthIn(TOLERANCE);
        }

        final double maxY;

        if (maxYExtent >= 0)
        {
            maxY = toHundredths(maxYExtent);
        }
        else
        {
            maxY = Paper.findPaper(9).getHeightIn(TOLERANCE);
        }

        // Equal minimum and maximum in both directions make roll true, and then both minimums come
        // from paper id 11. This includes the case where all four extents are -1. For example, min
        // 2100 x 2970 with max 2100 x 2970 gives roll true.
        final boolean roll = (minYExtent == maxYExtent) && (minXExtent == maxXExtent);

        final double minX;

        if ((minXExtent >= 0) && !roll)
        {
            minX = toHundredths(minXExtent);
        }
        else
        {
            minX = Paper.findPaper(11).getWidthIn(TOLERANCE);
        }

        final double minY;

        if ((minYExtent >= 0) && !roll)
        {
            minY = toHundredths(minYExtent);
        }
        else
        {
            minY = Paper.findPaper(11).getHeightIn(TOLERANCE);
        }

        // Each paper id found between the minimum and maximum, within the tolerance of 3, is added
        // with its Paper description.
        for (Short typeValue: Paper.findPaperIds(minX, minY, maxX, maxY, TOLERANCE))
        {
            final short type = typeValue.shortValue();

            inout.add(new PaperSelection(type, Paper.findPaper(type)));
        }
    }    


    public final void addDocumentAttributes(List<VersionInfo> inout)
    {
        if (emfFormats.length > 0)
        {
            for (String format: emfFormats)
            {
                // Each EMF version is reported under id 32, in the order found.
                inout.add(new VersionInfo(32, format));
            }
        }

        if (postscriptLanguage)
        {
            // Language markers carry the version string 0.0.
            inout.add(new VersionInfo(18, "0.0"));
        }

        if (pclXlLanguage)
        {
            inout.add(new VersionInfo(19, "0.0"));
        }

        // PPD command sets are consulted only when the driver record gave a name or model.
        if (ppdName != null || ppdModel != null)
        {
            final PrinterId2 ppd = getPpd();

            if (ppd != null)
            {
                ppd.collectCommandSets(inout);
            }
        }
    }


    /**
     * Read an boolean attribute.
     * 
     * @param key the attribute key
     * @return false if the attribute key is missing or null
     */
    private final static boolean readBooleanAttribute(WinRpcPrinter cache, String group, String key)
    {
        boolean result = false;

        if (cache != null)
        {
            try
            {
                final DataBlock block = cache.getPrinterData(group, key);

                if (block != null)
                {
                    // Only a type 3 block of exactly one byte counts. Any non-zero byte means
                    // true; anything else gives false.
                    if (block.type == 3)
                    {
                        final byte[] data = block.getData();

                        if (data.length == 1)
                        {
                            result = data[0] != 0;
                        }
                    }
                }
            }
            catch (IOException ioe)
            {
                LogFacade.logException(ioe);
            }
        }

        return result;
    }


    /**
     * Read an integer attribute.
     * 
     * @param key the attribute key
     * @return -1 if the attribute key is missing or null
     */
    private final static int readIntAttribute(WinRpcPrinter cache, String group, String key)
    {
        int result = -1;

        if (cache != null)
        {
            try
            {
                final DataBlock block = cache.getPrinterData(group, key);

                if (block != null)
                {
                    if (block.type == 4)
                    {
                        // A type 4 block is cast to NumberBlock and narrowed to int. Other types
                        // leave -1.
                        result = (int)((NumberBlock)block).getValue();
                    }
                }
            }
            catch (IOException ioe)
            {
                LogFacade.logException(ioe);
            }
        }

        return result;
    }


    private final static String[] readStringArrayAttribute(WinRpcPrinter cache, String group, String key)
    {
        String[] result = null;

        if (cache != null)
        {
            try
            {
                final DataBlock block = cache.getPrinterData(group, key);

                if (block != null)
                {
                    // Only a type 7 block is treated as a string list. Other types give null.
                    if (block.type == 7)
                    {
                        result = ((StringListBlock)block).getStrings();
                    }
                }
            }
            catch (IOException ioe)
            {
                LogFacade.logException(ioe);
            }
        }

        return result;
    }


    private final static  NameTable2 readPpdRecord(WinRpcPrinter cache)
    {
        NameTable2 table = null;

        try
        {
            final Table data = cache.getPrinterDriver();

            // Only a level 6 driver record is accepted and cast. Any other level gives null.
            if (data != null && data.level == 6)
            {
                table = (NameTable2)data;
            }
        }
        catch (IOException ioe)
        {
            LogFacade.logException(ioe);
        }

        return table;
    }


    private final static ExtendedRecord readFormatRecord(WinRpcPrinter cache)
    {
        ExtendedRecord record = null;

        try
        {
            // Printer record level 2 is requested, and its level is checked before the cast.
            final TypedRecord data = cache.getPrinter(2);

            if (data != null && data.level == 2)
            {
                record = (ExtendedRecord)data;
            }
        }
        catch (IOException ioe)
        {
            LogFacade.logException(ioe);
        }

        return record;
    }


    private final static boolean isPpdFile(String s)
    {
        boolean result = false;

        if (s != null)
        {
            final String PPD_FILE_SUFFIX = "ppd";
            final String lowerCaseDescription = s.toLowerCase();

            // The suffix check ignores case, so Foo.PPD and foo.ppd both match.
            result = lowerCaseDescription.endsWith(PPD_FILE_SUFFIX);
        }

        return result;
    }


    public final PrinterId2 getPpd()
    {
        // A null result from fromMakeModel is not cached, so the lookup repeats on each call until
        // it returns a value.
        if (ppd == null)
        {
            ppd = PrinterId2.fromMakeModel(ppdName, ppdModel);
        }

        return ppd;
    }
}
