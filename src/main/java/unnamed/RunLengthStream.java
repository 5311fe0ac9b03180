/*
 * Decodes run-length encoded bytes from an inner source one run at a time into a buffer, which
 * readByte and peekByte serve from. fillBuffer reads a length byte. Values 0 to 127 copy the next
 * length+1 bytes, 129 to 255 repeat the next byte 257-length times, and 128 or the end of input
 * sets eof.
 */
package unnamed;

final class RunLengthStream extends FilterStream {
   /**
    * A run is at most 128 bytes, so 256 always holds it.
    */
   private final byte[] buf;
   private int bufferLength;
   private int bufferPos;
   private boolean eof;

   RunLengthStream(ByteSource2 source) {
      super(source);
      this.buf = new byte[256];
      this.bufferLength = 0;
      this.bufferPos = 0;
      this.eof = false;
   }

   @Override
   public final void reset() {
      // Drops any buffered run so decoding restarts at the inner source's first length byte.
      this.inner.reset();
      this.bufferLength = 0;
      this.bufferPos = 0;
      this.eof = false;
   }

   @Override
   final int readByte() {
      if(this.bufferPos >= this.bufferLength) {
         if(!this.fillBuffer()) {
            return -1;
         }
      }

      // Masking returns 0..255, so a stored byte 255 is never confused with -1.
      return this.buf[this.bufferPos++] & 255;
   }

   @Override
   final int peekByte() {
      if(this.bufferPos >= this.bufferLength) {
         if(!this.fillBuffer()) {
            return -1;
         }
      }

      // Leaves bufferPos unchanged, so the next readByte returns this same byte.
      return this.buf[this.bufferPos] & 255;
   }

   private boolean fillBuffer() {
      if(this.eof) {
         return false;
      } else {
         int length = this.inner.readByte();
         if(length != 128 && length != -1) {
            // For example, a length byte of 2 gives a literal run of 3 bytes, and 254 gives 3
            // copies of one byte.
            if(length < 128) {
               // literal run of length + 1 bytes
               length = length + 1;

               for(int i = 0; i < length; ++i) {
                  this.buf[i] = (byte)this.inner.readByte();
               }
            } else {
               // one byte repeated 257 - length times
               length = 257 - length;
               int value = this.inner.readByte();

               for(int i = 0; i < length; ++i) {
                  this.buf[i] = (byte)value;
               }
            }

            this.bufferPos = 0;
            this.bufferLength = length;
            return true;
         } else {
            // eof stops later calls from reading the inner source until reset.
            this.eof = true;
            return false;
         }
      }
   }
}
