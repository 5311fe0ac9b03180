package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** A value axis (valAx): position, where it crosses the categories, gridlines, tick marks, units,
 *  number format, scaling, line, title and text properties. */
public final class ValueAxisElement extends ElementBase {
    public StringValueParser position;
    public StringValueParser crossBetween;
    public Tint majorGridlines;
    public StringValueParser majorTickMark;
    public DoubleValueParser majorUnit;
    public Tint minorGridlines;
    public DoubleValueParser minorUnit;
    public TextRef numberFormat;
    public ReferenceHandler scaling;
    public ShapeProperties shapeProperties;
    public PlotElement title;
    public TextListStyle textProperties;

    public ValueAxisElement(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 454:
                    position = (StringValueParser) child;
                    return;
                case 760:
                    crossBetween = (StringValueParser) child;
                    return;
                case 1450:
                    majorGridlines = (Tint) child;
                    return;
                case 1451:
                    majorTickMark = (StringValueParser) child;
                    return;
                case 1453:
                    majorUnit = (DoubleValueParser) child;
                    return;
                case 1498:
                    minorGridlines = (Tint) child;
                    return;
                case 1501:
                    minorUnit = (DoubleValueParser) child;
                    return;
                case 1578:
                    numberFormat = (TextRef) child;
                    return;
                case 1924:
                    scaling = (ReferenceHandler) child;
                    return;
                case 2065:
                    shapeProperties = (ShapeProperties) child;
                    return;
                case 2258:
                    title = (PlotElement) child;
                    return;
                case 2299:
                    textProperties = (TextListStyle) child;
                    return;
                default:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}
