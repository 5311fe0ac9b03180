package com.syvinex.zmps.conversion.slide;

import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

//============================================================================
/** Formats a list number as an arabic, alphabetic or roman numeral in the
 * pattern named by its numbering type.
 */
public final class NumberingFormatter
{
/** Incremented each time an unknown numbering type is found.
 */
private static int[] errorCount = null;

/** Describes the tracked feature.
 */
private final static String[] unsupportedMessage = new String[] {
"Unsupported Numbering Type!"
};

/** Where the integer's alphabetical value will be stored during the
 * recursive process of forming it.
 */
private String letters = "";

/** Where the textual representation of the number will be stored during
 * its construction.
 */
private String numberText;
private String alphaText;
private String result;

//---------------------------------------------------------------------------
public NumberingFormatter()
{
}

//---------------------------------------------------------------------------
/** @param unit is the numbering type, such as "arabicPeriod".
 * @param value should be > 0
 */
public final String format(String unit, int value)
    {
    // The tracker is registered once per class, on the first call to format, since errorCount is
    // static.
    if (errorCount == null)
        errorCount = FeatureTracker.register(unsupportedMessage);
    // This chain only counts unknown types. The formatting below goes by prefix and suffix alone.
    if (unit.equals("alphaLcParenBoth"))
        {
        }
    else if (unit.equals("alphaLcParenR"))
        {
        }
    else if (unit.equals("alphaLcPeriod"))
        {
        }
    else if (unit.equals("alphaUcParenBoth"))
        {
        }
    else if (unit.equals("alphaUcParenR"))
        {
        }
    else if (unit.equals("alphaUcPeriod"))
        {
        }
    else if (unit.equals("arabicParenBoth"))
        {
        }
    else if (unit.equals("arabicParenR"))
        {
        }
    else if (unit.equals("arabicPeriod"))
        {
        }
    else if (unit.equals("romanLcParenBoth"))
        {
        }
    else if (unit.equals("romanLcParenR"))
        {
        }
    else if (unit.equals("romanLcPeriod"))
        {
        }
    else if (unit.equals("romanUcParenBoth"))
        {
        }
    else if (unit.equals("romanUcParenR"))
        {
        }
    else if (unit.equals("romanUcPeriod"))
        {
        }
    else
        ++errorCount[0];
    numberText = null;
    result = null;
    if (unit.equals(""))
    	;
    else if (unit.startsWith("arabic"))
    	{
    	// The suffix picks the wrapping: 3 gives "(3)" for ParenBoth, "3)" for ParenR and "3." for
    	// Period.
    	if (unit.endsWith("ParenBoth"))
    		{
    		numberText = "(" +value+")";
    		}
    	if (unit.endsWith("ParenR"))
    		{
    		numberText = value+")";
    		}
    	if (unit.endsWith("Period"))
    		{
    		numberText = value+".";
    		}
    	result = numberText;
    	}
    else if (unit.startsWith("alpha"))
    	{
    	// toAlpha appends to the letters field across its recursion, so the field must be reset
    	// before each call.
    	letters = "";
    	alphaText = toAlpha(unit, value);
    	result = applyPattern(unit, alphaText);
    	}
    else if (unit.startsWith("roman"))
    	{
    	alphaText = toRoman(unit, value);
    	result = applyPattern(unit, alphaText);
    	}

    return result;
    }

private String toAlpha(String unit, int value)
	{
	//recursive conversion
	char[] letter = new char[1];
	// Adding 64 maps 1 to 'A' and 26 to 'Z'.
	if (value >= 0 && value <= 26)
		{
		letter[0] = (char) (value + 64);
		letters += new String(letter);
		}
	else if (value > 26)
		{
		// Each level emits one letter and recurses on value - 26. For example, 28 gives "BB", and
		// 52, a multiple of 26, gives "ZZ".
		if ((value % 26) != 0)
			letter[0] = (char) (value % 26 + 64);
		else
			letter[0] = (char) (value % 26 + 26 + 64);		    		
		letters += new String(letter);
		toAlpha(unit, value - 26);
		}
	if (unit.contains("Lc"))//lower case
		letters = letters.toLowerCase(java.util.Locale.ROOT); 
	else if (unit.contains("Uc"))//upper case
		letters = letters.toUpperCase();

	return letters;
	}

private static String toRoman(String unit, int value)
	{
	//iterative version 
	//934 => CMXXXIV
	String retVal = "";
	//array of decimal basic roman numerals
	int decimal[] = new int[]{1000,900,500,400,100,  90, 50, 40,10,
			9, 5,4,1};
	//array of associated roman symbols
	String roman[] = new String[]  {"M","CM", "D","CD","C","XC",
			"L","XL","X","IX","V","IV","I"};
	
	// Greedy subtraction from the largest symbol value. For example, 14 gives "X", then "IV", so
	// "XIV". Zero or negative input gives an empty string.
	for(int i = 0; i<decimal.length; i++){

		while(value >= decimal[i]){
			retVal+= roman[i];
			value-= decimal[i];

		}
		
    }
	// A unit with neither "Lc" nor "Uc" yields an empty string.
	if (unit.contains("Lc"))//lower case
		retVal = retVal.toLowerCase(java.util.Locale.ROOT); 
	else if (unit.contains("Uc"))//upper case
		retVal = retVal.toUpperCase();
	else
		retVal = "";
	return retVal; 
	}

private String applyPattern(String unit, String input)
	{
	// Uses the same suffix rules as the arabic branch.
	if (unit.endsWith("ParenBoth"))
		numberText = "(" +input+")";
	if (unit.endsWith("ParenR"))
		numberText = input+")";
	if (unit.endsWith("Period"))
		numberText = input+".";
	return numberText;
	}
}
