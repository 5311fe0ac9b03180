/*
 * Base of DNS resource records. read parses the common owner name, type, class and TTL from a
 * DnsReader, picks a subclass by the type code and lets it parse its own data. toBytes writes the
 * same common fields, then the subclass's writeData bytes with a length before them. Type codes 1,
 * 2, 5, 6, 12, 16 and 33 get typed subclasses, and any other code becomes a RawRecord that keeps
 * the code as read. createdAt is stamped at construction, and isValid measures the TTL from that
 * moment.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class DnsRecord
{
  private final String name;
  private final int type;
  private final int dnsClass;
  private final int ttl;
  /**
   * Wall-clock milliseconds at construction, the starting point for the TTL check in isValid.
   */
  final long createdAt;

  protected DnsRecord(String pName, int pType, int pClass, int pTtl)
  {
    this.name = pName;
    this.type = pType;
    this.dnsClass = pClass;
    this.ttl = pTtl;
    this.createdAt = System.currentTimeMillis();
  }

  public final boolean isValid()
  {
    // The min then max leave f at exactly 1.0, so the limit is the TTL in milliseconds: with a TTL
    // of 300 the record is valid for under 300000 ms after creation.
    float f = Math.min(1.0F, 0.0F);
    f = Math.max(f, 1.0F);
    long l = System.currentTimeMillis();
    return l - this.createdAt < f * (this.ttl * 1000);
  }

  public final String getName()
  {
    return this.name;
  }

  public final int getType()
  {
    return this.type;
  }

  public final byte[] toBytes()
  {
    ByteArrayOutputStream localByteArrayOutputStream = null;
    try
    {
      try
      {
        localByteArrayOutputStream = new ByteArrayOutputStream();
        localByteArrayOutputStream.write(DnsReader.encodeName(this.name));
        localByteArrayOutputStream.flush();
        EndianDataOutput localEndianDataOutput = new EndianDataOutput(localByteArrayOutputStream, '\0');
        localEndianDataOutput.writeShort(this.type);
        localEndianDataOutput.writeShort(this.dnsClass);
        localEndianDataOutput.writeInt(this.ttl);
        // The subclass data is built before its length is written, because the two-byte length
        // written first must equal this array's size.
        byte[] arrayOfByte = writeData();
        localEndianDataOutput.writeShort(arrayOfByte.length);
        localEndianDataOutput.write(arrayOfByte);
        localByteArrayOutputStream.flush();
        localByteArrayOutputStream.close();
        return localByteArrayOutputStream.toByteArray();
      }
      catch (IOException localIOException2)
      {
        LogFacade.logException(localIOException2);
      }
    }
    catch (Throwable localThrowable)
    {
      // Close the stream and pass any unexpected failure on
      if (localByteArrayOutputStream != null)
        try
        {
          localByteArrayOutputStream.close();
        }
        catch (IOException localIOException3)
        {
          LogFacade.logException(localIOException3);
        }
      throw localThrowable;
    }
    if (localByteArrayOutputStream != null)
      try
      {
        localByteArrayOutputStream.close();
      }
      catch (IOException localIOException3)
      {
        LogFacade.logException(localIOException3);
      }
    // Reached only after an IOException was logged, so callers get null instead of an exception.
    return null;
  }

  public static DnsRecord read(DnsReader pData)
    throws IOException
  {
    if (pData == null)
      throw new IOException("Null data");
    String str = DnsReader.readName(pData);
    int i = pData.readShort();
    int j = pData.readShort();
    int k = pData.readInt();
    DnsRecord localObject;
    // The type code read here picks the subclass; typed constructors fix their own code, while the
    // default case keeps the code read.
    switch (i)
    {
    case 1:
      localObject = new ARecord(str, j, k);
      break;
    case 2:
      localObject = new NSRecord(str, j, k);
      break;
    case 5:
      localObject = new CNAMERecord(str, j, k);
      break;
    case 6:
      localObject = new SoaRecord(str, j, k);
      break;
    case 12:
      localObject = new PTRRecord(str, j, k);
      break;
    case 16:
      localObject = new TxtRecord(str, j, k);
      break;
    case 33:
      localObject = new SrvRecord(str, j, k);
      break;
    default:
      localObject = new RawRecord(str, i, j, k);
    }
    // Subclass parsing continues from where the common fields ended, so it must come after the
    // four reads above.
    localObject.readData(pData);
    return localObject;
  }

  protected abstract byte[] writeData()
    throws IOException;

  protected abstract void readData(DnsReader paramDnsReader)
    throws IOException;
}
