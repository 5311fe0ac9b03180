package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** A reference of chart data into the workbook (strRef, numRef, multiLvlStrRef): the formula and
 *  the values cached from it. */
public final class DataReference extends ElementBase {
    public String formula;
    public StringData strings;
    public NumberData numbers;
    public MultiLevelData levels;

    public DataReference(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1048:
                    return new ElementBase(namespace, id);
                case 2108:
                    return new StringData(namespace, id);
                case 1577:
                    return new NumberData(namespace, id);
                case 1525:
                    return new MultiLevelData(namespace, id);
            }
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1048:
                    formula = ((ElementBase) child).getText();
                    return;
                case 2108:
                    strings = (StringData) child;
                    return;
                case 1577:
                    numbers = (NumberData) child;
                    return;
                case 1525:
                    levels = (MultiLevelData) child;
                    return;
                case 1036:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}
