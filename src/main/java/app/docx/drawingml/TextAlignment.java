/*
 * Enumeration of paragraph alignment values, each tied to its markup string. ParagraphProperties
 * uses fromXmlValue to convert the algn attribute.
 */
package app.docx.drawingml;

public enum TextAlignment {
   L("l"),
   CTR("ctr"),
   R("r"),
   JUST("just"),
   JUST_LOW("justLow"),
   DIST("dist"),
   THAI_DIST("thaiDist");

   private final String xmlValue;

   TextAlignment(String xmlValue) {
      this.xmlValue = xmlValue;
   }

   public final String getXmlValue() {
      return this.xmlValue;
   }

   public static TextAlignment fromXmlValue(String xmlValue) {
      // An exact, case-sensitive scan: "justLow" gives JUST_LOW, and any other text or null throws
      // IllegalArgumentException.
      TextAlignment[] all = values().clone();
      
      for(int index = 0; index < all.length; ++index) {
         if(all[index].xmlValue.equals(xmlValue)) {
            return all[index];
         }
      }

      throw new IllegalArgumentException(xmlValue);
   }
}
