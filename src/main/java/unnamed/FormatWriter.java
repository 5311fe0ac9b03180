/*
 * Declares operations on top of FontInfo that write a float or a type-selected entry to a stream,
 * append code-point text to a buffer, and read bytes by index.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract interface FormatWriter extends FontInfo
{
  public abstract void writeValue(OutputStream out, byte type, float value)
    throws IOException;

  public abstract boolean writeIfPresent(OutputStream out, byte type)
    throws IOException;

  public abstract int writeText(StringBuffer buffer, CodePointString text, int offset, boolean firstFlag, boolean secondFlag)
    throws IOException;

  @Override
  public abstract int getCount();

  public abstract byte getByteAt(int index);
}
