package unnamed;

import java.io.IOException;

public
interface SceneWriter
{

/**
 * Unlike writeHeader, writeShape and end, flush declares no IOException.
 */
void flush();
/**
 * Writes a PathShape.
 * 
 * @param shape to write
 * @throws IOException 
 */
void writeShape( PathShape shape )
				throws IOException;

/**
 * Writes a header for the specified OutputPage.
 * 
 * @param page to write
 * @throws IOException 
 */
void writeHeader ( OutputPage page )
				   throws IOException;

void end()
				   throws IOException;

}
