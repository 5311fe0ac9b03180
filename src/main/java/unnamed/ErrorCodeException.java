package unnamed;

import java.io.IOException;

public final class ErrorCodeException extends IOException {

	/** serialVersionUID */
	private final static long serialVersionUID = -4673351935296103262L;
	
	/**
	 * Creates a new error code exception.
	 * @param errorID Error identifier.
	 */
	public ErrorCodeException(int errorID) {
		// The code is printed as eight uppercase hex digits; for example, 255 becomes 0x000000FF.
		super(String.format("Error Code: 0x%08X. Msg: %s", errorID, MessageTable.getMessage(errorID)));
		errorCode = errorID;
	}
	
	/** Variables */
	@SuppressWarnings("unused")
	private final int errorCode;
}
