package com.parser.xml.ooxml.dml.diagram.data;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * The root of a SmartArt drawing part (dsp:drawing): the shape tree that the diagram was last
 * drawn as.
 */
public final class DiagramData extends ElementBase {
    public Diagram diagram;

    public DiagramData(int ns, ElementId id) {
        super(ns, id);
    }

    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
        if (ns == 36 && id.getCode() == 2067) {
            diagram = (Diagram) child;
            return;
        }
        super.reportAttachError(ns, id, child);
    }
}
