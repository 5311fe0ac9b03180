package com.syvinex.zmps.conversion.charprops;

////////////////////////////////////////////////////////////////////
// Tracks formatting information (font data)                       //
////////////////////////////////////////////////////////////////////
final class FormatRun extends FieldHandler // Font format runs
{
    int size = 32 ;     // Default font size
    String name ;
    int code ;
    public boolean italic, bold, strike,
                                underline ;
    public int align ;
        
    public FormatRun(int ignored, String name)
    {
        this.name = name ;
    }
    FormatRun(){}
    @Override
    public final void apply(MetafileBlip e)
    {
        e.font = this;
        e.getState().fill = this;
    }
} // END class FormatRun
