package com.syvinex.zmps.conversion.chart3;
import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.FillStyleSet;
import app.docx.drawingml.FormatScheme;
import app.docx.drawingml.ThemeElements;
import app.docx.drawingml.ShapeElement;
import app.docx.drawingml.TextValue;
import app.docx.drawingml.NamedValue;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.SchemeColor;
import app.docx.drawingml.FontSpecHandler;
import app.docx.drawingml.ColorSchemeSlot;
import app.docx.drawingml.ColorSchemeIndex;
import app.docx.drawingml.SingleRefHandler;
import wordml.props.LanguageTagsElement;
import wordml.props.ThemeFont;
import wordml.props.ThemeColorType2;
import wordml.props.ThemeColorType3;
import wordml.props.ThemeColorScheme;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.document.DocumentContext;
import com.syvinex.zmps.conversion.formats.SharedStrings;
import com.syvinex.zmps.conversion.graphics.ColorUtils;
import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ParseListener;
import java.util.ArrayList;
import java.util.List;

public class ChartConverter implements ParseListener {
	private String fontName;
	private SharedStrings sharedStrings;
	private StyleReference colorContext;
	private Boolean flag;
	private int colorIndex;
	private float offsetY;
	private int counter = 0;
	private String[] names = new String[5];
	private boolean gridExported = false;
	public int currentIndex = -1;
	private DocumentContext documentContext;
	/**
	 * Resolves theme colors and theme fonts.
	 */
	public class ColorResolver
	{
		public int styleId;
		public int flags;
		public double hue;
		public double saturation;
		public double lightness;
		public double tint;
		public int count;

		public ColorResolver(int styleId, int flags, double hue, double saturation, double lightness, double tint, int count) {
			this.styleId = styleId;
			this.flags = flags;
			this.hue = hue;
			this.saturation = saturation;
			this.lightness = lightness;
			this.tint = tint;
			this.count = count;
		}

		public static double[] scaleRgb(double r, double g, double b, double scale)
		{
			return new double[] {
					r*scale + 0.0*(1.0-scale),
					g*scale + 0.0*(1.0-scale),
					b*scale + 0.0*(1.0-scale)};
		}

		/**
		 * Applies the transforms in list order, each to the result of the one before, so
		 * reordering the list changes the color. Input and output use the packRgb layout, with red
		 * in the low byte. Amounts are integers in units of 1/100000, so "50000" means 0.5, and a
		 * non-integer string makes Integer.parseInt throw NumberFormatException.
		 */
		public static int applyTransforms(ArrayList list, int rgb)
		{
			double dR, dG, dB;
			double amount;
			int shade;
			
			dR = (rgb & 0xFF);
			dG = (rgb >> 8) & 0xFF;
			dB = (rgb >> 16) & 0xFF;
			for (int ii = 0; ii < list.size(); ++ii) {
				ElementBase baseElement = (ElementBase) list.get(ii);
				boolean processed = false;
				if (baseElement instanceof NamedValue) {
					amount = Integer.parseInt(((NamedValue)baseElement).namedVal) / 100000.0;
					if (((NamedValue)baseElement).elementId.getCode() == 2257) {	// tint
						double[] dArray = new double[3];
						// Tint blends each channel toward white: red 100 with amount 0.4 gives
						// 100*0.4 + 0.6*255 = 193.
						dArray[0] = dR*amount + (1.0-amount)*255.0;
						dArray[1] = dG*amount + (1.0-amount)*255.0;
						dArray[2] = amount*dB + (1.0-amount)*255.0;
						dR = dArray[0];
						dG = dArray[1];
						dB = dArray[2];
						processed = true;
					} else if (((NamedValue)baseElement).elementId.getCode() == 386) {	// alpha
						// Alpha counts as recognized so that it is not logged, but it leaves the
						// color unchanged.
						processed = true;	// alpha is not applied
					} else if (((NamedValue)baseElement).elementId.getCode() == 1963) {	// shade
						// Shade scales each channel toward black: 200 with amount 0.5 gives 100.
						double[] dArray = scaleRgb(dR, dG, dB, amount);
						dR = dArray[0];
						dG = dArray[1];
						dB = dArray[2];
						processed = true;
					}
				} else if (baseElement instanceof TextValue) {
					amount = Integer.parseInt(((TextValue)baseElement).textVal) / 100000.0;
					if (((TextValue)baseElement).elementId.getCode() == 1426) {	// lumOff
						// The offset is truncated to an int before it is added to all three
						// channels, so amount 0.1 adds 25 to each.
						int cint = (int) (255.0 * amount);
						dR = dR+cint;
						dG = dG+cint;
						dB = dB+cint;
						processed = true;
					} else if (((TextValue)baseElement).elementId.getCode() == 1914) {	// satMod
						// Saturation is multiplied in HSL space and clamped to 0..1. Channels are
						// truncated to int before conversion, so fractions left by earlier steps
						// are dropped.
						float[] ftemp = ColorUtils.rgbToHsl((int)dR, (int)dG, (int)dB, null);
						ftemp[1] = (float) (ftemp[1] * amount);
						if (ftemp[1] < 0.0f) {
							ftemp[1] = 0.0f;
						} else if (ftemp[1] > 1.0f) {
							ftemp[1] = 1.0f;
						}
						rgb = ColorUtils.hslToRgb(ftemp[0], ftemp[1], ftemp[2]);
						dB = (rgb & 0xFF);
						dG = (rgb >> 8) & 0xFF;
						dR = (rgb >> 16) & 0xFF;
						processed = true;
					} else if (((TextValue)baseElement).elementId.getCode() == 1425) {	// lumMod
						float[] ftemp = ColorUtils.rgbToHsl((int)dR, (int)dG, (int)dB, null);
						// Works like satMod but on lightness: lightness 0.6 with amount 0.75
						// becomes 0.45.
						ftemp[2] = (float) (ftemp[2] * amount);
						if (ftemp[2] < 0.0f) {
							ftemp[2] = 0.0f;
						} else if (ftemp[2] > 1.0f) {
							ftemp[2] = 1.0f;
						}
						rgb = ColorUtils.hslToRgb(ftemp[0], ftemp[1], ftemp[2]);
						dB = (rgb & 0xFF);
						dG = (rgb >> 8) & 0xFF;
						dR = (rgb >> 16) & 0xFF;
						processed = true;
					}
				}
				// Elements of any other type or code leave the color as it is and are only
				// reported at log level 2.
				if (!processed) {
					Log.logPrintf(2, "Unrecognized color transformation: %s\n", baseElement.elementId.toString());
				}
			}
			shade = packRgb((int)dR, (int)dG, (int)dB);
			return shade;
		}
		/**
		 * Writes the recognized transforms on one line at log level 11. A null or empty list
		 * writes nothing, and unknown entries are skipped without a message. Values are parsed as
		 * in applyTransforms, so a non-integer value throws here too.
		 */
		public static void logTransforms(ArrayList list) {
			double amount;
			if (list != null) {
				int size = list.size();
				if (size > 0) {
					Log.logPrintf(11, "transforms: ");
					for (int ii = 0; ii < size; ++ii) {
						ElementBase baseElement = (ElementBase) list.get(ii);
						if (baseElement instanceof NamedValue) {
							amount = Integer.parseInt(((NamedValue)baseElement).namedVal) / 100000.0;
							if (((NamedValue)baseElement).elementId.getCode() == 2257) {
								Log.logPrintf(11, " tint=%.2f", amount);
							} else if (((NamedValue)baseElement).elementId.getCode() == 386) {
								Log.logPrintf(11, " alpha=%.2f", amount);
							} else if (((NamedValue)baseElement).elementId.getCode() == 1963) {
								Log.logPrintf(11, " shade=%.2f", amount);
							}
						} else if (baseElement instanceof TextValue) {
							amount = Integer.parseInt(((TextValue)baseElement).textVal) / 100000.0;
							if (((TextValue)baseElement).elementId.getCode() == 1426) {
								Log.logPrintf(11, " lumoff=%.2f", amount);
							} else if (((TextValue)baseElement).elementId.getCode() == 1914) {
								Log.logPrintf(11, " satmod=%.2f", amount);
							} else if (((TextValue)baseElement).elementId.getCode() == 1425) {
								Log.logPrintf(11, " lummod=%.2f", amount);
							}
						}
					}
					Log.logPrintf(11, "\n");
				}
			}
		}

		/**
		 *	Resolves the theme font name for a theme font slot, using the language tags
		 *	to pick a script-specific typeface where the theme defines one.
		 */
		public static String resolveThemeFont(ThemeFont fontType, LanguageTagsElement lang, StyleReference colorContext) {
			String font = null;
			String lcode = null;
			ShapeElement ste = null;

			// Without a color context there are no theme fonts, and null is returned.
			if (colorContext != null) {
				switch (fontType) {
					case MAJOR_EAST_ASIA:
						ste = colorContext.colorRef.fonts.majorFont;
						// When the tag is present only lcode is set, and the font is chosen from
						// the script list below. Otherwise the slot's own typeface is used.
						if (lang != null && lang.eastAsiaLanguage != null) {
							lcode = lang.eastAsiaLanguage;
						} else {
							font = ste.line.typeface;
						}
						break;
					case MAJOR_BIDI:
						ste = colorContext.colorRef.fonts.majorFont;
						if (lang != null && lang.bidiLanguage != null) {
							lcode = lang.bidiLanguage;
						} else {
							font = ste.fill.typeface;
						}
						break;
					case MAJOR_H_ANSI:
						//fall through to MAJOR_ASCII
					case MAJOR_ASCII:
						ste = colorContext.colorRef.fonts.majorFont;
						if (lang != null && lang.defaultLanguage != null) {
							lcode = lang.defaultLanguage;
						} else {
							font = ste.effect.typeface;
						}
						break;
					case MINOR_EAST_ASIA:
						ste = colorContext.colorRef.fonts.minorFont;
						if (lang != null && lang.eastAsiaLanguage != null) {
							lcode = lang.eastAsiaLanguage;
						} else {
							font = ste.line.typeface;
						}
						break;
					case MINOR_BIDI:
						ste = colorContext.colorRef.fonts.minorFont;
						if (lang != null && lang.bidiLanguage != null) {
							lcode = lang.bidiLanguage;
						} else {
							font = ste.fill.typeface;
						}
						break;
					case MINOR_H_ANSI:
						//fall through to MINOR_ASCII
					case MINOR_ASCII:
						ste = colorContext.colorRef.fonts.minorFont;
						if (lang != null && lang.defaultLanguage != null) {
							lcode = lang.defaultLanguage;
						} else {
							font = ste.effect.typeface;
						}
						break;
				}
				// A tag starting with "en-" in any case takes the effect typeface before the
				// script list is searched, so a matching script entry can still replace it.
				if (lcode != null && lcode.toLowerCase().startsWith("en-")) {
					font = ste.effect.typeface;
				}
				if (ste != null && ste.shapeItems != null) {
					if (lcode != null) {
						// Every entry is checked, and the last one whose script equals the tag,
						// ignoring case, wins. With no match the font keeps its earlier value,
						// which is null for a tag that does not start with "en-".
						for (FontSpecHandler fs : ste.shapeItems) {
							font = (lcode.equalsIgnoreCase(fs.script) ? fs.typeface : font);
						}
					}
				}
			}
			return font;
		}


		/**
		 *	Returns the theme style list for a style index: indexes below 1000 use the fill styles,
		 *	indexes above 1000 use the background fill styles.
		 */
		public static List getFormatList(int format, StyleReference styleContext) {
			List list = null;

			if (styleContext != null && styleContext.colorRef != null && styleContext.colorRef.styleLists != null) {
				if (format > 0 && format < 1000) {
					if (styleContext.colorRef.styleLists.fillStyles != null) {
						list = styleContext.colorRef.styleLists.fillStyles.styles;
					}
				} else if (format > 1000) {
					if (styleContext.colorRef.styleLists.backgroundFillStyles != null) {
						list = styleContext.colorRef.styleLists.backgroundFillStyles.styles;
					}
				}
			}

			return list;
		}

		/**
		 * Packs the argument values into a 24-bit integer with red in the low byte and blue in the high byte.
		 * @param r	the red value
		 * @param g	the green value
		 * @param b	the blue value
		 * @return	the rgb value
		 */
		public static int packRgb(int r, int g, int b) {
			// Each component is masked to 8 bits before shifting, so packRgb(0x12, 0x34, 0x56)
			// gives 0x563412.
			return ((b & 0xFF) << 16) + ((g & 0xFF) << 8) + (r & 0xFF);
		}
		/**
		 * Resolves a theme color slot to a packed rgb value in two steps: themeColors first remaps
		 * the logical slot, and the resulting slot then picks a style set from the format scheme.
		 * Returns -1 when no style set or color is found. Throws MetricsException when
		 * colorContext or its colorRef is missing. A tint of -1 means no tint.
		 */
		public static int resolveSchemeColor(ThemeColorType2 scheme, StyleReference colorContext, ThemeColorScheme themeColors, double tint) {
			int rgb = -1;
			FillStyleSet fss;
			FormatScheme fse;
			if (colorContext != null && colorContext.colorRef != null) {
					fse = colorContext.colorRef.formatScheme;
			} else {
				throw new MetricsException("No theme for color lookup");
			}

			fss = null;
			
            boolean isIndex = true;
            ThemeColorType3 s = ThemeColorType3.ACCENT_1;
            // Without themeColors the slot is used as given, so BACKGROUND_1, TEXT_1, BACKGROUND_2
            // and TEXT_2 match no entry in the style switch and give -1.
            if (themeColors != null) {
                switch (scheme) {
                    case BACKGROUND_1:
                        s = themeColors.bg1;
                        break;
                    case TEXT_1:
                        s = themeColors.t1;
                        break;
                    case BACKGROUND_2:
                        s = themeColors.bg2;
                        break;
                    case TEXT_2:
                        s = themeColors.t2;
                        break;
                    case ACCENT_1:
                        s = themeColors.accent1;
                        break;
                    case ACCENT_2:
                        s = themeColors.accent2;
                        break;
                    case ACCENT_3:
                        s = themeColors.accent3;
                        break;
                    case ACCENT_4:
                        s = themeColors.accent4;
                        break;
                    case ACCENT_5:
                        s = themeColors.accent5;
                        break;
                    case ACCENT_6:
                        s = themeColors.accent6;
                        break;
                    case HYPERLINK:
                        s = themeColors.hyperlink;
                        break;
                    case FOLLOWED_HYPERLINK:
                        s = themeColors.followedHyperlink;
                        break;
                    default:
                        isIndex = false;
                }
                if (isIndex) {
                    switch (s) {
                        case ACCENT_1:
                            scheme = ThemeColorType2.ACCENT_1;
                           break;
                        case ACCENT_2:
                            scheme = ThemeColorType2.ACCENT_2;
                           break;
                        case ACCENT_3:
                            scheme = ThemeColorType2.ACCENT_3;
                           break;
                        case ACCENT_4:
                            scheme = ThemeColorType2.ACCENT_4;
                           break;
                        case ACCENT_5:
                            scheme = ThemeColorType2.ACCENT_5;
                           break;
                        case ACCENT_6:
                            scheme = ThemeColorType2.ACCENT_6;
                           break;
                        case HYPERLINK:
                            scheme = ThemeColorType2.HYPERLINK;
                           break;
                        case FOLLOWED_HYPERLINK:
                            scheme = ThemeColorType2.FOLLOWED_HYPERLINK;
                           break;
                        case DARK_1:
                            scheme = ThemeColorType2.DARK_1;
                           break;
                        case LIGHT_1:
                            scheme = ThemeColorType2.LIGHT_1;
                           break;
                        case DARK_2:
                            scheme = ThemeColorType2.DARK_2;
                           break;
                        case LIGHT_2:
                            scheme = ThemeColorType2.LIGHT_2;
                           break;
                    }
                }
            }
            
			// This slot-to-style mapping mirrors the one in resolveColorIndex.
			switch (scheme) {
				case DARK_1:
					fss = fse.effectStyle1;
					break;
				case DARK_2:
					fss = fse.effectStyle2;
					break;
				case LIGHT_1:
					fss = fse.bgFillStyle2;
					break;
				case LIGHT_2:
					fss = fse.bgFillStyle3;
					break;
				case ACCENT_1:
					fss = fse.fillStyle1;
					break;
				case ACCENT_2:
					fss = fse.fillStyle2;
					break;
				case ACCENT_3:
					fss = fse.fillStyle3;
					break;
				case ACCENT_4:
					fss = fse.lineStyle1;
					break;
				case ACCENT_5:
					fss = fse.lineStyle2;
					break;
				case ACCENT_6:
					fss = fse.lineStyle3;
					break;
				case HYPERLINK:
					fss = fse.bgFillStyle1;
					break;
				case FOLLOWED_HYPERLINK:
					fss = fse.effectStyle3;
					break;
			}

			if (fss != null) {
				ColorRef cr;
				// scene3d is preferred, and shape3d is used only when scene3d is null.
				if (fss.scene3d != null) {
					cr = fss.scene3d.color;
					if (tint != -1 ) {
						ColorRef newCr = new ColorRef();
						// The tint weight blends toward white: red 100 with tint 0.5 gives 255*0.5
						// + 0.5*100 = 177 after truncation.
						newCr.red = (int) (255.0*tint + (1.0-tint)*cr.red);
						newCr.green = (int) (255.0*tint + (1.0-tint)*cr.green);
						newCr.blue = (int) (255.0*tint + (1.0-tint)*cr.blue);
						rgb = packRgb(newCr.red, newCr.green, newCr.blue);
					} else {
						rgb = packRgb(cr.red, cr.green, cr.blue);
					}
				} else if (fss.shape3d != null) {
					cr = fss.shape3d.color;
					if (tint != -1) {
						ColorRef newCr = new ColorRef();
						newCr.red = (int) (255.0*tint + (1.0-tint)*cr.red);
						newCr.green = (int) (255.0*tint + (1.0-tint)*cr.green);
						newCr.blue = (int) (255.0*tint + (1.0-tint)*cr.blue);
						rgb = packRgb(newCr.red, newCr.green, newCr.blue);
					} else {
						rgb = packRgb(cr.red, cr.green, cr.blue);
					}
				}
			}
			return rgb;
		}
		/**
		 * Resolves a scheme color to a packed rgb value in five steps: pick the format scheme,
		 * remap the slot through colorScheme, remap it again through themeColors, pick a style
		 * set, then apply sc's child transforms. Throws MetricsException when colorContext or its
		 * colorRef is missing.
		 */
		public static int resolveColorIndex(SchemeColor sc, StyleReference colorContext, ColorScheme colorScheme, SingleRefHandler drawingRef, boolean isExtendedStyle, ThemeColorScheme themeColors) {
			int rgb = -1;
			ColorScheme cs;
			FillStyleSet fss;
			FormatScheme fse;
			ColorSchemeIndex scheme = sc.value;
			if (colorContext != null && colorContext.colorRef != null) {
				cs = colorScheme;
				fse = null;
				// The format scheme depends on the static ThemeParser.themeName, and a null name
				// skips theme matching entirely, leaving only the fallbacks below.
				if (com.syvinex.zmps.conversion.slide.ThemeParser.themeName != null) {
					if (colorContext.styleRef != null) {
						if (colorContext.styleRef.themes != null) {
							// a theme whose format scheme matches the current theme name wins; keep scanning so the last match is used
							for (int ii=0; ii<colorContext.styleRef.themes.size(); ii++) {
								ThemeElements def = colorContext.styleRef.themes.get(ii);
								if (com.syvinex.zmps.conversion.slide.ThemeParser.themeName.equalsIgnoreCase(def.formatScheme.name)) {
									def = colorContext.styleRef.themes.get(ii);
									cs = def.colorScheme;
									fse = def.formatScheme;
								} else if (com.syvinex.zmps.conversion.slide.ThemeParser.themeName.equals("") && drawingRef != null && isExtendedStyle) {
									fse = drawingRef.ownerRef;
									break;
								} else if (com.syvinex.zmps.conversion.slide.ThemeParser.themeName.equals("") && !isExtendedStyle) {
									fse = colorContext.colorRef.formatScheme;
									break;
								}
							}
						}
					}
				} 
				// Fallbacks when no theme set a format scheme: non-extended styles use the
				// context's scheme, and extended styles use drawingRef's owner, or the context's
				// scheme when there is no drawingRef. If none applies, fse stays null and no style
				// set is found.
				if (fse == null && colorContext != null && colorContext.colorRef != null && colorContext.colorRef.formatScheme != null && !isExtendedStyle) {
					fse = colorContext.colorRef.formatScheme;
				} else if (fse == null && isExtendedStyle && drawingRef != null && drawingRef.ownerRef != null) {
					fse = drawingRef.ownerRef;
				} else if (fse == null && isExtendedStyle && drawingRef == null && colorContext != null && colorContext.colorRef != null && colorContext.colorRef.formatScheme != null) {
					fse = colorContext.colorRef.formatScheme;
				}
			} else {
				throw new MetricsException("No theme for color lookup");
			}

			fss = null;
			boolean isIndex = false;
			ColorSchemeSlot s = null;
			// The first remap uses cs, which is the matched theme's color scheme or else the
			// colorScheme argument. PH_CLR and a null cs leave the slot as it is.
			if (cs != null) {
				switch (scheme) {
					case BG_1:
						s = cs.bg1;
						isIndex = true;
						break;
					case TX_1:
						s = cs.tx1;
						isIndex = true;
						break;
					case BG_2:
						s = cs.bg2;
						isIndex = true;
						break;
					case TX_2:
						s = cs.tx2;
						isIndex = true;
						break;
					case ACCENT_1:
						s = cs.accent1;
						isIndex = true;
						break;
					case ACCENT_2:
						s = cs.accent2;
						isIndex = true;
						break;
					case ACCENT_3:
						s = cs.accent3;
						isIndex = true;
						break;
					case ACCENT_4:
						s = cs.accent4;
						isIndex = true;
						break;
					case ACCENT_5:
						s = cs.accent5;
						isIndex = true;
						break;
					case ACCENT_6:
						s = cs.accent6;
						isIndex = true;
						break;
					case HLINK:
						s = cs.hlink;
						isIndex = true;
						break;
					case FOL_HLINK:
						s = cs.folHlink;
						isIndex = true;
						break;
					case PH_CLR:
						//leave alone
						break;
				}
				if (isIndex) {
					switch (s) {
						case ACCENT_1:
							scheme = ColorSchemeIndex.ACCENT_1;
						   break;
						case ACCENT_2:
							scheme = ColorSchemeIndex.ACCENT_2;
						   break;
						case ACCENT_3:
							scheme = ColorSchemeIndex.ACCENT_3;
						   break;
						case ACCENT_4:
							scheme = ColorSchemeIndex.ACCENT_4;
						   break;
						case ACCENT_5:
							scheme = ColorSchemeIndex.ACCENT_5;
						   break;
						case ACCENT_6:
							scheme = ColorSchemeIndex.ACCENT_6;
						   break;
						case HLINK:
							scheme = ColorSchemeIndex.HLINK;
						   break;
						case FOL_HLINK:
							scheme = ColorSchemeIndex.FOL_HLINK;
							break;
						case DK_1:
							scheme = ColorSchemeIndex.DK_1;
							break;
						case LT_1:
							scheme = ColorSchemeIndex.LT_1;
							break;
						case DK_2:
							scheme = ColorSchemeIndex.DK_2;
							break;
						case LT_2:
							scheme = ColorSchemeIndex.LT_2;
							break;
					 }
				}
			}

			isIndex = false;
			// The second remap runs on the result of the first, so a slot already changed through
			// cs can be changed again through themeColors.
			ThemeColorType3 t = ThemeColorType3.ACCENT_1;
			if (themeColors != null) {
				switch (scheme) {
					case BG_1:
						t = themeColors.bg1;
						isIndex = true;
						break;
					case TX_1:
						t = themeColors.t1;
						isIndex = true;
						break;
					case BG_2:
						t = themeColors.bg2;
						isIndex = true;
						break;
					case TX_2:
						t = themeColors.t2;
						isIndex = true;
						break;
					case ACCENT_1:
						t = themeColors.accent1;
						isIndex = true;
						break;
					case ACCENT_2:
						t = themeColors.accent2;
						isIndex = true;
						break;
					case ACCENT_3:
						t = themeColors.accent3;
						isIndex = true;
						break;
					case ACCENT_4:
						t = themeColors.accent4;
						isIndex = true;
						break;
					case ACCENT_5:
						t = themeColors.accent5;
						isIndex = true;
						break;
					case ACCENT_6:
						t = themeColors.accent6;
						isIndex = true;
						break;
					case HLINK:
						t = themeColors.hyperlink;
						isIndex = true;
						break;
					case FOL_HLINK:
						t = themeColors.followedHyperlink;
						isIndex = true;
						break;
				}
				if (isIndex) {
					switch (t) {
						case ACCENT_1:
							scheme = ColorSchemeIndex.ACCENT_1;
						   break;
						case ACCENT_2:
							scheme = ColorSchemeIndex.ACCENT_2;
						   break;
						case ACCENT_3:
							scheme = ColorSchemeIndex.ACCENT_3;
						   break;
						case ACCENT_4:
							scheme = ColorSchemeIndex.ACCENT_4;
						   break;
						case ACCENT_5:
							scheme = ColorSchemeIndex.ACCENT_5;
						   break;
						case ACCENT_6:
							scheme = ColorSchemeIndex.ACCENT_6;
						   break;
						case HYPERLINK:
							scheme = ColorSchemeIndex.HLINK;
						   break;
						case FOLLOWED_HYPERLINK:
							scheme = ColorSchemeIndex.FOL_HLINK;
						   break;
						case DARK_1:
							scheme = ColorSchemeIndex.DK_1;
						   break;
						case LIGHT_1:
							scheme = ColorSchemeIndex.LT_1;
						   break;
						case DARK_2:
							scheme = ColorSchemeIndex.DK_2;
						   break;
						case LIGHT_2:
							scheme = ColorSchemeIndex.LT_2;
						   break;
					}
				}
			}

			// PH_CLR skips both the style lookup and the transforms, and -1 is returned.
			if (scheme != ColorSchemeIndex.PH_CLR) {
				if (fse != null) {
					switch (scheme) {
						// Background and text slots that were not remapped share the style sets of
						// the dark slots.
						case BG_1:
						case TX_1:
						case DK_1:
							fss = fse.effectStyle1;
							break;
						case BG_2:
						case TX_2:
						case DK_2:
							fss = fse.effectStyle2;
							break;
						case LT_1:
							fss = fse.bgFillStyle2;
							break;
						case LT_2:
							fss = fse.bgFillStyle3;
							break;
						case ACCENT_1:
							fss = fse.fillStyle1;
							break;
						case ACCENT_2:
							fss = fse.fillStyle2;
							break;
						case ACCENT_3:
							fss = fse.fillStyle3;
							break;
						case ACCENT_4:
							fss = fse.lineStyle1;
							break;
						case ACCENT_5:
							fss = fse.lineStyle2;
							break;
						case ACCENT_6:
							fss = fse.lineStyle3;
							break;
						case HLINK:
							fss = fse.bgFillStyle1;
							break;
						case FOL_HLINK:
							fss = fse.effectStyle3;
							break;
					}
				}
	
				ColorRef cr;
				if (fss != null) {
					if (fss.scene3d != null) {
						cr = fss.scene3d.color;
						rgb = packRgb(cr.red, cr.green, cr.blue);
					} else if (fss.shape3d != null) {
						cr = fss.shape3d.color;
						rgb = packRgb(cr.red, cr.green, cr.blue);
					}
				}
				// Child transforms of sc apply after the base color is resolved, in their list
				// order.
				if (sc.children != null) {
					rgb = applyTransforms((ArrayList) sc.children, rgb);
				}
			}
			
			return rgb;
		}
	}

}
