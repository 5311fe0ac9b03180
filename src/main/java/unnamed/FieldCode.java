/*
 * Holds a field code string and derives two small codes from it: pageKind, for which page number
 * the field shows, and numberFormat, for the style the number is written in. Subclasses turn the
 * field into render instructions. formatNumber renders continuePage plus the builder's page count
 * in the chosen style.
 */
package unnamed;

public abstract class FieldCode {
	
	public boolean locked;
	protected String fieldCode;
	protected byte pageKind = 0;
	protected byte numberFormat = 0;
	
	public abstract InstructionList buildInstructions(PageRenderer builder) throws Exception;
	
	public final void setFieldCode(String fieldCode) {
		if(fieldCode != null) {
			this.fieldCode = fieldCode;
			String code = fieldCode.trim();
			code = code.toUpperCase() + " ";
			// The trailing space lets a bare keyword such as "PAGE" match while a longer word such
			// as "PAGEREF" does not. NUMPAGES gives 2, PAGE gives 1, and anything else leaves
			// pageKind at 0.
			if(code.startsWith("NUMPAGES ")) {
				this.pageKind = 2;
			}
			else if(code.startsWith("PAGE ")) {
				this.pageKind = 1;
			}	
			String temp = this.fieldCode;
			code = this.fieldCode.toUpperCase();
			int pos;
			// Find the number format
			do {
				// Each \* switch is visited in turn. temp keeps the original case so lower- and
				// upper-case alphabetic and roman can be told apart, while code is upper-cased so
				// ARABIC matches in any case. ARABICDASH must be tested before ARABIC, its prefix.
				pos = temp.indexOf("\\*");
				if(pos != -1) {
					// Extract number format part
					temp = temp.substring(pos + 2).trim();
					code = code.substring(pos + 2).trim();
					if(code.indexOf("ARABICDASH", 0) == 0) {
						this.numberFormat = 6;
						break;
					}
					else if(code.indexOf("ARABIC", 0) == 0) {
						this.numberFormat = 1;
						break;				
					}
					else if(temp.indexOf("alphabetic", 0) == 0) {
						this.numberFormat = 2;
						break;
					}
					else if(temp.indexOf("ALPHABETIC", 0) == 0) {
						this.numberFormat = 3;
						break;				
					}
					else if(temp.indexOf("roman", 0) == 0) {
						this.numberFormat = 4;
						break;				
					}
					else if(temp.indexOf("ROMAN", 0) == 0) {
						this.numberFormat = 5;
						break;				
					}
				}
			}
			while(pos != -1);
		}
	}
	
	protected static final String formatNumber(byte numbers, PageRenderer builder) {
		String number = null;
		// A zero format falls back to the builder's alignment value, which is then used as the
		// format code.
		if(numbers == 0) {
			numbers = builder.alignment;
		}
		int firstNumber = builder.continuePage + builder.getPageCount();
		boolean capitalize = numbers == 5 || numbers == 3;
		// Codes 3 and 5 give capitals. Code 6 wraps the decimal number, so page 7 becomes "- 7 -".
		// Any other code leaves the result null.
		switch(numbers) {
			case 0: 				
			case 1:
			case 6: {
				number = Integer.toString(firstNumber);
				if(numbers == 6) {
					number = new StringBuffer("- ").append(number).append(" -").toString();
				}
				break; 
			}
			case 4: 
			case 5: {
				number = NumberFormats.toRoman(firstNumber, capitalize);
				break; 				
			}
			case 2: 
			case 3:{
				number = NumberFormats.toLetters(firstNumber, capitalize);
				break; 				
			}
		}
		return number;
	}
	
}
