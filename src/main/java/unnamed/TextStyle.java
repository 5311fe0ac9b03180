/*
 * Declares persistable text styling: font size, alignment, tracking and font metrics, per-glyph
 * advances and glyph values, and access to the text and its layout weights.
 */
package unnamed;

public
interface TextStyle
extends Persistable
{
void setFontSize ( float size );

void setAlign ( byte alignment );

byte getAlign ();
short[] getCharOffsets();
/**
 * Returns a short as well as setting the glyph, as setAdvance does with a float.
 */
short setGlyph ( int index , short value );
void setLayout ( ScoreWeights layout );

float getAscent ();

float getDescent ();

void resetMetrics ();

float getBaseline ();

float getLeading ();

float getTracking ();
FontInfo getFont ();

StyleSink2 getStyle ();

ScoreWeights getTransform ();
int getGlyphCount();

int getLength ();

float getAdvance ( int index );

float setAdvance ( int index , float advance );

String getText ();
}
