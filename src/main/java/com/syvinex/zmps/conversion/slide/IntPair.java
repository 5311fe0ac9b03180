package com.syvinex.zmps.conversion.slide;

//============================================================================
/** An immutable pair of integer values.
 */
public class IntPair
{
private final int first;
private final int second;

//---------------------------------------------------------------------------
/** Constructor.
 */
public IntPair(int f, int s)
{
// Both values are fixed here. No method changes them afterwards.
this.first = f;
this.second = s;
}

//---------------------------------------------------------------------------
/** Returns the second value.
 */
public int getSecond()
{
return this.second;
}

//---------------------------------------------------------------------------
/** Returns the first value.
 */
public int getFirst()
{
return this.first;
}
}
