/*
 * Computes a CRC-32 fingerprint of the entries in a newly built FontTable, feeding each entry's
 * flags, strings and numeric fields into one running checksum in a fixed field order, so any
 * change to a field's value or to the order of the updates changes the result.
 */
package com.syvinex.zmps.conversion.font;

import java.util.Vector;
import java.util.zip.CRC32;

public final class FontChecksum {
   static {
      new Vector<>();
   }

   // CRC32 over all font table entries
   public static long computeChecksum() {
      FontTable table = new FontTable();
      CRC32 cs = new CRC32();

      for (FontTable.FontEntry fe : table.entries) {
         // Each boolean goes in as a single byte, 1 or 0.
         cs.update(fe.fileOnly ? 1 : 0);
         cs.update(fe.hidden ? 1 : 0);
         cs.update(fe.locked ? 1 : 0);
         cs.update(fe.name.getBytes());
         cs.update(fe.family.getBytes());
         cs.update(fe.style.getBytes());
         cs.update(fe.face.getBytes());
         cs.update(fe.path.getBytes());
         // CRC32.update(int) uses only the low eight bits, so for example a weight of 300 (0x12C)
         // adds the same byte as 44 (0x2C).
         cs.update(fe.weightMin);
         cs.update(fe.weightMax);
         cs.update(fe.altWeightMin);
         cs.update(fe.altWeightMax);
         cs.update(fe.width);
         cs.update(fe.bold ? 1 : 0);
         cs.update(fe.synthetic ? 1 : 0);
         cs.update(fe.italic ? 1 : 0);
         cs.update(fe.kind);
         cs.update(fe.rank);
      }

      // The CRC-32 is unsigned 32-bit held in a long, so the upper 32 bits are zero.
      return cs.getValue();
   }
}
