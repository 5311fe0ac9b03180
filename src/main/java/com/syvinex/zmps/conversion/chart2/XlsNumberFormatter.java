/*
 * Turns a cell value into display text following a spreadsheet number format code, and records the
 * kind of format in formatType and any bracketed colour in colorIndex. format() splits the code at
 * ';', picks a section by the value's sign and sends it to one renderer: trimmed General text,
 * conditional or fixed-digit patterns, scientific notation, the digit, currency, percent and
 * fraction walker formatPattern, or the date and time tokenizer formatDate. These renderers share
 * fields that format() fills first: formatString, the possibly sign-stripped magnitude, valueText
 * and integerText. setColumnWidth must precede format() to narrow General output.
 */
package com.syvinex.zmps.conversion.chart2;

import com.syvinex.format.JapaneseCalendar;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.NumberFormats;

import java.util.Locale;

public final class XlsNumberFormatter
{	
	/**
	 * Takes the format code from the XfTable record when xf is given; otherwise from f by number
	 * when no text is passed, or from dvalText when fmt_number is -1. Any other mix leaves
	 * rawFormat null, and format() needs it set.
	 */
	public XlsNumberFormatter(XfTable xf, NumberFormats f, double val, int fmt_number, String dvalText)
	{
		if (xf != null)
			rawFormat = xf.getRecord(fmt_number, f).formatCode;
		else if (fmt_number != -1 && dvalText == null)
			rawFormat = f.getFormat(fmt_number);
		else if (fmt_number == -1 && dvalText != null)
			rawFormat = dvalText;
		
		value = val;
		// magnitude starts equal to value; format() may make it absolute, multiply it by 100 for
		// percent or rescale it for scientific output, while value keeps the sign for parentheses.
		magnitude = val;
		
		formatType = 1;
		colorIndex = -1;
				
	}
	
	// ===========================================================================================
	public final String format()
	{
		Log.logPrintf(0, "Xls Number Format: %s\t", rawFormat);
		Log.logPrintf(0, "value: %f\n", value);
		
		// The sections come in the order positive, negative, zero, text; String.split drops
		// trailing empty sections, so "0;;" yields one element.
		String[] parsed = rawFormat.split(";");
		
		localizer = new JapaneseCalendar();
		// The localizer sees the code cut at every ']' rather than at ';'; formatConditional walks
		// these pieces when localized.
		localizer.formatLines = rawFormat.split("[\\]]");	
		
		if (localizer != null && localizer.formatLines != null && localizer.hasJapaneseFormat())
			localized = true;
			
		if (parsed.length == 0)
			return null;
					
		// A positive value uses section 0, a negative one section 1, zero section 2, and NaN,
		// which fails all three comparisons, section 3. Only when a negative section exists is
		// magnitude made absolute, so a single-section code renders a negative magnitude.
		if (value > 0.0)
		{
			if (parsed.length > 0)
				formatString = parsed[0];			
		}
		else if (value < 0.0)
		{
			if (parsed.length >= 2)
			{
				formatString = parsed[1];
				magnitude = Math.abs(value);
			}
		}
		else if (value == 0.0)
		{
			if (parsed.length >= 3)
				formatString = parsed[2];
		}
		else
		{
			if (parsed.length >= 4)
				formatString = parsed[3];
		}
		
		if (formatString != null)
		{
			if (formatString.indexOf(';') >= 0)
				return null;
		}
		else
		{
			// Without a matching section the whole code, semicolons included, is used;
			// formatPattern stops at its first ';'.
			formatString = rawFormat;
		}
				
		// valueText has six decimals, e.g. 1234.5 gives "1234.500000". integerText takes the
		// digits before its dot when the section has a decimal point or the value exceeds 2^32-1;
		// otherwise it comes from Units.roundDouble after rounding to one place.
		valueText = formatDouble(magnitude);
		if (formatString.indexOf('.') >= 0 ||
			magnitude > (Math.pow(2.0, 32.0)-1.0))
		{
			integerText = valueText.substring(0, valueText.indexOf('.'));
		}
		else
		{
			integerText = Integer.toString(Units.roundDouble(Units.roundToPlaces(magnitude, 1)));
		}
		
		
		// General and "@" print the value without trailing zeros: "2.500000" becomes "2.5" and
		// "7.000000" becomes "7".
		if (rawFormat.indexOf("General") >= 0 ||
			rawFormat.indexOf("GENERAL") >= 0 ||
			rawFormat.equalsIgnoreCase("@"))
		{
			StringBuffer sbValue = new StringBuffer();
			int dot_pos = valueText.indexOf('.');
			String tmpText = new String(valueText);

			if (dot_pos >= 0)
			{
				int last_non_zero = 0;
				
				// When a column width is known and the text is wider, the decimals are cut to what
				// fits after the integer digits and dot: "3.141593" in 5 columns, dot at 1, keeps
				// 3 decimals, giving "3.142000" before trimming.
				if (columnWidth > 0 && tmpText.length() > columnWidth) 
				{
					int decimalsWanted = columnWidth - dot_pos - 1;
					if (decimalsWanted > 0)
						tmpText = formatDouble(Units.roundToPlaces(magnitude, decimalsWanted));
				}
				
				sbValue.append(tmpText.substring(0, dot_pos));
				
				if (dot_pos == 0)
					sbValue.append('0');
					
				// last_non_zero stays 0 when every decimal is '0', which fails the test below and
				// drops the dot.
				for (int i = dot_pos+1; i < tmpText.length(); i++)
					if (tmpText.charAt(i) != '0')
						last_non_zero = i;
						
				if (last_non_zero >= dot_pos+1)
				{
					sbValue.append('.');
					for (int i = dot_pos + 1; i <= last_non_zero; i++)
						sbValue.append(tmpText.charAt(i));
				}

			}
			else
			{
				sbValue.append(integerText);
			}
			
			resultText = sbValue.toString();

			if (localized)
			{
				String transformed = localizer.formatText(resultText);
				resultText = localizer.formatWithUnits(transformed);
			}
			
			// formatType 16 marks the text format "@"; General keeps type 1.
			if (formatString.equalsIgnoreCase("@"))
				formatType = 16;


		}
		else  if (rawFormat.indexOf("DBNum3") >= 0)
		{
			Log.logPrintf(0, "Found Japanese special\n");
			resultText = formatConditional(parsed);		
		}	
		else if (rawFormat.indexOf("[<=") >= 0)
		{
			Log.logPrintf(0, "Found Japanese special\n");
			resultText = formatConditional(parsed);		
		}	
		else if (rawFormat.indexOf("#") >= 0 || isNumberPattern(rawFormat))
		{
			// These fixed-digit codes fill placeholders from the right: "00000" with 123 gives
			// "00123" and "000\-00\-0000" with 123456789 gives "123-45-6789".
			if (formatString.equalsIgnoreCase("00000") ||
				formatString.equalsIgnoreCase("00000\\-0000") ||
				formatString.indexOf("###\\-####") >= 0 ||
				formatString.indexOf("000\\-00\\-0000") >= 0)
			{
				resultText = formatNumberPattern(magnitude, formatString);
			}
			else if (formatString.indexOf("E+") >= 0)
			{
				StringBuffer sb = new StringBuffer();

				// e_exp counts the exponent digits after the sign, e_int the digits before the
				// pattern's dot and e_frac those after it; "0.00E+00" gives 2, 1 and 2.
				int e_exp = 0;
				int e_int = 0;
				int e_frac = 0;
				String[] patternSplit = formatString.split("E");
				if (patternSplit.length > 1)
					e_exp = patternSplit[1].length() - 1;

				String[] patternFrac = patternSplit[0].split("\\.");
				if (patternFrac[0] != null)
					e_int = patternFrac[0].length();
				if (patternFrac.length > 1 && patternFrac[1] != null)
					e_frac = patternFrac[1].length();

				String e_sign = patternSplit[1].substring(0, 1);

				int pattern_dot_pos = formatString.indexOf('.');

				String valText = Double.toString(magnitude);
				int val_dot_pos = valText.indexOf('.');
				
				String res = null;
				String ans = null;
				
				// When Double.toString gives plain notation, the value is scaled to one integer
				// digit and rounded to the pattern's decimals. 1500.0 with "0.00E+00" gives res
				// "1.5" and ans "3", printed as "1.50E+03".
				if (pattern_dot_pos <= val_dot_pos && valText.indexOf('E') < 0)
				{
					magnitude = magnitude / Math.pow(10, val_dot_pos-1);
					res = Double.toString(Units.roundToPlaces(magnitude, e_frac));
					ans = Integer.toString(val_dot_pos-1);
				}
				else
				{
					// When Double.toString already uses E notation, as for values of 10^7 and up,
					// the exponent is shifted by pattern_dot_pos-1 and the mantissa scaled up to
					// e_int integer digits: 1.2345E7 with "0.00E+00" gives ans "7" and res from
					// 1.2345 rounded to two places. Text without an exponent leaves res null and
					// the result empty.
					String[] dvalSplit = valText.split("E");
					if (dvalSplit.length > 1)
					{
						int dvalExp = Integer.parseInt(dvalSplit[1]);
						ans = Integer.toString(dvalExp - (pattern_dot_pos-1));
						
						double dDvalSub = Double.parseDouble(dvalSplit[0]);
						int left_dot_pos = dvalSplit[0].indexOf(".");
						String left_digits = dvalSplit[0].substring(0,left_dot_pos);
						int size = left_digits.length();
						if (size < e_int)
							dDvalSub = dDvalSub * Math.pow(10, e_int - size);
						
						res = Double.toString(Units.roundToPlaces(dDvalSub, e_frac));				
					}
					
				}
				

				
				if (res != null)
				{
					// left counts the fraction digits of res ("1.5" gives 1) and zeros pad them up
					// to e_frac; the exponent is padded to e_exp digits the same way, so "3"
					// becomes "03".
					int left = res.substring(res.indexOf("."), res.length()-1).length();
					String pad = null;
					if (left < e_frac)
					{
						pad = zeroPad(e_frac - left);
					}
					
					left = ans.length();
					String pad2 = null;
					if (e_exp > left)
					{
						pad2 = zeroPad(e_exp - left);
					}
					
					sb.append(res);
					
					if (pad != null)
						sb.append(pad);

					sb.append("E");
					sb.append(e_sign);
					
					if (pad2 != null)
						sb.append(pad2);
					
					sb.append(ans);
				}
				
				
				resultText = sb.toString();
			}
			else
			{
				// At zero the text after the second ';' is kept; with fewer than two semicolons
				// second_semicolon is -1 and the string stays whole.
				if (magnitude == 0.0)
				{
					int first_semicolon = formatString.indexOf(";");
					int second_semicolon = formatString.indexOf(";", first_semicolon+1);
					formatString = formatString.substring(second_semicolon + 1);

				}
				
				// Percent shows the value times 100, and valueText and integerText are rebuilt
				// from it: 0.256 gives 25.6 and integerText "25" by truncation.
				if (formatString.indexOf('%') >= 0)
				{
					magnitude *= 100;
					valueText = formatDouble(magnitude);					
					if (magnitude > (Math.pow(2.0, 31.0)-1.0))
						integerText = valueText.substring(0, valueText.indexOf('.'));
					else
						integerText = Integer.toString((int)magnitude);
				}
					
				resultText = formatPattern(magnitude);

				// Type 2 marks currency, found as '$' in the section or as the yen or
				// currencySymbol character in the output; a '*' fill makes it 4, and percent
				// without currency gives 8.
				if (formatString.indexOf("$") >= 0 ||
					resultText.indexOf(JapaneseCalendar.yenSign) >= 0 ||
					resultText.indexOf(currencySymbol) >= 0)
				{
					formatType = 2;
					if (formatString.indexOf("*") >= 0)
						formatType = 4;
				}
				else if (formatString.indexOf("%") >= 0)
				{
					formatType = 8;
				}
			}
		
			if (localized)
			{
				String transformed = localizer.formatText(resultText);
				resultText = localizer.formatWithUnits(transformed);
			}
		}
		else
		{
			// formatType 32 marks a date or time rendering of the serial value.
			resultText = formatDate(magnitude);
			formatType = 32;
		}
		
		Log.logPrintf(0, "dvalToString data string = %s\n", resultText);
		
		return resultText;
	}

	/**
	 * Converts a width into whole characters: 80 with font width 8 gives (int)(10 - 0.71875) = 9.
	 * A zero or negative fontWidth leaves columnWidth unchanged, -1 by default, which turns the
	 * width limit off.
	 */
	public final void setColumnWidth(double width, double fontWidth)
	{
		if (fontWidth > 0)
			columnWidth = (int)(width/fontWidth - 0.71875);
	}
		
		
	@SuppressWarnings("unused")
	/**
	 * A format is a number pattern when it holds a '0' placeholder and no date or time letter;
	 * bracketed colours, conditions and currencies and quoted text are left out of the check, so
	 * "[Red]0.00" and "$0.00" are numbers and "mm:ss.0" is a time.
	 */
	private static boolean isNumberPattern(String fmt)
	{
		String bare = fmt.replaceAll("\\[[^\\]]*\\]|\"[^\"]*\"", "");
		// The (?is) flags make the letter test ignore case and let '.' cross line breaks, so "0 H"
		// also counts as a date or time.
		return bare.indexOf('0') >= 0 && !bare.matches("(?is).*[dmyhs].*");
	}

	/**
	 * Counts the '0' characters right after idx up to the first other character: "0.00" with the
	 * dot at 1 gives 2. With idx -1 the count starts at index 0.
	 */
	private static int countZerosAfter(String src, int idx, char ignore)
	{
		int count = 0;
		
		for(int i = idx + 1; i < src.length(); i++)
		{
			if (src.charAt(i) != '0')
				break;
				
			count++;
		}
		
		return count;
	}
	
	/**
	 * Returns that many zeros, or an empty string for zero or negative padding.
	 */
	private static String zeroPad(int padding)
	{
		StringBuffer sb = new StringBuffer();
		
		if (padding <= 0)
			return sb.toString();

		for(int i = 0; i < padding; i++)
			sb.append('0');

		return sb.toString();

	}
		
	/**
	 * Always six decimals with '.' and no grouping, whatever the default locale: 2.5 gives
	 * "2.500000".
	 */
	private static String formatDouble(double val)
	{
		Double dval = new Double(val);
		return String.format(Locale.US, "%f", dval);
	}
	
	/**
	 * Inserts ',' every three digits from the right of a digit-only string. "1234567" gets 7/3 = 2
	 * separators, the first after 1 character and the next 4 further on, giving "1,234,567"; a
	 * length divisible by 3 gets one fewer, starting after 3, so "123456" gives "123,456". Callers
	 * strip a leading '-' first.
	 */
	private static String addThousandsSeparators(String originalStr)
	{
		StringBuffer sb = new StringBuffer();
	
		int separators = originalStr.length()/3;
		int left = originalStr.length()%3;
		
		if (left == 0)
		{
			separators--;
			left += 3;
		}
		
		sb.append(originalStr);
		
		if (separators > 0)
		{
			for(int i = separators; i > 0; i--)
			{
				sb.insert(left, ',');
				left += 4;
				
				if (left > originalStr.length()+1)
					break;
			}
		}
		
		return sb.toString();
	}
	
	// ===========================================================================================
	
	private String formatConditional(String[] parsed)
	{
		StringBuffer sb = new StringBuffer();

		if (parsed != null && parsed.length > 0)
		{
			String[] formatStrings = parsed;
			if (localized && localizer != null && localizer.formatLines != null)
				formatStrings = localizer.formatLines;

			for(String line : formatStrings)
			{
				// condFormat is the text after the last ']', or the whole line when it has none.
				String condFormat = line.substring(line.lastIndexOf("]")+1);
				String cond = line.substring(0, 1);
				if (!cond.equalsIgnoreCase("["))
					return formatNumberPattern(magnitude, condFormat);
				
				if (line.indexOf("]") >= 0)
				{
					String bracket = line.substring(line.lastIndexOf("[")+1,line.lastIndexOf("]"));
					if (indexOfDigit(bracket, 0) < 0)	// a colour after the condition
						bracket = line.substring(line.indexOf("[")+1,line.indexOf("]"));
					// op is the text before the first digit, e.g. "<=" from "<=9999999"; only "<="
					// is tested, so any other operator never matches and the loop moves on.
					String op = bracket.substring(0, indexOfDigit(bracket, 0));
					
					int compare = parseBracketNumber(bracket, 0);
					
					if (op != null && op.equalsIgnoreCase("<="))
					{
						if (magnitude <= compare)
							return formatNumberPattern(magnitude, condFormat);
					}
				}
			}
			
		}
		else
		{
			return null;
		}
		
		return sb.toString();
	
	}
	
	/**
	 * Reads the number from the first digit of bracket to its end: "<=9999999" gives 9999999. A
	 * null bracket reaches Integer.parseInt(null), which throws NumberFormatException.
	 */
	private static int parseBracketNumber(String bracket, int idx)
	{
		if (bracket == null)
			return Integer.parseInt(null);
		
		int cpos = indexOfDigit(bracket, 0);
		for(int i = cpos; i < bracket.length(); i++)
		{
			char c = bracket.charAt(i);
			if (!Character.isDigit(c))
				return Integer.parseInt(bracket.substring(cpos, cpos));
		}
		
		return Integer.parseInt(bracket.substring(cpos));
	}
		
	/**
	 * Returns the index of the first digit at or after idx, or -1 for null or no digit;
	 * Character.isDigit also accepts non-ASCII digits.
	 */
	public static int indexOfDigit(String str, int idx)
	{
		if (str == null)
			return -1;
		
		for(int cpos = idx; cpos < str.length(); cpos++)
		{
			char c = str.charAt(cpos);
			if (Character.isDigit(c))
				return cpos;
		}
		
		return -1;
	}
	
	// ===========================================================================================
	private String formatNumberPattern(double dval, String pat)
	{
		int patPos = pat.length()-1;
		StringBuffer sb = new StringBuffer();
		
		Log.logPrintf(0, "string format string = %s\t", pat);
		Log.logPrintf(0, "val double = %f\t", dval);
		
		String val = Integer.toString(Units.roundDouble(dval));
		
		// Above 2^31-1 Math.round gives a long so the digits are kept.
		if (dval > (Math.pow(2.0, 31.0)-1.0))
			val = String.valueOf(Math.round(dval));

		int valPos = val.length()-1;

		while (patPos >= 0)
		{
			char c = pat.charAt(patPos);
			
			if (c == ';')
				break;
			
			boolean incrementPatPos = true;
			
			if (c == '0' || c == '#')
			{
				if (valPos >= 0)
				{
					sb.insert(0, val.charAt(valPos));
					valPos--;
				}
				else if (!localized && c == '0')
				{
					sb.insert(0, '0');
				}
			}
			else if (c == '\\') // noop
			{
			}
			else if (c == ',' && valPos < 0 )
			{
				// skip
			}
			else
			{
				sb.insert(0, c);
			}
			
			if (incrementPatPos)
				patPos--;
				
		}
		if (valPos >= 0)
		{
			while(valPos >= 0)
			{
				sb.insert(0, val.charAt(valPos));
				valPos--;
			}
		}
		

		return sb.toString();
	}

	/**
	 * Renders the fractional part of magnitude as n/d; a whole number gives blanks 3, 5 or 7 wide
	 * for maxDenominator under 10, under 100 or larger.
	 */
	private String formatFraction(int prec, int maxDenominator)
	{
		StringBuffer sb = new StringBuffer();
		double val = magnitude;
		
		double frac = val - (int)val;
		int min = 1;
		int den = maxDenominator;
		String num;
		
		if (frac == 0.0) // integer
		{
			if (maxDenominator < 10)
				num = "   ";
			else if (maxDenominator < 100)
				num = "     ";
			else 
				num = "       ";
			return num; 
		}
		
		
		// Every fraction up to maxDenominator is tried, and because ties go to the later candidate
		// through <=, 0.5 with 9 ends at 1/2 rather than 4/8.
		if (prec == maxDenominator)
		{
			double minDiff = frac;
			for(int denMax = den; denMax > 0; denMax--)
			{
				for(int numTmp = denMax; numTmp > 0; numTmp--)
				{
					double d = (double)numTmp/(double)denMax;
					double diff = Math.abs(frac -d);
					
					if (diff <= minDiff)
					{
						minDiff = diff;
						den = denMax;
						min = numTmp;
					}
				}
			}
		}
		else
		{
			// The denominator stays maxDenominator and only the numerator is sought: 0.3 with 8
			// gives 2/8 (off by 0.05) over 3/8 (0.075). Numerator 0 is not tried, and when no
			// candidate comes within frac, min keeps its start value 1.
			double minDiff = frac;
			for(int denMax = den; denMax > 0; denMax--)
			{
					double d = (double)denMax/(double)maxDenominator;
					double diff = Math.abs(frac - d);
					
					if (diff <= minDiff)
					{
						minDiff = diff;
						min = denMax;
					}
			}
		}

		num = Integer.toString(min);
		
		sb.append(num);
		sb.append('/');
		sb.append(Integer.toString(den));
	
		return sb.toString();
	}
	
	// ===========================================================================================	
	private String formatPattern(double dval)
	{
		StringBuffer sb = new StringBuffer();
		
		int pos = 0;
		boolean firstToken = true;
		
		Log.logPrintf(0, "string format string = %s\t", formatString);
		Log.logPrintf(0, "val double = %f\t", dval);
		Log.logPrintf(0, "val string = %s\n", valueText);
		
		while (pos < formatString.length())
		{
			char c = formatString.charAt(pos);

			if (c == ';')
				break;
				
			// Quoted text is copied with any backslash in it turned into the yen sign, and pos
			// moves past the closing quote.
			if (c == '"')
			{
				for(int i = pos+1; i < formatString.length(); i++)
				{
					char tc = formatString.charAt(i);
					
					if (tc == '"')
					{
						pos = i+1;
						break;
					}
						
					if (tc == '\\') 
						sb.append(JapaneseCalendar.yenSign);
					else
						sb.append(tc);
				}
				continue;
				
			}
			else if (c == '_')
			{
				pos += 2;
				continue;
			}
			else if (c == '?')
			{
				sb.append(" ");
			}
			else if (c == '*')
			{
				// The fill character after '*' is read and passed over, so neither prints.
				pos++;
				char nc = formatString.charAt(pos);
										
			}
			else if ( c == '\\')
			{
				// A backslash prints the next character; a doubled backslash prints the yen sign.
				pos++;
				char nc = formatString.charAt(pos);
				if (nc == '\\')	// special
					sb.append(JapaneseCalendar.yenSign);
				else
					sb.append(nc);
				pos++;
				
				continue;
			}
			else if  (c == '[')
			{
				// A bracket holds a colour name, setting colorIndex by its position in colorNames,
				// or a "[$x...]" tag whose first character after '$' is printed; "[$-...]" tags
				// print nothing.
				StringBuffer tb = new StringBuffer();

				for(int i = pos+1; i < formatString.length(); i++)
				{
					char tc = formatString.charAt(i);
					if (tc == ']')
					{
						String cs = tb.toString();
						if (cs != null)
						{
							if (!cs.startsWith("$"))
							{
								for(int ci=0;ci<colorNames.length;ci++)
								{
									if (cs.equalsIgnoreCase(colorNames[ci]))
									{
										colorIndex = ci;
										break;
									}
								}								
							}
							else if (!cs.startsWith("$-"))
							{
								sb.append(cs.substring(1, 2));
							}
						}
						pos = i+1;
						break;
					}
					tb.append(tc);
				}
				continue;
			}
			else if ( c == '%')
			{
				sb.append(c);
			}
			else if (c == '(' || c == ')')
			{
				// Parentheses show only for a negative original value, since value keeps the sign
				// even when magnitude was made absolute.
				if (value < 0.0)
					sb.append(c);
				pos++;
				continue;
			}
			else if (c == '#' || c == '0')
			{

				if (firstToken)
				{
					firstToken = false;
				}
				else
				{
					pos++;
					continue;
				}
				
				// Only the first placeholder gets here; the comma, dot and decimal count are read
				// from the whole section.
				int comma = formatString.indexOf(',');
				int dot = formatString.indexOf('.');
				int numZeros = countZerosAfter(formatString, dot, '0');
				String valString = valueText;
				
				// The value is rounded and printed with as many decimals as '0's follow the dot:
				// 1234.5 with "0.00" gives valString "1234.50", and integerText is rebuilt from
				// it.
				if (dot >= 0)
				{
					String template = "%."+Integer.toString(numZeros)+"f";					
					double rval = Units.roundToPlaces(dval, numZeros);
					valString = String.format(Locale.US, template, new Double(rval));	
					integerText = valString.indexOf('.') >= 0 ? valString.substring(0, valString.indexOf('.')) : valString;
				}
				else
				{
					if (dval > (Math.pow(2.0, 31.0)-1.0))
						integerText = valueText.substring(0, valueText.indexOf('.'));
					else	
						integerText = Integer.toString(Units.roundDouble(dval));
				}
				
				if (comma >= 0)
				{					
					String integerPart = integerText.startsWith("-") ? "-" + addThousandsSeparators(integerText.substring(1)) : addThousandsSeparators(integerText);
					
					sb.append(integerPart);
					// comma + 3 lands on the placeholder three characters after the comma, such as
					// the '0' of "#,##0", which the next pass skips.
					pos = comma + 3;
				}
				else
				{
					// With a "?/" fraction only a non-zero whole part goes before the fraction.
					if (!formatString.contains("?/"))
					{
						sb.append(integerText);	
					}
					else if ((int)dval != 0)
					{
						sb.append(Integer.toString((int)dval));
					}

					pos++;
				}
				if (dot >= 0)
				{
					sb.append('.');
					boolean min = false;
					String[] patternFrac = formatString.split("\\.");
					if (patternFrac.length > 1 && patternFrac[1].equals("00_)"))
						min = true;

					if (numZeros != 0)
					{
						StringBuffer sbNum = new StringBuffer();
				
						int valDot = valString.indexOf('.');
						boolean pad = false;
						// When valString has no more than numZeros decimals they are copied and
						// zeros pad them up to numZeros.
						if (valDot+numZeros+1 >= valString.length()) // zero pad
						{
							sbNum.append(valString.substring(valDot+1));
							sbNum.append(zeroPad(valDot+numZeros+1 - valString.length()));
							pad = true;
						}
						else if (!min)
						{
							sbNum.append(valString.substring(valDot+1 , valDot+numZeros+1));
						}
						
						if (min && !pad)
						{
							sbNum.append(zeroPad(2));
						}
						sb.append(sbNum.toString());
					}
					Log.logPrintf(0, "string after %s\n", sb.toString());
					// pos lands on the last '0' after the dot, which the next pass skips, so
					// output resumes with what follows the decimals.
					pos = dot+numZeros;
				}
				// "# ?/?" with 2.5 prints "2", then a space and "1/2"; pos becomes 2 + 3 + 4 = 9,
				// past the end, so the walk stops.
				int ques = formatString.indexOf('?');
				if (ques >= 0)
				{
					int slash = formatString.indexOf('/');
					if (slash >= 0)
					{
						String frac = new String();

						if (formatString.equalsIgnoreCase("# ?/?"))
						{
							frac = formatFraction(9, 9);
							slash++;
						}
						else if (formatString.equalsIgnoreCase("# ??/??"))
						{
							frac = formatFraction(99, 99);
							slash = slash + 2;
						}	
						else if (formatString.equalsIgnoreCase("#\\ ???/???"))
						{
							frac = formatFraction(999, 999);
							slash = slash + 3;
						}
						// assumes the slash directly follows the last question mark
						else if (formatString.contains("#\\ ??/"))
						{
							// '?' after the slash asks for the best fit up to 99ths and digits
							// give a fixed denominator, so "#\ ??/16" renders 2.3 as "2 5/16".
							String den = formatString.split("/")[1];
							frac = den.startsWith("?") ? formatFraction(99, 99) : formatFraction(99, Integer.parseInt(den));
							slash = slash + 2;
						}
						else if (formatString.contains("#\\ ?/")  && !formatString.equals("#\\ ?/?"))
						{
							frac = formatFraction(9, Integer.parseInt(formatString.split("/")[1]));
							slash = slash + 2;
						}							
						else
						{
							// Other patterns parse the denominator from the characters after the
							// slash and keep it fixed; a first digit other than '1' is taken
							// alone.
							char nc = formatString.charAt(slash+1);

							if (nc == '1' || nc == '?')
							{							
								if ((slash+3) < formatString.length() )
								{
									if (formatString.charAt(slash+3) == '0')
										frac = formatFraction(0, Integer.parseInt(formatString.substring(slash+1, slash + 3)));
									else 
										frac = formatFraction(0, Integer.parseInt(formatString.substring(slash + 1, slash + 2)));
								}
							}
							else
								frac = formatFraction( 0, Integer.parseInt(Character.toString(nc)));
							
						}

						if (frac.length() > 0)
						{
							sb.append(' ');
							sb.append(frac);
												
							pos = ques + frac.length();
						}
					}
					pos = pos + slash;
				}
				continue;
			}
			else
			{
				// Any other char ("$", "-", a space) is printed as it stands.
				sb.append(c);
			}
	
			pos++;				
		}

		resultText = sb.toString();
		return resultText;
	}
	
	/**
	 * Splits the serial into a whole-day count for year, month and day and a day fraction for the
	 * time, then replaces the date tokens of the section with those values.
	 */
	private String formatDate(double dExcelDateVal)
	{	
		int m, d, sec;
		int isLeap;
		int day, mnth;
		int date = (int)dExcelDateVal;
		// wday is serial mod 7 minus one, wrapped later by (wday + 7) % 7: serial 1 gives Sunday
		// and serial 7 Saturday.
		int i = (date % 7);
		int wday = i-1;
		
		// 0.75 of a day gives 64800 seconds, i.e. 18:00:00.
		double dsec = (dExcelDateVal - date) * 86400; // 24 * 60 * 60
		sec = Units.roundDouble(dsec);
		
		day = 0;
		mnth = 0;
		
		int yr_offset = 0, year = 0;
		// Before serial 36526, years come in 1461-day blocks from serial 1 = 1 January 1900, each
		// led by a 366-day year, so serial 60 becomes 29 February 1900.
		if (date < 36526)
		{
			yr_offset = (date - 1) / 1461;
			year = yr_offset * 4;
			d = yr_offset * 1461 + 1;
			isLeap = 1;
			year += 1900;
			if ((date - d) >= 366)
			{
				d += 366;
				year++;
				yr_offset = (date - d)/365;
				d += yr_offset * 365;
				year += yr_offset;
				isLeap = 0;
			}
		}
		else
		{
			// From serial 36526, 1 January 2000, the count uses 146097-day cycles of 400 years,
			// then 36524-day centuries after a first 36525-day one, then 1461-day and 365-day
			// steps.
			yr_offset = (date - 36526)/146097;
			year = yr_offset * 400;
			d = 36526 + yr_offset * 146097;
			isLeap = 1;
			year += 2000;
			if ((date - d) >= 36525)
			{
				d += 36525;
				year += 100;
				yr_offset = (date - d)/36524;
				d += yr_offset * 36524;
				year += yr_offset * 100;
				isLeap = 0;
			}
			// the adjusted start only takes effect when whole periods follow
			int base = d;
			if (isLeap == 0)
				base = d - 1;

			yr_offset = (date - base)/1461;
			if (yr_offset > 0)
			{
				year += yr_offset * 4;
				d = base + yr_offset * 1461;
				isLeap = 1;
			}
			// A leap year opening the current block lasts 366 days, hence the base one day later:
			// serial 36892 gives (36892 - 36527) / 365 = 1, i.e. 1 January 2001.
			base = d;
			if (isLeap != 0)
				base = d + 1;

			yr_offset = (date - base)/365;
			if (yr_offset > 0)
			{
				d = base + yr_offset * 365;
				year += yr_offset;
				isLeap = 0;
			}
		}
		day = date - d;
		Log.logPrintf(2, "year=%d day=%d sec=%d\n", year, day, sec);

		mnth = 0;
		m = d = 0;
		
		// Month lengths are subtracted until the day falls inside one, February getting a 29th day
		// in a leap year; mnth and day end zero-based.
		for (i = 0; i < 12; i++)
		{
			m = daysInMonth[i];
			if (i == 1 && isLeap != 0)
				m += 1;
				
			if ((d + m) > day)
			{
				break;
			}
			mnth++;
			d += m;
		}
		day -= d;
		
		int hour = sec / 3600;
		// hour12 is hour mod 24, so a fraction rounding up to 86400 seconds shows hour 0.
		int hour12 = hour % 24;
		int min = (sec - (hour * 60 * 60)) / 60;
		int second = sec - (min * 60) - (hour * 60 * 60);
				
		// eliminate realized local format tokens
		String tempFormatString = formatString;
		// With AM or PM in the section the hour uses a 12-hour clock, 0 shown as 12: hour 18
		// becomes 6.
		if (tempFormatString.toUpperCase(Locale.US).indexOf("AM") >= 0 || tempFormatString.toUpperCase(Locale.US).indexOf("PM") >= 0)
		{
			hour12 = hour % 12;
			if (hour12 == 0)
				hour12 = 12;
		}
		// Leading "[$...]" and "[DB...]" tags are cut off one after another so their letters are
		// not read as tokens.
		if (formatString.indexOf("[$") >= 0 || formatString.indexOf("[DB") >= 0)
		{
			tempFormatString = formatString.substring(formatString.indexOf("]") + 1);
			while (tempFormatString.indexOf("[$") >= 0 || tempFormatString.indexOf("[DB") >= 0)
				tempFormatString = tempFormatString.substring(tempFormatString.indexOf("]") + 1);
		}
		// A trailing ';' gives the last token a separator, which flushes it and ends the loop.
		if (tempFormatString.indexOf(";") < 0)
		{
			tempFormatString = tempFormatString.concat(";");
		}
		int brackIndexStart = tempFormatString.indexOf("[");
		int brackIndexEnd = tempFormatString.indexOf("]");
		String bracketToken = null;
		// A remaining bracket, as in "[h]:mm", makes hours elapsed: whole days add 24 hours each,
		// so 1.5 gives "36:00".
		if (brackIndexStart >= 0 && brackIndexEnd > brackIndexStart)
		{
			bracketToken = tempFormatString.substring(brackIndexStart+1, brackIndexEnd);
		}
		
		// lastToken holds the separator after the previous token, which tells minutes from months;
		// ';' stops the output.
		char lastToken = ';';
		StringBuffer sb = new StringBuffer();
		StringBuffer token = new StringBuffer();
		
		// Letters collect into a token; '\', '[', ']' and '"' are dropped without ending it, so
		// letters in quotes are read as tokens too. Any other character ends the token, appends
		// its value and is then copied itself.
		for(int tpos = 0; tpos < tempFormatString.length(); tpos++)
		{
			char t = tempFormatString.charAt(tpos);
			
			if ((t >= 'A' && t <= 'Z') ||
				(t >= 'a' && t <= 'z'))
			{
				token.append(t);
			}
			else
			{
				if (t == '\\' || t == '[' || t == ']') // ignore
				{
				}
				else if (t == '"')
				{
				}
				else
				{
					if (token.length() != 0)
					{
						String value;
						String tokenString = token.toString();

						if (tokenString.equalsIgnoreCase("yy"))
						{
							if (localized)
							{
								value = localizer.formatNumber(year % 100);
								lastToken = t;
							}
							else
							{
								value = String.format("%02d", new Integer(year % 100));
								lastToken = t;
							}
						}
						else if (tokenString.equalsIgnoreCase("yyyy"))
						{
							if (localized)
							{
								value = localizer.formatNumber(year);
								lastToken = t;
							}
							else
							{
								// %4d pads a short year with spaces, not zeros.
								value = String.format("%4d", new Integer(year));
								lastToken = t;
							}
						}
						else if (tokenString.equalsIgnoreCase("ggge"))
						{
							if (localized)
							{
								value = JapaneseCalendar.getEraYear(year, date, 0);
								lastToken = t;
							}
							else
							{
								value = "";
								lastToken = t;							}
						}
						else if (tokenString.equalsIgnoreCase("ge"))
						{
							if (localized)
							{
								value = JapaneseCalendar.getEraYear(year, date, 1);
								lastToken = t;
							}
							else
							{
								value = "";
								lastToken = t;
							}
						}
						else if (tokenString.equalsIgnoreCase("m"))
						{
							if (localized)
							{
								value = localizer.formatNumberAlt(mnth + 1);
								lastToken = t;
							}
							else
							{
								value = String.format("%d", new Integer(mnth + 1));
								lastToken = t;
							}
						}
						else if (tokenString.equalsIgnoreCase("mm"))
						{
							// mm after an hour or before a minute sign means minutes
							if (lastToken == ':' || t == ':' ||
								lastToken == '\u65f6' || lastToken == '\u6642' ||
								t == '\u5206')
							{
								value = String.format("%02d", new Integer(min));
								lastToken = t;
							}
							else
							{
								if (localized)
								{
									value = localizer.formatNumberAlt(mnth + 1);
									lastToken = t;
								}
								else
								{
									value = String.format("%02d", new Integer(mnth + 1));
									lastToken = t;
								}
							}
						}
						else if (tokenString.equalsIgnoreCase("mmm"))
						{
							value = String.format("%s", monthAbbreviations[mnth]);
							lastToken = t;
						}
						else if (tokenString.equalsIgnoreCase("mmmm"))
						{
							value = String.format("%s", monthNames[mnth]);
							lastToken = t;
						}
						else if (tokenString.equalsIgnoreCase("mmmmm"))
						{
							value = String.format("%s", monthLetters[mnth]);
							lastToken = t;					}
						else if (tokenString.equalsIgnoreCase("d"))
						{
							if (localized)
							{
								value = localizer.formatNumberAlt(day + 1);
								lastToken = t;
							}
							else
							{
								value = String.format("%d", new Integer(day + 1));
								lastToken = t;
							}
						}
						else if (tokenString.equalsIgnoreCase("dd"))
						{
							if (localized)
							{
								value = localizer.formatNumberAlt(day + 1);
								lastToken = t;
							}
							else
							{
								value = String.format("%02d", new Integer(day + 1));
								lastToken = t;
							}
						}
						else if (tokenString.equalsIgnoreCase("ddd"))
						{
							// ddd uses the first three letters of the day name.
							value = dayNames[(wday + 7) % 7].substring(0, 3);
							lastToken = t;
						}
						else if (tokenString.equalsIgnoreCase("dddd"))
						{
							value = String.format("%s", dayNames[(wday + 7) % 7]);
							lastToken = t;
						}
						else if (tokenString.equalsIgnoreCase("aaa"))
						{
							if (localized)
							{
								value = localizer.formatNumberAlt(wday);
								lastToken = t;
							}
							else
							{
								value = "";
								lastToken = t;
							}
						}
						else if (tokenString.equalsIgnoreCase("aaaa"))
						{
							if (localized)
							{
								value = JapaneseCalendar.getWeekdayName() + localizer.formatNumberAlt(wday);
								lastToken = t;
							}
							else
							{
								value = "";
								lastToken = t;
							}
						}
						else if (tokenString.equalsIgnoreCase("h") || tokenString.equalsIgnoreCase("hh"))
						{
							int hr = hour12;
							if (bracketToken != null)
								hr += (date * 24);
							value = String.format(tokenString.length() == 2 ? "%02d" : "%d", new Integer(hr));
							
							lastToken = t;
						}
						else if (tokenString.equalsIgnoreCase("ss"))
						{
							value = String.format("%02d", new Integer(second));
							lastToken = t;
						}
						else if (tokenString.equalsIgnoreCase("AM"))
						{
							// Prints from the 24-hour value and sets lastToken to ';', so output
							// stops here: "h:mm AM/PM" with 0.75 gives "6:00 PM".
							value = String.format("%s", hour < 12 ? "AM" : "PM"); 
							lastToken = ';';
						}
						else
						{
							// Unknown tokens, a lone "s" among them, print nothing.
							lastToken = t;
							value = "";
						}
						sb.append(value);
						token = new StringBuffer();
					}
					else
					{
						lastToken = t;
					}

					// Output also stops at "_)" without copying the '_'.
					if (lastToken == ';' ||
						(lastToken == '_' && (tpos+1) < tempFormatString.length() && tempFormatString.charAt(tpos+1) == ')'))
						break;
					sb.append(t);
				}
			}
		}
		resultText = sb.toString();
		return resultText;
	}
			
	
	// ===========================================================================================
	private int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};	
		
	private String rawFormat;
	private String formatString;
	
	/**
	 * Original signed value; decides the section and whether parentheses print.
	 */
	private double value;
	/**
	 * Value the renderers print, possibly absolute, times 100 or rescaled by format().
	 */
	private	double magnitude;
	
	private String resultText;
	/**
	 * Six-decimal text of magnitude and its integer digits, prepared by format() for the
	 * renderers.
	 */
	private String valueText, integerText;
	
	@SuppressWarnings("unused")
	private int spareCounter = 0;
	/**
	 * 1 default, 2 currency, 4 currency with '*' fill, 8 percent, 16 text "@", 32 date or time.
	 */
	public	int formatType		= 1;
	/**
	 * Index into colorNames from a bracketed colour, or -1 when none was found.
	 */
	public	int colorIndex		= -1;
	/**
	 * Width in characters from setColumnWidth; -1 leaves General output uncut.
	 */
	private int columnWidth		= -1;
	/**
	 * Character whose presence in numeric output marks the format as currency.
	 */
	private char currencySymbol	= 0x0E3F;
	
	/**
	 * Created anew by each format() call, which sets localized when the code has Japanese parts.
	 */
	private JapaneseCalendar 	localizer 	= null;
	private boolean 			localized 	= false;
	
	// ===========================================================================================
	private static String[] monthNames =
	{
	    "January",
	    "February",
	    "March",
	    "April",
	    "May",
	    "June",
	    "July",
	    "August",
	    "September",
	    "October",
	    "November",
	    "December"
	};
	private static String[] monthAbbreviations =
	{
	    "Jan",
	    "Feb",
	    "Mar",
	    "Apr",
	    "May",
	    "Jun",
	    "Jul",
	    "Aug",
	    "Sep",
	    "Oct",
	    "Nov",
	    "Dec"
	};	
	private static String[] monthLetters =
	{
	    "J",
	    "F",
	    "M",
	    "A",
	    "M",
	    "J",
	    "J",
	    "A",
	    "S",
	    "O",
	    "N",
	    "D"
	};
	private static String[] dayNames =
	{
	    "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
	};
	
	/**
	 * The position is the colorIndex; "Black" appears twice and the first match wins, so it yields
	 * 0.
	 */
	private static String[] colorNames = { "Black", "Black", "White", "Red", "Green", "Blue", "Yellow", "Magenta", "Cyan" };

}
