/*
 * Immutable marker with a type byte and a position; the only constructor fixes flags at 0.
 * ParagraphFormat treats type 4 as a removal.
 */
package unnamed;

public class PositionedMarker {
    private final byte type;
    private final byte flags;
    private final int pos;

    public PositionedMarker(byte type, int pos) {
        this.type = type;
        this.flags = 0;
        this.pos = pos;
    }

    public final byte getType() {
        return type;
    }

    public final byte getFlags() {
        return flags;
    }

    public final int getPos() {
        return pos;
    }

}
