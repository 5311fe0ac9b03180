/*
 * TXT record (type 16) whose data is a run of length-prefixed ASCII strings. Each string is parsed
 * as key=value into a map, which writeData serializes back and getValue queries.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TxtRecord extends DnsRecord
{
  private final HashMap<String, String> attributes = new HashMap<>();
  private final String format;

  protected TxtRecord(String pName, int pClass, int pTtl)
  {
    super(pName, 16, pClass, pTtl);
    this.format = "%s=%s";
  }

  @Override
  protected final void readData(DnsReader pData)
    throws IOException
  {
    int i = pData.readUnsignedShort();
    pData.markPosition();
    // j marks the end of this record's data, and strings are read until the position reaches it.
    int j = pData.position + i;
    while (pData.position < j)
    {
      int k = pData.readUnsignedByte();
      String str = pData.readString(k, "US-ASCII");
      // split drops trailing empty parts: "a=b" maps a to b, "a=" and "a" map a to "", and "a=b=c"
      // gives three parts and is not stored.
      String[] arrayOfString = str.split("=");
      if (arrayOfString.length == 2)
        this.attributes.put(arrayOfString[0], arrayOfString[1]);
      else if (arrayOfString.length == 1)
        this.attributes.put(arrayOfString[0], "");
    }
    pData.seekFromMark(i);
  }

  @Override
  protected final byte[] writeData()
    throws IOException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    try
    {
      // Entries come out in HashMap iteration order, not the order read, each as key=value with a
      // one-byte length before it.
      Iterator localIterator = this.attributes.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        byte[] arrayOfByte = String.format("%s=%s", new Object[] { localEntry.getKey(), localEntry.getValue() }).getBytes("US-ASCII");
        localByteArrayOutputStream.write(arrayOfByte.length);
        localByteArrayOutputStream.write(arrayOfByte);
      }
    }
    finally
    {
      localByteArrayOutputStream.flush();
      localByteArrayOutputStream.close();
    }
    return localByteArrayOutputStream.toByteArray();
  }

  public final String getValue(String pKey)
  {
    // Absent keys yield null, while a key read without a value yields "".
    return this.attributes.containsKey(pKey) ? this.attributes.get(pKey) : null;
  }
}
