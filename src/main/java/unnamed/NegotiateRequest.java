package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an <code>SMB_COM_NEGOTIATE</code> client request.
 * <p>
 * This packet type has no parameter subfield; its data buffer carries the list of dialects.
 */
public final class NegotiateRequest extends SmbRequest {
    /**
     * Represents the set of dialects client supports.
     */
    private final List<Dialect> dialects = new ArrayList<>();

    /**
     * Constructor.
     */
    public NegotiateRequest() {
        // 114 is 0x72, the code SmbResponse.fromCommandId maps to NegotiateResponse, so the
        // request and its reply share one command ID.
        super((byte) 114);
    }

    /**
     * Appends an SMB dialect to the dialects buffer.
     *
     * @param dialect
     *     The variable-length dialect string to append.
     */
    public final void addDialect(Dialect dialect) {
        dialects.add(dialect);
    }

    @Override
    protected final byte[] buildParams() {
        return EMPTY;
    }

    @Override
    protected final byte[] buildData() {
        byte[] rval;
        // An empty list is refused before any bytes are written, so at least one dialect must be
        // added first.
        if (dialects.size() == 0)
            throw new IllegalArgumentException("No dialects have been defined.");
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            final EndianDataOutput writer = new EndianDataOutput(bos);
            for (final Dialect dialect : dialects)
                dialect.writeTo(writer);
        } catch (final IOException x) {
            LogFacade.logException(x);
        } finally {
            try {
                bos.flush();
                bos.close();
            } catch (final IOException x) {
                LogFacade.logException(x);
            }
            // This runs in finally, so after an IOException the bytes written so far are still
            // returned.
            rval = bos.toByteArray();
        }
        return rval;
    }
}
