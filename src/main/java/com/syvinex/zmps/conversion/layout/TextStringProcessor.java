package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Spaces;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.text.TextConverter;

import java.util.Vector;

public final class TextStringProcessor {

	private LayoutContext layoutContext;

	TextStringProcessor(LayoutContext layoutContext) {
		this.layoutContext = layoutContext;
	}

	// charCount is number of chars who's x position needs to be repositioned
	// if the Xposition changes. strIndex is the current index in the string.
	// All of the strings words from strIndex to strIndex + charCount, if any
	// need to have there x position changed.
	private int charCount;
	private int strIndex;
	private double lastX;
	private boolean finished; // no more text to process for this string.
	private boolean justMoved;
	private boolean breakAllowed;

	private int attemptCount;

	// set when moving a word forward put it on another line
	private boolean newLineNeeded;
	// set when the current word must not be forced onto the current line
	private boolean wrapNeeded;

	private boolean spanFlag = false;
	private boolean firstLineFlag = true;
	private double minStart = 0.0, maxEnd = 0.0;
	private int tabCount = 0;
	private int lastBreakIndex = -1;
	private int lastWordIndex = -1;
	private char currentChar;
	private double charWidth;
	private double baseline;
	private PointD startPosition;
	private PointD currentPosition;
	private float lineSpacing;

	static void resetLastKernChar(LayoutContext context) {
		context.lastKernChar = '\0';
	}

	static void initialize() {
	}

	final void processTextString(String inString,
			FontInfo run, int adjustRunPos) {
		double leftMargin;
		double rightMargin;

		// Init before entry check so will be set properly even if short-circuited
		charCount = 0; // the number of characters in the buffer
		strIndex = 0; // the number of characters printed
		lastX = 0.0;
		finished = false;
		justMoved = false;
		breakAllowed = true;

		// allows the LayoutAdapter to access resources associated with this run
		run.context = layoutContext;
		layoutContext.endOfRun = false;

		// Fail if there is no room to put text.
		leftMargin = layoutContext.pageLayout.leftMargin(layoutContext);
		rightMargin = layoutContext.pageLayout.rightMargin(layoutContext);
		if (adjustRunPos != 2
				&& rightMargin <= leftMargin) {
			throw new MetricsException(
					"processTextString(): no space to flow into !");
		}

		attemptCount = 0;
		layoutContext.positionMoved = false;
		layoutContext.afterLineFeed = false;
		// text flow always starts at very beginning of string
		layoutContext.flowStart = 0;

		// start with currently selected font
		if (layoutContext.fontInfo.isSameAs(run)) {
			layoutContext.fontInfo = run.copy();
		} else {
			// start with run's font info
			layoutContext.fontInfo.applyChanges(run);
		}

		// Position any layout anchored to this run.
		if (layoutContext.hasAnchors) {
			Object location = layoutContext.getAnchor(run.runId);
			PointD anchorPoint = null;
			if (location != null && location instanceof PointD)
				anchorPoint = (PointD) location;
			if (anchorPoint != null) {
				if (layoutContext.anchorsEnabled) {
					LayoutSlot anchorSlot = (LayoutSlot) layoutContext.anchorSlots.get(new Integer(run.runId));
					layoutContext.pageLayout.attachSlot(layoutContext, anchorSlot);
					layoutContext.pageLayout.setAnchor(anchorPoint);
				}
			}
		}

		startPosition = new PointD(layoutContext.pageLayout.cursorX, layoutContext.pageLayout.cursorY);
		layoutContext.applyRun(run, run.runId, (short) 128);
		Vector items = layoutContext.getItems();
		Log.logPrintf(3,
				"processTextString:%s ", inString);
		Log.logPrintf(3,
				"(%d)\n", run.runId);
		Log.logPrintf(3,
				" Font Name:%s", layoutContext.fontInfo.getRequestedTargetFontName());
		Log.logPrintf(3,
				" size:%d\n", layoutContext.fontInfo.size);
		Log.logPrintf(3,
				" ascender:%.3f descender:%.3f line gap:%.3f\n",
				layoutContext.fontInfo.ascent,
				layoutContext.fontInfo.descent,
				layoutContext.fontInfo.lineGap);
		Log.logPrintf(3,
				" Left Margin:%d Right Margin:%d Span = %d\n",
				(int) leftMargin, (int) rightMargin, (int) (rightMargin
						- leftMargin));

		// Return if no string to process.
		if (inString.length() == 0) {
			layoutContext.emptyRun();
			return;
		}

		if (!layoutContext.pastRightMargin) {
			layoutContext.moveToPending = false;
		}

		if (run.markerCount > 0) {
			layoutContext.needsMarker = true;
		}

		boolean textItemEndsWithSpace = inString.indexOf(' ') > 0;
		inString = layoutContext.fontInfo.allCaps ? inString.toUpperCase()
				: inString;

		// convert only after any upper-casing is done
		if (!layoutContext.fontInfo.isSymbolicFontName()) {
			inString = TextConverter.convertDefault(inString);
		} else {
			inString = TextConverter.convertEncoded(inString);
		}
		LineMetrics charMetrics = new LineMetrics();
		charMetrics.measureLine(items, startPosition.y, run, layoutContext);
		lineSpacing = charMetrics.computeHeight(layoutContext);
		float charMetricsSize = lineSpacing;

		// textItemAlignPos is the position this text will need to be aligned at
		PointD textItemAlignPos = layoutContext.alignPosition(startPosition, charMetricsSize, null, null, charMetrics, false);

		// check for right edge wrap
		if (textItemAlignPos.y != startPosition.y) {
			if (LayoutContext.hasPendingLine(items)) {
				// since not enough room need to find place to break a line
				textItemAlignPos = (PointD) startPosition.copy();
				textItemAlignPos.x = 1.0 + rightMargin;
			}
		}

		if (!textItemAlignPos.isSameAs(startPosition)
				&& (layoutContext.paragraph.lineCount) <= 0
				&& textItemAlignPos.x == layoutContext.pageLayout.leftMargin(layoutContext)) {
			textItemAlignPos.x += (double) layoutContext.paragraph.getTextIndent();
		}
		if (layoutContext.paragraph.layoutObserver != null) {
			textItemAlignPos.x = layoutContext.paragraph.layoutObserver.adjustStartX(
					textItemAlignPos.x, inString, run);
		}

		currentPosition = textItemAlignPos;
		layoutContext.segmentStart = (PointD) currentPosition.copy();

		// Main text processing loop.
		while (!finished) {

			// enable long running loop to be interrupted
			if (Thread.interrupted()) {
				throw new MetricsException(
						"Interrupted");
			}

			baseline = layoutContext.pageLayout.rightMargin(layoutContext);

			// really at end of String
			finished = strIndex >= inString.length();

			Log.logPrintf(zeroFor(2),
					" charCount=%d strIndex=%d\n", charCount, strIndex);

			float prevLineSpacing = lineSpacing;
			boolean moved_column = false;

			// If there is no more room to write text, or if we are at the
			// very end of the text, wrap to next line
			if (layoutContext.positionMoved || finished || isInsideWord(currentPosition, baseline)) {
				attemptCount++;
				if (attemptCount > 1000) {
					throw new MetricsException(
							"processText(): no place to put text");
				}
				if (isInsideWord(currentPosition, baseline) && layoutContext.pageLayout.columnCount > 1
						&& layoutContext.pageLayout.columnIndex > 0
						&& !layoutContext.pageLayout.columnsLocked) {
					int lastColumn = (layoutContext.pageLayout.columnIndex == layoutContext.pageLayout.columnCount)
							? layoutContext.pageLayout.columnOrder[0]
							: layoutContext.pageLayout.columnOrder[layoutContext.pageLayout.columnIndex];
					if (layoutContext.pageLayout.currentColumn != lastColumn) {
						int prevColumn = layoutContext.pageLayout.currentColumn;
						layoutContext.breakPending = false;
						boolean moved_page = layoutContext.pageLayout.nextColumn(layoutContext, layoutContext.currentSlot, null, currentPosition.x, currentPosition.y);
						if (moved_page) {
							currentPosition = new PointD(layoutContext.pageLayout.cursorX, layoutContext.pageLayout.cursorY);
							baseline = layoutContext.pageLayout.rightMargin(layoutContext);
							currentPosition = layoutContext.placeAfter(items, currentPosition, baseline);
							layoutContext.segmentStart = (PointD) currentPosition.copy();
							// Check to be sure it moved to next column...
							if (layoutContext.pageLayout.currentColumn > prevColumn) {
								layoutContext.positionMoved = false;
								moved_column = true;
							} else {
								strIndex = layoutContext.flowStart;
								charCount = 0;
								layoutContext.positionMoved = false;
								moved_column = true;
							}
						}
					}
				}

				layoutContext.pageLayout.cursorX = currentPosition.x;
				layoutContext.pageLayout.cursorY = currentPosition.y;

				// Flow the string of texts into a series of TextItems.
				if (run.runType == 0) {
					addTextLayout(items, inString, currentPosition,
							layoutContext.flowStart, strIndex, false);
				} else if (strIndex == inString.length()
						&& layoutContext.flowStart < strIndex) {
					addTextLayout(items, inString, currentPosition, 0,
							strIndex, false);
				}

				// text is on the line, reset the tab flag.
				if (charCount > 0) {
					layoutContext.afterTab = false;
				}

				boolean need_break = false;

				// Wrap the line only if the current position is
				// still beyond the text area.
				if (isInsideWord(currentPosition, baseline)) {
					need_break = true;
					if (!textItemEndsWithSpace
							|| layoutContext.inWord
							|| layoutContext.needsMarker) {
						int runChar = -1;
						if (strIndex < inString.length()) {
							runChar = inString.charAt(strIndex);
						}

						if (!layoutContext.pastRightMargin && !layoutContext.afterLineFeed) {
							layoutContext.insertMarker(items, startPosition, baseline, runChar);
						}
					}

					layoutContext.needsMarker = false;
					double rightMarginEndGap = 0.0;
					if (breakAllowed) {
						// gap between the end of the last item and right margin
						rightMarginEndGap = layoutContext.closeLine(items);
						if (layoutContext.endOfRun) {
							finished = true;
						}
						if (layoutContext.extraLineOffset > 0.0) {
							currentPosition.y += layoutContext.extraLineOffset;
							layoutContext.extraLineOffset = 0.0;
						}
					}
					baseline = layoutContext.advanceLine(currentPosition,
							rightMarginEndGap, baseline, finished);

					// now move cursor forward
					PointD placedPos = layoutContext.placeAfter(items,
							currentPosition, baseline);
					PointD adjPos;
					if (!finished) {
						int pos = strIndex;
						int charOffset = charCount;
						double top = baseline;

						boolean atRightMargin = false;
						char adjustChar = inString.charAt(pos);
						double bottom = layoutContext.pageLayout.rightMargin(layoutContext);
						double leftEdge = layoutContext.pageLayout.leftMargin(layoutContext);
						adjPos = (PointD) placedPos.copy();
						double xAdjPos = leftEdge
								+ layoutContext.paragraph.leftIndent;

						if (pos == 0 && placedPos.x == xAdjPos) {
							atRightMargin = true;
						} else if (!FontInfo.isWordChar(layoutContext, adjustChar)
								&& placedPos.x == xAdjPos) {
							atRightMargin = true;
						}

						char prevChar = pos > 0 ? inString.charAt(pos - 1) : 0;
						if ((prevChar == ' ' || atRightMargin)
								&& ((layoutContext.previousAdapter != null && layoutContext.previousAdapter instanceof ShapeLayoutAdapter) || (layoutContext.currentAdapter != null && layoutContext.currentAdapter instanceof ShapeLayoutAdapter))) {
							double charAdvanceAdj = charWidthAt(
									inString.charAt(pos), layoutContext.flowStart + charOffset, top, inString, adjPos);
							if (charAdvanceAdj < (bottom - xAdjPos)) {
								adjPos = layoutContext.moveTo(adjPos,
										charAdvanceAdj, prevLineSpacing, prevLineSpacing, top);
								layoutContext.pageLayout.cursorY = adjPos.y;
								layoutContext.pageLayout.cursorX = adjPos.x;
								adjPos.copy();
							}
						}
					} else {
						adjPos = placedPos;
					}

					layoutContext.currentAdapter = null;  // turn off after use
					if (!layoutContext.afterTab) {
						layoutContext.segmentStart = (PointD) adjPos.copy();
					}
					currentPosition = (PointD) adjPos.copy();
					Log.logPrintf(zeroFor(1),
							"  ++  Adjusting y=%f\n",
							currentPosition.y);

					if (layoutContext.inWord) {
						layoutContext.pageLayout.cursorX = currentPosition.x;
						layoutContext.pageLayout.cursorY = currentPosition.y;
					}
				}

				if (!need_break) {
					layoutContext.currentAdapter = null;
					layoutContext.previousAdapter = null;
				}

				// Reset buffered char count to 0, in preparation for the
				// next string block.
				layoutContext.flowStart = (layoutContext.flowStart + charCount);
				charCount = 0;
				layoutContext.positionMoved = false; // line has been broken
				ParagraphLayout paraLayout = layoutContext.paragraph;
				boolean flush_paragraph = false;
				if (paraLayout.maxLines > 0) {
					flush_paragraph = (paraLayout.lineCount == paraLayout.maxLines);
				}
				if (flush_paragraph) {
					layoutContext.flushAdjustments();
				}
			} // wrap to next line

			// consume the string
			if (!moved_column && !finished) {
				charWidth = 0.0;
				currentChar = inString.charAt(strIndex);

				if (run.autoKernSize > 0 && run.size >= run.autoKernSize) {
					if (layoutContext.lastKernChar != '\0') {
						double charWidthDelta = run.kerning(layoutContext.lastKernChar, currentChar);
						if (charWidthDelta != 0.0) {
							// the current char position needs to be
							// adjusted by this charWidth delta
							layoutContext.moveToPending = true;
							addTextLayout(items, inString, currentPosition, layoutContext.flowStart, strIndex, false);
							layoutContext.flowStart = strIndex;
							charCount = 0;
							switch (adjustRunPos) {
							case 0:
								// the x pos of the new string
								currentPosition.x += charWidthDelta;
								layoutContext.segmentStart.x = currentPosition.x;
								break;
							case 1:
								// the Y pos of the new string
								currentPosition.y += charWidthDelta;
								layoutContext.segmentStart.y = currentPosition.y;
								break;
							case 2:
								// the Y pos of the new string
								currentPosition.y -= charWidthDelta;
								layoutContext.segmentStart.y = currentPosition.y;
								break;
							default:
								break;
							}
							layoutContext.moveToPending = true;
						}
					}
					layoutContext.lastKernChar = currentChar;
				}

				Log.logPrintf(zeroFor(2),
						"  ++    x=%f", currentPosition.x);
				Log.logPrintf(zeroFor(2), " c=%c", currentChar);
				Log.logPrintf(zeroFor(2), " charCount=%d strIndex=%d\n",
						charCount, strIndex);
				int prevIndex = strIndex;
				char ch = currentChar;
				int pos = charCount;
				int index = strIndex;
				double y = baseline;
				PointD upos = currentPosition;
				int off = 0;
				LayoutNode cur_node = layoutContext.getCurrentNode();
				if (cur_node != null) {
					off = cur_node.rotation();
				}
				switch (ch) {
				case '\f': // form feed (FF)
				case '\u000e': // shift out (SO)
					if (LayoutContext.hasPendingLine(items)) {
						layoutContext.closeLine(items);
					}
					if (layoutContext.getCurrentNode() == null) {
						if (ch == '\u000e') {// shift out for vertical writing
							if (upos.y > layoutContext.pageLayout.maxY) {
								layoutContext.pageLayout.maxY = upos.y;
							}
						}
						upos.y = layoutContext.pageLayout.top
								+ layoutContext.pageLayout.headerHeight(layoutContext.currentSection)
								+ layoutContext.pageLayout.topSpacing(layoutContext.currentSection);
						markPendingLinks(layoutContext.startNodes);
						markPendingLinks(layoutContext.endNodes);
						if (ch == '\f') {
							layoutContext.breakPending = true;
							layoutContext.formFeedSeen = true;
						}

						if (ch == '\u000e') {
							layoutContext.shiftOutPending = true;
							layoutContext.shiftOutSeen = true;
						}

						layoutContext.pageLayout.nextColumn(layoutContext, layoutContext.currentSlot,
								null, upos.x, upos.y);
						PointD column_adj_pos = new PointD(layoutContext.pageLayout.cursorX, layoutContext.pageLayout.cursorY);
						layoutContext.segmentStart = (PointD) column_adj_pos.copy();
						layoutContext.paragraph.clipText = false;
						upos.x = column_adj_pos.x;
						upos.y = column_adj_pos.y;
					}
					index++;
					break;
				case '\t': // horizontal tab
				case '\uf009':// macro tab
					index = flowTextSegment(items, inString, upos, pos, index, off);
					layoutContext.afterTab = true;
					break;
				case '\u000b': {
					boolean combineNewLineMarker = false;
					if (inString != null && inString.length() == 1 && inString.charAt(0) == '\u000b') {
						if (!LayoutContext.hasLineContent(layoutContext.getItems())) {
							// Check if previous textItem is made up of just one space
							TextItem prevItem = PageLayout.lastLineItem(layoutContext.getItems());
							if (prevItem != null) {
								PointD prevPos = new PointD(prevItem.position.x + prevItem.measureWidth(), prevItem.position.y);
								if ((prevItem.style.paragraphIndex == layoutContext.paragraph.paragraphIndex)
										&& prevItem.text != null
										&& prevItem.lastChar() == ' '
										&& isInsideWord(prevPos, layoutContext.pageLayout.rightMargin(layoutContext))) {
									combineNewLineMarker = true;
								}
							}
						}
					}

					if (!combineNewLineMarker) {
						switch (off) {
						case 0:// rotate 0 degrees
							double nexty = y + 1;
							upos.x = nexty;
							break;
						case 1:// rotate +90 degrees
							nexty = y + 1;
							upos.y = nexty;
							break;
						case 2:// rotate -90 degrees
							nexty = y - 1;
							upos.y = nexty;
							break;
						default:
							break;
						}
					}
					index++;

					layoutContext.afterLineFeed = true;
					layoutContext.paragraph.endsWithLineFeed = true;
					layoutContext.inWord = false;
					layoutContext.needsMarker = false;
					layoutContext.paragraph.tabAlignment = -1;
					layoutContext.paragraph.clipText = false;
					break;
				}
				default:
					break;
				}
				strIndex = index;
				if (strIndex != prevIndex) {
					Log.logPrintf(zeroFor(1),
							"  ++    restarting char loop after nonPrintable charCode=%x\n",
							currentChar);
					if ((currentChar == '\t') || (currentChar == '\uf009')) {// Tab or macro char
						charCount = 0;
					}
					continue;
				}

				layoutContext.fontFamilyCode = FontInfo.familyCode(run.getTargetFontFamily().getName());

				newLineNeeded = false;
				wrapNeeded = false;

				if (!FontInfo.isWordChar(layoutContext, currentChar)) {
					charWidth = layoutContext.charAdvance(currentChar);
					layoutContext.inWord = false;
				}

				// set when the end of the text was reached while skipping spaces
				boolean enablingWCharSign = false;

				if (charCount == 0 || currentChar == ' ' || charWidth > 0.0) {
					if (charWidth <= 0.0) {
						charWidth = charWidthAt(currentChar, strIndex, baseline, inString, currentPosition);
					}

					if (currentChar == ' ') {
						if (charCount == 0 && justMoved) {
							layoutContext.flowStart++;
							strIndex++;
							if (strIndex == inString.length()) {
								enablingWCharSign = true;
							} else {
								currentChar = inString.charAt(strIndex);
							}
						} else {
							charWidth += layoutContext.charAdvance(currentChar);
						}
					}

					if (!enablingWCharSign) {
						justMoved = false;
						lastX = currentPosition.x;
						charMetrics.measureLine(items, startPosition.y, run, layoutContext);
						lineSpacing = charMetrics.computeHeight(layoutContext);
						currentPosition.x = layoutContext.shiftX(
								charWidth, currentPosition,
								lineSpacing,
								charMetrics, layoutContext);

						if (currentPosition.x != lastX) {
							layoutContext.positionMoved = true;
							justMoved = true; // will need to reposition curr text

							// New line = no chars were known to be on the
							// existing line.
							if (charCount == 0) {
								if (layoutContext.inWord && lastX != leftMargin && currentChar != ' ') {
									// new x pos with the last adjust for width
									PointD nextMovePos = new PointD(
											currentPosition.x
											+ (int) charWidth,
											currentPosition.y);
									if (!isInsideWord(nextMovePos, baseline)) {
										PointD movePos = (PointD) currentPosition
												.copy();
										double moveTo = charWidth;
										double adHeight = lineSpacing;
										double adBaseline = baseline;

										// a word on this line extending past the
										// currentPosition must be moved as well
										PointD curPos = (PointD) movePos.copy();
										double extraWidth = measureTrailingWord(
												items, movePos);
										PointD targetPos = layoutContext.moveTo(
												curPos, (int) moveTo
												+ extraWidth, adHeight,
												adHeight, adBaseline);

										// move any trailing words along with the adjustment
										splitTrailingWord(movePos, targetPos, items);

										targetPos.x += extraWidth;

										if (targetPos.y != currentPosition.y) {
											newLineNeeded = true;
										}

										if (!newLineNeeded) {
											currentPosition = (PointD) targetPos
													.copy();
										} else {
											currentPosition.x = baseline + 1.0;
										}
									} else {
										wrapNeeded = true;
									}
								}
								layoutContext.segmentStart.x = currentPosition.x;
								layoutContext.segmentStart.y = currentPosition.y;
							} else if (currentChar == ' ') {
								charWidth -= layoutContext.charAdvance(currentChar);
								lastX += layoutContext.charAdvance(currentChar);

								strIndex++;
								charCount++;
								if (strIndex == inString.length()) {
									enablingWCharSign = true;
								} else {
									currentChar = inString.charAt(strIndex);
								}
							}
						}
					}
				}

				if (!enablingWCharSign) {
					// position after advancing by the current character
					PointD charAdvancePoint = new PointD(
							currentPosition.x
							+ charWidth,
							currentPosition.y);
					if (adjustRunPos > 0) {
						charAdvancePoint.x = currentPosition.x;
						if (adjustRunPos == 1) {
							// the Y pos of the new string
							charAdvancePoint.y = currentPosition.y + charWidth;
						} else if (adjustRunPos == 2) {
							charAdvancePoint.y = currentPosition.y
									- charWidth;
						}
					}
					if (isInsideWord(charAdvancePoint, baseline) && !newLineNeeded) {
						PointD clip_adj_point = startPosition;
						int deltaIndex = skipSpaces(items, currentChar, charCount,
								strIndex, baseline, inString,
								currentPosition);
						if (layoutContext.isTabPosition(inString, strIndex)
								&& layoutContext.currentAdapter != null) {
							double runX = layoutContext.currentAdapter.getMarginRight();
							deltaIndex = findBreakIndex(items, inString,
									new PointD(lastX, currentPosition.y), runX,
									strIndex, false);
							if (!layoutContext.inWord && deltaIndex > 0) {
								if (isWordEnd(inString, strIndex, deltaIndex - 1)) {
									deltaIndex = 0;
								}
							}
						}
						strIndex += deltaIndex;
						charCount += deltaIndex;

						if (charCount <= 0 && !layoutContext.pastRightMargin) {
							// compute where the line may be broken
							charCount = findBreakIndex(items, inString,
									currentPosition, baseline, strIndex, false);

							if (layoutContext.currentAdapter != null
									&& layoutContext.currentAdapter instanceof ShapeLayoutAdapter) {
								charCount = 0;
							}
							if (!layoutContext.inWord
									&& charCount > 0
									&& isWordEnd(inString, strIndex, charCount)
									&& LayoutContext.hasLineContent(items)) {
								charCount = 0;
								wrapNeeded = true;
							}

							// will it hang over nicely ?
							if (charCount == 0) {
								if (layoutContext.currentAdapter != null
										&& !LayoutContext.hasLineContent(items)) {
									double rightEdge = layoutContext.pageLayout.leftMargin(layoutContext)
											+ layoutContext.paragraph.leftIndent;
									if ((clip_adj_point.x == rightEdge)
											&& !layoutContext.currentAdapter.isInline()) {
										wrapNeeded = true;
									}
								}

								if (!wrapNeeded) {
									if (!FontInfo.isWordChar(layoutContext, currentChar)) {
										if (charWidth <= rightMargin
												- leftMargin
												&& adjustRunPos != 2) {
											wrapNeeded = true;
										}
									} else {
										char currentWChar = 0;
										TextItem prevWChar = PageLayout.lastTextItem(items);
										if (prevWChar != null) {
											currentWChar = prevWChar.lastChar();
										}

										boolean lastWBound = (layoutContext.inWord)
												&& prevWChar != null;
										if (lastWBound) {
											if (prevWChar.font == null) {
												wrapNeeded = true;
											} else if (!FontInfo.isWordChar(
													layoutContext,
													currentWChar)) {
												wrapNeeded = true;
											}
										}
									}
								}
							}

							// force at least one char onto the line
							if (charCount == 0 && !wrapNeeded) {
								charCount = 1;

								if (currentChar != ' ') {
									layoutContext.inWord = true;
								}

								// if this is the last char of the text and the line is
								// empty, prevent white space processing from causing
								// a wrap to the next line
								if (strIndex + 1 == inString.length()) {
									if (!LayoutContext.hasLineContent(items))
										breakAllowed = false;
								}
							}

							strIndex += charCount;
							if (strIndex > inString.length()) {
								throw new MetricsException("processText(): strIndex>Text.length");
							}
						}

						// move past the margin
						switch (adjustRunPos) {
						case 0:
							currentPosition.x = baseline + 1.0;
							break;
						case 1:
							currentPosition.y = baseline + 1.0;
							break;
						case 2:
							currentPosition.y = baseline - 1.0;
							break;
						default:
							break;
						}

						//add the break
						int lastBreakDelta = layoutContext.appendBreak(inString, run, charCount, strIndex, currentChar);
						charCount += lastBreakDelta;
						strIndex = lastBreakDelta + strIndex;
					} else {
						if (!layoutContext.positionMoved) {
							charWidth = layoutContext.charAdvance(currentChar);
							Log.logPrintf(zeroFor(2),
									"  ++      char width=%f\n", charWidth);
							layoutContext.advanceBy(currentPosition, charWidth);
							charCount++;
							strIndex++;
						}
					}
				}
			}
		}
		layoutContext.pendingProperties = 128;
	}

	private int flowTextSegment(Vector items, String text, PointD currentPos, int deltaIndex,
			int advanceDelta, int baseDirDelta) {
		int textLength = text.length();
		double baseline = layoutContext.pageLayout.rightMargin(layoutContext);
		char[] justifyEndings = {' ', '.', '-', '_', '-', '.', ' '};
		String adjPad = new String("");

		// flush the text preceding the tab
		addTextLayout(items, text, currentPos, layoutContext.flowStart, advanceDelta, false);
		if (baseDirDelta == 0) {
			layoutContext.segmentStart.x = currentPos.x;
			layoutContext.paragraph.setTabOrigin(currentPos.x);
		} else {
			layoutContext.segmentStart.y = currentPos.y;
			layoutContext.paragraph.setTabOrigin(currentPos.y);
		}
		boolean finished = false;

		while (!finished && advanceDelta < textLength) {
			double computedWrap = layoutContext.paragraph.computeTabOffsetWith(layoutContext,
					currentPos, baseDirDelta, baseline);

			if (layoutContext.paragraph.tabAlignment > 2) {
				LayoutContext.statCounts[0]++;
			}
			if ((layoutContext.paragraph.tabCount != 0
					|| layoutContext.fontInfo.leaderStyle != 0)
					&& layoutContext.paragraph.tabCount < 7) {
				double requestedAdjToHere = currentPos.x;
				double padEnd;
				if (computedWrap > layoutContext.pageLayout.rightMargin(layoutContext)) {
					padEnd = layoutContext.pageLayout.rightMargin(layoutContext);
					if (layoutContext.getCurrentNode() == null) {
						if (layoutContext.pageLayout.columnCount > 1) {
							if (layoutContext.pageLayout.columnIndex < layoutContext.pageLayout.columnCount) {
								padEnd += (double) layoutContext.pageLayout.columnGap;
							} else {
								padEnd = computedWrap;
							}
						} else {
							padEnd = computedWrap;
						}
					}
				} else {
					padEnd = computedWrap;
				}

				// fill the space up to the tab stop with the leader char
				char padChar = justifyEndings[layoutContext.paragraph.tabCount];
				if (baseDirDelta > 0) {
					requestedAdjToHere = currentPos.y;
				}
				int adjustChars = (int) ((padEnd - requestedAdjToHere)
						/ layoutContext.charAdvance(padChar));
				for (int leftPad = 0; leftPad < adjustChars; leftPad++) {
					adjPad = adjPad + padChar;
				}
				if (adjustChars > 0) {
					addTextLayout(items, adjPad, currentPos, 0, adjustChars, true);
				}
			}

			switch (layoutContext.paragraph.tabAlignment) {
			case 1:
			case 2:
				// the current position is not updated
				break;
			default: {
				if (baseDirDelta == 0) {
					currentPos.x = computedWrap;
					layoutContext.segmentStart.x = computedWrap;
				} else {
					currentPos.y = computedWrap;
					layoutContext.segmentStart.y = computedWrap;
				}
				break;
			}
			}

			layoutContext.flowStart += deltaIndex + 1;
			deltaIndex = 0;
			advanceDelta++;
			if (advanceDelta < textLength) {
				char ch = text.charAt(advanceDelta);
				if (ch != '\t' && ch != '\uf009') {// only consecutive tabs are handled here
					finished = true;
				}
				if (layoutContext.paragraph.stopAtMargin && computedWrap > baseline) {
					finished = true;
				}
			} else {
				finished = true;
			}
		}

		layoutContext.moveToPending = true;
		if (!layoutContext.pastRightMargin) {
			double spaceWidthTwips = layoutContext.fontInfo.stringWidth(text.substring(advanceDelta));
			PointD nextMovePos = new PointD(currentPos.x + spaceWidthTwips, currentPos.y);
			if (baseDirDelta == 1) {
				nextMovePos = new PointD(currentPos.x, spaceWidthTwips + currentPos.y);
			} else if (baseDirDelta == 2) {
				nextMovePos = new PointD(currentPos.x, currentPos.y - spaceWidthTwips);
			}
			if (isInsideWord(nextMovePos, baseline)) {
				layoutContext.pastRightMargin = true;
			} else if (advanceDelta == textLength) {
				layoutContext.pastRightMargin = true;
			}
		}

		if (layoutContext.pastRightMargin) {
			if (baseDirDelta == 0) {
				layoutContext.tabEnd = currentPos.x;
			} else {
				layoutContext.tabEnd = currentPos.y;
			}
		}

		return advanceDelta;
	}


	private static boolean hasWordBoundary(Vector items) {
		int count = items.size();
		TextItem item;
		while (count > 0) {
			item = (TextItem) items.get(--count);
			if (item.isLineBreak()) {
				return false;
			} else if (item.nonText) {
				return false;
			} else {
				if (item.text != null) {
					if (item.text.indexOf(' ') >= 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Adds the characters from startIndex to advanceDelta of chs as text items
	 * at the current segment start.
	 */
	private void addTextLayout(Vector items,
			String chs, PointD targetPos, int startIndex, int advanceDelta,
			boolean customStun) {
		if (startIndex > chs.length()) {
			startIndex = chs.length();
		}
		if (advanceDelta > chs.length()) {
			advanceDelta = chs.length();
		}

		double nextx = layoutContext.segmentStart.x;
		boolean moved = layoutContext.moveToPending;
		boolean zeroAdvanceJust = layoutContext.afterTab;
		layoutContext.beginSegment();

		LayoutNode cur_node = layoutContext.getCurrentNode();
		if ("".length() != 0) {
			layoutContext.fontInfo.textIndex = layoutContext.textOffset + startIndex;
		}

		int off;
		if (cur_node != null) {
			off = cur_node.rotation();
		} else {
			off = 0;
		}

		boolean inserted_so_mark_moved = false;
		if (advanceDelta - startIndex == 1
				&& chs.charAt(startIndex) == '\u000b') {
			inserted_so_mark_moved = true;
		}
		String truncStr = chs.substring(startIndex, advanceDelta);
		String pushStr = "";
		for (int i = 0; i < truncStr.length(); i++) {
			char ch = truncStr.charAt(i);

			switch (ch) {
			case '\u001e':
				ch = '-';
			default:
				pushStr += ch;
				// line and page breaks are never added to the text
			case '\u000b':
			case '\u000e':
			case '\f':
				break;
			}
		}

		if (pushStr.length() == 0 && !inserted_so_mark_moved) {
			// nothing to add, just move the cursor
			layoutContext.moveCursor(targetPos);
		} else {
			if (truncStr.length() == chs.length() || (off > 0)) {
				moved = true;
			}

			// compute width, even if non-display text.
			double cstr_width = layoutContext.fontInfo.textWidth(pushStr, false);

			if (inserted_so_mark_moved) {
				pushStr = "\u000b";
			}

			double adjustMovement = 0.0;
			if (!layoutContext.afterTab && !LayoutContext.hasItemAt(items, layoutContext.segmentStart)) {
				// center or right align the text
				if (layoutContext.paragraph.alignment != 0
						&& layoutContext.paragraph.lineCount == 0
						&& !layoutContext.paragraph.justified
						&& layoutContext.nestingDepth == 0
						&& !hasWordBoundary(items)) {
					if (layoutContext.paragraph.alignment == 1) {
						adjustMovement = (layoutContext.segmentStart.x - currentPosition.x) / 2.0;
					} else if (layoutContext.paragraph.alignment == 2) {
						adjustMovement = layoutContext.segmentStart.x - currentPosition.x;
					}
					currentPosition.x += adjustMovement;
					switch (off) {
					case 0:// rotate 0 degrees
						nextx += adjustMovement;
						break;
					case 1:// rotate +90 degrees
						nextx = layoutContext.segmentStart.y + adjustMovement;
						break;
					case 2:// rotate -90 degrees
						nextx = layoutContext.segmentStart.y - adjustMovement;
						break;
					default:
						break;
					}
				}
			} else {
				adjustMovement = layoutContext.paragraph.computeDecimalTab(targetPos, layoutContext.segmentStart, pushStr, off);
				if (adjustMovement > 0.0) {
					switch (off) {
					case 0:// rotate 0 degrees
						nextx = layoutContext.segmentStart.x + adjustMovement;
						break;
					case 1:// rotate +90 degrees
						nextx = layoutContext.segmentStart.y + adjustMovement;
						break;
					case 2:// rotate -90 degrees
						nextx = layoutContext.segmentStart.y - adjustMovement;
						break;
					default:
						break;
					}
				}
				// rebuild the leader fill of the last item to span the adjustment
				if (layoutContext.afterTab && layoutContext.paragraph.tabCount != 0 && adjustMovement > 0.0) {
					int lastItemAftertab = items.size();
					if (lastItemAftertab > 0) {
						TextItem lastText = (TextItem) items.elementAt(--lastItemAftertab);
						if (lastText.leaderFill) {
							String oldPaxTok = new String("");
							char fillChar = lastText.text.charAt(0);
							int repeatChar = (int) (adjustMovement / layoutContext.charAdvance(fillChar));
							for (int i = 0; i < repeatChar; i++) {
								oldPaxTok = new StringBuilder().append(oldPaxTok).append(fillChar).toString();
							}
							lastText.text = oldPaxTok;
						}
					}
				}
				if (!layoutContext.afterTab) {
					new Spaces();
					double adjustDelta = Spaces.countTrailingSpaces(pushStr)
							* layoutContext.fontInfo.textWidth(" ", false);
					double alignedX = layoutContext.adjustFor(items, targetPos, cstr_width - adjustDelta);
					if (alignedX >= 0.0) {
						nextx = alignedX;
					}
					zeroAdvanceJust = true;
				}
				layoutContext.afterTab = false;
			}

			int s = 0;
			boolean upperCaseFlag;
			if ((layoutContext.fontInfo.smallCaps) && pushStr.length() > 0) {

				// Here is where text is broken into upper and lower case character strings.
				int len = pushStr.length();
				char c1 = pushStr.charAt(0);
				if ((Character.isLowerCase(c1) && !layoutContext.fontInfo.ignoreCase)
						|| (c1 == ' ')) {
					upperCaseFlag = true;
				} else {
					upperCaseFlag = false;
				}

				s = 0;
				int i;
				for (i = 1; i < len; i++) {
					char c2 = pushStr.charAt(i);
					boolean currentFlag;

					if ((Character.isLowerCase(c2) && !layoutContext.fontInfo.ignoreCase)
							|| (c2 == ' ')) {
						currentFlag = true;
					} else {
						currentFlag = false;
					}

					if (upperCaseFlag != currentFlag) {
						String subStr = pushStr.substring(s, i);
						layoutContext.fontInfo.smallCapsActive = upperCaseFlag;
						if (upperCaseFlag) {
							subStr = subStr.toUpperCase();
						}

						double subWidth = layoutContext.fontInfo.textWidth(subStr, false);

						Log.logPrintf(3, "addTextLayoutSmallCap for '%s'", subStr);
						Log.logPrintf(3, " at x=%.3f y=%.3f w=%.3f", nextx, layoutContext.segmentStart.y, subWidth);
						Log.logPrintf(3, " moveto=%d\n", moved ? 1 : 0);
						TextItem lastItem = new TextItem(nextx, layoutContext.segmentStart.y,
								subStr, subWidth, layoutContext.fontInfo,
								layoutContext.paragraph,
								layoutContext.currentStyle(),
								layoutContext.currentLink(), moved,
								zeroAdvanceJust, layoutContext.getCurrentNode());
						lastItem.font.textIndex = s + startIndex
								+ layoutContext.textOffset;
						lastItem.sequence = layoutContext.itemCounter++;

						items.addElement(lastItem);
						layoutContext.paragraph.updateFromLine(lastItem);
						nextx += subWidth;
						layoutContext.moveToPending = false;

						upperCaseFlag = currentFlag;
						s = i;
					}
				}
				startIndex += s;
			} else {
				upperCaseFlag = false;
			}

			String subStr = pushStr.substring(s);
			layoutContext.fontInfo.smallCapsActive = upperCaseFlag;
			if (upperCaseFlag) {
				subStr = subStr.toUpperCase();
			}

			cstr_width = layoutContext.fontInfo.textWidth(subStr, false);

			Log.logPrintf(zeroFor(1),
					"  ++    addTextLayout() ");
			Log.logPrintf(zeroFor(1),
					"at x=%.3f y=%.3f w=%.3f ", nextx, layoutContext.segmentStart.y,
					cstr_width);
			Log.logPrintf(zeroFor(1), "moveto=%d ",
					moved ? 1 : 0);
			Log.logPrintf(zeroFor(1), "[%s]\n", subStr);

			TextItem lastItem = new TextItem(nextx, layoutContext.segmentStart.y, subStr,
					cstr_width, layoutContext.fontInfo,
					layoutContext.paragraph,
					layoutContext.currentStyle(), layoutContext.currentLink(),
					moved, zeroAdvanceJust, layoutContext.getCurrentNode());
			lastItem.leaderFill = customStun;
			lastItem.computeBounds();

			lastItem.font.textIndex = layoutContext.textOffset + startIndex;
			lastItem.sequence = layoutContext.itemCounter++;
			lastItem.adjustment = adjustMovement;
			if (!(cur_node instanceof TextLayoutAdapter)) {
				LayoutContext
				.recordColumn(lastItem.sequence, layoutContext.startColumn());
				LayoutContext
				.recordColumn(lastItem.sequence, layoutContext.endColumn());
			}
			items.addElement(lastItem);
			layoutContext.paragraph.updateFromLine(lastItem);
			layoutContext.moveToPending = false;
			layoutContext.fontInfo.smallCapsActive = false;

			if (layoutContext.positionMoved) {
				layoutContext.moveCursor(targetPos);
			}

			if (inserted_so_mark_moved) {
				layoutContext.paragraph.endsWithLineFeed = true;
			} else {
				layoutContext.paragraph.endsWithLineFeed = false;
			}

			if (layoutContext.paragraph.layoutObserver != null) {
				layoutContext.paragraph.layoutObserver.itemAdded(lastItem);
			}
		}
	}

	// marks the wrap boxes of shape adapters that have no target page yet
	private static void markPendingLinks(Vector items) {
		if (items != null) {
			int i = 0;
			int n = items.size();
			for (i = 0; i < n; i++) {
				LayoutNode item = (LayoutNode) items.elementAt(i);
				WrapBox wrapBox = null;
				if (item instanceof ShapeLayoutAdapter) {
					wrapBox = ((ShapeLayoutAdapter) item).delegate;
				}
				if (wrapBox != null && wrapBox.targetPage == -1 && !wrapBox.resolved) {
					wrapBox.resolved = true;
				}
			}
		}
		return;
	}

	private double charWidthAt(char chCharAt, int next, double baseline,
			String theText, PointD currentPosition) {
		double charWidth;
		int wordBound;
		charWidth = 0.0;
		String leftMarginStr = TextItem.removeUnitSeparators(theText.substring(next), (char) 0);
		wordBound = leftMarginStr.indexOf(' ', 0);
		{
			layoutContext.inWord = true;
			if (LayoutContext.isBreakChar(chCharAt)) {
				layoutContext.needsMarker = true;
			}
			if (chCharAt != ' ' || currentPosition.x != layoutContext.pageLayout.leftMargin(layoutContext)
					|| wordBound >= 0) {
				boolean notDone;
				StringBuilder cstr = new StringBuilder();
				int beyondCstr = 0;
				notDone = beyondCstr == 0;
				while (notDone) {
					// collect the chars of the current word
					char nextChar = theText.charAt(next + beyondCstr);
					boolean canAdjust = FontInfo.isWordChar(layoutContext, nextChar);
					if (!canAdjust) {
						if (cstr.length() == 0) {
							cstr.append(nextChar);
							layoutContext.inWord = false;
						}
						notDone = false;
					} else if (layoutContext.paragraph.stopAtMargin && (nextChar == '\t' || nextChar == '\uF009')) {
						notDone = false;
					} else {
						cstr.append(nextChar);
						beyondCstr++;
					}

					if (next + beyondCstr >= theText.length()) {
						notDone = false;
					}
				}

				String sewString = cstr.toString();
				charWidth = layoutContext.fontInfo.stringWidth(sewString);
			}
			if (wordBound > 0 && (currentPosition.x + charWidth) < baseline) {
				layoutContext.inWord = false;
			}
		}

		return charWidth;
	}

	private static double measureTrailingWord(Vector items, PointD loopStartPos) {
		int lastTextItem = items.size() - 1;
		TextItem itemAtTextLocation;
		boolean trailingTextEndsWithSpace = false;
		int trailingWordWidth = 0;

		// the loop will stop on the first item containing a space
		while (lastTextItem >= 0) {
			itemAtTextLocation = (TextItem) items.elementAt(lastTextItem);
			// could be null if this is a blank field, checkbox, or Combo.
			if (itemAtTextLocation.text != null) {
				trailingTextEndsWithSpace = itemAtTextLocation.text.indexOf(' ') >= 0;
			}

			if (itemAtTextLocation.position.y != loopStartPos.y) {
				break;
			}

			if (!trailingTextEndsWithSpace) {
				if (itemAtTextLocation.position.y == loopStartPos.y && !itemAtTextLocation.nonText) {
					trailingWordWidth = (int) (trailingWordWidth + itemAtTextLocation.measureWidth());
				}
				--lastTextItem;
				continue;
			}

			int lastSpaceBeforeEndChar = itemAtTextLocation.text.lastIndexOf(' ');
			if (itemAtTextLocation.text.length() > 1) {
				trailingWordWidth = (int) (itemAtTextLocation.font.stringWidth(itemAtTextLocation.text.substring(lastSpaceBeforeEndChar + 1))
						+ trailingWordWidth);
			}
			break;
		}

		return trailingWordWidth;
	}


	private double splitTrailingWord(PointD startPos, PointD movePos, Vector items) {
		int last = items.size();
		int firstTextItem = -1;
		double trailingWordWidth = 0.0;
		TextItem trailingItem = null;
		if (layoutContext.inWord && last != 0) {
			for (int lastTextItem = last - 1; lastTextItem >= 0; lastTextItem--) {
				TextItem itemAtTextLocation = (TextItem) items.elementAt(lastTextItem);
				if (itemAtTextLocation.position.y != startPos.y) {
					break;
				}

				if (itemAtTextLocation.position.y == startPos.y && !itemAtTextLocation.nonText) {
					// only split it if there is a space in the string
					boolean trailingTextEndsWithSpace = itemAtTextLocation.text.indexOf(' ') >= 0;
					if (trailingTextEndsWithSpace) {
						int lastSpaceBeforeEndChar = itemAtTextLocation.text.lastIndexOf(' ');
						if (lastSpaceBeforeEndChar != itemAtTextLocation.text.length() - 1
								&& itemAtTextLocation.text.trim().length() > 0) {
							String secondTextStr = new String(itemAtTextLocation.text.substring(lastSpaceBeforeEndChar + 1));
							double secondTextWidth = itemAtTextLocation.font.stringWidth(secondTextStr);
							trailingWordWidth += secondTextWidth;

							// make a new TextItem for the moved word
							trailingItem = new TextItem(itemAtTextLocation,
									movePos,
									secondTextStr,
									itemAtTextLocation.wrapped);
							int insertIndex = 0;
							if (lastTextItem >= 0) {
								insertIndex = lastTextItem;
							}
							insertIndex++;
							items.insertElementAt(trailingItem, insertIndex);
							// trim text used for moved
							itemAtTextLocation.textWidth -= secondTextWidth;
							itemAtTextLocation.text = itemAtTextLocation.text.substring(0, lastSpaceBeforeEndChar + 1);
							break;
						}
						trailingItem = itemAtTextLocation;
						break;
					}
					trailingWordWidth = itemAtTextLocation.measureWidth() + trailingWordWidth;
					firstTextItem = lastTextItem;
				}
			}
			if (trailingItem != null && firstTextItem >= 0) {
				PointD adjustment = (PointD) movePos.copy();
				for (int i = firstTextItem; i < last; i++) {
					TextItem itemAtTextLocation = (TextItem) items.elementAt(i);
					if (itemAtTextLocation.position.y == trailingItem.position.y
							&& itemAtTextLocation.position.x >= trailingItem.position.x) {
						double itemWidth = itemAtTextLocation.measureWidth();
						itemAtTextLocation.position.x = adjustment.x;
						itemAtTextLocation.position.y = movePos.y;
						adjustment.x += itemWidth;
						trailingWordWidth += itemWidth;
					}
				}
				return trailingWordWidth;
			}
			return 0.0;
		}
		return 0.0;
	}

	// Returns the number of spaces skipped starting at next.
	private int skipSpaces(Vector items, char currentChar, int charCount, int next, double baseline, String text, PointD position) {
		int skipped = 0;
		int textLength = text.length();

		layoutContext.positionMoved = false;
		if (next < textLength) {
			double whiteSpaceWidth = 0.0;
			while (currentChar == ' ') {
				whiteSpaceWidth += (double) layoutContext.fontInfo.glyphWidthTwips(currentChar);
				skipped++;

				if (++next >= textLength) {
					return skipped;
				}

				currentChar = text.charAt(next);
				if (currentChar != ' ' && layoutContext.isTabPosition(text, next)) {
					PointD nextMovePos = new PointD(position.x + whiteSpaceWidth, position.y);
					int deltaIndex = findBreakIndex(items, text, nextMovePos, baseline, next, true);
					skipped += deltaIndex;
					next += deltaIndex;
				}
			}
			return skipped;
		}

		return 0;
	}

	private int findBreakIndex(Vector items, String text, PointD currentPosition, double baseline, int strIndex, boolean nospaces) {

		double runningCharWidth = 0.0;
		int columnEnd = text.indexOf(' ', strIndex);

		boolean maxPhraseMatched = false;

		int charOffset = 0;
		int validIndexes = 0;

		LayoutNode cur_node = layoutContext.getCurrentNode();
		int start_alignment;
		boolean notDone;
		int index;
		if (cur_node != null) {
			start_alignment = cur_node.rotation();
			notDone = false;
			index = strIndex;
		} else {
			notDone = false;
			start_alignment = 0;
			index = strIndex;
		}

		while (!notDone && index < text.length()) {
			PointD checkPos = (PointD) currentPosition.copy();
			char currentChar = text.charAt(index);

			double charWidth = layoutContext.fontInfo.glyphWidthTwips(currentChar);
			runningCharWidth += charWidth;
			if (layoutContext.fontInfo.spaceAfter >= 0 || Math.abs(layoutContext.fontInfo.spaceAfter) <= charWidth) {
				runningCharWidth += (double) layoutContext.fontInfo.spaceAfter;
			}
			if (layoutContext.isMonospaced()) {
				runningCharWidth += layoutContext.fontInfo.fixedAdvance() - charWidth;
			}

			switch (start_alignment) {
			case 0:// rotate 0 degrees
				checkPos.x = currentPosition.x + runningCharWidth;
				break;
			case 1:// rotate +90 degrees
				checkPos.y = currentPosition.y + runningCharWidth;
				break;
			case 2:// rotate -90 degrees
				checkPos.y = currentPosition.y - runningCharWidth;
				break;
			default:
				break;
			}

			if (isInsideWord(checkPos, baseline)) {
				notDone = true;
				continue;
			}

			if (LayoutContext.isBreakChar(currentChar) && (columnEnd < 0 || index < columnEnd)) {
				double lineY = currentPosition.y;

				boolean trailingTextEndsWithSpace = false;
				int textItemCount = items != null ? items.size() : 0;
				for (int i = 0; i < textItemCount; i++) {
					TextItem itemAtTextLocation = (TextItem) items.elementAt(i);
					if (itemAtTextLocation.text != null && itemAtTextLocation.position.y == lineY) {
						if (itemAtTextLocation.text.indexOf(' ', 0) >= 0) {
							trailingTextEndsWithSpace = true;
						}
						if (trailingTextEndsWithSpace)
							break;
					}
				}

				// do not break at a dash unless it is not the only thing on the line
				if (currentChar != '\u2013' && currentChar != '\u2014' || trailingTextEndsWithSpace) {
					maxPhraseMatched = true;
					validIndexes = charOffset + 1;
				}
			}
			charOffset++;
			index++;
		}

		if (layoutContext.inWord && columnEnd > 0 && notDone) {
			TextItem prevWChar = PageLayout.lastTextItem(layoutContext.getItems());
			char currentWChar = prevWChar != null ? prevWChar.lastChar() : '\0';
			if (charOffset == 0 && !nospaces && currentWChar != ' ') {
				charOffset = columnEnd - strIndex;
			}
		}
		if (nospaces && !maxPhraseMatched) {
			charOffset = 0;
		}

		// break at the last valid break point if there is one
		if (validIndexes <= 0 || charOffset <= validIndexes)
			return charOffset;
		else
			return validIndexes;
	}

	private boolean isWordEnd(String text, int strIndex, int charCount) {
		char nCharStart = strIndex + charCount < text.length() ? text.charAt(strIndex + charCount) : '\0';

		boolean check_index;
		if (LayoutContext.isBreakChar(nCharStart)) {
			check_index = false;
		} else if (strIndex + charCount < text.length()) {
			check_index = text.indexOf(' ', strIndex + charCount) != 0;
		} else {
			check_index = false;
		}

		return check_index;
	}

	private boolean isInsideWord(PointD currentTextPosition2,
			double baseline) {

		boolean insideWord5;

		if (layoutContext.paragraph.clipText) {
			insideWord5 = false;
		} else {
			insideWord5 = layoutContext.isBeyond(currentTextPosition2, baseline);
		}
		return insideWord5;
	}

	private static int zeroFor(int i) {
		return 0;
	}
}
