/*
 * Checks an optional time attribute with the inherited parseLongObject and an optional track
 * attribute with Short.parseShort, in that order. It then hands the start tag to ElementBase. No
 * fields are kept, and attach reports from children are delegated unchanged.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the {@code time} and {@code track} attributes without keeping them.
 */
public final class TimeTrackHandler extends ElementBase {
    public TimeTrackHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String time = attributes.getValue("time");
        if (time != null) {
            // Called only when time is present; the result is not stored.
            parseLongObject(time);
        }
        String track = attributes.getValue("track");
        if (track != null) {
            // Short.parseShort accepts only -32768 through 32767. For example, "40000" throws
            // NumberFormatException, and the base call below is skipped.
            Short.parseShort(track);
        }
        super
            .onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Has no child rules of its own.
     */
    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        super
            .reportAttachError(namespaceId, elementId, child);
    }
}
