package unnamed;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * Miscellaneous Stream utility methods.
 */
public final class StreamUtils {
    static final void closeStream(Closeable supportClass) {
        if (supportClass != null) {
            try {
                supportClass.close();
            } catch (IOException e) {
                LogFacade.logException(e);
            }
        }
    }

    static final void closeSource(TemplateDocument document) {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                LogFacade.logException(e);
            }
        }
    }

    /**
     * Copies the input stream into a temporary file registered under fileName
     * and returns the name of that file. If the file cannot be registered,
     * nothing is written.
     *
     */
    static final String convertStream(InputStream sourceStream,
                                      String fileName) throws IOException {
        int streamId;
        OutputStream proxyStream = null;
        try {
            streamId = TempFileManager.registerFile(fileName);
            if (streamId != -1)
            {
                proxyStream = TempFileManager.openOutputStream(streamId);

                final byte[] buffer = new byte[1024];
                int bytesRead = sourceStream.read(buffer);

                while (bytesRead >= 0) {
                    if (bytesRead > 0) {
                        proxyStream.write(buffer, 0, bytesRead);
                    }
                    bytesRead = sourceStream.read(buffer);
                }
                proxyStream.flush();
            }
            return TempFileManager.getFileName(streamId);
        } catch (IOException e) {
            LogFacade.logException(e);
            // Rethrow so that it can be handled by caller
            throw e;
        } finally {
            closeStream(proxyStream);
        }
    }


	// single-digit major and minor version, e.g. 1.4
	private static final Pattern pattern = Pattern.compile("\\d\\.\\d"); //$NON-NLS-1$

	/**
	 * Opens a file at the specified path and returns its PDF version, with the
	 * major version in the upper 16 bits and the minor version in the lower 16
	 * bits. If any IOExceptions are encountered, they are logged and 0 is
	 * returned. The version is taken from a line that looks like '%PDF-x.y'
	 * (where x and y are decimal digits.)
	 * 
	 * @param fullPath - the full path to the file to read
	 * @return the integer-encoded revision of the file.
	 */
	public static final int readFileVersion(String fullPath) {
		// A file that cannot be opened or read is logged, and 0 is returned.
		FileInputStream in = null;
		int revision = 0;
		try {
			in = new FileInputStream(fullPath);
			revision = readVersion(in);
			in.close();
		} catch (FileNotFoundException e) {
			LogFacade.logException(e);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
		return revision;
	}

	/**
	 * Reads from the InputStream and returns its PDF version, with the major
	 * version in the upper 16 bits and the minor version in the lower 16 bits.
	 * If any IOExceptions are encountered, they are logged and the value found
	 * so far is returned. The version is taken from the first line that starts
	 * with '%PDF-'; spaces and tabs are ignored.
	 * 
	 * @param in - the stream to read from
	 * @return the integer-encoded revision of the stream.
	 */
	public static final int readVersion(InputStream in) {
		// The limit applies per line, because the buffer is cleared at each line end. A line of
		// 4096 or more kept characters ends the search with 0.
		final int MAX_ITERATIONS = 4096;// maximum length of a line to collect
		StringBuffer buf = new StringBuffer();
		int c = 0;
		int revision = 0;
		try {
			while (true) {
				if (buf.length() >= MAX_ITERATIONS) // reached the maximum allowable characters without encountering a version
					break;
				c = in.read();
				// A version line that is not ended by CR or LF before end of stream is never
				// checked.
				if (c == -1) // end of stream
					break;
				else if ((char) c == ' ' || (char) c == '\t') // white space character, ignore
					continue;
				else if ((char) c == '\r' || (char) c == '\n') { // reached the end of the line, check to see if it looks like a version
					String check = buf.toString();
					// Only the first line starting with %PDF- is used. If the rest is not one
					// digit, a dot and one digit, the result is 0. For example, "%PDF-1.7" gives
					// (1 << 16) | 7 = 65543.
					if (check.startsWith("%PDF-")) { //$NON-NLS-1$ // looks like a version, try to parse it
						String ver = check.substring(5);
						if (pattern.matcher(ver).matches()) {
							String num[] = ver.split("\\."); //$NON-NLS-1$
							int major = Integer.parseInt(num[0]);
							int minor = Integer.parseInt(num[1]);
							revision = (major << 16) | minor;
						}
						break;
					} else
						buf.delete(0, buf.length());
				} else
					buf.append((char) c); // add the character to the testing array
			}
		} catch (IOException e) {
			LogFacade.logException(e);
		}
		return revision;
	}
}
