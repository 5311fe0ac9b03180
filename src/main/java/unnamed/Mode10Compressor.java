/*
 * Compresses one row of 24-bit RGB pixels against the previous row into a byte stream of run
 * headers and pixel data. encode finds stretches of pixels that differ from the prior row, and
 * encodeRange cuts each into repeat runs and literal runs. For each run, pixelMode picks how its
 * first pixel is sourced, and writeRunHeader emits the header, extension bytes and pixel data
 * through writePixelDelta. A CompressionState carries the output position and a one-pixel cache
 * across the calls for a row. encode returns the number of bytes written, and compressBuffer must
 * be large enough to hold them.
 */
package unnamed;

final class Mode10Compressor
{
	private static int getRed(int pix)
	{
		return (pix >> 16) & 0xFF;
	}

	private static int getGreen(int pix)
	{
		return (pix >> 8) & 0xFF;
	}

	private static int getBlue(int pix)
	{
		return (pix >> 0) & 0xFF;
	}

	/**
	 * Pixels equal to the prior row are never encoded. A run's offset counts the unchanged pixels
	 * since span, the point where the previous run ended.
	 */
	static int encode(LineBuffer lineBuffer, LineBuffer priorLine, int spanWidth, byte[] compressBuffer)
	{
		CompressionState state = new CompressionState();
		state.lastPixel = 0x00FFFFFF;
		int index = 0;
		int span = 0;
		int runLength = 0;
		while (index < spanWidth)
		{
			// Skip forward any unchanged pixels:
			while ((index < spanWidth) && (lineBuffer.getPixel(index) == priorLine.getPixel(index)))
			{
				// Reaching an unchanged pixel closes the pending run, and span moves here so the
				// next offset is measured from this point.
				if (runLength > 0)
				{
					encodeRange(lineBuffer, priorLine, compressBuffer, span, index - runLength, index, state);
					runLength = 0;
					span = index;
				}
				index++;
			}
			if (index == spanWidth)
			{
				break;
			}
			// Count the changed pixels, then extend the run over following pixels that repeat the last one:
			while ((index < spanWidth) && (lineBuffer.getPixel(index) != priorLine.getPixel(index)))
			{
				runLength++;
				index++;
			}
			if (runLength > 0)
			{
				// After a changed stretch, pixels equal to its last value are absorbed into the
				// run even if they match the prior row, but only when that match ends before
				// spanWidth. For example, changed pixels 3 to 5, then 6 to 8 equal to pixel 5,
				// then a different pixel 9 give runLength 6 and index 9.
				final int val = lineBuffer.getPixel(index - 1);
				int matchIndex = index;
				while ((matchIndex < spanWidth) && (val == lineBuffer.getPixel(matchIndex)))
				{
					matchIndex++;
				}
				if ((matchIndex > index) && (matchIndex < spanWidth))
				{
					runLength += (matchIndex - index);
				}
				else
				{
					matchIndex = index;
				}
				index = matchIndex;
			}
		}
		if (runLength > 0)
		{
			encodeRange(lineBuffer, priorLine, compressBuffer, span, index - runLength, index, state);
		}
		return state.outputPos;
	}

	/**
	 * Alternates repeat runs of identical neighbours with literal runs of pixels that each differ
	 * from the next. runOffset starts as encode's span and moves to the end of each emitted run,
	 * so only the first run carries the skipped-pixel offset.
	 */
	private static void encodeRange(LineBuffer lineBuffer, LineBuffer priorLine, byte[] compressBuffer, int runOffset, int spanStart, int spanEnd, CompressionState state)
	{
		int runLength = 0;
		boolean hasRepeat = false;
		int index = spanStart;
		while (index < spanEnd)
		{
			// A literal run left open by the scan below is flushed before a new run starts at
			// index.
			if (runLength != 0)
			{
				final int repeatOffset = index - runOffset - runLength;
				final int mode = pixelMode(lineBuffer, priorLine, runOffset + repeatOffset, state);
				writeRunHeader(mode, hasRepeat, repeatOffset, compressBuffer, lineBuffer, priorLine, runOffset + repeatOffset, runLength, state);
				runLength = 0;
				hasRepeat = false;
				runOffset = index;
			}
			final int val = lineBuffer.getPixel(index);
			runLength++;
			index++;
			while ((index < spanEnd) && lineBuffer.getPixel(index) == val)
			{
				runLength++;
				index++;
				hasRepeat = true;
			}
			if (hasRepeat)
			{
				int repeatOffset = index - runOffset - runLength;
				int mode = pixelMode(lineBuffer, priorLine, runOffset + repeatOffset, state);
				writeRunHeader(mode, hasRepeat, repeatOffset, compressBuffer, lineBuffer, priorLine, runOffset + repeatOffset, runLength, state);
				runLength = 0;
				hasRepeat = false;
				runOffset = index;
			}
			if (index == spanEnd)
			{
				break;
			}
			// Literal scanning stops at a pixel equal to its successor, leaving that pair to open
			// a repeat run on the next pass. A lone last pixel joins the literal run.
			while (((index + 1) < spanEnd) && (lineBuffer.getPixel(index) != lineBuffer.getPixel(index + 1)))
			{
				runLength++;
				index++;
			}
			if ((index + 1) == spanEnd)
			{
				runLength++;
				index++;
			}
		}
		if (runLength != 0)
		{
			final int repeatOffset = index - runOffset - runLength;
			int mode = pixelMode(lineBuffer, priorLine, runOffset + repeatOffset, state);
			writeRunHeader(mode, hasRepeat, repeatOffset, compressBuffer, lineBuffer, priorLine, runOffset + repeatOffset, runLength, state);
		}
	}

	/**
	 * Checks in priority order: 3 when the pixel equals the cached pixel, 2 when it equals the
	 * prior row's pixel one to the right, 1 when it equals its left neighbour, otherwise 0. Only
	 * mode 0 updates the cache, which starts with all channels at 255.
	 */
	private static int pixelMode(LineBuffer lineBuffer, LineBuffer priorLine, int index, CompressionState state)
	{
		int mode = 0;
		final int val = lineBuffer.getPixel(index);
		if (val == state.lastPixel)
		{
			mode = 3;
		}
		else if ((index < (priorLine.length - 1)) && (val == priorLine.getPixel(index + 1)))
		{
			mode = 2;
		}
		else if (((index > 0) && (val == lineBuffer.getPixel(index - 1))))
		{
			mode = 1;
		}
		else
		{
			state.lastPixel = val;
		}
		return mode;
	}

	/**
	 * The header packs 0x80 for a repeat run, the mode in bits 0x60, the offset in bits 0x18 and
	 * the count in the low three bits. An offset above 2 or a count above 6 saturates its field
	 * and continues in extension bytes of 255, ended by a byte below 255, or by an extra 0 when
	 * the last byte is 255.
	 */
	private static void writeRunHeader(int mode, boolean hasRepeat, int repeatOffset, final byte[] compressBuffer,
			LineBuffer lineBuffer, LineBuffer priorLine, int runOffset, int runLength, CompressionState state)
	{
		final int runLength1;
		boolean trailingEmpty = false;
		byte header;
		if (hasRepeat)
		{
			header = (byte) 0x80;
			// A repeat run covers at least two pixels, so it stores runLength - 2; a literal run
			// stores runLength - 1.
			runLength1 = runLength - 2;
		}
		else
		{
			header = 0;
			runLength1 = runLength - 1;
		}
		switch (mode)
		{
			case 0:
				break;
			case 1:
				header |= 0x20;
				break;
			case 2:
				header |= 0x40;
				break;
			case 3:
				header |= 0x60;
				break;
			default:
				LogFacade.info("Unexpected pixelSource value in mode 10 compression");
				break;
		}
		if (repeatOffset > 2)
		{
			header |= 0x18;
		}
		else
		{
			header |= (byte) (repeatOffset << 3);
		}
		final int repeatHex;
		if (runLength1 > 6)
		{
			header |= (byte) 7;
			repeatHex = runLength1 - 7;
			trailingEmpty = (repeatHex % 255) == 0;
		}
		else
		{
			header |= (byte) runLength1;
			repeatHex = 0;
		}
		compressBuffer[state.outputPos++] = header;

		if (repeatOffset > 2)
		{
			// Offset extension examples: offset 3 writes one 0, offset 260 writes 255 then 2, and
			// offset 258 writes 255 then a closing 0.
			int remOffset = repeatOffset - 3;
			int nextBit;
			do
			{
				nextBit = Math.min(remOffset, 255);
				compressBuffer[state.outputPos++] = (byte) nextBit;
				remOffset -= nextBit;
			}
			while (remOffset > 0);
			if (nextBit == 255)
			{
				compressBuffer[state.outputPos++] = 0;
			}
		}
		int writeIndex = 0;
		int remRepeat = repeatHex;
		while (writeIndex < runLength)
		{
			// Only mode 0 writes the first pixel; the other modes take it from the source the mode
			// names. A repeat run writes no further pixels, only its count extension.
			if (writeIndex == 0)
			{
				if (mode == 0)
				{
					writePixelDelta(lineBuffer, priorLine, (runOffset + writeIndex), compressBuffer, state);
				}
				if (hasRepeat)
				{
					while (remRepeat > 0)
					{
						if (remRepeat > 255)
						{
							compressBuffer[state.outputPos++] = -1;
							remRepeat -= 255;
						}
						else
						{
							compressBuffer[state.outputPos++] = (byte) remRepeat;
							remRepeat = 0;
						}
					}
					break;
				}
				writeIndex++;
			}
			else
			{
				writePixelDelta(lineBuffer, priorLine, (runOffset + writeIndex), compressBuffer, state);
				// A literal run interleaves its count extension bytes: the first comes after the
				// eighth pixel, then another after each further 255 pixels.
				if ((writeIndex >= 7) && ((((writeIndex - 7) % 255) == 0) && (remRepeat > 0)))
				{
					if (remRepeat > 255)
					{
						compressBuffer[state.outputPos++] = -1;
						remRepeat -= 255;
					}
					else
					{
						compressBuffer[state.outputPos++] = (byte) remRepeat;
						remRepeat = 0;
					}
				}
				writeIndex++;
			}
		}
		// When the extension count is a multiple of 255, including 0, a closing 0 byte follows.
		// For example, an 8-pixel literal run has extension count 0.
		if (trailingEmpty)
		{
			compressBuffer[state.outputPos++] = 0;
		}
	}

	/**
	 * Blue is compared after halving. If every difference fits in -16..15, it writes two bytes
	 * with the top bit set and 5-bit fields: 0x102030 against 0x0F1F2E gives differences 1, 1, 1
	 * and bytes 0x84 0x21. Otherwise it writes three bytes holding red, green and halved blue in
	 * 8, 8 and 7 bits, with the top bit clear.
	 */
	private static void writePixelDelta(LineBuffer lineBuffer, LineBuffer priorLine, int index, byte[] compressBuffer, CompressionState state)
	{
		int red, green, blue, diffRed, diffGreen, diffHalfBlue;
		final int val = lineBuffer.getPixel(index);
		final int priorVal = priorLine.getPixel(index);
		red = getRed(val);
		green = getGreen(val);
		blue = getBlue(val);
		diffRed = red - getRed(priorVal);
		diffGreen = green - getGreen(priorVal);
		diffHalfBlue = (blue >> 1) - (getBlue(priorVal) >> 1);
		if ((diffRed <= 15) && (diffRed >= -16) && (diffGreen <= 15) && (diffGreen >= -16)
				&& (diffHalfBlue <= 15) && (diffHalfBlue >= -16))
		{
			final int nextWord = ((0x8000 | ((diffRed << 10) & 0x7C00) | ((diffGreen << 5) & 0x03E0) | (diffHalfBlue & 0x001F)) & 0xFFFF);
			compressBuffer[state.outputPos++] = (byte) (nextWord >> 8);
			compressBuffer[state.outputPos++] = (byte) ((nextWord) & 0x00FF);
		}
		else
		{
			final int rgbVal = (blue >> 1) | ((red << 15) | (green << 7));
			compressBuffer[state.outputPos++] = (byte) (rgbVal >> 16);
			compressBuffer[state.outputPos++] = (byte) (rgbVal >> 8);
			compressBuffer[state.outputPos++] = (byte) (rgbVal);
		}
	}

	static final class CompressionState
	{
		int outputPos;
		int lastPixel = 0x00FFFFFF;
	}

}
