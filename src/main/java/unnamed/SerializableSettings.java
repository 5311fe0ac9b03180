/*
 * Serializes a CacheEntry by hand. The entry is transient and is written after the default fields
 * as two booleans and three byte blocks, through EndianDataOutput and Persister. On read those
 * values are rebuilt into a new CachedBlob.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableSettings implements Serializable {
    private static final long serialVersionUID = 6693239786938612186L;
    /**
     * Transient so default serialization skips it, and writeObject and readObject handle it
     * explicitly.
     */
    protected transient CacheEntry settings;

    public SerializableSettings(CacheEntry settings) {
        this.settings = settings;
    }

    public final CacheEntry getSettings() {
        return settings;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();

        EndianDataOutput edo = new EndianDataOutput(out);

        if (settings != null) {
            // The cast assumes every settings object given to this class is a CachedBlob.
            final CachedBlob blob = (CachedBlob) settings;

            edo.writeBoolean(blob.finished);
            edo.writeBoolean(blob.hasExtra);

            // The blocks go out in primary, secondary, tertiary order, which is the order
            // readObject reads them back.
            Persister.writeBytes(blob.getPrimary(), edo);
            Persister.writeBytes(blob.getSecondary(), edo);
            Persister.writeBytes(blob.getTertiary(), edo);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final CachedBlob blob = new CachedBlob();
        final EndianDataInput edi = new EndianDataInput(in);

        blob.finished = edi.readBoolean();
        blob.hasExtra = edi.readBoolean();

        Object o;

        // A block is applied only when Persister returns a byte array; anything else, including
        // null, leaves that slot of the new blob unset.
        if ((o = Persister.readBytes(edi)) != null && o.getClass() == byte[].class) {
            blob.setPrimary((byte[]) o, 0);
        }

        if ((o = Persister.readBytes(edi)) != null && o.getClass() == byte[].class) {
            blob.setSecondary((byte[]) o, 0);
        }

        if ((o = Persister.readBytes(edi)) != null && o.getClass() == byte[].class) {
            blob.setTertiary((byte[]) o, 0);
        }

        settings = blob;

        in.defaultReadObject();
    }
}
