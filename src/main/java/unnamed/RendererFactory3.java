/*
 * Produces a Renderer2 instance on request.
 */
package unnamed;

public interface RendererFactory3 {
    Renderer2 createRenderer();
}
