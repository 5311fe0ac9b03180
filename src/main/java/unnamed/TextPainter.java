package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class TextPainter extends RenderSupport {

	private static AffineTransform buildFontMatrix( TextRun2 run, int fontSize ) {
	    return buildScaledMatrix( run, fontSize, run.span.font.unitsPerEm, true);
	}

	/*
	*	вспомогательная функция, используется для масштабирования глифов шрифтов, которые отличаются
	*   от единого unitsPerEm
	*/
	private static AffineTransform buildScaledMatrix( TextRun2 run, int fontSize, float scale, boolean flip ) {
		int[] t = run.span.margins;
		float aSize = fontSize / scale;
		float a = t[0]*aSize/100f;
		float b = t[1]*aSize/100f;
		// only the second column is flipped
		if ( flip ) {
			aSize = -aSize;
		}
	    float c = t[2]*aSize/100f;
	    float d = aSize*t[3]/100f;
		return new AffineTransform( a, b, c, d, 0, 0 );
	}

	public static void drawText( TextRun2 run, RenderState context ) throws IOException {
        if ( !BoundsUtil.intersects( run.fill, context.scaledClipBounds ) )
            return;
	
		int[] matrix = new int[ 6 ];
		matrix[ 0 ] = matrix[ 3 ] = Identity.identity( context.scaleNum * 10000 / context.scaleDen );
		
		TextSpan span = run.span;
		int fontType = span.font.getFontType();
		if ( span.font.multiByte ) {
            for ( int i = 0; i < run.charCount; i++ ) {
                if ( run.chars[ i ] >= '\u3040' ) {
                    // kana and CJK characters are drawn with a system font
                    fontType = 4;
                    break;
                }
            }
        }
		
		boolean fill    = ( span.styleFlags & 0x10 ) != 0;
		boolean outline = ( span.styleFlags & 0x20 ) != 0;
		// the run's attributes may hide the text completely
		boolean white = run.attributes != null && ( run.hasFlag( '\u0002' ) || (! fill || run.hasFlag( '\u0004' ))
			&& (! outline || run.hasFlag( '\b' )) );

		if ( white ){
			return;
		}
		
		int fillColor;
		int strokeColor;
		
		if ( context.style.index == -1 ) {
			// no color key: use the colors of the run and its span
			if ( fontType == 3 ) {
				fillColor = strokeColor = span.color;
			}
			else {
				fillColor   = run.color;
				strokeColor = span.strokeColor;
			}
		}
		else {
			// the color key overrides the text colors
			fillColor = strokeColor = context.style.argb & 0xffffff;
		}
		
		float scale = context.scaleNum / (float )context.scaleDen;
		float strokeWidth = span.strokeWidth * scale;
		if ( ! fill && strokeWidth < 1f ) {
            strokeWidth = 1f;	// draw thinnest line width
        }
		
		DrawState2 drawState = context.drawState;
		
		context.gsave();
		try{			
		    AffineTransform transform = new AffineTransform( scale, 0, 0, scale, context.translateX, context.translateY );
	        addClipEffect( run, transform, drawState );
	        addEffects( run, transform, drawState );
	    			  
			if ( fontType == 4 || span.isSpecial ) {
				drawSystemGlyphs( run, drawState, context, matrix, outline, fill, fillColor, strokeColor, strokeWidth );
			}
			else {
				switch( fontType ) {
				case 2:
				case 1: 
					drawEmbeddedGlyphs( run, drawState, context, matrix, outline, fill, fillColor, strokeColor, strokeWidth );
					break;
				case 3: 
					drawType3Glyphs( run, drawState, context, matrix, fillColor );
					break;
				}
			}
		}
		catch( StreamException e ) {
			throw e;
		}
		catch( Exception e ) {
			LogFacade.info( "Failed to draw text" );
		}
		finally{
			context.grestore();
		}
	}//drawText ends
	
	private static void drawEmbeddedGlyphs( TextRun2 run, DrawState2 drawState, RenderState context, int[] matrix, boolean strokeMode, boolean fillMode, int fillColor, int strokeColor, float strokeWdith ) throws IOException {
		TextSpan span = run.span;
		int size = 0;
		if ( matrix[ 3 ] != 0 ) {
            size = (( span.fontSize * matrix[ 3 ] + 5000 ) / 10000);
        }
		else {
            size = (( span.fontSize * matrix[ 1 ] + 5000 ) / 10000);
        }
		if ( size <= 0 ) {
            if ( size < 0 ) {
                size = -size;
            }
            else {
                size = 1;
            }
        }
		int x1 = context.clipBounds.x;
		int x2 = x1 + context.clipBounds.width;
		int w = size*3;
		
		int idx = 0;
		FontProgram font = span.font;
		Path2[] glyphs = font.glyphPaths;
		int[] glyphIndexes = font.charToGlyph;
		for ( int i = 0; i < run.charCount; i++ ) {
			if ( run.codes[ i ] >= glyphIndexes.length ) {
				// code outside the embedded font: draw the whole run with a system font
				drawSystemGlyphs( run, drawState, context, matrix, strokeMode, fillMode, fillColor, strokeColor, strokeWdith );
				return;
			}
		}
		for ( int i = 0; i < run.charCount; i++ ) {
			int ch = run.codes[ i ];
			int x = run.coords[ idx++ ] * context.scaleNum / context.scaleDen + context.translateX;
			int y;
			y = run.coords[ idx++ ] * context.scaleNum / context.scaleDen;
			y += context.translateY;
			
			if ( (x + w > x1 ) && ( x - size < x2) ) {
				int glyphIdx = glyphIndexes[ ch ];
				
                synchronized ( font.glyphLoaded ) {
                    if( !font.glyphLoaded[ glyphIdx ] ) {
                        font.loadGlyph( glyphIdx );
                    }
                }
                
				Path2 glyph = glyphs[ glyphIdx ]; 
				if ( glyph != null ) {
					try {
						AffineTransform aFontMatrix = buildFontMatrix( run, size );
						Path2 charPath = (Path2 )glyph.clone();
						charPath.transform( aFontMatrix );
						charPath.offset( x, y );
						
						Paint2 paint = null;
						if ( fillMode ) {
                            paint = context.job.getFrame( fillColor );
                        }
						drawState.setPaint( paint );
						
						StrokeProperties stroke = null;
						if ( strokeMode ) {
							stroke = RasterJob.createStroke( strokeWdith, strokeColor );
							applyStrokeStyle( run, stroke, context );
						}
						drawState.setStroke( stroke );
						drawState.emit( charPath );
					}
					catch( StreamException e ) {
						throw e;
					}
					catch( Exception e ) {
						LogFacade.info( "Failed to draw embedded glyph" );
					}
				}
			}
		}
	}
	
	private static void applyItalicSkew( AffineTransform matrix, ScoreWeights cache ) {
		if ( cache == null ) {
            return;
        }
		
		int deg = cache.getDegrees();
		if ( deg == 0 ) {
            return;    //no italic
        }
		
		double dx = matrix.translateX;
		double dy = matrix.translateY;
		
		AffineTransform aItalicMatrix = new AffineTransform( 1, 0, -cache.getTangent(), 1, 0, 0 );
		
		matrix.translateY = 0; //для смещения нулевой точки глифа
		matrix.translateX = 0;
		matrix.concatenate( aItalicMatrix );
		matrix.translateX = dx;
		matrix.translateY = dy;
	}
	
	private static void drawSystemGlyphs( TextRun2 run, DrawState2 drawState, RenderState context, int[] matrix, boolean strokeMode, boolean fillMode, int fillColor, int strokeColor, float strokeWdith ) throws IOException {
		TextSpan span = run.span;
		int size = 0;
		if ( matrix[ 3 ] != 0 ) {
            size = (( span.fontSize * matrix[ 3 ] + 5000 ) / 10000);
        }
		else {
            size = (( span.fontSize * matrix[ 1 ] + 5000 ) / 10000);
        }
		
		if ( size <= 0 ) {
            if ( size < 0 ) {
                size = -size;
            }
            else {
                size = 1;
            }
        }
		int x1 = context.clipBounds.x;
		int x2 = x1 + context.clipBounds.width;
		int w = size*3;
		
		// Get the minimal standarad char, in order
		// to adjust the spacing of standard chars
		int minStandardChar = 0xffff;
		int charCount = run.charCount;
		int ch;
		char[] chars = run.chars;
		for ( int i = 0; i < charCount; i++ ) {
            if ( chars[ i ] < minStandardChar && chars[ i ] > 0x20 ) {
                minStandardChar = chars[ i ];
            }
        }
		
		float[] stdWidths = null;
		if ( minStandardChar <= 0xff ) {
			stdWidths = new float[ charCount ];
			span.font.getCharWidths( run.codes, charCount, size, stdWidths );
		}
		
		
		int idx = 0;
		float scale = context.scaleNum;
		
		// Getting font info
		FontStyle fontInfo = FontDescriptors.buildFontInfo( span );
		FontFace2 font = context.resources.findFont( fontInfo );
		for ( int i = 0; i < run.charCount; i++ ) {
			ch = 0xffff & run.chars[ i ];
			float x = run.coords[ idx++ ] * scale/ context.scaleDen + context.translateX;
			float y = run.coords[ idx++ ] * scale/ context.scaleDen + context.translateY;
			
			if ( (x + w > x1 ) && ( x -size < x2) ) {
				ScoreWeights itCache;
				FontFace2 glyphFont;
				Path2 glyph;
				if ( font.hasGlyph( ch ) ) {
					glyph = font.getCharOutline( ch, scale );
					itCache = font.getCache();
					glyphFont = font;
				}
				else {
					GlyphRef info = font.resolveGlyph( ch );
					glyphFont = info.getFont();
					ch = info.getGlyphIndex();
					
					glyph = glyphFont.getCharOutline( ch, scale );
					itCache = info.getCache();
				}
				if ( glyph != null ) {
					try {
						AffineTransform aFontMatrix = buildScaledMatrix( run, size, scale, false );
						Path2 charPath = (Path2 )glyph.clone();
						
						aFontMatrix.translate( x, y, true );
						
						if ( ch <= 255 && stdWidths != null ) {
							float fontSize = 72f*size / scale;
							float stdWidth = stdWidths[ i ];
							float width = glyphFont.getAdvance( ch, fontSize, scale );
							if ( width > stdWidth ) {
                                // Too narrow. Squeeze the char to size
                                aFontMatrix.scale( stdWidth / width, 1, false );
                            }
							else if ( stdWidth > width ) {
                                // To center the char
                                aFontMatrix.translate( (stdWidth - width)/2f, 0, true );
                            }
						}
						
						applyItalicSkew( aFontMatrix, itCache );
						
						charPath.transform( aFontMatrix );
						
						Paint2 paint = null;
						if ( fillMode ) {
						    paint = context.job.getFrame( fillColor );
						}
						drawState.setPaint( paint );
						
						StrokeProperties stroke = null;
						if ( strokeMode ) {
							stroke = RasterJob.createStroke( strokeWdith, strokeColor );
							applyStrokeStyle( run, stroke, context );
						}
						else {
						    // emulate the font weight with a stroke in the fill color
							float weight;
                            weight=itCache.getWeight() * size;

							if ( weight > 0 ) {
								stroke = RasterJob.createStroke( weight, fillColor );
							}
						}
						drawState.setStroke( stroke );
						drawState.emit( charPath );
					}
					catch( StreamException e ) {
						throw e;
					}
					catch( Exception e ) {
						LogFacade.info( "Failed to draw system glyph" );
					}
				}
			}
		}
	}
	
	private static void drawType3Glyphs( TextRun2 run, DrawState2 drawState, RenderState context, int[] matrix, int fillColor ) throws Exception {
		// get the size in points
		int size = 1;
		
		// synchronized on the glyph cache
		EmbeddedGlyphCache font = (EmbeddedGlyphCache )run.span.font;
		
		synchronized( font.glyphProcs ) {
			TextSpan span = run.span;
			if ( matrix[ 3 ] != 0 ) {
                size = (( span.fontSize * matrix[ 3 ] + 5000 ) / 10000);
            }
			else {
                size = (( span.fontSize * matrix[ 1 ] + 5000 ) / 10000);
            }
			if ( size <= 0 ) {
                if ( size < 0 ) {
                    size = -size;
                }
                else {
                    size = 1;
                }
            }
			
			font.prepareGlyphs( run.codes, run.charCount, fillColor );
			
			
			int[] margins = span.margins;
			
			float aSize = size / span.font.unitsPerEm;
			float a = margins[0] * aSize / 100f;
			float b = margins[1] * aSize / 100f;
			float c = -margins[2] * aSize / 100f;  
			float d = -margins[3] * aSize / 100f;
			AffineTransform matrix1 = new AffineTransform( a, c, b, d, 0, 0 );
	
			AffineTransform glyphTransform = new AffineTransform();
			int idx = 0;
			for ( int i = 0; i < run.charCount; i++ ) {
				char ch = run.codes[ i ];
				int x = run.coords[ idx++ ] * context.scaleNum / context.scaleDen + context.translateX;
				int y = run.coords[ idx++ ] * context.scaleNum / context.scaleDen + context.translateY;
				
				if ( ch >= 256 || font.glyphKinds[ ch ] != 2 ) {
					continue;
                }
	
				Enumeration<Element4> paths = font.glyphProcs[ ch ].shapes.elements();
				while( paths.hasMoreElements() ) {
					Element4 path = paths.nextElement();
					if ( path instanceof PatternShape ) {
						PatternShape bitmapShape = (PatternShape )path;
						ImageDecoder image = null;
	
						PixelBuffer bitmap = bitmapShape.pattern.getBitmap();
						
						drawState.setStroke( null );
						Paint2 paint = context.job.getFrame( bitmapShape.color );
						drawState.setPaint( paint );
						
						glyphTransform.copyFrom( matrix1 );
						glyphTransform.scale( bitmapShape.matrix[ 0 ] / bitmap.getWidth()/100f,
								bitmapShape.matrix[ 3 ] / bitmap.getHeight()/100f, false );
						glyphTransform.translate( x + bitmapShape.originX*aSize*margins[0]/100f,
								y - bitmapShape.originY*aSize*margins[3]/100f, true );
						
						try {
							image = bitmap.toBitmap();
							ImageRenderer3.drawImage( context, image, glyphTransform, null );
						}
						catch( StreamException e ) {
							throw e;
						}
						catch( Exception e ) {
							LogFacade.info( "Failed to draw Type 3 bitmap glyph" );
						}
						finally {
	                        if ( image != null ) {
                                image.close();
                            }
						}
					}
					else if ( path instanceof TextShape2 ) {
						TextShape2 textShape = (TextShape2 )path;
	
						// Ignore empty outlines
						if ( textShape.font == null ) {
                            continue;
                        }
	
						// bit 1: also fill an outlined glyph, bit 2: outline the glyph
						int flag = textShape.lineWidth;
						boolean colorFlag = (flag & 1) != 0;
						boolean outline = (flag & 2) != 0;
	
						Paint2 paint;
						StrokeProperties stroke;
						if ( ! outline ) {
							paint = context.job.getFrame( textShape.color );
							stroke = null;
						}
						else {
	                        //stroke width, at least 1
						    float strokeWdith = textShape.scale*aSize;
	                        strokeWdith = ( strokeWdith < 1.0f ) ? 1.0f : strokeWdith;
							stroke = RasterJob.createStroke( strokeWdith, textShape.color );
							if ( colorFlag ) {
                                paint = context.job.getFrame( textShape.color );
                            }
							else {
                                paint = null;
                            }
						}
						drawState.setStroke( stroke );
						drawState.setPaint( paint );
						glyphTransform.copyFrom( matrix1 );
						Path2 glyph = (Path2 )textShape.font.clone();
						glyph.transform( glyphTransform );
						glyph.offset( x, y );
						drawState.emit( glyph );
					}
				}
			}
		}
	}
	
}
