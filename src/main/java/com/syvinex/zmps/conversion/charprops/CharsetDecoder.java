package com.syvinex.zmps.conversion.charprops;

import java.nio.charset.Charset;

/**
 * Decodes metafile text drawn in a double-byte charset.
 */
final class CharsetDecoder
{
    static String decodeShiftJis(byte[] bytes)
    {
        return new String(bytes, Charset.forName("Shift_JIS"));
    }
}
