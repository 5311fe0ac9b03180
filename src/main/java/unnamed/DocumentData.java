/*
 * Serializable holder of seven collections whose wire format is written by custom writeObject and
 * readObject hooks. For each collection, in a fixed order, writeObject emits an int count followed
 * by the elements, each written through an EndianDataOutput that wraps the same stream. readObject
 * reads counts and elements back in exactly that order, so the two sequences must be changed
 * together. A null collection is written as count 0, and any count of 0 or less reads back as
 * null, so an empty list returns as null rather than an empty list.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DocumentData implements Serializable
{
    private static final long serialVersionUID = 1603997734356971733L;

    public List<TypeValue> entries;

    public short[] flags;

    public List<IntBoolPair> texts;

    /**
     * rects is declared before images but is serialized after lines; the stream order, not the
     * declaration order, is what readObject depends on.
     */
    public List<BoolBox> rects;

    public List<Copies> images;

    public List<ToggleValue> lines;

    private List<Duplex2> labels;

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Output serialized data
        EndianDataOutput output = new EndianDataOutput(stream);

        // A null list writes count 0, the same bytes as an empty list.
        if (entries != null) {
            stream.writeInt(entries.size());
            for (final TypeValue e : entries)
                e.writeTo(output);
        } else
            stream.writeInt(0);

        // flags are written as raw shorts directly on the object stream, not through the endian
        // wrapper, and readObject reads them the same way.
        if (flags != null) {
            stream.writeInt(flags.length);
            for (final short flag : flags)
                stream.writeShort(flag);
        } else
            stream.writeInt(0);

        if (texts != null) {
            stream.writeInt(texts.size());
            for (final IntBoolPair text : texts)
                text.writeTo(output);
        } else
            stream.writeInt(0);

        // The sequence from here on is images, lines, rects, labels, which readObject mirrors.
        if (images != null) {
            stream.writeInt(images.size());
            for (final Copies image : images)
                image.writeTo(output);
        } else
            stream.writeInt(0);

        if (lines != null) {
            stream.writeInt(lines.size());
            for (final ToggleValue line : lines)
                line.writeTo(output);
        } else
            stream.writeInt(0);

        if (rects != null) {
            stream.writeInt(rects.size());
            for (final BoolBox rect : rects)
                rect.writeTo(output);
        } else
            stream.writeInt(0);

        if (labels != null) {
            stream.writeInt(labels.size());
            for (final Duplex2 label : labels)
                label.writeTo(output);
        } else
            stream.writeInt(0);
    }

    /**
     * Counts come from stream.readInt and elements from the EndianDataInput wrapper;
     * defaultReadObject is never called, so a field whose count is not positive is never assigned
     * and stays null.
     */
    private void readObject(ObjectInputStream stream) throws IOException {
        EndianDataInput input = new EndianDataInput(stream);
        int count;

        count = stream.readInt();
        // For example, a stored count of 3 builds a three-element list, while 0 skips allocation
        // entirely.
        if (count > 0) {
            entries = new ArrayList<TypeValue>();
            for (int i = 0; i < count; i++) {
                final TypeValue e = new TypeValue();
                e.readFrom(input);
                entries.add(e);
            }
        }

        count = stream.readInt();
        if (count > 0) {
            flags = new short[count];
            for (int i = 0; i < count; i++)
                flags[i] = stream.readShort();
        }

        count = stream.readInt();
        if (count > 0) {
            texts = new ArrayList<IntBoolPair>();
            for (int i = 0; i < count; i++) {
                final IntBoolPair tp = new IntBoolPair();
                tp.readFrom(input);
                texts.add(tp);
            }
        }

        count = stream.readInt();
        if (count > 0) {
            images = new ArrayList<Copies>();
            for (int i = 0; i < count; i++) {
                final Copies ne = new Copies();
                // Copies is filled through read rather than readFrom, matching how it was written
                // with writeTo.
                ne.read(input);
                images.add(ne);
            }
        }

        count = stream.readInt();
        if (count > 0) {
            lines = new ArrayList<ToggleValue>();
            for (int i = 0; i < count; i++) {
                final ToggleValue cx = new ToggleValue();
                cx.readFrom(input);
                lines.add(cx);
            }
        }

        count = stream.readInt();
        if (count > 0) {
            rects = new ArrayList<BoolBox>();
            for (int i = 0; i < count; i++) {
                // Each element is constructed with a fixed argument and then has its contents
                // filled from the stream; Duplex2 below follows the same pattern with ONE_SIDED.
                final BoolBox rect = new BoolBox(false);
                rect.readFrom(input);
                rects.add(rect);
            }
        }

        count = stream.readInt();
        if (count > 0) {
            labels = new ArrayList<Duplex2>();
            for (int i = 0; i < count; i++) {
                final Duplex2 label = new Duplex2(Duplex2.Sides.ONE_SIDED);
                label.read(input);
                labels.add(label);
            }
        }
    }
}
