/*
 * Builds an uncompressed bitmap from an ImageDecoder and writes it to an EndianDataOutput as a
 * 40-byte info header, an optional palette and pixel rows. loadFrom must run first. It takes the
 * decoder's first colour model and bit depth, fills the shared BitmapInfoHeader, builds a palette
 * for gray or paletted sources and installs the decoder's pixel stream. writeTo then writes the
 * header, the palette entries as ints, and either the in-memory pixel array or rows pulled through
 * readRow and readFully. getSize and getDataSize report byte counts for the same layout.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapImage
{
    /**
     * equals and hashCode depend on this header alone, and loadFrom fills it in place.
     */
    final BitmapInfoHeader infoHeader=new BitmapInfoHeader();
    private int[] palette;
    /**
     * pixelData and pixelStream are alternatives: writeTo uses pixelData whenever it is non-null,
     * and setPixelStream clears it.
     */
    private byte[] pixelData;
    /**
     * No member of this class assigns it, so it stays 0, and getDataSize then falls back to the
     * header's image size.
     */
    private int streamSize;
    private InputStream pixelStream;
    /**
     * Set by loadFrom for 2-bit sources and never cleared; it makes readRow read 2-bit rows and
     * widen them to 4 bits.
     */
    private boolean fourBitPacked;

    public BitmapImage()
    {

    }


    public final void writeTo( EndianDataOutput out) throws IOException
    {
        infoHeader.writeTo(out);
        // Each entry is written as one int; loadFrom builds every entry as 0x00RRGGBB.
        if (this.palette != null)
        {
            for (int i = 0; i != palette.length; i++)
            {
                out.writeInt(palette[i]);
            }
        }
        if (this.pixelData != null)
        {
            out.write(this.pixelData);

            for (int i = 0; i != FileUtil.paddingFor(pixelData.length); i++)
            {
                out.writeByte(0);
            }
            for (int i = 0; i != FileUtil.paddingFor(streamSize); i++)
            {
                out.writeByte(0);
            }
        }
        else
        {
            if (pixelStream != null)
            {
                // The buffer is allocated once and zero-filled. readRow fills only the first
                // rowBytes bytes, so the trailing padding bytes stay 0 and are written with every
                // row.
                final int rowBytes = infoHeader.getPackedRowBytes();
                final byte[] row = new byte[rowBytes
                                            + FileUtil.paddingFor(rowBytes)];
                // Stops at the first row that cannot be read in full, so a partial last row is
                // dropped.
                while (readRow(row,rowBytes))
                {
                    out.write(row, 0, row.length);
                }

            }
        }
    }

    private boolean readRow (final byte[] data, final int length) throws IOException
    {
        boolean rowOK = true;
        if(fourBitPacked)
        {
            // Expand each 2-bit input pixel into a 4-bit output pixel
            final byte[] twoBitInput =new byte[infoHeader.rowBytesForBits(2)];
            // The 2-bit source row is unpadded and holds half as many bytes as the 4-bit output
            // row, e.g. width 8 gives 2 input bytes for 4 output bytes.
            rowOK = readFully(twoBitInput,twoBitInput.length);
            if(rowOK)
            {
                int codes = 0;
                for (int x = 0; x != length; x++)
                {
                    // Each input byte feeds two output bytes, so a new one is loaded only on even
                    // x.
                    if ((x & 1) == 0)
                    {
                        codes = twoBitInput[x / 2] & 0xFF;
                    }
                    // Bits 7-6 of codes become the high nibble and bits 5-4 the low nibble. For
                    // input 0xD8, x=0 gives 0x31; after the shift, x=1 gives 0x20 (pixels 2 and
                    // 0).
                    data[x] = (byte) (((codes & 0x30) >> 4 | (codes & 0xC0) >> 2) & 0xFF);
                    codes <<= 4;
                }
            }
        }
        else
        {
            rowOK = readFully(data,length);
            if (rowOK && infoHeader.getBitCount() == 24)
            {
				// Need to reverse red/blue
                int end = infoHeader.getWidth() ;
                int pos = 0;
                // A 24-bit row holds exactly 3*width bytes, so swapping bytes 0 and 2 of each
                // triple stays within the row.
                for (int i = 0; i < end; i++)
                {
                    byte b = data[pos];
                    data[pos] = data[pos+2];
                    data[pos+2] = b;
                    pos+=3;
                }
            }
        }
        return rowOK;
    }

    /**
     * Repeats read because InputStream.read may return fewer bytes than asked for. Returns false
     * once the stream ends, even after a partial fill, and closes the stream at that point.
     */
    private boolean readFully (final byte[] data, int size) throws IOException
    {
        int index =0;
        int count=-1;
        while (index != size)
        {
            count = pixelStream.read(data, index, size - index);
            if (count >=0)
            {
                index += count;
			}
            else
            {
                try
                {
                    pixelStream.close();
                }
                catch (IOException e)
                {
                    LogFacade.logException(e);
                }
                break;
            }
        }
		// With size 0 the loop never runs and count stays -1, so the result is false.
		return (count >=0) ? true: false;
    }

    public final long getSize()
    {
        return getHeaderAndPaletteSize()+getDataSize();
    }

    /**
     * 40 header bytes plus 4 per palette entry, e.g. 16 entries give 104.
     */
    public final long getHeaderAndPaletteSize()
    {
        return  ((palette != null) ? 40+ palette.length *4 : 40);
    }

    public final int getDataSize()
    {
        // Picks the in-memory array plus padding first, then a stream with a known streamSize,
        // then the header's image size for a stream, else 0.
        return pixelData != null ? pixelData.length
                + FileUtil.paddingFor(pixelData.length) : (pixelStream != null ? (streamSize != 0 ? streamSize
                + FileUtil.paddingFor(streamSize)
                : getInfoHeader().getImageSize()) : 0);
    }

    public final BitmapInfoHeader getInfoHeader()
    {
        return infoHeader;
    }

    public final void setPixelStream( final InputStream stream)
    {
        pixelData = null;
        pixelStream = stream;
    }

    private void setPalette(final int[] palette)
    {
        this.palette = palette;
    }


    public final void loadFrom( ImageDecoder decoder) throws IOException
    {
        final int numInputColours;
        // Always uses the first offered model and depth and sets them back on the decoder before
        // reading anything else.
        final String sourceModel = decoder.getColourModels()[0];
        decoder.setColourModel(sourceModel) ;
        final int bitsPerPixel= decoder.getBitDepths()[0];
        decoder.setBitDepth(bitsPerPixel);
        numInputColours = 1 << bitsPerPixel;
        int bitsNeeded;
        int i;
        // A 2-bit source is stored as a 4-bit bitmap; readRow widens each pixel.
        if (bitsPerPixel == 2)
        {
            bitsNeeded = 4;
            fourBitPacked = true;
        }
        else
        {
            bitsNeeded = bitsPerPixel;
        }
        infoHeader.setColorsUsed (0);
        infoHeader.resetPixelsPerMeter();
        infoHeader.setSize(decoder.getSize().width, decoder.getSize().height);
        infoHeader.setBitCount(( short )(bitsNeeded));
        infoHeader.setUncompressed();
        final int  colours[];
        // RGB overrides the bit count to 24 whatever the decoder depth, and has no palette.
        if( sourceModel.compareToIgnoreCase("RGB") == 0)
        {
            infoHeader.setBitCount(( short )(24));
            colours=null;
        }
        else
        {
            if( sourceModel.compareToIgnoreCase("GRAY") == 0)
            {
                colours=new int[numInputColours];
                // Gray levels are spread evenly over 0..255, e.g. 2 bits gives 4 entries with
                // scale 85: 0, 85, 170, 255, or 255, 170, 85, 0 when the decoder has transparency.
                final double scale = (double) 255 / (double)(numInputColours - 1);
                i = 0;
                while (i != numInputColours)
                {
                    final int colour;
                    if (decoder.hasTransparency())
                    {
                        colour = (int)(255 - Math.round((double)i * scale));
                    }
                    else
                    {
                        colour = (int) Math.round((double)i * scale);
                    }
                    // The same level fills the red, green and blue bytes.
                    colours[i]= colour | (colour << 16) | (colour << 8);
                    ++i;
                }
                decoder.enableForceRgb();
            }
            else
            {
                if( sourceModel.compareToIgnoreCase("RGB PAL") == 0)
                {
                    final InputStream palette = decoder.getPaletteStream();
                    if (palette == null) throw new IOException("Missing palette data");
                    colours=new int[numInputColours];
                    for (i = 0; i != numInputColours; i++)
                    {
                        int rgb = 0;
                        int shift = 16;
                        // Bytes fill bits 23-16, 15-8 and 7-0 in read order; if the stream ends
                        // early, the missing bytes and all later entries stay 0.
                        for (int j = 0; j < 3; j++)
                        {
                            final int value = palette.read();
                            if (value == -1)
                            {
                                break;
                            }
                            rgb |= (value & 0xFF) << shift;
                            shift -= 8;
                        }
                        colours[i]=rgb;
                    }
                }
                else
                {
                    colours=null;
                }
            }
        }
        // For any other model, colorsUsed stays 0 and no palette is written.
        if (colours != null)
        {
            setPalette(colours);
            infoHeader.setColorsUsed(colours.length);
        }
        final InputStream pixelStream = decoder.openStream(1);
        setPixelStream(pixelStream);
        // Recomputed last because the RGB branch may have changed the bit count after setSize.
        infoHeader.updateImageSize();
    }

    /**
     * Palette and pixels are not compared, only the headers.
     */
    public final boolean equals(final Object obj)
    {
        if (obj instanceof BitmapImage)
        {
            final BitmapImage data = (BitmapImage) obj;
            return infoHeader.equals(data.getInfoHeader());
        }
        return false;
    }

    public final int hashCode()
    {
        return infoHeader.hashCode();
    }


    /**
     * The header then writes a negative height.
     */
    public final  void setTopDown()
    {
        infoHeader.setTopDown(true);
    }
}
