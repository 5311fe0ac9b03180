package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A text-valued property element of a numbering level.
 */
public final class TextNode extends ElementBase {

    public TextNode(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
