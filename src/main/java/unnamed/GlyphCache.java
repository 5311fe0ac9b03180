/*
 * Caches one ShapeRenderer per character key, building it from the given FontFace2 on the first
 * request.
 */
package unnamed;

import java.util.HashMap;

public final class GlyphCache extends HashMap<Integer, ShapeRenderer> {

	private static final long serialVersionUID = 7146493245084872223L;

	public final ShapeRenderer getOrCreateGlyph( final FontFace2 ff, final int key ) {

		ShapeRenderer g;
		// For a key already cached, the stored renderer is returned even if a different font is
		// passed.
		if ( containsKey( key ) ) {
			g = get( key );
		} else {
			g = new ShapeRenderer( ff, key );
			put( key, g );
		}
		return g;
	}
	
}
