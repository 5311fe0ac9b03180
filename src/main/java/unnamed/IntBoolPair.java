package unnamed;

import java.io.IOException;

/**
 * IntBoolPair ties an integer together with a boolean value for use as a compound descriptor.
 */
public final class IntBoolPair implements BinaryWritable {
  public int mode;
  public boolean on;

  /**
   * Public constructor. Initializes the two data values.
   * 
   * @param mode Mode value.
   * @param on Whether enabled or not.
   */
  public IntBoolPair(int mode, boolean on) {
    super();
    this.mode = mode;
    this.on = on;
  }

  /**
   * Public no-args constructor. Defaults the mode to one and the flag to false.
   */
  public IntBoolPair() {
    this.mode = 1;
    this.on = false;
  }

  /**
   * {@inheritDoc}
   */
  public final void writeTo(EndianDataOutput dw) throws IOException {
    dw.writeInt(mode);
    dw.writeBoolean(on);
  }

  /**
   * Reads the mode and the flag from the given EndianDataInput.
   */
  public final void readFrom(EndianDataInput dr) throws IOException {
    mode = dr.readInt();
    on = dr.readBoolean();
  }
}
