package unnamed;

import java.io.IOException;

/** A failure of the SMB session: a refused session request, logon or command. */
public class SmbException extends IOException {
    private static final long serialVersionUID = 1L;

    public SmbException(final String message) {
        super(message);
    }
}
