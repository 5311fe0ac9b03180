/*
 * Builds the placement record for one drawing object: where it sits, how large it is, and how text
 * wraps around it. It reads DrawingML anchor or inline elements and VML shape elements, and writes
 * everything into the inherited WrapBox fields. processElement is the entry point;
 * applyFrameProperties dispatches on the element's runtime type. VML branches call
 * applyFrameParams for the style string and processChildren to recurse back into
 * applyFrameProperties. All branches share one set of fields, so whichever element is read later
 * overwrites earlier values. The position values mark the start corner and the offset values mark
 * the far corner, which is the position plus the extent.
 */
package com.syvinex.zmps.conversion.docx;

import app.layout.wrap.Anchor;
import app.layout.wrap.InlineDrawing;
import app.layout.wrap.WrapTextMode;

import com.a.a.a.vml.ShapeLockElement;
import com.a.a.a.wrapping.WrapItem;
import com.a.a.a.wrapping.WrapSettings;
import com.a.a.a.wrapping.WrapType;
import com.sysafen.vml.FilledShapeElement;
import com.sysafen.vml.Shape2;
import com.sysafen.vml.ShapeElement;
import com.sysafen.vml.ShapeElement2;
import com.sysafen.vml.ShapeType;
import com.sysafen.vml.VmlShape2;
import com.sysafen.vml.VmlShapeElement;
import com.sysafen.vml.VmlShapeLegacyElement;
import com.sysafen.vml.VmlTextBox;
import com.syvinex.zmps.conversion.layout.LayoutMode;
import com.syvinex.zmps.conversion.layout.WrapBox;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.Measurement;
import com.syvinex.zmps.conversion.markup.StyleCodes;

import java.util.List;

/**
 * This class collects position, size and wrapping properties of a drawing
 * object from its DrawingML and VML elements.
 */
public final class FloatConverter extends WrapBox {
    /**
     * Holds the z-index from the most recent VML style that carried one; processElement treats a
     * negative value as placing the object behind the text.
     */
    private int wrapOffset;
    /**
     * True only while a group's children are being read, so a group met inside that group is
     * skipped instead of being processed again.
     */
    private boolean groupActive = false;
    /**
     * Supplies the target document, the page width for horizontal rules and the lookup of named
     * shape types.
     */
    private DocxConverter owner;

    /**
     * Leaves owner and the wrap state unset, so only the public constructor yields a usable
     * handler.
     */
    private FloatConverter() {}

    /**
     * Construct a drawing object handler
     *
     * @param owner  converter which receives the finished object
     * @param parser markup parser (not used)
     */
    public FloatConverter(DocxConverter owner, MarkupParser parser) {
        this.owner = owner;
        // UNKNOWN together with inline lets processElement tell afterwards whether any element
        // supplied wrap information.
        this.wrapMode = LayoutMode.UNKNOWN;
        this.inline = true;
    }

    /**
     * Process an element relating to a drawing object
     *
     * @param element command element to process
     * @return true if we processed an element, false otherwise
     */
    public final boolean processElement(ElementHandler element) {
        boolean success = true;

        // If the element type is not recognised, nothing is added to the document and false is
        // returned.
        if (applyFrameProperties(element)) {
            // A negative z-index places the object behind the text
            this.behindText |= this.wrapOffset < 0;
            // When no element set a wrap mode or type, the type falls back to 3, the same value
            // the wrapNone and NONE branches use.
            if ((this.wrapMode == LayoutMode.UNKNOWN) && (this.wrapType == 0)) {
                this.wrapType = 3;
            }
            // The box is handed to the document only after every property from this element and
            // its children has been applied.
            owner.document.addBox(this);
        } else {
            success = false;
        }

        return success;
    }

    /**
     * Read in frame properties from the specified element
     *
     * @param element handler to process
     * @return true if properties could be applied
     */
    private boolean applyFrameProperties(ElementHandler element) {
        boolean success = true;

        if (element instanceof Anchor) {
            // Contains properties for an 'anchor' object
            Anchor anchor = (Anchor) element;
            // Anchored objects float, so inline is cleared here; later VML style or wrap settings
            // can still change it.
            this.inline = false;
            if (anchor.behindDoc) {
                this.behindText = true;
            } else {
                this.behindText = false;
            }
            // The wrap children are checked in a fixed order: tight, none, square, through,
            // top-and-bottom. If several are present, the last one decides mode and type, while
            // wrapSide keeps any value an earlier branch set.
            if (anchor.wrapTight != null) {
                this.wrapMode = LayoutMode.THROUGH_WRAPBOTH;
                this.wrapType = 5;
                WrapTextMode wrapSideVal = anchor.wrapTight.wrapText;
                if (wrapSideVal != null) {
                    // Side codes are 0 for both sides, 1 for left, 2 for right and 3 for largest;
                    // here LARGEST maps to plain THROUGH rather than a side-specific mode.
                    switch (wrapSideVal) {
                    case BOTH_SIDES:
                        this.wrapSide = 0;
                        this.wrapMode = LayoutMode.THROUGH_WRAPBOTH;
                        break;
                    case LARGEST:
                        this.wrapSide = 3;
                        this.wrapMode = LayoutMode.THROUGH;
                        break;
                    case LEFT:
                        this.wrapSide = 1;
                        this.wrapMode = LayoutMode.THROUGH_WRAPLEFT;
                        break;
                    case RIGHT:
                        this.wrapSide = 2;
                        this.wrapMode = LayoutMode.THROUGH_WRAPRIGHT;
                        break;
                    default:
                        break;
                    }
                }
            }
            if (anchor.wrapNone != null) {
                // The mode chosen for wrapNone depends on behindDoc, so an unwrapped object is
                // either drawn behind or in front of the text.
                if (anchor.behindDoc) {
                    this.wrapMode = LayoutMode.BEHINDTEXT;
                } else {
                    this.wrapMode = LayoutMode.INFRONTOFTEXT;
                }
                this.wrapType = 3;
            }
            if (anchor.wrapSquare != null) {
                this.wrapType = 2;
                this.wrapMode = LayoutMode.SQUARE_WRAPBOTH;
                WrapTextMode wrapSideVal = anchor.wrapSquare.wrapText;
                if (wrapSideVal != null) {
                    switch (wrapSideVal) {
                    case BOTH_SIDES:
                        this.wrapMode = LayoutMode.SQUARE_WRAPBOTH;
                        this.wrapSide = 0;
                        break;
                    case LARGEST:
                        this.wrapMode = LayoutMode.SQUARE_WRAPLARGEST;
                        this.wrapSide = 3;
                        break;
                    case LEFT:
                        this.wrapMode = LayoutMode.SQUARE_WRAPLEFT;
                        this.wrapSide = 1;
                        break;
                    case RIGHT:
                        this.wrapMode = LayoutMode.SQUARE_WRAPRIGHT;
                        this.wrapSide = 2;
                        break;
                    default:
                        break;
                    }
                }
            }
            if (anchor.wrapThrough != null) {
                this.wrapMode = LayoutMode.TIGHT_WRAPBOTH;
                this.wrapType = 4;
                WrapTextMode wrapSideVal = anchor.wrapThrough.wrapText;
                if (wrapSideVal != null) {
                    switch (wrapSideVal) {
                    case BOTH_SIDES:
                        this.wrapMode = LayoutMode.TIGHT_WRAPBOTH;
                        this.wrapSide = 0;
                        break;
                    case LARGEST:
                        this.wrapMode = LayoutMode.TIGHT_WRAPLARGEST;
                        this.wrapSide = 3;
                        break;
                    case LEFT:
                        this.wrapMode = LayoutMode.TIGHT_WRAPLEFT;
                        this.wrapSide = 1;
                        break;
                    case RIGHT:
                        this.wrapMode = LayoutMode.TIGHT_WRAPRIGHT;
                        this.wrapSide = 2;
                        break;
                    default:
                        break;
                    }
                }
            }
            // Top-and-bottom leaves wrapSide untouched because text never flows beside the object
            // in this mode.
            if (anchor.wrapTopBottom != null) {
                this.wrapMode = LayoutMode.TOPBOTTOM;
                this.wrapType = 1;
            }
            if (anchor.positionH != null) {
                if (anchor.positionH.alignment != null) {
                    this.horizontalAlignment =
                        StyleCodes.horizontalAlignCode(anchor.positionH.alignment);
                }
                if (anchor.positionH.posOffset != null) {
                    // The offset is converted to int first and then divided by 635 with integer
                    // division, so 127000 becomes 200 and any remainder is dropped.
                    this.setPositionX(anchor.positionH.posOffset.intValue() / 635);
                }
            }
            if (anchor.positionV != null) {
                if (anchor.positionV.alignment != null) {
                    this.verticalAlignment =
                        StyleCodes.verticalAlignCode(anchor.positionV.alignment);
                }
                if (anchor.positionV.posOffset != null) {
                    this.setPositionY(anchor.positionV.posOffset.intValue() / 635);
                }
            }
            // The extent is added to the position already stored, so positionH and positionV must
            // be read first; with positionX 200 and width 635000, offsetX becomes 200 + 1000 =
            // 1200.
            if (anchor.extent != null) {
                this.setOffsetY(
                    (int) (getPositionY(0) + anchor.extent.height / 635L));
                this.setOffsetX(
                    (int) (getPositionX(0) + anchor.extent.width / 635L));
            }
        } else if (element instanceof InlineDrawing) {
            // Contains properties for an 'inline' object
            InlineDrawing inlineShape = (InlineDrawing) element;
            this.inline = true;
            this.wrapMode = LayoutMode.INLINE;
            // The dist values write the edge fields directly, but the extent block below
            // overwrites offsetY and offsetX whenever an extent is present.
            if (inlineShape.distBottom != null) {
                this.setOffsetY((int) (inlineShape.distBottom.longValue() / 635L));
            }
            if (inlineShape.distLeft != null) {
                this.setPositionX(
                    (int) (inlineShape.distLeft.longValue() / 635L));
            }
            if (inlineShape.distRight != null) {
                this.setOffsetX((int) (inlineShape.distRight.longValue() / 635L));
            }
            if (inlineShape.distTop != null) {
                this.setPositionY((int) (inlineShape.distTop.longValue() / 635L));
            }
            if (inlineShape.extent != null) {
                // As for anchors, the far corner is the stored position plus the extent divided by
                // 635; here that position comes from distTop and distLeft.
                this.setOffsetY(
                    (int) (getPositionY(0) + inlineShape.extent.height / 635L));
                this.setOffsetX(
                    (int) (getPositionX(0) + inlineShape.extent.width / 635L));
            }
        } else if (element instanceof WrapItem) {
            // Accepted without changing any properties
        } else if (element instanceof ShapeElement) {
            // Grouped shapes
            ShapeElement shape = (ShapeElement) element;
            if (groupActive) {
                // Nested groups are ignored
            } else {
                // Children are read before the group's own style, so the group's style overrides
                // any position or size its children set.
                this.groupActive = true;
                processChildren(shape.children);
                applyFrameParams(new VmlStyle(shape.style));
                // Reset so the next top-level group encountered is processed again.
                this.groupActive = false;
            }
        } else if (element instanceof ShapeElement2) {
            // Shape given by two end points
            ShapeElement2 shape = (ShapeElement2) element;

            // The style is applied first, and the from and to points then replace the corners it
            // set.
            applyFrameParams(new VmlStyle(shape.style));
            if ((Measurement.parseList(shape.from) != null) && (Measurement.parseList(shape.to) != null)) {
                Measurement[] from = Measurement.parseList(shape.from);
                Measurement[] to = Measurement.parseList(shape.to);
                long x1 = from[0].getTwips();
                long y1 = from[1].getTwips();
                long x2 = to[0].getTwips();
                long y2 = to[1].getTwips();

                // The two points are normalised into a bounding box: from (100,500) to (300,200)
                // gives position (100,200) and far corner (300,500).
                this.setOffsetY((int) Math.max(y1, y2));
                this.setPositionX((int) Math.min(x1, x2));
                this.setPositionY((int) Math.min(y1, y2));
                this.setOffsetX((int) Math.max(x1, x2));
            }
        } else if (element instanceof ShapeLockElement) {
            // Accepted without changing any properties

        } else if (element instanceof FilledShapeElement) {
            // Extra shape properties
            FilledShapeElement shape = (FilledShapeElement) element;
            // This shape's style is applied before its children, so child elements can override
            // it.
            applyFrameParams(new VmlStyle(shape.style));
            processChildren(shape.children);
        } else if (element instanceof VmlShapeElement) {
            // VML shape element
            VmlShapeElement shape = (VmlShapeElement) element;
            applyFrameParams(new VmlStyle(shape.style));

            // The first value list gives the position, the second one the extent
            Measurement[] values = Measurement.parseList(shape.coordOrigin);
            if ((values != null) && (values.length > 1)) {
                this.setPositionX((int) values[0].getTwips());
                this.setPositionY((int) values[1].getTwips());
            }

            values = Measurement.parseList(shape.coordSize);
            if ((values != null) && (values.length > 1)) {
                // The size is added to the origin just stored: origin (0,0) with size (1000,500)
                // gives far corner (1000,500).
                this.setOffsetX(this.getPositionX(0) + (int) values[0].getTwips());
                this.setOffsetY(this.getPositionY(0) + (int) values[1].getTwips());
            }
        } else if (element instanceof VmlShapeLegacyElement) {
            // Arbitrary VML content
            VmlShapeLegacyElement shape = (VmlShapeLegacyElement) element;
            applyFrameParams(new VmlStyle(shape.style));

            // Width given as a percentage (in tenths) of the page width
            if ((shape.hr != null) && (shape.hr != null) && shape.hr.getXmlValue().equalsIgnoreCase("t")) {
                int lineWidth;
                float widthPct;

                widthPct = (shape.hrPct == null) ? 100.f : (((float) shape.hrPct.floatValue()) / 10.f);
                lineWidth = (int) ((this.owner.getPageWidth() * widthPct) / 100.f);
                this.setOffsetX(this.getPositionX(0) + lineWidth);
            }

            // Descend into subelements
            processChildren(shape.children);
        } else if (element instanceof Shape2) {
            // Filled shape element
            Shape2 shape = (Shape2) element;
            applyFrameParams(new VmlStyle(shape.style));

            // Descend into subelements
            processChildren(shape.children);
        } else if (element instanceof ShapeType) {
            // Shape referring to a shape type; the type's properties are applied first
            ShapeType shape = (ShapeType) element;

            // The referenced type is looked up by name in the shared conversion state; if it is
            // not found, only the shape's own properties apply.
            VmlShape2 parent = this.owner.conversionState.findNamedItem(shape.type);
            if (parent != null) {
                // descend into subelements
                applyFrameParams(new VmlStyle(parent.style));
                processChildren(parent.children);
            }

            // Properties here override settings from the 'parent' object
            applyFrameParams(new VmlStyle(shape.style));
            processChildren(shape.children);
        } else if (element instanceof VmlTextBox) {
            // Only the style of this element is used
            VmlTextBox textBox = (VmlTextBox) element;
            // Children of the text box are not visited, so their content does not affect the
            // frame.
            applyFrameParams(new VmlStyle(textBox.style));
        } else if (element instanceof WrapSettings) {
            // wrapping properties
            WrapSettings wrapSettings = (WrapSettings) element;
            // Wrap settings mark the object as floating; only the NONE case below turns it back to
            // inline.
            this.inline = false;
            // Anchors fill an alignment only while it is still -1. applyFrameParams always writes
            // a different value, so these apply only if no VML style was read earlier.
            if ((wrapSettings.anchorX != null) && (this.horizontalAlignment == -1)) {
                this.horizontalAlignment =
                    StyleCodes.anchorXCode(wrapSettings.anchorX);
            }
            if ((wrapSettings.anchorY != null) && (this.verticalAlignment == -1)) {
                this.verticalAlignment = StyleCodes.anchorYCode(wrapSettings.anchorY);
            }
            WrapType wg = wrapSettings.type;
            if (wg != null) {
                switch (wg) {
                case TOP_AND_BOTTOM:
                    this.wrapMode = LayoutMode.TOPBOTTOM;
                    this.wrapType = 1;
                    break;
                case SQUARE:
                    this.wrapMode = LayoutMode.SQUARE_WRAPBOTH;
                    this.wrapType = 2;
                    if (wrapSettings.side != null) {
                        // Side handling matches the DrawingML branches: 0 both, 1 left, 2 right, 3
                        // largest, each with a matching square mode.
                        switch (wrapSettings.side) {
                        case BOTH:
                            this.wrapSide = 0;
                            this.wrapMode = LayoutMode.SQUARE_WRAPBOTH;
                            break;
                        case LARGEST:
                            this.wrapSide = 3;
                            this.wrapMode = LayoutMode.SQUARE_WRAPLARGEST;
                            break;
                        case LEFT:
                            this.wrapSide = 1;
                            this.wrapMode = LayoutMode.SQUARE_WRAPLEFT;
                            break;
                        case RIGHT:
                            this.wrapSide = 2;
                            this.wrapMode = LayoutMode.SQUARE_WRAPRIGHT;
                            break;
                        default:
                            break;
                        }
                    }
                    break;
                case NONE:
                    // NONE is handled as inline placement, unlike the DrawingML wrapNone branch,
                    // which keeps the object floating behind or in front of the text.
                    this.wrapMode = LayoutMode.INLINE;
                    this.inline = true;
                    this.wrapType = 3;
                    break;
                case TIGHT:
                    this.wrapMode = LayoutMode.TIGHT_WRAPBOTH;
                    this.wrapType = 4;
                    if (wrapSettings.side != null) {
                        switch (wrapSettings.side) {
                        case BOTH:
                            this.wrapSide = 0;
                            this.wrapMode = LayoutMode.TIGHT_WRAPBOTH;
                            break;
                        case LARGEST:
                            this.wrapSide = 3;
                            this.wrapMode = LayoutMode.TIGHT_WRAPLARGEST;
                            break;
                        case LEFT:
                            this.wrapSide = 1;
                            this.wrapMode = LayoutMode.TIGHT_WRAPLEFT;
                            break;
                        case RIGHT:
                            this.wrapSide = 2;
                            this.wrapMode = LayoutMode.TIGHT_WRAPRIGHT;
                            break;
                        default:
                            break;
                        }
                    }
                    break;
                case THROUGH:
                    // THROUGH ignores the side setting and keeps the both-sides mode.
                    this.wrapMode = LayoutMode.THROUGH_WRAPBOTH;
                    this.wrapType = 5;
                    break;
                default:
                    break;
                }
            }
        } else {
            // When a nested child is unrecognised, this false value is dropped by processChildren,
            // so only an unknown top-level element makes processElement fail.
            success = false;
        }

        return success;
    }

    /**
     * Process a list of child elements
     *
     * @param children list of elements to process
     */
    private void processChildren(List<?> children) {
        int i;

        // Descend into subelements
        if (children != null) {
            // Children that are not ElementHandler instances are skipped. Results are not checked,
            // and because each child writes the same fields, later children override earlier ones.
            for (i = 0; i < children.size(); i++) {
                Object child = children.get(i);
                if (child instanceof ElementHandler) {
                    applyFrameProperties((ElementHandler) child);
                }
            }
        }
    }

    /**
     * Apply frame properties from a VmlStyle object
     *
     * @param style properties to apply
     */
    private void applyFrameParams(VmlStyle style) {
        // Absolute edges are applied first, then margins shift the start corner, then width and
        // height are measured from that shifted start. With left 100, marginLeft 50 and width 400,
        // positionX becomes 150 and offsetX becomes 550.
        if (style.left != null) {
            this.setPositionX((int) style.left.getTwips());
        }
        if (style.top != null) {
            this.setPositionY((int) style.top.getTwips());
        }
        if (style.right != null) {
            // right and bottom set the far corner directly, but a width or height in the same
            // style replaces it.
            this.setOffsetX((int) style.right.getTwips());
        }
        if (style.bottom != null) {
            this.setOffsetY((int) style.bottom.getTwips());
        }
        // An absolute shape's margins move it from there, as they move its bounds.
        if (style.marginLeft != null) {
            this.setPositionX(this.getPositionX(0) + (int) style.marginLeft.getTwips());
        }
        if (style.marginTop != null) {
            this.setPositionY(this.getPositionY(0) + (int) style.marginTop.getTwips());
        }

        // width and height are measured from the current position
        if (style.width != null) {
            // The width is added to the position after any margin, so the far corner moves along
            // with the margin.
            this.setOffsetX((int) (style.width.getTwips() + this.getPositionX(0)));
        }

        if (style.height != null) {
            this.setOffsetY((int) (style.height.getTwips() + this.getPositionY(0)));
        }

        if (style.zIndex != null) {
            // Only the latest z-index is kept; processElement checks its sign once every element
            // has been read.
            this.wrapOffset = style.zIndex.intValue();
        }

        // An unset relative position falls back to 2
        if (style.positionHorizontalRelative == -1) {
            this.horizontalAlignment = 2;
        } else {
            this.horizontalAlignment = style.positionHorizontalRelative;
        }
        if (style.positionVerticalRelative == -1) {
            this.verticalAlignment = 2;
        } else {
            this.verticalAlignment = style.positionVerticalRelative;
        }

        // positionMode 1 marks the shape as floating; any other value leaves inline as it was.
        if (style.positionMode == 1) {
            this.inline = false;
        }

    }
}
