/*
 * Plain record of a span's version, offset, mode and flag.
 */
package unnamed;

public class SpanStyle {
   public byte version;
   public int offset;
   public byte mode;
   public byte flag;

   public SpanStyle() {
      this.version = 0;
      this.offset = 0;
   }
}
