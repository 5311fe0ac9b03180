/*
 * Static helpers that convert unit-coded measurements by a density factor, scale twip and EMU
 * values, and build list labels as Roman numerals or repeated letters. They also read GUID text
 * into a 16-byte array. The Roman conversion depends on the descending romanNumerals table defined
 * here.
 */
package unnamed;

/**
 * Provides methods that convert and marshall common numbering formats
 */
public final class NumberFormats
{
	/**
	 * Scales value by density and divides by the divisor for the unit code; 144 points at density
	 * 1 gives 144/72 = 2. Code 10 returns density alone and ignores value, and any other code
	 * throws IllegalArgumentException.
	 */
	public static final float convertUnits(int value, float density, byte unitCode)
    {
		switch(unitCode)
        {
			case 3: // inches x1440
				return ((float)value * density / (1440));
			case 4: // points
				return ((float)value * density / (72));
			case 5: // centimeters
				return ((float)value * density/ (2.54f));
			case 6: // millimeters
				return ((float)value * density/ (25.4f));
			case 7: // inches
				return ((float)value * density) ;
			case 8: // picas
				return ((float)value * density / (6));
			case 9: // EMUs
				return ((float)value * density / (914400));
			case 10:
				return density;
		}
		
		throw new IllegalArgumentException("Invalid or unsupported units specified");
    }
	
	/**
	 * Integer arithmetic multiplies before dividing, so value*density must fit in an int; 1440 at
	 * density 600 gives 1440*600/1440 = 600, and the result truncates toward zero.
	 */
	public static final int scaleTwips(int density, int value)
	{
		return (value * density / 1440);
	}
	
	public static final float twipsToInches(int value, float density)
	{
		return ((float)value * density / 1440f);
	}
	
	public static final float emuToInches(int value, float density)
	{
		return ((float)value * density / 914400f);
	}
    
    /**
     * Long arithmetic multiplies by 914400 and then divides by 1440, which is exactly value*635; 2
     * gives 1270.
     */
    public static final long twipsFromEmu(int value)
    {
    	return (914400L * value / 1440L);
    }
    
    /**
     * Multiplies by 1440 and divides by 914400 in long arithmetic, truncating, so any value from 0
     * to 634 yields 0.
     */
    public static final long emuFromTwips(int value)
    {
    	return (1440L * value / 914400L);
    }
    
    /**
     * Converts a specified integer to a Roman numeral
     */
    public static final String toRoman(int number, boolean uppercase)
    {
    	StringBuffer buffer = new StringBuffer();
    	
    	// Zero gives the text "0" and negative numbers give an empty string, because the loop
    	// below runs only for positive values.
    	if (number == 0)
    	{
    		buffer.append("0");
    	}
    	else if (number > 0)
    	{
			// Greedy subtraction walks the table from largest to smallest; 1994 takes M, CM, XC
			// and IV to give MCMXCIV.
			for (int index = 0; 
				number > 0 
				&& index < romanNumerals.length; index++)
			{
				while (romanNumerals[index].value 
					<= number)
				{
					buffer.append(romanNumerals[index].symbol);
					number -= romanNumerals[index].value;
				}
			}
       	}
    	
    	return (uppercase ? 
    		buffer.toString() :
    		buffer.toString().toLowerCase());
    }
    
    /**
     * Order matters: values must descend and include the subtractive pairs such as CM and IV,
     * otherwise the greedy loop would emit forms like DCCCC.
     */
    private static final RomanNumeral[] romanNumerals =
    {
        new RomanNumeral("M", 1000),
        new RomanNumeral("CM", 900),
        new RomanNumeral("D", 500),
        new RomanNumeral("CD", 400),
        new RomanNumeral("C", 100),
        new RomanNumeral("XC", 90),
        new RomanNumeral("L", 50),
        new RomanNumeral("XL", 40),
        new RomanNumeral("X", 10),
        new RomanNumeral("IX", 9),
        new RomanNumeral("V", 5),
        new RomanNumeral("IV", 4),
        new RomanNumeral("I", 1)
    };
    
    static final class RomanNumeral
    {
    	public final String symbol;
    	public final int value;
    	
    	RomanNumeral(String symbol, int value)
    	{
    		this.symbol = symbol;
    		this.value = value;
    	}
    }
    
    /**
     * Converts a specified integer to letters
     */
    public static final String toLetters(int number, boolean uppercase)
    {
    	// For positive numbers factor is the number divided by 26 rounded up, and remain is the
    	// 1-based letter within the alphabet; 28 gives factor 2, remain 2, so "bb" in lowercase.
    	// Zero or negative input makes factor zero or less, giving an empty string.
    	int factor = (((number + 25) / 26));
        int remain = (number - ((factor-1) * 26));
        
        char start = (char)((uppercase ? 65 : 97) + (remain - 1));
        
        StringBuilder builder = new StringBuilder();
        for (int k = 0; k < factor; k++)
        {	
        	builder.append(start);
    	}
        return builder.toString();
    }

    /**
     * Converts a GUID in text form to its binary
     */
    public static byte[] parseGuid(String guidText)
	{
    	StringBuffer buffer = new StringBuffer(2);
		byte[] data = new byte[16];
		int length = guidText.length();
		int pos = 0;
		// Only '{' and '-' are skipped; every other character is paired into two hex digits, in
		// textual order. Parsing stops after 16 bytes, so a closing '}' after 32 digits is never
		// read. A non-hex pair throws NumberFormatException, and short input leaves the remaining
		// bytes zero.
		for (int k = 0; k < length 
			&& pos < data.length; k++)
		{
			char ch = guidText.charAt(k);
			if (ch == '{'
				|| ch == '-')
			{
				continue;
			}

			buffer.append(guidText.charAt(k));
			if (buffer.length() ==
				2)
        	{
        		data[pos] = (byte)Integer.parseInt(
					buffer.toString(), 0x10);
        		buffer.delete(0, 2);
        		pos++;
        	}
   		}

		return data;
	}
}
