package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Identity of one printer, built either from an IEEE 1284 device id or from a make-and-model
 * string, together with the registry entry found for it. Every getter falls back to null or false
 * while no entry was found.
 */
public final class PrinterId2 {
  // Maps alternative IEEE 1284 device id keys to their canonical short form
  private static final Map<String, String> MANUFACTURER_ALIASES = new HashMap();
  // Maps command set names from the device id to protocol codes (-1 means unsupported)
  private static final Map<String, Integer> COMMAND_SET_PROTOCOLS;
  private String deviceId;
  private Map<String, String> idMap;
  private PrinterDatabaseEntry dbEntry;
  private String makeAndModel;
  private String fallbackManufacturer;
  private String fallbackModel;
  private String fallbackKey;
  private String commandSetHint;

  static {
    MANUFACTURER_ALIASES.put("MANUFACTURE", "MFG");
    MANUFACTURER_ALIASES.put("MANUFACTURER", "MFG");
    MANUFACTURER_ALIASES.put("MFR", "MFG");
    MANUFACTURER_ALIASES.put("MODEL", "MDL");
    MANUFACTURER_ALIASES.put("COMMAND SET", "CMD");
    COMMAND_SET_PROTOCOLS = new HashMap();
    COMMAND_SET_PROTOCOLS.put("1284.4", -1);
    COMMAND_SET_PROTOCOLS.put("ACL", -1);
    COMMAND_SET_PROTOCOLS.put("BDC", -1);
    COMMAND_SET_PROTOCOLS.put("BIDI-ECP", -1);
    COMMAND_SET_PROTOCOLS.put("BJ", -1);
    COMMAND_SET_PROTOCOLS.put("BJL", -1);
    COMMAND_SET_PROTOCOLS.put("BJRaster", -1);
    COMMAND_SET_PROTOCOLS.put("BJRaster3", -1);
    COMMAND_SET_PROTOCOLS.put("BJScan2", -1);
    COMMAND_SET_PROTOCOLS.put("BSCC", -1);
    COMMAND_SET_PROTOCOLS.put("C32", -1);
    COMMAND_SET_PROTOCOLS.put("CLS", -1);
    COMMAND_SET_PROTOCOLS.put("CPDNPA001", -1);
    COMMAND_SET_PROTOCOLS.put("D4", -1);
    COMMAND_SET_PROTOCOLS.put("DESKJET", 21);
    COMMAND_SET_PROTOCOLS.put("DW-PCL", -1);
    COMMAND_SET_PROTOCOLS.put("DYN", -1);
    COMMAND_SET_PROTOCOLS.put("ECP18", -1);
    COMMAND_SET_PROTOCOLS.put("EJL", -1);
    COMMAND_SET_PROTOCOLS.put("EPSON", 23);
    COMMAND_SET_PROTOCOLS.put("EPSONFX", -1);
    COMMAND_SET_PROTOCOLS.put("ESCP", 23);
    COMMAND_SET_PROTOCOLS.put("ESCPR1", 24);
    COMMAND_SET_PROTOCOLS.put("ESCP9-84", 23);
    COMMAND_SET_PROTOCOLS.put("ESCPAGE-04", 50);
    COMMAND_SET_PROTOCOLS.put("ESCPAGECOLOR-01", 51);
    COMMAND_SET_PROTOCOLS.put("ESCPAGES-02", -1);
    COMMAND_SET_PROTOCOLS.put("ESCPL2", 23);
    COMMAND_SET_PROTOCOLS.put("ESCPL2-00", 23);
    COMMAND_SET_PROTOCOLS.put("ESC/P2", 23);
    COMMAND_SET_PROTOCOLS.put("FastRaster", 19);
    COMMAND_SET_PROTOCOLS.put("HIPERWINDOWS", -1);
    COMMAND_SET_PROTOCOLS.put("HPGL", 26);
    COMMAND_SET_PROTOCOLS.put("HPGL2-01", 26);
    COMMAND_SET_PROTOCOLS.put("HP ENHANCED PCL5", 22);
    COMMAND_SET_PROTOCOLS.put("HP ENHANCED PCL5e", 22);
    COMMAND_SET_PROTOCOLS.put("HP ENHANCED PCL6", 19);
    COMMAND_SET_PROTOCOLS.put("HP GDI", -1);
    COMMAND_SET_PROTOCOLS.put("IBM", -1);
    COMMAND_SET_PROTOCOLS.put("IBMPPR", -1);
    COMMAND_SET_PROTOCOLS.put("LAVAFLOW", -1);
    COMMAND_SET_PROTOCOLS.put("LDL", -1);
    COMMAND_SET_PROTOCOLS.put("LEXWPS", -1);
    COMMAND_SET_PROTOCOLS.put("LNPAP", -1);
    COMMAND_SET_PROTOCOLS.put("LOWENDLEXCPD", -1);
    COMMAND_SET_PROTOCOLS.put("LQ", -1);
    COMMAND_SET_PROTOCOLS.put("MFPDTF1", -1);
    COMMAND_SET_PROTOCOLS.put("MFPXDMA", -1);
    COMMAND_SET_PROTOCOLS.put("MICROLINE", -1);
    COMMAND_SET_PROTOCOLS.put("MIME", -1);
    COMMAND_SET_PROTOCOLS.put("MLC", -1);
    COMMAND_SET_PROTOCOLS.put("NA", -1);
    COMMAND_SET_PROTOCOLS.put("NPAP", -1);
    COMMAND_SET_PROTOCOLS.put("MultiPass 2.1", -1);
    COMMAND_SET_PROTOCOLS.put("OAKRAS", -1);
    COMMAND_SET_PROTOCOLS.put("OPEL", -1);
    COMMAND_SET_PROTOCOLS.put("PCL", 20);
    COMMAND_SET_PROTOCOLS.put("PCL3", 21);
    COMMAND_SET_PROTOCOLS.put("PCL4", 20);
    COMMAND_SET_PROTOCOLS.put("PCL5", 22);
    COMMAND_SET_PROTOCOLS.put("PCL5C", 22);
    COMMAND_SET_PROTOCOLS.put("PCL5e", 22);
    COMMAND_SET_PROTOCOLS.put("PCL5E2", 20);
    COMMAND_SET_PROTOCOLS.put("PCL6", 19);
    COMMAND_SET_PROTOCOLS.put("PCL 6 Emulation", 19);
    COMMAND_SET_PROTOCOLS.put("PCLXL", 19);
    COMMAND_SET_PROTOCOLS.put("PCL 5 Emulation", 22);
    COMMAND_SET_PROTOCOLS.put("PCL XL", 19);
    COMMAND_SET_PROTOCOLS.put("PCL-XL", 19);
    COMMAND_SET_PROTOCOLS.put("PDF", 1);
    COMMAND_SET_PROTOCOLS.put("PJL", 27);
    COMMAND_SET_PROTOCOLS.put("PML", -1);
    COMMAND_SET_PROTOCOLS.put("POSTSCRIPT", 18);
    COMMAND_SET_PROTOCOLS.put("POSTSCRIPT2", 18);
    COMMAND_SET_PROTOCOLS.put("PostScript Level 2 Emulation", 18);
    COMMAND_SET_PROTOCOLS.put("PostScript Level 3 Emulation", 18);
    COMMAND_SET_PROTOCOLS.put("PostScript Level 3 For Mac Emulation", 18);
    COMMAND_SET_PROTOCOLS.put("PrintGear", -1);
    COMMAND_SET_PROTOCOLS.put("PRPXL24", -1);
    COMMAND_SET_PROTOCOLS.put("PRPXL24-01", -1);
    COMMAND_SET_PROTOCOLS.put("PS", 18);
    COMMAND_SET_PROTOCOLS.put("PT-CBP", -1);
    COMMAND_SET_PROTOCOLS.put("RPCS", 47);
    COMMAND_SET_PROTOCOLS.put("RCS", 47);
    COMMAND_SET_PROTOCOLS.put("RPCSR", 48);
    COMMAND_SET_PROTOCOLS.put("RCSR", 48);
    COMMAND_SET_PROTOCOLS.put("SCP", -1);
    COMMAND_SET_PROTOCOLS.put("TXT01", -1);
    COMMAND_SET_PROTOCOLS.put("VLINK", -1);
    COMMAND_SET_PROTOCOLS.put("WinStyler", -1);
    COMMAND_SET_PROTOCOLS.put("XHTML", -1);
    COMMAND_SET_PROTOCOLS.put("ZJS", -1);
    COMMAND_SET_PROTOCOLS.put("XPS", 25);
    COMMAND_SET_PROTOCOLS.put("IVEC", 35);
    COMMAND_SET_PROTOCOLS.put("BRJPEG", 52);
    COMMAND_SET_PROTOCOLS.put("PRINTSTIK", 53);
    COMMAND_SET_PROTOCOLS.put("URF", 54);
    COMMAND_SET_PROTOCOLS.put("AppleRaster", 54);
    COMMAND_SET_PROTOCOLS.put("EMF", 32);
  }

  /**
   * Splits on ';' and then on the first ':' only, so a value may itself contain colons. Elements
   * without a colon are dropped. Keys are neither trimmed nor case-folded, and a later duplicate
   * key overwrites an earlier one. A null id throws.
   */
  public static Map<String, String> parseDeviceId(String id) {
    Map<String, String> elements = new HashMap();
    String[] idParts = id.split(";");
    for (int idPart = 0; idPart < idParts.length; idPart++) {
      String element = idParts[idPart];
      String[] subParts = element.split(":", 2);
      if (2 == subParts.length) {
        // Alias keys must match exactly; for example "MODEL" is stored under "MDL", but "Model" is
        // kept as is.
        String className = MANUFACTURER_ALIASES.get(subParts[0]);
        if (className == null) className = subParts[0];
        elements.put(className, subParts[1]);
      }
    }
    return elements;
  }

  /**
   * Returns null when MFG or MDL is missing, unless the settings title overrides the key.
   */
  private static String deriveKey(Map<String, String> idMap) {
    return makeKey(idMap.get("MFG"), idMap.get("MDL"));
  }

  // Builds a lookup key from the first 20 characters of make and model plus a checksum
  private static String makeKey(String manu, String model) {
    // A non-null settings title replaces the derived key entirely, whatever make and model are
    // given.
    String settingsKey = SettingsFacade.getTitle();
    String result = null;
    if (settingsKey != null) {
      result = settingsKey;
    } else if ((manu != null) && (model != null)) {
      String combined = manu + model;
      // The checksum covers the whole string before truncation, so names that share their first 20
      // characters still get different keys. A negative short is formatted as its 16-bit unsigned
      // value, so this is always four hex digits.
      String checksum = String.format("%04x", new Object[]{Short.valueOf(Crc16.checksum(combined.getBytes()))});
      String firstPart = combined.length() > 20 ? combined.substring(0, 20) : combined;
      // Example: "HP" + "LaserJet 4000 Series" is cut to "HPLaserJet 4000 Seri" and becomes
      // "hplaserjet_4000_seri" plus four hex digits. Only spaces are replaced.
      result = firstPart.toLowerCase().replace(' ', '_') + checksum;
    }
    return result;
  }

  public static PrinterId2 fromDeviceId(String id) {
    PrinterId2 instance = new PrinterId2();
    instance.deviceId = id;
    instance.lookupEntry();
    return instance;
  }

  public static PrinterId2 fromMakeModel(String commandSetHint, String makeAndModel) {
    PrinterId2 instance = new PrinterId2();
    String override = SettingsFacade.getSubtitle();
    // A non-null settings subtitle takes precedence over the make and model passed in.
    instance.commandSetHint = commandSetHint;
    if (override != null)
      instance.makeAndModel = override;
    else
      instance.makeAndModel = makeAndModel;
    instance.lookupEntry();
    return instance;
  }

  /**
   * Performs no lookup, so there is no entry and no parsed id.
   */
  public static PrinterId2 empty() {
    return new PrinterId2();
  }

  private PrinterId2() {
  }

  /**
   * When the entry lists personalities, the caller's list is rebuilt. It keeps only the codes the
   * table maps to PDF, PostScript, PCL 6/XL, PCL 5 and EMF, followed by the entry's personalities.
   * Command sets parsed from the device id are always appended last, and duplicates are not
   * removed.
   */
  public final void collectCommandSets(List<VersionInfo> result) {
    if (this.dbEntry != null) {
      List<VersionInfo> versionList = this.dbEntry.getPersonalities();
      if (versionList.size() > 0) {
        // The copy is needed because the next line clears the list being iterated.
        List<VersionInfo> commandSets = new ArrayList<VersionInfo>(result);

        result.clear();
        for (VersionInfo item : commandSets) {
          VersionInfo ci = item;
          switch (ci.getCode()) {
            case 1: 
            case 18: 
            case 19: 
            case 22: 
            case 32: 
              result.add(item);
          }
        }
        for (VersionInfo commandSet : versionList) {
          result.add(commandSet);
        }
      }
    }

    if (this.idMap != null)
    {
      List<VersionInfo> parsed = parseCommandSets(this.idMap);
      if (parsed != null) {
        result.addAll(parsed);
      }
    }
  }

  /**
   * This can run twice, from a factory and again from setFallbackIds; each run re-parses the
   * device id and re-derives the key.
   */
  private void lookupEntry() {
    if (this.deviceId != null) {
      if (LogFacade.isErrorEnabled()) {
        LogFacade.trace("Printer Identity - 1284 Id: " + this.deviceId);
      }
      this.idMap = parseDeviceId(this.deviceId);
      this.makeAndModel = deriveKey(this.idMap);
    }

    // The registry is only consulted when settings are editable; otherwise no entry is ever found.
    if (SettingsFacade.isEditable()) {
      this.dbEntry = PrinterRegistry.find(this.commandSetHint, this.makeAndModel);
      // The fallback key is tried only after the primary lookup fails and when both fallback names
      // are set.
      if ((this.dbEntry == null) && (this.fallbackManufacturer != null) && (this.fallbackModel != null)) {
        this.fallbackKey = makeKey(this.fallbackManufacturer, this.fallbackModel);
        this.dbEntry = PrinterRegistry.findByHardwareId(this.fallbackKey);
      }
    }

    if ((this.dbEntry == null) && (LogFacade.isDebugEnabled())) {
      StringBuilder deviceName = new StringBuilder("No entry in DB for ");
      if (this.makeAndModel != null) {
        deviceName.append(this.makeAndModel);
      }
      if (this.commandSetHint != null) {
        deviceName.append(',').append(this.commandSetHint);
      }
      if (this.deviceId != null) {
        deviceName.append(',').append(this.deviceId);
      }
      LogFacade.debug(deviceName.toString());
    }
  }

  private String getModel() {
    return this.idMap != null ? (String)this.idMap.get("MDL") : null;
  }

  private String getManufacturerName() {
    return this.idMap != null ? (String)this.idMap.get("MFG") : null;
  }

  /**
   * A manufacturer without a model yields null, while a model alone is returned on its own. For
   * example, MFG "HP" with MDL "LaserJet" gives "HP LaserJet".
   */
  public final String getMakeAndModel() {
    String mfr = getManufacturerName();
    String model = getModel();
    StringBuilder makeNModel = new StringBuilder();
    if (mfr != null) {
      if (model != null) {
        makeNModel.append(mfr);
        makeNModel.append(" ");
        makeNModel.append(model);
      }
    }
    else if (model != null) {
      makeNModel.append(model);
    }
    return makeNModel.length() > 0 ? makeNModel.toString() : null;
  }

  public final List<PaperSelection> getCapabilities() {
    return this.dbEntry != null ? this.dbEntry.getPaperSizes() : null;
  }

  public static boolean isEnabled() {
    return true;
  }

  public final boolean supportsColor() {
    return this.dbEntry != null ? this.dbEntry.flagZero : false;
  }

  public static boolean isDisabled() {
    return false;
  }

  public final boolean supportsDuplex() {
    return this.dbEntry != null ? this.dbEntry.hasColour : false;
  }

  public final int getProtocolCode() {
    return this.dbEntry != null ? this.dbEntry.colorMode : Duplex2.Sides.TWO_SIDED;
  }

  public final boolean hasCommandSets() {
    List<VersionInfo> personalities = this.dbEntry != null ? this.dbEntry.getPersonalities() : null;
    return (personalities != null) && (!personalities.isEmpty());
  }

  public final List<VersionInfo> getCommandSets() {
    return this.idMap != null ? parseCommandSets(this.idMap) : null;
  }

  /**
   * Returns null when there is no CMD element. When CMD is present but no name maps to a usable
   * code, the result is an empty list. Names are trimmed and matched case-sensitively, and unknown
   * names and -1 entries are skipped. Equal codes repeat; for example "PCL6,PCLXL" gives two
   * entries with code 19.
   */
  public static List<VersionInfo> parseCommandSets(Map<String, String> idMap) {
    List<VersionInfo> result = null;
    String languages = idMap.get("CMD");
    if (languages != null) {
      String[] commandSets = languages.split("\\,");
      // A CMD made only of commas splits into no parts, so null is returned.
      if (commandSets.length > 0) {
        result = new ArrayList();
        for (String name : commandSets) {
          Integer protocolCode = COMMAND_SET_PROTOCOLS.get(name.trim());
          if (protocolCode != null) {
            if (protocolCode.intValue() != -1) {
              result.add(new VersionInfo(protocolCode.intValue(), null));
            }
          }
        }
      }
    }
    return result;
  }

  public final List<VersionInfo> getEntryCommandSets() {
    return this.dbEntry != null ? this.dbEntry.getPersonalities() : null;
  }

  public final String getDeviceId() {
    return this.deviceId;
  }

  /**
   * A new lookup happens only while no entry exists, and the lookup uses the fallback names only
   * if the model is set as well.
   */
  public final void setFallbackIds(String manufacturer, String model) {
    this.fallbackManufacturer = manufacturer;
    this.fallbackModel = model;
    if ((this.dbEntry == null) && (this.fallbackManufacturer != null))
      lookupEntry();
  }

  public final String getFallbackManufacturer() {
    return this.fallbackManufacturer;
  }

  public final boolean hasEntry() {
    return this.dbEntry != null;
  }

}
