package com.syvinex.zmps.conversion.charprops;

// Abstract base class for field handling objects
abstract class FieldHandler
{

    //----------------------------------------------
    // apply() - Apply the data item to the specified
    // metafile blip. The actual processing will be
    // conducted by the descendent class.
    //----------------------------------------------
    public void apply(MetafileBlip e)
    {
    } // END apply();

} // END class FieldHandler
