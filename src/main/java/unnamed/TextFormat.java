/*
 * Resolves the text formatting of a run by applying property lists one after another: built-in
 * defaults, the paragraph style's run properties, the style named by the parse state, the run's
 * own style, then direct attributes. Toggle flags are set with the level of the list that supplies
 * them, while plain values are overwritten. findFont then chooses a font name per script type,
 * from an explicit name, a theme font or a per-script name, and copies a matching entry from a
 * font collection. equals and hashCode compare every resolved value except propertyMask.
 */
package unnamed;

import java.util.Iterator;

public class TextFormat extends StyleResolver {
	
	/**
	 * Toggle properties are set through setFlag with the level of the list that supplies them. The
	 * plain int fields below are simply overwritten by whichever list comes later.
	 */
	private StyleResolver.ToggleState bold = new StyleResolver.ToggleState(false);
	private StyleResolver.ToggleState italic = new StyleResolver.ToggleState(false), 
									  boldComplex = new StyleResolver.ToggleState(false), 
									  italicComplex = new StyleResolver.ToggleState(false), 
									  hidden = new StyleResolver.ToggleState(false);
	
	private boolean hasCustomFont;
	/**
	 * Defaults before any list is applied: both sizes 20, scale 2, and highlight -1, which means
	 * unset so that getHighlight falls back to color.
	 */
	private int fontSize = 20, fontSizeComplex = 20, spacing = 0, color = 0, highlight = -1, scale = 2;
	private String fontName;
	private FontSpec fontSpec = new FontSpec();
	/**
	 * Bits record which font names and theme references the current applyAttributes call has set.
	 * The mask is reset at the start of each call and read by clearUnusedFlags.
	 */
	private byte propertyMask;
	
	/**
	 * Copies another format. Toggles are rebuilt from their current values and the FontSpec is a
	 * new object, so later changes here leave the source's toggles and spec untouched. Strings are
	 * shared, and propertyMask starts again at 0.
	 */
	public TextFormat(TextFormat fred) {
		super(fred);
		bold = new StyleResolver.ToggleState(fred.bold.getValue());
		italic = new StyleResolver.ToggleState(fred.italic.getValue());
		boldComplex = new StyleResolver.ToggleState(fred.boldComplex.getValue());
		italicComplex = new StyleResolver.ToggleState(fred.italicComplex.getValue());
		hidden = new StyleResolver.ToggleState(fred.hidden.getValue());
		hasCustomFont = fred.hasCustomFont;
		fontName = fred.fontName;
		fontSize = fred.fontSize;
		fontSizeComplex = fred.fontSizeComplex;
		fontSpec = new FontSpec(fred.fontSpec);
		spacing = fred.spacing;
		color = fred.color;
		highlight = fred.highlight;
		scale = fred.scale;
	}	

	public TextFormat(ParseState parseState, FlaggedPropertyList fields, StyleDefinitions.StyleProperties styleProperties, StyleSheet styleSheet) {
		super(styleSheet);
		// Both the parse state and the property list are required. styleProperties may be null
		// when no paragraph style applies.
		if(parseState == null || fields == null) {
			throw new IllegalArgumentException("One or more arguments are null");
		}
		this.applySettings(parseState, fields, styleProperties);
	}
	
	/**
	 * Order matters: each call overwrites the plain fields that its list sets. Direct attributes
	 * in fields therefore win over the run's style, which wins over the parse state's style, then
	 * the paragraph style, then the defaults.
	 */
	private void applySettings(ParseState parseState, FlaggedPropertyList fields, StyleDefinitions.StyleProperties styleProperties) {
		
		if(parseState == null || fields == null) {
			throw new IllegalArgumentException("One or more arguments are null");
		}
		
		// Set up default properties.
		this.applyAttributes(RunDefaults.getProperties(), (byte)22);
		// If the paragraph has a style applied, then apply default
		// run properties for the style.
		if(styleProperties != null) {
			// A null entry is skipped, so the paragraph style then adds nothing.
			StyleEntry styleEntry = this.findStyle(styleProperties.styleId);
			if(styleEntry != null) {				
				this.applyAttributes(styleEntry.runProps, (byte)8);
			}
		}
		// Apply the style referenced by the parse state
		this.applyStyleByName(parseState.styleId, (byte)1);
		// Apply the run's own style
		this.applyStyleByName(fields.styleId, (byte)2);
		// Apply direct formatting
		this.applyAttributes(fields, (byte)1);
		
	}
	
	@Override
	protected final void applyStyle(StyleEntry styleEntry) {
		// Applies a style entry's run properties, at level 4 for type 1 and level 2 for type 2.
		// Any other type is rejected with an exception.
		if(styleEntry.type == 1) {
			this.applyAttributes(styleEntry.runProps, (byte)4);
		}
		else if(styleEntry.type == 2) {
			this.applyAttributes(styleEntry.runProps, (byte)2);
		}
		else {
			throw new IllegalArgumentException("Unexpected style type");
		}
	}

	/**
	 * Walks a property list and writes each recognised entry into this format. TypedValue2 entries
	 * carry ints, with booleans sent as 1, and TypedValue3 entries carry font names. Exact class
	 * checks mean subclasses of either type are ignored, as are unknown type codes. A null list
	 * changes nothing.
	 */
	private void applyAttributes(FlaggedPropertyList attributes, byte level) {
		// Is this even valid or should it just throw an exception?
		if(attributes == null) {
			return;
		}
		// Reset here so that clearUnusedFlags sees only what this one list set.
		propertyMask = 0;
		for(Iterator<?> it = attributes.iterator(); it.hasNext();) {
			Object attribute = it.next();
			if(attribute.getClass() == TypedValue2.class) {
				TypedValue2 field2 = (TypedValue2)attribute;
				switch(field2.type) {
					case 1: this.bold.setFlag(field2.value == 1, level); break;
					case 2: this.italic.setFlag(field2.value == 1, level); break;
					case 3: this.fontSize = field2.value; break;
					case 4: this.boldComplex.setFlag(field2.value == 1, level); break;
					case 5: this.italicComplex.setFlag(field2.value == 1, level); break;
					case 6: this.fontSizeComplex = field2.value; break;
					case 7:
					// Types 7 and 8 both set hasCustomFont, and any value other than 1 clears it.
					case 8: this.hasCustomFont = field2.value == 1; break;
					case 9: this.spacing = field2.value; break;
					case 10: this.scale = field2.value; break;
					case 11: this.color = field2.value; break;
					case 12: this.highlight = field2.value; break;
					case 13: this.hidden.setFlag(field2.value == 1, level); break;
					// Theme references also set their bit in propertyMask; the hint does not.
					case 28: this.fontSpec.hint = field2.value; break;
					case 24: 
						this.fontSpec.asciiTheme = field2.value; 
						this.propertyMask |= 0x02; 
						break;
					case 26:
						this.fontSpec.hAnsiTheme = field2.value; 
						propertyMask |= 0x08; 
						break;
					case 25: 
						this.fontSpec.eastAsiaTheme = field2.value; 
						propertyMask |= 0x80; 
						break;
					case 27: 
						this.fontSpec.csTheme = field2.value;
						propertyMask |= 0x20; 
						break;
				}
			}
			else if(attribute.getClass() == TypedValue3.class) {
				TypedValue3 field3 = (TypedValue3)attribute;
				switch(field3.getType()) {
					case 20: 
						// Each font name sets its own mask bit so that clearUnusedFlags can tell
						// whether the same list also gave a theme reference.
						this.fontSpec.asciiName = field3.getValue();
						propertyMask |= 0x01;
						break;
					case 22: 
						this.fontSpec.hAnsiName = field3.getValue();
						propertyMask |= 0x04;
						break;
					case 23: 
						this.fontSpec.eastAsiaName = field3.getValue();
						propertyMask |= 0x10;
						break;
					case 21: 
						this.fontSpec.csName = field3.getValue();
						propertyMask |= 0x40;
						break;
				}
			}
		}
		// Must run only after the whole list is read, since a name and its theme reference may
		// appear in either order.
		this.clearUnusedFlags();
	
	}

	// Clears a theme reference where a font name was set
	// without a matching theme reference.
	private void clearUnusedFlags() {
		
		boolean hasAsciiName = (propertyMask & 0x01) == 0x01,
			    hasAsciiTheme = (propertyMask & 0x02) == 0x02,
			    hasHAnsiName = (propertyMask & 0x04) == 0x04,
			    hasHAnsiTheme = (propertyMask & 0x08) == 0x08,
			    hasEastAsiaName = (propertyMask & 0x10) == 0x10,
			    hasEastAsiaTheme = (propertyMask & 0x80) == 0x80,
			    hasCSName = (propertyMask & 0x40) == 0x40,
			    hasCSTheme = (propertyMask & 0x20) == 0x20;
			    
		// Example: a list that sets asciiName but no asciiTheme leaves the mask at 0x01 only, so
		// asciiTheme becomes 0. resolveFontName then finds no theme, and findFont uses the
		// explicit name instead of a theme inherited from an earlier list.
		if(hasAsciiName && !hasAsciiTheme) {			
			this.fontSpec.asciiTheme = 0;
		}
		if(hasHAnsiName && !hasHAnsiTheme) {
			this.fontSpec.hAnsiTheme = 0;
		}		
		if(hasEastAsiaName && !hasCSTheme) {
			this.fontSpec.csTheme = 0;
		}
		if(hasCSName && !hasEastAsiaTheme) {
			this.fontSpec.eastAsiaTheme = 0;
		}
			
	}
	
	/**
	 * Applies one more list at level 1 on top of the current values. Fields it sets overwrite what
	 * is there, and propertyMask is rebuilt from this list alone.
	 */
	public final void applyDefaultAttributes(FlaggedPropertyList attributes) {
		applyAttributes(attributes, (byte)1);
	}

	/**
	 * Resolves the name of the font for the given font script type.
	 * 
	 * @param fontTable The font table, or <code>null</code> if not used.
	 * @param fontType The script type as returned by getScriptType.
	 * @return The name of the font, or <code>null</code> if a font name isn't defined.
	 */
	private String resolveFontName(TableBorders fontTable, int fontType) {
		
		// Test to see if a theme font is to be used.
		int themeRef = fontSpec.asciiTheme;
		
		// Type 1 reads csTheme, 2 reads hAnsiTheme, 3 reads eastAsiaTheme, and any other value
		// keeps asciiTheme.
		switch(fontType) {
			case 1: themeRef = fontSpec.csTheme; break;
			case 2: themeRef = fontSpec.hAnsiTheme; break;
			case 3: themeRef = fontSpec.eastAsiaTheme; break;
		}		
		// Get the font spec.
		String fontName = null;
		if(fontTable != null) {
			// Theme references 1 to 4 read the table's top border set and 5 to 8 its bottom border
			// set. Within each set, the lookup key and the fallback field depend on the reference:
			// for example, reference 2 looks up by getNextName and falls back to id. A null table,
			// a zero or unknown reference, or a missing set leaves the result null.
			switch(themeRef) {
				case TREF_MINOR_HANSI: {
						FontNames fonts = fontTable.getTopBorder();
						if(fonts != null) {
							fontName = fonts.getName(TextTokens.PunctuationTokens.getFontType(fontTable.getName())); 
							if(fontName == null) {
								fontName = fonts.version;
							}
						}
						break;
				}
				case TREF_MINOR_EAST_ASIA: {
						FontNames fonts = fontTable.getTopBorder();
						if(fonts != null) {
							fontName = fonts.getName(TextTokens.PunctuationTokens.getFontType(fontTable.getNextName())); 
							if(fontName == null) {
								fontName = fonts.id;
							}
						}
						break;
				}
				case TREF_MINOR_COMPLEX: 
				case TREF_MINOR_ASCII: {
						FontNames fonts = fontTable.getTopBorder();
						if(fonts != null) {
							fontName = fonts.getName(TextTokens.PunctuationTokens.getFontType(fontTable.getBasedOn())); 
							if(fontName == null) {
								fontName = fonts.family;
							}
						}
						break;
				}
				case TREF_MAJOR_HANSI: {
						FontNames fonts = fontTable.getBottomBorder();
						if(fonts != null) {
							fontName = fonts.getName(TextTokens.PunctuationTokens.getFontType(fontTable.getName())); 
							if(fontName == null) {
								fontName = fonts.version;
							}
						}
						break;
				}
				case TREF_MAJOR_EAST_ASIA: {
						FontNames fonts = fontTable.getBottomBorder();
						if(fonts != null) {
							fontName = fonts.getName(TextTokens.PunctuationTokens.getFontType(fontTable.getNextName())); 
							if(fontName == null) {
								fontName = fonts.id;
							}
						}
						break;
				}
				case TREF_MAJOR_COMPLEX: 
				case TREF_MAJOR_ASCII: {
						FontNames fonts = fontTable.getBottomBorder();
						if(fonts != null) {
							fontName = fonts.getName(TextTokens.PunctuationTokens.getFontType(fontTable.getBasedOn())); 
							if(fontName == null) {
								fontName = fonts.family;
							}
						}
		        		break;
				}
			}
		}
		
		return fontName;
		
	}
	
	/**
	 * Theme reference codes matched in resolveFontName. A value of 0 matches none of them and so
	 * means no theme font.
	 */
	private static final int TREF_MINOR_HANSI = 1,
							 TREF_MINOR_EAST_ASIA = 2,
							 TREF_MINOR_COMPLEX = 3,
							 TREF_MINOR_ASCII = 4,
							 TREF_MAJOR_HANSI = 5,
							 TREF_MAJOR_EAST_ASIA = 6,
							 TREF_MAJOR_COMPLEX = 7,
							 TREF_MAJOR_ASCII = 8;
	
	public final FontEntry findFont(TableBorders fontTable, FontCollection fontCollection, int type) {

		// Test if custom font is used
		if(this.hasCustomFont && this.fontName == null) {
			type = 1;
		}
		else if(this.fontName != null) {
			type = 0;
		}
		
		// Get the font name. If a custom name is specified, then use that.
		String name = this.fontName;
		// With no explicit name, a theme font is tried first, then a per-script name from the font
		// spec: type 1 reads eastAsiaName, 2 hAnsiName, 3 csName, and any other type asciiName. A
		// name that is still null becomes Helvetica.
		if(name == null) {
			name = this.resolveFontName(fontTable, type);
			if(name == null) {				
				switch(type) {
					case 1:
						name = this.fontSpec.eastAsiaName; 
						break;
					case 2: 
						name = this.fontSpec.hAnsiName; 
						break;
					case 3: 
						name = this.fontSpec.csName; 
						break;
					default:
						name = this.fontSpec.asciiName;
						break;
				}
			}
		}
		
		// Test if properties for complex script are to be used.
		boolean isComplex = type == 1;
		// Get default font if none specified
		name = name == null ? "Helvetica" : name;

		// Find the font to use
		FontEntry pdfFont = new FontEntry();
		boolean bold = this.isBold(isComplex);
		boolean italic = this.isItalic(isComplex);
		// The first entry whose family matches wins. If none matches, a blank FontEntry is
		// returned rather than null.
		for(FontEntry entry : fontCollection.getFonts()) {
			if(entry.matchesFamily(name)) {
				pdfFont.setName(entry.getName2());				
				pdfFont.setFamilies(entry.getFamilies());
				pdfFont.setWeight(entry.getWeight());
				pdfFont.setWidth(entry.getWidth());
				pdfFont.setSlant(entry.getSlant());
				pdfFont.copyFrom(entry);
				// Set flags
				pdfFont.setStyleFlags(bold, italic);
				// Only complex-script lookups, where type is 1, mark the copied entry as loaded.
				if(isComplex) {
					pdfFont.setLoaded();
				}
				break;
			}
		}
		
		return pdfFont;
		
	}
	
	private boolean isBold(boolean isComplex) {
		return isComplex ? this.boldComplex.getValue() : this.bold.getValue();
	}

	/**
	 * Both plain and complex bold restart as new toggles holding false.
	 */
	public final void resetBold() {
		this.bold = new StyleResolver.ToggleState(false);
		this.boldComplex = new StyleResolver.ToggleState(false);
	}

	private boolean isItalic(boolean isComplex) {
		return isComplex ? this.italicComplex.getValue() : this.italic.getValue();
	}

	/**
	 * Both plain and complex italic restart as new toggles holding false.
	 */
	public final void resetItalic() {
		this.italic = new StyleResolver.ToggleState(false);
		this.italicComplex = new StyleResolver.ToggleState(false);
	}

	public final boolean isHidden() {
		return this.hidden.getValue();
	}

	public final int getFontSize(boolean isComplex) {
		return isComplex ? this.fontSizeComplex : this.fontSize;
	}

	public final int getSpacing() {
		// The byte cast keeps only the low eight bits, so values outside -128 to 127 wrap; for
		// example, 200 comes back as -56. getScale below does the same.
		return (byte)this.spacing;
	}
	
	public final void resetSpacing() {
		this.spacing = 0;
	}

	public final byte getScale() {
		return (byte)this.scale;
	}

	public final int getColor() {
		return this.color;
	}

	public final int getHighlight() {
		// A highlight of -1 means none was set, so the text colour is returned instead.
		return this.highlight != -1 ? this.highlight : this.color;
	}

	public final void setFontName(String fontName) {
		this.fontName = fontName;
	}

	@Override
	public int hashCode() {
		// Folds each field that equals compares into the hash, multiplying by 37 and XOR-ing in
		// the next value. Null strings count as 0 and true toggles as 1.
		int hash = this.fontSize;
		hash = (37 * hash) ^ this.fontSizeComplex;
		hash = (37 * hash) ^ this.spacing;
		hash = (37 * hash) ^ this.color;
		hash = (37 * hash) ^ this.highlight;
		hash = (37 * hash) ^ this.scale;
		hash = (37 * hash) ^ this.fontSpec.hint;
		hash = (37 * hash) ^ this.fontSpec.asciiTheme;
		hash = (37 * hash) ^ this.fontSpec.hAnsiTheme;
		hash = (37 * hash) ^ this.fontSpec.eastAsiaTheme;
		hash = (37 * hash) ^ this.fontSpec.csTheme;
		hash = (37 * hash) ^ (this.fontName != null ? this.fontName.hashCode() : 0);
		hash = (37 * hash) ^ (this.fontSpec.asciiName != null ? this.fontSpec.asciiName.hashCode() : 0);
		hash = (37 * hash) ^ (this.fontSpec.hAnsiName != null ? this.fontSpec.hAnsiName.hashCode() : 0);
		hash = (37 * hash) ^ (this.fontSpec.eastAsiaName != null ? this.fontSpec.eastAsiaName.hashCode() : 0);
		hash = (37 * hash) ^ (this.fontSpec.csName != null ? this.fontSpec.csName.hashCode() : 0);
		hash = (37 * hash) ^ (this.hasCustomFont ? 1 : 0);
		hash = (37 * hash) ^ (this.bold.getValue() ? 1 : 0);
		hash = (37 * hash) ^ (this.italic.getValue() ? 1 : 0);
		hash = (37 * hash) ^ (this.boldComplex.getValue() ? 1 : 0);
		hash = (37 * hash) ^ (this.italicComplex.getValue() ? 1 : 0);
		hash = (37 * hash) ^ (this.hidden.getValue() ? 1 : 0);		
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		// Only objects of exactly this class can be equal, so any subclass instance gives false.
		// Strings are compared with compareTo, and two nulls count as equal.
		boolean equals = false;
		if(obj != null) {
			if(obj.getClass() == TextFormat.class) {
				TextFormat foo = (TextFormat)obj;
				if(this.bold.getValue() == foo.bold.getValue() &&
				   this.hasCustomFont == foo.hasCustomFont &&
				   this.italic.getValue() == foo.italic.getValue() &&
				   this.boldComplex.getValue() == foo.boldComplex.getValue() &&
				   this.italicComplex.getValue() == foo.italicComplex.getValue() &&
				   this.hidden.getValue() == foo.hidden.getValue() &&
				   this.fontSize == foo.fontSize &&
				   this.fontSizeComplex == foo.fontSizeComplex &&
				   this.spacing == foo.spacing &&
				   this.color == foo.color &&
				   this.highlight == foo.highlight &&
				   this.scale == foo.scale &&
				   this.fontSpec.hint == foo.fontSpec.hint &&
				   this.fontSpec.asciiTheme == foo.fontSpec.asciiTheme &&
				   this.fontSpec.hAnsiTheme == foo.fontSpec.hAnsiTheme &&
				   this.fontSpec.eastAsiaTheme == foo.fontSpec.eastAsiaTheme &&
				   this.fontSpec.csTheme == foo.fontSpec.csTheme &&
				   ((this.fontName == null && foo.fontName == null) || (this.fontName != null && foo.fontName != null && this.fontName.compareTo(foo.fontName) == 0)) &&
				   ((this.fontSpec.asciiName == null && foo.fontSpec.asciiName == null) || (this.fontSpec.asciiName != null && foo.fontSpec.asciiName != null && this.fontSpec.asciiName.compareTo(foo.fontSpec.asciiName) == 0)) &&
				   ((this.fontSpec.hAnsiName == null && foo.fontSpec.hAnsiName == null) || (this.fontSpec.hAnsiName != null && foo.fontSpec.hAnsiName != null && this.fontSpec.hAnsiName.compareTo(foo.fontSpec.hAnsiName) == 0)) &&
				   ((this.fontSpec.eastAsiaName == null && foo.fontSpec.eastAsiaName == null) || (this.fontSpec.eastAsiaName != null && foo.fontSpec.eastAsiaName != null && this.fontSpec.eastAsiaName.compareTo(foo.fontSpec.eastAsiaName) == 0)) &&
				   ((this.fontSpec.csName == null && foo.fontSpec.csName == null) || (this.fontSpec.csName != null && foo.fontSpec.csName != null && this.fontSpec.csName.compareTo(foo.fontSpec.csName) == 0))) {					
						equals = true;				
				}
			}
		}
		return equals;
	}
	
	// Valid values: 0 (ASCII),  1 (Complex),  2 (East Asia),  3 (HAnsi)
	public static final byte getScriptType(int c) {
			
		// Starts at 3, so any code point outside the listed ranges, including Latin letters above
		// 0x7F, yields 3. For example, 'A' (0x41) gives 0, 0x05D0 gives 1, and 0xAC00 gives 2.
		int scriptType = 3;
		
	    if(c >= 0 && c <= 0x7F) {
	    	scriptType = 0;
	    }
	    else if(c >= 0x0590 && c <= 0x05FF) {
	    	scriptType = 1;
	    }
	    else if(c >= 0x0600 && c <= 0x06FF) {
	    	scriptType = 1;
	    }
	    else if(c >= 0x0700 && c <= 0x074F) {
	    	scriptType = 1;
	    }
	    else if(c >= 0x0750 && c <= 0x077F) {
	    	scriptType = 1;
	    }
	    else if(c >= 0x0780 && c <= 0x07BF) {
	    	scriptType = 1;
	    }
	    else if(c >= 0x1100 && c <= 0x11FF) {
	    	scriptType = 2;
	    }
	    else if(c >= 0x2E80 && c <= 0x2FD5) { // CJK (Han/Kanji)
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0x2FF0 && c <= 0x2FFB) { // CJK (Han/Kanji)
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0x3000 && c <= 0x319F) { // CJK
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0x31F0 && c <= 0x31FF) { // CJK
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0x31C0 && c <= 0x31EF) { // CJK (Han/Kanji)
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0x3200 && c <= 0x33FF) { // CJK
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0x4A00 && c <= 0x9FFF) { // CJK (Han/Kanji)
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0xA000 && c <= 0xA4CF) { // CJK (Yi)
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0xA960 && c <= 0xA97F) { // CJK (Hangul)
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0xAC00 && c <= 0xD7A3) { // CJK (Hangul)
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0xD7B0 && c <= 0xD7FF) { // CJK (Hangul)
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0xF900 && c <= 0xFAFF) { // CJK
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0xFB1D && c <= 0xFB4F) {
	    	scriptType = 1;
	    }
	    else if(c >= 0xFB50 && c <= 0xFDFF) {
	    	scriptType = 1;
	    }
	    else if(c >= 0xFE20 && c <= 0xFE6F) { // CJK (combining marks etc)
	    	scriptType = 2;	    	
	    }
	    else if(c >= 0xFE70 && c <= 0xFEFF) {
	    	scriptType = 1;
	    }
	    else if((c >= 0xFF00 && c <= 0xFFEF)) { // CJK
	    	scriptType = 2;	    	
	    }
	    
	    return (byte)scriptType;
	    
	}
	
	// Font names and theme references per script
	final class FontSpec {
		/**
		 * Hint starts at 1 and every theme at 0, which means no theme font, so findFont falls back
		 * to the names.
		 */
		public int hint = 1, asciiTheme = 0, hAnsiTheme = 0, eastAsiaTheme = 0, csTheme = 0;
		public String asciiName, hAnsiName, eastAsiaName, csName;
		public FontSpec() {
			;
		}
		public FontSpec(FontSpec fred) {
			// Copies every field; the name strings are shared, not duplicated.
			this.hint = fred.hint;
			this.asciiName = fred.asciiName;
			this.hAnsiName = fred.hAnsiName;
			this.eastAsiaName = fred.eastAsiaName;
			this.csName = fred.csName;
			this.asciiTheme = fred.asciiTheme;
			this.hAnsiTheme = fred.hAnsiTheme;
			this.eastAsiaTheme = fred.eastAsiaTheme;
			this.csTheme = fred.csTheme;
		}
	}
	
}
