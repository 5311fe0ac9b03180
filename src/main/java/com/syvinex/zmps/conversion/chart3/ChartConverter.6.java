package com.syvinex.zmps.conversion.chart3;

import app.docx.drawingml.PositionHandler;
import app.docx.drawingml.PositionListHandler;
import app.docx.drawingml.ShapeTransform;
import app.docx.drawingml.PresetGeometry;
import app.docx.drawingml.NamedValue;
import office.openxml.schema.drawingml.main.properties.Border;
import app.docx.drawingml.StyleReference;
import office.openxml.schema.drawingml.main.properties.Geometry;
import app.docx.drawingml.FillProperties;
import app.docx.drawingml.SingleRefHandler;
import xl.drawing.reader.ShapeTextHandler;
import xl.drawing.reader.ConnectorHandler;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.charprops.ByteSource;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.layout.StrokeStyle;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ParseListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills ShadingFill and StrokeStyle objects from parsed drawing properties. Pattern fills, solid
 * fills and line colours with no target passed in are written to chartHolder.layout, so
 * chartHolder must be set before those paths run.
 */
public class ChartConverter implements ParseListener {
    
    private TableStyleHolder chartHolder;
    
    private boolean hasPlaceHolder = false;
    
    private StyleReference colorContext; 
    /**
     * convertPatternFill and convertLineStyle pass anchorContext and bidiEnabled to resolveColor
     * rather than taking them as parameters.
     */
    private SingleRefHandler anchorContext;
    private boolean bidiEnabled = false;
    
    private List<Serializable> pendingItems;

    private float offsetY;
    
    private ColorTable colorTable;
    
    private Boolean flag;
    private Integer cachedIndex;
    
    private PlaybackBuffer playbackBuffer;

    /**
     * Converts a gradient fill into the given shading fill.
     */
    public final ShadingFill convertGradientFill(ShapeTransform sheet
                                                       , boolean colorFlag
                                                       , SingleRefHandler anchor
                                                       , Geometry geometry 
			                                           , int width
			                                           , ShadingFill layout0) {
        
        // With a null sheet, layout0 comes back untouched and may be null. Otherwise layout0 must
        // be non-null, because it is written before any null check.
        if (sheet != null ) {
            
            ArrayList<PositionHandler> aliasSpecs;
            String fillType = null;
            int angleAmount = 0;
            
            Boolean locked = Boolean.valueOf(false);
            
            if (sheet.lineRef != null) {
            	fillType = "linear";
                // Fractions of a degree are dropped, so 2730000 gives 45. Without an angle the
                // value stays 0.
                if (sheet.lineRef.angle != null ) {
                    // angle is given in 60000ths of a degree
                    angleAmount = sheet.lineRef.angle.intValue() / 60000;                   
                }                   
            }

            // This check runs after lineRef, so a recognised path type replaces "linear". An
            // unrecognised path type keeps whatever was set before.
            if (sheet.fillMode != null 
            		&& sheet.fillMode.pathType != null) {
            	if (sheet.fillMode.pathType.getValue().equalsIgnoreCase("shape")) {
            		fillType = "shape";
            	} else if (sheet.fillMode.pathType.getValue().equalsIgnoreCase("rect")) {
            		fillType = "rect";
            	} else if (sheet.fillMode.pathType.getValue().equalsIgnoreCase("circle")) {
            		fillType = "circle";
            	}
            }

            int matrixA = 0;
            int matrixB = 0;
            int matrixC = 0;
            int matrixD = 0;
            
            // percentages (in 1/1000 %) converted to 16.16 fixed point
            if (sheet.fillMode != null 
            		&& sheet.fillMode.fillToRect != null) {
            	
            	 // The division truncates before the shift, so only whole multiples of 100000
            	 // survive. 100000 becomes 65536, and 50000 becomes 0.
            	 if (sheet.fillMode.fillToRect.matrixA != null) {
                     matrixA = (Integer.parseInt(sheet.fillMode.fillToRect.matrixA) / 100000) << 16 ;
                 }

                 if (sheet.fillMode.fillToRect.matrixC != null) {
                     matrixC = (Integer.parseInt(sheet.fillMode.fillToRect.matrixC) / 100000) << 16 ;
                 }

                 if (sheet.fillMode.fillToRect.matrixB != null) {
                     matrixB = (Integer.parseInt(sheet.fillMode.fillToRect.matrixB) / 100000) << 16 ;
                 }

                 if (sheet.fillMode.fillToRect.matrixD != null) {
                     matrixD = (Integer.parseInt(sheet.fillMode.fillToRect.matrixD) / 100000) << 16 ;
                 }
            }
            
            
            // Only these four combinations are rewritten. All-0/65536/0/65536 becomes all zero.
            // 65536/0/0/65536 becomes A=C=65536, B=D=0. 0/65536/65536/0 becomes A=C=0, B=D=65536.
            // 65536/0/65536/0 becomes all 65536. Any other combination passes through unchanged.
            if (matrixA == 0 && matrixC == 65536
                && matrixB == 0 && matrixD == 65536) {
                matrixC = matrixB = matrixD = matrixA = 0;
                
            } else if (matrixA == 65536 && matrixC == 0 
                    && matrixB == 0 && matrixD == 65536) {
                matrixB = matrixD = 0;
                matrixA = matrixC = 65536;
                
            } else if (matrixA == 0 && matrixC == 65536
                    && matrixB == 65536 && matrixD == 0) {
                matrixB = matrixD = 65536;
                matrixA = matrixC = 0;
                
            } else if (matrixA == 65536 && matrixC == 0
                    && matrixB == 65536 && matrixD == 0) {
                matrixC = matrixB = matrixD = matrixA = 65536;
            }
            
            // This throws before layout0 is modified, so a failed call leaves the fill as it was.
            if (sheet.fillRef == null) {
            	throw new MetricsException("Can't determine gradient stop list");
            }
            // The stop list must be an ArrayList whose entries are PositionHandler instances, or
            // the casts fail.
            aliasSpecs = (ArrayList) sheet.fillRef.entries;
            
            // This is reset first, so an empty stop list returns with startColor 0 and the fill
            // not enabled.
            layout0.startColor = 0;
            
            // With more than two stops, the stop arrays are sized to the list. A null entry is
            // skipped, and its slot keeps colour 0 and offset 0.
            if (aliasSpecs.size() > 2 ) {
                
                layout0.stopColors = new int[ aliasSpecs.size() ];
                layout0.stopOffsets = new int[ aliasSpecs.size() ];
                layout0.stopCount = aliasSpecs.size();
                
                // A missing fill type only throws when there is at least one stop. With an empty
                // list, no exception is raised.
                if (fillType == null) {
                	throw new MetricsException("No fill type in chackParseGradFill");
                }
                
                // Rect fills keep whatever angle layout0 already had. For other types, 90 is added
                // before conversion to 16.16, so an angle of 0 stores 90 << 16 = 5898240.
                if (!fillType.equals("rect")) {
                    layout0.angle = (angleAmount + 90) << 16 ;
                }
                layout0.focus = 100 ;
                
                // Linear maps to 7, shape and circle to 6, and rect to 5. The same mapping is
                // repeated for the two-stop path below.
                if (fillType.equalsIgnoreCase("linear")) {
                	layout0.startColor = 7 ;
                } else if (fillType.equalsIgnoreCase("shape") || fillType.equalsIgnoreCase("circle")) {
                	layout0.startColor = 6 ;                    
                } else if (fillType.equalsIgnoreCase("rect")) {
                	layout0.startColor = 5;
                }

                layout0.setEnabled(true);
                layout0.matrixD = matrixD ;
                layout0.matrixA = matrixA ;
                layout0.matrixC = matrixC ;
                layout0.matrixB = matrixB ;
            }
            
            for (int i=0; i < aliasSpecs.size(); i++ ) {
                PositionHandler stop = (PositionHandler) aliasSpecs.get(i);
                if (stop != null) {

                	int position = 0;
                    
                    // The position is in thousandths of a percent and defaults to 0. It must be a
                    // decimal integer, or parseInt throws.
                    if (stop.position != null) {
                        position = Integer.parseInt(stop.position);
                    }
                    
                    int primaryColor = -1;

                    primaryColor = resolveColor(stop.effectStyle, stop.fillStyle, stop.fontRef, stop.textStyle, stop.lineStyle, geometry,  width, Boolean.valueOf(false), Boolean.valueOf(colorFlag), anchor);
                    
                    // With two or fewer stops, the multi-stop arrays are cleared on every pass.
                    // The colours go to endColor and endColor2 instead.
                    if (aliasSpecs.size() <= 2) {

                        layout0.stopColors = null;
                        layout0.stopOffsets = null;
                        layout0.stopCount = 0;

                        // The whole setup is repeated here so that a single-stop list still
                        // enables the fill.
                        if (i == 0) {
                            
                            layout0.endColor = primaryColor;
                            
                            if (fillType == null) {
                            	throw new MetricsException("No fill type in checkParseGradFill()");
                            }
                            
                            if (!fillType.equals("rect")) {
                            	layout0.angle = (angleAmount + 90) << 16 ;
                            }
                            layout0.focus = 100 ;
                            
                            if (fillType.equalsIgnoreCase("linear")) {
                            	layout0.startColor = 7 ;
                            } else if (fillType.equalsIgnoreCase("shape") || fillType.equalsIgnoreCase("circle")) {
                            	layout0.startColor = 6 ;                    
                            } else if (fillType.equalsIgnoreCase("rect")) {
                            	layout0.startColor = 5;
                            }

                            layout0.setEnabled(true);
                            layout0.matrixD = matrixD ;
                            layout0.matrixA = matrixA ;
                            layout0.matrixC = matrixC ;
                            layout0.matrixB = matrixB ;
                            
                            Log.logPrintf(defaultValue(1), "Gradient foreground=0x%x\n", primaryColor);
                        } else {
                            // Any stop after the first lands in endColor2. With exactly two stops,
                            // this is the second one.
                            layout0.endColor2 = primaryColor;

                            if (fillType == null) {
                            	throw new MetricsException("No fill type in checkParseGradFill()");
                            }
                            
                            if (!fillType.equals("rect")) {
                            	layout0.angle = (angleAmount + 90) << 16;
                            }

                            layout0.focus = 100;
                            
                            if (fillType.equalsIgnoreCase("linear")) {
                            	layout0.startColor = 7;
                            } else if (fillType.equalsIgnoreCase("shape") || fillType.equalsIgnoreCase("circle")) {
                            	layout0.startColor = 6;                    
                            } else if (fillType.equalsIgnoreCase("rect")) {
                            	layout0.startColor = 5;
                            }

                            layout0.setEnabled(true);
                            layout0.matrixD = matrixD;
                            layout0.matrixA = matrixA;
                            layout0.matrixC = matrixC;
                            layout0.matrixB = matrixB;
                            
                            Log.logPrintf(defaultValue(1), "Gradient background=0x%x\n", primaryColor);
                        }
                        
                    } else if (layout0 != null) {

                    	layout0.stopColors[i] = primaryColor;
                    	// The offset is rescaled to 16.16: 50000 gives 32768, and 100000 gives
                    	// 65536.
                    	layout0.stopOffsets[i] = (int) (position / 100000.0 * 65536.0);
                    }
                }
            }
        }
        return layout0;
    }

    /**
     * Applies a solid fill color to the current fill.
     */
    public final void convertSolidFill(FillProperties fill, boolean colorFlag,  SingleRefHandler anchor
											                , Geometry geometry
											                , int width) {
    	
        // A null fill changes nothing.
        if (fill != null) {
        	
            int color = -1;
            
            color = resolveColor(fill.colorList, fill.rgbColor, fill.fillRef, fill.gradient, fill.schemeColor, geometry, width, Boolean.valueOf(true), Boolean.valueOf(colorFlag), anchor);
            
            // -1 means no colour was resolved. In that case the current fill is left as it was,
            // including its enabled state.
            if (color != -1) {
            	chartHolder.layout.fill.endColor = color;
            	chartHolder.layout.fill.setEnabled(true);
            }

        }
    }

    /**
     * Applies a pattern fill either to the line, to the given fill or to the current fill.
     */
    public final void convertPatternFill(PresetGeometry fill, boolean bgIsForeground, ShadingFill layout0
    											, Geometry geometry
                                                , int width) {
    	
        // A null fill changes nothing. Each of adjust and adjustEnd is applied only when present,
        // and presetType may be null.
        if (fill != null ) {
            
            String presetType = null;
            
            if (fill.presetType != null) {
                presetType = fill.presetType.getValue();
            }
            
            if (fill.adjust != null) {
                int color = resolveColor(fill.adjust.colorList, fill.adjust.rgbColor, fill.adjust.fillRef, fill.adjust.gradient, fill.adjust.schemeColor, geometry, width, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
                
                // When routed to the line, both adjust and adjustEnd write line.color, so
                // adjustEnd wins when both are present.
                if (bgIsForeground) {
                	chartHolder.layout.line.color = color;
                	chartHolder.layout.line.hidden = false;
                } else if (layout0 != null) {
                    // For an explicit target, adjust always fills endColor2. The pct80 preset
                    // switches to style 11 with picture flags 0x0C, and any other preset uses 4.
                    layout0.endColor2 = color;
                    
                    // The preset name is compared ignoring case.
                    if (presetType != null && presetType.equalsIgnoreCase("pct80")) {
                    	layout0.startColor = 11;
                    	layout0.pictureFlags = 0x0C;
                    } else {
                    	layout0.startColor = 4;
                    }
                    layout0.setEnabled(true);
                } else {
                	
                    // On the holder's fill, pct80 swaps the slots: adjust goes to endColor and
                    // adjustEnd to endColor2. The other branches in this block keep the non-pct80
                    // slot order.
                    if (presetType != null && presetType.equalsIgnoreCase("pct80")) {
                    	chartHolder.layout.fill.endColor = color;
                    	chartHolder.layout.fill.startColor = 11;
                    	chartHolder.layout.fill.pictureFlags = 0x0C;
                    } else {
                    	chartHolder.layout.fill.endColor2 = color;
                    	chartHolder.layout.fill.startColor = 4;
                    }
                    chartHolder.layout.fill.setEnabled(true);
                }
            }

            if (fill.adjustEnd != null) {
                int color = 0;
                color = resolveColor(fill.adjustEnd.colorList, fill.adjustEnd.rgbColor, fill.adjustEnd.fillRef, fill.adjustEnd.gradient, fill.adjustEnd.schemeColor, geometry, width, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
                
                if (bgIsForeground) {
                	chartHolder.layout.line.color = color;
                	chartHolder.layout.line.hidden = false;
                } else if (layout0 != null) {
                    // For an explicit target, adjustEnd always fills endColor, the opposite slot
                    // from adjust.
                    layout0.endColor = color;
                    
                    if (presetType != null && presetType.equalsIgnoreCase("pct80")) {
                        layout0.startColor = 11;
                        layout0.pictureFlags = 0x0C;
                    } else {
                        layout0.startColor = 4;
                    }
                    
                    layout0.setEnabled(true);
                } else {
                    
                    if (presetType != null && presetType.equalsIgnoreCase("pct80")) {
                    	chartHolder.layout.fill.endColor2 = color;
                    	chartHolder.layout.fill.startColor = 11;
                    	chartHolder.layout.fill.pictureFlags = 0x0C;
                    } else {
                    	chartHolder.layout.fill.endColor = color;
                    	chartHolder.layout.fill.startColor = 4;
                    }

                    chartHolder.layout.fill.setEnabled(true);
                }
            }
        }
    }
    
    /**
     * Converts line properties into the given stroke style.
     */
    public final StrokeStyle convertLineStyle(Border border, boolean hideIfMissing, boolean styled , Geometry geometry
            									, int width, StrokeStyle layout0) {
    	
        // A missing border hides the line only when hideIfMissing is set and the line is not
        // styled. In every other null case, layout0 is returned unchanged.
        if (border == null && hideIfMissing && !styled ) {
            layout0.hidden = true;
            
        } else if (border != null ) {
            
            // The tail-end colour makes the line visible. Later steps in this method can still
            // override the colour and hidden state.
            if (border.tailEnd != null ) {
                
            	layout0.color = resolveColor(border.tailEnd.colorList, border.tailEnd.rgbColor, border.tailEnd.fillRef, border.tailEnd.gradient, border.tailEnd.schemeColor, geometry, width, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
                layout0.hidden = false;
                NamedValue modifier = null;
                
                // The last NamedValue found wins. The schemeColor transforms are scanned after the
                // colorList transforms, so they take precedence.
                if (border.tailEnd.colorList != null && border.tailEnd.colorList.transforms != null) {
                    
                    for (int i=0; i < border.tailEnd.colorList.transforms.size(); i++) {
                    	modifier = ( (ElementBase) border.tailEnd.colorList.transforms.get(i)) instanceof NamedValue ? (NamedValue) border.tailEnd.colorList.transforms.get(i) : modifier;
                    }
                }
                
                if (border.tailEnd.schemeColor != null && border.tailEnd.schemeColor.transforms != null) {
                    
                    for (int i=0; i < border.tailEnd.schemeColor.transforms.size(); i++) {
                    	modifier = ( (ElementBase) border.tailEnd.schemeColor.transforms.get(i)) instanceof NamedValue ? (NamedValue) border.tailEnd.schemeColor.transforms.get(i) : modifier;
                    }
                }
                
                if (modifier != null ) {
                    // Element code 386 with a value of 0 hides the line. namedVal must parse as an
                    // integer.
                    if (modifier.elementId == ElementId.fromCode(386) ) {
                        if (Integer.parseInt(modifier.namedVal) == 0 ) {
                            layout0.hidden = true;
                        }
                    }
                }
            }
            
            // Only the first entry of the list is used. A non-null list must be non-empty, or
            // get(0) throws.
            if (border.dash != null) {
                
                PositionListHandler positionList = border.dash.fillRef;
                
                if (positionList != null) {
                	
                	List<PositionHandler> iter = positionList.entries;
                    
                    PositionHandler stop = null;
                    
                    if (iter != null) {
                        stop = (PositionHandler) iter.get(0);
                    }
                    
                    // If the first entry is null, the colour is -1 but the line is still marked
                    // visible.
                    layout0.color = stop != null 
                    					? resolveColor(stop.effectStyle, stop.fillStyle, stop.fontRef, stop.textStyle, stop.lineStyle, geometry, width, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext)
                    					: -1;
                    layout0.hidden = false;
                }
                
            }
            
            // With bgIsForeground set to true, this writes chartHolder.layout.line, not layout0.
            if (border.bevelJoin != null) {
            	convertPatternFill(border.bevelJoin, true, null, geometry, width);
            }

            
            // This runs after the colour steps, so a round join hides the line even when a colour
            // was set above.
            if (border.roundJoin != null) {
                layout0.hidden = true;
            }

            
            if (border.miterJoin != null) {
                
                // preset must be non-null. An unrecognised value leaves dashStyle unchanged. The
                // codes are: solid 0, sysDash 1, sysDot 2, sysDashDot 3, sysDashDotDot 4, dot 5,
                // dash 6, lgDash 7, dashDot 8, lgDashDot 9, lgDashDotDot 10.
                if (border.miterJoin.preset.getValue().equals("dash")) {
                    layout0.dashStyle = 6;
                }
                
                if (border.miterJoin.preset.getValue().equals("dashDot")) {
                    layout0.dashStyle = 8;
                }
                
                if (border.miterJoin.preset.getValue().equals("dot")) {
                    layout0.dashStyle = 5;
                }
                
                if (border.miterJoin.preset.getValue().equals("lgDash")) {
                    layout0.dashStyle = 7;
                }
                
                if (border.miterJoin.preset.getValue().equals("lgDashDot")) {
                    layout0.dashStyle = 9;
                }
                
                if (border.miterJoin.preset.getValue().equals("lgDashDotDot")) {
                    layout0.dashStyle = 10;
                }
                
                if (border.miterJoin.preset.getValue().equals("solid")) {
                    layout0.dashStyle = 0;
                }
                
                if (border.miterJoin.preset.getValue().equals("sysDash")) {
                    layout0.dashStyle = 1;
                }
                
                if (border.miterJoin.preset.getValue().equals("sysDashDot")) {
                    layout0.dashStyle = 3;
                }
                
                if (border.miterJoin.preset.getValue().equals("sysDashDotDot")) {
                    layout0.dashStyle = 4;
                }
                
                if (border.miterJoin.preset.getValue().equals("sysDot")) {
                    layout0.dashStyle = 2;
                }
            }

            if (border.widthValue != null) {
                // The width is copied without any unit conversion.
                layout0.lineWidth = border.widthValue;
            }
            
            // When several join elements are present, the last check wins. headEndBlock (2)
            // overrides limitElement (1), which overrides fill (0).
            if (border.fill != null) {
                layout0.lineJoin = 0;
            }
            
            if (border.limitElement != null) {
                layout0.lineJoin = 1;
                // The limit must be a decimal integer, or parseInt throws.
                layout0.sizeLimit = Integer.parseInt(border.limitElement.limit);
            }
            
            if (border.headEndBlock != null) {
                layout0.lineJoin = 2;
            }

            if (border.capType != null) {
                
                // Flat maps to 2, round to 0, and square to 1. Other values leave lineCap
                // unchanged.
                if (border.capType.getValue().equals("flat")) {
                    layout0.lineCap = 2;
                }
                
                if (border.capType.getValue().equals("round")) {
                    layout0.lineCap = 0;
                }
                
                if (border.capType.getValue().equals("square")) {
                    layout0.lineCap = 1;
                }
            }
            
            if (border.compoundType != null) {
                
                // sng maps to 0, dbl to 1, thickThin to 2, thinThick to 3, and tri to 4.
                if (border.compoundType.getValue().equals("sng")) {
                    layout0.lineType = 0;
                }
                
                if (border.compoundType.getValue().equals("dbl")) {
                    layout0.lineType = 1;
                }
                
                if (border.compoundType.getValue().equals("thickThin")) {
                    layout0.lineType = 2;
                }
                
                if (border.compoundType.getValue().equals("thinThick")) {
                    layout0.lineType = 3;
                }
                
                if (border.compoundType.getValue().equals("tri")) {
                    layout0.lineType = 4;
                }
            }
            
            if (border.tailEndLine != null) {
                
                if (border.tailEndLine.length != null) {
                    
                    // Arrow length and width codes are sm 0, med 1, lg 2. Type codes are none 0,
                    // triangle 1, stealth 2, diamond 3, oval 4, arrow 5. The same mapping applies
                    // to the head end.
                    if (border.tailEndLine.length.getValue().equals("lg")) {
                        layout0.endArrowLength = 2;
                    }
                    
                    if (border.tailEndLine.length.getValue().equals("med")) {
                        layout0.endArrowLength = 1;
                    }
                    
                    if (border.tailEndLine.length.getValue().equals("sm")) {
                        layout0.endArrowLength = 0;
                    }
                }

                if (border.tailEndLine.type != null) {
                    
                    if (border.tailEndLine.type.getValue().equals("arrow")) {
                        layout0.endArrowType = 5;
                    }
                    
                    if (border.tailEndLine.type.getValue().equals("diamond")) {
                        layout0.endArrowType = 3;
                    }
                    
                    if (border.tailEndLine.type.getValue().equals("none")) {
                        layout0.endArrowType = 0;
                    }
                    
                    if (border.tailEndLine.type.getValue().equals("oval")) {
                        layout0.endArrowType = 4;
                    }
                    
                    if (border.tailEndLine.type.getValue().equals("stealth")) {
                        layout0.endArrowType = 2;
                    }

                    if (border.tailEndLine.type.getValue().equals("triangle")) {
                        layout0.endArrowType = 1;
                    }
                }
                
                if (border.tailEndLine.width != null) {
                    
                    if (border.tailEndLine.width.getValue().equals("lg")) {
                        layout0.endArrowWidth = 2;
                    }
                    
                    if (border.tailEndLine.width.getValue().equals("med")) {
                        layout0.endArrowWidth = 1;
                    }
                    
                    if (border.tailEndLine.width.getValue().equals("sm")) {
                        layout0.endArrowWidth = 0;
                    }
                }

                // Head-end settings are read only when a tail-end element is also present.
                if (border.headEnd != null) {
                    
                    if (border.headEnd.length != null) {
                        
                        if (border.headEnd.length.getValue().equals("lg")) {
                            layout0.startArrowLength = 2;
                        }
                        
                        if (border.headEnd.length.getValue().equals("med")) {
                            layout0.startArrowLength = 1;
                        }
                        
                        if (border.headEnd.length.getValue().equals("sm")) {
                            layout0.startArrowLength = 0;
                        }
                    }
                    
                    if (border.headEnd.type != null) {
                        
                        if (border.headEnd.type.getValue().equals("arrow")) {
                            layout0.startArrowType = 5;
                        }
                        
                        if (border.headEnd.type.getValue().equals("diamond")) {
                            layout0.startArrowType = 3;
                        }
                        
                        if (border.headEnd.type.getValue().equals("none")) {
                            layout0.startArrowType = 0;
                        }
                        
                        if (border.headEnd.type.getValue().equals("oval")) {
                            layout0.startArrowType = 4;
                        }
                        
                        if (border.headEnd.type.getValue().equals("stealth")) {
                            layout0.startArrowType = 2;
                        }
                        
                        if (border.headEnd.type.getValue().equals("triangle")) {
                            layout0.startArrowType = 1;
                        }
                    }
                    
                    if (border.headEnd.width != null) {
                        
                        if (border.headEnd.width.getValue().equals("lg")) {
                            layout0.startArrowWidth = 2;
                        }
                        
                        if (border.headEnd.width.getValue().equals("med")) {
                            layout0.startArrowWidth = 1;
                        }
                        
                        if (border.headEnd.width.getValue().equals("sm")) {
                            layout0.startArrowWidth = 0;
                        }
                    }
                }
            }
        }
        
        return layout0;
    }
    
    /**
     * Applies text styles first, then shape properties, then any chart data. A null handler is
     * ignored.
     */
    private void convertBackgroundFill(ShapeTextHandler textBg, String type, int width) {
    	
        if (textBg != null) {
        	 
        	applyTextStyles(textBg.textBody);
        	
            boolean hasProperties = false;
            
            // Whether the text body carries properties is passed on to convertShape.
            if ( textBg.textBody != null && textBg.textBody.properties != null) {
                hasProperties = true;
            }
            
            convertShape(textBg.shapeProperties
            					, colorTable
            					, true
        						, type
        						, null
        						, width
        						, hasProperties
        						, false);

            if (textBg.chartData != null) {
                
                // The chart data is built into chartHolder.layout and its fill, then played back
                // through playbackBuffer, so both must be set at this point.
                ByteSource csLink = buildShape(textBg.chartData, 
	                						    colorTable, 
	                						    false, 
	                						    true, 
	                						    true, 
	                						    null, 
	                						    chartHolder.layout.fill,
	                						    chartHolder.layout);
                MetafileBlip conv = new MetafileBlip(csLink, playbackBuffer);
                conv.convert(chartHolder.layout, false);
            }
        }
    }
    

    /**
     * The same sequence as convertBackgroundFill, but without the chart data step. A null handler
     * is ignored.
     */
    private void convertTextStyle(ConnectorHandler textBg, String type, int width) {
    	
        if (textBg != null) {
            
        	applyTextStyles(textBg.textBody);
        	
            boolean hasProperties = false;
            
            if ( textBg.textBody != null && textBg.textBody.properties != null) {
                hasProperties = true;
            }
            
            convertShape(textBg.shapeProperties
        			, colorTable
        			, true
        			, type
        			, null
        			, width
        			, hasProperties
        			, false);
            
        }
    }
    

}
