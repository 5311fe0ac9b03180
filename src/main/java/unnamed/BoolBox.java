package unnamed;

import java.io.IOException;

/**
 * BoolBox "boxes" a boolean value by wrapping it in a Java object. It provides the basic read/write capabilities as
 * well.
 */
public final class BoolBox implements BinaryWritable {
  public boolean flag;

  /**
   * Constructor that sets the initial value of the flag field.
   * 
   * @param flag Initial value.
   */
  public BoolBox(boolean flag) {
    this.flag = flag;
  }


  /**
   * Public no-args constructor. This actually does nothing as the Java boolean initializes to false.
   */
  public BoolBox() {
  }

  /**
   * {@inheritDoc}
   */
  public final void writeTo(EndianDataOutput dw) throws IOException {
    dw.writeBoolean(this.flag);
  }

  /**
   * Reads the flag from the given EndianDataInput.
   */
  public final void readFrom(EndianDataInput dr) throws IOException {
    this.flag = dr.readBoolean();
  }
}
