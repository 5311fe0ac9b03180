/*
 * Loads the built-in table style list from the bundled xml/tableStyles.xml resource at
 * construction and keeps it for getStyles. The constructor registers itself for one element and
 * parses the stream. The end callback then stores that element's parsed handler as the StyleList.
 */
package com.syvinex.zmps.conversion.slide;

import app.docx.drawingml.StyleList;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class TableStylesParser implements ParseListener {

    private StyleList styles;
    private int depth = 0;

    public TableStylesParser() throws FileNotFoundException, IOException {
        this.getClass().getPackage().getName();
        MarkupParser sP = new MarkupParser();
        sP.enableLenientParsing();
        sP.addStartListener(this, 0, ElementId.of(2215));
        InputStream stream = Settings.getResourceStream("xml/tableStyles.xml");
        // A missing resource is only logged; construction still succeeds, and getStyles then
        // returns null.
        if (stream != null) {
            sP.parseStream(stream);
            stream.close();
        } else {
            Log.logPrintf(2, "ParseSheet: Could not open %s\n", "xml/tableStyles.xml");
        }
    }

    @Override
    public final void onStart(MarkupParser sP) {
        MarkupParser.ElementFrame frame = sP.getAncestor(0);
        switch (frame.elementId.getValue()) {
            default:
                Log.logPrintf(2, "ParseSheet: Unknown Element\n");
        }
        return;
    }

    @Override
    public final void onEnd(MarkupParser sP) {
        MarkupParser.ElementFrame frame = sP.getAncestor(0);
        switch (frame.elementId.getValue()) {
            case 2215:
                // If the element occurs more than once, the last occurrence wins.
                this.styles = (StyleList) frame.handler;
                break;
            default:
                Log.logPrintf(0, "ParseSheet: Unknown Element\n");
        }
        return;
    }

    /**
     * Null until a matching element has ended, e.g. when the resource was not found.
     */
    public final StyleList getStyles() {
        return styles;
    }
}
