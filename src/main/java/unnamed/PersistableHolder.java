/*
 * Serializes a printer through a SerializableForPersistable wrapper and carries its settings
 * alongside in a separate SerializableSettings field. writeObject refreshes that field from the
 * printer just before default serialization. readObject restores the wrapper first and then pushes
 * the saved settings back into the rebuilt printer.
 */
package unnamed;

import com.syveza.android.util.SerializableForPersistable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Wrapper that makes a persistable printer and its settings serializable.
 */
public final class PersistableHolder implements Serializable {
    private static final long serialVersionUID = 6480703695059521284L;
    private final SerializableForPersistable persistable;
    /**
     * Not final because writeObject fills it right before serialization; it is null when there is
     * no printer or the printer has no settings.
     */
    private SerializableSettings serialized;

    public PersistableHolder(Printer2 p) {
        persistable = new SerializableForPersistable(p);
    }

    public final Printer2 getPrinter() {
        return (Printer2) persistable.payload;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        Printer2 p = getPrinter();
        CacheEntry settings = p != null ? p.getSettings() : null;

        serialized = settings != null ? new SerializableSettings(settings) : null;
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        if (serialized != null) {
            // This runs after defaultReadObject, so the wrapper and this field are already
            // restored; it relies on getPrinter being non-null whenever settings were saved.
            getPrinter().setSettings(serialized.getSettings());
        }
    }
}
