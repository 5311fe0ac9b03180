/*
 * Lets an object load and store its own fields through endian data streams, and name its type.
 */
package unnamed;

import java.io.IOException;

public abstract interface Persistable
{
  public abstract void readFrom(EndianDataInput input)
    throws IOException;

  public abstract void writeTo(EndianDataOutput output)
    throws IOException;

  public abstract String getTypeName();
}
