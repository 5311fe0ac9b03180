/*
 * Converts one WordprocessingML paragraph element into a ParagraphLayout and feeds it to the
 * document being built. The static convertParagraph creates a converter and pushes it on the
 * conversion state stack. It then runs processBlock, pops the run styles the converter pushed, and
 * pops the state. The constructor and applyParagraphStyle layer properties onto the inherited
 * layout fields: defaults, named styles through processRun, frame, numbering, spacing,
 * indentation, tabs, borders and line-break flags. processBlock may then open a frame table or
 * drop cap, register the paragraph, walk its children through processElements and end the
 * paragraph. Static fields carry the pending style stack, the open frame, the section flag and the
 * last numId across paragraphs until reset clears them.
 */
package com.syvinex.zmps.conversion.docx;

import app.convert.math.MathChildCollector;
import app.convert.math.MathFunction;
import com.syvinex.zmps.conversion.layout.BorderLine;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.Measurement;
import com.syvinex.zmps.conversion.markup.StyleCodes;
import wordml.props.BasePropertiesElement;
import wordml.props.BorderSetElement;
import wordml.props.BreakProperties;
import wordml.props.BreakType;
import wordml.props.FieldElement;
import wordml.props.FrameAnchor;
import wordml.props.FramePr;
import wordml.props.HRule;
import wordml.props.HyperlinkElement;
import wordml.props.IndentationElement;
import wordml.props.JustificationElement;
import wordml.props.LineSpacingRule;
import wordml.props.NamedRange;
import wordml.props.ParagraphSpacing;
import wordml.props.RevisionContainer;
import wordml.props.RevisionElement;
import wordml.props.DocumentBody;
import wordml.props.SdtContentElement;
import wordml.props.ShadingElement;
import wordml.props.StyleElement;
import wordml.props.StyleRangeElement;
import wordml.props.EnumValueAltElement;
import wordml.props.FontRecord;
import wordml.props.TabAlignment;
import wordml.props.TabLeader;
import wordml.props.TabStop;
import wordml.props.TabStopList;
import wordml.props.WrapperElement2;

import java.util.List;
import java.util.Stack;

public final class FieldConverter extends ParagraphLayout {
	/**
	 * Numbering id taken from the numbering properties. While above zero, flushRun still owes the
	 * label; flushRun zeroes it after writing.
	 */
	private int numId=0;
	private int numLevel=0;
	/**
	 * Counts the run-property entries processRun pushed onto TextConverter's style stack, so
	 * convertParagraph pops exactly that many.
	 */
	private int pushedRunStyles=0;
	protected boolean hasTitle;
	/**
	 * Only read and cleared in this class. When set, processElements looks ahead for a qualifying
	 * run, and processBlock writes a trailing form feed unless splitPgBreakAndParaMark is set.
	 */
	boolean pendingBreak;
	private DocxConverter context;
	/**
	 * processBlock converts the paragraph mark itself only while this is zero, or for the last
	 * block in split mode.
	 */
	protected int depth=0;
	/**
	 * Stays set only while the element being processed is the last one in its list; in that case
	 * processElements sets lastBlock instead.
	 */
	protected boolean keepLines2=false;
	private boolean lastBlock=false;
	/**
	 * numId of the previously converted paragraph, shared by every converter so numbering
	 * continuity can be checked across paragraphs.
	 */
	private static int lastNumId=0;

	/**
	 * Nesting count for PAGE, FILENAME and NUMPAGES fields; the in*Field flags are meaningful only
	 * while it is above zero.
	 */
	protected int fieldDepth = 0;
	protected boolean inPageField = false;
	protected boolean inPageCountField=false;
	protected boolean inNumPagesField=false;
	protected boolean inFieldGroup=false;
	protected boolean inFileNameField=false;

	protected boolean inFlag=false;
	protected boolean inFlagTwo=false;

	private MarkupParser location;
	/**
	 * Frame properties merged from every applied property set. It stays null until one of them
	 * carries a frame.
	 */
	private FramePr paragraphStyle=null;
	String tocName=null;
	/**
	 * Property sets applied to every new converter after the document and default style, bottom
	 * entry first. Filled by pushStyle and trimmed by trimStyles.
	 */
	private static Stack<BasePropertiesElement> pendingStyles=null;
	/**
	 * Index in the conversion state stack of the converter that opened the current frame, or -1
	 * when none is open.
	 */
	private static int tocIndex=-1;
	/**
	 * Frame properties of the open frame or drop cap. A non-null value means flushTocStyle still
	 * has to close it.
	 */
	private static FramePr tocStyle=null;
	/**
	 * Set once a paragraph is converted and cleared when a section-ending paragraph is met, so a
	 * bare section paragraph is skipped only inside an open section.
	 */
	private static boolean inSection=false;

	private FieldConverter() {
	}
	private FieldConverter(DocxConverter converter,MarkupParser parser,boolean applyDefaultStyle) {
		this.context=converter;
		this.location=parser;
		defaultTab=converter.settings.defaultTabStop;
		// A paragraph built while a frame is already open is marked keepWithNext.
		keepWithNext=(converter.conversionState.peekFrame() != null);
		fixedWidth=true;
		lineRule=0;
		if (lineBreaker != null) {
			// The mode is 1 when the footer setting is on and 2 otherwise; the flag and character
			// settings below override the autoFit value in turn.
			if (converter.settings.footerShown) {
				lineBreaker.mode=1;
			}
			else {
				lineBreaker.mode=2;
			}
			lineBreaker.indentUnit=converter.settings.characterSpacingControl;
			if (converter.settings.autoFit) {
				lineBreaker.flags=2;
			}
			if (converter.settings.noLineBreaksBefore != null) {
				// This is an assignment, not an OR: a custom character list replaces the keepAll
				// value, so keepAll together with noLineBreaksBefore leaves flags at 4.
				lineBreaker.flags=4;
				lineBreaker.followingChars=converter.settings.noLineBreaksBefore.languageValue;
			}
			if (converter.settings.noLineBreaksAfter != null) {
				lineBreaker.flags=4;
				lineBreaker.leadingChars=converter.settings.noLineBreaksAfter.languageValue;
			}
		}
		// Later calls override earlier ones: the document defaults first, then the default paragraph
		// style, then pending styles from the bottom of the stack to the top.
		applyParagraphStyle(converter.getDefaultParagraphProperties());
		StyleElement defaultStyle=converter.getStyleByName("paragraph");
		if ((defaultStyle != null) && applyDefaultStyle) {

			applyParagraphStyle(defaultStyle.paragraphProps);
		}
		int i1;
		if (pendingStyles != null) {
			for (i1=0;i1 < pendingStyles.size();i1++) {
				applyParagraphStyle(pendingStyles.get(i1));
			}
		}
	}
	/**
	 * exitField clears the flags only when the count returns to zero, so nested fields keep the
	 * outer field's flags until the outermost one closes.
	 */
	protected final void enterField() {
		this.fieldDepth++;
	}
	protected final void exitField() {
		this.fieldDepth--;
		if (this.fieldDepth == 0) {
			this.inPageField=false;
			this.inPageCountField=false;
			this.inNumPagesField=false;
			this.inFileNameField=false;
			this.inFieldGroup=false;
		}
	}
	/**
	 * Only RevisionElement input is converted; any other element returns false and leaves the
	 * state stack untouched.
	 */
	public static boolean convertParagraph(DocxConverter converter,MarkupParser parser,
			ElementHandler element) {
		boolean handled=false;
		if (element instanceof RevisionElement) {
			RevisionElement paragraph=(RevisionElement) element;
			// The default paragraph style is applied only when the paragraph names no style of
			// its own.
			boolean applyDefaultStyle=((paragraph == null) || (paragraph.properties == null) || (paragraph.properties.style == null));
			FieldConverter paragraphConverter=new FieldConverter(converter,parser,applyDefaultStyle);
			// The converter is pushed before processBlock runs, so processBlock's
			// stateStack.size() - 1 is this converter's index, which hasPendingBlock later looks
			// up through tocIndex.
			converter.conversionState.pushState(paragraphConverter);
			handled=paragraphConverter.processBlock((RevisionElement) element);
			// Pops exactly the run styles that processRun pushed for this paragraph, as counted in
			// pushedRunStyles.
			TextConverter.popStyles(paragraphConverter.pushedRunStyles);
			converter.conversionState.popState();
		}
		return handled;
	}
	/**
	 * Consumes the list: each pass handles the element at index 0 and then removes it, so the list
	 * is empty afterwards. Nested hyperlink, field, content-control and wrapper child lists are
	 * emptied the same way through recursion.
	 */
	private void processElements(List<? extends Object> elements) {
		RevisionContainer lookAheadRun;
		boolean emitPendingBreak;
		int index;
		int ahead;
		ElementHandler candidate;
		HyperlinkElement hyperlink;
		ElementHandler handler;
		if (elements != null) {
			while (!elements.isEmpty()) {
				Object item=elements.get(0);
				if (this.pendingBreak) {
					emitPendingBreak=false;
					// look ahead for a run holding a page break
					MARK1: for (ahead=0;ahead < elements.size();ahead++) {
						Object next=elements.get(ahead);
						if (next instanceof ElementHandler) {
							candidate=(ElementHandler) next;
							if (((ElementBase) candidate).elementId == ElementId.fromCode(1790)) {
								lookAheadRun=(RevisionContainer) candidate;
								if (lookAheadRun.children != null) {
									for (index=0;index < lookAheadRun.children.size();index++) {
										Object child=lookAheadRun.children.get(index);
										if (child instanceof ElementHandler) {
											ElementHandler runChild=(ElementHandler) child;
											switch (((ElementBase) runChild).elementId.getCode()) {
												case 2170 :
													emitPendingBreak=true;
													break MARK1;
												case 552 :
													if (((BreakProperties) runChild).type == BreakType.PAGE) {
														emitPendingBreak=true;
														break MARK1;
													}
													break;

											}
										}
									}
								}
							}
						}
					}
					// The form feed is written before the current element is handled, and
					// pendingBreak is cleared so it is written only once. In split mode nothing is
					// emitted here.
					if (emitPendingBreak && !this.context.settings.splitPgBreakAndParaMark) {
						TextConverter.convertPageBreak(this.context,
								this.location,'\f');
						this.pendingBreak=false;
					}
				}
				if (item instanceof ElementHandler) {
					handler=(ElementHandler) item;
					if (handler instanceof HyperlinkElement) {
						hyperlink=(HyperlinkElement) handler;
						this.processElements(hyperlink.children);
					}
					else if (handler instanceof RevisionContainer) {
						RevisionContainer run=(RevisionContainer) handler;
						TextConverter.convertIfHandled(this.context,
								this.location,run);
					}
					else if (handler instanceof FieldElement) {
						FieldElement field=(FieldElement) handler;
						// The checks run in order with word boundaries, so only the first kind
						// that matches is flagged. "PAGE \* MERGEFORMAT" matches PAGE, while
						// "NUMPAGES" or "PAGEREF" do not, because the letters next to PAGE are
						// word characters.
						if ((field.instruction != null)
								&& (field.instruction.matches(".*\\bPAGE\\b.*"))) {
							this.inPageField=true;
							this.fieldDepth++;
						}
						else if ((field.instruction != null)
								&& (field.instruction
										.matches(".*\\bFILENAME\\b.*"))) {
							this.inFileNameField=true;
							this.fieldDepth++;
						}
						else if ((field.instruction != null)
								&& (field.instruction
										.matches(".*\\bNUMPAGES\\b.*"))) {
							this.inNumPagesField=true;
							this.fieldDepth++;
						}
						this.processElements(field.children);
						// Once the children are done, the three flags are cleared and the count
						// drops by one whenever it is nonzero.
						if (this.fieldDepth != 0) {
							this.inPageField=false;
							this.inFileNameField=false;
							this.inNumPagesField=false;
							this.fieldDepth--;
						}
					}
					else if (handler instanceof SdtContentElement) {
						SdtContentElement sdtContent=(SdtContentElement) handler;
						this.processElements(sdtContent.children);
					}
					else if (handler instanceof RevisionElement) {
						this.processBlock((RevisionElement) handler);
					}
					else if (handler instanceof WrapperElement2) {
						WrapperElement2 wrapper=(WrapperElement2) handler;
						this.processElements(wrapper.content.children);
					}
					else if ((handler instanceof MathFunction)
							|| (handler instanceof MathChildCollector)) {
						// Math content is rendered through a TextExtractor and added as a drawing
						// item; the extractor's alignment replaces this paragraph's alignment.
						TextExtractor extractor=new TextExtractor(this.context,
								this.location);
						extractor.visitElement(handler);
						this.alignment=extractor.alignment;
						this.context.document.addDrawing(extractor);
						this.context.document.endDrawingItemFlush();
					}
					else {
						// Any other handler is passed to the conversion state's own dispatch.
						this.context.conversionState.processElement(
								this.location,handler);
					}
				}
				if (item instanceof NamedRange) {
					NamedRange namedRange=(NamedRange) item;
					// The name is kept when it contains "TOC" or "Toc", as in "_Toc123"; a later
					// match replaces an earlier one.
					if ((namedRange != null) && (namedRange.name.contains("TOC")
							|| namedRange.name.contains("Toc"))) {
						this.tocName=namedRange.name;
					}
				}
				if (this.keepLines2 && (elements.size() == 1)) {
					this.lastBlock=true;
				}
				else {
					this.keepLines2=false;
				}
				elements.remove(0);
			}
		}
	}
	/**
	 * Always returns true. A paragraph carrying section properties is still processed for its
	 * section-closing side effects even when it is not converted.
	 */
	private boolean processBlock(RevisionElement paragraph) {
		boolean convert=true;
		boolean endsSection=((paragraph.properties != null)
				&& (paragraph.properties.sectionProps != null));
		if (endsSection) {
			convert=false;
			if (paragraph.children != null) {
				for (int index=0;index < paragraph.children.size();index++) {
					Object child=paragraph.children.get(index);
					if (child instanceof RevisionContainer) {
						convert=true;
						break;
					}
				}
			}
			// A paragraph carrying a sectPr is converted only if it has a RevisionContainer child
			// or no section is open yet.
			convert=(convert || !inSection);
		}
		if (convert) {
			inSection=true;
			this.applyParagraphStyle(paragraph.properties);
			// An open frame is closed first, unless its owner is still found by hasPendingBlock or
			// this paragraph's frame properties match it. Matching consecutive paragraphs
			// therefore share one frame table.
			if (tocStyle != null) {
				if (!(hasPendingBlock(this.context)
						|| ((paragraphStyle != null)
								&& sameStyle(paragraphStyle,tocStyle)))) {
					flushTocStyle(this.context);
				}
			}
			// A new frame opens only when this paragraph has frame properties and no frame is
			// open.
			if ((this.paragraphStyle != null) && (tocStyle == null)) {
				tocIndex=this.context.conversionState.stateStack.size() - 1;
				boolean framed=false;

				// When a frame is already on the frame stack, nesting is not attempted; the
				// missing-feature counter is raised and the paragraph is laid out unframed.
				if ((paragraphStyle == null)
						|| (context.conversionState.peekFrame() != null)) {
					DocxConverter.countMissingFeature(1);
				}
				else {
					if (this.paragraphStyle.dropCap != null) {
						framed=true;
						int framePosition=StyleCodes.framePositionCode(this.paragraphStyle.dropCap);
						int lines=(this.paragraphStyle.lines != null)?this.paragraphStyle.lines.intValue():0;
						// The position code fills the low three bits and the line count the next
						// five, so position 2 with 3 lines gives 2 | (3 << 3) = 26. A count above
						// 31 is cut by the mask.
						this.frameMode=(framePosition & 7) | ((lines & 31) << 3);
						if (this.paragraphStyle.hSpace != null) {
							this.frameWidth=(int) this.paragraphStyle.hSpace.getTwips();
						}
					}
					else {
						framed=true;
						TableConverter2 frameTable=new TableConverter2(this.context,
								this.location);
						frameTable.isCentered=true;
						frameTable.spacing=2;
						if (this.paragraphStyle.hSpace != null) {
							frameTable.gap=(int) this.paragraphStyle.hSpace.getTwips();
						}
						if (this.paragraphStyle.wrap != null) {
							frameTable.spacing=StyleCodes.wrapCode(this.paragraphStyle.wrap);
						}
						if (this.paragraphStyle.hAnchor != null) {
							frameTable.anchorMode=StyleCodes
									.wrapTypeCode(this.paragraphStyle.hAnchor);
						}
						if (this.paragraphStyle.vAnchor != null) {
							frameTable.placement=StyleCodes
									.textWrapCode(this.paragraphStyle.vAnchor);
						}
						// An alignment keyword takes precedence over the absolute x offset.
						if (this.paragraphStyle.xAlign != null) {
							frameTable.setCellMargin(0,StyleCodes
									.hPositionCode(
											this.paragraphStyle.xAlign));
						}
						else if (this.paragraphStyle.x != null) {
							frameTable.vAnchor=(int) this.paragraphStyle.x.getTwips();
						}
						// yAlign is ignored when the vertical anchor is TEXT; in that case the
						// absolute y offset is used if present.
						if ((this.paragraphStyle.yAlign != null)
								&& (this.paragraphStyle.vAnchor != FrameAnchor.TEXT)) {
							frameTable.setCellMargin(1,StyleCodes
									.vPositionCode(
											this.paragraphStyle.yAlign));
						}
						else if (this.paragraphStyle.y != null) {
							frameTable.hAnchor=(int) this.paragraphStyle.y.getTwips();
						}
						TableBuilder frameRow=new TableBuilder(this.context,
								this.location,frameTable);
						frameRow.repeatHeader=false;
						if (this.paragraphStyle.height != null) {
							if (this.paragraphStyle.hRule == HRule.EXACT) {
								// A negative row height marks an exact frame height, so 2880
								// twips exact is stored as -2880.
								frameRow.x=(int) -this.paragraphStyle.height
										.getTwips();
							}
							else {
								frameRow.x=(int) this.paragraphStyle.height.getTwips();
							}
						}

						// The frame's width is its cell's; without one the cell is sized to its
						// text (wrapped), as the binary format's frames are.
						TableConverter frameCell=new TableConverter(this.context,
								this.location,frameRow);
						// A frame with no width, or a zero width, which applyParagraphStyle skips,
						// produces a wrapped cell.
						frameCell.wrapped=(paragraphStyle.width == null);
						if (!frameCell.wrapped) {
							frameCell.width=(int) paragraphStyle.width
									.getTwips();
						}
						// The frame is pushed, and then the table, row and cell are opened;
						// flushTocStyle closes them in reverse order.
						this.context.conversionState.pushFrame(frameTable);
						this.context.document.startTable(frameTable);
						this.context.document.addTableRow(frameRow);
						this.context.document.addTableCell(frameCell);
					}
					// Recording the frame lets later paragraphs with equal frame properties join
					// it, and closes it at the next mismatch or section end.
					if (framed) {
						tocStyle=this.paragraphStyle;
					}
				}
			}
			// Numbering continuation is broken when two consecutive numbered paragraphs use
			// different numIds. lastNumId is static, so this spans converters until a section
			// ends or reset runs.
			if ((this.numId != lastNumId) && (lastNumId > 0)
					&& (this.numId > 0)) {
				this.numberingContinued=false;
			}
			lastNumId=this.numId;
			// The paragraph is registered before its children, so the runs converted below attach
			// to it.
			this.context.document.addParagraph(this);

			// This also empties paragraph.children.
			this.processElements(paragraph.children);
			if ((depth == 0) || (lastBlock && context.settings.splitPgBreakAndParaMark)) {
				// Any pendingBreak left over is written after all children, again only outside
				// split mode; honorLayout is then turned off.
				TextConverter.convertIfHandled(this.context,this.location,paragraph);
			}
			if (this.lastBlock && !context.settings.splitPgBreakAndParaMark) {
				this.honorLayout=false;
			}
			if (!this.context.settings.splitPgBreakAndParaMark && this.pendingBreak) {
				TextConverter.convertPageBreak(this.context,this.location,'\f');
				this.pendingBreak=false;
				this.honorLayout=false;
			}
			this.context.document.endParagraph();
		}
		// A paragraph carrying a sectPr closes the open frame and the section, and resets
		// the numbering tracker.
		if (endsSection && (tocStyle != null)) {
			flushTocStyle(this.context);
		}
		// Section end is handled whether or not the paragraph was converted: the story is written,
		// the section closes and numbering continuity resets.
		if (endsSection) {
			this.context.mainHandler.writeStory(this.location);
			inSection=false;
			lastNumId=0;
		}
		return true;
	}
	/**
	 * Returns true only when tocIndex falls inside the state stack and the converter there has
	 * frame properties equal to tocStyle under sameStyle. With tocIndex -1 or beyond the stack
	 * size, it returns false.
	 */
	public static boolean hasPendingBlock(DocxConverter converter) {
		FieldConverter pending=null;
		if ((converter.conversionState.stateStack != null)
				&& (tocIndex < converter.conversionState.stateStack.size())
				&& (tocIndex >= 0)) {
			pending=converter.conversionState.stateStack.
					elementAt(tocIndex);
		}
		return (pending != null) && (pending.paragraphStyle != null)
				&& ((pending == null) || (pending.paragraphStyle == null)
						|| sameStyle(pending.paragraphStyle,tocStyle));
	}
	/**
	 * Compares only the fields set in first; fields set only in second are ignored, so the test is
	 * not symmetric. Measurements compare as truncated twips, and dropCap, lines, alignment
	 * keywords, height and width are not compared.
	 */
	private static boolean sameStyle(FramePr first,FramePr second) {
		boolean result=true;
		boolean compared=false;
		if (first.hSpace != null) {
			compared=true;
			if ((second.hSpace == null) || ((int) first.hSpace.getTwips() != (int) second.
					hSpace.getTwips())) {
				return false;
			}
		}
		if (first.wrap != null) {
			compared=true;
			if ((second.wrap == null) || (StyleCodes
					.wrapCode(first.wrap) != StyleCodes.wrapCode(second.wrap))) {
				return false;
			}
		}
		if (first.hAnchor != null) {
			compared=true;
			if ((second.hAnchor == null) || (StyleCodes.wrapTypeCode(
					first.hAnchor) != StyleCodes.wrapTypeCode(second.hAnchor))) {
				return false;
			}
		}
		if (first.vAnchor != null) {
			compared=true;
			if ((second.vAnchor == null) || (StyleCodes
					.textWrapCode(first.vAnchor) != StyleCodes
							.textWrapCode(second.vAnchor))) {
				return false;
			}
		}
		if (first.x != null) {
			compared=true;
			if ((second.x == null) || ((int) first.x.getTwips() != (int) second.
					x.getTwips())) {
				return false;
			}
		}
		if (first.y != null) {
			compared=true;
			if ((second.y == null) || ((int) first.y.getTwips() != (int) second.
					y.getTwips())) {
				return false;
			}
		}
		// A matching hRule makes the result true. Without hRule, the result is true only if at
		// least one earlier field was compared, so two frames with none of these fields set are
		// unequal.
		if (first.hRule != null) {
			if ((second.hRule == null) || !first.hRule.getXmlValue()
					.equalsIgnoreCase(second.hRule.getXmlValue())) {
				return false;
			}
		}
		else {
			result=compared;
		}
		return result;
	}
	/**
	 * The label's run style, text and justification come from the level definition first and then
	 * from the level override, so the override's values win.
	 */
	protected final void flushRun() {
		// A numId above zero means a numbered paragraph still owes its label. It is zeroed
		// before emitting so the label is written once.
		if (this.numId > 0) {
			TextConverter labelText=new TextConverter(this.context,this.location);
			FontRecord level=this.context.numbering.getLevelProperties(this.numId,
					this.numLevel);

			String label=null;
			if (level != null) {
				labelText.applyStyle(level.runProps);
				if (level.text != null) {
					label=level.text.value;
				}
				if (level.justification != null) {
					this.setAlignment(level.justification);
				}
			}
			level=this.context.numbering.getLevelOverride(this.numId,
					this.numLevel);

			if (level != null) {
				labelText.applyStyle(level.runProps);
				if (level.text != null) {
					label=level.text.value;
				}
				if (level.justification != null) {
					this.setAlignment(level.justification);
				}
			}
			if (label != null) {
				// formatLevelText returns the label text and an optional suffix, which is
				// appended.
				String[] formatted=this.context.numbering.formatLevelText(label,
						this.numId,this.numLevel);
				label=formatted[0];
				if (formatted[1] != null) {
					label=label + formatted[1];
					if (formatted[1].indexOf('\t') >= 0) {
						// A tab in the suffix adds a left tab stop with no leader at the position
						// built from topMargin, which applyParagraphStyle fills from the left or
						// start indent.
						TabStop tabStop=new TabStop(35,
								ElementId.fromCode(2171));

						tabStop.leader=TabLeader.NONE;
						tabStop.position=
								new Measurement(this.topMargin * 635);
						tabStop.alignment=TabAlignment.LEFT;
						this.setTabStop(tabStop);
					}
				}
			}
			this.numId=0;
			labelText.emitText(label);
		}
	}
	/**
	 * Removes count entries from the top, and removing as many as are held or more discards the
	 * stack. Five entries trimmed by 2 leave 3; trimmed by 5 leave none.
	 */
	public static void trimStyles(int count) {
		if (pendingStyles != null) {
			int remaining=pendingStyles.size() - count;
			if (remaining > 0) {
				pendingStyles.setSize(remaining);
			}
			else {
				pendingStyles=null;
			}
		}
	}
	/**
	 * Null is ignored and the stack is created on first use. Each entry is applied by the
	 * constructor of every later converter until trimStyles removes it.
	 */
	public static void pushStyle(BasePropertiesElement props) {
		if (props != null) {
			if (pendingStyles == null) {
				pendingStyles=new Stack<BasePropertiesElement>();
			}
			pendingStyles.push(props);
		}
	}
	/**
	 * Does nothing when no frame is open. A drop-cap frame opened no table, so only table frames
	 * close the cell, row, table and frame stack.
	 */
	public static void flushTocStyle(DocxConverter converter) {
		if (tocStyle != null) {
			if (tocStyle.dropCap == null) {
				converter.document.endTableCell();
				converter.document.endTableRow();
				converter.document.endTable();
				converter.conversionState.popFrame();
			}
			tocStyle=null;
			tocIndex=-1;
		}
	}
	/**
	 * The named style, together with its basedOn chain through processRun, is applied first, so
	 * the direct properties that follow override it.
	 */
	private void applyParagraphStyle(BasePropertiesElement props) {
		if (props != null) {
			if (props.style != null) {
				StyleElement style=this.context.getStyleByNameAndType("paragraph",
						props.style.value);
				this.processRun(style);
			}
			FramePr frame=props.frame;
			if (frame != null) {
				if (this.paragraphStyle == null) {
					// Frame fields merge one by one, so a later property set replaces only the
					// fields it sets.
					this.paragraphStyle=new FramePr(35,
							ElementId.fromCode(1151));
				}
				if (frame.dropCap != null) {
					this.paragraphStyle.dropCap=frame.dropCap;
				}
				if (frame.lines != null) {
					this.paragraphStyle.lines=frame.lines;
				}
				if (frame.hSpace != null) {
					this.paragraphStyle.hSpace=frame.hSpace;
				}
				if (frame.hSpace != null) {
					this.paragraphStyle.hSpace=frame.hSpace;
				}
				if (frame.wrap != null) {
					this.paragraphStyle.wrap=frame.wrap;
				}
				if (frame.hAnchor != null) {
					this.paragraphStyle.hAnchor=frame.hAnchor;
				}
				if (frame.vAnchor != null) {
					this.paragraphStyle.vAnchor=frame.vAnchor;
				}
				if (frame.xAlign != null) {
					this.paragraphStyle.xAlign=frame.xAlign;
				}
				if (frame.yAlign != null) {
					this.paragraphStyle.yAlign=frame.yAlign;
				}
				if (frame.x != null) {
					this.paragraphStyle.x=frame.x;
				}
				if (frame.y != null) {
					this.paragraphStyle.y=frame.y;
				}

				// Zero height or width is skipped, so it cannot clear an earlier nonzero value.
				if ((frame.height != null) && (frame.height.getTwips() != 0)) {
					this.paragraphStyle.height=frame.height;
				}
				if ((frame.width != null) && (frame.width.getTwips() != 0)) {
					this.paragraphStyle.width=frame.width;
				}
			}
			StyleRangeElement numbering=props.numbering;
			if ((numbering != null) && (this.context.numbering != null)) {
				this.autoSpacing=true;
				// Missing numId or level keeps the earlier value, so a list level given without a
				// numId reuses the numId from a style. The level layout and then its override are
				// applied recursively.
				if (numbering.numId != null) {
					this.numId=numbering.numId.value.intValue();
				}
				if (numbering.level != null) {
					this.numLevel=numbering.level.value.intValue();
				}
				this.applyParagraphStyle(this.context.numbering.getLevelLayout(this.numId,
						this.numLevel));
				this.applyParagraphStyle(this.context.numbering.getOverrideLayout(this.numId,
						this.numLevel));
			}
			if (props.keepLines != null) {
				// Each flag is set only when present; LiteralValue.toBoolean receives true as its
				// second argument.
				this.keepLines=LiteralValue
						.toBoolean(props.keepLines.value,true);
			}
			if (props.keepNext != null) {
				this.keepNext=LiteralValue
						.toBoolean(props.keepNext.value,true);
			}
			if (props.pageBreakBefore != null) {
				this.pageBreakBefore=LiteralValue
						.toBoolean(props.pageBreakBefore.value,true);
			}
			if (props.widowControl != null) {
				this.widowControl=LiteralValue
						.toBoolean(props.widowControl.value,true);
			}
			ShadingElement shading=props.shading;
			if (shading != null) {
				// When toRgb returns -1, the colour is replaced by 0 and the fill by 16777215.
				if (shading.color != null) {
					this.shadingColor=shading.color.toRgb();
					if (this.shadingColor == -1) {
						this.shadingColor=0;
					}
				}
				if (shading.fill != null) {
					this.shadingFill=shading.fill.toRgb();
					if (this.shadingFill == -1) {
						this.shadingFill=16777215;
					}
				}
				this.shadingPattern=StyleCodes.patternCode(shading.pattern);
			}
			ParagraphSpacing spacing=props.spacing;
			if (spacing != null) {
				// A line value alone sets lineRule to 1 but leaves lineSpacing untouched;
				// lineSpacing is read only when a lineRule is also given.
				if (spacing.line != null) {
					this.lineRule=1;
				}
				if (spacing.beforeAutospacing != null) {
					this.autoSpaceBefore=spacing.beforeAutospacing.value;
				}
				if (spacing.afterAutospacing != null) {
					this.autoSpaceAfter=spacing.afterAutospacing.value;
				}
				if (spacing.before != null) {
					this.spaceBefore=(int) spacing.before.getTwips();
				}
				if (spacing.after != null) {
					this.spaceAfter=(int) spacing.after.getTwips();
				}
				if (spacing.lineRule != null) {
					if (spacing.line != null) {
						this.lineSpacing=(int) spacing.line.getTwips();
					}
					LineSpacingRule rule=spacing.lineRule;
					switch (rule) {
						case EXACT :
							this.lineRule=0;
							this.fixedWidth=false;
							this.lineSpacing=-this.lineSpacing;
							break;
						case AT_LEAST :
							this.lineRule=0;
							this.fixedWidth=true;
							break;
						default :
							break;
					}
					if (!this.fixedWidth) {
						this.fixedLineHeight=Math.abs(this.lineSpacing);
					}
				}
			}
			IndentationElement indentation=props.indentation;
			if (indentation != null) {
				// Start overrides left and end overrides right when both are given. A hanging
				// indent of 360 is stored as a first-line indent of -360 and overrides an explicit
				// first-line value.
				if (indentation.leftIndent != null) {
					this.topMargin=(int) indentation.leftIndent.getTwips();
				}
				if (indentation.startIndent != null) {
					this.topMargin=(int) indentation.startIndent.getTwips();
				}
				if (indentation.firstLineIndent != null) {
					this.firstLineIndent=(int) indentation.firstLineIndent.getTwips();
				}
				if (indentation.hangingIndent != null) {
					this.firstLineIndent=(int) -indentation.hangingIndent.getTwips();
				}
				if (indentation.rightIndent != null) {
					this.rightIndent=(int) indentation.rightIndent.getTwips();
				}
				if (indentation.endIndent != null) {
					this.rightIndent=(int) indentation.endIndent.getTwips();
				}
			}
			EnumValueAltElement justification=props.justification;
			if ((justification != null) && (justification.mode != null)) {
				this.alignment=StyleCodes.justificationCode(justification.mode);
			}
			TabStopList tabStops=props.tabs;
			if ((tabStops != null) && (tabStops.tabStops != null)) {
				// Each stop goes through setTabStop, so stops from styles and direct properties
				// merge into one sorted list.
				for (int i1=0;i1 < tabStops.tabStops.size();i1++) {
					this.setTabStop(tabStops.tabStops.get(i1));
				}
			}
			BorderSetElement borderSet=props.borders;
			if (borderSet != null) {
				// Border slots 0 to 3 take the bottom, right, left and top borders in that order,
				// and each spacing field below reads the border of the matching slot.
				this.borders.setEntry(0,new BorderLine(borderSet.bottom));
				this.borders.setEntry(1,new BorderLine(borderSet.right));
				this.borders.setEntry(2,new BorderLine(borderSet.left));
				this.borders.setEntry(3,new BorderLine(borderSet.top));
				// border spacing is given in points
				if ((borderSet.bottom != null) && (borderSet.bottom.space != null)) {
					// A space of 4 becomes 80.
					this.borderSpaceTop=borderSet.bottom.space.intValue() * 20;
				}
				if ((borderSet.right != null) && (borderSet.right.space != null)) {
					this.borderSpaceLeft=borderSet.right.space.intValue() * 20;
				}
				if ((borderSet.left != null) && (borderSet.left.space != null)) {
					this.borderSpaceBottom=borderSet.left.space.intValue() * 20;
				}
				if ((borderSet.top != null) && (borderSet.top.space != null)) {
					this.borderSpaceRight=borderSet.top.space.intValue() * 20;
				}
			}
			// Each property sets or clears a single bit, so bits for properties that are absent
			// keep their inherited values.
			if (this.lineBreaker != null) {
				if (props.kinsoku != null) {
					if (LiteralValue.toBoolean(props.kinsoku.value,true)) {
						this.lineBreaker.lineBreakFlags |= 1;
					}
					else {
						this.lineBreaker.lineBreakFlags &= ~1;
					}
				}
				if (props.wordWrap != null) {
					if (LiteralValue.toBoolean(props.wordWrap.value,true)) {
						this.lineBreaker.lineBreakFlags |= 2;
					}
					else {
						this.lineBreaker.lineBreakFlags &= ~2;
					}
				}
				if (props.overflowPunct != null) {
					if (LiteralValue.toBoolean(props.overflowPunct.value,true)) {
						this.lineBreaker.lineBreakFlags |= 4;
					}
					else {
						this.lineBreaker.lineBreakFlags &= ~4;
					}
				}
				if (props.topLinePunct != null) {
					if (LiteralValue.toBoolean(props.topLinePunct.value,true)) {
						this.lineBreaker.spacingFlags |= 2;
					}
					else {
						this.lineBreaker.spacingFlags &= ~2;
					}
				}
				if (props.autoSpaceDE != null) {
					if (LiteralValue.toBoolean(props.autoSpaceDE.value,true)) {
						this.lineBreaker.spacingFlags |= 4;
					}
					else {
						this.lineBreaker.spacingFlags &= ~4;
					}
				}
				if (props.autoSpaceDN != null) {
					if (LiteralValue.toBoolean(props.autoSpaceDN.value,true)) {
						this.lineBreaker.spacingFlags |= 1;
					}
					else {
						this.lineBreaker.spacingFlags &= ~1;
					}
				}
				if (props.textAlignment != null) {
					this.lineBreaker.textAlignment=StyleCodes
							.textAnchorCode(props.textAlignment.justifyValue);
				}
			}
		}
	}
	/**
	 * Null styles, for example an unresolved basedOn name, end the chain quietly.
	 */
	private void processRun(StyleElement style) {
		if (style != null) {
			// The base style is applied first so the derived style overrides it. Every style with
			// run properties pushes one entry, counted so convertParagraph can pop it.
			if (style.basedOn != null) {
				this.processRun(this.context.getStyleByNameAndType("paragraph",
						style.basedOn.value));
			}
			this.applyParagraphStyle(style.paragraphProps);
			DocumentBody runProps=style.runProps;
			if (runProps != null) {
				TextConverter.pushStyle(runProps);
				this.pushedRunStyles++;
			}
		}
	}
	/**
	 * Keeps tabPositions sorted, with tabTypes and tabLeaders moved in step. The scan stops at the
	 * first position not below the new one.
	 */
	private void setTabStop(TabStop tabStop) {
		int alignment=StyleCodes.tabAlignmentCode(tabStop.alignment);
		int position=(int) tabStop.position.getTwips();
		int index=0;
		while ((index < this.tabStopCount) && !(this.tabPositions[index] > position)) {
			if (this.tabPositions[index] != position) {
				index++;
				continue;
			}
			// At an equal position, a negative alignment code removes the stop by shifting later
			// stops left. Any other code only replaces the type and leaves the leader as it was.
			if (alignment < 0) {
				if (this.tabStopCount > 0) {
					while (index < (this.tabStopCount - 1)) {
						this.tabTypes[index]=this.
								tabTypes[index + 1];
						this.tabLeaders[index]=this.tabLeaders[index + 1];
						this.tabPositions[index]=this.tabPositions[index + 1];
						index++;
					}
					this.tabStopCount--;
				}
			}
			else {
				this.tabTypes[index]=alignment;
			}
			return;
		}
		// An insertion point past capacity is dropped. Otherwise a full array is capped at its
		// length, so the stop at the end falls off when a new one is inserted.
		if (index >= this.tabPositions.length) {
			return;
		}
		if ((index >= this.tabStopCount) || (this.tabPositions[index] != position)) {
			this.tabStopCount++;
			if (this.tabStopCount > this.tabPositions.length) {
				this.tabStopCount=this.tabPositions.length;
			}
			// Inserting 1080 into [720, 1440] gives index 1 and a count of 3, shifts 1440 to slot
			// 2, and yields [720, 1080, 1440].
			for (int slot=this.tabStopCount;--slot > index;) {
				this.tabPositions[slot]=this.tabPositions[slot - 1];
				this.tabTypes[slot]=this.tabTypes[slot - 1];
				this.tabLeaders[slot]=this.tabLeaders[slot - 1];
			}
		}
		this.tabTypes[index]=alignment;
		this.tabPositions[index]=position;
		if (tabStop.leader != null) {
			this.tabLeaders[index]=StyleCodes.leaderCharCode(tabStop.leader);
		}
		else {
			this.tabLeaders[index]=0;
		}
	}
	/**
	 * Clears every static field, which otherwise carries the open frame, section flag, numbering
	 * tracker and pending styles over into the next conversion.
	 */
	public static void reset() {
		FieldConverter.lastNumId=0;
		tocIndex=-1;
		FieldConverter.tocStyle=null;
		FieldConverter.inSection=false;
		pendingStyles=null;
	}
	/**
	 * Centre sets maxLines to 1 and right sets it to 2; any other mode leaves it unchanged.
	 */
	private void setAlignment(EnumValueAltElement justification) {
		if (justification.mode != null) {
			if (justification.mode.getXmlValue().equalsIgnoreCase("center")) {
				this.maxLines=1;
			}
			else if (justification.mode.getXmlValue().equalsIgnoreCase("right")) {
				this.maxLines=2;
			}
		}
	}
}
