/*
 * EMF record carrying one IntRect as its data, with a caller-chosen record type and a fixed
 * reported size of 24 bytes.
 */
package unnamed;

import java.io.IOException;

public final class EmfClipRecord extends EmfRecord
{
  private final IntRect rect;

  public EmfClipRecord(int pType, IntRect pRect)
  {
    super(pType);
    this.rect = pRect;
  }

  @Override
  public final long getSize()
  {
    return 24L;
  }

  @Override
  public final void writeData(EndianDataOutput pOutput)
    throws IOException
  {
    this.rect.writeTo(pOutput);
  }
}
