package unnamed;

import java.io.IOException;

/**
 * An access or logon failure of the Windows print server (status 5, 1317, 1326, 1347, 1355),
 * which the user can mend by giving other credentials.
 */
public final class FriendlyException extends IOException {
    private static final long serialVersionUID = 1L;

    private final int status;

    public FriendlyException(final int status) {
        super(String.format("Access denied by the print server (status %d)", status));
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
