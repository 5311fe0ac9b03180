/*
 * Declares a renderer that writes a scene through a SceneWriter under a transform, draws points
 * and fills pixels, and opens input, output and general streams for a shape with a PrintDriver;
 * write is its only method declaring IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public
interface Renderer
{
int getVersion();
InputStream openInput ( PathShape shape , PrintDriver driver );
void drawPoint ( float x , float y , int ARGB );
void write ( SceneWriter writer , AffineTransform transform ) throws IOException;
byte[] readBytes ( PatternPaint paint , int offset , int count );
boolean isReady();
SceneWriter getWriter();
InputStream openStream ( PathShape shape , PrintDriver driver );
void fillPixels(int[] pixels, int x, int y, int color);
FloatBounds getBounds ( PathShape shape );
InputStream openOutput ( PathShape shape , PrintDriver driver );
void setSize ( IntSize size );
void reset();

}
