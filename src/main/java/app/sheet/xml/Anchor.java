package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Collects selected child handlers for content type 28. Every other id, and every other content
 * type, goes to the base class.
 */
public final class Anchor extends b {
   public List<b> children;


   public Anchor(int contentType, c elementId) {
      super(contentType, elementId);
   }

   /**
    * children stays null until the first matching child arrives, so a reader must treat null as no
    * children. Entries keep arrival order, and duplicates are kept.
    */
   final private void addChild(final b child) {
      if (children == null) {
         children = new ArrayList<b>();
      }
      children.add(child);
   }

   @Override
   public final void a(int contentType, c elementId, d handler) {
      // All fifteen ids take the same path. Listing another case here is all it takes to collect
      // it.
      if (contentType == 28) {
         switch (elementId.b()) {
            case 647:
               // Throws ClassCastException if the handler given for one of these ids is not a b.
               addChild((b)handler);
               return;
            case 1795:
               addChild((b)handler);
               return;
            case 701:
               addChild((b)handler);
               return;
            case 455:
               addChild((b)handler);
               return;
            case 1037:
               addChild((b)handler);
               return;
            case 726:
               addChild((b)handler);
               return;
            case 1053:
               addChild((b)handler);
               return;
            case 2361:
               addChild((b)handler);
               return;
            case 1934:
               addChild((b)handler);
               return;
            case 1638:
               addChild((b)handler);
               return;
            case 1267:
               addChild((b)handler);
               return;
            case 1964:
               addChild((b)handler);
               return;
            case 2168:
               addChild((b)handler);
               return;
            case 2306:
               addChild((b)handler);
               return;
            case 2116:
               addChild((b)handler);
               return;
         }
      }
      super.a(contentType, elementId, handler);
   }

}
