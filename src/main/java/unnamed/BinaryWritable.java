package unnamed;

import java.io.IOException;

/**
 * Interface that defines the general binary writing behavior of a class whose object is intended to be written out.
 */
public interface BinaryWritable {
  /**
   * Write the contents of this object to EndianDataOutput.
   * 
   * @param dw EndianDataOutput to which the contents of this object will be written.
   * @throws IOException Thrown if a problem occurs during writing.
   * @see EndianDataOutput
   */
  void writeTo(EndianDataOutput dw) throws IOException;
}
