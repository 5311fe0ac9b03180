package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The presentation contexts of a bind PDU: their count, two reserved fields, the contexts. */
public final class ContextList {
    private final List<ContextItem> items = new ArrayList<ContextItem>();

    public void addContext(final ContextItem item) {
        items.add(item);
    }

    public void writeTo(final EndianDataOutput writer) throws IOException {
        writer.writeByte(items.size());
        writer.writeByte(0);
        writer.writeShort(0);
        for (final ContextItem item : items)
            item.writeTo(writer);
    }
}
