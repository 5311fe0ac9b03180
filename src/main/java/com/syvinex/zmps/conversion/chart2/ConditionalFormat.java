package com.syvinex.zmps.conversion.chart2;

import com.syvinex.zmps.conversion.Log;

import java.util.List;

/** Holds an XLS conditional format record. */
public final class ConditionalFormat {
	private int unusedCount = 0;
	private String ruleType = null;
	public String operator = null;
	private String formula = null;
	public List operands;
	public int firstRow = 0;
	public int ruleId = 0;
	public int priority = 0;
	private int rowNumber = 0;
	public int lastRowNumber = 0;

	public String cellValue = null;
	public ConditionalFormat(String fomularString, int firstRNumber, int PriorityNumber, String RuletypeString) {
		this.formula = new String(fomularString);
		// firstRNumber goes to ruleId; firstRow stays 0 unless it is set directly.
		this.ruleId = firstRNumber;
		this.priority = PriorityNumber;
		this.ruleType = new String(RuletypeString);
	}

	/** Returns a value indicating whether this rule is true. */
	public final boolean evaluate() {
		boolean matching = false;
		int fomularNumber = 0;
		// The last row is at least the first row.
		if(lastRowNumber < firstRow) 
			lastRowNumber = firstRow;
		String tmpFomula = formula.replace("Last_Row", Integer.toString(lastRowNumber));
		// The replacement is stored back, so only the lastRowNumber seen on the first call is ever
		// substituted.
		formula = tmpFomula;
		// Compares the cell value with the formula as integers.
		// Only "equal" is supported.
		if (this.ruleType.equalsIgnoreCase("cell_Is")
							&& this.cellValue != null){
			int cellvalueNumber = 0;
			try {
				// If either value fails to parse, the rule does not match.
				cellvalueNumber = Integer.parseInt(this.cellValue);
				fomularNumber = Integer.parseInt(this.formula);
			} catch (NumberFormatException e) {
				Log.logPrintf(0, "cellvalue %s Not a number, skip\n", this.cellValue);
				Log.logPrintf(0, "Or formulaSTring %s Not a number, skip\n", this.formula);
				return false;
			}
			
			// operator must be non-null here. Rule types other than cell_Is and expression give
			// false.
			if (this.operator.equalsIgnoreCase("equal") && cellvalueNumber == fomularNumber) {
				matching = true;
			}
			else 
				matching = false;
		}
		else if (this.ruleType.equalsIgnoreCase("expression")) {
			matching = evaluateFormula(this.formula) == 0 ? false : true;
		}
		return matching;
	}
 	private int evaluateFormula(String formulaString) {
		int result = 0;
		//we need the inner string, such as String in "If(str)"
		//we suppose in most of time it is a one to one to relation between '(' and ')'
		int firstBracket = formulaString.indexOf("(");
		if(firstBracket < 0)
			return result;
		String fomular = formulaString.substring(0, firstBracket);
		int lastBracket = formulaString.lastIndexOf(")");
		String innerString = formulaString.substring(firstBracket + 1, lastBracket);
		if(fomular != null && fomular.length() > 0) {
			if(fomular.equals("IF")) {
				//Handle if statement
				String subStr[] = innerString.split(",");
				if(subStr.length == 3) {
					if(subStr[0] != null && subStr[0].contains("(")) {
						result = evaluateFormula(subStr[0]);
					}
					String branch = result != 0 ? subStr[1] : subStr[2];
					if(branch != null && branch.contains("(")) {
						result = evaluateFormula(branch);
					}
					else {
						try {
							result = Integer.parseInt(branch);
						} catch (NumberFormatException e) {
							Log.logPrintf(0, "%s Not a number, skip\n", branch);
							result = 0;
						}
					}
				}
			}
			if(fomular.equals("MOD")) {
				String subStr[] = innerString.split(",");     //expects two operands
				int mod = 0;
				int moder = 1;
				if(subStr.length == 2) {
					if(subStr[0] != null && subStr[0].contains("(")) {
						// This call is made for its side effect on rowNumber. Example:
						// MOD(ROW(),2)=0 with firstRow 5 gives 5 % 2 = 1, which is compared with
						// 0, so the result is 0.
						evaluateFormula(subStr[0]);
						mod = rowNumber;
					}
					else{
						try {
							mod = Integer.parseInt(subStr[0]);
						} catch (NumberFormatException e) {
							Log.logPrintf(0, "%s Not a number, skip\n", subStr[0]);
						}
					}
					if(subStr[1] != null && subStr[1].contains("(")) {
						evaluateFormula(subStr[1]);
						moder = rowNumber;
					}
					else{
						try {
							moder = Integer.parseInt(subStr[1]);
						} catch (NumberFormatException e) {
							Log.logPrintf(0, "%s Not a number, skip\n", subStr[1]);
						}
					}
					moder = moder == 0?1:moder;//avoids division by zero
				}
				result = compareRowValue(mod % moder, formulaString);
			}
			if(fomular.equals("ROW")) {
				if(innerString.length() > 0){
					for(int i = 0; i < innerString.length(); i++) {
						char tmpChar = innerString.charAt(i);
						if('0' <= tmpChar && tmpChar <= '9') {
							// Parsing starts at the first digit, so ROW(A7) gives 7. With no
							// digit, rowNumber keeps its earlier value.
							String firstRow = innerString.substring(i);
							try {
								rowNumber = Integer.parseInt(firstRow);
							} catch (NumberFormatException e) {
								Log.logPrintf(0, "%s Not a number, skip\n", firstRow);
							}
							break;
						}
					}
				}else {
					rowNumber = firstRow;
				}
				result = compareRowValue(rowNumber, formulaString);

			}
			
		}
		return result;
	}

	private int compareRowValue(int value, String formulaString) {
		int result = 0;
		int lastBracket = formulaString.lastIndexOf(")");
		//format row number
		String tempString = formulaString.substring(lastBracket + 1);
		// The text after the last ')' is one or two operator characters followed by an integer. Other
		// operators give 0, and an empty tail returns the value itself.
		if(tempString.length() != 0) {
			int operLength = (tempString.startsWith(">=") || tempString.startsWith("<=") || tempString.startsWith("<>")) ? 2 : 1;
			String rowString = tempString.substring(operLength);
			String operString = tempString.substring(0, operLength);
			int rowNum = 0;
			try {
				rowNum = Integer.parseInt(rowString);
			} catch (NumberFormatException e) {
				Log.logPrintf(0, "%s Not a number, skip\n", rowString);
			}
			if(operString.equals("=")) {
				if(value == rowNum)
					result = 1;
				else
					result = 0;
			}else if(operString.equals(">")) {
				if(value > rowNum)
					result = 1;
				else
					result = 0;
			}else if(operString.equals("<")) {
				if(value < rowNum)
					result = 1;
				else
					result = 0;
			}else if(operString.equals(">=")) {
				if(value >= rowNum)
					result = 1;
				else
					result = 0;
			}else if(operString.equals("<=")) {
				if(value <= rowNum)
					result = 1;
				else
					result = 0;
			}else if(operString.equals("<>")) {
				if(value != rowNum)
					result = 1;
				else
					result = 0;
			}
		}
		else
			result = value;
		return result;
	}
}
