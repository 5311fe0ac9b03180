/*
 * Keeps the wrapped object in a class-wide map under a sequential id, so only the id is serialized
 * while get still finds the object. All map access locks on the class. If the holder was never
 * written out, finalize drops its map entry; after serialization the entry stays for copies that
 * carry the same id.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class ObjectHolder implements Serializable {
    private static final long serialVersionUID = -3766531166774025686L;
    
    private static final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
    private static int nextId;
    private final Integer id;
    private boolean serialized;
    
    public ObjectHolder(Object obj) {
        synchronized (ObjectHolder.class) {
            id = nextId++;
            objects.put(id, obj);
        }
    }

    public final Object get() {
        synchronized (ObjectHolder.class) {
            return objects.get(id);
        }
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        serialized = true;
    }
    
    @Override
    protected void finalize() throws Throwable {
        if(!serialized) {
            synchronized (ObjectHolder.class) {
                objects.remove(id);
            }
        }
        super.finalize();
    }
}
