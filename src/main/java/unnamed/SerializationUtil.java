package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class SerializationUtil {
  /**
   * Deserialize the bytes provided into an Object and return it to the caller.
   * 
   * @param rawBytes Byte array of the serialized object.
   * @return Deserialized object; null if there was a problem.
   */
  static public Serializable deserialize(byte[] rawBytes) {
    Serializable obj = null;

    ByteArrayInputStream bais = null;
    ObjectInput inp = null;
    try {
      bais = new ByteArrayInputStream(rawBytes);
      inp = new ObjectInputStream(bais);
      obj = (Serializable) inp.readObject();
    } catch (IOException e) {
      LogFacade.logException(e);
    } catch (ClassNotFoundException e) {
      LogFacade.logException(e);
    } finally {
      if (bais != null) {
        try {
          bais.close();
        } catch (IOException e) {
          LogFacade.logException(e);
        }
      }
      if (inp != null) {
        try {
          inp.close();
        } catch (IOException e) {
          LogFacade.logException(e);
        }
      }
    }

    return obj;
  }


  /**
   * Serialize an object to a byte array. Object is serialized using the facilities provided by Java.io package.
   * 
   * @param obj Object to serialize.
   * @return Object serialized as bytes; null if there was a problem.
   */
  static public byte[] serialize(Serializable obj) {
    byte[] d = null;

    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    // Use Object streams already available via Java.io package
    ObjectOutput p = null;
    try {
      p = new ObjectOutputStream(baos);
      p.writeObject(obj);
      d = baos.toByteArray();
    } catch (IOException e) {
      LogFacade.logException(e);
    }

    if (p != null) {
      try {
        p.close();
      } catch (IOException e) {
        LogFacade.logException(e);
      }
    }

    try {
      baos.close();
    } catch (IOException e) {
      LogFacade.logException(e);
    }

    return d;
  }
}
