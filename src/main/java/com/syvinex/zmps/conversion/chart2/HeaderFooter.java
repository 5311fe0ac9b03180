/*
 * Parses an ampersand-coded header or footer specification into left, center and right text
 * sections, each with its own font, and writes them as one paragraph into the playback buffer.
 * parseCodes reads the specification from a Java string. parseRecord reads it from a SectorStream
 * record of one- or two-byte characters. Both reset the three sections and fonts, apply scale, and
 * copy the margins into layout. A write method then emits the parsed sections into the story range
 * given by its state number. Sections and fonts are shared state, so a parse must come before any
 * write, and output, layout and scale must be set before parsing.
 */
package com.syvinex.zmps.conversion.chart2;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.SectorStream;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.format.LocaleDateFormatter;
import com.syvinex.metrics.Units;

import java.util.Locale;

public final class HeaderFooter
{
	/**
	 * Receives the margins at the end of each parse; its page sizes place the tab stops when
	 * writing.
	 */
	public PageLayout layout;
	public PlaybackBuffer output;
	private int pendingState = 0;
	/**
	 * Margins are in inches and each parse converts them to twips at 1440 per inch, so 0.5 becomes
	 * 720.
	 */
	public double topMargin    = 0.5;
	public double bottomMargin = 0.5;
	/**
	 * Multiplier applied to every section's font size at the end of each parse.
	 */
	public double scale        = 1.0;
	/**
	 * Index 0, 1 and 2 are left, center and right; the parsers address them as activation - 1.
	 */
	private FontInfo[] fonts	 = new FontInfo[3];
	private String[] sections	 = new String[3];
	/**
	 * Bytes per character in the record read by parseRecord: 1, or 2 when the record's flag byte
	 * is 0x01.
	 */
	private int stride = 1;
	/**
	 * These three are appended by &F, &A or &G, and &Z; string concatenation appends a null value
	 * as the text "null".
	 */
	public String fileName;
	public String sheetName;
	public String folderPath;
	/**
	 * Set when &N appears, and cleared at the start of each parse.
	 */
	public boolean hasPageCount;
	/**
	 * Replaced by loadDateFormats just before &D or &T appends them, so the "Unknown" defaults are
	 * never appended.
	 */
	private String dateText = "Unknown";
	private String timeText = "Unknown";
	
	/**
	 * Each wrapper passes its state number to writeHeaderFooter; states 2, 3 and 5 align sections
	 * bottom-up, the others top-down.
	 */
	public final void writeEvenHeader(){ writeHeaderFooter( 0 ); }
	public final void writeOddHeader(){ writeHeaderFooter( 1 ); }
	public final void writeEvenFooter(){ writeHeaderFooter( 2 ); }
	public final void writeOddFooter(){ writeHeaderFooter( 3 ); }
	public final void writeFirstHeader(){ writeHeaderFooter( 4 ); }
	public final void writeFirstFooter(){ writeHeaderFooter( 5 ); }

	/**
	 * Both writes use the same parsed sections and fonts; the second write finds font names
	 * already reduced to their first word, so it reduces nothing further.
	 */
	public final void writeEvenAndOddHeader(){ writeHeaderFooter( 0 ); writeHeaderFooter( 1 ); }
	public final void writeEvenAndOddFooter(){ writeHeaderFooter( 2 ); writeHeaderFooter( 3 ); }
	
	private int readValue( SectorStream reader, int index )
	{
		// With stride 2 each character is an unsigned 16-bit value at index; otherwise it is a
		// single byte.
		return stride == 2 ? reader.readUnsignedShort( index ) : reader.readByte( index );
	}

	private void loadDateFormats()
	{
		// Each call rebuilds both texts from the two fixed patterns with a US-locale formatter.
		LocaleDateFormatter formatter = new LocaleDateFormatter( Locale.US );
		dateText = formatter.formatPattern( "M/d/yyyy" );
		timeText = formatter.formatPattern( "hh:mm aa" );
	}
	
	/**
	 * Each of the three fonts starts with font's requested name, size and height, so codes change
	 * only what they name.
	 */
	public final void parseCodes( String specification, FontInfo font )
	{
		// recording decides whether plain characters are kept; activation is 0 until a section is
		// chosen, then 1, 2 or 3 from &L, &C or &R, and codes that arrive with none chosen default
		// to the center section.
		boolean recording = false;
		int activation = 0;
		// pendingFont is 1 right after &L, &C or &R and is cleared by a quoted name or a size, so
		// a quoted name renames the font only if no name or size came since the last section code.
		int pendingFont = 0;
		hasPageCount = false;
		
		for( int k = 0; k < 3; k++ ){
			sections[k] = "";
			fonts[k] = new FontInfo( output.layout );
			fonts[k].setRequestedTargetFontName( font.getRequestedTargetFontName() );
			fonts[k].fontSize = font.fontSize;
			fonts[k].heightTwips = font.heightTwips;
		}
		
		for( int k = 0; k < specification.length(); ){
			char token = specification.charAt( k );
			int consumed = 1;
			if( token == '&' ){
				// A lone & at the end stops parsing.
				if( k + 1 >= specification.length() )
					break;
				token = specification.charAt( k + 1 );
				consumed++;
				switch( token ){
					case 'B':
						if( activation == 0 )activation = 2;
						fonts[activation - 1].bold = true;
						break;
					case 'C':
						recording = true;
						activation = 2;
						pendingFont = 1;
						break;
					case 'D':
						if( activation == 0 )activation = 2;
						loadDateFormats();
						if( dateText != null )
							sections[activation - 1] += dateText;
						break;
					case 'E':
						if( activation == 0 )activation = 2;
						fonts[activation - 1].underline = 3;
						break;
					case 'F':
						if( activation == 0 )activation = 2;
						sections[activation - 1] += fileName;
						break;
					case 'A':
					case 'G':
						if( activation == 0 )activation = 2;
						sections[activation - 1] += sheetName;
						break;
					case 'I':
						if( activation == 0 )activation = 2;
						fonts[activation - 1].italic = true;
						break;
					case 'L':
						recording = true;
						activation = 1;
						pendingFont = 1;
						break;
					case 'N':
						if( activation == 0 )activation = 2;
						// Page number and page count stay as literal &P and &N markers so
						// writeText can turn them into fields.
						sections[activation - 1] += "&N";
						hasPageCount = true;
						break;
					case 'P':
						if( activation == 0 )activation = 2;
						sections[activation - 1] += "&P";
						break;
					case 'R':
						recording = true;
						activation = 3;
						pendingFont = 1;
						break;
					case 'S':
						if( activation == 0 )activation = 2;
						fonts[activation - 1].strike = true;
						break;
					case 'T':
						if( activation == 0 )activation = 2;
						loadDateFormats();
						if( timeText != null )
							sections[activation - 1] += timeText;
						break;
					case 'U':
						if( activation == 0 )activation = 2;
						fonts[activation - 1].underline = 1;
						break;
					case 'X':
						if( activation == 0 )activation = 2;
						fonts[activation - 1].script = 1;
						break;
					case 'Y':
						if( activation == 0 )activation = 2;
						fonts[activation - 1].script = 2;
						break;
					case 'Z':
						if( activation == 0 )activation = 2;
						sections[activation - 1] += folderPath;
						break;
					case '"':
						String nextString = "";
						// Reads up to and including the closing quote, so nextString ends with it
						// and the substring drops it; for &"Ab"x the name is Ab and consumed is 5,
						// leaving k on x.
						for( char nextChar = ' '; nextChar != '\"' && k + consumed < specification.length(); consumed++ ){
							nextChar = specification.charAt( k + consumed );
							nextString += nextChar;
						}
						if( activation == 0 )activation = 2;
						if( pendingFont != 0 && nextString.length() > 0 )
							fonts[activation - 1].setRequestedTargetFontName( nextString.substring( 0, nextString.length() - 1 ) );
						pendingFont = 0;
						break;
					case 'K':
						if( activation == 0 )activation = 2;
						// Six characters must follow &K; if fewer remain, only &K is consumed and
						// the rest is read as ordinary text.
						if( specification.length() < (k + 2 + 6) )
							break;
						String colorSpecification = specification.substring(k+2,k+2+6);
						try{
							int R = Integer.parseInt(colorSpecification.substring(0,2),16);
							int G = Integer.parseInt(colorSpecification.substring(2,4),16);
							int B = Integer.parseInt(colorSpecification.substring(4,6),16);
							// Red goes in the low byte, green in the next and blue in the third:
							// FF8000 gives 255 + (128 << 8) = 33023.
							fonts[activation-1].color = (R&0xFF) + (((G&0xFF)<<8) + ((B&0xFF)<<16));
							consumed += 6;
						}catch(NumberFormatException nfe){
							// On bad hex only &K is consumed, so the six characters are read next
							// as text.
							Log.logPrintf( defaultValue( 1 ), "color %s Not a number, skip\n", colorSpecification );
						}
						break;
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
						String nextNum = "";
						// Collects the run of digits; consumed ends one past the first non-digit,
						// so the decrement leaves k on it: &12x consumes 3 characters and x is
						// read next.
						for( ; '0' <= token && token <= '9'; consumed++ ){
							nextNum += token;
							token = k + consumed < specification.length() ? specification.charAt( k + consumed ) : '\0';
						}
						consumed -= 1;
						if( activation == 0 )activation = 2;
						// Stores twice the number, so &12 gives fontSize 24.
						fonts[activation - 1].fontSize = Integer.parseInt( nextNum ) << 1;
						pendingFont = 0;
						break;
					default:
						break;
				}
			}else{
				// Plain text before any section choice starts recording into the center section;
				// if a formatting code alone set activation, recording stays off and that text is
				// skipped.
				if( activation == 0 ){
					activation = 2;
					recording = true;
				}
				if( recording ){
					sections[activation - 1] += token;
				}else{
					consumed = 1;
				}
			}
			k += consumed;
		}
		// Scaling runs after all codes, so &nn sizes are scaled as well as the inherited size.
		applyScale();
		layout.topMarginTwips = (int)(topMargin * 1440.0);
		layout.bottomMarginTwips = (int)(bottomMargin * 1440.0);
	}

	/**
	 * index points at a 2-byte character count, then a flag byte, then the characters; for count 5
	 * the text occupies index+3 up to, not including, index+8, or index+13 with two-byte
	 * characters.
	 */
	public final void parseRecord( SectorStream reader, int index )
	{
		int codeStringLength = reader.readUnsignedShort( index );
		int limit = index + codeStringLength + 3;
		
		int typeFlag = reader.readByte( index + 2 );
		stride = 1;
		if( typeFlag == 0x01 ){
			stride = 2;
			limit = index + (codeStringLength << 1) + 3;
		}
		int k = index + 3;
		
		boolean recording = false;
		int activation = 0;
		int pendingFont = 0;
		hasPageCount = false;
		
		for( int section = 0; section < 3; section++ ){
			sections[section] = "";
			fonts[section] = new FontInfo( output.layout );
			// Unlike parseCodes, every section starts as Arial with fontSize 20 and heightTwips
			// 400.
			fonts[section].setRequestedTargetFontName( "Arial" );
			fonts[section].fontSize = 10 * 2;
			fonts[section].heightTwips = fonts[section].fontSize * 20;
		}
		
		for(; k < limit; ){
			char token = (char)readValue( reader, k );
			int consumed = stride;
			
			if( token == '&' ){
				// A lone & in the last character slot stops the scan.
				if( k + stride >= limit )
					break;
				token = (char)readValue( reader, stride + k );
				consumed += stride;
				
				// Codes without a case consume two characters and change nothing, so the hex
				// digits after &K are then read as text.
				switch( token ){
					case 'B':
						if( activation == 0 ) activation = 2;
						fonts[activation - 1].bold = true;
						break;
					case 'C':
						recording = true;
						pendingFont = 1;
						activation = 2;
						break;
					case 'D':
						if( activation == 0 ) activation = 2;
						loadDateFormats();
						if( dateText != null )
							sections[activation - 1] += dateText;
						break;
					case 'E':
						if( activation == 0 ) activation = 2;
						fonts[activation - 1].underline = 3;
						break;
					case 'F':
						if( activation == 0 ) activation = 2;
						sections[activation - 1] += fileName;
						break;
					case 'A':
					case 'G':
						if( activation == 0 ) activation = 2;
						sections[activation - 1] += sheetName;
						break;
					case 'I':
						if( activation == 0 ) activation = 2;
						fonts[activation - 1].italic = true;
						break;
					case 'L':
						recording = true;
						pendingFont = 1;
						activation = 1;
						break;
					case 'N':
						if( activation == 0 ) activation = 2;
						sections[activation - 1] += "&N";
						hasPageCount = true;
						break;
					case 'P':
						if( activation == 0 ) activation = 2;
						sections[activation - 1] += "&P";
						break;
					case 'R':
						recording = true;
						pendingFont = 1;
						activation = 3;
						break;
					case 'S':
						if( activation == 0 ) activation = 2;
						fonts[activation - 1].strike = true;
						break;
					case 'T':
						if( activation == 0 ) activation = 2;
						loadDateFormats();
						if( timeText != null )
							sections[activation - 1] += timeText;
						break;
					case 'U':
						if( activation == 0 ) activation = 2;
						fonts[activation - 1].underline = 1;
						break;
					case 'X':
						if( activation == 0 ) activation = 2;
						fonts[activation - 1].script = 1;
						break;
					case 'Y':
						if( activation == 0 ) activation = 2;
						fonts[activation - 1].script = 2;
						break;
					case 'Z':
						if( activation == 0 ) activation = 2;
						sections[activation - 1] += folderPath;
						break;
						// &K and && are skipped here
					case '"':
						String nextString = "";
						// Same scan as in parseCodes, stepping stride bytes per character and
						// stopping at limit.
						for( char next = ' '; next != '\"' && k + consumed < limit; consumed += stride ){
							next = (char)readValue( reader, k + consumed);
							nextString += next;
						}
						if( activation == 0 ) activation = 2;
						if( pendingFont != 0 && nextString.length() > 0 )
							fonts[activation - 1].setRequestedTargetFontName( nextString.substring( 0, nextString.length() - 1 ) );
						pendingFont = 0;
						break;
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
						String nextNum = "";
						int total = 0;
						// total counts bytes read after the first digit, and consumed += total -
						// stride leaves k on the first non-digit: &12 gives total 2 and consumed 3
						// with stride 1, or total 4 and consumed 6 with stride 2.
						for( ; '0' <= token && token <= '9'; total += stride ){
							nextNum += token;
							token = k + consumed + total < limit ? (char)readValue( reader, k + consumed + total ) : '\0';
						}
						consumed += total - stride;
						
						if( activation == 0 ) activation = 2;
						fonts[activation - 1].fontSize = Integer.parseInt( nextNum ) << 1;
						pendingFont = 0;
						break;
				}
			}else{
				if( activation == 0 ){
					activation = 2;
					recording = true;
				}
				// Text outside recording only advances k by stride.
				if( recording )
					sections[activation - 1] += token;
			}
			k += consumed;
		}
		applyScale();
		layout.topMarginTwips = (int)(topMargin * 1440.0);
		layout.bottomMarginTwips = (int)(bottomMargin * 1440.0);
	}
	
	/**
	 * Fonts are recreated on every parse, so scale never compounds; size 20 at scale 0.5 becomes
	 * 10 with height 200.
	 */
	private void applyScale()
	{
		for( int k = 0; k < 3; k++ ){
			fonts[k].fontSize = Units.roundDouble( fonts[k].fontSize * scale );
			fonts[k].heightTwips = fonts[k].fontSize * 20;
		}
	}
	
	/**
	 * state picks the story range and, through forward, whether shorter sections align to the top
	 * or the bottom.
	 */
	private void writeHeaderFooter( int state )
	{
		ParagraphLayout para = new ParagraphLayout();

		para.fixedWidth = true;
		para.lineSpacing = 200;
		
		//parse font name for weight/style specification:
		for( int j = 0; j < fonts.length; j++ ){
			String quickName = null;
			if( fonts[j] != null ){
				quickName = fonts[j].getRequestedTargetFontName();
			}
			if( quickName != null ){
				// Splits on commas or whitespace, keeps the first word as the name and turns Bold
				// or Italic words into flags: "Arial,Bold Italic" becomes Arial, bold and italic.
				String[] codes = quickName.split( ",\\s*|\\s+" );
				//fix font name:
				fonts[j].setRequestedTargetFontName( codes[0] );
				//check codes:
				for( int i = 0; i < codes.length; i++ ){
					if( codes[i].equalsIgnoreCase( "bold" ) ){
						fonts[j].bold = true;
					}
					if( codes[i].equalsIgnoreCase( "italic" ) ){
						fonts[j].italic = true;
					}
				}
			}
		}
		
		output.startStoryRange( state );
		
		boolean forward;
		if( state == 2 || state == 3 || state == 5 )
			forward = false;
		else
			forward = true;
		
		int lineCount = 1;
		for( int k = 0; k < sections.length; k++ ){
			// lineCount is the most lines in any section and at least 1, so all three column
			// arrays have the same length.
			lineCount = Math.max( lineCount, sections[k].split( "\n" ).length );
		}
		
		String[] left, center, right;
		left = splitLines( sections[0], lineCount, forward );
		center = splitLines( sections[1], lineCount, forward );
		right = splitLines( sections[2], lineCount, forward );

		// Only a lone center section is aligned by the paragraph; with left or right text, two tab
		// stops make each line read left, tab, center, tab, right.
		if( sections[0].length() == 0 && sections[1].length() != 0 && sections[2].length() == 0 ){
			//center text:
			para.alignment = 1;//force empty paragraph
		}else{
			//set up tabs for centered and right-justified text:
			para.tabStopCount = 2;
			// First stop at half the page height less the margin, second at page height less
			// footer height and margin.
			para.tabPositions[0] = (layout.pageHeight / 2) - layout.marginHeight( 0 );
			para.tabTypes[0] = 1;
			para.tabPositions[1] = (layout.pageHeight - layout.footerHeight( 0 )) - layout.marginHeight( 0 );
			para.tabTypes[1] = 2;
		}
		Log.logPrintf( defaultValue( 2 ), ">Para [header/footer]\n" );
		Log.shiftIndent( 2, 4 );
		// Paragraph, story range and log indent are opened before the lines and closed in reverse
		// order after them.
		output.addParagraph( para );
		
		for( int k = 0; k < lineCount; k++ ){
			writeText( left[k], fonts[0], false );
			// Center and right pieces each get a leading tab even when empty, which keeps the
			// columns aligned.
			writeText( center[k], fonts[1], true );
			writeText( right[k], fonts[2], true );
			
			//don't write return after last line of header/footer:
			if( k != lineCount - 1 )
				writeText( "\n", fonts[0], true );
		}
		output.endParagraph();
		Log.shiftIndent( 2, -4 );
		output.endStoryRange();
	}
	
	private static String[] splitLines( String data, int count, boolean forward )
	{
		// Returns exactly count entries, with null where a section has no line.
		String[] f = new String[count];
		String[] lines;
		if( data != null && data.length() > 0 )
			lines = data.split( "\n" );
		else
			lines = new String[count];
		
		for( int k = 0; k < count; k++ ){
			if( forward ){
				//writes lines top down; writes nothing if too many lines
				if( lines.length <= count ){
					if( k < lines.length ){
						f[k] = lines[k];
					}
				}
			}else{
				//writes lines bottom up; writes nothing if too many lines
				if( lines.length <= count && k < lines.length ){
					// Bottom-up puts the lines at the end: count 3 with "a\nb" gives null, a, b,
					// while top-down gives a, b, null.
					f[count - lines.length + k] = lines[k];
				}
			}
		}
		return f;
	}
	
	private void writeText( String string, FontInfo font, boolean asTab )
	{
		char c = '!';
		char[] tabString = { '\t' };
		// The leading tab uses the piece's font with underline cleared, and the underline is
		// restored afterwards.
		if( asTab ){
			// tabs are never underlined:
			int underlineCode = font.underline;
			font.underline = 0;
			output.addText( String.valueOf( tabString ), font );
			font.underline = underlineCode;
		}
		if( string == null ){
			string = "";
		}
		
		// A piece that is exactly a page code becomes a field: "1" with fieldKind 1 for &P, a
		// space with fieldKind 2 for &N.
		if( string.equals( "&N" ) ){
			font.fieldKind = 2;
			output.addText( " ", font );
			return;
		}
		
		if( string.equals( "&P" ) ){
			font.fieldKind = 1;
			output.addText( "1", font );
			return;
		}
		if( string.contains( "&" ) ){
			StringBuffer buf = new StringBuffer( string );
			// find unique character to separate variables:
			String code = Character.toString( '!' );
			// Picks the first character from ! upward that does not occur in the text, to mark
			// code boundaries.
			while( string.contains( code ) ){
				c++;
				code = Character.toString( c );
				if( c > '~' )
					break;
			}
			int n = 0;
			String[] pageCodes = { "&P", "&N" };
			// isolate page number and count from main text to allow different field codes
			for( ; n < pageCodes.length; n++ ){
				// Only the first occurrence of each code is wrapped: "Page &P of &N" becomes Page
				// !&P! of !&N!, which splits into "Page ", &P, " of " and &N.
				int k = buf.indexOf( pageCodes[n] );
				if( k == 0 ){
					k += 1;
					buf.insert( k + 1, code );
				}else if( k > 0 ){
					buf.insert( k, code );
					k += 2;
					buf.insert( k + 1, code );
				}
			}
			string = buf.toString();
			String[] codeStrings = string.split( code );
			// see if code prefixes text:
			for( int i = 0; i < codeStrings.length; i++ )
				// see if number field is in this section:
				if( codeStrings[i].contains( "&" ) ){
					// Pieces that contain & but are neither &P nor &N are not written.
					if( codeStrings[i].equals( "&P" ) ){
						font.fieldKind = 1;
						output.addText( "1", font );
					}else if( codeStrings[i].equals( "&N" ) ){
						font.fieldKind = 2;
						output.addText( " ", font );
					}
				}else{
					// print standard text:
					font.fieldKind = 0;
					output.addText( codeStrings[i], font );
				}
		}else{
			font.fieldKind = 0;
			output.addText( string, font );
		}
	}

	private int defaultValue( int badValue )
	{
		// Returns 0 for any argument, so both log calls that use it log at level 0.
		return 0;
	}
}
