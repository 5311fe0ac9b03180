/*
 * Writes one dialect entry to the negotiate data buffer: a 0x02 marker byte, the name in Cp1252,
 * then a zero terminator byte.
 */
package unnamed;

import java.io.IOException;

/**
 * Represents a dialect.
 */
public final class Dialect {
    private final String name;

    public Dialect(final String name) {
        this.name = name;
    }

    public final void writeTo(final EndianDataOutput writer) throws IOException {
        writer.writeByte((byte)0x02);
        writer.writeEncoded(this.name, "Cp1252");
        writer.writeByte((byte)0x00);
    }

}
