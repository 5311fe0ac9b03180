package com.syvinex.zmps.conversion.docx;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;

/**
 * Event handler for table structure elements
 */
public final class StructureEventHandler extends ShapeHandlerBase {

    /**
     * Construct a new event handler object
     *
     * @param owner primary handler for this document
     */
    public StructureEventHandler(DocxConverter owner) {
        super(owner);
    }

    /**
     * Called when an element ends.
     *
     * @param parser object which determines the environment this handler is called from
     */
    @Override
    public final void onEnd(MarkupParser parser) {
        Log.logPrintf(2, "End event received in " + this.getClass().getName() + "\n");
        MarkupParser.ElementFrame elemd = parser.getAncestor(0);

        // Ending one of these three elements ends processing by this handler; a table end (2195)
        // is left to the table handler registered for it.
        switch (elemd.elementId.code()) {
        case 522:
        case 1155:
        case 1223:
            // Stop listening and let the main handler finish
            parser.removeListener(this);
            // The listener is removed first so that this handler receives no further events while
            // the main handler finishes.
            handler.mainHandler.startStory();
            break;
        case 2195:
            break;
        default:
            // Forward the event to the shared conversion state
            handler.conversionState.processElement(parser, elemd.handler);
            break;
        }
    }

    /**
     * Called when an element starts.
     *
     * @param parser object which determines the environment this handler is called from
     */
    @Override
    public final void onStart(MarkupParser parser) {
        Log.logPrintf(2, "Start event received in " + this.getClass().getName() + "\n");
        MarkupParser.ElementFrame elemd = parser.getAncestor(0);

        switch (elemd.elementId.code()) {
        // The main handler is started before any listener is registered, so it is ready when the
        // first events arrive.
        case 522:
            handler.mainHandler.writeStory(parser);
            parser.registerListener(this, 35,
                    ElementId.of(522));
            parser.addListener(this);
            break;
        case 1155:
            parser.addStartListener(this, 35,
                    ElementId.of(1155));
            parser.addListener(this);
            break;
        case 1223:
            parser.addStartListener(this, 35,
                    ElementId.of(1223));
            parser.addListener(this);
            break;
        case 2195:
            // A new table handler takes over this element
            TableConverter2 table = new TableConverter2(handler, parser);
            parser.addListener(table);
            parser.registerListener(table, 35,
                    ElementId.of(2195));
            handler.depth++;
            break;
        default:
            break;
        }
    }
}
