package unnamed;

import java.io.IOException;

public final class ToggleValue implements BinaryWritable {
  /**
   * Whether the corresponding feature is enabled or not.
   */
  public boolean on;

  /**
   * Constructs a ToggleValue and initializes the on field.
   * 
   * @param on Whether enabled.
   */
  public ToggleValue(boolean on) {
    this.on = on;
  }

  /**
   * Given toggles as disabled by default, calls other constructor with false.
   */
  public ToggleValue() {
    this(false);
  }

  /**
   * {@inheritDoc}
   */
  public final void writeTo(EndianDataOutput dw) throws IOException {
    dw.writeBoolean(on);
  }

  /**
   * Reads the flag from the given EndianDataInput.
   */
  public final void readFrom(EndianDataInput dr) throws IOException {
    on = dr.readBoolean();
  }
}
