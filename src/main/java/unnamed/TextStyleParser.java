/*
 * Reads a text-style content string and records the fill color, font name, font size and leading
 * from the rg, g, Tf and TL operators. parse handles tokens in order, so a later operator replaces
 * an earlier one of the same kind. Black is used when no color was set; if any step throws,
 * applyDefaults fills the fields that are still null.
 */
package unnamed;

final class TextStyleParser {
	private String fontName;
	private String content;
	private RgbColor color;
	private Float fontSize;
	private Integer leading;

	final void parse(final String content) {
		this.content = content;
		try {
			final ContentLexer lexer = new ContentLexer(content);
			for (ContentToken token = lexer.nextToken(); token != null; token = lexer.nextToken()) {
				final String op = token.getOperator();
				if (op.equals("rg")) {
					/* Non-stroking (fill) color from red, green and blue. */
					final Object bluePart = token.popOperand();
					// Operands pop in reverse, so blue comes out before green and red.
					final Object greenPart = token.popOperand();
					final Object redPart = token.popOperand();
					color = new RgbColor(redPart instanceof Integer ? (double) (int) redPart : (float) redPart,
							greenPart instanceof Integer ? (double) (int) greenPart : (float) greenPart,
							bluePart instanceof Integer ? (double) (int) bluePart : (float) bluePart);
				} else if (op.equals("g")) {
					/* Non-stroking (fill) gray level. */
					final Object grayPart = token.popOperand();
					// The gray level is scaled and truncated, so 0.5 gives 127 (from 127.5). It is
					// then copied into all three channels of an opaque ARGB value, giving
					// 0xFF7F7F7F.
					final int gray = (int) ((float) ((grayPart instanceof Integer) ? (int) grayPart : (float) grayPart) * 255);
					int white = gray << 16 | 0xff000000;
					white |= gray << 8;
					white |= gray;
					color = new RgbColor(white);
				} else if (op.equals("Tf")) {
					/* Font name and size. */
					final Object sizePart = token.popOperand();
					// The size is popped before the name. A name without a leading slash leaves
					// fontName unchanged.
					fontSize = (sizePart instanceof Integer) ? (int) sizePart : (float) sizePart;
					final String name = (String) token.popOperand();
					if (name.startsWith("/")) {
						fontName = name.substring(1);
					}
				} else if (op.equals("TL")) {
					/* Text line leading. */
					final Object lineHeight = token.popOperand();
					// Leading is stored as the value times 100, truncated, so 14.5 becomes 1450.
					leading = (int) (((lineHeight instanceof Integer) ? (int) lineHeight : (float) lineHeight) * 100);
				}
			}
			if (color == null) {
				color = new RgbColor(0xff000000);
			}
		} catch (final Exception e) {
			applyDefaults();
		}
	}

	private void applyDefaults() {
		if (color == null) {
			color = new RgbColor(0);
		}
		// A size of zero is also replaced by 12.
		if (fontSize == null || fontSize == 0) {
			fontSize = 12f;
		}
		if (fontName == null) {
			fontName = "Helvetica";
		}
		if (leading == null) {
			leading = new Integer(0);
		}
	}
}
