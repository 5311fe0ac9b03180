/*
 * Turns raw buffers into PDU objects. The header is decoded first, then readPdu skips the same 16
 * header bytes on a fresh stream, and createPdu picks a subclass by header type and calls
 * parseBody from that offset. The public entry points keep only the type they expect and turn
 * abort and reject PDUs into exceptions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class PduParser
{
    public static final PduHeader parseHeaderBytes(byte[] buffer) throws IOException {
        ByteArrayInputStream bien = new ByteArrayInputStream(buffer);
        EndianDataInput rin = new EndianDataInput(bien);

        try {
            return readHeader(rin);
        } finally {
            bien.close();
        }
    }

    public static final DataResponse parseResponse(SmbResponse resp) throws IOException {
        byte[] data = resp.getData();
        int dataCount = resp.getDataCount();
        // Keeps the copy below within data, so a negative or too large count fails before any byte
        // moves.
        if ((dataCount < 0) || (dataCount > data.length)) {
            throw new IOException("Invalid data count: "+dataCount);
        }
        int hiddenBytes = data.length-dataCount;
        // Moves the last dataCount bytes to the front. For example, length 100 and count 60 copy
        // bytes 40 to 99 into 0 to 59, leaving bytes 60 to 99 as they were.
        System.arraycopy(data, hiddenBytes, data, 0, data.length-hiddenBytes);
        return parseMessage(data);
    }

    private static final DataResponse parseMessage(byte[] buffer) throws IOException {
        ByteArrayInputStream bien = new ByteArrayInputStream(buffer);
        EndianDataInput rin = new EndianDataInput(bien);

        try {
            // This header read only supplies the type; readPdu reopens the buffer from its start.
            PduHeader header = readHeader(rin);
            PduMessage response = readPdu(header, buffer);

            // Other types that createPdu accepts, such as 2, fall through to the RpcException
            // below.
            switch (response.getType()) {
                case 12:
                    return (DataResponse)response;
                case 3:
                    // The long abort code is narrowed to int for the exception.
                    throw new RpcException((int)((AbortResponse)response).getAbortCode());
                case 13:
                    throw ((RejectResponse)response).toException();
            }

            throw new RpcException("Unexpected PDU type: "+response.getType());
        } finally {
            bien.close();
        }
    }

    public static final ResponsePdu parseRaw(byte[] buffer) throws IOException {
        PduHeader h = parseHeaderBytes(buffer);
        return parseResult(h, buffer);
    }

    /**
     * The header must come from the same buffer. Unknown types fail in createPdu with
     * UnsupportedOperationException before this switch runs.
     */
    public static final ResponsePdu parseResult(PduHeader header, byte[] buffer) throws IOException {
        PduMessage response = readPdu(header, buffer);

        switch(response.getType()) {
            case 2:
                return (ResponsePdu)response;
            case 3:
                throw new RpcException((int)((AbortResponse)response).getAbortCode());
            case 13:
                throw ((RejectResponse)response).toException();
        }

        throw new RpcException("Unexpected PDU type: "+response.getType());
    }

    private static final PduMessage readPdu(PduHeader header, byte[] buffer) throws IOException {
        ByteArrayInputStream bien = new ByteArrayInputStream(buffer);
        EndianDataInput rin = new EndianDataInput(bien);

        try {
            // Skip the 16-byte header
            for (int i = 16; i>0; i--) {
                rin.readByte();
            }

            return createPdu(rin, header, buffer);

        } finally {
            bien.close();
        }
    }

    private static final PduHeader readHeader(EndianDataInput rin) throws IOException {
        PduHeader header = new PduHeader();
        header.readFrom(rin);
        return header;
    }

    private static final PduMessage createPdu(EndianDataInput rin, PduHeader header, byte[] buffer) throws IOException {
        PduMessage response;

        switch(header.getPduType()) {
            case 2:
                response = new ResponsePdu(header, buffer);
                break;

            case 3:
                response = new AbortResponse(header, buffer);
                break;

            case 12:
                response = new DataResponse(header, buffer);
                break;

            case 13:
                response = new RejectResponse(header, buffer);
                break;

            default:
                throw new UnsupportedOperationException("Unsupported PDU");
        }

        response.parseBody((int)rin.getBytesRead());

        return response;
    }
}
