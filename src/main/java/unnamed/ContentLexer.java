/*
 * Splits a content string into tokens, each made of operands followed by one operator, in postfix
 * order. nextToken collects numbers and slash-prefixed words as operands until it reaches a bare
 * word, which becomes the operator and ends the token. The index persists between calls, so
 * repeated calls walk through the string. It returns null when the input ends without an operator,
 * and any trailing operands are dropped.
 */
package unnamed;

final class ContentLexer {
	private int index;
	private final byte[] data;

	ContentLexer(final String s) {
		data = s.getBytes();
	}

	final ContentToken nextToken() {
		final ContentToken cop = new ContentToken();
		while (index < data.length) {
			final int c = data[index];
			// The number test comes first so that "-" or "." followed by a digit is read as a
			// number, not as an operator word.
			if (isNumberStart(index)) {
				cop.pushOperand(readNumber());
			} else if (Character.isWhitespace(c)) {
				index++;
			} else if (c == '/') {
				cop.pushOperand(readWord());
			} else {
				cop.setOperator(readWord());
				break;
			}
		}
		return (cop.getOperator() == null) ? null : cop;
	}

	/**
	 * Returns a Float if a decimal point was seen, otherwise an Integer. For example, "-.5" skips
	 * '-', then '.', then reads the digit 5 and gives Float -0.5, while "12" gives Integer 12.
	 */
	private Number readNumber() {
		boolean foundDecimal = false;
		final int start = index;
		int chr = (data[index] & 0xFF);
		if (chr == '-') {
			index++;
			chr = (data[index] & 0xFF);
		}
		if (chr == '.') {
			foundDecimal = true;
			index++;
			chr = (data[index] & 0xFF);
		}
		while (Character.isDigit(chr)) {
			index++;
			if (index == data.length) {
				break;
			}
			chr = (data[index] & 0xFF);
			if (chr == '.') {
				foundDecimal = true;
				index++;
				if (index == data.length) {
					break;
				}
				chr = (data[index] & 0xFF);
			}
		}
		return foundDecimal ? (Number) (Float.valueOf(new String(data, start, index - start)))
				: (Number) (Integer.valueOf(new String(data, start, index - start)));
	}

	/**
	 * Looks ahead without moving index. It accepts an optional '-', then an optional '.', then
	 * needs a digit, so "-x" gives false.
	 */
	private boolean isNumberStart(int i) {
		int chr = (data[i] & 0xFF);
		if (chr == '-') {
			i++;
			if (i == data.length) {
				return false;
			}
			chr = (data[i] & 0xFF);
		}
		if (chr == '.') {
			i++;
			if (i == data.length) {
				return false;
			}
			chr = (data[i] & 0xFF);
		}
		return Character.isDigit(chr);
	}

	/**
	 * A word is every byte up to whitespace or the end of the input, so "/F1" keeps its slash.
	 */
	private String readWord() {
		final int start = index;
		int chr = (data[index] & 0xFF);
		while (!Character.isWhitespace(chr)) {
			index++;
			if (index == data.length) {
				break;
			}
			chr = (data[index] & 0xFF);
		}
		return new String(data, start, index - start);
	}
}
