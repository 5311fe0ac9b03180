package com.syvinex.zmps.conversion.charprops;

final class PassthroughHandler extends FieldHandler
{
    @Override
    public final void apply(MetafileBlip e)
    {
            super.apply(e);
    } // END apply()
} // END class PassthroughHandler
