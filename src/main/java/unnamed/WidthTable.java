/*
 * Paper size registry whose supported ids are the short array given to the constructor.
 */
package unnamed;

public final class WidthTable extends PaperSizeRegistry {

    private final short[] widths;

    public WidthTable(short[] widthTable) {
        widths = widthTable;
    }

    @Override
    protected final short[] getSupportedIds() {
        return widths;
    }
}
