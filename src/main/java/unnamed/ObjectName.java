/*
 * Holds a name with two integers, rank and order. They serialize as the encoded name followed by
 * two shorts, and read parses the same layout back. Instances sort by rank, then order, then name.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ObjectName
  implements Comparable
{
  private final String name;
  private final int rank;
  private final int order;

  @Override
  public final int compareTo(Object pObj)
  {
    return compare((ObjectName)pObj);
  }

  public ObjectName(String pName, int pRank, int pOrder)
  {
    this.name = pName;
    this.rank = pRank;
    this.order = pOrder;
  }

  public final String getName()
  {
    return this.name;
  }

  /**
   * Returns null when writing fails with an IOException, after logging it.
   */
  public final byte[] toBytes()
  {
    ByteArrayOutputStream localByteArrayOutputStream = null;
    try
    {
      try
      {
        localByteArrayOutputStream = new ByteArrayOutputStream();
        EndianDataOutput localEndianDataOutput = new EndianDataOutput(localByteArrayOutputStream, '\0');
        // Name bytes come first, then rank and order, matching the order read expects.
        localByteArrayOutputStream.write(DnsReader.encodeName(this.name));
        localEndianDataOutput.writeShort(this.rank);
        localEndianDataOutput.writeShort(this.order);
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
    return null;
  }

  public static ObjectName read(DnsReader pData)
    throws IOException
  {
    if (pData == null)
      throw new IOException("Null data");
    // The name must be read before the two shorts, mirroring toBytes.
    String str = DnsReader.readName(pData);
    int i = pData.readShort();
    int j = pData.readShort();
    return new ObjectName(str, i, j);
  }

  private int compare(ObjectName pName)
  {
    // Rank 1, order 5 against rank 2, order 0 gives -1, so it sorts first; ties on both fall back
    // to String ordering of the names.
    int i = this.rank - pName.rank;
    if (i == 0)
    {
      i = this.order - pName.order;
      if (i == 0)
        i = this.name.compareTo(pName.name);
    }
    return i;
  }
}
