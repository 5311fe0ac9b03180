/*
 * Holds one slide shape's position, insets, text settings and the DrawShape layout that the
 * context's ChartConverter writes fills, lines and bounds into. findShape picks a shape from a
 * list by name and id and returns a copy to use as a starting point. createLayout then builds this
 * shape's Style from a StyleSet chained to the source shape's StyleSet. applyShapeProps and
 * applyParagraphProps each first bind the converter to this shape's layout and then apply style
 * references, shape properties and body settings. applyTextBody pushes the bounds through the
 * converter and reads the adjusted bounds back.
 */
package com.syvinex.zmps.conversion.slide;

import app.docx.drawingml.BlipFill;
import app.docx.drawingml.BorderSet;
import app.docx.drawingml.LineList;
import app.docx.drawingml.LineProperties;
import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.FillProperties;
import app.docx.drawingml.ParagraphList;
import app.docx.drawingml.SchemeColor;
import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.ShapeTransform;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.TextVerticalAlign;
import app.anim.parse.BackgroundElement;
import app.anim.parse.ShapeContainerElement;

import com.syvinex.zmps.conversion.chart3.ChartConverter;
import com.syvinex.zmps.conversion.layout.BlipShape;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.packaging.ColorTable;

import java.util.Iterator;
import java.util.List;

public final class TextShape {
	/**
	 * Set only by createLayout, and left unchanged when it is called with -2.
	 */
	private Style layoutStyle;
	/**
	 * -1 means not set; applyShapeProps replaces any inset still at -1 with its default after
	 * reading the body properties.
	 */
	public int insetLeft = -1; // LEFTINSET
	public int insetTop = -1; // TOPINSET
	public int insetRight = -1; // RIGHTINSET
	public int insetBottom = -1; // BOTTOMINSET
	public int index; // SPID
	public String name; // SPNAME
	public String fontName;
	public int groupIndex;
	public int left; // POSX
	public int top; // POSY
	public int width; // WIDTH
	public int height; // HEIGHT
    /**
     * Written into layout.shapeType before convertShape and read back afterwards, so the converter
     * may change it.
     */
    public int autoFit = 1;  // SHAPETYPE
    public int anchor = 0; // ANCHORPOS
	private List paragraphs;
	/**
	 * Taken from the body's columnCount when present.
	 */
	private Integer boxId;
	DrawShape layout;
	/**
	 * Built by createLayout; findShape hands it to copies as their parent, so styles of a copied
	 * shape are looked up against the source's set.
	 */
	StyleSet lineBuilder;
    public List<ParagraphList> runs;  // TEXTINFO
    /**
     * Stays -1 until measureText stores the converter's depth.
     */
    public int renderedHeight = -1;  // HEIGHT
	StyleSet parent;
	public boolean useSpAutoFit = false;
	public boolean anchorCenter = false;
	public int textDirection = 0; //0 normal, 1 forque 90 rotate, 2 forque 270 rotate
	public int rotation;
	public String wrapMode;
	public boolean wordArtVertical = false;
	/**
	 * Parsed as floats from the autoFit fontScale and lnSpcReduction strings; each keeps its old
	 * value when its string is absent.
	 */
	public float scaleX,scaleY;
	boolean isTextShape;
	int drawingType; // the layout item type that the shape is sent as


	/**
	 * Each shape owns a fresh DrawShape: stroke not hidden, fill disabled, and an image state
	 * bound to this layout. findShape relies on this before it overwrites fields.
	 */
	TextShape() {
		layout = new DrawShape();
		layout.strokeStyle.hidden = false;
		layout.fillState.setEnabled(false); // default is no background
		layout.imageState = new BlipShape(layout);

	}

	/**
	 * The last shape whose name matches, ignoring case, is the fallback, unless one also matches
	 * shapeId, which wins at once. If name is null and shapeId is 0 or less, no shape can match
	 * and null is returned.
	 */
	static TextShape findShape(final List list, final long shapeId, String name) {
		TextShape candidate = null; // one with a matching name
		TextShape result = null; // candidate with matching name and id
		final Iterator it = list.iterator();
		// A positive id with no name is looked up among shapes named body.
		if (shapeId > 0 && name == null) {
			candidate = null;
			name = "body";
		}

		while (it.hasNext()) {
			final TextShape shape = (TextShape) it.next();
			if (shape.name == null) {
				continue;
			} else if (shape.name.equalsIgnoreCase(name)) {
				candidate = shape;
				// With a negative shapeId no exact match is possible, so the last name match is
				// returned.
				if (shapeId >= 0 && shape.index == shapeId) {
					result = shape;
					break;
				}
			}
		}

		// if no shape found then use candidates if we can
		if (result == null) {
			if (candidate != null) {
				result = candidate;
			}
		}

		TextShape sp = null;
		// Copies field by field. runs, paragraphs and strokeStyle are assigned by reference, so the
		// copy and the source share those objects.
		if (result != null) { // copy
			sp = new TextShape();
			sp.name = result.name;
			sp.index = result.index;
			sp.groupIndex = result.groupIndex;
			sp.name = result.name;
			sp.left = result.left;
			sp.top = result.top;
			sp.width = result.width;
			sp.height = result.height;
			sp.insetLeft = result.insetLeft;
			sp.insetTop = result.insetTop;
			sp.insetRight = result.insetRight;
			sp.insetBottom = result.insetBottom;
			sp.autoFit = result.autoFit;
			sp.anchor = result.anchor;
			sp.runs = result.runs;
			sp.paragraphs = result.paragraphs;
			sp.wrapMode = result.wrapMode;
			sp.scaleX = result.scaleX;
			sp.scaleY = result.scaleY;
			sp.boxId = result.boxId;
			sp.fontName = result.fontName;
			sp.useSpAutoFit = result.useSpAutoFit;
			sp.anchorCenter = result.anchorCenter;
			sp.textDirection = result.textDirection;
			sp.wordArtVertical = result.wordArtVertical;
			sp.renderedHeight = result.renderedHeight;
			sp.rotation= result.rotation;
			//fill
			sp.layout.fillState.endColor = result.layout.fillState.endColor;
			sp.layout.fillState.endColor2 = result.layout.fillState.endColor2;
			sp.layout.fillState.startColor = result.layout.fillState.startColor;
			sp.layout.fillState.angle = result.layout.fillState.angle;
			// The enabled state is copied from the source's isClosed value.
			sp.layout.fillState.setEnabled(result.layout.fillState.isClosed());
			sp.layout.fillState.matrixD = result.layout.fillState.matrixD;
			sp.layout.fillState.matrixA = result.layout.fillState.matrixA;
			sp.layout.fillState.matrixC = result.layout.fillState.matrixC;
			sp.layout.fillState.matrixB = result.layout.fillState.matrixB;
			sp.layout.fillState.focus = result.layout.fillState.focus;
			//geometry
			sp.layout.geometry = result.layout.geometry.copy();
			//image
			sp.layout.imageState.blipAlpha = result.layout.imageState.blipAlpha;
			sp.layout.imageState.blipScale = result.layout.imageState.blipScale;

			sp.layout.shapeType = result.layout.shapeType;
			sp.layout.cornerY1 = result.layout.cornerY1;
			sp.layout.cornerY2 = result.layout.cornerY2;
			sp.layout.cornerX1 = result.layout.cornerX1;
			sp.layout.cornerX2 = result.layout.cornerX2;
			//line
			sp.layout.strokeStyle = result.layout.strokeStyle;
			sp.parent = result.lineBuilder;
		}
		return sp;
	}
	/**
	 *
	 * @param base style
	 * @param num style index, -2 for none
	 * @return the style, or null
	 */
	public final Style createLayout(final BorderSet base, final int num) {

		// -2 means no style: nothing is built and the previous lineBuilder and layoutStyle stay as
		// they were.
		if (num == -2)
			return null;
		else {
			// Chains a new set to the parent taken from a findShape copy; parent is null for a
			// shape that was not copied.
			this.lineBuilder = new StyleSet(base, this.parent);
			final Style shapeBase  = this.lineBuilder.getStyle(num);
			this.layoutStyle = new Style(shapeBase);
		}
		return layoutStyle;
	}

	final void applyShapeProps(final BackgroundElement shapeProps,
			final ConversionContext ctx, final ColorTable style,
			final ShadingFill bkFill, final boolean bkShapes) {
		// The converter is bound to this layout first, because measureText and applyTextBody both
		// write through it.
		ctx.shapeConverter.setup(style, this.layout, ctx.theme, ctx.colorMap,
				ctx.themeOverride, bkShapes, null);
		this.measureText(shapeProps.shapeStyle, ctx);
		if (shapeProps.shapeProps != null)
			this.applyTextBody(shapeProps.shapeProps, ctx, style, bkFill, bkShapes);

		if (shapeProps.textBody != null) {
			if (shapeProps.textBody.bodyProperties != null) {
				if (shapeProps.textBody.bodyProperties.columnCount != null) {
					// boxId is set and skipCounts[1] grows only when the body gives columnCount
					// and SlideParser.skipCounts exists.
					this.boxId = shapeProps.textBody.bodyProperties.columnCount;
					if (SlideParser.skipCounts != null) {
						SlideParser.skipCounts[1]++;
					}
				}
				if (shapeProps.textBody.bodyProperties.columnSpacing != null) {
					final Integer wrapDot = new Integer(
							shapeProps.textBody.bodyProperties.columnSpacing.intValue() / 635);
				}
				if (shapeProps.textBody.bodyProperties.vertical != null) {
					// Values other than the four checked here leave textDirection as it was;
					// wordArtVert sets only wordArtVertical.
					if(shapeProps.textBody.bodyProperties.vertical.value().equalsIgnoreCase("horz")){
						textDirection=0;
					}
					if(shapeProps.textBody.bodyProperties.vertical.value().equalsIgnoreCase("vert")||
							shapeProps.textBody.bodyProperties.vertical.value().equalsIgnoreCase("eaVert")){
						textDirection=1;
					}
					if(shapeProps.textBody.bodyProperties.vertical.value().equalsIgnoreCase("vert270")){
						textDirection=2;
					}
					if(shapeProps.textBody.bodyProperties.vertical.value().equalsIgnoreCase("wordArtVert")){
						this.wordArtVertical=true;
					}

				} // else skip for now

				if (shapeProps.textBody.bodyProperties.leftInset != null) {
					// Integer.parseInt throws on a non-numeric inset string.
					insetLeft = Integer.parseInt(shapeProps.textBody.bodyProperties.leftInset);
				}

				// Since the field starts at -1, a shape copied by findShape keeps its inherited
				// inset when the body omits it; the default applies only if nothing set one.
				if(insetLeft==-1){
					insetLeft=91440;
				}

				if (shapeProps.textBody.bodyProperties.topInset != null) {
					insetTop = Integer.parseInt(shapeProps.textBody.bodyProperties.topInset);
				}
				if(insetTop==-1){
					insetTop=45720;
				}

				if (shapeProps.textBody.bodyProperties.rightInset != null) {
					insetRight = Integer.parseInt(shapeProps.textBody.bodyProperties.rightInset);
				}
				if(insetRight==-1){
					insetRight=91440;
				}
				if (shapeProps.textBody.bodyProperties.bottomInset != null) {
					insetBottom = Integer.parseInt(shapeProps.textBody.bodyProperties.bottomInset);
				}

				if(insetBottom==-1){
					insetBottom=45720;
				}
				TextVerticalAlign anchorType = shapeProps.textBody.bodyProperties.anchor;
				if (anchorType != null) {
					// B maps to 2, CTR to 1, and T or any other value to 0.
					switch (anchorType) {
						case B:
							this.anchor = 2;
							break; // bottom
						case CTR:
							this.anchor = 1;
							break; // center
						case T:
							this.anchor = 0;
							break; // top
						default:
							this.anchor = 0; // default is top alignment
					}

				} // else skip for now

				if (shapeProps.textBody.bodyProperties.autoFit != null){
					if (shapeProps.textBody.bodyProperties.autoFit.fontScale != null) {
						this.scaleX = Float.parseFloat(shapeProps.textBody.bodyProperties.autoFit.fontScale);
					}
					if (shapeProps.textBody.bodyProperties.autoFit.lnSpcReduction != null) {
						this.scaleY = Float.parseFloat(shapeProps.textBody.bodyProperties.autoFit.lnSpcReduction);
					}
				}

				if (shapeProps.textBody.bodyProperties.wrapText != null) {
					wrapMode=shapeProps.textBody.bodyProperties.wrapText.getXmlName();
				}

				if(shapeProps.textBody.bodyProperties.anchorCenter!=null){
					this.anchorCenter = shapeProps.textBody.bodyProperties.anchorCenter;
				}

				if(shapeProps.textBody.bodyProperties.scene3D!=null){
					useSpAutoFit = true;
				}

				// Rotation is used only if some paragraph has non-null children. The integer
				// division truncates: 5400000 / 60000 gives 90, and 30000 gives 0.
				if(shapeProps.textBody.bodyProperties.rotation!=null){
				    boolean isAutoFit = false;
				    if(shapeProps.textBody.paragraphs!=null){
				        for(int i =0;i<shapeProps.textBody.paragraphs.size();i++){
                            if(shapeProps.textBody.paragraphs.get(i).children!=null){
                                isAutoFit = true;
                            }
                        }
                    }
				    if(isAutoFit){
                        rotation = shapeProps.textBody.bodyProperties.rotation.intValue()/60000;
                    }
                }


			}
			// When the body has no paragraph list, runs keep any list copied from a source shape.
			if (shapeProps.textBody.paragraphs != null)
				this.runs = shapeProps.textBody.paragraphs;
		} // else skip for now
	}

	final void applyParagraphProps(ShapeContainerElement shapeProps,
			final ConversionContext ctx, final ColorTable style,
			final ColorTable bkShape, final boolean bkShapes) {

		// Binds with bkShapes false, whatever the caller passes; the bkShapes argument is used
		// only by applyTextBody below.
		ctx.shapeConverter.setup(style, this.layout, ctx.theme, ctx.colorMap,
				ctx.themeOverride, false, null);

		if (shapeProps.shapeStyle != null) {
			if (shapeProps.shapeStyle.mid != null) {
				// Picks an entry from the theme's format list by this index. Above 1000, only the
				// last digit counts: 1002 reads "2" and takes entry 1. Indices 1 to 998 take index
				// - 1. Any other index leaves element null and applies no fill.
				int index = (int) shapeProps.shapeStyle.mid.index;
				SchemeColor c = shapeProps.shapeStyle.mid.geometry;
				final List formatList = ChartConverter.ColorResolver.getFormatList(index,
						ctx.theme);
				if (formatList != null) { // handle 'index'
					Object element = null;
					if (index > 1000) {
						final String var = String.valueOf(index);
						int tls = Integer.parseInt(var.substring(var.length()
								- 1));
						element = formatList.get(tls - 1);
					} else if (index > 0 && index < 999) {
						element = formatList.get(index - 1);
					}
					if (element instanceof ShapeTransform) {
						final ShapeTransform gradientFill = (ShapeTransform) element;
						ctx.shapeConverter.convertGradientFill(gradientFill, false,
								null, null, -1, this.layout.fillState);
					}
					if (element instanceof FillProperties) {
						final FillProperties solidFill = (FillProperties) element;
						// The fill reference's own color is used unless the list entry names a
						// scheme color other than phClr.
						if(solidFill.schemeColor != null && !solidFill.schemeColor.value.getXmlName().equalsIgnoreCase("phClr")){
							c = solidFill.schemeColor;
						}
						ctx.shapeConverter.convertSolidFill(solidFill, false, null,
								c, -1);
					}
					if (element instanceof BlipFill) {
						final BlipFill pictureFill = (BlipFill) element;
						ctx.shapeConverter.applyBlipFill(pictureFill, bkShape, false,
								false, false, null,
								this.layout.fillState, this.layout);
					}
				}
			}
			if (shapeProps.shapeStyle.end != null) {
				final int index = (int)shapeProps.shapeStyle.end.index;
				SchemeColor c = shapeProps.shapeStyle.end.geometry;
				LineList formatList = null;
				StyleReference theme = null;
				theme = ctx.theme;

				if (theme != null && theme.colorRef != null
						&& theme.colorRef.styleLists != null
						&& theme.colorRef.styleLists.lineStyleList != null) {
					formatList = theme.colorRef.styleLists.lineStyleList;
				}
				// The line index is 1-based; 0 or less applies no line style.
				if (formatList != null && formatList.properties != null && index > 0) {
					final LineProperties lineElement = formatList.properties
							.get(index - 1);
					// A phClr tail-end color is replaced by the lineRef color. The theme's list
					// entry is restored after conversion, so later lookups of the same entry see
					// the placeholder again.
					SchemeColor savedTail = null;
					if(lineElement.solidFill!= null && lineElement.solidFill.schemeColor!=null && lineElement.solidFill.schemeColor.value.getXmlName().equalsIgnoreCase("phClr")){
						savedTail = lineElement.solidFill.schemeColor;
						lineElement.solidFill.schemeColor = c;
					}
					ctx.shapeConverter.convertLineStyle(lineElement, false,
							true, c, -1,
							this.layout.strokeStyle);
					if (savedTail != null) {
						lineElement.solidFill.schemeColor = savedTail;
					}
				}
			}
		}

		// Text body bounds are applied after the style references, and any picture fill comes
		// last, after those bounds are set.
		if (shapeProps.shapeProps != null)
			this.applyTextBody(shapeProps.shapeProps, ctx, style, null, bkShapes);

		if (shapeProps.blipFill != null)
			ctx.shapeConverter.applyBlipFill(shapeProps.blipFill, style, true, true,
					false, null, this.layout.fillState, this.layout);
	}

	final void applyTextBody(final ShapeProperties shapeProps,
			final ConversionContext ctx, final ColorTable style,
			final ShadingFill bkFill, final boolean bkShapes) {

		// The right and bottom bounds come from left + width and top + height, e.g. left 100 and
		// width 50 give a right bound of 150.
		layout.setBoundLeft(left);
		layout.setBoundRight(left + this.width);
		layout.setBoundTop(top);
		layout.setBoundBottom(top + height);
		layout.shapeType = this.autoFit;

		ctx.shapeConverter.convertShape(shapeProps, style, false, null, bkFill,
				1, bkShapes, false);

		// Width and height are taken from the bounds the converter left, e.g. bounds moved to
		// 120..200 make left 120 and width 80.
		this.left = layout.getBoundLeft(0);

		this.width = layout.getBoundRight(0) - layout.getBoundLeft(0);
		this.top = layout.getBoundTop(0);
		this.height = layout.getBoundBottom(0) - layout.getBoundTop(0);
		this.autoFit = layout.shapeType;
	}

	final void measureText(final PictureEffects bg, final ConversionContext ctx) {
		// Reset first so the field never keeps a stale depth while the converter runs.
		this.renderedHeight = -1;
		ctx.shapeConverter.applyFillAndLine(bg);
		this.renderedHeight = ctx.shapeConverter.getDepth();
	}

	/** The shape's own text colour (from its style's fontRef); -1 when it has none. */
	public int textColor = -1;
	/** Set when the shape sits in a group; its text is then laid out as one block. */
	public boolean grouped;
}
