package com.syvinex.zmps.conversion.chart3;

import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.Formula;
import app.docx.drawingml.FormulaList;
import office.doc.model.drawing.main.drawingml.ShapeStyle;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.Transform2D;
import app.docx.parse.elements.RelationIdHandler;
import xl.drawing.reader.ShapeHandler;
import xl.drawing.reader.TextBodyHandler;
import app.anim.parse.BlockHandler;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart.Bounds;
import com.syvinex.zmps.conversion.chart.ChartBinding;
import com.syvinex.zmps.conversion.chart.ChartModel;
import com.syvinex.zmps.conversion.chart.ChartOptions;
import com.syvinex.zmps.conversion.chart.SeriesLayout;
import com.syvinex.zmps.conversion.chart.SeriesSettings;
import com.syvinex.zmps.conversion.charprops.ByteSource;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.chart2.SheetConverter;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.part.ChartRelation;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Vector;

public class ChartConverter implements ParseListener {
	private SheetConverter document;

	private float scale;

	private PlaybackBuffer buffer;
	public int chartIndex = -1;

	private String alignment;
	private String numberingDef;
	private int adjustCount;
	private float offsetX;
	private float offsetY;
	private boolean groupHasText = false;
	private int groupDepth = 0;
	private int depth = 0;

	private TableStyleHolder chartHolder;
	private ShapeStyle shapeStyle;
	private StyleReference colorContext;
	private ColorTable colorTable;

	private boolean dirty = false;
	private String defaultStyle;
	private boolean autoSpacing = true;

	/**
	 * Copies "val" formulas from the list into adjust1..adjust9 of the chart holder's layout. A
	 * name is "adj" plus an optional index, and a bare "adj" means index 1. For example, name
	 * "adj3" with text "val 25000" sets adjust3 to 25000. Each entry fails on its own: the
	 * exception is logged and the loop goes on.
	 */
	private boolean applyAdjustments(FormulaList adjustList) {
		boolean applied = false;
		if (adjustList != null) {
			ArrayList<Formula> adjustValues = (ArrayList) adjustList.formulas;
			if (adjustValues != null) {
				int index = 0;
				while (index < adjustValues.size()) {
					Formula formula = adjustValues.get(index);
					String adjPath = formula.formulaName;
					String adjFmla = formula.formulaText;
					try {
						// A name shorter than three characters makes substring throw, so the catch
						// below skips that entry.
						if (adjPath.substring(0, 3).equals("adj")) {
							int adjIdx = 1;
							String idPath = adjPath.substring(3);
							if (!idPath.equals("")) {
								adjIdx = Integer.parseInt(adjPath.substring(3));
							}
							String[] fmlaPart = adjFmla.split(" ");
							// Indices outside 1..9 are only logged. The switch has no case for
							// them, so nothing is set.
							if (adjIdx <= 0 || adjIdx > 9) {
								Log.logPrintf(2,
										"Unknown adjust name=" + adjPath + " fmla=" + adjFmla + "\n");
							}
							// Text without a space is ignored. Only the "val" operator is applied,
							// and any other operator is skipped without a log line.
							if (fmlaPart.length > 1) {
								if (fmlaPart[0].equals("val")) {
									int adjValue = Integer.parseInt(fmlaPart[1]);
									Log.logPrintf(2,
											"Setting adjustment %d:%d\n", adjIdx,
											adjValue);
									switch (adjIdx) {
										case 1 :
											chartHolder.layout.adjustments.adjust1 = adjValue;
											break;
										case 2 :
											chartHolder.layout.adjustments.adjust2 = adjValue;
											break;
										case 3 :
											chartHolder.layout.adjustments.adjust3 = adjValue;
											break;
										case 4 :
											chartHolder.layout.adjustments.adjust4 = adjValue;
											break;
										case 5 :
											chartHolder.layout.adjustments.adjust5 = adjValue;
											break;
										case 6 :
											chartHolder.layout.adjustments.adjust6 = adjValue;
											break;
										case 7 :
											chartHolder.layout.adjustments.adjust7 = adjValue;
											break;
										case 8 :
											chartHolder.layout.adjustments.adjust8 = adjValue;
											break;
										case 9 :
											chartHolder.layout.adjustments.adjust9 = adjValue;
									}
								}
							}
						}
					} catch (Exception e) {
						Log.logPrintf(2, "Skipping exception in parseAvLst\n");
						Log.logPrintf(2,
								"Unknown adjust name=" + adjPath + " fmla=" + adjFmla + "\n");
					}
					index++;
					// This is set for every entry, including skipped or failed ones, so the result
					// only tells whether the list was non-empty.
					applied = true;
				}
			}
		}
		return applied;
	}

	/**
	 * Applies the adjustment values of a group shape and converts its shape
	 * properties.
	 * 
	 * @param groupHandler
	 *            group element handler
	 * @param tagName
	 *            element name, or null
	 * @param elementId
	 *            element ID
	 */
	private void drawChartGroup(ShapeHandler groupHandler, String tagName,
			int elementId) {
		// A null handler draws nothing. The adjustment list is the text body field of the handler.
		if (groupHandler != null) {
			applyAdjustments(groupHandler.textBody);

			boolean isTextBoundary;
			isTextBoundary = groupHandler.textBody != null
					&& groupHandler.textBody.guides != null;

			boolean groupDecorator;
			// A non-null tag name makes the shape a decorator, and guides on the text body mark it
			// as a text boundary.
			groupDecorator = tagName == null ? false : true;
			convertShape(groupHandler.shapeProperties, colorTable,
					groupDecorator, tagName, null, elementId, isTextBoundary, false);
		}
	}

	/**
	 * Converts graph with all its elements
	 * 
	 * @param chartHandler
	 *            element handler holding the chart reference
	 * @param colorTable
	 *            color table
	 * @param styleRef
	 *            style reference
	 * @param colorScheme
	 *            color scheme
	 * @throws ParseException
	 */
	public final void drawChart(Object chartHandler, ColorTable colorTable,
			StyleReference styleRef, ColorScheme colorScheme) throws ParseException {
		if (chartHandler != null) {
			BlockHandler blockHandler = null;
			if (chartHandler instanceof BlockHandler) {
				blockHandler = (BlockHandler) chartHandler;
			}

			TextBodyHandler textHandler = null;
			if (chartHandler instanceof TextBodyHandler) {
				textHandler = (TextBodyHandler) chartHandler;
			}

			ChartDrawingParser mc = new ChartDrawingParser(document, buffer,
					styleRef, colorScheme);
			if (blockHandler != null || textHandler != null) {

				ArrayList<Object> sids = null;
				if (blockHandler != null && blockHandler.styleRef != null
						&& blockHandler.styleRef.graphicData != null) {
					sids = (ArrayList) blockHandler.styleRef.graphicData.children;
				}
				// If the handler is both kinds, the text handler's children and, below, its
				// transform win because they are assigned last.
				if (textHandler != null && textHandler.connection != null
						&& textHandler.connection.graphicData != null) {
					sids = (ArrayList) textHandler.connection.graphicData.children;
				}
				if (sids != null) {
					for (int i = 0; i < sids.size(); i++) {
						Object item = sids.get(i);
						if (item instanceof RelationIdHandler) {
							RelationIdHandler parser = (RelationIdHandler) item;

							// Only children whose tag matches this element become charts. Each one
							// gets its own drawing group, and chartMode is cleared after each.
							if (parser.elementTag == ElementId.lookup(648)) {
								DrawShape drawInfo = new DrawShape();
								drawInfo.shapeType = 1;

								if (chartHolder != null) {
									drawInfo.setBoundLeft(chartHolder.layout.getBoundLeft(0));
									drawInfo.setBoundTop(chartHolder.layout.getBoundTop(0));
									drawInfo.setBoundRight(chartHolder.layout.getBoundRight(0));
									drawInfo.setBoundBottom(chartHolder.layout.getBoundBottom(0));
									buffer.layout.chartMode = true;
								}
								Transform2D xfrm = null;
								if (blockHandler != null && blockHandler.dataRef != null) {
									xfrm = blockHandler.dataRef;
								}
								if (textHandler != null
										&& textHandler.hyperlink != null) {
									xfrm = textHandler.hyperlink;
								}
								// Offsets are integer strings parsed here. A non-numeric value
								// throws NumberFormatException out of drawChart. A zero offset or
								// zero extent keeps the bound seeded from the chart holder. Right
								// is (x + cx) * scale, truncated; for example, x=100, cx=400,
								// scale 0.5 gives 250.
								if (xfrm != null) {
									if (xfrm.outlineStyle != null) {
										if (Integer.parseInt(xfrm.outlineStyle.x) != 0) {
											if (document != null) {
												drawInfo.setBoundLeft((int) (Integer
														.parseInt(xfrm.outlineStyle.x) * document.scaleFactor));
											} else {
												drawInfo.setBoundLeft(Integer
														.parseInt(xfrm.outlineStyle.x));
											}
										}
										if (Integer.parseInt(xfrm.outlineStyle.y) != 0) {
											if (document != null) {
												drawInfo.setBoundTop((int) (Integer
														.parseInt(xfrm.outlineStyle.y) * document.scaleFactor));
											} else {
												drawInfo.setBoundTop(Integer
														.parseInt(xfrm.outlineStyle.y));
											}
										}
									}
									if (xfrm.fillStyle != null) {
										// Right and bottom are only set when an offset is present,
										// because they are measured from it.
										if (xfrm.outlineStyle != null && xfrm.fillStyle.cx != 0) {
											if (document != null) {
												drawInfo.setBoundRight((int) ((Integer
														.parseInt(xfrm.outlineStyle.x) + (int)xfrm.fillStyle.cx) * document.scaleFactor));
											} else {
												drawInfo.setBoundRight(Integer
														.parseInt(xfrm.outlineStyle.x)
														+ (int) xfrm.fillStyle.cx);
											}
										}
										if (xfrm.outlineStyle != null && xfrm.fillStyle.cy != 0) {
											if (document != null) {
												drawInfo.setBoundBottom((int) ((Integer
														.parseInt(xfrm.outlineStyle.y) + (int)xfrm.fillStyle.cy) * document.scaleFactor));
											} else {
												drawInfo.setBoundBottom(Integer
														.parseInt(xfrm.outlineStyle.y)
														+ (int) xfrm.fillStyle.cy);
											}
										}
									}
								}

								// For text-handler charts, when dirty and placed at 0/0, each edge
								// is moved by its own page margin. The right edge gets the right
								// margin, not the left one.
								if (textHandler != null && dirty) {
									if (drawInfo.getBoundLeft(0) == 0 && drawInfo.getBoundTop(0) == 0) {
										if (document != null) {
											drawInfo.setBoundLeft(drawInfo.getBoundLeft(0)
													+ document.pageMargins
															.getLeft(0));
											drawInfo.setBoundTop(drawInfo.getBoundTop(0)
													+ document.pageMargins
															.getTop(0));
											drawInfo.setBoundRight(drawInfo.getBoundRight(0)
													+ document.pageMargins
															.getRight(0));
											drawInfo.setBoundBottom(drawInfo.getBoundBottom(0)
													+ document.pageMargins
															.getBottom(0));
										}
									}
								}
								// Block-handler bounds are divided by 635 after scaling and
								// margins, using integer division. For example, 6350 becomes 10
								// and 634 becomes 0.
								if (blockHandler != null) {
									drawInfo.setBoundLeft(drawInfo.getBoundLeft(0) / 635);
									drawInfo.setBoundTop(drawInfo.getBoundTop(0) / 635);
									drawInfo.setBoundRight(drawInfo.getBoundRight(0) / 635);
									drawInfo.setBoundBottom(drawInfo.getBoundBottom(0) / 635);
								}

								Log.logPrintf(2, ">Group [Chart] ");
								Log.logPrintf(2, "LTRB=%d/%d/%d/%d ", drawInfo.getBoundLeft(0),
										drawInfo.getBoundTop(0), drawInfo.getBoundRight(0), drawInfo.getBoundBottom(0));
								Log.shiftIndent(2, 4);
								ColorTable updatedColorTable = colorTable
										.resolve(new ChartRelation(parser.relationId));

								DrawingGroup dg = new DrawingGroup(drawInfo);

								dg.left = 0;
								dg.top = 0;
								dg.right = drawInfo.getBoundRight(0) - drawInfo.getBoundLeft(0);
								dg.bottom = drawInfo.getBoundBottom(0) - drawInfo.getBoundTop(0);
								
								if (document != null) {
									dg.zoom = document.scaleFactor;
								} else {
									dg.zoom = 1.0;
								}
								buffer.startDrawingGroup(dg);

								// The bounds array is read as left, top, right, bottom. For
								// example, {10, 20, 110, 70} gives right 100 and bottom 50. The
								// scale is reset to 1.0 so the chart lays out in the group's own
								// units.
								double[] drawingBounds = dg.getBounds();

								dg.left = 0;
								dg.top = 0;
								dg.right = (int) drawingBounds[2]
										- (int) drawingBounds[0];
								dg.bottom = (int) drawingBounds[3]
										- (int) drawingBounds[1];
								dg.setScaleX(1.0);
								dg.setScaleY(1.0);

								mc.chartModel.layoutBox = dg;
								if (mc.chartModel.layoutBox == null) {
									return;
								}
								boolean setLocation;
								// setLocation takes left, right, top, bottom in that order, which
								// differs from the order of getBounds.
								setLocation = mc.chartModel.setLocation((int) drawingBounds[0],
										(int) drawingBounds[2],
										(int) drawingBounds[1],
										(int) drawingBounds[3], true);
								if (setLocation) {

									// The primary frame copies the model's rectangle exactly.
									// drawChartItems spots the frame item by comparing bounds with
									// it for equality.
									SeriesSettings fillSettings = new SeriesSettings();
									fillSettings.numberFormat = new Bounds();
									fillSettings.numberFormat.left = mc.chartModel.left;
									fillSettings.numberFormat.right = mc.chartModel.right;
									fillSettings.numberFormat.top = mc.chartModel.top;
									fillSettings.numberFormat.bottom = mc.chartModel.bottom;

									mc.chartModel.primaryFrame = new SeriesSettings(fillSettings);
									mc.parseDrawing(updatedColorTable);

									// The legend character width changes only when the template
									// has a font. It is measured before convert().
									if (mc.chartModel.legend != null) {
										if (mc.chartModel.legend.seriesTemplate != null) {
											if (mc.chartModel.legend.seriesTemplate.font != null) {
												mc.chartModel.legend.charWidth = mc.chartModel.textMeasurer
														.measure(mc.chartModel.legend.seriesTemplate.font);
											}
										}
									}

									mc.chartModel.convert();

									// On failure, only an outlined rectangle of the chart bounds
									// is drawn, and only if width and height are both positive.
									if (mc.chartModel.failed) {
										if (mc.chartModel.width > 0
												&& mc.chartModel.height > 0) {
											Log.logPrintf(2, "Chart not supportted. \n");
											ChartModel chartModel = mc.chartModel;
											DrawShape fillInfo = new DrawShape();
											fillInfo.shapeType = 1;

											fillInfo.setBoundLeft(chartModel.left);
											fillInfo.setBoundRight(chartModel.right);
											fillInfo.setBoundTop(chartModel.top);
											fillInfo.setBoundBottom(chartModel.bottom);

											Log.logPrintf(
													defaultValue(2),
													"drawBoundingRectangle: draw item, left = %d, top = %d, right = %d, bottom = %d\n",
													fillInfo.getBoundLeft(0), fillInfo.getBoundTop(0), fillInfo.getBoundRight(0),
													fillInfo.getBoundBottom(0));
											fillInfo.outlineProps.visible = true;

											if (fillInfo.styleProps != null) {
												fillInfo.styleProps.inherit = false;
											}

											buffer.startDrawingItem(new InlineLayout(
													fillInfo));
											buffer.endDrawingItem();
										}
									} else {
										// Plot items come first, then text, then the legend in its
										// own nested group. This order is the drawing order in the
										// buffer.
										drawChartItems(mc,
												mc.chartModel.drawItems,
												updatedColorTable, false);
										drawTextItems(mc,
												mc.chartModel.extraItems);
										if (mc.chartModel.legend != null) {
											SeriesLayout layout = mc.chartModel.legend;
											Log.logPrintf(2, "[chart legend group]\n");
											buffer.startDrawingGroup(layout.chartFrame);
											// Legend entries pass true, so they are never matched
											// against the chart frames.
											drawChartItems(mc, layout.entries,
													updatedColorTable, true);
											drawTextItems(mc, layout.bars);
											buffer.endDrawingGroup();
										}
									}
								}

								// This closes the group opened by startDrawingGroup, whether
								// conversion failed or not.
								buffer.endDrawingGroup();
								buffer.layout.chartMode = false;
								Log.shiftIndent(2, -4);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * draw chart items
	 * 
	 * @param mc
	 *            ChartDrawingParser
	 * @param items
	 *            chart items
	 * @param colorTable
	 *            color table
	 * @param matchBounds
	 *            true to skip matching item bounds against the chart frames
	 */
	private void drawChartItems(ChartDrawingParser mc,
			Vector<ChartBinding> items, ColorTable colorTable,
			boolean matchBounds) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				boolean itemDrawn = false;
				DrawShape drawItem = items.get(i).layoutData;

				Log.logPrintf(2, ">Drawing Item [chart]\n");
				Log.logPrintf(2, "  drawxml: draw item, left = %d, top = %d, right = %d, bottom = %d\n",
						drawItem.getBoundLeft(0), drawItem.getBoundTop(0), drawItem.getBoundRight(0), drawItem.getBoundBottom(0));
				Log.logPrintf(2, "  drawxml: draw item, type = %d, number = %d\n",
						drawItem.shapeType, i);
				boolean isSame1 = false;
				boolean isSame2 = false;

				// An item whose bounds equal the primary frame takes that frame's fill and line.
				// With noFill its shape type becomes 2. An item can match both frames, and then
				// both fills are applied.
				if (!matchBounds) {
					if (drawItem.getBoundLeft(0) == mc.chartModel.primaryFrame.numberFormat.left
							&& drawItem.getBoundTop(0) == mc.chartModel.primaryFrame.numberFormat.top
							&& drawItem.getBoundRight(0) == mc.chartModel.primaryFrame.numberFormat.right
							&& drawItem.getBoundBottom(0) == mc.chartModel.primaryFrame.numberFormat.bottom) {
						if (mc.chartModel.primaryFrame.fillStyle.noFill) {
							drawItem.shapeType = 2;
						}
						if (mc.chartModel.primaryFrame.fillStyle.fillProps != null) {
							ByteSource fillSource = createFillSource(
									mc.chartModel.primaryFrame.fillStyle.fillProps,
									colorTable, false, false, true, null,
									drawItem.styleProps, drawItem);
							MetafileBlip decoder = new MetafileBlip(fillSource,
									buffer);
							// When the fill was converted here, itemDrawn stops the item from
							// being emitted a second time below.
							decoder.convert(drawItem, false);
							itemDrawn = true;
						}
						if (mc.chartModel.primaryFrame.fillStyle.lineProps != null) {
							applyLineStyle(
									mc.chartModel.primaryFrame.fillStyle.lineProps,
									false, null, null, -1,
									drawItem.styleProps);
						}
						isSame1 = true;
					}
					if (drawItem.getBoundLeft(0) == mc.chartModel.secondaryFrame.numberFormat.left
							&& drawItem.getBoundTop(0) == mc.chartModel.secondaryFrame.numberFormat.top
							&& drawItem.getBoundRight(0) == mc.chartModel.secondaryFrame.numberFormat.right
							&& drawItem.getBoundBottom(0) == mc.chartModel.secondaryFrame.numberFormat.bottom) {
						if (mc.chartModel.secondaryFrame.fillStyle.fillProps != null) {
							ByteSource fillSource = createFillSource(
									mc.chartModel.secondaryFrame.fillStyle.fillProps,
									colorTable, false, false, true, null,
									drawItem.styleProps, drawItem);
							MetafileBlip decoder = new MetafileBlip(fillSource, buffer);
							decoder.convert(drawItem, false);
							itemDrawn = true;
						}
						if (mc.chartModel.secondaryFrame.fillStyle.lineProps != null) {
							applyLineStyle(
									mc.chartModel.secondaryFrame.fillStyle.lineProps,
									false, null, null, -1,
									drawItem.styleProps);
						}
						isSame2 = true;
					}
				}
				// Items outside the chart model are logged and dropped. Note that this log prints
				// top, left, bottom, right.
				if (mc.chartModel.isInside(drawItem)) {
					// Plot-area effects are applied only to items that matched neither frame.
					if (!isSame1 && !isSame2) {
						if (mc.chartModel.plotArea != null
								&& mc.chartModel.plotArea.frame != null
								&& mc.chartModel.plotArea.frame.fillStyle != null
								&& mc.chartModel.plotArea.frame.fillStyle.effects != null) {
							applyEffects(
									mc.chartModel.plotArea.frame.fillStyle.effects,
									drawItem);
						}
					}

					if (!itemDrawn) {
						buffer.startDrawingItem(new InlineLayout(drawItem));
						buffer.endDrawingItem();
					}

				} else {
					Log.logPrintf(1, "!!! Skipping invalid chart item TLBR=%d/%d/%d/%d\n", drawItem.getBoundTop(0), drawItem.getBoundLeft(0), drawItem.getBoundBottom(0), drawItem.getBoundRight(0));
				}
			}
		}
	}

	/**
	 * draw chart text
	 * 
	 * @param mc
	 *            ChartDrawingParser
	 * @param items
	 *            chart text items
	 * @throws ParseException
	 */
	private void drawTextItems(ChartDrawingParser mc, Vector<ChartOptions> items)
			throws ParseException {
		if (items != null) {
			// The previous bounds start at zero, so a first item whose bounds are all zero is
			// skipped as a repeat.
			int drawingBottom = 0;
			int drawingTop = 0;
			int drawingRight = 0;
			int drawingLeft = 0;
			for (int i = 0; i < items.size(); i++) {
				ChartOptions drawingText = items.get(i);
				DrawShape fillInfo = mc.chartModel.buildShape(drawingText);

				Log.logPrintf(
						defaultValue(2),
						"drawGOText: draw text, left = %d, top = %d, right = %d, bottom = %d\n",
						fillInfo.getBoundLeft(0), fillInfo.getBoundTop(0), fillInfo.getBoundRight(0), fillInfo.getBoundBottom(0));
				
				Log.logPrintf(defaultValue(2), "text = %s\n",
						drawingText.numberFormat);
				// Text outside the chart is ignored and does not update the previous bounds.
				if (mc.chartModel.isInside(fillInfo)) {
					if (drawingText.fill.showHighlight) {
						fillInfo.wordWrap = true;
					}
					fillInfo.insetLeft = drawingText.fill.labelIndex;
					fillInfo.insetRight = drawingText.fill.labelSize;
					fillInfo.insetBottom = drawingText.fill.labelPosition;
					// Top and bottom insets both take labelPosition.
					fillInfo.insetTop = drawingText.fill.labelPosition;
					fillInfo.textAnchorMode = drawingText.fill.labelRotation;

					// skip text whose bounds repeat those of the previous item
					if (drawingLeft != fillInfo.getBoundLeft(0)
							|| drawingRight != fillInfo.getBoundRight(0)
							|| drawingTop != fillInfo.getBoundTop(0)
							|| drawingBottom != fillInfo.getBoundBottom(0)) {
						// A hidden label still gets its paragraph content but no drawing item
						// around it. Start and end test the same flag, so they stay paired.
						if (!drawingText.fill.labelHidden) {
							buffer.startDrawingItem(new InlineLayout(fillInfo));
						}
						ParagraphLayout paragraph = null;

						// Rich text goes through convertParagraph, with the holder's layout
						// replaced by a copy of this text frame. Plain text becomes one paragraph
						// using the item's font, or the chart default when the item has none.
						if (drawingText.fill.stroke != null) {
							if (chartHolder != null) {
								chartHolder.layout = fillInfo.copy();
							}
							convertParagraph(drawingText.fill.stroke, new InlineLayout(fillInfo), null, null, null,
									-1, defaultStyle, true, null, null, depth,
									-1, null, null);
						} else {
							paragraph = new ParagraphLayout();
							paragraph.minLines = drawingText.scale;
							paragraph.fixedWidth = true;

							Log.logPrintf(defaultValue(2), ">Para [drawGO]\n");
							Log.shiftIndent(2, 4);
							buffer.addParagraph(paragraph);
							Log.logPrintf(defaultValue(2), "[%s]\n",
									drawingText.numberFormat);

							FontInfo defaultFontInfo = null;
							if (drawingText.font != null) {
								defaultFontInfo = drawingText.font.toFontInfo();
							}

							if (defaultFontInfo == null) {
								defaultFontInfo = mc.chartModel
										.getDefaultTextStyle().toFontInfo();
							}
							if (document != null) {
								// The font size is scaled and truncated; for example, 11 at scale
								// 1.5 becomes 16.
								defaultFontInfo.size = (int) (defaultFontInfo.size * document.scaleFactor);
							}

							buffer.addText(drawingText.numberFormat,
									defaultFontInfo);
							buffer.endParagraph();
						}
						Log.shiftIndent(2, -4);

						if (!drawingText.fill.labelHidden) {
							buffer.endDrawingItem();
						}
					}

					// These are updated even when the item was skipped as a repeat, so only
					// consecutive repeats are dropped.
					drawingRight = fillInfo.getBoundRight(0);
					drawingBottom = fillInfo.getBoundBottom(0);
					drawingTop = fillInfo.getBoundTop(0);
					drawingLeft = fillInfo.getBoundLeft(0);
				}
			}
		}
	}

}
