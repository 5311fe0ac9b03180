/*
 * Defines a final subclass whose no-argument constructor supplies fixed superclass arguments.
 */
package unnamed;

public final class DefaultEntry extends CompressedStringBlob {

  public DefaultEntry() {
    // Every instance passes these same two constant arguments upward.
    super("", 0x5C28);
  }
}
