/*
 * EMF record carrying one RgbQuad value as its data, with a caller-chosen record type and a fixed
 * reported size of 12 bytes.
 */
package unnamed;

import java.io.IOException;

public final class EmfPointRecord extends EmfRecord
{
  private final RgbQuad point;

  public EmfPointRecord(RgbQuad pPoint, int pType)
  {
    super(pType);
    this.point = pPoint;
  }

  @Override
  public final long getSize()
  {
    return 12L;
  }

  @Override
  public final void writeData(EndianDataOutput pOutput)
    throws IOException
  {
    this.point.writeTo(pOutput);
  }
}
