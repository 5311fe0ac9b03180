/*
 * Forwards every font event to one InstructionList and, for page kind 1, builds a reduced list
 * instead of returning that one. The reduced list keeps only the first FlaggedPropertyList
 * recorded in the delegate, then the formatted page number text followed by a flush. Any other
 * page kind gets the delegate itself, so callers share its recorded events.
 */
package unnamed;

import java.util.Iterator;

public class DelegatingSink extends FieldCode implements FontEventHandler {

    protected InstructionList delegate = new InstructionList();

    @Override
    public final void onNameBegin() {
        delegate.onNameBegin();
    }

    @Override
    public final void onNameEnd() {
        delegate.onNameEnd();
    }

    @Override
    public final void onHeaderBegin() {
        delegate.onHeaderBegin();
    }

    @Override
    public final void onText(String text) {
        delegate.onText(text);
    }

    @Override
    public final void onHeaderEnd() {
        delegate.onHeaderEnd();
    }

    @Override
    public final void onRecordB(IndexedName section) {
        delegate.onRecordB(section);
    }

    @Override
    public final void onMetrics(FlaggedPropertyList metrics) {
        delegate.onMetrics(metrics);
    }

    @Override
    public final void onRecordA(NamedSection section) {
        delegate.onRecordA(section);
    }

    @Override
    public final void onFlush() {
        delegate.onFlush();
    }

    public InstructionList buildInstructions(PageRenderer data) throws Exception {

        // Other page kinds return the delegate object itself rather than a new list.
        if (pageKind != 1) return delegate;
        InstructionList root = new InstructionList(3);
        Iterator<?> i = delegate.instructionIterator();

        while (i.hasNext()) {

            Object pam = i.next();
            // Only the first metrics entry is carried over; break stops the scan there.
            if (pam instanceof FlaggedPropertyList) {
                root.onMetrics((FlaggedPropertyList) pam);
                break;
            }
        }
        String page = formatNumber(numberFormat, data);

        // With no formatted number, the result holds at most the metrics entry.
        if (page != null) {

            root.onText(page);
            root.onFlush();
        }
        return root;
    }
}
