/*
 * SRV record (type 33): priority, weight and port as unsigned shorts followed by the target name.
 * readData reads them after a length prefix, writeData writes them back in that order, and
 * getTarget exposes the name.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SrvRecord extends DnsRecord
{
  private String target;
  private int port;
  private int priority;
  private int weight;

  public final String getTarget()
  {
    return this.target;
  }

  protected SrvRecord(String pName, int pClass, int pTtl)
  {
    super(pName, 33, pClass, pTtl);
  }

  @Override
  protected final void readData(DnsReader pData)
    throws IOException
  {
    // Declared data length; after the fields are read, seekFromMark applies it from the marked
    // start.
    int i = pData.readUnsignedShort();
    pData.markPosition();
    this.priority = pData.readUnsignedShort();
    this.weight = pData.readUnsignedShort();
    this.port = pData.readUnsignedShort();
    this.target = DnsReader.readName(pData);
    pData.seekFromMark(i);
  }

  @Override
  protected final byte[] writeData()
    throws IOException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    EndianDataOutput localEndianDataOutput = new EndianDataOutput(localByteArrayOutputStream);
    try
    {
      // Encoding the target first means a failure there happens before any short is written.
      byte[] arrayOfByte = DnsReader.encodeName(this.target);
      localEndianDataOutput.writeShort(this.priority);
      localEndianDataOutput.writeShort(this.weight);
      localEndianDataOutput.writeShort(this.port);
      localEndianDataOutput.write(arrayOfByte);
    }
    finally
    {
      localByteArrayOutputStream.flush();
      localByteArrayOutputStream.close();
    }
    return localByteArrayOutputStream.toByteArray();
  }
}
