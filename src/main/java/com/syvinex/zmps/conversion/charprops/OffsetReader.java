/*
 * Reads shorts and ints from the table stream at positions relative to a base held at
 * document-stream offset 402, bounded by the value held at offset 406.
 */
package com.syvinex.zmps.conversion.charprops;

public final class OffsetReader
{
    private WordShapeConverter owner;

    OffsetReader(WordShapeConverter owner)
    {
        this.owner = owner;
    }

    final int readShort(int pos)
    {
        int offs = owner.documentStream.readInt(402);
        // A read past the bound gives 0 instead of failing. With a bound of 10, readInt(8) returns
        // 0 because 12 > 10, while readShort(8) still reads.
        boolean bLargerThanUpper = pos + 2 > owner.documentStream.readInt(406);

        if(bLargerThanUpper)
            return 0;

        pos += offs;
        int val = owner.tableStream.readUnsignedShort(pos);
        return val;
    }

    final int readInt(int pos)
    {
        int offs = owner.documentStream.readInt(402);
        boolean bLargerThanUpper = pos + 4 > owner.documentStream.readInt(406);

        if(bLargerThanUpper)
            return 0;

        pos += offs;
        return owner.tableStream.readInt(pos);
    }
}
