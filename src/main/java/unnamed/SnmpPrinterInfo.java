package unnamed;

import java.util.List;

/**
 * Printer details come from separate walkers bound to the local address. Each walker is created
 * and started on first use and then reused, except for alerts.
 */
public final class SnmpPrinterInfo extends BaseDevice
{
  private final String makeAndModelOverride;
  private InterpreterParser commandSetSource;
  private PrinterAlertHandler speedSource;
  private MediaSizeParser featureSource;
  private OutputTrayParser pageSource;
  private StatusParser2 detectorSource;
  private final String localAddress;

  public SnmpPrinterInfo(String deviceName, String host, String printerIdentityString, String makeAndModel, String localAddress)
  {
    super(deviceName, host, printerIdentityString, makeAndModel);
    this.localAddress = localAddress;
    this.makeAndModelOverride = makeAndModel;
  }

  @Override
  public final PrinterId2 getConfig()
  {
    return this.config;
  }

  @Override
  public final void addAttributes(List<IntBoolPair> result) {
    ensurePages();
    if (this.pageSource != null)
      for (IntBoolPair value : this.pageSource.listTrays())
        result.add(value);
  }

  @Override
  public final void addColorModes(List<TypeValue> result)
  {
    ensureFeatures();
    if (this.featureSource != null)
      for (TypeValue mediaTypeEntry : this.featureSource.listFeedTypes())
        result.add(mediaTypeEntry);
  }

  @Override
  public final void addDuplexModes(List<PaperSelection> result)
  {
    ensureFeatures();
    if (this.featureSource != null)
      for (PaperSelection mediaSizeEntry : this.featureSource.listSizes())
        result.add(mediaSizeEntry);
  }

  @Override
  public final void addInfoItems(List<Duplex2> result)
  {
    // Unlike addStatusCodes, this requires config to be non-null.
    result.add(new Duplex2(this.config.getProtocolCode()));
  }

  @Override
  public final void addStatusCodes(List<VersionInfo> result)
  {
    if (this.config != null) {
      List<VersionInfo> commandSets = this.config.getCommandSets();
      if (commandSets != null) {
        result.addAll(commandSets);
      }
    }
    ensureCommandSets();
    if (this.commandSetSource != null)
      result.addAll(this.commandSetSource.listLanguages());
  }

  /**
   * Keeps the alert with the highest group, and on a tie the earlier one wins. Returns null when
   * there are no alerts.
   */
  @Override
  public final CodeDescriptor getStatus()
  {
    // Unlike the ensure methods, this starts a fresh walk on every call.
    loadSpeed();
    CodeDescriptor result = null;
    if (this.speedSource != null) {
      for (CodeDescriptor mode : this.speedSource.getAlerts()) {
        if ((result != null) && (mode.group <= result.group)) {
          mode = result;
        }
        result = mode;
      }
    }
    return result;
  }

  @Override
  public final String getDisplayName()
  {
    // The make and model given to the constructor wins; config is needed only when it is null.
    String name = getMakeAndModelOverride();
    if (name == null) name = this.config.getMakeAndModel();
    return name;
  }

  private final String getMakeAndModelOverride() {
    return this.makeAndModelOverride;
  }

  public static final String probeMakeAndModel(String host, String localAddress)
  {
    HostResourcesDeviceHandler source = new HostResourcesDeviceHandler(host, localAddress);
    source.startWalk();
    return source.findPrinterName();
  }

  private final void ensureFeatures() {
    if (this.featureSource == null) {
      this.featureSource = new MediaSizeParser(this.deviceName, this.localAddress);
      this.featureSource.startWalk();
    }
  }

  private void ensurePages() {
    if (this.pageSource == null) {
      this.pageSource = new OutputTrayParser(this.deviceName, this.localAddress);
      this.pageSource.startWalk();
    }
  }

  private void ensureDetector() {
    if (this.detectorSource == null) {
      this.detectorSource = new StatusParser2(this.deviceName, this.localAddress);
      this.detectorSource.startWalk();
    }
  }

  /**
   * The detector walk runs first because its result sets the flag the interpreter parser is built
   * with.
   */
  private void ensureCommandSets()
  {
    if (this.commandSetSource == null) {
      ensureDetector();
      boolean specialFlag = this.detectorSource != null ? this.detectorSource.hasSpecialStatus() : false;
      this.commandSetSource = 
        new InterpreterParser(this.deviceName, this.localAddress, specialFlag);
      this.commandSetSource.startWalk();
    }
  }

  private void loadSpeed() {
    this.speedSource = new PrinterAlertHandler(this.deviceName, this.localAddress);
    this.speedSource.startWalk();
  }
}
