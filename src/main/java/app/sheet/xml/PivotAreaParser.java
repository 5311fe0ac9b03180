/*
 * Sorts finished children of namespace 28 by code: 2170 is built as a plain ElementBase whose text
 * lands in text12, 1790 is built as ExtendedSource and collected in areas, and 1798 is collected
 * in cells. Code 1692 children are dropped, and any other child goes to ElementBase for both
 * creation and attachment.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class PivotAreaParser extends ElementBase {
    // Elements
    public List<ExtendedSource> areas;
    public String text12;
    private List<ExtensionListParser> cells;

    public PivotAreaParser(int nsId, ElementId id) {
        super(nsId, id);
    }

    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 2170 : {
                    // Each code-2170 child overwrites the field, so with several such children the
                    // last one's text wins.
                    text12 = ((ElementBase)ele).getText();
                }
                return;
                case 1692 : {
                }
                return;
                case 1790 : {
                    final ExtendedSource areas = (ExtendedSource) ele;
                    if (this.areas == null) { this.areas = new ArrayList<ExtendedSource>(); }
                    this.areas.add(areas);

                }
                return;
                case 1798 : {
                    // The cast holds only if the handler built for code 1798 is an
                    // ExtensionListParser; any other type raises ClassCastException.
                    final ExtensionListParser cellsv = (ExtensionListParser) ele;
                    if (cells == null) { cells = new ArrayList<ExtensionListParser>(); }
                    cells.add(cellsv);

                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

    @Override
    public final ElementHandler createChild(final int nsId, final ElementId id) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 2170 : return new ElementBase(nsId, id);
                case 1790 : return new ExtendedSource(nsId, id);
            }
        }
        return super.createChild(nsId, id);
    }
}
