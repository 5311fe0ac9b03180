package unnamed;

/**
 * Interface for classes capable of formatting strings.
 */
public interface StringFormatter {
	/**
	 * Formats the given value.
	 * 
	 * @return the formatted string
	 */
	String format(final long value, final byte firstByte, final byte secondByte);
}
