/*
 * Loads a binary font metrics file and serves named blocks of 16-bit data from it. The constructor
 * reads a 20-byte header, a directory that maps names to slots, and a table of byte offsets, in
 * that order; the getters then look up a name, seek the shared reader to that slot's byte range
 * and decode its bytes big-endian. Any failure during loading leaves as a MetricsException.
 */
package com.syvinex.zmps.conversion.font;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.SeekableSource;

import java.util.ArrayList;

public class FontMetrics {
   private boolean ready;
   private String metricsPath;
   private SeekableSource reader;
   private ArrayList<FontMetrics.Entry> entries;
   private int[] offsets;

   /**
    * The header's bytes 8 to 15 must equal checksum, or loading stops.
    */
   public FontMetrics(String path, long checksum) {
      this.ready = false;
      this.metricsPath = null;
      this.entries = new ArrayList<FontMetrics.Entry>();

      try {
         // The standard metrics file is always read; the given path is not used.
         this.metricsPath = "fonts/Metrics/Standard.dfm";
         this.reader = SeekableSource.open(this.metricsPath);
         byte[] b = new byte[20];
         this.reader.readBytes(b, 0, 20);
         if (!new String(b, 0, 4).equals("DFM ")) {
            throw new MetricsException("Bad DFM magic number");
         }

         // Header bytes 4 to 7 hold the version, which must be 103.
         int v = readInt(b, 4);
         if (v != 103) {
            throw new MetricsException("Bad DFM version number");
         }

         // Big-endian 64-bit checksum in header bytes 8..15
         long cs = (long)(b[8] & 255);
         cs = cs << 8 | (long)(b[9] & 255);
         cs = cs << 8 | (long)(b[10] & 255);
         cs = cs << 8 | (long)(b[11] & 255);
         cs = cs << 8 | (long)(b[12] & 255);
         cs = cs << 8 | (long)(b[13] & 255);
         cs = cs << 8 | (long)(b[14] & 255);
         cs = cs << 8 | (long)(b[15] & 255);
         if (cs != checksum) {
            throw new MetricsException("DFM checksum mismatch. Got " + String.format("0x%x", cs) + "; expected: " + String.format("0x%x", checksum));
         }

         // Header bytes 16 to 19 give the directory's size in bytes.
         int len = readInt(b, 16);
         byte[] bx = new byte[len];
         this.reader.readBytes(bx, 0, len);

         int eNdx;
         // Each record is a 4-byte length, then a 4-byte slot index, then the name as 16-bit
         // chars. With a length of 12, the record holds the index and 4 chars and the next record
         // starts 16 bytes later.
         for(int ndx = 0; ndx < len; ndx += 4 + eNdx) {
            eNdx = readInt(bx, ndx);
            FontMetrics.Entry e = new FontMetrics.Entry();
            e.index = readInt(bx, ndx + 4);
            e.name = readString(bx, ndx + 8, (eNdx - 4) / 2);
            this.entries.add(e);
         }

         // bx is reused to read the 4-byte size of the offset table, which needs a directory of at
         // least 4 bytes.
         this.reader.readBytes(bx, 0, 4);
         int tLen = readInt(bx, 0);
         byte[] tb = new byte[tLen];
         this.offsets = new int[tLen / 4];
         this.reader.readBytes(tb, 0, tLen);
         int ndx = 0;

         for(int slot = 0; ndx < tLen; ++slot) {
            this.offsets[slot] = readInt(tb, ndx);
            ndx += 4;
         }

      } catch (Exception ex) {
         if (ex instanceof MetricsException) {
            throw (MetricsException)ex;
         } else {
            throw new MetricsException(ex.toString(), ex);
         }
      }
   }

   /**
    * Does a linear, case-insensitive search in which the first match wins, and returns null when
    * no name matches. Slot index+1 marks the end of the entry's data, so offsets {0, 40, 96} with
    * index 1 give 56 bytes starting at 40.
    */
   private byte[] readEntryData(String name) {
      for(int ndx = 0; ndx < this.entries.size(); ++ndx) {
         FontMetrics.Entry e = this.entries.get(ndx);
         if (e.name.equalsIgnoreCase(name)) {
            int start = this.offsets[e.index];
            int size = this.offsets[e.index + 1] - start;
            byte[] b = new byte[size];

            try {
               if (this.metricsPath != null) {
                  this.reader.seek(start);
                  this.reader.readBytes(b, 0, size);
               } else {
                  this.reader.seek(start);
                  this.reader.readBytes(b, 0, size);
               }
            } catch (Exception ex) {
               throw new MetricsException("Font metric data missing for " + name, ex);
            }

            return b;
         }
      }

      return null;
   }

   /**
    * Bytes are paired big-endian, so 0x01 0x02 becomes 258; an odd trailing byte is dropped.
    */
   public final short[] getShortData(String name) {
      byte[] b = this.readEntryData(name);
      if (b == null) {
         return null;
      } else {
         short[] data = new short[b.length / 2];
         int ndx = 0;

         for(int i = 0; i < data.length; ndx += 2) {
            data[i] = readShort(b, ndx);
            ++i;
         }

         return data;
      }
   }

   public final char[] getCharData(String name) {
      byte[] b = this.readEntryData(name);
      if (b == null) {
         return null;
      }
      char[] data = new char[b.length / 2];
      int ndx = 0;

      for(int i = 0; i < data.length; ndx += 2) {
         data[i] = (char)readShort(b, ndx);
         ++i;
      }

      return data;
   }

   private static int readInt(byte[] b, int ndx) {
      return (b[ndx++] & 255) << 24 | (b[ndx++] & 255) << 16 | (b[ndx++] & 255) << 8 | b[ndx] & 255;
   }

   private static short readShort(byte[] b, int ndx) {
      return (short)((short)(b[ndx++] & 255) << 8 | (short)(b[ndx] & 255));
   }

   /**
    * Reads size big-endian 16-bit chars, which takes 2*size bytes.
    */
   private static String readString(byte[] b, int ndx, int size) {
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < size; ++i) {
         int next = ndx + 1;
         int cc = b[ndx] << 8 & '\uff00';
         ndx = next + 1;
         cc += b[next] & 255;
         buffer.append((char)cc);
      }

      return buffer.toString();
   }

   /**
    * The name maps to index, the slot in offsets where the entry's byte range starts.
    */
   final class Entry {
      String name;
      int index;
   }
}
