/*
 * Fills a border segment from BorderProperties: color, weight, shadow flag and style code. A null
 * argument leaves every inherited field unchanged.
 */
package com.syvinex.zmps.conversion.docx;

import com.syvinex.zmps.conversion.markup.StyleCodes;
import wordml.props.BorderProperties;

public final class ShapeStyle extends com.syvinex.zmps.conversion.layout.BorderSegment
{
    public ShapeStyle(BorderProperties bp) {
        if (bp != null) {
            if (bp.color != null) {
                this.color = bp.color.getValue();
                // A negative color value is clamped to 0; for example, -1 becomes 0.
                if (this.color < 0)
                    this.color = 0;
            }
            if (bp.size != null) {
                this.weight = bp.size.doubleValue();
            }
            if (bp.shadow != null) {
                this.tracked = bp.shadow.value;
            }
            // The type is set whenever bp is non-null, even when the color, size and shadow are
            // absent.
            this.type = StyleCodes.pageBorderArtCode(bp.value);
        }
    }
}
