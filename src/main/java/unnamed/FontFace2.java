/*
 * Wraps one native font face handle, driven through the static FT_Face calls, and turns its data
 * into advances, outline paths, glyph metrics and a FontSpec description. A face is either opened
 * from a path and an int or adopted from a handle opened elsewhere. Either way its metrics are
 * read once and its char size is fixed at 72 points at 72 dpi, which the scaling in getAdvance and
 * getCharOutline relies on. Characters the face lacks are resolved through the owning
 * FontCollection2, which returns a GlyphRef. delete releases the handle and zeroes it, so a second
 * delete does nothing.
 */
package unnamed;

import com.syveza.fonts.FT_Face;

public final class FontFace2
{

  // FT_Face handle
  private long nativeHandle;
  
  // metrics correspond to nativeHandle
  private final FT_Face.FontMetric metrics;
                               
  /**
   * Collection asked for a substitute face when this face has no glyph for a character.
   */
  private final FontCollection2 fallback;   
  
  /**
   * Style the face was adopted with; only the handle constructor sets it, so it is null otherwise.
   */
  private FontStyle source;
  
  /**
   * Null for the empty constructor; built from the style and getFontInfo for adopted handles.
   */
  private final ScoreWeights cache;     
  
  /**
   * Set to 72 by applySize; stays 0 for the empty constructor.
   */
  private float pointSize;

  // the font file, for faces opened from one
  private String path;
  
  /**
   * Passes both arguments to nativeCreateFont and keeps styleName as the path that faceCount
   * reads. The handle must be assigned before metrics are fetched from it.
   */
  FontFace2(FontCollection2 fontCollection, String styleName, int familyName){
      this.path = styleName;
      this.nativeHandle = FT_Face.nativeCreateFont(styleName, familyName);
      this.metrics = FT_Face.nativeGetFontMetric(this.nativeHandle);
      this.applySize();
      // Matrix values are 16.16 fixed point, so 1 and -1 go over as 65536 and -65536; only this
      // constructor sets a matrix.
      FT_Face.nativeSetMatrix(this.nativeHandle, toFixed16(1), 0, 0, toFixed16(-1), 0, 0);        
      this.fallback = fontCollection;
      this.cache = new ScoreWeights(); 
  }

  /**
   * Leaves path null, so faceCount returns 1. Because the cache is built from getFontInfo, which
   * reads metrics, metrics must be assigned before cache.
   */
  FontFace2(FontCollection2 fontCollection, long fontHandle, FontStyle style){
      this.nativeHandle = fontHandle;
      this.source = style;
      this.metrics = FT_Face.nativeGetFontMetric(fontHandle);
      this.cache = new ScoreWeights(style, this.getFontInfo());
      this.fallback = fontCollection;
      this.applySize();
  }
  
  /**
   * Metrics and cache stay null, so methods reading metrics cannot be used on this face. delete
   * does nothing because the handle is 0.
   */
  FontFace2(FontCollection2 fontCollection) {
      this.metrics = null;
      this.fallback = fontCollection;
      this.cache = null;
  }
        
  /**
   * 72 in 26.6 fixed point is 72 * 64 = 4608, and at 72 dpi one point is one pixel; other sizes
   * scale against pointSize.
   */
  private void applySize() {
      this.pointSize = 72;
      int f72 = toFixed(72);
      FT_Face.nativeSetCharSize(this.nativeHandle, f72,f72, 72,72);
  }
  
  public final FontStyle getSource() {
      return this.source;
  }
  
  public final ScoreWeights getCache() {
      return this.cache;
  }

  final int getAscender(){
      return this.metrics.ascender;
  }
  
  /**
   * Treats glyph index 0 as no glyph.
   */
  public final boolean hasGlyph(int character) {
      return FT_Face.nativeGetCharIndex(this.nativeHandle, character)!=0;
  }
    
  private String getFamilyName() {
      return this.metrics.familyName;
  }  

  public final String getFullName() {
      return (this.metrics.styleName==null) ? this.metrics.familyName : this.metrics.familyName + " " + this.metrics.styleName;
  }

  /**
   * Uses this face when it has the glyph, otherwise the fallback face with that face's own units
   * per em. letterSpacing multiplies the result instead of adding to it. For example, an advance
   * of 1024 with 2048 units per em at size 24 and letterSpacing 1 gives 1024 * 24 / 2048 / 72 =
   * 0.1667.
   */
  public final float getAdvance(int character, float size, float letterSpacing){
      long face;
      int factor;
      if(this.hasGlyph(character)){
          face = this.nativeHandle;
          factor = this.metrics.unitsPerEm;
      } else {
          GlyphRef resolved = this.fallback.findFallbackFont(this, character);
          face = resolved.getFont().nativeHandle;
          character = resolved.getGlyphIndex();
          factor = FT_Face.nativeGetUnitsPerEM(face);
      }        
      int advance = FT_Face.nativeGetAdvance(face, FT_Face.nativeGetCharIndex(face, character));
      return advance * size / (float)factor / 72.0f * letterSpacing;
  }  

  /**
   * Outlines come at the 72-point size that applySize set, so size / pointSize rescales them; size
   * 36 halves every coordinate.
   */
  public final Path2 getCharOutline(int character, float size){
      return convertOutline(FT_Face.nativeGetOutline(this.nativeHandle, FT_Face.nativeGetCharIndex(this.nativeHandle, character)), size / this.getPointSize());
  }          

  /**
   * Unlike getCharOutline, size is the scale factor itself, so 1 keeps the 72-point coordinates.
   */
  public final Path2 getGlyphOutline(int glyphIndex, float size){
      return convertOutline(FT_Face.nativeGetOutline(this.nativeHandle, glyphIndex), size);
  }    

  /**
   * Always asks the fallback collection, even when this face has the glyph.
   */
  public final GlyphRef resolveGlyph(int character) {
      return this.fallback.findFallbackFont(this, character);        
  }

  // segs holds one command per segment, coords the 26.6 fixed point points it consumes
  private static Path2 convertOutline(FT_Face.GlyphOutline outline, float size){
      int pos = 0;
      // An outline without segments gives null rather than an empty path, so callers must check
      // for null.
      Path2 path = (outline.segs.length==0) ? null : new Path2();
      if(path!=null){
        // Each command consumes its coordinates in turn: 1 takes none, 2 and 3 take one point, 5
        // takes two and 4 takes three. Other values consume nothing. For example, segs 2, 3, 1
        // with coords 0, 0, 640, 0 at size 1 give moveTo(0,0), lineTo(10,0) and close.
        for(byte cmd : outline.segs){
          switch(cmd){
              case 1:
                path.close();
                break;
              case 2:
                path.moveTo(fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size);
                break;        
              case 3:
                path.lineTo(fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size);
                break;
              case 4:
                path.cubicTo(fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size);
                break;
              case 5:
                path.quadTo(fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size, fromFixed(outline.coords[pos++])* size);
                break;
          }
        }
      }     
      return path;
  }  
  
  // to 26.6 fixed point
  private static int toFixed(float value){
      // Truncates toward zero: 72 gives 4608 and 0.01 gives 0.
      return (int)(value * 64);
  }
      
  // to 16.16 fixed point
  private static int toFixed16(double value){
      // 1.0 gives 65536 and -1.0 gives -65536.
      return (int)(value * 65536);
  } 
  
  // from 26.6 fixed point
  private static float fromFixed(int value) {
      return value /(float) 64;
  }
  
  final long getNativeHandle(){
      return this.nativeHandle;
  }
  
  public final void delete(){
      if(this.nativeHandle!=0L){
          FT_Face.nativeDeleteFont(this.nativeHandle);
          this.nativeHandle = 0L;
      }
  }
     
  /**
   * Builds the spec from the metrics read at construction and the native code page list. A null
   * list gives the single code 0, each page of -1 gives code 2, and other pages go through
   * CodePageMapper.
   */
  public final FontSpec getFontInfo(){
      short[] pages = FT_Face.nativeGetCodePages(this.nativeHandle);
      FontSpec result = new FontSpec();     
      result.familyName = this.getFullName();
      result.styleName = this.getFamilyName();
      if(pages==null)
        result.setSingleCode((byte) 0);
      else
        for(int i=0;i<pages.length;i++)
            if(pages[i]==(short)-1)
              result.addCode((byte) 2);
            else
              result.addCode(CodePageMapper.codePageToByte(pages[i]));
      // flags is 1 when bit value 4 of faceFlags is set, otherwise 2.
      result.flags = (this.metrics.faceFlags & 4) != 0 ? (byte) 1 : (byte) 2;
      result.setCategory(this.metrics.os2Width);
      result.slant = this.metrics.os2Weight;
      // mask comes from the low two bits of maxAdvanceWidth: neither set gives 64, only bit 2
      // gives 32, only bit 1 gives 1 and both give 33, so a value of 3 yields 33.
      if((this.metrics.maxAdvanceWidth & 0x1) == 0)
          if((this.metrics.maxAdvanceWidth & 0x2) == 0)
            result.mask = 64;
          else
            result.mask = 32;
      else if((this.metrics.maxAdvanceWidth & 0x2) == 0)
          result.mask = 1;
      else
          result.mask = 33;
      result.baseline = this.metrics.unitsPerEm;
      result.leading = 0;
      result.tracking = this.metrics.bboxXMin;
      // With a box from xMin -100, yMin -200 to xMax 1900, tracking is -100, kerningA 200 and
      // kerningB 1900 + 100 - 200 = 1800.
      result.kerningA = (short)-this.metrics.bboxYMin;
      result.kerningB = (short)(this.metrics.bboxXMax - this.metrics.bboxXMin + this.metrics.bboxYMin);
      result.kerningC = 0;
      result.sizeA = this.metrics.typoAscender;
      result.sizeB = this.metrics.typoDescender;
      result.sizeC = this.metrics.typoLineGap;
      result.sizeD = this.metrics.winAscent;
      result.sizeE = this.metrics.winDescent;
      result.sizeF = this.metrics.xHeight;
      result.sizeG = this.metrics.capHeight;
      result.sizeH = (short)-this.metrics.defaultChar;
      // fillDefaults reads tracking, kerningA and the sizes, so it must run after they are set.
      fillDefaults(result);
      result.spacingA = this.metrics.os2Version;
      result.spacingB = this.metrics.sfntTableCount;
      // Scales 102 and 460 of a 2048-unit em to this face's em; with 1000 units per em they become
      // 49 and 224 after truncation.
      result.spacingC = (short)(this.metrics.unitsPerEm * 102.0f / 2048.0f);
      result.spacingD = (short)(this.metrics.unitsPerEm * 460.0f / 2048.0f);
      result.bearingA = 32;
      result.bearingB = 255;
      result.bearingC = 32;
      result.bearingD = 32;
      result.markA = '\0';
      result.markB = '\uffff';
      result.markC = ' ';
      result.markD = ' ';
      result.metricA = 1;
      result.metricB = 0;
      result.metricC = 1;
      result.metricD = 1;
      result.metricE = 0;
      result.metricF = 1;
      result.metricG = this.metrics.underlinePosition;
      result.metricH = this.metrics.numGlyphs;
      result.metricI = this.metrics.faceFlags;
      result.metricJ = this.metrics.underlineThickness;
      return result;
  }
  
  // values missing from the font are derived from its height
  private static void fillDefaults(FontSpec result){
      // The base is bboxXMin - bboxYMin. With xMin -100 and yMin -200 it is 100, so a zero sizeA
      // becomes 65, a zero sizeD 14 and a zero sizeH -35. Zero sizeC and sizeG are left at zero.
      int kernings = result.tracking + result.kerningA;
      if(result.sizeA==0)
          result.sizeA = (short)(kernings * 0.65f);
      if(result.sizeB==0)
          result.sizeB = (short)(kernings * 0.65f);
      if(result.sizeE==0)
          result.sizeE = (short)(kernings * 0.65f);
      if(result.sizeF==0)
          result.sizeF = (short)(kernings * 0.65f);
      if(result.sizeD==0)
          result.sizeD = (short)(kernings * 0.141f);
      if(result.sizeH==0)
          result.sizeH = (short)-(kernings * 0.35f);
  }
  
  /**
   * Folds native format codes into fewer values: 1 and 2 give 4, 3 to 5 give 1, 6 and 7 give 2, 8
   * gives 5, and any other code gives 0.
   */
  public final int getFontType(){        
      int format = FT_Face.nativeGetFontFormat(this.nativeHandle);
      int result = 0;
      switch(format){
          case 1:
          case 2:
            result = 4;
            break;
          case 3:
          case 4:
          case 5:
            result = 1;
            break;
          case 6:
          case 7:
            result = 2;
            break;
          case 8:
            result = 5;
            break;
      }
      return result;
  }
  
  public final short getUnitsPerEm() {
      return this.metrics.unitsPerEm;
  }
  
  public final int getCharIndex(int character) {
      return FT_Face.nativeGetCharIndex(this.nativeHandle, character);
  }
  
  /**
   * Native values are 26.6 fixed point. Width and height are truncated to whole units after
   * conversion, while the rest stay fractional. Returns null when no metric comes back.
   */
  public final HasAscent getGlyphMetrics(int glyphIndex, float size) {
    FT_Face.GlyphMetric metric = FT_Face.nativeGetGlyphMetric(this.nativeHandle, glyphIndex);
    return metric!=null ? new ScaledGlyphBox((int)fromFixed(metric.width),(int)fromFixed(metric.height),fromFixed(metric.horiAdvance), fromFixed(metric.vertAdvance),
            fromFixed(metric.left), fromFixed(metric.top), size) : null;
  }
  
  /**
   * Applied only when faceFlags has bit value 0x100, and ignored otherwise. Values go over as
   * 16.16, so a weight of 400 becomes 26214400.
   */
  public final void setDesignCoordinates(float wght, float wdth, float opsz){
      if((this.metrics.faceFlags & 0x100)!=0)
        FT_Face.nativeSetDesignCoordinates(this.nativeHandle, toFixed16(wght), toFixed16(wdth), toFixed16(opsz));
  }
  
  /**
   * Same 0x100 check; the advance goes over as 26.6, so 10.5 becomes 672.
   */
  public final void setAdvance(int glyphIndex, float advance){
      if((this.metrics.faceFlags & 0x100)!=0)
        FT_Face.nativeSetAdvance(this.nativeHandle, glyphIndex, toFixed(advance));
  }
  
  public final short[] getAdvances(){
      return FT_Face.nativeGetAdvances(this.nativeHandle);
  }
  
  /**
   * The number of faces in this face's font file: a TrueType collection ('ttcf') gives its count
   * at byte 8, any other file holds one.
   */
  public final int faceCount(){
      if (this.path == null)
        return 1;
      try {
        final java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(this.path));
        try {
          // DataInputStream reads big-endian. A skip shorter than 4 bytes falls back to one face.
          return in.readInt() == 0x74746366 ? (in.skipBytes(4) == 4 ? in.readInt() : 1) : 1;
        } finally {
          in.close();
        }
      } catch (java.io.IOException e) {
        // An unreadable file is logged and counted as one face instead of failing.
        LogFacade.logException(e);
        return 1;
      }
  }

  public final float getPointSize(){
      return this.pointSize;
  }
  
  public final boolean isScalable(){
      return (this.metrics.faceFlags & 16384)!=0;
  }
}
