/*
 * Keeps one NameTable made at construction and stores each added border's span flag, type and name
 * in it.
 */
package unnamed;

public final class BorderHolder extends TableFormat {

    private final NameTable borders;

    public BorderHolder() {
        borders = new NameTable();
    }

    public final void addBorder(boolean asSpan, byte type, String name) {
        borders.setName(asSpan, type, name);
    }

    public final NameTable getBorders() {
        return borders;
    }
}
