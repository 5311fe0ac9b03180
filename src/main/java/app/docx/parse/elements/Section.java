/*
 * Keeps three lists of direct children in arrival order, chosen by numeric id: 815 goes to
 * entries, 1025 to markers and 2285 to bookmarks. Eleven other ids are dropped, and the rest reach
 * the base class. Each list is created on its first child, so it is null until then. All three
 * handler types come from the base class's createChild. Group builds these Section handlers for
 * its id 1955 children and collects them in its sections list.
 */
package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

public final class Section
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public Section(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    private List<BorderParser> entries;
    private List<RunParser> markers;
    private List<LabelsElement> bookmarks;

    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        com.syvinex.zmps.conversion.markup.ElementHandler handler;
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    case 815:
                    {
                        handler = child;
                        // The cast throws ClassCastException if the base class built anything
                        // other than a BorderParser for id 815, and the same holds for the other
                        // two lists.
                        BorderParser entry = (BorderParser)handler;
                        if (entries == null)
                            entries = new ArrayList<BorderParser>();
                        entries.add(entry);
                    }
                    return;
                    case 1025:
                    {
                        handler = child;
                        RunParser marker = (RunParser)handler;
                        if (markers == null)
                            markers = new ArrayList<RunParser>();
                        markers.add(marker);
                    }
                    return;
                    // children that are accepted but not kept
                    case 2429:
                    case 2421:
                    case 1306:
                    // Ids 2292, 2065 and 1278 are stored by Record but dropped here.
                    case 2292:
                    case 2065:
                    case 1630:
                    case 1278:
                    case 574:
                    case 1036:
                    case 571:
                    case 813:
                    return;
                    case 2285:
                    {
                        handler = child;
                        LabelsElement bookmark = (LabelsElement)handler;
                        if (bookmarks == null)
                            bookmarks = new ArrayList<LabelsElement>();
                        bookmarks.add(bookmark);
                    }
                    return;
                }
            }
        }
        super.reportAttachError(depth, childId, child);
    }

}
