/*
 * Builds on RevisionContainer without changing its behavior: the only override forwards attach
 * reports to it.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SettingsElement extends RevisionContainer{

    public SettingsElement(int id, ElementId elemID) {
        super(id, elemID);
    }

    @Override
    public final void reportAttachError(int id, ElementId elemID, ElementHandler child) {
        super.reportAttachError(id, elemID, child);
    }
}
