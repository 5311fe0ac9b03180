/*
 * Reads and writes values in a tagged binary format. Each tagged value is one type byte followed
 * by its payload. writeInteger, writeString and writePersistable produce the writable tags, and
 * readObjectFrom dispatches on the byte. A persistable body carries a presence flag, a type name,
 * a length and the serialized bytes. Reading a persistable goes through the registered
 * implementation, whose createInstance hook is tried before reflection, so setImplementation must
 * be called before any read. Most helpers log IOException and carry on, giving null, false or a
 * partial write.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Persister
{
  /**
   * Shared by every caller. While it is null, readObject and readObjectFrom log a message and
   * return null.
   */
  private static Persister implementation;
  
  public static final void setImplementation(final Persister impl) {
    Persister.implementation = impl;
  }
  
  public static final void writeMagic(final OutputStream out) {
    final EndianDataOutput output = new EndianDataOutput(out);
    try {
      // checkMagic compares the first long it reads against this same constant. It returns false
      // when the values differ or the read fails.
      output.writeLong(504552534953540001L);
    }
    catch (IOException e) {
      LogFacade.logException(e);
    }
  }

  public static final boolean checkMagic(final InputStream in)
  {
    boolean result = false;
    final EndianDataInput input = new EndianDataInput(in);
    try {
      result = input.readLong() == 504552534953540001L;
    }
    catch (IOException e) {
    	LogFacade.logException(e);
    }
    return result;
  }

  public static final void writeIntPair(int i1, int i2, final EndianDataOutput out)
  {
    try {
      out.writeInt(i1);
      out.writeInt(i2);
    }
    catch (IOException e)
    {
    	LogFacade.logException(e);
    }
  }

  /**
   * The two ints are read left to right into tag and then version, which matches the write order
   * of writeIntPair. For example, writeIntPair(7, 2) reads back as tag 7, version 2. On a read
   * failure the result is null.
   */
  public static final VersionTag readIntPair(EndianDataInput ein)
  {
    VersionTag result = null;
    try {
      result = new VersionTag(ein.readInt(), ein.readInt());
    }
    catch (IOException e)
    {
    	LogFacade.logException(e);
    }
    return result;
  }

  public static final void writeInteger(int value, OutputStream out)
  {
    final EndianDataOutput output = new EndianDataOutput(out);
    try {
      // Type byte 0 selects the int branch of readTagged.
      output.writeByte(0);
      output.writeInt(value);
    }
    catch (IOException e)
    {
    	LogFacade.logException(e);
    }
  }

  public static final void writeString(String value, OutputStream out)
  {
    final EndianDataOutput output = new EndianDataOutput(out);
    try {
      output.writeByte(2);
      output.writeString(value);
    }
    catch (IOException e)
    {
    	LogFacade.logException(e);
    }
  }

  /**
   * Unlike the other write helpers, this one rethrows after logging, so a caller sees a failed
   * body write.
   */
  public static final void writePersistable(Persistable value, OutputStream out) throws IOException {
    EndianDataOutput output = new EndianDataOutput(out);
    try {
      output.writeByte(3);
      writeObjectBody(value, output);
    }
    catch (IOException e)
    {
    	LogFacade.logException(e);
    	throw e;
    }
  }

  /**
   * The layout is a presence boolean, then for non-null input an int length and the bytes one at a
   * time. Null writes only false, which readBytes turns back into null.
   */
  public static final void writeBytes(byte[] bytes, EndianDataOutput output)
    throws IOException
  {
    output.writeBoolean(bytes != null);
    if (bytes != null) {
      output.writeInt(bytes.length);
      for (int i = 0; i < bytes.length; ++i)
        output.writeByte(bytes[i]);
    }
  }

  /**
   * Mirrors writeBytes with int elements. An absent array gives null, and a length of zero gives
   * an empty array.
   */
  private static int[] readIntArray(EndianDataInput input)
    throws IOException
  {
    int[] result = null;

    boolean present = input.readBoolean();

    if (present) {
      result = new int[input.readInt()];
      for (int i = 0; i < result.length; ++i)
        result[i] = input.readInt();
    }
    return result;
  }

  public static final byte[] readBytes(EndianDataInput input)
    throws IOException
  {
    byte[] result = null;

    boolean present = input.readBoolean();

    if (present) {
      int length = input.readInt();
      result = new byte[length];
      for (int i = 0; i < length; ++i) {
        result[i] = input.readByte();
      }
    }
    return result;
  }

  /**
   * Null objects are written as the single flag false. Otherwise the body is produced before
   * anything else is emitted, so that the type name and byte count can precede it. readPersistable
   * reads these fields back in the same order.
   */
  public static final void writeObjectBody(Persistable object, EndianDataOutput out)
    throws IOException
  {
    boolean present = object != null;
    out.writeBoolean(present);
    if (present) {
      String typeName = object.getTypeName();
      // A null type name falls back to the class name, which the reflective path in
      // readPersistable can load.
      if (typeName == null)
        typeName = object.getClass().getName();
      // serialize the object into a buffer first so its length can be written ahead of it
      ByteArrayOutputStream serialized = new ByteArrayOutputStream();
      // serialized receives the object's output between pushStream and popStream. The pop must
      // come before the type name is written, or the name would land inside the body.
      out.pushStream(serialized);
      object.writeTo(out);
      out.popStream();
      serialized.flush();
      closeQuietly(serialized);
      out.writeString(typeName);
      byte[] contents = serialized.toByteArray();
      out.writeInt(contents.length);
      out.write(contents);
    }
  }

  private static void closeQuietly(ByteArrayOutputStream stream) {
    try {
      stream.close();
    }
    catch (IOException e) {
    	LogFacade.logException(e);
    }
  }

  private static void closeQuietly(ByteArrayInputStream stream) {
    try {
      stream.close();
    }
    catch (IOException e) {
    	LogFacade.logException(e);
    }
  }

  public static final Object readObject(EndianDataInput in)
    throws IOException
  {
    Object obj = null;
    if (implementation != null)
    	obj = implementation.readPersistable(in);
    else
    	LogFacade.info("Persister implementation not set");
    return obj;
  }

  public static final Object readObjectFrom(InputStream in) {
    Object obj = null;
    if (implementation != null) {
      obj = readTagged(in);
    }
    else
      LogFacade.info("Persister implementation not set");
    return obj;
  }

  /**
   * Reads the layout made by writeObjectBody. The body bytes are handed to readFrom on a fresh
   * stream, so a reader that stops early does not shift later fields. If the class cannot be found
   * or built, the error is logged and null is returned. IOException propagates to the caller.
   */
  private final Object readPersistable(EndianDataInput in)
    throws IOException
  {
    if (in.readBoolean()) {
      try {
        String typeName = in.readString();
        byte[] body = new byte[in.readInt()];
        in.read(body);
        Persistable instance = createInstance(typeName);
        if (instance == null) {
          // Reflection loads the class without initializing it and requires a Persistable with an
          // accessible no-argument constructor.
          instance = Class.forName(typeName, false, Persister.class.getClassLoader()).asSubclass(Persistable.class).newInstance();
        }
        ByteArrayInputStream serialized = new ByteArrayInputStream(body);
        instance.readFrom(new EndianDataInput(serialized));
        closeQuietly(serialized);
        return instance;
      }
      catch (ClassNotFoundException e) {
        LogFacade.logException(e);
      }
      catch (InstantiationException e) {
        LogFacade.logException(e);
      }
      catch (IllegalAccessException e) {
        LogFacade.logException(e);
      }
    }

    return null;
  }

  // type codes: 0 int, 1 long, 2 string, 3 persistable, 4 int array, 5 byte array
  private static final Object readTagged(InputStream in) {
    EndianDataInput input = new EndianDataInput(in);
    Object result = null;
    try {
      // A type byte outside 0..5 leaves result null, and a failed read is logged and also gives
      // null.
      byte type = input.readByte();
      switch (type) {
      case 0:
        result = new Integer(input.readInt());
        break;
      case 1:
        result = new Long(input.readLong());
        break;
      case 2:
        result = input.readString();
        break;
      case 3:
        result = readObject(input);
        break;
      case 4:
        result = readIntArray(input);
        break;
      case 5:
        result = readBytes(input);
      }
    }
    catch (IOException e) {
    	LogFacade.logException(e);
    }
    return result;
  }

  /**
   * Returning null makes readPersistable instantiate the type name by reflection.
   */
  protected abstract Persistable createInstance(String typeName);

  public static final class VersionTag
  {
    public final int tag;
    public final int version;
    
    public VersionTag(final int t, final int v) {
      this.tag = t;
      this.version = v;
    }
  }
}
