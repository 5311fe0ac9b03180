/*
 * Combines a colour image decoder with a separate mask decoder into one byte stream in which
 * masked pixels are blended toward white. setSources copies the image's format, depth and channel
 * count and takes the larger of each dimension. AlphaStream resamples either source whose size
 * differs, then reads one image row and one mask row together and adjusts each colour byte by the
 * mask value for that position. Sources must be set before openImageStream runs, and only the
 * two-argument constructor sets them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes Alpha Mask data
 */
public final class AlphaImage extends ImageDecoder {
    
    //references to the image and alpha
    private ImageDecoder image,alpha;
    
    //cached data
    private int alphaDepth;
    
    /**
     * constructor
     */
    AlphaImage(final ImageDecoder image,final ImageDecoder alpha) {
        super((byte) 100);
        setSources(image,alpha);
    }
    
    /**
     * constructor
     */
    public AlphaImage() {
        super((byte) 100);
    }
    
    @Override
    protected final void readHeader(final BinaryReader is) {
        // Header parsing has no role here; every header value comes from the two source decoders.
        throw new UnsupportedOperationException();
    }
    
    /**
     * associate image codec with alpha mask
     * and copy across their values
     */
    private final void setSources(final ImageDecoder drawImage, final ImageDecoder drawAlpha) {
        
        //save source
        image=drawImage;
        alpha=drawAlpha;
        
        //copy across any cached values
        alphaDepth=alpha.sampleBitDepth;
        format=image.format;
        sampleBitDepth=image.sampleBitDepth;
        channelCount=image.channelCount;
        // A 100x50 image with a 200x40 mask gives a 200x50 output, and both streams are resampled
        // to it.
        width=Math.max(image.width, alpha.width);
        height=Math.max(image.height, alpha.height);
    }
    
    @Override
    protected final InputStream openImageStream(final boolean applyIccProfile) {
        return new AlphaStream();
    }
    
    @Override
    public final InputStream getImageStream() {
    	return null;
    }
    
    @Override
    protected final InputStream transformStream(final InputStream rawStream) {
    	return rawStream;
    }
    
    final class AlphaStream extends InputStream {
        
        //underlying streams
        private InputStream imageStream;
        private InputStream alphaStream;
        
        //data buffers
        private byte[] imageRow;
        private byte[] alphaRow;
        
        //pointer for imagerow
        private int pos;
        
        //end of file flag
        private boolean eof;
        
        public AlphaStream() {
            
            // Both sources are opened with ICC handling on, so values arrive already converted by
            // their own decoders.
            imageStream=image.openImageStream(true);
            alphaStream=alpha.openImageStream(true);
            
            //apply resample if image size is different to alpha size
            if(image.width!=width || image.height!=height)
                imageStream=new ResampleStream(
                        imageStream, image.width, width, image.height, height);
            
            if(alpha.width!=width || alpha.height!=height)
                alphaStream=new ResampleStream(alphaStream, alpha.width, width, alpha.height, height);
            
        }
        
        @Override
        public final int read() throws IOException {
            
            //lazy initialisation of buffers
            if(imageRow==null){
                
                // Three bytes per output pixel; row boundaries below use this same width*3 stride.
                imageRow=new byte[width*3];
                
                // Depths other than 8 or 24 get a packed buffer of one bit per pixel, e.g. width
                // 10 needs 2 bytes.
                if(alphaDepth==24)
                    alphaRow=new byte[width*3];
                else if(alphaDepth==8)
                    alphaRow=new byte[width*3];
                else
                    alphaRow=new byte[(width+7)/8];
            }
            
            //read a row of data for both elements synchronously
            if(pos%(width*3)==0){
                // pos is 0 on the first call and width*3 after a row is used up, so a new row of
                // each source is read together at each boundary.
                final int read=imageStream.read( imageRow);
                
                if(read>0 && alphaStream.read( alphaRow)<0)
                    System.out.println("Error reading mask data");
                
                // eof is never cleared, so every later call returns -1.
                if(read<0)
                    eof=true;
                
                //reset pointer
                pos=0;
            }
            
            //return data
            int reply = -1;
            if(!eof){
                final int data=(imageRow[pos] & 0xff);
                final int mask=maskValue();
                pos++;
                if(mask==0) { //fully transparent
                    reply = 255;
                } else if(mask==255) { //fully opaque
                    reply = data;
                } else { //alpha blend
                    // A partial mask lightens toward white: data 100 with mask 128 gives 100 +
                    // 155*127/255 = 177.
                    reply = data + ((255- data)*(255- mask) /255);
                }
            }

            return reply;
        }
        
        /**
         * look up value in alphaRow data depending on alpha depth
         */
        private int maskValue() {
            
            int bit=255;
            
            switch(alphaDepth){
                
                case 1:
                    // Packed masks hold one bit per pixel, so pos is divided by 3; pos 30 is pixel
                    // 10, tested with bit 0x20 of alphaRow[1].
                    final int off=(pos/3);
                    
                    //a set bit masks the pixel out
                    if(((1<<(7-(off&7))) & alphaRow[off>>3])!=0)
                        bit=0;
                    
                    break;
                    
                case 8:
                    
                    // Each colour byte uses the mask byte at the same offset.
                    bit=(alphaRow[pos] & 0xff);
                    break;
                    
                case 24:
                    bit=(alphaRow[pos] & 0xff);
                    break;
                
            }
            
            // Depths not matched above return 255, so the data passes through unchanged.
            return bit;
        }
    }

	@Override
	public final String[] getColourModels() {
		return colourModelsRgb;
	}

	@Override
	public final int[] getBitDepths() {
		return defaultBitDepths;
	}
}
