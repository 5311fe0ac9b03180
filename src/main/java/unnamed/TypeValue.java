package unnamed;

import java.io.IOException;

/**
 * TypeValue is a basic non-composite type value that simply "boxes" an integer in a class so that it can be treated as
 * an object.
 */
public final class TypeValue implements BinaryWritable {
  public int type;


  /**
   * Public no-args constructor.
   */
  public TypeValue() {
    this(0);
  }

  /**
   * Constructor that sets the value of the underlying type field.
   * 
   * @param t Type field value.
   */
  public TypeValue(int t) {
    type = t;
  }

  /**
   * {@inheritDoc}
   */
  public final void writeTo(EndianDataOutput dw) throws IOException {
    dw.writeInt(type);
  }

  /**
   * Reads the type value from the given EndianDataInput.
   */
  public final void readFrom(EndianDataInput dr) throws IOException {
    type = dr.readInt();
  }
}
