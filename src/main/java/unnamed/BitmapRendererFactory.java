/*
 * Hands out a new BitmapRenderer on every createRenderer call, so renderers share no bitmap.
 */
package unnamed;

/**
 * Creates bitmap-based <code>PageRenderer2</code> instances.
 */
public final class BitmapRendererFactory implements RendererFactory {

	@Override
	public final PageRenderer2 createRenderer() {
		return new BitmapRenderer();
	}
}
