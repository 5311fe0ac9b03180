/*
 * Record for type codes without a dedicated class; its data is kept as the raw bytes read and
 * returned as is by writeData.
 */
package unnamed;

import java.io.IOException;

public final class RawRecord extends DnsRecord
{
  private byte[] data;

  protected RawRecord(String pName, int pType, int pClass, int pTtl)
  {
    super(pName, pType, pClass, pTtl);
  }

  @Override
  protected final void readData(DnsReader pData)
    throws IOException
  {
    // The length is read unsigned, so sizes up to 65535 are accepted.
    int i = pData.readUnsignedShort();
    this.data = new byte[i];
    pData.copyTo(this.data);
  }

  @Override
  protected final byte[] writeData()
    throws IOException
  {
    return this.data;
  }
}
