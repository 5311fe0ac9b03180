package com.syvinex.zmps.conversion.markup;

import com.syvinex.zmps.conversion.Log;

import java.util.ArrayList;
import java.util.List;

/** This class is used to aggregate listeners.
 * 
 */
public final class ListenerDispatcher implements ParseListener {

    //-- private members --/
    private List<ListenerEntry> entries = new ArrayList<ListenerEntry>();

    /** Current depth. */
    protected int depth = 0;

    //-- constructor --/
    /** Constructor. */
    public ListenerDispatcher() {
    }

    /** Constructor.
     * 
     * @param depth Depth to create it at.
     */
    public ListenerDispatcher(int depth) {
        // Entries added later record this depth, so they listen to elements one level below it.
        this.depth = depth;
    }

    //-- public methods --/
    @Override
    public final void onEnd(MarkupParser parser) {
        // Called before the parser pops, so stack size minus one matches the depth recorded by
        // entries added at the parent level.
        this.depth = parser.getStackSize() - 1;
        for (int i = 0; i < this.entries.size(); i++) {
            ListenerDispatcher.ListenerEntry e = this.entries.get(i);
            if (e.depth == this.depth) {
                String tag = parser.getAncestor(0).elementId.toString();
                Log.logPrintf(12, "Notifying " + e.listener.getClass().getName() + " of end for </" + tag + ">\n");
                e.listener.onEnd(parser);
            } else if (e.depth > this.depth) {
                Log.logPrintf(12, "Listener " + e.listener.getClass().getName() + " has expired, removing.\n");
                this.entries.remove(i);
                i--;
            }
        }
    }

    /** Adds a parse event listener.
     * 
     * @param listener The listener to add.
     */
    public final void addListener(ParseListener listener) {
        this.entries.add(new ListenerDispatcher.ListenerEntry(this, listener));
    }

    @Override
    public final void onStart(MarkupParser parser) {
        // Called after the push, so only entries recorded one level up are notified.
        depth = parser.getStackSize();
        for (int i = 0; i < entries.size(); i++) {
            ListenerDispatcher.ListenerEntry e = entries.get(i);
            if (e.depth + 1 == depth) {
                String tag = parser.getAncestor(0).elementId.toString();
                Log.logPrintf(12, "Notifying " + e.listener.getClass().getName() + " of start for <" + tag + ">\n");
                e.listener.onStart(parser);
            }
        }
    }

    /** An entry relating to a parser listener.
     *
     */
    static final class ListenerEntry {

        /** Listener. */
        public ParseListener listener;
        /** Depth. */
        public int depth;

        /** Constructor.
         * 
         * @param dispatcher Dispatcher whose current depth is recorded.
         * @param listener Listener.
         */
        public ListenerEntry(ListenerDispatcher dispatcher, ParseListener listener) {
            this.listener = listener;
            // Captures the dispatcher's depth when the entry is added; later depth changes do not
            // move it.
            this.depth = dispatcher.depth;
        }

    }
    
}
