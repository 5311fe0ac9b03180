/*
 * Contract for code records identified by group, code and subcode with an optional description;
 * CodeDescriptor supplies the checks, ordering and copying.
 */
package unnamed;

public interface Descriptor {

  public abstract boolean isOutOfRange();

  public abstract boolean isOffline();

  public abstract boolean isSpecialCode();

  public abstract int getGroup();

  public abstract int getSubcode();

  public abstract Descriptor copy();

  public abstract int compareTo(Descriptor o);

  public abstract int getCode();

  public abstract String getDescription();

  boolean isDefault();

}
