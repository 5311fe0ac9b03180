package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * One block of a content selector; its children are handled by ElementBase.
 */
public final class ContentBlockElement extends ElementBase {

    public ContentBlockElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
