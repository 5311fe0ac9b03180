package com.parser.xml.ooxml.dml.diagram.data;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

/**
 * A SmartArt drawing's shape tree (dsp:spTree): its shapes and groups in document order. The
 * group's own properties are accepted and not kept.
 */
public final class Diagram extends ElementBase {
    public List<ElementBase> elements;

    public Diagram(int ns, ElementId id) {
        super(ns, id);
    }

    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
        if (ns == 36) {
            switch (id.getCode()) {
                case 1202:
                case 2060:
                    if (elements == null) {
                        elements = new ArrayList<ElementBase>();
                    }
                    elements.add((ElementBase) child);
                    return;
                case 1036:
                case 1204:
                case 1593:
                    return;
            }
        }
        super.reportAttachError(ns, id, child);
    }
}
