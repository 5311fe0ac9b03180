package unnamed;

/**
 * Supplies page renderers
 */
public interface RendererFactory {

	/**
	 * Acquire a renderer
	 * @return the renderer
	 */
	PageRenderer2 createRenderer();

}
