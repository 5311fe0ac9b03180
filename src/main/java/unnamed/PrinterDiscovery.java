/*
 * Two calls that begin and end printer discovery.
 */
package unnamed;

public interface PrinterDiscovery {

    void stopDiscovery();

    void startDiscovery();

}
