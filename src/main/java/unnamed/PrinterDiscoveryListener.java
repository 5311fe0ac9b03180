package unnamed;

/**
 * The name some callers give DiscoveryCallback, which receives what a printer discovery finds.
 */
public interface PrinterDiscoveryListener extends DiscoveryCallback {
}
