/*
 * Reads drawing settings from a tree of XML nodes in one recursive pass at construction. It
 * collects the embedded image id, a name and fit flags from a description attribute, the two size
 * nodes and a position offset. The attribute and node objects are kept, so setImageId and setSize
 * write their changes straight into those XML attributes.
 */
package unnamed;

import java.util.List;

public final class ImageInfo {
    private boolean inHorizontalPos;
    private boolean inVerticalPos;
    private String imageId;
    private String imageName;
    /**
     * The attribute found under a blip node, kept so that setImageId can rewrite the id inside the
     * XML itself.
     */
    private XmlAttribute embedAttr;
    /**
     * Filled from posOffset values; getOffset returns this object itself, and placeImage converts
     * its values in place.
     */
    private final IntSize offset = new IntSize(0, 0);
    private boolean fitHeight;
    private boolean fitWidth;
    private boolean keepRatio;
    private XmlNode extentNode;
    private XmlNode extNode;

    public ImageInfo(List<XmlNode> nodes) {
        parseNodes(nodes);
    }


    public final String getImageName() {
        return imageName;
    }

    public final String getImageId() {
        return imageId;
    }

    public final void setImageId(String id) {
        imageId = id;
        if (embedAttr != null) {
            embedAttr.value = id;
        }
    }

    public final boolean isFitWidth() {
        return fitWidth;
    }

    public final boolean isFitHeight() {
        return fitHeight;
    }

    public final boolean isKeepRatio() {
        return keepRatio;
    }

    public final IntSize getOffset() {
        return offset;
    }

    /**
     * Reads cx and cy from the extent node, so an extent node must have been parsed and both
     * attributes must hold integer text, or this throws.
     */
    public final IntSize getExtentSize() {
        IntSize size = new IntSize(0, 0);
        size.width = Integer.valueOf(extentNode.getAttribute("cx").value);
        size.height = Integer.valueOf(extentNode.getAttribute("cy").value);
        return size;
    }

    /**
     * Writes the same width and height to both the ext and extent nodes, so both of them must have
     * been found.
     */
    public final void setSize(IntSize size) {
        extNode.getAttribute("cx").value = String.valueOf(size.width);
        extNode.getAttribute("cy").value = String.valueOf(size.height);
        extentNode.getAttribute("cx").value = String.valueOf(size.width);
        extentNode.getAttribute("cy").value = String.valueOf(size.height);
    }

    private void parseNodes(List<XmlNode> nodes) {
        for (XmlNode node : nodes) {
            if (node.name.compareTo("blip") == 0) {
                XmlAttribute attr = node.getAttribute("embed");
                if (attr != null) {
                    imageId = attr.value;
                    embedAttr = attr;
                }
            } else if (node.name.compareTo("docPr") == 0) {
                XmlAttribute attr = node.getAttribute("descr");
                if (attr != null) {
                    // Space-separated tokens: the first is the image name, and later tokens x, y
                    // and r set the fit flags while any other token is ignored; for example "logo
                    // x r" gives the name logo with fitWidth and keepRatio set.
                    String[] parts = attr.value.split(" ");
                    for (int i = 0; i < parts.length; i++) {
                        if (i == 0) {
                            imageName = parts[0];
                        } else if (parts[i].compareTo("x") == 0) {
                            fitWidth = true;
                        } else if (parts[i].compareTo("y") == 0) {
                            fitHeight = true;
                        } else if (parts[i].compareTo("r") == 0) {
                            keepRatio = true;
                        }
                    }
                }
            } else if (node.name.compareTo("extent") == 0) {
                extentNode = node;
            } else if (node.name.compareTo("ext") == 0) {
                extNode = node;
            } else if (node.name.compareTo("positionV") == 0) {
                inVerticalPos = true;
            } else if (node.name.compareTo("positionH") == 0) {
                inHorizontalPos = true;
            } else if (node.name.compareTo("posOffset") == 0
                    && (inHorizontalPos || inVerticalPos) && node.data instanceof String) {
                int intValue = Integer.valueOf((String) node.data);
                if (inHorizontalPos) {
                    offset.width = intValue;
                } else if (inVerticalPos) {
                    offset.height = intValue;
                }
            }

            if (node.children != null) {
                parseNodes(node.children);
            }

            // The flags are cleared after every node at every depth, including inside the
            // recursive call, so after the first child of a position node has been handled its
            // later siblings no longer see the flag.
            inVerticalPos = false;
            inHorizontalPos = false;
        }
    }
}
