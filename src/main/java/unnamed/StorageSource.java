/*
 * Contract for a storage location that reports availability, can be prepared and gives its path.
 */
package unnamed;

public interface StorageSource {
    boolean isAvailable();
    void prepare();
    String getPath();
}
