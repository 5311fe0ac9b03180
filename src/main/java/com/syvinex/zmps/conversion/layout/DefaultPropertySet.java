package com.syvinex.zmps.conversion.layout;

/** Default property set. */

public final class DefaultPropertySet extends PropertySet
{
}
