package unnamed;

import java.io.IOException;

/**
 * Interface that defines the general binary writing behavior of a class whose object is intended to be written out.
 */
public interface BinaryWritable {
  /**
   * Write the contents of this object to DataWriter.
   * 
   * @param dw DataWriter to which the contents of this object will be written.
   * @throws IOException Thrown if a problem occurs during writing.
   * @see DataWriter
   */
  void writeTo(DataWriter dw) throws IOException;
}
