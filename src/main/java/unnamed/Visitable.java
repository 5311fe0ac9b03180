package unnamed;

import java.io.IOException;

/**
 * An element that accepts a visitor.
 * 
 */
public interface Visitable {

	/**
     * Accepts the given visitor.
     * 
     * @param visitor the visitor to accept
     */
    public void accept(Visitor visitor) throws IOException;
}
