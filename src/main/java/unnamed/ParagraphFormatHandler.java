/*
 * Fills a ParseState from the children of a paragraph-properties element. Each child code selects
 * a reader that turns attributes into int properties under small numeric keys, or into a style
 * name, a tab stop, an index or a type. Run properties (9) and section properties (10) are
 * delegated to sub-handlers until their closing tags. Closing section properties sets complete and
 * hands styleRef to the ParseState. The inTabs and inBorders flags make codes 7, 59 and 60 count
 * only inside their containers 54 and 58.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ParagraphFormatHandler implements ElementHandler
{
    /**
     * styleRef may be null. In that case section properties are not delegated, but their end still
     * sets complete and passes null to setTable.
     */
    public ParagraphFormatHandler(final ParseState props, BorderHolder styleRef)
    {
        if (props == null) {
            throw new IllegalArgumentException("One or more arguments are null");
        }
        properties = props;
        this.styleRef = styleRef;
    }

    /**
     * Leaves styleRef null, so section-properties children are parsed as if they belonged to the
     * paragraph properties.
     */
    public ParagraphFormatHandler(final ParseState props)
    {
        if (props == null) {
            throw new IllegalArgumentException("One or more arguments are null");
        }
        properties = props;
    }

    @Override
    public final boolean startElement(final int depth, final int code, final Attributes atts)
            throws SAXException
    {
        // This handler never asks its caller to stop, so the result is always false.
        final boolean stop = false;
        if (delegate != null) {
            // The delegate's own stop result is dropped here.
            delegate.startElement(depth, code, atts);
        } else {
            try {
                switch (code) {
                case 57:
                    readIndent(atts);
                    break;
                case 52:
                    readSpacing(atts);
                    break;
                case 51:
                    readAlignment(atts);
                    break;
                case 55:
                    readOnOffFlag(atts, 10);
                    break;
                case 56:
                    readOnOffFlag(atts, 11);
                    break;
                case 53:
                    readParagraphStyle(atts);
                    break;
                case 9:
                    delegate = new RunPropertyHandler(properties.getMetrics());
                    break;
                case 10:
                    if (styleRef != null) {
                        delegate = new SectionPropertyHandler(styleRef);
                    }
                    break;
                case 54:
                    inTabs = true;
                    break;
                case 7:
                    if (inTabs) {
                        readTabStop(atts);
                    }
                    break;
                case 58:
                    inBorders = true;
                    break;
                case 59:
                    if (inBorders) {
                        readOutlineLevel(atts);
                    }
                    break;
                case 60:
                    if (inBorders) {
                        readLevelValue(atts);
                    }
                    break;
                default:
                    break;
                }
            } catch (final NumberFormatException ex) {
                LogFacade.logException(ex);
            }
        }
        return stop;
    }

    @Override
    public final void characters(final char[] str, final int offset, final int length)
            throws SAXException
    {
        return;
    }

    @Override
    public final void endElement(final int code)
            throws SAXException
    {
        // The delegate is cleared before forwarding, so it never sees its own closing tag.
        // styleRef is nulled after handing it over, so a later section-properties element is not
        // delegated.
        if (code == 9 || code == 10) {
            delegate = null;
            if (code == 10) {
                complete = true;
                properties.setTable(styleRef);
                styleRef = null;
            }
        }
        // While a delegate is active, closing 54 or 58 inside it leaves the flags unchanged.
        if (delegate != null) {
            delegate.endElement(code);
        } else {
            switch (code) {
            case 54:
                inTabs = false;
                break;
            case 58:
                inBorders = false;
                break;
            default:
                break;
            }
        }
    }

    @Override
    public final void end()
            throws SAXException
    {
        return;
    }

    public final boolean getComplete()
    {
        return complete;
    }

    /**
     * Maps val to key 1: right gives 2, center gives 1, both gives 3, and anything else, including
     * "left", gives 0. Each val attribute adds one property.
     */
    private void readAlignment(final Attributes atts) {
        String name = null;
        final int length = atts.getLength();
        for (int i = 0; i < length; i++) {
            name = atts.getLocalName(i);
            if (name.compareTo("val") == 0) {
                final String value = atts.getValue(i);
                int just = 0;
                if (value.compareTo("right") == 0) {
                    just = 2;
                } else if (value.compareTo("center") == 0) {
                    just = 1;
                } else if (value.compareTo("both") == 0) {
                    just = 3;
                }
                properties.addIntProperty(1, just);
            }
        }
    }

    /**
     * Maps left, leftChars, right, rightChars, firstLine, firstLineChars, hanging and hangingChars
     * to keys 12 through 19 in that order. For example, left="720" adds (12, 720).
     */
    private void readIndent(final Attributes atts) {
        String name = null;
        String value = null;
        final int length = atts.getLength();
        for (int i = 0; i < length; i++) {
            name = atts.getLocalName(i);
            if (name.compareTo("left") == 0) {
                value = atts.getValue(i);
                properties.addIntProperty(12, Integer.valueOf(value));
            } else if (name.compareTo("leftChars") == 0) {
                value = atts.getValue(i);
                properties.addIntProperty(13, Integer.valueOf(value));
            } else if (name.compareTo("right") == 0) {
                value = atts.getValue(i);
                properties.addIntProperty(14, Integer.valueOf(value));
            } else if (name.compareTo("rightChars") == 0) {
                value = atts.getValue(i);
                properties.addIntProperty(15, Integer.valueOf(value));
            } else if (name.compareTo("firstLine") == 0) {
                value = atts.getValue(i);
                properties.addIntProperty(16, Integer.valueOf(value));
            } else if (name.compareTo("firstLineChars") == 0) {
                value = atts.getValue(i);
                properties.addIntProperty(17, Integer.valueOf(value));
            } else if (name.compareTo("hanging") == 0) {
                value = atts.getValue(i);
                properties.addIntProperty(18, Integer.valueOf(value));
            } else if (name.compareTo("hangingChars") == 0) {
                value = atts.getValue(i);
                properties.addIntProperty(19, Integer.valueOf(value));
            }
        }
    }

    /**
     * The flag defaults to 1 when val is absent and becomes 0 only when val is present and parses
     * false. Codes 55 and 56 pass keys 10 and 11.
     */
    private void readOnOffFlag(final Attributes atts, final int flag) {
        int value = 1;
        final int length = atts.getLength();
        for (int i = 0; i < length; i++) {
            if (atts.getLocalName(i).compareTo("val") == 0
                    && !BoolParser.parseBoolean(atts.getValue(i))) {
                value = 0;
                break;
            }
        }
        properties.addIntProperty(flag, value);
    }

    /**
     * Only the first val attribute names the style.
     */
    private void readParagraphStyle(final Attributes atts) {
        final int length = atts.getLength();
        for (int i = 0; i < length; i++) {
            if (atts.getLocalName(i).compareTo("val") == 0) {
                final String name = atts.getValue(i);
                properties.setName(name);
                break;
            }
        }
    }

    /**
     * Uses keys 2 through 9. lineRule gives 0 for auto or an unknown rule, 1 for exact and 2 for
     * atLeast, and the autospacing flags store 1 or 0. For example, line="240" lineRule="exact"
     * adds (2, 240) and then (3, 1).
     */
    private void readSpacing(final Attributes atts) {
        String name = null;
        final int length = atts.getLength();
        for (int i = 0; i < length; i++) {
            name = atts.getLocalName(i);
            if (name.compareTo("line") == 0) {
                int lines = Integer.valueOf(atts.getValue(i));
                properties.addIntProperty(2, lines);
            } else if (name.compareTo("lineRule") == 0) {
                final String rule = atts.getValue(i);
                int value = 0;
                if (rule.compareTo("auto") == 0) {
                    value = 0;
                } else if (rule.compareTo("exact") == 0) {
                    value = 1;
                } else if (rule.compareTo("atLeast") == 0) {
                    value = 2;
                }
                properties.addIntProperty(3, value);
            } else if (name.compareTo("after") == 0) {
                final String value = atts.getValue(i);
                properties.addIntProperty(4, Integer.valueOf(value));
            } else if (name.compareTo("afterLines") == 0) {
                final String value = atts.getValue(i);
                properties.addIntProperty(5, Integer.valueOf(value));
            } else if (name.compareTo("afterAutospacing") == 0) {
                final boolean value = BoolParser.parseBoolean(atts.getValue(i));
                properties.addIntProperty(6, value ? 1 : 0);
            } else if (name.compareTo("before") == 0) {
                final String value = atts.getValue(i);
                properties.addIntProperty(7, Integer.valueOf(value));
            } else if (name.compareTo("beforeLines") == 0) {
                final String value = atts.getValue(i);
                properties.addIntProperty(8, Integer.valueOf(value));
            } else if (name.compareTo("beforeAutospacing") == 0) {
                final boolean value = BoolParser.parseBoolean(atts.getValue(i));
                properties.addIntProperty(9, value ? 1 : 0);
            }
        }
    }

    /**
     * val and leader both write to mark, so whichever comes later in attribute order wins.
     * val="right" followed by leader="dot" yields mark 5, not 2. A marker is added even with no
     * attributes, as (0, 0).
     */
    private void readTabStop(final Attributes atts) {
        String name = null;
        byte mark = 0;
        int pos = 0;
        final int length = atts.getLength();
        for (int i = 0; i < length; i++) {
            name = atts.getLocalName(i);
            if (name.compareTo("pos") == 0) {
                pos = Integer.valueOf(atts.getValue(i));
            } else if (name.compareTo("val") == 0) {
                final String alignment = atts.getValue(i);
                if (alignment.compareTo("bar") == 0) {
                    mark = 3;
                } else if (alignment.compareTo("center") == 0) {
                    mark = 1;
                } else if (alignment.compareTo("clear") == 0) {
                    mark = 4;
                } else if (alignment.compareTo("decimal") == 0) {
                    mark = 5;
                } else if (alignment.compareTo("right") == 0) {
                    mark = 2;
                } else if (alignment.compareTo("num") == 0) {
                    mark = 6;
                }
            } else if (name.compareTo("leader") == 0) {
                final String leader = atts.getValue(i);
                if (leader.compareTo("dot") == 0) {
                    mark = 5;
                } else if (leader.compareTo("heavy") == 0) {
                    mark = 4;
                } else if (leader.compareTo("hyphen") == 0) {
                    mark = 2;
                } else if (leader.compareTo("middleDot") == 0) {
                    mark = 3;
                } else if (leader.compareTo("underscore") == 0) {
                    mark = 1;
                }
            }
        }
        PositionedMarker clevision = new PositionedMarker(mark, pos);
        properties.addItem(clevision);
    }

    /**
     * Only the first val is used, and it is parsed as an int.
     */
    private void readOutlineLevel(final Attributes atts) {
        final int length = atts.getLength();
        for (int i = 0; i < length; i++) {
            final String name = atts.getLocalName(i);
            if (name.compareTo("val") == 0) {
                properties.setIndex(Integer.valueOf(atts.getValue(i)));
                break;
            }
        }
    }

    /**
     * Byte.valueOf throws for values outside -128..127, which startElement logs.
     */
    private void readLevelValue(final Attributes atts) {
        final int length = atts.getLength();
        for (int i = 0; i < length; i++) {
            final String name = atts.getLocalName(i);
            if (name.compareTo("val") == 0) {
                properties.setType(Byte.valueOf(atts.getValue(i)));
                break;
            }
        }
    }

    /**
     * Only one delegate is active at a time, and complete is set only when section properties
     * close.
     */
    private ElementHandler delegate;
    private final ParseState properties;
    private boolean inTabs;
    private boolean inBorders;
    private boolean complete;
    private BorderHolder styleRef;
}
