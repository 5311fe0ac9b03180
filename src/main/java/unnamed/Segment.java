/*
 * Holds a text fragment and its XML nodes as public fields.
 */
package unnamed;

import java.util.List;

public final class Segment {
    public String text;
    public List<XmlNode> nodes;
}
