package unnamed;
public class LicenseVerifier {
  public LicenseVerifier(PrinterDescription d) {}
  public static final class CacheResult {}
}
