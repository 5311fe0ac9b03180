/*
 * Base layout node that holds child table hosts, a table format, a frame, and a SpanWriter built
 * from the given element cache.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class LayoutNode {
    public List<TableHost> children = new ArrayList<TableHost>();
    public TableFormat tableFormat;
    public SpanWriter spanWriter;

    public LayoutFrame frame;

    protected LayoutNode(ElementCache cache) {
        spanWriter = new SpanWriter(cache);
    }
}
