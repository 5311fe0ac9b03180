/*
 * Reacts to parser start and end events for a few element ids and forwards them into the
 * conversion. On start, id 522 gets a fresh StructureEventHandler that receives the same start
 * event, and id 945 registers this handler as a listener on the parser. On end, id 459 applies the
 * frame's handler through ElementHandlerDefault, and id 522 starts a story on the converter's main
 * handler. Every other id is ignored.
 */
package com.syvinex.zmps.conversion.docx;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.MarkupParser;

public final class BodyEventHandler extends ShapeHandlerBase
{
    /**
     * Replaced at each start of element id 522, so only the newest one is kept.
     */
    private StructureEventHandler currentChild;

    public BodyEventHandler(DocxConverter container)
    {
        super(container);
    }

    @Override
    public final void onEnd(MarkupParser eventSource)
    {
        Log.logPrintf(2, "End event received in " + getClass().getName() + "\n");
        final MarkupParser.ElementFrame frame = eventSource.getAncestor(0);
        switch (frame.elementId.getId())
        {
        case 459:
            ElementHandlerDefault.applyElement(handler, eventSource, frame.handler);
            break;
        case 522:
            handler.mainHandler.startStory();
            break;
        }
    } /* onEnd */

    @Override
    public final void onStart(MarkupParser eventSource)
    {
        Log.logPrintf(2, "Start event received in " + getClass().getName() + "\n");
        final MarkupParser.ElementFrame frame = eventSource.getAncestor(0);
        switch (frame.elementId.getId())
        {
        case 522:
            currentChild = new StructureEventHandler(handler);
            currentChild.onStart(eventSource);
            break;
        case 945:
            eventSource.addListener(this);
            break;
        }
    } /* onStart */
} /* class BodyEventHandler */
