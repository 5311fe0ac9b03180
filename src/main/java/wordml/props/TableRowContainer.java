/*
 * Extends ParagraphNumberingBase with a list of code-1012 children cast to IdAttrElement. Its own
 * check runs first and every other code goes to ParagraphNumberingBase, so the four numbering
 * fields still fill as they do in the parent.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.util.ArrayList;
import java.util.List;

public final class TableRowContainer extends ParagraphNumberingBase
{
    /**
     * Stays null until the first code-1012 child; later children append in report order.
     */
    private List<IdAttrElement> d_rows;

    public TableRowContainer(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            case 1012:
                IdAttrElement row = (IdAttrElement)child;

                if (d_rows == null) {
                    d_rows = new ArrayList<IdAttrElement>();
                }
                d_rows.add(row);

                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }
}
