/*
 * Renderer2 implementation that adds no members of its own.
 */
package unnamed;

public final class EmptyRenderer implements Renderer2 {
}
