/*
 * Element handler that captures paragraph properties in two steps: onStartElement turns the
 * element's attributes into typed fields, and reportAttachError later files each depth-0 child
 * handler into a field chosen by its id. Every field stays null until its attribute or child is
 * seen, so null means absent rather than a default. A repeated child id overwrites the earlier
 * handler. Unknown ids and all deeper reports go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ParagraphProperties extends ElementBase {
   public SpacingValue spaceBeforeProps;
   public PassThroughElementC bulletSize;
   public TextBaselineAlign fontAlignment;
   /**
    * Kept as the raw attribute string, unlike indent and the margins, which are parsed into
    * Integer objects.
    */
   public String defTabSize;
   public Boolean eaLineBreak;
   public SpacingValue spaceAfterProps;
   public SpacingValue lineSpacingProps;
   public FontFamily bulletFont;
   public FillStyleSet bulletColor;
   public TabListHandler tabList;
   public TextAlignment alignment;
   public IntValueAlt bulletChar;
   public Integer indent;
   public AutoNumber lineSpacing;
   public IntValue2 bulletAutoNumber;
   public TabStopList tabStopList;
   public ContentHolder spaceBefore;
   public CharText spaceAfter;
   public RunProps defaultRunProperties;
   public Boolean latinLineBreak;
   public Boolean hangingPunctuation;
   public Integer level;
   public Integer marginLeft;
   public Integer marginRight;

   public ParagraphProperties(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      String value;
      if((value = attributes.getValue("algn")) != null) {
         // TextAlignment.fromXmlValue matches exactly and throws IllegalArgumentException on an
         // unknown value, so "ctr" sets CTR but "center" ends the element start before
         // super.onStartElement runs.
         this.alignment = TextAlignment.fromXmlValue(value);
      }

      if((value = attributes.getValue("defTabSz")) != null) {
         this.defTabSize = value;
      }

      if((value = attributes.getValue("eaLnBrk")) != null) {
         // BoolParser does the conversion for all four boolean attributes, so they share whatever
         // spellings it accepts.
         this.eaLineBreak = BoolParser.parseBoolean(value);
      }

      if((value = attributes.getValue("fontAlgn")) != null) {
         this.fontAlignment = TextBaselineAlign.fromXmlName(value);
      }

      if((value = attributes.getValue("hangingPunct")) != null) {
         this.hangingPunctuation = BoolParser.parseBoolean(value);
      }

      if((value = attributes.getValue("indent")) != null) {
         this.indent = parseIntegerObject(value);
      }

      if((value = attributes.getValue("latinLnBrk")) != null) {
         this.latinLineBreak = BoolParser.parseBoolean(value);
      }

      if((value = attributes.getValue("lvl")) != null) {
         this.level = parseIntegerObject(value);
      }

      if((value = attributes.getValue("marL")) != null) {
         this.marginLeft = parseIntegerObject(value);
      }

      if((value = attributes.getValue("marR")) != null) {
         this.marginRight = parseIntegerObject(value);
      }

      // "rtl" is parsed but its result is not kept
      if((value = attributes.getValue("rtl")) != null) {
         BoolParser.parseBoolean(value);
      }

      // Reached only if every parse above succeeded; an exception from any of them skips this
      // call.
      super.onStartElement(uri, localName, qName, attributes);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      // Only depth-0 reports are matched. Each case casts the handler to the type of its target
      // field, so a handler of another type under a listed id throws ClassCastException.
      if(depth == 0) {
         switch(elementId.getId()) {
         case 560:
            this.lineSpacing = (AutoNumber)handler;
            return;
         case 561:
            this.spaceBefore = (ContentHolder)handler;
            return;
         case 562:
            this.spaceAfter = (CharText)handler;
            return;
         case 563:
            this.bulletColor = (FillStyleSet)handler;
            return;
         case 564:
         case 570:
         case 1036:
            // accepted without being stored
            return;
         case 565:
            this.bulletFont = (FontFamily)handler;
            return;
         case 566:
            this.bulletSize = (PassThroughElementC)handler;
            return;
         case 567:
            this.tabList = (TabListHandler)handler;
            return;
         case 568:
            this.bulletAutoNumber = (IntValue2)handler;
            return;
         case 569:
            this.bulletChar = (IntValueAlt)handler;
            return;
         case 852:
            this.defaultRunProperties = (RunProps)handler;
            return;
         case 1407:
            // Ids 1407, 2072 and 2073 each fill a separate SpacingValue field. Keeping each id
            // paired with its field is the only thing that tells line spacing from spacing before
            // and after.
            this.lineSpacingProps = (SpacingValue)handler;
            return;
         case 2072:
            this.spaceBeforeProps = (SpacingValue)handler;
            return;
         case 2073:
            this.spaceAfterProps = (SpacingValue)handler;
            return;
         case 2174:
            this.tabStopList = (TabStopList)handler;
            return;
         }
      }

      super.reportAttachError(depth, elementId, handler);
   }
}
