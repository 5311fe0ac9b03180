package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * HeaderRecord
 */
public final class HeaderRecord extends TypedRecord {
    /**
     * Not final because the catch path may leave fields unassigned, which Java forbids for final
     * fields.
     */
    private int valueA;
    private int offsetB;
    private int valueN;
    private int valueT;
    private int valueU;
    private RecordReader attributes;
    private int valueV;
    private int valueW;
    private int valueX;
    private int valueY;
    private int valueZ;
    private int valueAa;
    private int valueBb;
    private int valueCc;
    private int valueDd;
    private int valueEe;
    private int valueFf;
    private int valueGg;
    private int valueHh;
    private int valueIi;
    private int valueJj;
    private int status;
    private int valueKk;
    private int valueLl;
    private int valueMm;
    private int valueNn;
    private int valueOo;

    /**
     * Create new HeaderRecord instance
     * @param data Binary record data
     */
    protected HeaderRecord(byte[] data)
    {
        super(data, 0x00);
        // Reads sequentially from its own stream; the nextOffset cursor is not used.
        final ByteArrayInputStream stream = new ByteArrayInputStream(data);
        try {
            final EndianDataInput reader = new EndianDataInput(stream);
            valueA = (int) reader.readUnsignedInt();
            offsetB = (int) reader.readUnsignedInt();
            valueN = (int) reader.readUnsignedInt();
            valueT = (int) reader.readUnsignedInt();
            valueU = (int) reader.readUnsignedInt();
            // RecordReader reads from the same reader, so valueV and all later fields start
            // wherever it stops.
            attributes = new RecordReader(reader);
            valueV = (int) reader.readUnsignedInt();
            valueW = (int) reader.readUnsignedInt();
            valueX = (int) reader.readUnsignedInt();
            valueY = (int) reader.readUnsignedInt();
            valueZ = (int) reader.readUnsignedInt();
            valueAa = (int) reader.readUnsignedInt();
            valueBb = (int) reader.readUnsignedInt();
            valueCc = (int) reader.readUnsignedInt();
            valueDd = (int) reader.readUnsignedInt();
            valueEe = (int) reader.readUnsignedInt();
            valueFf = (int) reader.readUnsignedInt();
            valueGg = (int) reader.readUnsignedInt();
            valueHh = (int) reader.readUnsignedInt();
            valueIi = (int) reader.readUnsignedInt();
            valueJj = (int) reader.readUnsignedInt();
            status = (int) reader.readUnsignedInt();
            valueKk = (int) reader.readUnsignedInt();
            valueLl = (int) reader.readUnsignedInt();
            // These two read two bytes each, so valueOo starts four bytes after valueLl ends.
            valueMm = reader.readUnsignedShort();
            valueNn = reader.readUnsignedShort();
            valueOo = (int) reader.readUnsignedInt();
        } catch (IOException e) {
            // On failure, the fields read so far keep their values, the rest stay 0, and
            // construction still completes.
            LogFacade.logException(e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                LogFacade.logException(e);
            }
        }
    }
}
