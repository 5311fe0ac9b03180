/*
 * Groups the property-list types for table, row, cell and column styles. Each adds two flags and a
 * columnWidths list, which TableBuilder2 reads as one Integer width per column. RowHeight defaults
 * to heightType 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StyleDefinitions {

    public InstructionList delegate = new InstructionList();

    public static class StyleProperties extends PropertyList {
        public boolean hasFlag;
        public boolean flagged;
        public List<Object> columnWidths = new ArrayList<Object>();
    }

    public static class CellStyle extends StyleProperties {
    }

    public static class RowHeight {
        public int value;
        public byte heightType = 1;
    }

    public static class RowStyle extends StyleProperties {
    }

    public static class ColumnStyle extends StyleProperties {
    }
}
