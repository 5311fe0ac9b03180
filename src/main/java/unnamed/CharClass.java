package unnamed;

/**
 * Splits PDF bytes into tokens for ObjectParser: numbers, strings, names, keywords and the
 * delimiters of arrays and dictionaries. It reads one stream, or the streams of a content array
 * one after another as if they were joined by whitespace. Names and keywords are interned, so
 * that callers can compare them by reference with literals.
 */
final class CharClass {
	private final PdfArray streams;
	private int streamIndex;
	private ByteSource2 container;

	CharClass(final ByteSource2 str) {
		this.streams = null;
		this.container = str;
		str.reset();
	}

	/** Reads each stream of the array in turn; entries that are no stream are skipped. */
	CharClass(final PdfArray streams) {
		this.streams = streams;
		this.streamIndex = 0;
		this.container = null;
		nextStream();
	}

	private void nextStream() {
		container = null;
		while (streams != null && streamIndex < streams.getLength() && container == null) {
			final Object o = streams.get(streamIndex++);
			if (o instanceof ByteSource2) {
				container = (ByteSource2) o;
				container.reset();
			} else {
				Log2.error(-1, "Weird page contents");
			}
		}
	}

	/** True for the PDF whitespace bytes: NUL, tab, line feed, form feed, carriage return, space. */
	static boolean isWhitespace(final int c) {
		return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
	}

	private static boolean isDelimiter(final int c) {
		return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}' || c == '/' || c == '%';
	}

	/** The next byte, moving on to the next stream of an array at the end of one. */
	final int readChar() {
		while (container != null) {
			final int c = container.readByte();
			if (c != -1) {
				return c;
			}
			if (streams == null) {
				return -1;
			}
			container.close();
			nextStream();
			if (container != null) {
				return ' ';
			}
		}
		return -1;
	}

	final int peekChar() {
		while (container != null) {
			final int c = container.peekByte();
			if (c != -1 || streams == null) {
				return c;
			}
			container.close();
			nextStream();
			if (container != null) {
				return ' ';
			}
		}
		return -1;
	}

	/** The stream being read (its base stream holds the bytes that stream objects are cut from). */
	final ByteSource2 getContainer() {
		return container;
	}

	final int getPos() {
		return container == null ? -1 : container.getPos();
	}

	/** Moves to a position of the base stream. */
	final void seek(final int pos) {
		if (container instanceof ObjectId) {
			((ObjectId) container).setPos(pos, 0);
		}
	}

	/** How far the reading has got, 0 to 100. */
	final int getProgress() {
		if (container == null) {
			return 100;
		}
		final ObjectId base = container.getBase();
		final int length = base.getLength();
		return length <= 0 ? 0 : (int) ((long) (base.getPos() - base.getStart()) * 100 / length);
	}

	final void close() {
		if (container != null) {
			container.close();
		}
	}

	/** Skips the line end after the 'stream' keyword, so the position is at the stream's data. */
	final void skipToStreamData() {
		int c = peekChar();
		while (c == ' ' || c == '\t') {
			readChar();
			c = peekChar();
		}
		if (c == '\r') {
			readChar();
			c = peekChar();
		}
		if (c == '\n') {
			readChar();
		}
	}

	/** Skips the one whitespace byte after the 'ID' of an inline image, before its data. */
	final void beginInlineData() {
		if (isWhitespace(peekChar())) {
			readChar();
		}
	}

	/** Reads the next token into t. */
	final void readToken(final Token2 t) {
		int c;
		boolean comment = false;
		while (true) {
			c = readChar();
			if (c == -1) {
				t.type = 12;
				t.obj = null;
				return;
			}
			if (comment) {
				if (c == '\r' || c == '\n') {
					comment = false;
				}
			} else if (c == '%') {
				comment = true;
			} else if (!isWhitespace(c)) {
				break;
			}
		}
		if ((c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.') {
			readNumber(t, c);
		} else if (c == '(') {
			readLiteralString(t);
		} else if (c == '/') {
			readName(t);
		} else if (c == '[') {
			setOperator(t, "[");
		} else if (c == ']') {
			setOperator(t, "]");
		} else if (c == '{') {
			setOperator(t, "{");
		} else if (c == '}') {
			setOperator(t, "}");
		} else if (c == '<') {
			if (peekChar() == '<') {
				readChar();
				setOperator(t, "<<");
			} else {
				readHexString(t);
			}
		} else if (c == '>') {
			if (peekChar() == '>') {
				readChar();
				setOperator(t, ">>");
			} else {
				Log2.error(getPos(), "Illegal character '>'");
				t.type = 13;
				t.obj = null;
			}
		} else if (c == ')') {
			Log2.error(getPos(), "Illegal character ')'");
			t.type = 13;
			t.obj = null;
		} else {
			final StringBuilder sb = new StringBuilder();
			sb.append((char) c);
			while ((c = peekChar()) != -1 && !isWhitespace(c) && !isDelimiter(c)) {
				sb.append((char) readChar());
			}
			final String word = sb.toString();
			if (word.equals("true") || word.equals("false")) {
				t.type = 3;
				t.obj = Boolean.valueOf(word.equals("true"));
			} else if (word.equals("null")) {
				t.type = 11;
				t.obj = null;
			} else {
				setOperator(t, word.intern());
			}
		}
	}

	private static void setOperator(final Token2 t, final String op) {
		t.type = 5;
		t.obj = op;
	}

	private void readNumber(final Token2 t, int c) {
		final StringBuilder sb = new StringBuilder();
		boolean real = c == '.';
		sb.append((char) c);
		while (true) {
			c = peekChar();
			if (c >= '0' && c <= '9') {
				sb.append((char) readChar());
			} else if (c == '.' && !real) {
				real = true;
				sb.append((char) readChar());
			} else if (c == '-' && sb.length() > 0) {
				// a minus sign inside a number (as in 12-5) is dropped
				readChar();
			} else {
				break;
			}
		}
		String s = sb.toString();
		if (s.equals("-") || s.equals("+") || s.equals(".") || s.equals("-.") || s.equals("+.")) {
			s = "0";
		}
		if (!real) {
			try {
				t.type = 1;
				t.intValue = Integer.parseInt(s.startsWith("+") ? s.substring(1) : s);
				t.floatValue = t.intValue;
				t.obj = null;
				return;
			} catch (final NumberFormatException e) {
				// too large for an int: read as a real
			}
		}
		t.type = 2;
		t.floatValue = Float.parseFloat(s);
		t.obj = null;
	}

	private void readLiteralString(final Token2 t) {
		final StringBuilder sb = new StringBuilder();
		int depth = 1;
		while (true) {
			int c = readChar();
			if (c == -1) {
				Log2.error(getPos(), "Unterminated string");
				break;
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				if (--depth == 0) {
					break;
				}
			} else if (c == '\r') {
				// a line end in a string reads as one line feed
				if (peekChar() == '\n') {
					readChar();
				}
				c = '\n';
			} else if (c == '\\') {
				c = readChar();
				switch (c) {
				case 'n':
					c = '\n';
					break;
				case 'r':
					c = '\r';
					break;
				case 't':
					c = '\t';
					break;
				case 'b':
					c = '\b';
					break;
				case 'f':
					c = '\f';
					break;
				case '\r':
					if (peekChar() == '\n') {
						readChar();
					}
					continue;
				case '\n':
					continue;
				case -1:
					continue;
				default:
					if (c >= '0' && c <= '7') {
						int v = c - '0';
						for (int i = 0; i < 2 && peekChar() >= '0' && peekChar() <= '7'; i++) {
							v = v * 8 + (readChar() - '0');
						}
						c = v & 0xff;
					}
					break;
				}
			}
			sb.append((char) c);
		}
		t.type = 6;
		t.obj = new PdfNameSource(sb);
	}

	private void readHexString(final Token2 t) {
		final StringBuilder sb = new StringBuilder();
		int high = -1;
		while (true) {
			final int c = readChar();
			if (c == '>' || c == -1) {
				if (c == -1) {
					Log2.error(getPos(), "Unterminated hex string");
				}
				break;
			}
			final int v = Character.digit(c, 16);
			if (v < 0) {
				if (!isWhitespace(c)) {
					Log2.error(getPos(), "Illegal character in hex string");
				}
				continue;
			}
			if (high < 0) {
				high = v;
			} else {
				sb.append((char) (high << 4 | v));
				high = -1;
			}
		}
		if (high >= 0) {
			// an odd last digit counts as followed by 0
			sb.append((char) (high << 4));
		}
		t.type = 6;
		t.obj = new PdfNameSource(sb);
	}

	private void readName(final Token2 t) {
		final StringBuilder sb = new StringBuilder("/");
		int c;
		while ((c = peekChar()) != -1 && !isWhitespace(c) && !isDelimiter(c)) {
			readChar();
			if (c == '#') {
				final int h1 = Character.digit(peekChar(), 16);
				if (h1 >= 0) {
					readChar();
					final int h2 = Character.digit(peekChar(), 16);
					if (h2 >= 0) {
						readChar();
						c = h1 << 4 | h2;
					} else {
						c = h1;
					}
				}
			}
			sb.append((char) c);
		}
		t.type = 4;
		t.obj = sb.toString().intern();
	}
}
