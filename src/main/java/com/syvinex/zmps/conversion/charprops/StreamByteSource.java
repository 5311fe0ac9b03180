/*
 * Loads the whole content of a ColorTable into one byte array sized from the table's size. Data
 * that cannot be read in full gives null.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.DocumentReader;

import java.io.IOException;

public final class StreamByteSource implements ByteSource
{

    private ColorTable stream = null ; // Containing stream
    private int length ;      // Request byte length
    public StreamByteSource(ColorTable stream)
    {
	this.stream = stream ;
	// The size is taken once here and narrowed to int, and getBytes always allocates exactly this
	// many bytes.
	length = (int)stream.getSize();
    } // END StreamByteSource constructor

    //-----------------------------------------
    // getBytes() - Read bytes from input stream
    //-----------------------------------------
    @Override
    public final byte [] getBytes() {
	    int len = 0 ;              // Read count
	    int offset = 0 ;           // Read offset
	    byte[] imageData = null;
	    DocumentReader droid;
	
	    if(stream != null)
	    {
	        imageData = new byte[length] ;
	        droid = stream.openReader();
	
	        try
	        {
		        // A read may return fewer bytes than asked for, so reading repeats until the
		        // buffer is full or read returns a negative count.
		        do
		        {
		            if(droid != null)
			        len = droid.read(imageData, offset, length - offset) ;
	
		            if(len >= 0)
		                offset += len ;
		        } while((len >= 0) && (offset < length)) ;
	
		        droid.close();
	        }
	        catch(IOException ioe)
	        {
                // The reader is closed before the IOException is rethrown wrapped in a
                // MetricsException.
                try { droid.close(); } catch(IOException ignored) {}
	            throw new MetricsException(ioe.toString(), ioe) ;
	        }
	        // A stream that ends early gives null instead of a partly filled array.
	        if(offset < length) {
	            imageData = null;
            }
	    }
   
	    // Return the byte array or null
	    return imageData ;
    } // END getBytes()

} // END class StreamByteSource
