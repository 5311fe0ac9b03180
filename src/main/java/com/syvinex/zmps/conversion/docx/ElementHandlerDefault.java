/*
 * Turns VML and DrawingML drawing elements from a DOCX part into shape state and emits that state
 * into the converter's document as drawing groups, drawing items or pictures. The static
 * applyElement entry point walks groups, lists and page-colour properties and hands each accepted
 * drawing element to a fresh handler through applyElementList. For each element,
 * applyElementAttributes either builds a group and converts its children one by one, or fills the
 * shape state with applyElementByType and then emits it, walking children with dispatchElement
 * between startDrawingItem and endDrawingItem. Several pieces of state are shared: bounds, fill,
 * stroke, geometry and imageState inherited from DrawShape, a style string that grows with each
 * call, a picture cache keyed by relationship id, and the named shapetype registry in
 * conversionState. A shapetype definition must be registered before any shape that references it
 * is converted.
 */
package com.syvinex.zmps.conversion.docx;

import app.docx.parse.elements.RelationIdHandler;
import app.conversion.model.RelationshipIds;
import app.docx.drawingml.BlipFill;
import app.docx.drawingml.ExtensionWrapperHandler;
import app.docx.drawingml.FillStyleSet;
import app.docx.drawingml.LineProperties;
import app.docx.drawingml.LuminanceEffect;
import app.docx.drawingml.Offset;
import app.docx.drawingml.PassThroughHandlerF;
import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.StyleRefPair;
import app.docx.drawingml.ThresholdEffect;
import xl.chart.reader.SheetRefHandler;
import app.layout.wrap.Anchor;
import app.layout.wrap.InlineDrawing;
import app.layout.wrap.TextBoxContent;
import ooxml.types.BooleanValue;
import wordml.props.BaseListElement;
import wordml.props.ChildList3;
import wordml.props.ColorProperties;
import wordml.props.ContainerElement2;

import com.a.a.a.vml.AutoCustomMode;
import com.a.a.a.vml.ConnectorType;
import com.a.a.a.vml.StrokeProperties;
import com.sysafen.vml.Background;
import com.sysafen.vml.Fill;
import com.sysafen.vml.FillType;
import com.sysafen.vml.FilledShapeElement;
import com.sysafen.vml.Formulas;
import com.sysafen.vml.ImageData;
import com.sysafen.vml.LineStyle;
import com.sysafen.vml.Shadow;
import com.sysafen.vml.Shape2;
import com.sysafen.vml.ShapeElement;
import com.sysafen.vml.ShapeElement2;
import com.sysafen.vml.ShapeType;
import com.sysafen.vml.VmlShape2;
import com.sysafen.vml.VmlShapeElement;
import com.sysafen.vml.VmlShapeLegacyElement;
import com.sysafen.vml.VmlShapeTypeElement;
import com.sysafen.vml.VmlStroke;
import com.sysafen.vml.VmlTextBox;
import com.sysafen.vml.VmlTextPath;
import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver;
import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.Measurement;
import com.syvinex.zmps.conversion.markup.StyleCodes;
import com.syvinex.zmps.conversion.diagram.DiagramLayout;
import com.syvinex.zmps.conversion.layout.BlipShape;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.LayoutStyle;
import com.syvinex.zmps.conversion.layout.StrokeStyle;
import com.syvinex.zmps.conversion.layout.TextBlock;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.DocumentReader;
import com.syvinex.zmps.conversion.resource.ExternalResource;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;
import com.syvinex.zmps.conversion.shapes.ShapeCodes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;

/**
 * Each instance holds the drawing state of one shape, made up of the fields inherited from
 * DrawShape plus the converter and parser it was created with. The conversion methods read context
 * and elementSource, and only the private constructor sets them. Every converted element gets its
 * own instance, so state from one shape never carries into the next.
 */
public final class ElementHandlerDefault extends DrawShape {

    // Lookup table of recognized function names
    private static final FunctionCode[] functionCodes = { new FunctionCode("val", (short) 17),
            new FunctionCode("sum", (short) 0), new FunctionCode("prod", (short) 1), new FunctionCode("product", (short) 1), new FunctionCode("mid", (short) 2),
            new FunctionCode("abs", (short) 3), new FunctionCode("min", (short) 4), new FunctionCode("max", (short) 5), new FunctionCode("if", (short) 6),
            new FunctionCode("mod", (short) 7), new FunctionCode("atan2", (short) 8), new FunctionCode("sin", (short) 9), new FunctionCode("cos", (short) 10),
            new FunctionCode("cosatan2", (short) 11), new FunctionCode("sinatan2", (short) 12), new FunctionCode("sqrt", (short) 13),
            new FunctionCode("sumangle", (short) 14), new FunctionCode("ellipse", (short) 15), new FunctionCode("tan", (short) 16)};

    // Lookup table of recognized constants
    private static final NamedValue[] constantValues = { new NamedValue("width", 0x10000142), new NamedValue("height", 0x10000143),
            new NamedValue("xcenter", 0x10000140), new NamedValue("ycenter", 0x10000141), new NamedValue("xlimo", 0x10000153), new NamedValue("ylimo", 0x10000154),
            new NamedValue("pixellinewidth", 0x10000001), new NamedValue("pixelwidth", 0x10000001), new NamedValue("pixelheight", 0x10000001)
    };

    // Lookup table of recognized commands in shape path
    private static final PathCommand[] pathCommands = { new PathCommand("m", (short) 2, 2), new PathCommand("l", (short) 0, 2),
            new PathCommand("c", (short) 1, 6), new PathCommand("x", (short) 3, 0), new PathCommand("e", (short) 4, 0),
            new PathCommand("t", (short) 12, 2), new PathCommand("r", (short) 10, 2), new PathCommand("v", (short) 11, 6),
            new PathCommand("nf", (short) 30, 0), new PathCommand("ns", (short) 31, 0), new PathCommand("ae", (short) 21, 6),
            new PathCommand("al", (short) 22, 6), new PathCommand("at", (short) 23, 8), new PathCommand("ar", (short) 24, 8),
            new PathCommand("wa", (short) 25, 8), new PathCommand("wr", (short) 26, 8), new PathCommand("qx", (short) 27, 2),
            new PathCommand("qy", (short) 28, 2), new PathCommand("qb", (short) 127, 2), new PathCommand("ha", (short) 7, 0),
            new PathCommand("hb", (short) 7, 0), new PathCommand("hc", (short) 7, 0), new PathCommand("hd", (short) 7, 0),
            new PathCommand("he", (short) 7, 0), new PathCommand("hf", (short) 7, 0), new PathCommand("hg", (short) 7, 0),
            new PathCommand("hh", (short) 7, 0), new PathCommand("hi", (short) 7, 0) };

    // Fields //

    private MarkupParser elementSource;
    /**
     * Converter whose document, conversionState, settings and styleDefinitions are read during
     * conversion. It is set by the private constructor and stays null in an instance built with
     * the public one.
     */
    private DocxConverter context;
    /**
     * Decoded picture for this shape. An ImageData element fills it from the MetafileBlip cache or
     * from freshly loaded bytes, and a picture frame fills it from imageState. When it is
     * non-null, applyElementAttributes converts this picture instead of emitting a vector drawing
     * item.
     */
    private MetafileBlip cachedImage;
    /**
     * Style text gathered from every applyStyleString call on this handler, joined with ";". Each
     * call parses the whole text again, so a declaration that appears later overrides an earlier
     * one. This is how a shape's own style wins over the style of the shapetype it references.
     */
    private String styleText;

    // Methods //

    public ElementHandlerDefault() {
    }

    /**
     * Create an object-shape element handler instance.
     */
    private ElementHandlerDefault(DocxConverter context, MarkupParser source) {
        // Both references are shared with the caller and are not copied. Each handler the
        // converter creates for a child element receives the same converter and parser.
        this.context = context;
        this.elementSource = source;
        this.cachedImage = null;
        this.styleText = null;
        // styleFlags starts at 2 when conversionState reports being inside a group and at 0
        // otherwise. A group sets that state with enter() before it creates handlers for its
        // children, so those child handlers start at 2.
        this.styleFlags = context.conversionState.isInside() ? 2 : 0;
    }

    /**
     * Parse a code and return its associated shape command.
     *
     * @param code
     *            command code
     * @return shape command
     */
    private static PathCommand findPathCommand(String code) {
        // Scans the table in order and returns the first entry whose name is a prefix of code, or
        // null when none matches. Because the argument may still carry the rest of the path,
        // "wr10,20" resolves to "wr". The reset to null after each miss means the method falls out
        // of the loop with null when nothing matches.
        PathCommand sc = null;
        for (int i = 0; i < pathCommands.length; i++) {
            sc = pathCommands[i];
            if (code.startsWith(sc.name))
                break;
            sc = null;
        }
        return sc;
    }

    // Static methods //

    /**
     * Convert a drawing-related element and apply it onto the current document layout.
     *
     * @param converter
     *            document converter
     * @param context
     *            element container context
     * @param element
     *            element to process
     * @return flag indicating whether or not the element was handled
     */
    public static boolean applyElement(DocxConverter converter, MarkupParser context, ElementHandler element) {
        // Selects the handling from the element's runtime class. A list-style group walks its
        // children, a container walks its children and then its properties, and a child list walks
        // its items. Colour properties become the page background. Any other type returns false,
        // so the caller can try something else.
        boolean handled = true;
        if (element instanceof BaseListElement)
            handled = applyGroup(converter, context, (BaseListElement) element);
        else if (element instanceof ContainerElement2) {
            ContainerElement2 ce = (ContainerElement2) element;
            // The children are converted before the optional properties group, so drawings from
            // the children reach the document first.
            applyElementList(converter, context, ce.children);
            if (ce.properties != null)
                applyGroup(converter, context, ce.properties);
        } else if (element instanceof ChildList3) {
            ChildList3 le = (ChildList3) element;
            applyElementList(converter, context, le.items);
        } else if (element instanceof ColorProperties) {
            ColorProperties cp = (ColorProperties) element;
            // The background handler takes its fill colour from the theme colour when one is
            // present, resolved through the style definitions and the colour scheme mapping. Only
            // when the theme colour is absent does it use the literal colour. In either case the
            // fill is switched on.
            ElementHandlerDefault eh = new ElementHandlerDefault(converter, context);
            if (cp.themeColor != null) {
                eh.fillState.endColor = ColorResolver.resolveSchemeColor(cp.themeColor, converter.styleDefinitions, converter.settings.colorSchemeMapping, -1.0);
                eh.fillState.setEnabled(true);
            } else if (cp.color != null) {
                eh.fillState.endColor = cp.color.getValue();
                eh.fillState.setEnabled(true);
            }
            // Child elements such as a fill are applied after the colour, so they can change it.
            // The finished handler is then stored as the layout background and is not emitted as a
            // drawing.
            eh.applyElementsByType(cp.children);
            converter.layout.background = eh;
        } else
            handled = false;
        return handled;
    }

    /**
     * Handle a group of objects in a drawing canvas object
     */
    private static boolean applyGroup(DocxConverter converter, MarkupParser context, BaseListElement element) {

        // Only the children of the group are converted; no attributes of the group element itself
        // are read. The method always returns true.
        applyElementList(converter, context, element.children);
        return true;
    }

    /**
     * There are two paths. A ShapeElement is a group: its attributes are set on this handler, a
     * group frame is built from its coordinate origin and size, and each child is converted by its
     * own handler inside startDrawingGroup and endDrawingGroup. Any other element is converted by
     * applyElementByType and, when that reports it handled, is emitted as either a picture or a
     * drawing item. The return value reports whether either path applied.
     */
    private boolean applyElementAttributes(ElementHandler element) {
        boolean handled = false;
        if (element instanceof ShapeElement) {
            ShapeElement se = (ShapeElement) element;
            handled = true;
            applyStyleString(se.style);
            // Each border colour goes to one of four side effect states. The pairing of attributes
            // to setters here is the same one used in every shape branch of applyElementByType, so
            // any change must be made in all of them.
            setLeftAnchor(se.borderBottomColor);
            setTopAnchor(se.borderLeftColor);
            setRightAnchor(se.borderRightColor);
            setBottomAnchor(se.borderTopColor);
            setPoints(se.wrapCoords);
            setFontFamily(se.fillColor);
            setBoldFlag(se.filled);
            setOrigin(se.coordOrigin);
            setExtent(se.coordSize);
            // Bit 0x8000 is cleared and set again only when allowInCell is present and true. Bit
            // 0x200 is set by default and cleared only when allowOverlap is present and false, so
            // a missing allowOverlap leaves 0x200 set.
            lineIndex &= ~0x8000;
            lineIndex |= 0x200;
            if (se.allowInCell != null && StyleCodes.booleanValueCode(se.allowInCell))
                lineIndex |= 0x8000;
            if (se.allowOverlap != null && !StyleCodes.booleanValueCode(se.allowOverlap))
                lineIndex &= ~0x200;
            styleFlags |= 0x201;
            // The group frame uses the coordinate origin as its left and top and adds the
            // coordinate size for its right and bottom. For example, an origin of 100,200 twips
            // with a size of 1000,500 twips gives right 1100 and bottom 700. A list with fewer
            // than two values leaves that part of the frame at the DocumentLayout defaults.
            DocumentLayout dl = new DocumentLayout(this);
            Measurement[] origin = Measurement.parseList(se.coordOrigin);
            Measurement[] size = Measurement.parseList(se.coordSize);
            if (origin != null && origin.length > 1) {
                dl.left = (int) origin[0].getTwips();
                dl.top = (int) origin[1].getTwips();
            }
            if (size != null && size.length > 1) {
                dl.right = (int) (dl.left + size[0].getTwips());
                dl.bottom = (int) (dl.top + size[1].getTwips());
            }
            // A negative layer index, for example one set from a negative z-index in the style,
            // adds bits 0x200020 to lineIndex.
            if (layerIndex < 0)
                lineIndex |= 0x200020;
            // The group is opened and conversionState entered before any child handler is created,
            // so each child's constructor sees the inside state. endDrawingGroup runs before
            // leave(), which undoes these steps in the reverse order.
            context.document.startDrawingGroup(dl);
            context.conversionState.enter();
            List<ElementBase> text = se.children;
            if (text != null)
                for (int pos = 0; pos < text.size(); pos++) {
                    // Only ElementHandler children are converted, and each one by a new handler,
                    // so fill, stroke and bounds from one child never leak into a sibling or back
                    // into the group.
                    Object potentialChild = text.get(pos);
                    if (potentialChild instanceof ElementHandler)
                        new ElementHandlerDefault(context, elementSource).applyElementAttributes((ElementHandler) potentialChild);
                }
            context.document.endDrawingGroup();
            context.conversionState.leave();
        } else if (applyElementByType(element)) {
            // A layer index at or below -251658240 sets the same 0x200020 bits that the group path
            // sets for any negative index.
            if (layerIndex <= -251658240) {
                lineIndex |= 0x200020;
            }
            // A picture found by ImageData or a picture frame replaces the vector output
            // completely; the element's children are not dispatched in that case.
            if (cachedImage != null)
                cachedImage.convert(this, false);
            else {
                // When a shape holds a text path, an empty TextBlock is prepared. dispatchElement
                // only draws word art when textFrame is non-null, so without this step the text
                // path's string would be skipped.
                if (element instanceof ShapeType) {
                    ShapeType st = (ShapeType) element;
                    boolean hasChildren = false;
                    if (st.children != null)
                        for (int pos = 0; pos < st.children.size(); pos++) {
                            if (st.children.get(pos) instanceof VmlTextPath) {
                                hasChildren = true;
                                break;
                            }
                        }
                    if (hasChildren)
                        textFrame = new TextBlock("");
                }
                // verticalText is set before the InlineLayout is built from this handler, so the
                // layout sees the flag.
                verticalText = true;
                InlineLayout pl = new InlineLayout(this);
                context.document.startDrawingItem(pl);
                // dispatchElement switches on elementId, which exists only on ElementBase. An
                // element that implements only the ElementHandler interface therefore cannot be
                // dispatched and raises a MetricsException.
                if (!(element instanceof ElementBase))
                    // Dependent on field "elementId," need more than just ElementHandler interface
                    throw new MetricsException("API error; dependent on field elementId in ElementHandlerDefault");
                // Children are dispatched between startDrawingItem and endDrawingItem, so text box
                // content and word art land inside this drawing item.
                dispatchElement((ElementBase) element);
                context.document.endDrawingItem();
            }
            handled = true;
        }
        return handled;
    }

    /**
     * A FloatConverter is created lazily and kept until it accepts an element. When processElement
     * accepts an element, a new handler converts it with the style stack base at -1; the base goes
     * back to 0 after the document is flushed, and the FloatConverter is dropped so the next
     * element gets a fresh one. A rejected VmlShape2 is registered by name, which means a
     * shapetype must come earlier in the list than the shapes that use it.
     */
    private static void applyElementList(DocxConverter converter, MarkupParser context, List<? extends Object> items) {
        FloatConverter floatConverter = null;
        if (items != null)
            for (int pos = 0; pos < items.size(); pos++) {
                Object item = items.get(pos);
                if (item instanceof ElementHandler) {
                    ElementHandler child = (ElementHandler) item;
                    if (floatConverter == null)
                        floatConverter = new FloatConverter(converter, context);
                    if (floatConverter.processElement(child)) {
                        TextConverter.setStyleStackBase(-1);
                        ElementHandlerDefault eh = new ElementHandlerDefault(converter, context);
                        eh.applyElementAttributes(child);
                        converter.document.flush();
                        TextConverter.setStyleStackBase(0);
                        floatConverter = null;
                    } else if (child instanceof VmlShape2)
                        converter.conversionState.addNamedItem((VmlShape2) child);
                }
            }
    }

    /**
     * Dispatch an element to the handling for its element id.
     *
     * @param element
     *            element
     * @return flag indicating whether or not the element was handled
     */
    private boolean dispatchElement(ElementBase element) {
        // Switches on the numeric element id. The listed shape kinds walk their children, an
        // anchor follows its graphic data, a text box walks its content, and a text path draws
        // word art. Every other id is passed to conversionState with the parser. Each cast assumes
        // the id matches the element's class.
        boolean handled = false;
        switch (element.elementId.getCode()) {

        case 402: {
            Anchor anchor = (Anchor) element;
            // The call recurses on the extension element of the anchor's graphic data, so whatever
            // that element's id selects is applied to this same handler.
            dispatchElement(anchor.graphicData.extension);
            handled = true;
        }
            break;

        case 1642: {
            FilledShapeElement filledShape = (FilledShapeElement) element;
            applyChildren(filledShape.children);
            handled = true;
        }
            break;

        case 1731: {
            VmlShapeElement se = (VmlShapeElement) element;
            applyChildren(se.children);
            handled = true;
        }
            break;

        case 1824: {
            VmlShapeLegacyElement legacyShape = (VmlShapeLegacyElement) element;
            applyChildren(legacyShape.children);
            handled = true;
        }
            break;

        case 1877: {
            Shape2 shape = (Shape2) element;
            applyChildren(shape.children);
            handled = true;
        }
            break;

        case 1965: {
            ShapeType shapeType = (ShapeType) element;

            // Children of the referenced named shapetype are dispatched first and then the shape's
            // own children, so the output of both appears in that order.
            VmlShape2 namedShape = context.conversionState.findNamedItem(shapeType.type);
            if (namedShape != null)
                applyChildren(namedShape.children);
            applyChildren(shapeType.children);
            handled = true;
        }
            break;

        case 2240: {
            VmlTextBox textBox = (VmlTextBox) element;
            if (textBox.textBoxContent != null) {
                applyChildren(textBox.textBoxContent.children);
            }
            handled = true;
        }
            break;

        case 2243: {
            VmlTextPath textPath = (VmlTextPath) element;
            // Word art is drawn only when applyElementAttributes prepared textFrame for a
            // ShapeType with a text path and the path has a string. Otherwise the element is
            // reported as not handled.
            if (textPath.string != null && textFrame != null) {

                // Each line produced by splitting the string on newlines is drawn as a separate
                // piece of word art.
                String[] str = textPath.string.split("\n");
                int color = fillState.endColor;

                // The default font size comes from the shape height and the line count, using
                // integer arithmetic evaluated left to right. For example, a height of 1440 with
                // one line gives 1440*2=2880, then 2880/20=144, then 144*10=1440, then
                // 1440/13=110. With two lines the last step is 1440/26=55.
                int fontsize = (getBoundBottom(0) - getBoundTop(0)) * 2 / 20 * 10 / (str.length * 13);
                VmlStyle vs = new VmlStyle(textPath.style);
                // An explicit font-size in the text path style replaces the computed size. Its
                // points are truncated to an int and then doubled, so 12.5pt gives 12 and then 24.
                if (vs.fontSize != null)
                    fontsize = (int) vs.fontSize.getPoints() * 2;
                // Bold and italic are only ever switched on here and are never cleared. Once set,
                // they apply to every line of the string.
                if (vs.fontWeight != null) {
                    if (vs.fontWeight.equalsIgnoreCase("bold"))
                        textFrame.bold = true;
                }
                if (vs.fontStyle != null) {
                    if (vs.fontStyle.equalsIgnoreCase("italic"))
                        textFrame.italic = true;
                }

                // textFrame is reused for every line. Its font, size and text are overwritten
                // before each drawWordArt call, so each call sees only the current line.
                for (int pos = 0; pos < str.length; pos++) {
                    textFrame.fontName = vs.fontFamily;
                    textFrame.fontSize = fontsize;
                    int len = str[pos].length();

                    // Replace control characters by blanks
                    StringBuffer text = new StringBuffer(str[pos].substring(0, len));
                    while (--len >= 0)
                        if (text.charAt(len) < ' ')
                            text.setCharAt(len, ' ');
                    textFrame.text = text.toString();

                    drawWordArt(this, context.document);
                }
                handled = true;
            }
        }
            break;

        default:
            // Elements not listed above are handed to conversionState together with the parser,
            // and its answer becomes the return value.
            handled = context.conversionState.processElement(elementSource, element);
            break;
        }
        return handled;
    }

    /**
     * Process a list of elements.
     *
     * @param items
     *            list
     */
    private void applyChildren(List<? extends Object> items) {
        // Each ElementHandler item is cast to ElementBase and dispatched; other objects are
        // skipped. The results of the individual dispatches are ignored.
        if (items != null)
            for (int pos = 0; pos < items.size(); pos++) {
                Object item = items.get(pos);
                if (item instanceof ElementHandler)
                    dispatchElement((ElementBase) item);
            }
    }

    /**
     * Calculate the length of a floating point number.
     *
     * @param input
     *            string of numeric characters
     * @return number of numeric characters
     */
    private static int countNumberChars(String input) {
        // Counts the leading characters that are digits, '.', '-' or '+', stopping at the first
        // other character. For example, "12.5,3" gives 4, "-3e2" gives 2, and null or an empty
        // string gives 0.
        int pos = 0;
        if (input != null)
            while (pos < input.length()) {
                char currentChar = input.charAt(pos);
                if (!Character.isDigit(currentChar) && currentChar != '.' && currentChar != '-' && currentChar != '+')
                    break;
                pos++;
            }
        return pos;
    }

    /**
     * Parse a numeric value from a string; a trailing "f" marks a value in 1/65536 units.
     *
     * @param input_that
     *            source
     * @return number
     */
    private static double parseScaledNumber(String input_that) {
        // A trailing "f" divides the number by 65536, so "32768f" gives 0.5, while "0.5" gives 0.5
        // unchanged. Text that is not numeric throws NumberFormatException.
        String str = input_that;
        double scale = 1.0f;
        if (str.endsWith("f")) {
            scale = 65536.0f;
            str = str.substring(0, str.length() - 1);
        }
        return Double.parseDouble(str) / scale;
    }

    /**
     * Read an image resource from the source data and store its data in the image state.
     *
     * @param name
     *            resource filename, or null if no image is available
     */
    private void loadImageResource(RelationshipKey name) {
        // Reads the whole related part into a byte array sized from getSize, then stores the
        // bytes, the size and the current bound width and height in imageState, creating it if
        // necessary. A null key or a missing part leaves imageState untouched.
        if (name != null) {

            ColorTable resource = elementSource.getSource().getRelated(name);
            if (resource != null) {

                DocumentReader reader = resource.openReader();
                int size = (int) resource.getSize();
                byte[] data = new byte[size];
                int offset;
                int total = 0;
                do {
                    try {
                        // Any read failure closes the reader and is rethrown as a MetricsException
                        // carrying the cause.
                        offset = reader.read(data, total, size - total);
                    } catch (IOException ex) {
                        if (reader != null)
                            try {
                                reader.close();
                            } catch (Exception localException) {
                            }
                        throw new MetricsException(ex.getMessage(), ex);
                    } catch (Exception ex) {
                        if (reader != null)
                            try {
                                reader.close();
                            } catch (Exception localException) {
                            }
                        throw new MetricsException(ex.getMessage(), ex);
                    }
                } while (offset > 0 && (total += offset) < size);
                try {
                    reader.close();
                    reader = null;
                } catch (Exception ex) {
                }

                if (imageState == null)
                    imageState = new BlipShape(this);
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException ex) {
                    }
                // The width and height are taken from the bounds as they are at this moment, so
                // the shape's position and size must be set before its image element is processed.
                imageState.data = data;
                imageState.size = size;
                imageState.height = getBoundBottom(0) - getBoundTop(0);
                imageState.width = getBoundRight(0) - getBoundLeft(0);
            }
        }
    }

    /**
     * Convert a drawing element and apply it to the current layout unit.
     *
     * @param element
     *            element
     * @return flag indicating whether or not the drawing element handled shape attributes
     */
    private boolean applyElementByType(ElementHandler element) {
        // The first matching instanceof branch is taken, so an element that is an instance of
        // several listed types is handled only by the earliest of them. Most branches set part of
        // the shape state and return true. A VmlShape2 is registered and returns false, and a
        // RelationIdHandler without an id returns false. Any element that matches no branch
        // returns false.
        boolean handled = false;
        if (element instanceof Fill)
            handled = applyTextStyle((Fill) element);
        else if (element instanceof Formulas) {
            Formulas formulas = (Formulas) element;
            if (formulas.equations != null) {
                int equCount = formulas.equations.size();

                // The arrays are sized for every equation, but guideCount counts only the
                // equations that are accepted. An equation with fewer than two tokens is skipped.
                // An equation whose function name is not in the table writes -1 and does not
                // advance guideCount, so the next accepted equation overwrites that slot.
                geometry.guideArg2 = new int[equCount];
                geometry.guideArg3 = new int[equCount];
                geometry.guideResults = new double[equCount];
                geometry.guideOps = new int[equCount];
                geometry.guideArg1 = new int[equCount];
                geometry.guideCount = 0;
                for (int i = 0; i < equCount; i++) {
                    // Tokens are separated by a comma with optional spaces after it, or by
                    // whitespace. For example, "sum @0 #1 10" splits into "sum", "@0", "#1" and
                    // "10".
                    String[] expr = formulas.equations.get(i).equation.split(",\\s*|\\s+");
                    if (expr != null && expr.length >= 2) {
                        int opCode = -1;
                        for (int j = 0; j < functionCodes.length; j++)
                            if (functionCodes[j].name.equalsIgnoreCase(expr[0])) {
                                opCode = functionCodes[j].code;
                                break;
                            }
                        geometry.guideOps[geometry.guideCount] = opCode;
                        if (geometry.guideOps[geometry.guideCount] >= 0) {
                            geometry.guideArg2[geometry.guideCount] = 0;
                            geometry.guideArg3[geometry.guideCount] = 0;
                            // Only the low 16 bits of each operand are stored. When the operand's
                            // 0x10000000 bit is set, the op gains 0x10000000, 0x20000000 or
                            // 0x40000000 for argument 1, 2 or 3. For "sum @0 #1 10" this gives
                            // arg1 0, arg2 0x148 and arg3 10, with op 0x30000000. An operand of -1
                            // leaves its argument at 0 and adds no bit.
                            int operand1 = NamedValue.parseValueCode(expr[1]);
                            if (operand1 != -1) {
                                geometry.guideArg1[geometry.guideCount] = 0xFFFF & operand1;
                                if ((operand1 & 0x10000000) != 0)
                                    geometry.guideOps[geometry.guideCount] |= 0x10000000;
                            }
                            int operand;
                            if (expr.length > 2) {
                                operand = NamedValue.parseValueCode(expr[2]);
                                if (operand != -1) {
                                    geometry.guideArg2[geometry.guideCount] = 0xFFFF & operand;
                                    if ((operand & 0x10000000) != 0)
                                        geometry.guideOps[geometry.guideCount] |= 0x20000000;
                                }
                                if (expr.length > 3) {
                                    operand = NamedValue.parseValueCode(expr[3]);
                                    if (operand != -1) {
                                        geometry.guideArg3[geometry.guideCount] = 0xFFFF & operand;
                                        if ((operand & 0x10000000) != 0)
                                            geometry.guideOps[geometry.guideCount] |= 0x40000000;
                                    }
                                }
                            }
                            geometry.guideCount++;
                        }
                    }
                }
            }
            // Formulas are reported as handled even when the equation list is null.
            handled = true;
        } else if (element instanceof ImageData) {
            ImageData id = (ImageData) element;

            // Check if this image is already cached
            cachedImage = MetafileBlip.lookup(id.relationshipId);
            if (cachedImage == null) {

                // If not then load it and save it
                loadImageResource(new RelationshipKey(id.relationshipId));
                // A new picture is decoded and cached only when loading produced data. If loading
                // produces nothing, cachedImage stays null and applyElementAttributes emits a
                // vector item instead.
                if (imageState != null && imageState.data != null) {
                    cachedImage = new MetafileBlip(imageState.data, context.document);
                    MetafileBlip.store(id.relationshipId, cachedImage);
                }
            }
            // The crop values are read with fraction set to true. Picture frames pass false for
            // the same setters.
            setColorA(id.cropBottom, true);
            setColorB(id.cropLeft, true);
            setColorC(id.cropRight, true);
            setColorD(id.cropTop, true);

            String text = id.blackLevel;
            if (text != null)
                border.setBrightnessRaw(StyleCodes.parseFixedPoint(text));
            text = id.gain;
            if (text != null)
                border.setContrastRaw(StyleCodes.parseFixedPointValue(text));

            // The flags are set and shapeType becomes 75 even when no picture data could be
            // loaded.
            styleFlags |= 0xa00;
            shapeType = 75;
            handled = true;
        } else if (element instanceof ShapeElement2) {
            ShapeElement2 se = (ShapeElement2) element;
            applyStyleString(se.style);
            Measurement[] from = Measurement.parseList(se.from);
            Measurement[] to = Measurement.parseList(se.to);
            // Bounds are set from the from and to pairs only when both lists parse. The first two
            // values of each list are taken as x and y in twips.
            if (to != null && from != null) {
                setBoundLeft((int) from[0].getTwips());
                setBoundTop((int) from[1].getTwips());
                setBoundRight((int) to[0].getTwips());
                setBoundBottom((int) to[1].getTwips());
            }
            layoutFlags = StyleCodes.connectorTypeCode(se.connectorType);
            if (se.strokeColor != null)
                strokeStyle.color = ColorRef.parse(se.strokeColor);
            if (se.strokeWeight != null) {
                Measurement size = new Measurement(se.strokeWeight);
                // The stroke weight is stored in EMU. The same unit is used by setSize and by the
                // weight of side strokes.
                strokeStyle.lineWidth = (int) size.getEmu();
            }
            applyElementsByType(se.children);
            styleFlags |= 0xa00;
            shapeType = 20;
            handled = true;
        } else if (element instanceof FilledShapeElement) {
            FilledShapeElement se = (FilledShapeElement) element;
            applyStyleString(se.style);
            // The children are applied before the colour and stroke attributes, so those
            // attributes override any fill or stroke child. The VmlShapeElement,
            // VmlShapeLegacyElement and Shape2 branches apply their children last, so there the
            // children override the attributes.
            applyElementsByType(se.children);
            setLeftAnchor(se.borderBottomColor);
            setTopAnchor(se.borderLeftColor);
            setRightAnchor(se.borderRightColor);
            setBottomAnchor(se.borderTopColor);
            setAlignment(se.connectorType);
            setFontFamily(se.fillColor);
            setHidden(se.stroke);
            setSourceUrl(se.strokeColor);
            setSize(se.strokeWeight);
            styleFlags |= 0xa00;
            shapeType = 3;
            handled = true;
        } else if (element instanceof VmlShapeTypeElement) {
            VmlShapeTypeElement se = (VmlShapeTypeElement) element;
            // Both arrow types are cleared only when arrowok is present and false. The path of a
            // shapetype element is then parsed into the geometry.
            if (se.arrowOk != null && !StyleCodes.booleanValueCode(se.arrowOk)) {
                strokeStyle.endArrowType = strokeStyle.startArrowType = 0;
            }
            parsePath(se.path);
            handled = true;
        } else if (element instanceof VmlShapeElement) {
            VmlShapeElement se = (VmlShapeElement) element;
            // Fill on, stroke visible and shape type 0 are set as defaults before any attribute is
            // read, so explicit filled, stroked or hrpct values can replace them.
            fillState.setEnabled(true);
            strokeStyle.hidden = false;
            shapeType = 0;
            applyStyleString(se.style);
            setOrigin(se.coordOrigin);
            setExtent(se.coordSize);

            // A points list with at least two values becomes a three-command path whose codes
            // match the "m", "l" and "e" table entries: one move, id.length/2-1 line segments,
            // then the end. For example, "0,0 100,0 100,100" gives six values and two segments.
            Measurement[] id = Measurement.parseList(se.points);
            if (id != null && id.length >= 2) {
                geometry.values = new int[2 * id.length];
                geometry.lowShorts = new short[3];
                geometry.highShorts = new short[3];
                geometry.stopCount = 3;
                geometry.valueCount = 0;
                geometry.lowShorts[0] = (short) 2;
                geometry.highShorts[0] = (short) 1;
                geometry.lowShorts[1] = (short) 0;
                geometry.highShorts[1] = (short) (id.length / 2 - 1);
                geometry.lowShorts[2] = (short) 4;
                geometry.highShorts[2] = (short) 0;
                for (int pos = 0; pos < id.length; pos++)
                    geometry.values[pos] = (int) id[pos].getTwips();
            }
            setBoldFlag(se.filled);
            setHidden(se.stroked);
            // A present hrpct value replaces the shape type with its integer value.
            if (se.hrPct != null)
                shapeType = se.hrPct.intValue();
            setLeftAnchor(se.borderBottomColor);
            setTopAnchor(se.borderLeftColor);
            setRightAnchor(se.borderRightColor);
            setBottomAnchor(se.borderTopColor);
            setAlignment(se.connectorType);
            setFontFamily(se.fillColor);
            setSourceUrl(se.strokeColor);
            setSize(se.strokeWeight);
            applyElementsByType(se.children);
            styleFlags |= 0xa00;
            handled = true;
        } else if (element instanceof VmlShapeLegacyElement) {
            VmlShapeLegacyElement se = (VmlShapeLegacyElement) element;
            applyStyleString(se.style);
            // A horizontal-rule shape spans hrpct/10 percent of the page width, or the full width
            // when hrpct is missing. For example, 500 gives 50%, and on a 12240-wide page the
            // right bound becomes left plus 6120.
            if (se.hr != null)
                if (se.hr.getXmlValue().equalsIgnoreCase("t")) {
                    float hrPct = se.hrPct == null ? 100.0f : se.hrPct.floatValue() / 10.0f;
                    int maxWidth = (int) (hrPct * context.getPageWidth() / 100.0f);
                    setBoundRight(maxWidth + getBoundLeft(0));
                }
            setBoldFlag(se.filled);
            setHidden(se.stroked);
            setLeftAnchor(se.borderBottomColor);
            setTopAnchor(se.borderLeftColor);
            setRightAnchor(se.borderRightColor);
            setBottomAnchor(se.borderTopColor);
            setAlignment(se.connectorType);
            setFontFamily(se.fillColor);
            setSourceUrl(se.strokeColor);
            setSize(se.strokeWeight);
            applyElementsByType(se.children);
            styleFlags |= 0xa00;
            shapeType = 1;
            if (se.allowInCell != null && StyleCodes.booleanValueCode(se.allowInCell)) {
                // allowincell sets 0x8000 in both the low and the high halves of lineIndex. The
                // same pattern is used for an anchor's layoutInCell.
                lineIndex |= 0x8000 | (0x8000 << 16);
            }
            handled = true;
        } else if (element instanceof RelationIdHandler)
            if (((RelationIdHandler) element).relationId == null)
                handled = false;
            else {
                // An element with a relation id is counted as feature 0 for missing features and
                // reported as handled, without producing any drawing. An element without an id is
                // reported as not handled.
                DocxConverter.countMissingFeature(0);
                handled = true;
            }
        else if (element instanceof Shape2) {
            Shape2 shape = (Shape2) element;
            applyStyleString(shape.style);
            setBoldFlag(shape.filled);
            setHidden(shape.stroked);
            setLeftAnchor(shape.borderBottomColor);
            setTopAnchor(shape.borderLeftColor);
            setRightAnchor(shape.borderRightColor);
            setBottomAnchor(shape.borderTopColor);
            setAlignment(shape.connectorType);
            setFontFamily(shape.fillColor);
            setSourceUrl(shape.strokeColor);
            setSize(shape.strokeWeight);
            applyElementsByType(shape.children);
            styleFlags |= 0xa00;
            shapeType = 2;
            handled = true;
        } else if (element instanceof ShapeType) {
            ShapeType st = (ShapeType) element;
            // Stroke visible, fill on and shape type 0 are reset first. The referenced named
            // shapetype, if one is registered, is applied next, and the shape's own attributes
            // after that, so the shape's values override the shapetype's.
            strokeStyle.hidden = false;
            fillState.setEnabled(true);
            shapeType = 0;
            VmlShape2 namedShape = context.conversionState.findNamedItem(st.type);
            if (namedShape != null) {
                applyStyleString(namedShape.style);
                // The adjust values are stored before the path is parsed because "#n" references
                // in the path read these guide slots. setOrigin has to run before setExtent
                // because the extent is added to the origin.
                applyDrawValues(namedShape.adjustments);
                setLeftAnchor(namedShape.borderBottomColor);
                setTopAnchor(namedShape.borderLeftColor);
                setRightAnchor(namedShape.borderRightColor);
                setBottomAnchor(namedShape.borderTopColor);
                setAlignment(namedShape.connectorType);
                setFontFamily(namedShape.fillColor);
                setScaleFactor(namedShape.opacity);
                setSourceUrl(namedShape.strokeColor);
                setSize(namedShape.strokeWeight);
                setBoldFlag(namedShape.filled);
                setHidden(namedShape.stroked);
                applyElementsByType(namedShape.children);
                setPoints(namedShape.wrapCoords);
                setOrigin(namedShape.coordOrigin);
                setExtent(namedShape.coordSize);
                parsePath(namedShape.path);
                // parsePath sets shapeType to 0 or 100, so an explicit shape type is assigned only
                // after the path has been parsed.
                if (namedShape.shapeType != null)
                    shapeType = namedShape.shapeType.intValue();
            }
            applyStyleString(st.style);
            applyDrawValues(st.adj);
            setLeftAnchor(st.borderBottomColor);
            setTopAnchor(st.borderLeftColor);
            setRightAnchor(st.borderRightColor);
            setBottomAnchor(st.borderTopColor);
            setAlignment(st.connectorType);
            setFontFamily(st.fillColor);
            setScaleFactor(st.opacity);
            setSourceUrl(st.strokeColor);
            setSize(st.strokeWeight);
            setBoldFlag(st.filled);
            setHidden(st.stroked);
            setPoints(st.wrapCoords);
            setOrigin(st.coordOrigin);
            setExtent(st.coordSize);
            applyElementsByType(st.children);
            // The shape's own path replaces the geometry built from the shapetype's path, and the
            // shapeTypeId check after it again restores any explicit type.
            parsePath(st.path);
            if (st.shapeTypeId != null)
                shapeType = st.shapeTypeId.intValue();
            styleFlags |= 0xa00;
            handled = true;
        } else if (element instanceof Shadow) {
            Shadow shadow = (Shadow) element;
            if (shadow.enabled != null)
                ensureAnimationState(true).enabled = StyleCodes.booleanValueCode(shadow.enabled);
            if (shadow.color != null)
                ensureAnimationState(true).shadowColor = ColorRef.parse(shadow.color);
            if (shadow.secondaryColor != null)
                ensureAnimationState(true).highlightColor = ColorRef.parse(shadow.secondaryColor);
            if (shadow.shadowType != null)
                ensureAnimationState(true).shadowType = StyleCodes.shadowTypeCode(shadow.shadowType);
            handled = true;
        } else if (element instanceof VmlShape2) {
            // The shapetype definition is stored by name for later ShapeType lookups. Returning
            // false means no drawing is emitted for the definition itself.
            context.conversionState.addNamedItem((VmlShape2) element);
            handled = false;
        } else if (element instanceof VmlStroke) {
            VmlStroke stroke = (VmlStroke) element;
            if (stroke.color != null)
                strokeStyle.color = ColorRef.parse(stroke.color);
            if (stroke.dashStyle != null)
                strokeStyle.dashStyle = (byte) StyleCodes.dashStyleCode(stroke.dashStyle);
            if (stroke.endArrow != null)
                strokeStyle.endArrowType = (byte) StyleCodes.arrowTypeCode(stroke.endArrow);
            if (stroke.endArrowLength != null)
                strokeStyle.endArrowLength = (byte) StyleCodes.lengthCode(stroke.endArrowLength);
            if (stroke.endArrowWidth != null)
                strokeStyle.endArrowWidth = (byte) StyleCodes.widthCode(stroke.endArrowWidth);
            if (stroke.endCap != null)
                strokeStyle.lineCap = (byte) StyleCodes.endCapCode(stroke.endCap);
            if (stroke.fillType != null)
                strokeStyle.lineType = (byte) StyleCodes.fillTypeCode(stroke.fillType);
            if (stroke.startArrow != null)
                strokeStyle.startArrowType = (byte) StyleCodes.arrowTypeCode(stroke.startArrow);
            if (stroke.startArrowLength != null)
                strokeStyle.startArrowLength = (byte) StyleCodes.lengthCode(stroke.startArrowLength);
            if (stroke.startArrowWidth != null)
                strokeStyle.startArrowWidth = (byte) StyleCodes.widthCode(stroke.startArrowWidth);
            LineStyle lineStyle = stroke.lineStyle;
            // The line style is applied after the fill type, so when both are present the line
            // style decides lineType.
            if (lineStyle != null)
                strokeStyle.lineType = (byte) StyleCodes.borderStyleCode(lineStyle);
            // Each side stroke sets its own effect state, and the state is created on demand even
            // when the side attribute is absent.
            applyStyleAttributes(getEffectStateD(true), stroke.bottom);
            applyStyleAttributes(getEffectStateE(true), stroke.column);
            applyStyleAttributes(getEffectStateA(true), stroke.left);
            applyStyleAttributes(getEffectStateC(true), stroke.right);
            applyStyleAttributes(getEffectStateB(true), stroke.top);
            handled = true;
        } else if (element instanceof VmlTextBox) {
            VmlTextBox textBox = (VmlTextBox) element;
            applyStyleString(textBox.style);
            Measurement[] insets = Measurement.parseList(textBox.inset);
            if (insets != null) {
                // Insets are used only when the inset mode is missing or custom. Four or more
                // values set the sides in left, top, right, bottom order, and one to three values
                // copy the first value to all four sides. For example, "0.1in" sets every side to
                // the same EMU value, and a list with no values throws MetricsException.
                if (textBox.insetMode == null || textBox.insetMode == AutoCustomMode.CUSTOM)
                    if (insets.length >= 4) {
                        insetLeft = (int) insets[0].getEmu();
                        insetTop = (int) insets[1].getEmu();
                        insetRight = (int) insets[2].getEmu();
                        insetBottom = (int) insets[3].getEmu();
                    } else if (insets.length > 0) {
                        insetLeft = (int) insets[0].getEmu();
                        insetRight = insetTop = insetBottom = insetLeft;
                    } else
                        throw new MetricsException("Can't parse drawing measurements");
            }
            styleFlags |= 0xa00;
            handled = true;
        } else if (element instanceof VmlTextPath) {
            VmlTextPath textPath = (VmlTextPath) element;
            applyStyleString(textPath.style);
            // These booleans are parsed but their results are not stored. The only effect of this
            // branch besides the style is clearing noClip and wordWrap.
            if (textPath.fitShape != null)
                StyleCodes.booleanValueCode(textPath.fitShape);
            if (textPath.fitPath != null)
                StyleCodes.booleanValueCode(textPath.fitPath);
            if (textPath.on != null)
                StyleCodes.booleanValueCode(textPath.on);
            if (textPath.trim != null)
                StyleCodes.booleanValueCode(textPath.trim);
            if (textPath.xScale != null)
                StyleCodes.booleanValueCode(textPath.xScale);
            noClip = false;
            wordWrap = false;
            handled = true;
        } else if (element instanceof Background) {
            Background background = (Background) element;
            if (background.fillColor != null)
                setFontFamily(background.fillColor);
            // The fill is enabled when the filled attribute is absent and follows its value when
            // it is present. A nested fill element is applied last.
            if (background.filled != null)
                fillState.setEnabled(StyleCodes.booleanValueCode(background.filled));
            else
                fillState.setEnabled(true);
            if (background.fill != null)
                applyTextStyle(background.fill);
            handled = true;
        } else if (element instanceof Anchor) {
            Anchor anchor = (Anchor) element;
            // The anchor flags OR their bit patterns into lineIndex and never clear bits that are
            // already set.
            if (anchor.allowOverlap)
                lineIndex |= 0x2000200;
            if (anchor.behindDoc)
                lineIndex |= 0x200020;
            if (anchor.layoutInCell)
                lineIndex |= 0x8000 | (0x8000 << 16);
            if (anchor.distBottom != null)
                setBoundBottom((int) (anchor.distBottom.longValue() / 635L));
            if (anchor.distLeft != null)
                setBoundLeft((int) (anchor.distLeft.longValue() / 635L));
            if (anchor.distRight != null)
                setBoundRight((int) (anchor.distRight.longValue() / 635L));
            if (anchor.distTop != null)
                setBoundTop((int) (anchor.distTop.longValue() / 635L));
            if (anchor.extent != null) {
                setBoundBottom((int) (getBoundTop(0) + anchor.extent.height / 635L));
                setBoundRight((int) (getBoundLeft(0) + anchor.extent.width / 635L));
            }
            // The relative height becomes the layer index. applyElementAttributes compares this
            // value with -251658240.
            layerIndex = (int) anchor.relativeHeight;
            if (anchor.simplePos != null) {
                if (anchor.simplePos.x != null)
                    setBoundLeft((int) new Measurement(anchor.simplePos.x).getTwips());
                if (anchor.simplePos.y != null)
                    setBoundTop((int) new Measurement(anchor.simplePos.y).getTwips());
            }
            Long bottom = null;
            Long left = null;
            Long right = null;
            Long top = null;
            // Wrap modes are read in a fixed order and each later one overwrites the distances it
            // defines, so a top-and-bottom wrap replaces the top and bottom distances of a square
            // wrap. Through and tight wraps also store their polygon.
            if (anchor.wrapSquare != null) {
                bottom = anchor.wrapSquare.distBottom;
                left = anchor.wrapSquare.distLeft;
                right = anchor.wrapSquare.distRight;
                top = anchor.wrapSquare.distTop;
            }
            if (anchor.wrapThrough != null) {
                left = anchor.wrapThrough.distLeft;
                right = anchor.wrapThrough.distRight;
                applyPointList(anchor.wrapThrough.wrapContent);
            }
            if (anchor.wrapTight != null) {
                left = anchor.wrapTight.distLeft;
                right = anchor.wrapTight.distRight;
                applyPointList(anchor.wrapTight.wrapContent);
            }
            if (anchor.wrapTopBottom != null) {
                bottom = anchor.wrapTopBottom.distBottom;
                top = anchor.wrapTopBottom.distTop;
            }
            if (bottom != null)
                insetBottom = bottom.intValue() / 635;
            if (left != null)
                insetLeft = left.intValue() / 635;
            if (right != null)
                insetRight = right.intValue() / 635;
            if (top != null)
                insetTop = top.intValue() / 635;
            // A position offset moves the left or top bound, which is why the extent is applied a
            // second time below, this time from the new origin.
            if (anchor.positionH != null) {
                if (anchor.positionH.posOffset != null)
                    setBoundLeft(anchor.positionH.posOffset.intValue() / 635);
                if (anchor.positionH.relativeFrom != null)
                    anchorX = StyleCodes.anchorTypeCode(anchor.positionH.relativeFrom);
                if (anchor.positionH.alignment != null)
                    marginX = StyleCodes.horizontalAlignCode(anchor.positionH.alignment);
            }
            if (anchor.positionV != null) {
                if (anchor.positionV.posOffset != null)
                    setBoundTop(anchor.positionV.posOffset.intValue() / 635);
                if (anchor.positionV.relativeFrom != null)
                    anchorY = StyleCodes.numberingLevelCode(anchor.positionV.relativeFrom);
                if (anchor.positionV.alignment != null)
                    marginY = StyleCodes.verticalAlignCode(anchor.positionV.alignment);
            }
            // The right and bottom bounds are recomputed from the final left and top. For example,
            // a left of 720 and an extent width of 914400 EMU give a right bound of 2160.
            if (anchor.extent != null) {
                setBoundBottom((int) (getBoundTop(0) + anchor.extent.height / 635L));
                setBoundRight((int) (getBoundLeft(0) + anchor.extent.width / 635L));
            }
            // The graphic data's children are applied to this handler, so a picture or diagram
            // inside the anchor uses the bounds that have just been set.
            applyContent(anchor.graphicData);
            handled = true;
        } else if (element instanceof InlineDrawing) {
            InlineDrawing inline = (InlineDrawing) element;
            if (inline.extent != null) {
                // An inline drawing has no offset of its own, so its size is added to whatever
                // left and top are already set.
                setBoundBottom((int) (getBoundTop(0) + inline.extent.height / 635L));
                setBoundRight((int) (getBoundLeft(0) + inline.extent.width / 635L));
            }
            applyContent(inline.graphicData);
            handled = true;
        } else if (element instanceof RelationshipIds) {
            RelationshipIds dr = (RelationshipIds) element;
            ColorTable dataRoot = null;
            ColorTable layoutInDef = null;
            ColorTable legacy = null;
            ColorTable fmtScheme = null;
            // Each of the four diagram parts is resolved through its own relationship id. A part
            // whose id is absent stays null.
            if (dr.colors != null) {
                RelationshipKey name = new RelationshipKey(dr.colors);
                legacy = elementSource.getSource().getRelated(name);
            }
            if (dr.dataModel != null) {
                RelationshipKey name = new RelationshipKey(dr.dataModel);
                dataRoot = elementSource.getSource().getRelated(name);
            }
            if (dr.layout != null) {
                RelationshipKey name = new RelationshipKey(dr.layout);
                layoutInDef = elementSource.getSource().getRelated(name);
            }
            if (dr.quickStyle != null) {
                RelationshipKey name = new RelationshipKey(dr.quickStyle);
                fmtScheme = elementSource.getSource().getRelated(name);
            }
            // The diagram is laid out only when diagram conversion is enabled, inside a group
            // framed by the current bounds. Its position and size are passed back in EMU by
            // multiplying twips by 635. When conversion is disabled, the element is still reported
            // as handled but produces no output.
            if (Settings.convertDiagrams) {
                DocumentLayout dl = new DocumentLayout(this);
                dl.left = getBoundLeft(0);
                dl.top = getBoundTop(0);
                dl.right = getBoundRight(0);
                dl.bottom = getBoundBottom(0);
                context.document.startDrawingGroup(dl);
                new DiagramLayout(elementSource.getSource(), context.document, context.styleDefinitions, null, context.settings.colorSchemeMapping, dataRoot, layoutInDef, fmtScheme, legacy,
                        getBoundLeft(0) * 635, getBoundTop(0) * 635, (getBoundRight(0) - getBoundLeft(0)) * 635, (getBoundBottom(0) - getBoundTop(0)) * 635, false, null, false,
                        context.baseName);
                context.document.endDrawingGroup();
            }
            handled = true;
        } else if (element instanceof SheetRefHandler) {
            SheetRefHandler se = (SheetRefHandler) element;
            // A picture frame starts with no fill and a hidden stroke. Only its line properties,
            // picture or preset geometry can make anything visible.
            fillState.setEnabled(false);
            strokeStyle.hidden = true;
            ShapeProperties sp = se.chartModel;
            if (sp != null) {
                if (sp.transform != null) {
                    if (sp.transform.outlineStyle != null) {
                        if (sp.transform.outlineStyle.x != null)
                            setBoundLeft((int) new Measurement(sp.transform.outlineStyle.x).getTwips());
                        if (sp.transform.outlineStyle.y != null)
                            setBoundTop((int) new Measurement(sp.transform.outlineStyle.y).getTwips());
                    }
                    if (sp.transform.fillStyle != null) {
                        setBoundRight((int) (getBoundLeft(0) + sp.transform.fillStyle.width / 635L));
                        setBoundBottom((int) (getBoundTop(0) + sp.transform.fillStyle.height / 635L));
                    }
                    if (sp.transform.rotation != null)
                        rotation = sp.transform.rotation.intValue() / 60000 << 16;
                    if (sp.transform.flipHorizontal != null)
                        flipH = sp.transform.flipHorizontal.booleanValue();
                    if (sp.transform.flipVertical != null)
                        flipV = sp.transform.flipVertical.booleanValue();
                }
                // A preset geometry name is mapped to a shape type, and xmlFormat marks that the
                // type came from DrawingML.
                if (sp.presetGeometry != null && sp.presetGeometry.preset != null) {
                    shapeType = ShapeCodes.lookupShapeType(sp.presetGeometry.preset.getValue());
                    xmlFormat = true;
                }
                if (sp.line != null)
                    dispatchElement(sp.line);
                if (sp.noFill != null)
                    fillState.setEnabled(false);
            }
            if (applyPicture(se.protection)) {
                styleFlags |= 0xa00;
                // A plain rectangle shape, type 0 or 1, becomes a picture shape, type 75. Any
                // other preset keeps its geometry and uses the image as a fill through fillState
                // start code 3, the same code a VML fill with an image id sets.
                if (shapeType == 0 || shapeType == 1) {
                    shapeType = 75;
                } else {
                    fillState.startColor = 3;
                    fillState.enabled = true;
                }
                // The frame is reported as handled only when image bytes were actually obtained.
                // Otherwise applyElementAttributes emits nothing for it.
                if (imageState != null && imageState.data != null) {
                    cachedImage = new MetafileBlip(imageState.data, context.document);
                    handled = true;
                }
            }
        } else if (element instanceof LineProperties)
            handled = applyFrame((LineProperties) element);
        return handled;
    }

    /**
     * Each ElementHandler item is applied to this same handler and its result is ignored; any
     * other object is skipped.
     */
    private void applyElementsByType(List<? extends Object> elements) {
        if (elements != null)
            for (int pos = 0; pos < elements.size(); pos++) {
                Object obj = elements.get(pos);
                if (obj instanceof ElementHandler)
                    applyElementByType((ElementHandler) obj);
            }
    }

    /**
     * Convert a DrawingML picture fill's attributes and apply them onto the current layout unit.
     *
     * @param picture
     *            picture fill
     * @return flag indicating whether or not image data was found
     */
    private boolean applyPicture(BlipFill picture) {

        // Returns true when a linked picture was fetched, or when the blip has an embed id, even
        // if loading that embed finds no part. It returns false when there is no blip or neither
        // source succeeds.
        boolean handled = false;
        if (picture != null && picture.blip != null) {
            if (picture.sourceRect != null) {
                // The source rectangle is read with fraction set to false, while the VML ImageData
                // branch passes true to the same setters.
                setColorA(picture.sourceRect.bottom, false);
                setColorB(picture.sourceRect.left, false);
                setColorC(picture.sourceRect.right, false);
                setColorD(picture.sourceRect.top, false);
            }
            if (picture.blip != null && picture.blip.children != null) {
                int count = picture.blip.children.size();
                for (int pos = 0; pos < count; pos++) {
                    Object item = picture.blip.children.get(pos);
                    if (item instanceof LuminanceEffect) {
                        LuminanceEffect lum = (LuminanceEffect) item;
                        if (lum.brightness != null)
                            border.setBrightness(Integer.parseInt(lum.brightness) / 1000);
                        if (lum.contrast != null)
                            border.setContrast(Integer.parseInt(lum.contrast) / 1000);
                    }
                    if (item instanceof PassThroughHandlerF)
                        border.setGrayscale(true);
                    if (item instanceof ThresholdEffect) {
                        border.setThreshold(true);
                        border.setGrayscale(true);
                    }
                    if (item instanceof StyleRefPair) {
                        StyleRefPair color = (StyleRefPair) item;
                        LayoutStyle style = new LayoutStyle();
                        // A style reference pair adds a locked LayoutStyle effect only when it has
                        // a fill reference. A line reference is read only inside that case.
                        if (color.fillRef != null) {
                            FillStyleSet fillRef = color.fillRef;
                            style.setLocked(true);
                            style.setColor(StyleCodes.resolveFillColorIndex(fillRef));
                            style.setIndent(StyleCodes.resolveBorderAlpha(fillRef));
                            if (color.lineRef != null) {
                                FillStyleSet lineRef = color.lineRef;
                                style.setShadowColor(StyleCodes.resolveFillColorIndex(lineRef));
                                style.setSpacing(StyleCodes.resolveBorderAlpha(lineRef));
                            }
                            border.addEffect(style);
                        }
                    }
                }
            }
            // Linked image: fetch its data from the link target
            if (picture.blip.linkId != null) {
                try {
                    RelationshipKey name = new RelationshipKey(picture.blip.linkId);
                    ExternalResource link = elementSource.getSource().openLink(name);
                    if (link != null) {
                        // An unresolved link is counted as feature 6 for missing features but is
                        // still attempted.
                        if (!link.isResolved())
                            DocxConverter.countMissingFeature(6);
                        URI uri = link.getUri();
                        // The image size is reset to 0 and the dimensions are taken from the
                        // current bounds before the fetch, so a failed fetch leaves a size of 0.
                        if (imageState == null)
                            imageState = new BlipShape(this);
                        imageState.size = 0;
                        imageState.height = getBoundBottom(0) - getBoundTop(0);
                        imageState.width = getBoundRight(0) - getBoundLeft(0);
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        InputStream input = null;
                        try {
                            // Only a picture on the web is fetched, and a server that does not answer is given up
                            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme()))
                                throw new IOException("Link not fetched: " + uri);
                            // The connection waits at most 5 seconds to connect and 30 seconds
                            // between reads. The body is copied in chunks of 1024 bytes until the
                            // end of the stream.
                            URLConnection connection = uri.toURL().openConnection();
                            connection.setConnectTimeout(5000);
                            connection.setReadTimeout(30000);
                            input = connection.getInputStream();
                            byte[] chunk = new byte[1024];
                            while (true) {
                                int read = input.read(chunk);
                                if (read < 0)
                                    break;
                                buffer.write(chunk, 0, read);
                            }
                            buffer.flush();
                            imageState.data = buffer.toByteArray();
                            imageState.size = imageState.data.length;
                        } catch (Exception ex) {
                            // A failed fetch is only printed and does not stop the conversion. The
                            // method then falls through to the embedded image, if there is one.
                            System.err.println(ex.getMessage());
                        }
                        try {
                            buffer.close();
                        } catch (IOException ex) {
                        }
                        if (input != null)
                            try {
                                input.close();
                            } catch (IOException ex) {
                            }
                        // The method returns as soon as imageState holds data and skips the embed
                        // id. Any exception in the link handling is swallowed by the outer catch.
                        if (imageState.data != null)
                            return true;
                    }
                } catch (Exception ex) {
                }
            }
            if (picture.blip.embedId == null)
                handled = false;
            else {
                loadImageResource(new RelationshipKey(picture.blip.embedId));
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Apply the elements of a graphic object to the current layout unit.
     *
     * @param content
     *            graphic object
     * @return flag indicating whether or not the shape was handled
     */
    private boolean applyContent(ExtensionWrapperHandler content) {
        // The graphic object and its extension must be non-null. Their children are applied to
        // this handler, and the method always returns true.
        applyElementsByType(content.extension.children);
        return true;
    }

    /**
     * Convert the attributes of a VML fill tag and apply them onto the current layout context.
     *
     * @param fill
     *            Fill handler
     * @return flag indicating whether or not the shape was handled
     */
    private boolean applyTextStyle(Fill fill) {
        if (fill.angle != null)
            fillState.angle = (int) (fill.angle.doubleValue() * 65536.0f);
        if (fill.color != null)
            setFontFamily(fill.color);
        setScaleFactor(fill.opacity);
        String text = fill.color2;
        if (text != null) {
            // The second colour is parsed against the current fill colour, which the first colour
            // has just set, so a reference to the first colour sees the right value.
            ColorRef ref = new ColorRef(text, fillState.endColor);
            fillState.endColor2 = ref.getValue();
        }
        text = fill.opacity2;
        if (text != null)
            fillState.endOpacity = (int) (parseScaledNumber(text) * 65536.0);
        text = fill.focus;
        if (text != null) {
            Measurement m = new Measurement(text, 1L);
            fillState.focus = (int) m.getNumericValue();
        }
        if (fill.on != null)
            fillState.setEnabled(StyleCodes.booleanValueCode(fill.on));
        // An image id loads the picture bytes and sets start code 3. An explicit fill type that
        // follows overrides that code.
        if (fill.relId != null) {
            loadImageResource(new RelationshipKey(fill.relId));
            fillState.startColor = 3;
        }
        FillType type = fill.type;
        if (type != null)
            fillState.startColor = StyleCodes.fillTypeCode(type);
        return true;
    }

    /**
     * Builds a polygon of start plus lineTo points in twips. For example, a start with three
     * lineTo points gives four entries in each array. Nothing changes unless there is at least one
     * lineTo point, and the method always returns true.
     */
    private boolean applyPointList(TextBoxContent list) {
        if (list != null && list.start != null && list.lineTo != null) {
            int size = list.lineTo.size() + 1;
            if (size >= 2) {
                auxIntsA = new int[size];
                auxIntsB = new int[size];
                Measurement m1, m2;
                m1 = new Measurement(list.start.x);
                m2 = new Measurement(list.start.y);
                auxIntsA[0] = (int) m1.getTwips();
                auxIntsB[0] = (int) m2.getTwips();

                for (int pos = 0; pos < list.lineTo.size(); pos++) {
                    Offset pt = list.lineTo.get(pos);
                    m1 = new Measurement(pt.x);
                    m2 = new Measurement(pt.y);
                    auxIntsA[pos + 1] = (int) m1.getTwips();
                    auxIntsB[pos + 1] = (int) m2.getTwips();
                }
            }
        }
        return true;
    }

    private boolean applyFrame(LineProperties line) {
        if (line != null) {
            if (line.widthValue != null) {
                // The width is copied as it is, with no unit conversion, unlike VML weights, which
                // pass through Measurement.
                strokeStyle.lineWidth = line.widthValue.intValue();
            }
            if (line.noFill != null)
                strokeStyle.hidden = true;
            // A solid fill is checked after noFill, so when both are present the stroke ends up
            // visible. An RGB colour overrides a colour from the list, and each RGB component is
            // parsed as a decimal integer.
            if (line.solidFill != null) {
                strokeStyle.hidden = false;
                if (line.solidFill.colorList != null)
                    strokeStyle.color = line.solidFill.colorList.value.getValue();
                if (line.solidFill.rgbColor != null) {
                    ColorRef rgb = new ColorRef(Integer.parseInt(line.solidFill.rgbColor.red), Integer.parseInt(line.solidFill.rgbColor.green), Integer.parseInt(line.solidFill.rgbColor.blue));
                    strokeStyle.color = rgb.getValue();
                }
            }
        }
        return true;
    }

    /**
     * Convert VML stroke style attributes handler object and apply them to a style object.
     *
     * @param style
     *            stroke style
     * @param handler
     *            StrokeProperties
     * @return flag indicating whether or not the shape was handled
     */
    private static boolean applyStyleAttributes(StrokeStyle style, StrokeProperties handler) {
        // Copies each present stroke attribute onto the given style. A fill type, forceDash or
        // insetPen sets bit 2, 1 or 64 of reservedB when the attribute is present, whatever its
        // value. The line style is applied after the fill type, so it decides lineType, and the
        // method always returns true.
        if (handler != null) {
            if (handler.strokeColor != null)
                style.color = ColorRef.parse(handler.strokeColor);
            if (handler.dashStyle != null)
                style.dashStyle = (byte) StyleCodes.dashStyleCode(handler.dashStyle);
            if (handler.endArrow != null)
                style.endArrowType = (byte) StyleCodes.arrowTypeCode(handler.endArrow);
            if (handler.endArrowLength != null)
                style.endArrowLength = (byte) StyleCodes.lengthCode(handler.endArrowLength);
            if (handler.endArrowWidth != null)
                style.endArrowWidth = (byte) StyleCodes.widthCode(handler.endArrowWidth);
            if (handler.endCap != null)
                style.lineCap = (byte) StyleCodes.endCapCode(handler.endCap);
            if (handler.fillType != null) {
                style.lineType = (byte) StyleCodes.fillTypeCode(handler.fillType);
                style.reservedB |= (byte) 2;
            }
            if (handler.forceDash != null)
                style.reservedB |= (byte) 1;
            if (handler.insetPen != null)
                style.reservedB |= (byte) (1 << 6);
            if (handler.joinStyle != null)
                style.lineJoin = (byte) StyleCodes.joinCode(handler.joinStyle);
            if (handler.lineStyle != null)
                style.lineType = (byte) StyleCodes.borderStyleCode(handler.lineStyle);
            if (handler.miterLimit != null)
                style.sizeLimit = handler.miterLimit.intValue();
            if (handler.onFlag != null)
                style.hidden = StyleCodes.booleanValueCode(handler.onFlag);
            if (handler.startArrow != null)
                style.startArrowType = (byte) StyleCodes.arrowTypeCode(handler.startArrow);
            if (handler.startArrowLength != null)
                style.startArrowLength = (byte) StyleCodes.lengthCode(handler.startArrowLength);
            if (handler.startArrowWidth != null)
                style.startArrowWidth = (byte) StyleCodes.widthCode(handler.startArrowWidth);
            if (handler.weight != null)
                style.lineWidth = (int) new Measurement(handler.weight).getEmu();
        }
        return true;
    }

    /**
     * Parse a shape element's CSS-like style string and apply its attributes to the current layout.
     *
     * @param style
     *            style attributes string
     * @return flag indicating whether or not the shape element was handled
     */
    private boolean applyStyleString(String style) {
        // The new style text is appended to earlier text and the whole string is parsed again.
        // Flips are therefore read from the combined text, and fields such as the anchors and
        // margins are overwritten on every call, even when the new text does not mention them.
        if (styleText != null) {
            styleText += ";";
            styleText += style;
        } else
            styleText = style;

        VmlStyle vs = new VmlStyle(styleText);

        flipH = vs.flipHorizontal;
        flipV = vs.flipVertical;

        if (flipH)
            styleFlags |= 0x40;
        if (flipV)
            styleFlags |= 0x80;
        if (vs.rotation != null)
            rotation = vs.rotation.intValue();
        // The absolute left and top are applied before the margins, which then shift them. A right
        // or bottom margin shrinks the current right or bottom bound, but a width or height
        // processed afterwards replaces that bound.
        if (vs.left != null)
            setBoundLeft((int) vs.left.getTwips());
        if (vs.top != null)
            setBoundTop((int) vs.top.getTwips());
        if (vs.marginLeft != null)
            setBoundLeft(getBoundLeft(0) + (int) vs.marginLeft.getTwips());
        if (vs.marginTop != null)
            setBoundTop(getBoundTop(0) + (int) vs.marginTop.getTwips());
        if (vs.marginRight != null)
            setBoundRight(getBoundRight(0) - (int) vs.marginRight.getTwips());
        if (vs.marginBottom != null)
            setBoundBottom(getBoundBottom(0) - (int) vs.marginBottom.getTwips());
        if (vs.width != null) {
            long val = vs.width.getTwips();
            // The percentage is in tenths of a percent. For example, a width of 2000 twips with
            // widthPercent 500 gives 1000, so the right bound becomes left plus 1000.
            if (vs.widthPercent != 0)
                val = val * vs.widthPercent / 1000L;
            setBoundRight((int) (val + getBoundLeft(0)));
        }
        if (vs.height != null) {
            long val = vs.height.getTwips();
            if (vs.heightPercent != 0)
                val = val * vs.heightPercent / 1000L;
            setBoundBottom((int) (val + getBoundTop(0)));
        }
        if (vs.wrapDistanceLeft != null)
            extraOffset = (int) vs.wrapDistanceLeft.getTwips();
        if (vs.wrapDistanceTop != null)
            spacing = (int) vs.wrapDistanceTop.getTwips();
        if (vs.wrapDistanceBottom != null)
            flags = (int) vs.wrapDistanceBottom.getTwips();
        if (vs.wrapDistanceRight != null)
            defaultHeight = (int) vs.wrapDistanceRight.getTwips();
        anchorX = vs.positionHorizontalRelative;
        anchorY = vs.positionVerticalRelative;
        marginX = vs.positionHorizontal;
        marginY = vs.positionVertical;
        if (vs.zIndex != null)
            layerIndex = vs.zIndex.intValue();
        // textAnchor counts from 1 in the parsed style and textAlign counts from 0; a value of 0
        // leaves textAlign unchanged.
        if (vs.textAnchor > 0)
            textAlign = vs.textAnchor - 1;
        // Only layout flow 1 sets an anchor mode: 2 when the text runs bottom to top, otherwise 1.
        if (vs.layoutFlow == 1)
            if (vs.bottomToTop)
                textAnchorMode = 2;
            else
                textAnchorMode = 1;
        // A link to a next text box is not followed; it is only counted as feature 2 for missing
        // features.
        if (vs.nextTextbox != null)
            DocxConverter.countMissingFeature(2);

        return true;
    }

    private void applyDrawValues(String text) {
        if (text != null) {
            // The first ten adjust values are stored in guide slots 1 to 10 in order, and any
            // further values are ignored. parsePath reads these slots for "#0" to "#9", so the
            // adjust values must be stored before the path is parsed.
            int[] list = StyleCodes.parseIntList(text, -1);
            for (int i = 0; i < list.length; i++) {
                int val = list[i];
                switch (i) {
                case 0:
                    geometry.guideSlot1 = val;
                    break;
                case 1:
                    geometry.guideSlot2 = val;
                    break;
                case 2:
                    geometry.guideSlot3 = val;
                    break;
                case 3:
                    geometry.guideSlot4 = val;
                    break;
                case 4:
                    geometry.guideSlot5 = val;
                    break;
                case 5:
                    geometry.guideSlot6 = val;
                    break;
                case 6:
                    geometry.guideSlot7 = val;
                    break;
                case 7:
                    geometry.guideSlot8 = val;
                    break;
                case 8:
                    geometry.guideSlot9 = val;
                    break;
                case 9:
                    geometry.guideSlot10 = val;
                    break;
                }
            }
        }
    }

    /**
     * Parses the colour into the D effect state, creating that state if needed. The ShapeElement
     * and shape branches pass the bottom border colour here.
     */
    private void setLeftAnchor(String color) {
        if (color != null)
            getEffectStateD(true).color = ColorRef.parse(color);
    }

    /**
     * Parses the colour into the A effect state, creating it if needed. The branches pass the left
     * border colour.
     */
    private void setTopAnchor(String color) {
        if (color != null)
            getEffectStateA(true).color = ColorRef.parse(color);
    }

    /**
     * Parses the colour into the C effect state, creating it if needed; it receives the right
     * border colour.
     */
    private void setRightAnchor(String color) {
        if (color != null)
            getEffectStateC(true).color = ColorRef.parse(color);
    }

    /**
     * Parses the colour into the B effect state, creating it if needed; it receives the top border
     * colour.
     */
    private void setBottomAnchor(String color) {
        if (color != null)
            getEffectStateB(true).color = ColorRef.parse(color);
    }

    /**
     * A present connector type sets layoutFlags and flag 0x100 together. A null value leaves both
     * unchanged.
     */
    private void setAlignment(ConnectorType value_that) {
        ConnectorType type = value_that;
        if (type != null) {
            layoutFlags = StyleCodes.connectorTypeCode(type);
            styleFlags |= 0x100;
        }
    }

    /**
     * Stores a crop value in cornerY2. The fraction flag is passed on to the parser: VML callers
     * pass true and DrawingML callers pass false.
     */
    private void setColorA(String value, boolean fraction) {
        if (value != null)
            cornerY2.setValue(StyleCodes.parseMeasure(value, fraction));
    }

    private void setColorB(String value, boolean fraction) {
        if (value != null)
            cornerX1.setValue(StyleCodes.parseMeasure(value, fraction));
    }

    private void setColorC(String value, boolean fraction) {
        if (value != null)
            cornerX2.setValue(StyleCodes.parseMeasure(value, fraction));
    }

    private void setColorD(String value, boolean fraction) {
        if (value != null)
            cornerY1.setValue(StyleCodes.parseMeasure(value, fraction));
    }

    /**
     * Set the fill color.
     *
     * @param value
     *            color value
     */
    private void setFontFamily(String value) {
        // Sets the fill's end colour. Every colour attribute that describes a fill in this file
        // goes through here.
        if (value != null)
            fillState.endColor = ColorRef.parse(value);
    }

    /**
     * Enables or disables the fill from a boolean attribute; a null value leaves the fill as it
     * was.
     */
    private void setBoldFlag(BooleanValue value) {
        BooleanValue flag = value;
        if (flag != null)
            fillState.setEnabled(StyleCodes.booleanValueCode(flag));
    }

    /**
     * Set the opacity and/or alpha level.
     *
     * @param value_that
     *            opacity/alpha factor
     */
    private void setScaleFactor(String value_that) {
        // Stores opacity as 16.16 fixed point, so "0.5" and "32768f" both give 32768.
        String value = value_that;
        if (value != null)
            fillState.opacity = (int) (65536.0 * parseScaledNumber(value));
    }

    /**
     * Set the coordinate origin.
     *
     * @param value
     *            coordinate origin
     */
    private void setOrigin(String value) {
        // The origin is reset to 0,0 first, so a missing or one-value origin clears any earlier
        // one. This call must come before setExtent, which adds the origin.
        Measurement[] pair = Measurement.parseList(value);
        geometry.leftMargin = 0;
        geometry.topMargin = 0;
        if (pair != null && pair.length > 1) {
            geometry.leftMargin = (int) pair[0].getTwips();
            geometry.topMargin = (int) pair[1].getTwips();
        }
    }

    /**
     * Set the coordinate size.
     *
     * @param value
     *            coordinate size
     */
    private void setExtent(String value) {
        // The right and bottom edges are the origin plus the size. For example, an origin of 10,20
        // with a size of 100,50 gives edges at 110 and 70. A missing size leaves the earlier edges
        // in place.
        Measurement[] pair = Measurement.parseList(value);
        if (pair != null && pair.length > 1) {
            geometry.rightEdge = geometry.leftMargin + (int) pair[0].getTwips();
            geometry.bottomEdge = geometry.topMargin + (int) pair[1].getTwips();
        }
    }

    /**
     * Parse the path and collect its points and commands, placing them within the geometry's custom shape property.
     *
     * @param path
     *            shape element's path
     */
    private void parsePath(String path) {
        if (path != null) {
            // PathCounter runs a first pass that sizes the arrays. The second pass below must
            // write no more values or commands than it counted.
            PathCounter pc = new PathCounter(path);

            geometry.values = new int[pc.valueCount];
            geometry.lowShorts = new short[pc.commandCount];
            geometry.highShorts = new short[pc.commandCount];
            geometry.stopCount = 0;
            geometry.valueCount = 0;
            int offset = 0;

            // Text that is not a known command is skipped one character at a time. After a
            // command, its arguments are read until the next letter.
            while (offset < path.length()) {
                PathCommand sc = findPathCommand(path.substring(offset));
                if (sc != null) {
                    int oldValueCount = geometry.valueCount;
                    offset += sc.name.length();

                    String arg = path.substring(offset);
                    int argOffset = 0;
                    char lastChar = '?';
                    while (argOffset < arg.length()) {
                        int argLen = countNumberChars(arg.substring(argOffset));
                        if (argLen > 0) {
                            // Numbers are truncated to int, so "10.7" is stored as 10.
                            int value = (new Double(arg.substring(argOffset, argOffset + argLen))).intValue();
                            argOffset += argLen;
                            // A comma writes a placeholder 0, and a number that follows a comma
                            // overwrites it, so an empty slot stays 0. For example, "3,,4" stores
                            // 3,0,4, ",5" at the start stores 0,5, and "3," leaves 3,0.
                            if (lastChar == ',')
                                geometry.valueCount--;
                            geometry.values[geometry.valueCount++] = value;
                            lastChar = '0';
                        } else {
                            char currentChar = arg.charAt(argOffset);
                            if (Character.isLetter(currentChar))
                                break;
                            argOffset++;
                            if (!Character.isWhitespace(currentChar)) {
                                if (currentChar == ',') {
                                    if (lastChar == '?')
                                        geometry.values[geometry.valueCount++] = 0;
                                    geometry.values[geometry.valueCount++] = 0;
                                    lastChar = currentChar;
                                } else {
                                    if (currentChar == '#' || currentChar == '@') {
                                        int valLen = countNumberChars(arg.substring(argOffset));
                                        if (valLen > 0) {
                                            int parmIndex = Integer.parseInt(arg.substring(argOffset, argOffset + valLen));
                                            argOffset += valLen;
                                            int value = 0;
                                            // "#n" takes guide slot n for n from 0 to 9 and 0 for
                                            // any other index. "@n" becomes 0x8000000|n, so "@2"
                                            // gives 0x8000002. A '#' or '@' with no number after
                                            // it is dropped.
                                            if (parmIndex >= 0)
                                                if (currentChar == '#')
                                                    switch (parmIndex) {
                                                    case 0:
                                                        value = geometry.guideSlot1;
                                                        break;
                                                    case 1:
                                                        value = geometry.guideSlot2;
                                                        break;
                                                    case 2:
                                                        value = geometry.guideSlot3;
                                                        break;
                                                    case 3:
                                                        value = geometry.guideSlot4;
                                                        break;
                                                    case 4:
                                                        value = geometry.guideSlot5;
                                                        break;
                                                    case 5:
                                                        value = geometry.guideSlot6;
                                                        break;
                                                    case 6:
                                                        value = geometry.guideSlot7;
                                                        break;
                                                    case 7:
                                                        value = geometry.guideSlot8;
                                                        break;
                                                    case 8:
                                                        value = geometry.guideSlot9;
                                                        break;
                                                    case 9:
                                                        value = geometry.guideSlot10;
                                                        break;
                                                    default:
                                                        value = 0;
                                                        break;
                                                    }
                                                else if (currentChar == '@')
                                                    value = 0x8000000 | parmIndex;
                                            if (lastChar == ',')
                                                geometry.valueCount--;
                                            geometry.values[geometry.valueCount++] = value;
                                            lastChar = '0';
                                        } else
                                            lastChar = '?';
                                    } else
                                        lastChar = '?';
                                }
                            }
                        }
                    }
                    offset += argOffset;

                    // Each command records its code and how many argument groups it received. For
                    // example, "l 0,0 10,10 20,20" adds six values, and 6/2 gives 3. Commands that
                    // take no arguments record 0.
                    geometry.lowShorts[geometry.stopCount] = sc.code;
                    if (sc.argCount == 0)
                        geometry.highShorts[geometry.stopCount] = 0;
                    else
                        geometry.highShorts[geometry.stopCount] = (short) ((geometry.valueCount - oldValueCount) / sc.argCount);
                    geometry.stopCount++;
                } else
                    offset++;
            }

            // A parsed path sets the shape type to 0, or to 100 when formulas were loaded first.
            // Callers that have an explicit type assign it after this call.
            shapeType = 0;
            if (geometry.guideCount > 0)
                shapeType = 100;
        }
    }

    /**
     * Set the stroke's foreground color.
     *
     * @param value
     *            stroke color
     */
    private void setSourceUrl(String value) {
        if (value != null)
            strokeStyle.color = ColorRef.parse(value);
    }

    /**
     * Set the boolean flag used to specify whether or not the stroke is visible.
     *
     * @param value
     *            boolean flag or null
     */
    private void setHidden(BooleanValue value) {
        if (value != null)
            strokeStyle.hidden = !StyleCodes.booleanValueCode(value);
    }

    /**
     * Set the stroke size.
     *
     * @param value
     *            stroke width
     */
    private void setSize(String value) {
        if (value != null) {
            Measurement m = new Measurement(value);
            strokeStyle.lineWidth = (int) m.getEmu();
        }
    }

    /**
     * Set the polygon boundary points.
     *
     * @param value
     *            boundary points list
     */
    private void setPoints(String value) {
        int[] list = StyleCodes.parseIntList(value, 0);
        if (list != null) {
            int count = list.length / 2;
            if (count > 1) {
                auxIntsA = new int[count];
                auxIntsB = new int[count];
                for (int pos = 0, index = 0; index < count; index++) {
                    auxIntsA[index] = list[pos++];
                    auxIntsB[index] = list[pos++];
                }
            }
        }
    }

    // Inner classes //

    /**
     * Collects the number of commands and values from a shape element's path string.
     */
    static final class PathCounter {

        /**
         * commandCount and valueCount size the geometry arrays in parsePath. They must count a
         * path exactly the way parsePath writes it.
         */
        int commandCount;
        int valueCount;
        private String source;

        /**
         * Follows the same comma rules as parsePath. A number right after a comma is not counted,
         * because the comma already counted its placeholder, and a comma at the start counts two.
         * '@' and '#' count nothing themselves, but the number after them counts one. For example,
         * "m 3,4" counts one command and two values.
         */
        PathCounter(String path) {
            int offset = 0;
            source = path;
            commandCount = 0;
            valueCount = 0;
            char lastChar = '?';
            while (offset < source.length()) {
                int numLen = ElementHandlerDefault.countNumberChars(source.substring(offset));
                if (numLen > 0) {
                    offset += numLen;
                    if (lastChar != ',')
                        valueCount++;
                    lastChar = '0';
                } else {
                    char currentChar = source.charAt(offset++);
                    if (!Character.isWhitespace(currentChar))
                        if (currentChar == ',') {
                            if (lastChar == '?')
                                valueCount++;
                            valueCount++;
                            lastChar = currentChar;
                        } else if (currentChar == '@' || currentChar == '#') {
                            lastChar = '?';
                        } else {
                            // A letter that does not begin a known command is skipped without
                            // counting. For a command, the offset jumps past the rest of its name,
                            // so "wr" is not also read as another command.
                            PathCommand command = ElementHandlerDefault.findPathCommand(source.substring(offset - 1));
                            if (command != null) {
                                commandCount++;
                                offset += command.name.length() - 1;
                            }
                            lastChar = '?';
                        }
                }
            }
        }
    }

    /**
     * Stores commands from shape element paths.
     */
    static final class PathCommand {

        String name; // command text
        short code; // command code
        int argCount; // number of arguments

        PathCommand(String name, short code, int count) {
            this.name = name;
            this.code = code;
            this.argCount = count;
        }
    }

    /**
     * Entry in the constants array
     */
    static final class NamedValue {

        private String name;
        private int value;

        NamedValue(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Read a value code.
         */
        static int parseValueCode(String name) {
            // "@n" gives n with bit 0x10000000, and "#n" gives n+0x147 with that bit, so "#2"
            // yields 0x10000149. A plain number keeps only its low 16 bits, so 70000 becomes 4464.
            // Any other text is looked up case-insensitively among the named constants, all of
            // which carry the 0x10000000 bit, and an unknown name gives -1. A leading '-' is not a
            // digit, so "-5" is treated as a name and also gives -1.
            int result = 0;
            char firstChar = name.charAt(0);

            // Short.parseShort throws NumberFormatException for indexes above 32767 or for text
            // that is not numeric.
            if (firstChar == '@')
                result = Short.parseShort(name.substring(1)) | 0x10000000;
            else if (firstChar == '#')
                result = Short.parseShort(name.substring(1)) + 0x147 | 0x10000000;
            else if (Character.isDigit(firstChar))
                result = Integer.parseInt(name) & 0xFFFF;
            else {
                // Is it a constant?
                result = -1;
                for (int i = 0; i < ElementHandlerDefault.constantValues.length; i++)
                    if (ElementHandlerDefault.constantValues[i].name.equalsIgnoreCase(name)) {
                        result = ElementHandlerDefault.constantValues[i].value;
                        break;
                    }
            }
            return result;
        }
    }

    /**
     * Stores function names and corresponding codes.
     */
    static final class FunctionCode {

        /**
         * Matched case-insensitively against the first token of an equation. The code is written
         * into geometry.guideOps, and reference flags are ORed into its high bits.
         */
        String name;
        short code;

        FunctionCode(String name, short code) {
            this.name = name;
            this.code = code;
        }
    }

}
