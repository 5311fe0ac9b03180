/*
 * Declares read access to font metrics: character offsets, baseline, spacing, flags and per-index
 * advances.
 */
package unnamed;

public
interface FontInfo
{
short[] getCharOffsets();
float getBaselineY();
int getCount();

float getSpacing();

short getFlags();
float getAdvance ( int index );

boolean isSet ( int flag );

boolean matches ( int index , String requested );

}
