/*
 * Opens a font by name and flag, yielding a PrintDriver.
 */
package unnamed;

import java.io.IOException;

public interface FontOpener {
   PrintDriver openFont(String name, boolean option) throws IOException;
}
