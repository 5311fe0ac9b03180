/*
 * Carries one font run's face, size, charset and style flags. Applying it to a metafile blip makes
 * this same object both the blip's font and the fill of the blip's draw state.
 */
package com.syvinex.zmps.conversion.charprops;

////////////////////////////////////////////////////////////////////
// Tracks formatting information (font data)                       //
////////////////////////////////////////////////////////////////////
final class FormatRun extends FieldHandler // Font format runs
{
    int size = 32 ;     // Default font size
    String face ;
    int charset ;
    public boolean italic, bold, strikeout,
                                underline ;
    public int escapement ;
        
    public FormatRun(int ignored, String name)
    {
        this.face = name ;
    }
    FormatRun(){}
    @Override
    public final void apply(MetafileBlip e)
    {
        e.font = this;
        e.getState().fill = this;
    }
} // END class FormatRun
