package unnamed;

import java.io.IOException;

/**
 * A failed MS-RPC call: a fault or status code from the server, or a protocol error.
 */
public final class RpcException extends IOException {
	private static final long serialVersionUID = 1L;

	public RpcException(int status) {
		super(String.format("RPC status 0x%08X: %s", status, messageFor(status)));
	}

	public RpcException(String message) {
		super(message);
	}

	private static String messageFor(int status) {
		String text = new RpcErrorTable().getMessageText(status);
		return text != null ? text : MessageTable.getMessage(status);
	}
}
