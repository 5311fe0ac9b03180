/*
 * Field handler that, when applied, installs itself both as a MetafileBlip's brush and as the
 * colors of that blip's state.
 */
package com.syvinex.zmps.conversion.charprops;

final class BufferedSegment extends FieldHandler
{
    public byte[] pattern;
    int patternHeight;
    int patternWidth;
    int color;
    int style;
    
    BufferedSegment() {
        super();
    }
    
    /**
     * cpEnd is stored in color and cpBegin in style.
     */
    BufferedSegment(final int cpBegin, final int cpEnd) {
        super();
        this.color = cpEnd;
        this.style = cpBegin;
    }
    
    @Override
    public final void apply(final MetafileBlip blip) {
        blip.brush = this;
        blip.getState().colors = this;
    }
}
