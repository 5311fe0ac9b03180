/*
 * Decodes the body of a type-12 PDU in this order: two unsigned 16-bit counts, an unsigned 32-bit
 * value, an NdrString, padding to a 4-byte boundary and a SyntaxResultList. An AuthVerifier
 * follows when the header announces extra data.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class DataResponse extends PduMessage
{
    private int             paramCount;
    private int             dataCount;
    private long            totalOffset;
    private NdrString       parameterHeader;
    private SyntaxResultList dataHeader;
    private AuthVerifier    extraData;

    DataResponse(PduHeader header, byte[] data) {
        super(header, data);
    }

    @Override
    public final void parseBody(int startOffset) throws IOException {
        ByteArrayInputStream bien = new ByteArrayInputStream(data, startOffset, data.length-startOffset);
        EndianDataInput rin = new EndianDataInput(bien);

        paramCount = rin.readUnsignedShort();
        dataCount = rin.readUnsignedShort();
        totalOffset = rin.readUnsignedInt();
        parameterHeader = new NdrString();
        parameterHeader.readFrom(rin);
        // Alignment counts from this reader's start, which is startOffset in data, not the start
        // of the buffer.
        skipPadding(rin);
        dataHeader = new SyntaxResultList();
        dataHeader.readFrom(rin);

        int extraSize = header.getExtraDataLength();

        // With no extra data, extraData stays null.
        if(extraSize>0) {
            extraData = new AuthVerifier();
            extraData.readFrom(rin, extraSize);
        }

        bien.close();
    }

    public final int getParamCount() {
        return paramCount;
    }

    public final int getDataCount() {
        return dataCount;
    }
}
