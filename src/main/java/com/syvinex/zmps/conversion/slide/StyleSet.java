/*
 * Holds ten per-level paragraph styles and builds each set by merging a level list over an
 * inherited set, falling back to all-default styles when there is no parent.
 */
package com.syvinex.zmps.conversion.slide;

import app.docx.drawingml.BorderSet;
import app.docx.drawingml.ParagraphProperties;

public final class StyleSet {

    private Style[] styles = new Style[10];

    private StyleSet() {
        for (int i = 0; i < 10; ++i) {
            this.styles[i] = new Style();
        }
    }

    /**
     * Offset by one, so valid levels run from -1 to 8; level 0 returns the style built from
     * level2Props.
     */
    final Style getStyle(int level) {
        return this.styles[level + 1];
    }
    
    StyleSet(BorderSet p, StyleSet copy) {
        if (copy == null) {
            copy = new StyleSet();
        }
        if (p == null) {
            // With no level list, the array itself is shared with the parent rather than copied.
            styles = copy.styles;
        } else {
            mergeStyle(0, p.level1Props, copy);
            mergeStyle(1, p.level2Props, copy);
            mergeStyle(2, p.level3Props, copy);
            mergeStyle(3, p.level4Props, copy);
            mergeStyle(4, p.level5Props, copy);
            mergeStyle(5, p.level6Props, copy);
            mergeStyle(6, p.level7Props, copy);
            mergeStyle(7, p.level8Props, copy);
            mergeStyle(8, p.level9Props, copy);
            mergeStyle(9, p.level10Props, copy);
        }
    }

    /**
     * A level with no properties reuses the parent's Style object itself, not a copy.
     */
    private void mergeStyle(int index, ParagraphProperties newp, StyleSet copy) {
        Style s;
        if (newp != null) {
            s = new Style(newp, copy.styles[index]);
        } else {
            s = copy.styles[index];
        }
        styles[index] = s;
    }

}
