/*
 * Counts comments whose animation node has a target. The constructor parses the given part once,
 * and the end callback for the registered element adds to a shared counter. The counter array is
 * registered with the feature tracker on first construction and reused by every later instance, so
 * counts add up across all parsed comment parts.
 */
package com.syvinex.zmps.conversion.slide;

import app.anim.parse.nodes.AnimNode;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

final class CommentParser implements ParseListener {

    /**
     * Shared by all instances; slot 0 is the tally registered under the single entry of keys.
     */
    private static int[] counts = null;

    public CommentParser(ColorTable commentTab) {
        if (counts == null) {
            counts = FeatureTracker.register(keys);
        }
        MarkupParser sP = new MarkupParser();
        sP.enableLenientParsing();
        sP.addStartListener(this, 24, ElementId.of(690));
        sP.parseDocument(commentTab);
    }

    @Override
    public final void onStart(MarkupParser sP) {
        MarkupParser.ElementFrame frame = sP.getAncestor(0);
        switch (frame.elementId.getValue()) {
            default:
                Log.logPrintf(2, "ParseComment: Unknown Element\n");
        }
        return;
    }

    @Override
    public final void onEnd(MarkupParser sP) {
        MarkupParser.ElementFrame frame = sP.getAncestor(0);
        switch (frame.elementId.getValue()) {
            case 690: {
                AnimNode node = (AnimNode) frame.handler;
                // Comments whose node has no target are still parsed but are not counted.
                if (node.target != null) {
                    counts[0]++;
                }
                break;
            }
            default:
                Log.logPrintf(2, "ParseComment: Unknown Element\n");
        }
        return;
    }

    private static String[] keys = {
        "UF-XX1 Powerpoint Comment",
    };
}
