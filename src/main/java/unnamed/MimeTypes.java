/*
 * Lists the known media types in a fixed table and translates between type strings, file
 * extensions and positions in that table. Every lookup walks ALL_TYPES from the start and returns
 * the first entry that matches, so an entry's position is both its identifier and its priority.
 * When a lookup finds no match it yields -1, which the index-based helpers turn into null or
 * ".unk". isRasterFormat takes a table position rather than a type string.
 */
package unnamed;

public final class MimeTypes {

    /**
     * Each constant pairs its subtypes with the extensions it is known by, and the first extension
     * listed is the one reported for it.
     */
    public static final MimeType MS_WORD = new MimeType("application", "msword", new String[] { ".doc" });
    public static final MimeType PDF = new MimeType("application", "pdf", new String[] { ".pdf" });
    /**
     * Either "image/jpeg" or "image/jpg" finds this entry, but getTypeString always reports
     * "image/jpeg", the first subtype.
     */
    public static final MimeType JPEG = new MimeType("image", new String[] { "jpeg", "jpg" }, new String[] { ".jpg", ".jpeg", ".jfif", ".jpe", ".jif", ".jfi" });
    public static final MimeType PNG = new MimeType("image", "png", new String[] { ".png" });
    /**
     * A macro-enabled DOCM is printed as a DOCX: the office loader tells them apart by the package's main part.
     */
    public static final MimeType DOCX = new MimeType("application", new String[] { "vnd.openxmlformats-officedocument.wordprocessingml.document", "vnd.ms-word.document.macroEnabled.12" }, new String[] { ".docx", ".docm" });
    public static final MimeType PLAIN_TEXT = new MimeType("text", "plain", new String[] { ".txt" });
    public static final MimeType XML = new MimeType("text", "xml", new String[] { ".xml" });
    public static final MimeType HTML = new MimeType("text", "html", new String[] { ".html", ".htm" });
    /**
     * getExtensionForType("image/tiff") returns ".tif" because it is the first extension listed.
     */
    public static final MimeType TIFF = new MimeType("image", "tiff", new String[] { ".tif", ".tiff" });
    public static final MimeType GIF = new MimeType("image", "gif", new String[] { ".gif" });
    public static final MimeType XLS = new MimeType("application", "vnd.ms-excel", new String[] { ".xls" });
    public static final MimeType XLSX = new MimeType("application", "vnd.openxmlformats-officedocument.spreadsheetml.sheet", new String[] { ".xlsx" });
    public static final MimeType PPT = new MimeType("application", "vnd.ms-powerpoint", new String[] { ".ppt" });
    public static final MimeType PPTX = new MimeType("application", "vnd.openxmlformats-officedocument.presentationml.presentation", new String[] { ".pptx" });
    public static final MimeType PIM_CONTACTS = new MimeType("application", "vnd.pim-contacts.syveza.com", new String[] { ".pimc" });
    public static final MimeType EML = new MimeType("message", "rfc822", new String[] { ".eml" });
    /**
     * A second subtype lets "image/x-ms-bmp" map here as well, but "bmp" is the one reported.
     */
    public static final MimeType BMP = new MimeType("image", new String[] { "bmp", "x-ms-bmp" }, new String[] { ".bmp" });

    public static final MimeType RTF = new MimeType("text", "rtf", new String[]{".rtf"});
    public static final MimeType POSTSCRIPT = new MimeType("application", "postscript", new String[]{".ps"});
    /**
     * Subtypes are compared whole, so "vnd.hp-PCL" does not match this entry, and ".pcl" is too
     * short to match the ".pclxl" suffix.
     */
    public static final MimeType PCLXL = new MimeType("application", "vnd.hp-PCLXL", new String[]{".pclxl"});
    public static final MimeType PCL = new MimeType("application", "vnd.hp-PCL", new String[]{".pcl"});
    public static final MimeType PCL3 = new MimeType("application", "vnd.pcl3.syveza.com", new String[]{".pcl3"});
    public static final MimeType PCL5 = new MimeType("application", "vnd.pcl5.syveza.com", new String[]{".pcl5"});
    public static final MimeType ESCP = new MimeType("application", "vnd.escp.syveza.com", new String[]{".escp"});
    public static final MimeType ESCPR = new MimeType("application", "vnd.escpr.syveza.com", new String[]{".escpr"});
    /**
     * Private entries cannot be named from outside, but they are still in ALL_TYPES, so lookups by
     * string or extension reach them.
     */
    private static final MimeType ESCPAGE = new MimeType("application", "vnd.escpage.syveza.com", new String[]{".escpage"});
    private static final MimeType ESCPAGE_COLOUR = new MimeType("application", "vnd.escpagecolour.syveza.com", new String[]{".escpagecolour"});
    private static final MimeType XPS = new MimeType("application", "vnd.ms-xpsdocument", new String[]{".xps"});
    public static final MimeType HPGL = new MimeType("application", "vnd.hp-HPGL", new String[]{".hpgl"});
    public static final MimeType PJL = new MimeType("application", "vnd.pjl.syveza.com", new String[]{".pjl"});
    public static final MimeType VCARD = new MimeType("text", "x-vcard", new String[]{".vcf"});
    public static final MimeType ICALENDAR = new MimeType("text", "calendar", new String[]{".ics"});
    public static final MimeType RASTER_BANDS = new MimeType("application", "vnd.raster-bands.syveza.com", new String[]{".rasb"});
    public static final MimeType SKIA_METAFILE = new MimeType("application", "skia-metafile", new String[]{".skia"});
    public static final MimeType EMF = new MimeType("application", "emf", new String[]{".emf"});
    public static final MimeType ALL_IMAGES = new MimeType("image", "*", new String[]{".cmpd1", ".jpg", ".png", ".tif", ".gif", ".bmp"});
    public static final MimeType PRINTER_TEST_PAGE = new MimeType("application", "vnd.printer-test-page.syveza.com", new String[]{".prtstpg1"});
    public static final MimeType IVEC = new MimeType("application", "vnd.canon-ivec.syveza.com", new String[]{".ivec"});
    public static final MimeType SMS_MESSAGE = new MimeType("application", "vnd.sms-message.syveza.com", new String[]{".smsmsg"});
    public static final MimeType PRINTER_CONNECTION = new MimeType("application", "printerconnection.syveza.com", new String[]{".pcn"});
    public static final MimeType SPL3 = new MimeType("application", "vnd.samsung-spl3.syveza.com", new String[]{".sspl3"});
    public static final MimeType SPL5 = new MimeType("application", "vnd.samsung-spl5.syveza.com", new String[]{".sspl5"});
    public static final MimeType FXHBPL_SFP = new MimeType("application", "vnd.fxhbpl_sfp.syveza.com", new String[]{".fxhbpl_sfp"});
    public static final MimeType FXHBPL_AIO = new MimeType("application", "vnd.fxhbpl_aio.syveza.com", new String[]{".fxhbpl_aio"});
    public static final MimeType DELL_DPL = new MimeType("application", "vnd.dell_dpl.syveza.com", new String[]{".dell_dpl"});
    /**
     * matchesTypeString still splits "vnd.android.cursor.item/contact" into exactly two parts, so
     * this entry can be found by type string.
     */
    public static final MimeType CONTACT_URI = new MimeType("vnd.android.cursor.item", "contact", new String[]{".contact_uri"});
    public static final MimeType PRINTABLE_AREA = new MimeType("application", "printable-area", new String[]{".printable_area"});
    public static final MimeType POCKET_PHOTO = new MimeType("application", "vnd.pocket-photo.syveza.com", new String[]{".pocketphoto"});
    public static final MimeType BLUETOOTH_PRINTER = new MimeType("application", "vnd.bluetooth-printer.syveza.com", new String[]{".bluetooth-printer"});
    private static final MimeType RICOH_RPCS = new MimeType("application", "vnd.ricoh_rpcs.syveza.com", new String[]{".ricoh_rpcs"});
    /**
     * Matching ignores case, so ".RICOH_RPCSRASTER" also resolves here.
     */
    private static final MimeType RICOH_RPCS_RASTER = new MimeType("application", "vnd.ricoh_rpcs_raster.syveza.com", new String[]{".ricoh_rpcsRaster"});
    public static final MimeType SVG = new MimeType("image", "svg+xml", new String[]{".svg"});
    private static final MimeType BRJPEG =  new MimeType("application", "vnd.brjpeg.syveza.com", new String[]{".brjpeg"});
    private static final MimeType PRINTSTIK =  new MimeType("application", "vnd.printstik.syveza.com", new String[]{".printstik"});
    public static final MimeType URF =  new MimeType("image", "urf", new String[]{".urf"});
    /**
     * Extensions may hold several dots, and "job.print.service" matches by suffix.
     */
    private static final MimeType PRINT_SERVICE =  new MimeType("application", "vnd.printservice.syveza.com", new String[]{".print.service"});
    private static final MimeType APF_DOCUMENT =  new MimeType("application", "vnd.apf.document.syveza.com", new String[]{".apf.document"});
    private static final MimeType APF_PHOTO =  new MimeType("application", "vnd.apf.photo.syveza.com", new String[]{".apf.photo"});
    private static final MimeType APF_UNKNOWN =  new MimeType("application", "vnd.apf.unknown.syveza.com", new String[]{".apf.unknown"});

    /**
     * This order fixes every position. JPEG is 2, PNG 3, TIFF 8, GIF 9, BMP 16 and ALL_IMAGES 33,
     * and the last of the 59 entries, APF_UNKNOWN, is 58. Inserting or reordering entries shifts
     * every later index, which changes isRasterFormat's meaning and getExtensionAt's upper bound.
     */
    static final MimeType[] ALL_TYPES = {
            MS_WORD, PDF, JPEG, PNG, DOCX, PLAIN_TEXT, XML, HTML, TIFF, GIF, XLS, XLSX, PPT, PPTX, PIM_CONTACTS, EML, BMP,
            RTF, POSTSCRIPT, PCLXL, PCL, PCL3, PCL5, ESCP, ESCPR, XPS, HPGL, PJL, VCARD, ICALENDAR, RASTER_BANDS, SKIA_METAFILE, EMF, ALL_IMAGES,
            PRINTER_TEST_PAGE, IVEC, SMS_MESSAGE, PRINTER_CONNECTION, SPL3, SPL5, FXHBPL_SFP, FXHBPL_AIO, DELL_DPL, CONTACT_URI, PRINTABLE_AREA, POCKET_PHOTO, BLUETOOTH_PRINTER,
            RICOH_RPCS,RICOH_RPCS_RASTER, SVG, ESCPAGE, ESCPAGE_COLOUR, BRJPEG, PRINTSTIK, URF, PRINT_SERVICE, APF_DOCUMENT, APF_PHOTO, APF_UNKNOWN
    };

    /**
     * A null type fails every matchesTypeString test, so the result is -1.
     */
    public static final int findTypeIndex(String type) {
        for (int i = 0; i < ALL_TYPES.length; i++) {
            // Null slots are skipped, so a gap in the table does not break the search.
            if (ALL_TYPES[i] != null && ALL_TYPES[i].matchesTypeString(type))
                return i;
        }

        return -1;
    }

    /**
     * The extension must include its dot or be a full name, because matching is by suffix. For
     * example, "scan.JPEG" gives 2.
     */
    public static final int findIndexByExtension(String extension) {
        for (int i = 0; i < ALL_TYPES.length; i++) {
            if (ALL_TYPES[i] != null && ALL_TYPES[i].matchesExtension(extension))
                return i;
        }

        return -1;
    }

    public static final String getTypeStringAt(int index) {
        // Out-of-range indices, including -1 from a failed lookup, give null.
        return (index < 0 || index >= ALL_TYPES.length || ALL_TYPES[index] == null) ? null : ALL_TYPES[index].getTypeString();
    }

    public static final String getTypeForExtension(String extension) {
        // For example, ".htm" finds HTML at index 7 and returns "text/html".
        return getTypeStringAt(findIndexByExtension(extension));
    }

    public static final String getExtensionForType(String type) {
        // For example, "image/jpg" finds JPEG and returns ".jpg", while an unknown type gives
        // ".unk".
        return getExtensionAt(findTypeIndex(type));
    }

    public static final String getExtensionAt(int index) {
        // 58 is the last index of ALL_TYPES. Past either end the fallback is ".unk" rather than
        // null.
        return (index < 0 || index > 58) ? ".unk" : ALL_TYPES[index].getPrimaryExtension();
    }

    public static boolean isRasterFormat(int mimeType) {
        // The hex labels are ALL_TYPES positions, so 0x10 is 16, which is BMP. Only these six
        // indices return true.
        switch (mimeType) {
            case 0x02: // JPEG
            case 0x03: // PNG
            case 0x08: // TIFF
            case 0x09: // GIF
            case 0x10: // BMP
            case 0x21: // ALL_IMAGES
                return true;
        }

        return false;
    }
}
