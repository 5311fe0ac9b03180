/*
 * Stores four numbering settings as public fields, each filled from one child code in namespace
 * 35: 1732 to position, 1578 to numberFormat, 1586 to numRestart and 1587 to numStart. The class
 * is non-final. TableRowContainer extends it, checks its own code first and then calls this
 * method.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public class ParagraphNumberingBase extends ElementBase
{
    public NumberFormatElement numberFormat;
    public ValueTypeElement numRestart;
    public IntegerValue numStart;
    public JustificationElement position;

    public ParagraphNumberingBase(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            // Each case overwrites its field, so when a child repeats only the last one is kept. A
            // handler of the wrong type throws ClassCastException at the cast.
            case 1732:
                position = (JustificationElement)child;
                return;
            case 1578:
                numberFormat = (NumberFormatElement)child;
                return;
            case 1586:
                numRestart = (ValueTypeElement)child;
                return;
            case 1587:
                numStart = (IntegerValue)child;
                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }
}
