/*
 * Handles a start tag by looking up its text attributes comment, name and user and parsing count,
 * hidden and locked, keeping none of them, then collects each finished RevisionHandler child with
 * code 1293 in namespace 28 into members. Child creation and other attachments are left to
 * ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ScenarioParser extends ElementBase {
    // Attributes
    public ScenarioParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            // Text attributes are only looked up, with no parsing, so any value passes.
            attributes.getValue("comment");
        };
        {
            final String value = attributes.getValue("count");
            if (value != null) { parseLongObject(value); }
        };
        {
            final String value = attributes.getValue("hidden");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("locked");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            attributes.getValue("name");
        };
        {
            attributes.getValue("user");
        };

        // Runs after every attribute check, so a throwing parser above stops the tag before
        // ElementBase handles it.
        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    private List<RevisionHandler> members;
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 1293 : {
                    final RevisionHandler mem = (RevisionHandler) ele;
                    // members is lazily created and only appended to; null means no code-1293
                    // children were attached.
                    if (members == null) { members = new ArrayList<RevisionHandler>(); }
                    members.add(mem);

                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }
}
