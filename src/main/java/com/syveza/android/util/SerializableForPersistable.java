/*
 * Wraps a Persistable so it can travel through Java object serialization. The custom writeObject
 * and readObject hooks write and read the payload with the Persister format over the object
 * streams.
 */
package com.syveza.android.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.EndianDataInput;
import unnamed.EndianDataOutput;
import unnamed.Persistable;
import unnamed.Persister;

public class SerializableForPersistable implements Serializable {
	private static final long serialVersionUID = 6708409817562942167L;
	
	public Persistable payload;

	public SerializableForPersistable(Persistable toSer) {
		payload = toSer;
	}
	
	/**
	 * No default field data is written. The stream holds only the Persister output, which is why
	 * readObject reads it back the same way.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		Persister.writeObjectBody(payload, new EndianDataOutput(out));
	}
	
	private void readObject(ObjectInputStream in) throws IOException {
		payload = (Persistable)Persister.readObject(new EndianDataInput(in));
	}
	
}
