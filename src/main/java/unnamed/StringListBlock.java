package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * StringListBlock
 */
final public class StringListBlock extends DataBlock {
    protected StringListBlock(byte[] data)
    {
        super(data, 7);
        // @see DataBlock#create
    }

    /**
     * Parse data and return Unicode strings
     * <p>
     * @return Unicode strings
     */
	final public String[] getStrings() {
		ArrayList<String> strings = new ArrayList<String>();
		if (data != null) {
			int offset = 0, length = data.length;
			if (length % 2 == 1) {
				--length;
			}
			for (int i = 0; i < length; i += 2) {
				// Splits on zero units at even positions, skipping empty strings and dropping text
				// after the last terminator: 41 00 00 00 00 00 42 00 00 00 gives "A" and "B".
				if (data[i] == 0 && data[i + 1] == 0) {
					int n = i - offset;
					if (n > 0) {
						try {
							strings.add(new String(data, offset, n, "UTF-16LE"));
						} catch (UnsupportedEncodingException e) {
							LogFacade.logException(e);
						}
					}
					offset = i + 2;
				}
			}
		}
		return strings.toArray(new String[strings.size()]);
	}
}
