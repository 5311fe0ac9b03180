/*
 * Handles a WordprocessingML indentation element by turning its six length attributes into
 * Measurement fields. Each *Chars companion is passed through parseBigInteger, and none of those
 * results is stored. Start processing then continues in ElementBase, and attach reports only
 * forward.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IndentationElement extends ElementBase {
   /**
    * Each Measurement field is null unless the attribute of matching name (end, firstLine,
    * hanging, left, right, start) was present.
    */
   public Measurement endIndent;

   public Measurement firstLineIndent;

   public Measurement hangingIndent;

   public Measurement leftIndent;

   public Measurement rightIndent;

   public Measurement startIndent;

   public IndentationElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      // Attributes are handled in fixed pairs, each length followed by its *Chars form. For
      // example, left="720" hanging="360" gives leftIndent = new Measurement("720") and
      // hangingIndent = new Measurement("360"), with the other four fields null.
      String end = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "end");
      // An absent attribute leaves its field untouched rather than clearing it.
      if (end != null) {
         this.endIndent = new Measurement(end);
      }
      String endChars = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endChars");
      if (endChars != null) {
         parseBigInteger(endChars);
      }
      String firstLine = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLine");
      if (firstLine != null) {
         this.firstLineIndent = new Measurement(firstLine);
      }
      String firstLineChars = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLineChars");
      if (firstLineChars != null) {
         parseBigInteger(firstLineChars);
      }
      String hanging = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hanging");
      if (hanging != null) {
         this.hangingIndent = new Measurement(hanging);
      }
      String hangingChars = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hangingChars");
      if (hangingChars != null) {
         parseBigInteger(hangingChars);
      }
      String left = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "left");
      if (left != null) {
         this.leftIndent = new Measurement(left);
      }
      String leftChars = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leftChars");
      if (leftChars != null) {
         parseBigInteger(leftChars);
      }
      String right = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "right");
      if (right != null) {
         this.rightIndent = new Measurement(right);
      }
      String rightChars = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rightChars");
      if (rightChars != null) {
         parseBigInteger(rightChars);
      }
      String start = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "start");
      if (start != null) {
         this.startIndent = new Measurement(start);
      }
      String startChars = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "startChars");
      if (startChars != null) {
         parseBigInteger(startChars);
      }
      // Reached only after every conversion above; if a Measurement constructor or parseBigInteger
      // call throws, super.onStartElement is skipped.
      super.onStartElement(namespace, localName, qName, attrs);
   }

   /**
    * Adds no handling, so every attach report goes to ElementBase.
    */
   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      super.reportAttachError(code, elemid, child);
   }
}
