package unnamed;

import java.io.IOException;
import java.util.Locale;

/**
 * A pair of strings that can be written to and read from a
 * versioned stream.
 */
public final class VersionedPair
{
  /**
   * Written after the tag. readFrom rejects every other version, so raising it makes previously
   * written data unreadable unless readFrom learns the old layout.
   */
  private static final int CLASS_VERSION = 1;

  /**
   * Some pair key.
   */
  private String key;
  
  /**
   * Some pair value.
   */
  private String value;
  
  
  /**
   * Constructor for an empty VersionedPair, to be filled by
   * readFrom.
   */
  public VersionedPair() {
    // Empty strings, not null, until readFrom replaces them.
    super();
    this.key = "";
    this.value = "";
  }
  /**
   * Constructor for creating a VersionedPair from a key
   * and a value.
   * 
   * @param inKey name for the pair
   * @param inValue value for the pair
   */
  public VersionedPair(final String inKey, final String inValue) {
    super();
    this.key = inKey;
    this.value = inValue;
  }
  public final String getValue() {
    return value;
  }
  public final String getKey() {
    return key;
  }
  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    // Hashes the key alone, lower-cased, as equals compares only the key, ignoring case.
    // Null-tolerant because the two-argument constructor accepts a null key.
    result = prime * result + ((key == null) ? 0 : key.toLowerCase(Locale.ROOT).hashCode());
    return result;
  }
  
  @Override
  public final boolean equals(final Object obj) {
    return obj instanceof VersionedPair
      && key.equalsIgnoreCase(
          ((VersionedPair) obj).key);
  }
  /**
   * Write the object's data to a given output.
   *
   * @param out {@link EndianDataOutput} the output stream
   * @throws IOException thrown if there's a problem writing
   *            data to the output
   */
  public final void writeTo(final EndianDataOutput out)
          throws IOException {
    // write version
    Persister.writeIntPair(1431326802, CLASS_VERSION, out);
    // write member data
    writeFields(out);
  }
  
  /**
   * Read the object's data from a given input.
   *
   * @param in {@link EndianDataInput} the input stream
   * @throws IOException thrown if there's a problem reading
   *            data from the input
   */
  public final void readFrom(final EndianDataInput in)
          throws IOException {
    // get and validate the version
    final Persister.VersionTag classAndVersion =
            Persister.readIntPair(in);
    // The stream must begin with the same tag writeTo writes. On a tag or version mismatch nothing
    // is read, and key and value stay unchanged.
    if (classAndVersion.tag != 1431326802) {
      LogFacade.info("Version tag missmatch");
      throw new IOException();
    }
    // only version one can be restored
    if (classAndVersion.version != CLASS_VERSION) {
      LogFacade.info("Cannot restore version: " 
          + Integer.toString(1431326802) + "_" 
          + Integer.toString(classAndVersion.version));
      throw new IOException();
    }
    // read the fields
    readFields(in);
  }
  
  /**
   * Write the fields for this object. This method should not
   * be called directly except from the <code>writeTo</code>
   * method.
   *
   * @param out {@link EndianDataOutput} the output stream
   * @throws IOException thrown if there's a problem writing
   *            the object's data to the output
   */
  private void writeFields(final EndianDataOutput out)
          throws IOException {
          // The order, key then value, must match readFields.
          out.writeString(key);
          out.writeString(value);
  }
  
  /**
   * Read the fields for this object.
   *
   * @param in {@link EndianDataInput} the input stream
   */
   private void readFields(final EndianDataInput in) throws IOException {
    this.key    = in.readString();
    this.value    = in.readString();
  }
  
}
