/*
 * Writes an opacity fill pattern to a PrintStream that must be set before writePattern is called.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintStream;

public interface PatternSink {

    public void setStream(PrintStream stream);

    public void setCompressed(boolean compression);

    public void writePattern(int windingRule, float opacity) throws IOException;

}
