/*
 * Supplies a block of bytes as one array on request.
 */
package com.syvinex.zmps.conversion.charprops;

public interface ByteSource
{
    byte [] getBytes();
}
