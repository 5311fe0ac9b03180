/*
 * Receives the direct children of one table element and keeps each known id in its own typed
 * field, appending children with id 815 to dataPoints. Four ids are dropped, and any other id or
 * deeper report goes to ElementBase. CellListElement and RowListElement build instances for their
 * id 1955 children and collect them after attachment.
 */
package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-valued fields are overwritten by a later sibling with the same id. Only 815 children
 * accumulate, in the dataPoints list.
 */
public final class TableElement extends ElementBase
{

    public AxesElement categories;

    public SectionParser dataLabels;

    /**
     * Null until the first 815 child arrives; later 815 children are appended in report order and
     * never replace earlier ones.
     */
    public List<BorderParser> dataPoints;

    public BoxObject explosion;

    public ShapeProperties shapeProperties;

    public DataLabels text;

    public PropsPart values;

    public TableElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
        if (depth == 1)
        {
            switch (elementId.getId())
            {
                case 619:
                    // Each cast expects the handler type that matches its id; a mismatched type
                    // throws ClassCastException before the field is set.
                    this.categories = (AxesElement) child;
                    return;
                case 813:
                    this.dataLabels = (SectionParser) child;
                    return;
                case 815:
                    BorderParser border = (BorderParser) child;
                    if (this.dataPoints == null)
                        this.dataPoints = new ArrayList<>();
                    this.dataPoints.add(border);
                    return;
                case 1034:
                    this.explosion = (BoxObject) child;
                    return;
                // These four ids return without storing the child, so their content is not kept on
                // the table.
                case 1036:
                    return;
                case 1278:
                    return;
                case 1630:
                    return;
                case 1699:
                    return;
                case 2065:
                    this.shapeProperties = (ShapeProperties) child;
                    return;
                case 2292:
                    this.text = (DataLabels) child;
                    return;
                case 2349:
                    this.values = (PropsPart) child;
                    return;
            }
        }
        // Reached for unlisted ids and for every report where depth is not 1.
        super.reportAttachError(depth, elementId, child);
    }

}
