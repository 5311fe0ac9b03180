/*
 * Paints one PDF page's content stream and its form-field annotations through a renderer, using
 * page attributes built elsewhere. The constructor keeps the raw /Contents and /Annots entries,
 * which must each be a reference, an array or absent. paintAnnotations goes through paintPage,
 * which works out the rotation and target box and builds an AppearanceBuilder. It then feeds the
 * builder the page contents, then the annotation fields, and finally calls done on it. Width and
 * height come from the crop box, in the hundredth units that PageAttributes stores.
 */
package unnamed;

public final class PageAnnotator {
   /**
    * Rebuilt from the page annotations on every paintPage call that draws annotations, so it only
    * holds the fields of the latest paint.
    */
   private AcroFormFields acroForm;
   private final PdfDocument document;
   private final int pageNumber;
   private final PdfIntPairSource pageRef;
   private final PageAttributes attributes;
   /**
    * Raw /Annots entry: an unresolved reference, an array, or null; getAnnots resolves it when it
    * is needed.
    */
   private Object annots;
   private final Object contents;

   PageAnnotator(PdfDocument document, int pageNumber, PdfIntPairSource pageRef, PdfDictionary pageDict, PageAttributes attributes) throws PdfParseException {
      this.document = document;
      this.pageNumber = pageNumber;
      this.pageRef = pageRef;
      this.attributes = attributes;
      this.annots = pageDict.getRaw("/Annots");
      // Anything other than a reference, an array or absence is rejected here, so later code only
      // has to handle those three cases.
      if(!(this.annots instanceof PdfIntPairSource) && !(this.annots instanceof PdfArray) && this.annots != null) {
         throw new PdfParseException("Page annotations object (page " + this.pageNumber + ") is wrong type");
      } else {
         this.contents = pageDict.getRaw("/Contents");
         if(!(this.contents instanceof PdfIntPairSource) && !(this.contents instanceof PdfArray) && this.contents != null) {
            throw new PdfParseException("Page contents object (page " + this.pageNumber + ") is wrong type");
         }
      }
   }

   private PageBox getMediaBox() {
      return this.attributes.getMediaBox();
   }

   private PageBox getCropBox() {
      return this.attributes.getCropBox();
   }

   /**
    * Uses the crop box, not the media box, so a page with a crop box [0,0,500,700] scaled to
    * hundredths reports a width of 50000.
    */
   final int getWidth() {
      return this.attributes.getCropBox().x2 - this.attributes.getCropBox().x1;
   }

   final int getHeight() {
      return this.attributes.getCropBox().y2 - this.attributes.getCropBox().y1;
   }

   public final int getRotation() {
      return this.attributes.getRotation();
   }

   private Object getAnnots() {
      // A reference is resolved through the document on each call; an array or null is returned as
      // it is.
      return this.annots instanceof PdfIntPairSource?this.document.resolve((PdfIntPairSource)this.annots):this.annots;
   }

   final void paintAnnotations(BaseRenderer renderer, int x, int y, int spare1, boolean useMediaBox, boolean clipToCropBox, boolean appearanceFlag, PdfFormContext formContext) {
      // Always paints with rotation offset 0, the crop box, clipping requested and the appearance
      // flag false, whatever the matching arguments say.
      this.paintPage(renderer, x, y, 0, false, true, false, formContext);
   }

   private void paintPage(BaseRenderer renderer, int x, int y, int rotationOffset, boolean useMediaBox, boolean clipToCropBox, boolean appearanceFlag, PdfFormContext formContext) {
      // A single wrap is enough because the page rotation is already in [0,360); for example an
      // offset of 180 on a page rotated 270 gives 450, which becomes 90.
      int rotation = rotationOffset + this.getRotation();
      if(rotation >= 360) {
         rotation -= 360;
      } else if(rotation < 0) {
         rotation += 360;
      }

      PageBox box = new PageBox();
      // clipToCropBox goes in as the result flag, so copied can only be true when the media box is
      // used and clipping was requested.
      boolean copied = this.copyBoxes(x, y, rotation, useMediaBox, true, -1, -1, -1, -1, box, clipToCropBox);
      PageBox cropBox = this.getCropBox();
      // The builder gets the crop box as a clip only when the media box is being painted;
      // otherwise the painted box is the crop box itself and no extra clip is passed.
      AppearanceBuilder builder = new AppearanceBuilder(this.document, renderer, this.pageNumber, this.attributes.getResources(), x, y, box, !copied?null:cropBox, rotation);
      Object pageContents;
      // If the renderer is already aborted, nothing is painted and done is never called on the
      // builder.
      if(!renderer.isAborted()) {
         pageContents = this.contents;
         if(pageContents instanceof PdfIntPairSource) {
            pageContents = this.document.resolve((PdfIntPairSource)pageContents);
         }

         // Pages without contents skip the begin, process and end calls but can still draw
         // annotations.
         if(pageContents != null) {
            builder.beginContents();
            builder.processContents(pageContents);
            builder.endContents();
         }

         // Annotations are drawn only when render options exist and do not ask to skip them.
         if(renderer.renderOptions != null && !renderer.renderOptions.skipAnnotations) {
            this.acroForm = new AcroFormFields(this.document, this.getAnnots());
            PdfDictionary formDict;
            if(formContext.getFormDictionary() instanceof PdfDictionary) {
               formDict = formContext.getFormDictionary();
            } else {
               formDict = null;
            }

            if(formDict != null) {
               Object needAppearances = formDict.lookup("/NeedAppearances");
               // Appearances are regenerated only when /NeedAppearances is literally true, and
               // this happens before any field is drawn.
               if(needAppearances instanceof Boolean && ((Boolean)needAppearances).booleanValue()) {
                  this.acroForm.generateAppearances(formDict);
               }
            }

            if(this.acroForm.size() > 0) {
               for(int i = 0; i < this.acroForm.size(); ++i) {
                  // Fields are drawn in index order after the page contents, so they paint on top
                  // of them.
                  this.acroForm.getField(i).draw(builder, appearanceFlag);
               }
            }
         }

         builder.done();
      }

   }

   // Copies the media or crop box into the given box; the flag is only kept when the media box is used.
   private boolean copyBoxes(int x, int y, int rotation, boolean useMediaBox, boolean flagTrue, int spare1, int spare2, int spare3, int spare4, PageBox box, boolean result) {
      PageBox mediaBox = this.getMediaBox();
      PageBox cropBox = this.getCropBox();
      if(useMediaBox) {
         box.x1 = mediaBox.x1;
         box.y1 = mediaBox.y1;
         box.x2 = mediaBox.x2;
         box.y2 = mediaBox.y2;
      } else {
         box.x1 = cropBox.x1;
         box.y1 = cropBox.y1;
         box.x2 = cropBox.x2;
         box.y2 = cropBox.y2;
         result = false;
      }

      return result;
   }
}
