/*
 * Collects style entries and the sheet-wide paragraph and run deltas as a FontBuilder receives
 * them, then links each entry to its parent when end is called. Call end after all processTable
 * calls and before resolvers apply chains; until then every entry keeps parentIndex -1, and no
 * parent styles are applied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StyleSheet implements FontBuilder {

    private ParseState paragraphDeltas;
    private FlaggedPropertyList runDeltas;
    public Counter counter = new Counter();
    private final List<StyleEntry> styles = new ArrayList<StyleEntry>();

    public StyleSheet() {
    }

    @Override
    public final void processEntry(ParseState para, FlaggedPropertyList span) {
        this.paragraphDeltas = para;
        this.runDeltas = span;
    }

    @Override
    public final void end() {

        // Also stores the entry count in counter.
        counter.count = styles.size();
        for (int i = 0; i < counter.count; i++) {
            StyleEntry e = styles.get(i);
            e.parentIndex = -1;

            // The parent is the first other entry of the same type whose ID equals basedOn; for
            // example, basedOn X matching entries 2 and 5 of that type gives parentIndex 2. A null
            // basedOn or no match leaves -1.
            for (int j = 0; j < counter.count && e.basedOn != null; j++) {

                if (i != j) {
                    StyleEntry eCheck = styles.get(j);
                    if (eCheck.ID != null && e.basedOn.compareTo(eCheck.ID) == 0
                                    && e.type == eCheck.type) {
                        e.parentIndex = j;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void processTable(StyleEntry entry) {
        styles.add(entry);
    }

    public final List<StyleEntry> getStyles() {
        return styles;
    }

    public final ParseState getParagraphDeltas() {
        return paragraphDeltas;
    }

    public final FlaggedPropertyList getRunDeltas() {
        return runDeltas;
    }
}
