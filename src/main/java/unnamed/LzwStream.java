/*
 * Decodes LZW-coded bytes taken from an inner source. fillBuffer reads variable-width codes
 * through getCode, expands each into outBuf with the prefix/suffix table in dictionary, then adds
 * a table entry and widens codes as the table grows. readByte, peekByte and readBuffered serve
 * bytes from outBuf and refill it when it is drained, but when the predictor is not 1, readByte
 * and peekByte go through a row decoder instead. reset resets the inner source and clears the
 * table and bit state.
 */
package unnamed;

final class LzwStream extends FilteredStream {
    private boolean justCleared;

    private int bitBuffer;

    private int codeWidth;

    private int nextCode;

    private int prevCode;

    private byte lastByte;

    private int outLen;

    private int outPos;

    private final Dictionary dictionary;

    private final byte[] outBuf;

    private final int codeBias;

    private boolean eof;

    private int bitCount;

    LzwStream( ByteSource2 source, int predictor, int colors,
                      int bits, int columns, int earlyChange )
    {
        super( source );
        dictionary = new Dictionary(( byte )0 );
        outBuf = new byte[4097];
        // Any predictor other than 1 installs a row decoder; one that reports itself invalid is
        // dropped, so reads come straight from outBuf.
        if( predictor != 1 )
        {
            this.decodeParams = new RowUnfilterDecoder( this, predictor, columns,
                    colors, bits );
            if( !this.decodeParams.isValid() )
                this.decodeParams = null;
        }
        else
            this.decodeParams = null;
        // codeBias moves the width changes earlier: with 1 the width grows when nextCode reaches
        // 511 rather than 512.
        codeBias = earlyChange;
        eof = false;
        bitCount = 0;
        resetTable();
    }

    @Override
    public final void reset()
    {
        inner.reset();
        if( decodeParams != null )
            decodeParams.reset();
        eof = false;
        bitCount = 0;
        resetTable();
    }

    @Override
    final int readByte()
    {
        int result;
        if( decodeParams != null )
            result = decodeParams.read();
        else if( !eof && ( outPos < outLen || fillBuffer() ) )
            result = outBuf[outPos++] & 255;
        else
            result = -1;
        return result;
    }

    @Override
    final int peekByte()
    {
        int result;
        if( decodeParams != null )
            result = decodeParams.peek();
        else if( !eof && ( outPos < outLen || fillBuffer() ) )
            result = outBuf[outPos] & 255;
        else
            result = -1;
        return result;
    }

    @Override
    final int readBuffered()
    {
        boolean available = !eof && ( outPos < outLen || fillBuffer() );
        if( available )
            return outBuf[outPos++] & 255;
        else
            return -1;
    }

    private boolean fillBuffer()
    {
        boolean result;
        result = false;
        int bits;
for(;;)
{
    bits = getCode();
    // 256 clears the table and reads on; 257 or the end of input sets eof, which only reset clears
    // again.
    if( bits == -1 || bits == 257 )
    {
        eof = true;
        return result;
    }
    if( bits != 256 )
        break;
    resetTable();
}

        // nextCode at 4097 means the 4097-entry arrays are full, so the table is cleared before
        // anything is stored past them.
        if( nextCode >= 4097 )
        {
            Log2.error( getPos(), "Bad LZW stream - expected clear-table code" );

            resetTable();
        }
        // Length of the entry added below, the previous output plus one byte; taken before outLen
        // is overwritten.
        int newLen = outLen + 1;
        if( bits < 256 )
        {
            outBuf[0] = (byte)bits;
            outLen = 1;
        } else if( bits < nextCode )
        {
            // Walks the prefix chain backwards, filling outBuf right to left; what is left after
            // lengths-1 steps is a literal below 256, the first byte.
            outLen = dictionary.lengths[bits];
            int i = outLen - 1;
            int curCode = bits;
            for( ; i > 0; i-- )
            {
                outBuf[i] = dictionary.suffixes[curCode];
                curCode = dictionary.prefixes[curCode];
            }

            outBuf[0] = (byte)curCode;
        } else if( bits == nextCode )
        {
            outBuf[outLen] = lastByte;
            outLen++;
        } else
        {
            Log2.error( getPos(), "Bad LZW stream - unexpected code" );

            eof = true;
            return result;
        }
        lastByte = outBuf[0];
        // The first code after a clear adds no entry, as there is no previous code to extend.
        if( justCleared )
            justCleared = false;
        else
        {
            dictionary.lengths[nextCode] = newLen;
            dictionary.prefixes[nextCode] = prevCode;
            dictionary.suffixes[nextCode] = lastByte;
            nextCode++;
            // With codeBias 0, widths become 10, 11 and 12 at nextCode 512, 1024 and 2048; 12 is
            // the largest.
            if( nextCode + codeBias == 512 )
                codeWidth = 10;
            else
            if( nextCode + codeBias == 1024 )
                codeWidth = 11;
            else
            if( nextCode + codeBias == 2048 )
                codeWidth = 12;
        }
        prevCode = bits;
        outPos = 0;
        result = true;
        return result;
    }

    private void resetTable()
    {
        nextCode = 258;
        codeWidth = 9;
        outLen = 0;
        outPos = 0;
        justCleared = true;
    }

    private int getCode()
    {
        int result;
        result = -1;
        while( bitCount < codeWidth )
        {
            int bite = inner.read();
            if( bite == -1 )
                return result;
            bitBuffer = bite & 255 | bitBuffer << 8;
            bitCount += 8;
        }
        // Takes the top codeWidth of the bitCount pending bits, most significant first; older bits
        // above them are shifted out as bitBuffer moves left.
        result = bitBuffer >>> bitCount - codeWidth & ( 1 << codeWidth ) - 1;
        bitCount -= codeWidth;
        return result;
    }

    static final class Dictionary {
        int lengths[];

        int prefixes[];

        byte suffixes[];

        private Dictionary() {
            lengths = new int[4097];
            prefixes = new int[4097];
            suffixes = new byte[4097];
        }

        Dictionary( byte marker )
        {
            this();
        }
    }

}
