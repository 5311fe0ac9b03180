/*
 * Sends each visited element to the static renderer for its type, passing the shared viewport
 * RenderState: text shapes to PathRenderer, text runs to TextRenderer, groups to GroupRenderer and
 * pattern shapes to ImageRenderer.
 */
package unnamed;

/**
 * Render Handler
 * 
 *  Draws each visited element with its renderer
 *
 */
public final class DrawHandler
	implements Visitor
{

	public RenderState viewport;

	public DrawHandler(RenderState viewport)
	{
		this.viewport = viewport;
	}

	@Override
	public final void visit(TextShape2 t)
	{
		PathRenderer.drawPath(t, viewport);
	}

	@Override
	public final void visit(TextRun2 t)
	{
		TextRenderer.render(t, viewport);
	}

	@Override
	public final void visit(GroupShape t)
	{
		GroupRenderer.drawGroup(t, viewport);
	}

	@Override
	public final void visit(PatternShape t)
	{
		ImageRenderer.drawImage(t, viewport);
	}
}
