/*
 * Works out one page's effective attributes from its page dictionary and, when there is one, the
 * attributes of its parent node. The media box, crop box, rotation and resources are copied from
 * the parent or set to defaults, and then overridden by entries in the dictionary. All boxes are
 * read by readBox in hundredths of units, and each one is clipped to the media box. The bleed,
 * trim and art boxes fall back to the crop box, and the rotation is wrapped into [0,360). Other
 * optional entries are stored only when they have the expected type. The getters give
 * PageAnnotator what it needs to paint.
 */
package unnamed;

final class PageAttributes {
   private PageBox mediaBox;
   private PageBox cropBox;
   /**
    * Records whether a crop box was ever given explicitly, here or in an ancestor, as opposed to
    * one that just mirrors the media box.
    */
   private boolean hasCropBox;
   private int rotation;
   private PdfDictionary resources;
   public int structParents;
   public boolean inheritedResources;
   private PageBox bleedBox;
   private PageBox trimBox;
   private PageBox artBox;
   private String lastModified;
   private PdfDictionary boxColorInfo;
   private PdfDictionary group;
   private ByteSource2 metadata;
   private PdfDictionary pieceInfo;
   private PdfDictionary separationInfo;
   public PdfIntPairSource resourcesRef;
   public PdfIntPairSource parentRef;
   public String tabs;

   PageAttributes(PageAttributes parent, PdfDictionary dict) {
      if(parent != null) {
         this.mediaBox = parent.mediaBox;
         this.cropBox = parent.cropBox;
         this.hasCropBox = parent.hasCropBox;
         this.rotation = parent.rotation;
         this.resources = parent.resources;
         // structParents starts at -1 only when there is a parent; a root node keeps the int
         // default of 0 unless /StructParents is set.
         this.structParents = -1;
         this.inheritedResources = true;
      } else {
         // Default media box in the hundredth units that readBox produces; it is used only when
         // neither this node nor an ancestor gives /MediaBox.
         this.mediaBox = new PageBox(0, 0, 61200, 79200);
         this.cropBox = new PageBox();
         this.hasCropBox = false;
         this.rotation = 0;
         this.resources = null;
      }

      PageBox mediaBoxValue = readBox(dict, "/MediaBox");
      if(mediaBoxValue != null) {
         this.mediaBox = mediaBoxValue;
         if(this.hasCropBox) {
            // Reading the media box a second time gives a separate box object, so intersecting it
            // with the inherited crop box leaves this.mediaBox untouched.
            PageBox clipped = readBox(dict, "/MediaBox");
            clipped.intersect(this.cropBox);
            this.cropBox = clipped;
         }
      }

      // An explicit /CropBox here replaces any inherited or clipped crop box.
      PageBox cropBoxValue = readBox(dict, "/CropBox");
      if(cropBoxValue != null) {
         this.cropBox = cropBoxValue;
         this.hasCropBox = true;
      }

      if(!this.hasCropBox) {
         // Without any crop box, the crop box is the media box object itself.
         this.cropBox = this.mediaBox;
      }

      this.bleedBox = readBox(dict, "/BleedBox");
      if(this.bleedBox == null) {
         this.bleedBox = this.cropBox;
      }

      this.trimBox = readBox(dict, "/TrimBox");
      if(this.trimBox == null) {
         this.trimBox = this.cropBox;
      }

      this.artBox = readBox(dict, "/ArtBox");
      if(this.artBox == null) {
         this.artBox = this.cropBox;
      }

      // Clipping happens after the fallbacks, so a box taken from the crop box is clipped in the
      // same way as one read from the dictionary.
      this.cropBox.intersect(this.mediaBox);
      this.bleedBox.intersect(this.mediaBox);
      this.trimBox.intersect(this.mediaBox);
      this.artBox.intersect(this.mediaBox);
      Object rotate = dict.lookup("/Rotate");
      if(rotate instanceof Integer) {
         this.rotation = ((Integer)rotate).intValue();
      }

      // Wrapping in loops handles any multiple of 360; for example -90 becomes 270 and 450 becomes
      // 90.
      while(this.rotation < 0) {
         this.rotation += 360;
      }

      while(this.rotation >= 360) {
         this.rotation -= 360;
      }

      Object modified = dict.lookup("/LastModified");
      if(modified instanceof String) {
         this.lastModified = (String)modified;
      }

      Object colorInfo = dict.lookup("/BoxColorInfo");
      if(colorInfo instanceof PdfDictionary) {
         this.boxColorInfo = (PdfDictionary)colorInfo;
      }

      Object groupValue = dict.lookup("/Group");
      if(groupValue instanceof PdfDictionary) {
         this.group = (PdfDictionary)groupValue;
      }

      Object metadataValue = dict.lookup("/Metadata");
      if(metadataValue instanceof ByteSource2) {
         this.metadata = (ByteSource2)metadataValue;
      }

      Object pieceValue = dict.lookup("/PieceInfo");
      if(pieceValue instanceof PdfDictionary) {
         this.pieceInfo = (PdfDictionary)pieceValue;
      }

      Object separationValue = dict.lookup("/SeparationInfo");
      if(separationValue instanceof PdfDictionary) {
         this.separationInfo = (PdfDictionary)separationValue;
      }

      Object resourcesValue = dict.lookup("/Resources");
      if(resourcesValue instanceof PdfDictionary) {
         this.resources = (PdfDictionary)resourcesValue;
         // Page-level /Resources override the inherited ones and clear the inherited flag.
         this.inheritedResources = false;
         // The raw entry is checked as well, so that the indirect reference is kept when resources
         // are stored by reference.
         Object resourcesRefValue = dict.getRaw("/Resources");
         if(resourcesRefValue instanceof PdfIntPairSource) {
            this.resourcesRef = (PdfIntPairSource)resourcesRefValue;
         }
      }

      Object parentValue = dict.getRaw("/Parent");
      if(parentValue instanceof PdfIntPairSource) {
         this.parentRef = (PdfIntPairSource)parentValue;
      }

      Object structValue = dict.lookup("/StructParents");
      if(structValue instanceof Integer) {
         this.structParents = ((Integer)structValue).intValue();
      }

      Object tabsValue = dict.lookup("/Tabs");
      // /Tabs is kept only when its value starts with "/", that is, when it is given as a name.
      if(tabsValue instanceof String && ((String)tabsValue).startsWith("/")) {
         this.tabs = (String)tabsValue;
      }

   }

   // Reads a four-number rectangle, scaled by 100 and normalized so the corners are ordered.
   private static PageBox readBox(PdfDictionary dict, String key) {
      // Returns null for a missing entry, a non-array value, an array whose length is not 4, or
      // any non-numeric element, so callers fall back to inherited or default boxes.
      Object value = dict.lookup(key);
      PageBox box;
      if(!(value instanceof PdfArray)) {
         box = null;
      } else {
         PdfArray array = (PdfArray)value;
         if(array.getLength() != 4) {
            box = null;
         } else {
            Object v0 = array.get(0);
            if(!(v0 instanceof Number)) {
               box = null;
            } else {
               // Each coordinate is multiplied by 100 and truncated, so 612.5 becomes 61250.
               int a = (int)(((Number)v0).doubleValue() * 100.0D);
               Object v1 = array.get(1);
               if(!(v1 instanceof Number)) {
                  box = null;
               } else {
                  int b = (int)(((Number)v1).doubleValue() * 100.0D);
                  Object v2 = array.get(2);
                  if(!(v2 instanceof Number)) {
                     box = null;
                  } else {
                     int c = (int)(((Number)v2).doubleValue() * 100.0D);
                     Object v3 = array.get(3);
                     if(!(v3 instanceof Number)) {
                        box = null;
                     } else {
                        int d = (int)(((Number)v3).doubleValue() * 100.0D);
                        int maxX;
                        // After these swaps x1 <= x2 and y1 <= y2 whatever the corner order; for
                        // example [0,792,612,0] gives a=0, b=792, c=612, d=0, so there is no swap
                        // in x and none in y. The result is PageBox(0,0,61200,79200).
                        if(a > c) {
                           maxX = a;
                           a = c;
                        } else {
                           maxX = c;
                        }

                        // When b equals d the swap still happens but changes nothing.
                        if(b <= d) {
                           int swap = b;
                           b = d;
                           d = swap;
                        }

                        box = new PageBox(a, d, maxX, b);
                     }
                  }
               }
            }
         }
      }

      return box;
   }

   final PageBox getMediaBox() {
      return this.mediaBox;
   }

   final PageBox getCropBox() {
      return this.cropBox;
   }

   final int getRotation() {
      return this.rotation;
   }

   final PdfDictionary getResources() {
      return this.resources;
   }
}
