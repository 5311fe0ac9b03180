/*
 * Copies a fixed window of a BinaryReader into a new array on each call, one byte read at a time,
 * narrowing each value to a byte.
 */
package com.syvinex.zmps.conversion.charprops;

public final class RecordByteSource implements ByteSource
{

    private BinaryReader blockStream ;
    private int blockBase ,
		blockLength ;
    public RecordByteSource(BinaryReader stream, int offset, int length)
    {
	blockStream = stream ;
	blockBase = offset ;
	blockLength = length ;
    } // END RecordByteSource constructor
    @Override
    public final byte [] getBytes()
    {
	byte [] data = new byte[blockLength] ;
	for(int i = 0 ; i < blockLength; i++)
	    data[i] = (byte)blockStream.readByte(blockBase + i) ;
	return data ;
    } // END getBytes()
} // END class RecordByteSource
