package unnamed;

import java.io.IOException;

/**
 * Visitor with one visit method per element type.
 * 
 */
public interface Visitor {

    /**
     * Each element's accept decides which of these overloads is called.
     */
    public void visit(TextShape2 placeholder) throws IOException;

    public void visit(TextRun2 element) throws IOException;

    public void visit(PatternShape element) throws IOException;

    public void visit(GroupShape element) throws IOException;
}
