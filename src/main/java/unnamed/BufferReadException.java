package unnamed;

/**
 * Thrown to indicate that an attempt to read beyond the bounds of an in-memory
 * byte buffer was made.
 */
public final class BufferReadException
extends Exception
{
private static final long serialVersionUID = 2911102837808946396L;

public BufferReadException ( byte[] buffer ,  int offset,  int length )
{
super ( describeReadError ( buffer ,  offset,  length  ) );
}
private static String describeReadError(byte[] buffer, int offset, int length)
{
// A negative offset gets its own message. Any other offset is reported as past the end, with max
// index buffer.length - 1, e.g. 9 for 10 bytes.
if ( offset < 0 )
{
return String.format("Attempt to read from buffer using a negative index (%s)", Integer.valueOf(offset));
}
else
{
return String.format("Attempt to read %d byte%s from beyond end of buffer (requested index: %d, max index: %d)",
Integer.valueOf(length), length == 1 ? "" : "s",
Integer.valueOf(offset), Integer.valueOf(buffer.length - 1));
}
}
}
