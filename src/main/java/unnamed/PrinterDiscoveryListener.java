package unnamed;

/**
 * The name some callers give DiscoveryCallback2, which receives what a printer discovery finds.
 */
public interface PrinterDiscoveryListener extends DiscoveryCallback2 {
}
