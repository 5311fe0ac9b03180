/*
 * Builds a Paragraph from a stream of character runs, spaces, tabs, breaks and inline objects.
 * Runs wait in pending and become code points of the current WordRun only when that line is next
 * read or the source changes, using metrics looked up for the current source. A space or inline
 * item sets pendingSeparator, so the next queued run first closes the current WordRun into the
 * paragraph. lines is only created by setKey or resetLines.
 */
package unnamed;

public final class SpanWriter {
   /**
    * True after a space or inline item, and reset whenever a line is switched.
    */
   private boolean pendingSeparator;
   private Object lastKey;
   private WordRun tmpRenderer;
   private Object source;
   private final ElementCache metrics;
   private final CellQueue pending;
   private Paragraph lines;

   public SpanWriter(ElementCache metrics) {
      this.metrics = metrics;
      this.pending = new CellQueue(10);
   }

   public final void setKey(Object key) {
      // Keys are compared by identity. The first key creates the paragraph and removes that key's
      // view from metrics; later keys only swap the paragraph's context.
      if (this.lastKey != key) {
         if (this.lines == null) {
            this.lines = new Paragraph(this.metrics.getViewHolder(key));
            this.metrics.removeView(key);
         } else {
            this.lines.setContext(this.metrics.getViewHolder(key));
         }

         this.lastKey = key;
      }
   }

   public final void setSource(Object source) {
      // Queued runs are converted with the outgoing source's metrics before the source changes, so
      // each run keeps the metrics of the source it arrived under.
      if (this.source != source) {
         this.flushPending();
         this.source = source;
      }
   }

   public final Object getSource() {
      return this.source;
   }

   public final Paragraph getBlocks() {
      return this.flushAndGetLines();
   }

   public final void enqueue(CharacterRun run) {
      if (this.pendingSeparator) {
         this.flushLine();
      }

      this.pending.add(run);
   }

   public final void addSpace() {
      CharacterRun run;
      // A space goes after existing content, or becomes the leading item of an empty line.
      InlineItem item = new InlineItem((byte)0, run = this.glyphFor(' '));
      this.tmpRenderer = this.getCurrentLine();
      if (this.tmpRenderer.getLength() > 0) {
         this.tmpRenderer.addTrailing(item);
      } else {
         this.tmpRenderer.addLeading(item);
      }

      this.pendingSeparator = true;
   }

   public final void addTab() {
      // A tab always closes the current line and becomes the leading item of the next one.
      this.flushLine();
      CharacterRun run;
      InlineItem item = new InlineItem((byte)1, run = this.glyphFor('\t'));
      this.getCurrentLine().addLeading(item);
   }

   public final void addLineBreak() {
      this.closeBlock(false);
   }

   public final void addBlockBreak() {
      this.closeBlock(true);
   }

   private final void closeBlock(boolean blockEnd) {
      // The current line is flushed first, then a fresh empty line gets the break item and is
      // added as its own box, and a new WordRun takes its place.
      int type = blockEnd ? 6 : 3;
      CharacterRun run;
      // a block ends with a carriage return, a line with a vertical tab
      InlineItem item = new InlineItem((byte)type, run = this.glyphFor((char)(blockEnd ? 13 : 11)));
      this.lines = this.flushAndGetLines();
      this.tmpRenderer = this.getCurrentLine();
      this.tmpRenderer.addTrailing(item);
      this.lines.addBox(this.tmpRenderer);
      this.tmpRenderer = new WordRun();
   }

   public final void addBreak(ImageSpec brk) {
      this.flushLine();
      CharacterRun run;
      this.append(new InlineItem(brk, run = this.glyphFor(' ')));
   }

   public final void addInline(int width, int height, CellDrawer drawer) {
      CharacterRun run;
      this.append(new InlineItem(width, height, drawer, run = this.glyphFor(' ')));
   }

   private void append(InlineItem item) {
      this.tmpRenderer = this.getCurrentLine();
      if (this.tmpRenderer.getLength() > 0) {
         byte type = item.getType();
         // Types 5 and 1 may only open an empty line; adding them after content throws.
         if (type != 5 && type != 1) {
            this.tmpRenderer.addTrailing(item);
         } else {
            throw new IllegalStateException("Separtor must be added as a leading separator");
         }
      } else {
         this.tmpRenderer.addLeading(item);
      }

      this.pendingSeparator = true;
   }

   public final void resetLines() {
      // TableBuilder.addBlock calls this after storing a paragraph, so later output goes into a
      // fresh one.
      this.lines = new Paragraph(this.metrics.getViewHolder(this.lastKey));
      this.metrics.removeView(this.lastKey);
   }

   private final void flushLine() {
      this.switchLine(new WordRun());
   }

   private final void switchLine(WordRun next) {
      this.tmpRenderer = this.getCurrentLine();
      // A line with no content and no leading or trailing item is dropped instead of being added
      // as a box.
      if (this.tmpRenderer.getLength() > 0 || this.tmpRenderer.hasLeading() || this.tmpRenderer.hasTrailing()) {
         this.lines.addBox(this.tmpRenderer);
      }

      this.pendingSeparator = false;
      this.tmpRenderer = next;
   }

   private final void flushPending() {
      int index;
      if (this.tmpRenderer == null) {
         this.tmpRenderer = new WordRun();
      }

      // Each non-null queued run adds its code point with the view metrics gives for the current
      // source and that code point; the queue is then reset.
      if (this.pending.size() > 0) {
         for(index = 0; index < this.pending.size(); ++index) {
            CharacterRun run = this.pending.get(index);
            if (run != null) {
               int codePoint = run.getCodePoint();
               this.tmpRenderer.addCodePoint(codePoint, this.metrics.getViewAt(this.source, codePoint));
            }
         }

         this.pending.reset();
      }

   }

   /**
    * Each read of the current line drains pending first, so queued runs always come before any
    * item added afterwards.
    */
   private final WordRun getCurrentLine() {
      this.flushPending();
      return this.tmpRenderer;
   }

   private final Paragraph flushAndGetLines() {
      this.flushLine();
      return this.lines;
   }

   private final CharacterRun glyphFor(char c) {
      return this.metrics.getView(this.source).getRun(c);
   }
}
