package unnamed;

import java.io.IOException;

/**
 * Both write methods declare IOException; setResolution and the resolution getters declare no checked
 * failure.
 */
public
interface Canvas2
{

float getX();

float getY();
/**
 * Writes a PathShape to this canvas.
 * 
 * @param shape to write
 * @throws IOException on IO error
 */
void writeShape ( PathShape shape ) throws IOException;

/**
 * Writes a TextShape to this canvas.
 * 
 * @param text to write
 * @throws IOException on IO error
 */
void writeText ( TextShape text ) throws IOException;

void setResolution ( float x, float y );

}
