package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * The common base of the WordprocessingML elements whose subclasses keep some children: what a
 * subclass does not handle goes to ElementBase, which builds a plain handler and drops it.
 */
public class BaseWmlElement extends ElementBase {

    public BaseWmlElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
