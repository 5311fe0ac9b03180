package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

public final class RowListHandler extends com.syvinex.zmps.conversion.o.b {
   private List<IntegerValElement> rows;
   private List<CellListHandler> columns;

   public RowListHandler(int namespace, com.syvinex.zmps.conversion.o.c element) {
      super(namespace, element);
   }

   @Override
   public final com.syvinex.zmps.conversion.o.d a(int namespace, com.syvinex.zmps.conversion.o.c element) {
      // Code 1955 gets a CellListHandler here, and the end callback below casts it back. Change
      // both together, or the cast fails.
      if (namespace == 1 && element.b() == 1955) {
         return new CellListHandler(namespace, element);
      } else {
         return super.a(namespace, element);
      }
   }

   @Override
   public final void a(int namespace, com.syvinex.zmps.conversion.o.c element, com.syvinex.zmps.conversion.o.d child) {
      if (namespace == 1) {
         switch(element.b()) {
            case 453:
               // Rows and columns keep document order. Each list stays null until its first child.
               if (this.rows == null) {
                  this.rows = new ArrayList<>();
               }

               this.rows.add((IntegerValElement)child);
               return;
            case 813:
            case 1036:
            case 1808:
            case 2358:
               return;
            case 1955:
               if (this.columns == null) {
                  this.columns = new ArrayList<>();
               }

               this.columns.add((CellListHandler)child);
               return;
         }
      }

      super.a(namespace, element, child);
   }
}
