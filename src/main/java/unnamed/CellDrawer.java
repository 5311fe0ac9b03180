package unnamed;

import java.io.IOException;

/**
 * A laid-out cell placed inline on a line or on a page: it is moved to its origin once and then
 * draws its borders and content.
 */
public interface CellDrawer {
	void setOrigin(IntSize origin);

	void paintCell(GraphicsFactory factory, OutputPage page) throws IOException, PrintException, LayoutException;
}
