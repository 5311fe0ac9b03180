package com.syvinex.zmps.conversion.charprops;

final class BufferedSegment extends FieldHandler
{
    public byte[] payload;
    int kind;
    int length;
    int end;
    int start;
    
    BufferedSegment() {
        super();
    }
    
    BufferedSegment(final int cpBegin, final int cpEnd) {
        super();
        this.end = cpEnd;
        this.start = cpBegin;
    }
    
    @Override
    public final void apply(final MetafileBlip blip) {
        blip.brush = this;
        blip.getState().colors = this;
    }
}
