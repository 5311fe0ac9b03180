/*
 * Writes diagnostic text to one OutputStream, filtered by category. Each category is an int code
 * that indexes enabledOptions, which switches it on, and indents, which sets the spaces placed
 * before each of its lines; only MESSAGE is on at load. Each logPrintf overload formats its
 * arguments only when the category is enabled, then passes the text to writeText. writeText wraps
 * long lines, escapes characters above 0xFF, and writes and flushes the result in one call.
 */
package com.syvinex.zmps.conversion;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Logging methods for internal status or debugging
 */
public class Log
{
	/**
	 * Codes must stay below LAST, since they index arrays of that size.
	 */
	static final public int MESSAGE		= 1;
	static final public int PARSER		= 2;
	static final public int LAYOUT		= 3;
	static final public int EMITTER		= 4;
	static final public int DRAW		= 5;
	static final public int CONTENT		= 6;
	static final public int EMITTERAPI	= 7;
	static final public int PARSELAYERS	= 8;
	static final public int ABSCOORDS	= 9;
	static final public int TIMING		= 10;
	static final public int DIAGRAM		= 11;
	static final public int XMLINFO		= 12;
	static final public int LAST		= 16;	// Size of indents[] and enabledOptions[]

	/**
	 * While this is null, writeText discards all output.
	 */
	static private OutputStream stream;
	/**
	 * Counts the characters on the current output line; one counter serves every category, so text
	 * from different categories continues the same line.
	 */
	static private int column = 0;
	/**
	 * Once a line holds this many characters, a break is inserted before the next one.
	 */
	static private int lineWidth = 104;
	static public String warnings = "";
	/**
	 * A negative value, which shiftIndent can produce, adds no spaces.
	 */
	static public int[] indents = new int[LAST];
	static private boolean enabledOptions[] = new boolean[LAST];

	static
	{
		enabledOptions[MESSAGE] = true;
	}

	/**
	 * Prints to System.out, not to the log stream. Collecting first makes the free figure reflect
	 * reclaimed memory, and used is total minus free, e.g. 64000000 total and 20000000 free give
	 * 44000000.
	 */
	static public void showHeap()
	{
	    Runtime rt = Runtime.getRuntime();
	    long lo, hi, used;
	    System.gc();
	    lo = rt.freeMemory();
	    hi = rt.totalMemory();
	    used = hi - lo;
	    System.out.printf ("Memory free=%d total=%d used=%d\n", new Long (lo), new Long (hi), new Long (used));
	}

	static public void setStream (OutputStream logStream)
	{
		stream = logStream;
	}

	/**
	 * The whole message is built before anything is written, so an IOException drops all of it
	 * without notice.
	 */
	static private void writeText (int opt, String msg)
	{
		if (stream == null)
			return;

		String s = "";
		for (int i = 0; i < msg.length(); i++)
		{
			char ch = msg.charAt (i);
			// A newline resets the column and gets no indent, so blank lines carry no spaces.
			if (ch == '\n')
			{
				s += "\n";
				column = 0;
			}
			else
			{
				// With lineWidth 104, the 105th character of a line first emits a break and resets
				// column to 0, and then it receives the category indent as on a new line.
				if (column >= lineWidth)
				{
					s += "\n";
					column = 0;
				}
				if (column == 0)
					for (int n = 0; n < indents[opt]; n++)
						s += " ";
				if (ch <= 0xff)
				{
					s += ch;
				}
				else
				{
					s += "\\u";
					final String hex = "0123456789abcdef";
					s += hex.charAt ((ch >> 12) & 0xf);
					s += hex.charAt ((ch >>  8) & 0xf);
					s += hex.charAt ((ch >>  4) & 0xf);
					s += hex.charAt (ch & 0xf);
				}
				column++;
			}
		}

		if (s.length() > 0)
		{
			try
			{
				// getBytes uses the platform default charset, so characters from 0x80 to 0xFF are
				// encoded by that charset.
				byte[] b = s.getBytes();
				stream.write (b, 0, b.length);
				stream.flush();
			}
			catch (IOException exc) {/* ignore*/}
		}
	}

	/**
	 * The message is written as it is, not through String.format, so a percent sign stays literal.
	 * An opt outside 0 to 15 throws ArrayIndexOutOfBoundsException.
	 */
	static public void logPrintf (int opt, String msg)
	{
		if (enabledOptions[opt])
			writeText (opt, msg);
	}

	/**
	 * These overloads box their numbers in order, so the format's specifiers must match, %d for
	 * int and %f for float or double, or String.format throws.
	 */
	static public void logPrintf (int opt, String msg, int number)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Integer (number)));
	}
	
	static public void logPrintf (int opt, String msg, int number1, int number2)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Integer (number1), new Integer (number2)));
	}

	static public void logPrintf (int opt, String msg, int number1, int number2, int number3)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Integer (number1), new Integer (number2), new Integer (number3)));
	}

	static public void logPrintf (int opt, String msg, int number1, int number2, int number3, int number4)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Integer (number1), new Integer (number2), new Integer (number3), new Integer (number4)));
	}

	static public void logPrintf (int opt, String msg, double number)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Double (number)));
	}

	static public void logPrintf (int opt, String msg, int number1, float number2)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Integer (number1), new Float (number2)));
	}

	static public void logPrintf (int opt, String msg, int number1, double number2)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Integer (number1), new Double (number2)));
	}

	static public void logPrintf (int opt, String msg, double number1, int number2)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Double (number1), new Integer (number2)));
	}

	static public void logPrintf (int opt, String msg, float number1, float number2)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Float (number1), new Float (number2)));
	}

	static public void logPrintf (int opt, String msg, float number1, double number2)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Float (number1), new Double (number2)));
	}

	static public void logPrintf (int opt, String msg, double number1, float number2)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Double (number1), new Float (number2)));
	}

	static public void logPrintf (int opt, String msg, double number1, double number2)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Double (number1), new Double (number2)));
	}

	static public void logPrintf (int opt, String msg, double number1, int number2, double number3)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Double (number1), new Integer (number2), new Double (number3)));
	}

	static public void logPrintf (int opt, String msg, double number1, double number2, double number3)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Double (number1), new Double (number2), new Double (number3)));
	}

	static public void logPrintf (int opt, String msg, int number1, double number2, double number3)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Integer (number1), new Double (number2), new Double (number3)));
	}

	static public void logPrintf (int opt, String msg, int number1, int number2, double number3, double number4)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Integer (number1), new Integer (number2), new Double (number3), new Double (number4)));
	}

	static public void logPrintf (int opt, String msg, double number1, double number2, double number3, double number4)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Double (number1), new Double (number2), new Double (number3), new Double (number4)));
	}

	static public void logPrintf (int opt, String msg, double number1, double number2, int number3)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Double (number1), new Double (number2), new Integer (number3)));
	}

	static public void logPrintf (int opt, String msg, double number1, int number2, int number3, int number4)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, new Double (number1), new Integer (number2), new Integer (number3), new Integer (number4)));
	}

	static public void logPrintf (int opt, String msg, String s)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, s));
	}

	/**
	 * Arguments go straight to String.format, so a format with fewer specifiers ignores the extra
	 * arguments.
	 */
	static public void logPrintf (int opt, String msg, Object... args)
	{
		if (enabledOptions[opt])
			writeText (opt, String.format (msg, args));
	}

	/**
	 * Writing the newline also resets the shared column.
	 */
	static public void println (int option)
	{
		logPrintf (option, "\n");
	}

	/**
	 * Sets an absolute indent, whereas shiftIndent adds to the current one.
	 */
	static public void indent (int option, int amount)
	{
		indents[option] = amount;
	}

	static public void shiftIndent (int option, int amount)
	{
		indents[option] += amount;
	}

	/**
	 * The text goes through PARSER, which is off unless enabled, so the warnings are not written
	 * by default.
	 */
	static public void epilogue()
	{
		logPrintf (PARSER, "Warnings: " + warnings + "\n");
	}

	/**
	 * Only the twelve named codes are accepted. Any other value, including 0 and 13 to 15, is
	 * ignored without error, so those slots stay false.
	 */
	static public void enableLoggingOption (final int option, final boolean enable)
	{
		switch (option)
		{
		case Log.MESSAGE:
		case Log.PARSER:
		case Log.LAYOUT:
		case Log.EMITTER:
		case Log.DRAW:
		case Log.CONTENT:
		case Log.EMITTERAPI:
		case Log.PARSELAYERS:
		case Log.ABSCOORDS:
		case Log.TIMING:
		case Log.DIAGRAM:
		case Log.XMLINFO:
			enabledOptions[option] = enable;
			break;
		}
	}

	static public void flush()
	{
		if (stream != null)
		{
			try	{ stream.flush(); }
			catch (IOException ioe)	{ /* ignore */ }
		}
	}
}
