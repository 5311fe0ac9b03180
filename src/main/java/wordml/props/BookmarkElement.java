package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A row properties element kept whole by its parent.
 */
public final class BookmarkElement extends ElementBase {

    public BookmarkElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
