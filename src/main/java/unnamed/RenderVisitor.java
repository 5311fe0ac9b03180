/*
 * Routes each element type to its static renderer, all sharing one RenderState. Groups visit their
 * children through a new visitor on that state, so nested elements draw into the same draw state.
 */
package unnamed;

import java.io.IOException;

public final class RenderVisitor implements Visitor {

    public RenderState renderState;

    public RenderVisitor(RenderState state) {
        this.renderState = state;
    }

    @Override
    public final void visit(final TextShape2 path) throws IOException {
        PathRenderer2.renderPath(path, renderState);
    }

    @Override
    public final void visit(final TextRun2 obj) throws IOException {
        TextPainter.drawText(obj, renderState);
    }

    @Override
    public final void visit(final GroupShape obj) throws IOException {
        GroupRenderer2.renderGroup(obj, renderState);
    }

    @Override
    public final void visit(final PatternShape obj) throws IOException {
        ImageRenderer3.renderImage(obj, renderState);
    }

}
