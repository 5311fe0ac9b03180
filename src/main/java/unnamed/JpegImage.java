package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes Jpegs
 */
public final class JpegImage extends ImageDecoder {

  /**
   * Held per instance: each readHeader sets it, and readFrameHeader reads what this instance's
   * detection stored.
   */
  private byte format2=0;
    private StreamWrapper streamFilter;

    private boolean complete;

  int sofMarker=0;
    
    public JpegImage() {
        super((byte) 1);
    }
    
    JpegImage(final BinaryReader jis) {
        super((byte) 1);
        readHeader(jis);
    }
    
    @Override
    protected final void readHeader(final BinaryReader is) {
        unusedIndex=2;
        
        source=is;
        opened=true;
        getInput();
        source.setLittleEndian(false);
        // Taken before detectFormat runs, because detection reads ahead and moves the position.
        streamStart=source.getPosition();
        format2=detectFormat(source);
        
        try {
        	// A bad component count is only logged. Width and height may already be set, and
        	// sampleBitDepth and streamFilter are still assigned below.
        	readFrameHeader();
		} catch (ProtocolException2 ex) {
			LogFacade.logException(ex);
		}

        //reopen if used above
        reopen();

        //ensure values are as expected
        sampleBitDepth=8;
        
        // Only readHeader sets the filter. An instance from the public constructor keeps it null,
        // so openDecodedStream returns the unwrapped stream.
        this.streamFilter=new DifferencingStreamWrapper();
    }

    @Override
    public final InputStream openStream(final int id) {

        final InputStream is;
        
        switch (id) {
        
	        // Ids 0 and 2 both give the decoded stream; every other id is handled by the
	        // superclass.
	        case 0:
	        case 2:
	            is=openDecodedStream();
	            break;
	            
	        default:
	            is=super.openStream(id);
        }
        
        return is;
    }

    private InputStream openDecodedStream() {
		final BinaryReader is = getInput();
		
		InputStream decodedStream = new BinaryReaderInputStream(is, 1024);
		
		if(this.streamFilter!=null)
			decodedStream = this.streamFilter.wrap(decodedStream);
		
		return decodedStream;
	}

	public final int getSofMarker() {
        return sofMarker;
    }

    private final void readFrameHeader() throws ProtocolException2
    {
        // Only when detection recognised JFIF (1), EXIF (2) or raw (3); for 0 the size and format
        // fields are left untouched.
        if(format2==1|| format2==2|| format2==3){
            final FrameInfo info=scanMarkers(source );
            this.width=info.width;
            this.height=info.height;
            this.sofMarker=info.sofMarker;
            channelCount=info.components;
            switch(this.channelCount){
                // One component maps to format 1, which getColourModels treats as gray. Three
                // components map to 6, or 4 when the Adobe transform flag is 0. Any other count
                // throws.
                case 1: format=1;
                    break;
                case 3: format=6;
                    if(info.adobeTransform==0)
                        format=4;
                    break;
                default: throw new ProtocolException2();
            }
        }

    }
    

    /**
     * values found in the frame header and the Adobe segment
     */
    static final class FrameInfo {
        int height;
        int width;
        /**
         * Defaults apply when no SOF marker is found: 3 components, size 0, and adobeTransform -1
         * for no usable Adobe segment.
         */
        int components=3;
        int sofMarker=0;
        int adobeTransform= -1;
        
    }
    
    private final static FrameInfo scanMarkers(final BinaryReader inputStream) {
        
        final FrameInfo frameInfo=new FrameInfo();
        
        try {
            
            final byte[] buf={0};
            boolean more=true;
            
            while(more){
                
                // Cleared so the inner loop keeps reading single bytes until it meets a 0xFF
                // prefix.
                buf[0]=0;
                
                //find next marker
                while(buf[0]!=(byte)255){
                    if(inputStream.readInto(buf )<=0){
                        more=false;
                        break;
                    }
                }
                
                //get marker type
                short marker=AbstractEndianCodec.toUnsigned(inputStream.readByte () );
                // 0xc4, 0xc8 and 0xcc are left out because in JPEG they are not frame headers
                // (Huffman table, reserved, arithmetic conditioning).
                switch(marker) {
                    
                    //start of frame markers
                    case 0xc0/*SOF0_ID*/:
                    case 0xc1/*SOF1_ID*/:
                    case 0xc2/*SOF2_ID*/:
                    case 0xc3/*SOF3_ID*/:
                    case 0xc5/*SOF5_ID*/:
                    case 0xc6/*SOF6_ID*/:
                    case 0xc7/*SOF7_ID*/:
                    case 0xc9/* SOF9_ID*/:
                    case 0xca/*SOF10_ID*/:
                    case 0xcb/*SOF11_ID*/:
                    case 0xcd/*SOF13_ID*/:
                    case 0xce/*SOF14_ID*/:
                    case 0xcf/*SOF15_ID*/:
                        
                        // The scan ends at the first frame header. Its layout is length (2),
                        // precision (1), height (2), width (2), then component count (1).
                        frameInfo.sofMarker=marker;
                        
                        //skip length and precision
                        if(inputStream.readInto(new byte[3] )>0){
                            
                            //get the height and width
                            frameInfo.height=inputStream.readUnsignedShort();
                            frameInfo.width=inputStream.readUnsignedShort();
                            
                            //read number of components
                            frameInfo.components=inputStream.readByte ();
                        }
                        
                        more=false;
                        break;
                        
                        // a few have no lengths encoded
                    case 0xd8: //start of image
                    // No length field is read for these, so the byte search for the next 0xFF
                    // resumes straight after the marker.
                    case 0xd9: //end of image
                    case 0xda: //start of scan
                        break;
                        
                        //we are looking for Adobe data
                    case 0xee:
                        
                        final int adobeLength=inputStream.readUnsignedShort();
                        
                        // A length of 14 covers 2 length bytes, 5 for "Adobe", 6 skipped and 1
                        // transform byte. With any other length the segment body is not skipped,
                        // and the byte search continues inside it.
                        if(adobeLength==14){
                            final byte[] adobeData=new byte[5];
                            inputStream.readInto(adobeData );
                            if(new String(adobeData).equals("Adobe")){
                                inputStream.seek(6, 1);
                                final byte transformByte=inputStream.readByte ();
                                
                                // Only 0 and 1 are stored; any other transform value leaves -1.
                                if(transformByte==0 || transformByte==1)
                                    frameInfo.adobeTransform=transformByte;
                            }
                        }
                        
                        break;
                        
                        //skip over other segments
                    default:
                        
                        // The length counts its own 2 bytes, hence the seek of length-2. A value
                        // under 2 cannot be valid, so scanning stops.
                        final int length=inputStream.readUnsignedShort();
                        
                        if(length<2)
                            more=false;
                        else
                            inputStream.seek((length -2), 1);
                        break;
                }
            }
        }
		catch (HandleException e) {
			// Read errors are only logged, and whatever was filled in so far is returned.
			LogFacade.logException(e);
		}
		catch (TransferException e) {
			LogFacade.logException(e);
		}
        catch(IOException io){
            LogFacade.logException( io);
        }
        
        return frameInfo;
    }
    
    
    /**
     * scan JFIF, EXIF and raw JPEG images
     */
    public final static boolean isJpeg(final BinaryReader stream) {
        
        final long ref=stream.getPosition();
        
        boolean isJpeg=false;
        int format=detectFormat(stream);
        switch(format){
            case 1:
            case 2:
            case 3:
                isJpeg=true;
                break;
        }
        
        try{
            // Restores the caller's position whatever the result, since detection may leave it
            // anywhere.
            stream.seek(ref, 0);
        }catch(final HandleException e) { 
			LogFacade.logException(e);
		}
        
        return isJpeg;
    }
    
    /**
     * check for Start of Image marker
     */
    private static final boolean isSoi(final BinaryReader stream) throws HandleException, TransferException, IOException  {
        
        //check values
        return (isMarkerPrefix(stream) && stream.readByte ()==(byte)216);
    }
    
    /**
     * check for App0 marker
     */
    private static final boolean isApp0(final BinaryReader stream) throws HandleException, TransferException, IOException  {
        
        //check values
        return (isMarkerPrefix(stream) && stream.readByte ()==(byte)0xe0);
    }
    
    /**
     * check for App1 marker
     */
    private static final boolean isApp1(final BinaryReader stream) throws HandleException, TransferException, IOException  {
        
        //check values
        return (isMarkerPrefix(stream) && stream.readByte ()==(byte)0xe1);
    }
    
    /**
     * check for JFIF segment
     */
    private static final boolean isJfif(final BinaryReader stream) throws HandleException, TransferException, IOException  {
        
        //check values
        return (stream.readInt( )==0x4a464946 && stream.readByte ()==0);
    }
    
    /**
     * check for EXIF segment
     */
    private final static boolean isExif(final BinaryReader stream) throws HandleException, TransferException, IOException  {
        
        //check values
        return (stream.readInt( )==0x45786966 && stream.readByte ()==0);
    }
    
    /**
     * check for the 0xFF byte which starts a marker
     */
    private static final boolean isMarkerPrefix(final BinaryReader stream) throws HandleException, TransferException, IOException {
        
        //check values
        boolean isMarker=(stream.readByte ()==(byte)0xff);
        
        return isMarker;
    }
    
    /**
     * check if JFIF header (Start of Image, App0 and a 'JFIF' segment)
     */
    private final static boolean isJfifHeader(final BinaryReader stream) throws HandleException, TransferException, IOException {
        
        //see if contains JFIF header
        boolean isJfif = (isSoi(stream) && isApp0(stream));
        
        if (isJfif) {
            
            // The length is measured from the start of the length field, so ref+len is the first
            // byte after the segment. For example, len 16 from ref 4 lands at 20.
            final long ref=stream.getPosition();
            
            final int len = stream.readUnsignedShort(); //segment length
            
            //check values
            isJfif=isJfif(stream);
            
            stream.seek((ref + len), 0);
        }

        return isJfif;
    }
    
    /**
     * check if EXIF header (Start of Image, App1 and an 'Exif' segment)
     */
    private final static boolean isExifHeader(final BinaryReader stream) throws HandleException, TransferException, IOException {
        
    	//see if contains EXIF header
        boolean isExif = (isSoi(stream) && isApp1(stream));
        
        if (isExif) {
            
            final long ref=stream.getPosition();
            
            final int len = stream.readUnsignedShort(); //segment length
            
            //check values
            isExif=isExif(stream);
            
            stream.seek((ref + len), 0);
        }

        return isExif;
    }
    
    /**
     * no segments
     */
    private final static boolean isRawJpeg(final BinaryReader stream) throws HandleException, TransferException, IOException {
        
        final long ref=stream.getPosition();
        
        boolean isJpeg= isSoi(stream);
        
        if (isJpeg) {
            
            isJpeg=isMarkerPrefix(stream);
            
            if(isJpeg){
                
                // Rewinds to the position detection started from.
                stream.seek( ref, 0);
                
                final FrameInfo frameInfo=scanMarkers(stream);
                
                //check image is valid by reading dimensions
                isJpeg=(frameInfo.width>0 && frameInfo.height>0 && (frameInfo.components==1 || frameInfo.components==3) );

            }
        }
        
        // Only on success is the stream rewound to that position; on failure it stays where the scan stopped.
        if(isJpeg)
            stream.seek( ref, 0);
        
        return isJpeg;
    }
    
    /**
     * check format assuming start of stream
     */
    private final static byte detectFormat(final BinaryReader stream) {
        
        int format3=0;
        
        //ensure values are as expected
        stream.setLittleEndian(false );
        
        final long ref=stream.getPosition();
        
        try {
            
            // Tried in order JFIF, EXIF, raw, rewinding to ref before each attempt because every
            // check consumes bytes. The result is 0 when none match.
            if(isJfifHeader(stream))
                format3=1;
            else{
                
                stream.seek(ref, 0); //reset pointer to start
                
                if(isExifHeader(stream))
                    format3=2;
                else{
                    
                    stream.seek(ref, 0); //reset pointer to start
                    
                    if(isRawJpeg(stream))
                        format3=3;
                }
            }
        
        } catch(final EOFException e) {
            //ignore as will simply not be image type
        } catch(final IOException e) {
			LogFacade.logException(e);
		} catch (TransferException e) {
			LogFacade.logException(e);
		} catch (HandleException e) {
			LogFacade.logException(e);
		}
        
        return (byte) format3;
    }

	@Override
	public final InputStream getImageStream() {
		return null;
	}

	@Override
	protected final InputStream transformStream(InputStream rawStream) {
		return rawStream;
	}
	
	@Override
	public final String[] getColourModels() {
		
		// Only format 1 gives gray, and it also sets colourModel as a side effect. Formats 4 and 6
		// both report RGB.
		String[] colourMap=ImageDecoder.colourModelsRgb;
		
		/**
		 * check color matches format 
		 */
		switch(format){
				
			case 1:
				colourMap=colourModelsGray;
				colourModel=colourMap[0];
				break;
		}
		
		return colourMap;
	}
	
	@Override
	protected final InputStream openImageStream(final boolean applyIccProfile){
		
		// A stream is returned only when an ICC profile is requested and the source offers profile
		// type 1; every other case returns null.
		if(codecSource!=null && applyIccProfile){
			final int profiles[] = codecSource.getDefaultPalette();
			for(int i=0; i!=profiles.length; i++){
				if(profiles[i]==1){
					final InputStream decodedIS=openDecodedStream();
					return codecSource.openDecodeStream(
							decodedIS,
							false, (forceRgb || colourModel.equalsIgnoreCase("GRAY")));
				}
			}
		}
		
		return null;
	}
	
	@Override
	public final StreamWrapper getMetadata() {
		return streamFilter;
	}

	@Override
	public final int[] getBitDepths() {
		return defaultBitDepths;
	}
	
    public final void markComplete() {
        this.complete = true;
    }

    public final boolean isComplete() {
        return complete;
    }
}
