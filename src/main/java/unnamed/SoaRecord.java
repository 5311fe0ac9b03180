/*
 * SOA record (type 6) holding two names and five numeric fields. readData parses them after a
 * length prefix, and writeData rebuilds the data from the same fields in the same order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SoaRecord extends DnsRecord
{
  String rname;
  long serial;
  long refresh;
  long retry;
  long expire;
  long minimum;
  String mName;

  protected SoaRecord(String pName, int pClass, int pTtl)
  {
    super(pName, 6, pClass, pTtl);
  }

  @Override
  protected final void readData(DnsReader pData)
    throws IOException
  {
    int i = pData.readUnsignedShort();
    // Marking before the fields lets the declared length be applied from the data's start through
    // seekFromMark once they are read.
    pData.markPosition();
    this.mName = DnsReader.readName(pData);
    this.rname = DnsReader.readName(pData);
    this.serial = pData.readLong();
    this.refresh = pData.readLong();
    this.retry = pData.readLong();
    this.expire = pData.readLong();
    this.minimum = pData.readLong();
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
      byte[] arrayOfByte1 = DnsReader.encodeName(this.mName);
      byte[] arrayOfByte2 = DnsReader.encodeName(this.rname);
      localEndianDataOutput.write(arrayOfByte1);
      localEndianDataOutput.write(arrayOfByte2);
      // Each numeric field is cast to int, keeping its low 32 bits.
      localEndianDataOutput.writeInt((int)(this.serial & 0xFFFFFFFF));
      localEndianDataOutput.writeInt((int)(this.refresh & 0xFFFFFFFF));
      localEndianDataOutput.writeInt((int)(this.retry & 0xFFFFFFFF));
      localEndianDataOutput.writeInt((int)(this.expire & 0xFFFFFFFF));
      localEndianDataOutput.writeInt((int)(this.minimum & 0xFFFFFFFF));
    }
    finally
    {
      // flush and close run in finally even if encoding a name throws.
      localByteArrayOutputStream.flush();
      localByteArrayOutputStream.close();
    }
    return localByteArrayOutputStream.toByteArray();
  }
}
