package unnamed;

import java.io.IOException;

/**
 * An IntSpan represents a pair of integers that form the start and end of a range of numbers.
 */
public final class IntSpan {
  public int start;
  public int end;


  /** Public no-args constructor */
  public IntSpan() {
  }


  /**
   * Public constructor for specifying an initial start/end range.
   * 
   * @param start Start of the range.
   * @param end End of the range.
   */
  public IntSpan(int start, int end) {
    this.start = start;
    this.end = end;
  }

  /**
   * Reads the contents of this object from EndianDataInput. The version header is read and checked first; an IOException is
   * thrown if it does not match.
   * 
   * @param dr EndianDataInput from which the object will be populated.
   * @throws IOException Thrown if a problem occurs during reading.
   * @see EndianDataInput
   */
  public final void readFrom(EndianDataInput dr) throws IOException {
    // Read the version header
    Persister.VersionTag vi = Persister.readIntPair(dr);

    // Make sure the versions match
    if (vi.tag != 1380011591 || vi.version != 1) {
      LogFacade.info("Version tag mismatch");
      throw new IOException();
    }

    // Version has been verified, populate object
    start = dr.readInt();
    end = dr.readInt();
  }

  /**
   * Write the contents of this object to EndianDataOutput.
   * 
   * @param dw EndianDataOutput to which the contents of this object will be written.
   * @throws IOException Thrown if a problem occurs during writing.
   * @see EndianDataOutput
   */
  public final void writeTo(EndianDataOutput dw) throws IOException {
    Persister.writeIntPair(1380011591, 1, dw);
    dw.writeInt(start);
    dw.writeInt(end);
  }
}
