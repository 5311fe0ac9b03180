/*
 * Turns drawing calls into EMF records appended, in call order, to an EmfPageBuffer. setBounds
 * must run before calls that use clipRect, begin writes the initial origin and mode records, and
 * writeHeader appends the closing record and fills the header once. Pens, brushes and bitmaps go
 * through addObject, which reuses an equal cached object's handle or writes the new object under
 * the next handle, recycling handles once 4096 is reached. Selection calls append a type 37 record
 * and remember the handle in brushHandle or penHandle, which clearObjectCache's fallback avoids
 * freeing.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class EmfWriter
{
  private int objectCount;
  private IntRect clipRect;
  private int brushHandle;
  private int penHandle;
  private int fontHandle;
  private final String pageName;
  private boolean headerWritten;
  private int width = 300;
  private int height = 300;
  /**
   * Next unused object handle; it starts at 1 and stops advancing at 4096, after which handles are
   * recycled.
   */
  private int nextHandle = 1;
  private int maxHandle = 1;
  /**
   * Objects written so far, searched for an equal record before a new one is written.
   */
  private final ArrayList<HandledRecord> objectCache = new ArrayList<>();
  private final EmfPageBuffer stream;

  public EmfWriter()
  {
    this.pageName = "EmfPage";
    this.stream = new EmfPageBuffer();
  }

  public final void setBounds(int pWidth, int pHeight, int pWidth2, int pHeight2)
  {
    this.width = pWidth;
    this.height = pHeight;
    // Left and top are always 0, while right and bottom are percentages of the size:
    // setBounds(400, 300, 50, 100) gives IntRect(0, 0, 200, 300).
    int i = Math.round(this.width * 0 / 100.0F);
    int j = Math.round(this.height * 0 / 100.0F);
    int k = Math.round(this.width * pWidth2 / 100.0F);
    int m = Math.round(this.height * pHeight2 / 100.0F);
    this.clipRect = new IntRect(i, j, k, m);
  }

  public final void begin()
    throws IOException
  {
    // Appends four records in a fixed order: type 25 and type 24 origins at zero, setMapMode(1) as
    // a type 18 record, then type 22 with value 24.
    setViewportOrg();
    setWindowOrg();
    setMapMode(1);
    setPolyFillMode();
  }

  public final void writeHeader()
    throws IOException
  {
    // The guard makes repeated calls add nothing; the append just before setHeaderBounds also
    // ensures the buffer has created the header that method fills.
    if (!this.headerWritten)
    {
      this.stream.append(new EndOfFileRecord());
      this.stream.setHeaderBounds(this.clipRect, this.width, this.height, this.pageName.getBytes("UTF-16LE"));
      this.headerWritten = true;
    }
  }

  public final void lineTo(float pX, float pY)
    throws IOException
  {
    // Math.round rounds half up, so 2.5 becomes 3 and -2.5 becomes -2.
    this.stream.append(new PointRecord(new Point2(Math.round(pX), Math.round(pY)), 54));
  }

  public final void moveTo(float pX, float pY)
    throws IOException
  {
    this.stream.append(new PointRecord(new Point2(Math.round(pX), Math.round(pY)), 27));
  }

  private void setWindowOrg()
    throws IOException
  {
    writeOrigin(new RgbQuad(0, 0, 0));
  }

  private void writeOrigin(RgbQuad pPoint)
    throws IOException
  {
    this.stream.append(new EmfPointRecord(pPoint, 24));
  }

  private void setViewportOrg()
    throws IOException
  {
    this.stream.append(new EmfPointRecord(new RgbQuad(0, 0, 0), 25));
  }

  public final void setMapMode(int pMode)
    throws IOException
  {
    this.stream.append(new ModeRecord(18, pMode));
  }

  private void setPolyFillMode()
    throws IOException
  {
    this.stream.append(new ModeRecord(22, 24));
  }

  public final void setBkMode(int pMode)
    throws IOException
  {
    this.stream.append(new ModeRecord(19, pMode));
  }

  public final void addPolygon(float[] pCoords)
    throws IOException
  {
    PolyRecord localPolyRecord = new PolyRecord();
    // Only the first six values are used, as three x, y pairs, so the array needs at least six
    // entries; the bounds are the whole clip rectangle, not the points' extent.
    Point2 localPoint21 = new Point2(Math.round(pCoords[0]), Math.round(pCoords[1]));
    Point2 localPoint22 = new Point2(Math.round(pCoords[2]), Math.round(pCoords[3]));
    Point2 localPoint23 = new Point2(Math.round(pCoords[4]), Math.round(pCoords[5]));
    localPolyRecord.addPoint(localPoint21);
    localPolyRecord.addPoint(localPoint22);
    localPolyRecord.addPoint(localPoint23);
    localPolyRecord.setBounds(this.clipRect);
    this.stream.append(localPolyRecord);
  }

  private int createPen(int pLineStyle, int pLineWidth, RgbQuad pColor, int[] pStyleArray)
    throws IOException
  {
    PenRecord localPenRecord = new PenRecord(pLineStyle, pLineWidth, pColor, pStyleArray);
    // The record is built with the current handle so addObject can tell a new object from a cached
    // one; object type 2 groups pens for clearObjectCache.
    return addObject(new ExtCreatePenRecord(currentHandle(), localPenRecord), 2);
  }

  private void setSelectedPen(int pHandle)
    throws IOException
  {
    this.stream.append(new IntRecord(pHandle, 37));
    // Selecting a pen stores its handle in brushHandle, one of the handles the fallback in
    // clearObjectCache will not free.
    this.brushHandle = pHandle;
  }

  public final void selectPen(int pLineStyle, int pLineWidth, RgbQuad pColor, int[] pStyleArray)
    throws IOException
  {
    int i = createPen(pLineStyle, pLineWidth, pColor, pStyleArray);
    setSelectedPen(i);
  }

  public final void selectDefaultObject()
    throws IOException
  {
    // A fixed negative handle goes through the same path, so brushHandle then holds that value
    // rather than a cache handle.
    setSelectedPen(-2147483640);
  }

  private void selectObjectRemember(int pHandle)
    throws IOException
  {
    this.stream.append(new IntRecord(pHandle, 37));
    // Brush and bitmap selections are remembered here, in penHandle.
    this.penHandle = pHandle;
  }

  private int createFont(LogBrush pInfo)
    throws IOException
  {
    // Brushes and bitmaps share object type 3, so clearing the cache for one may free the other.
    return addObject(new BrushRecord(currentHandle(), pInfo), 3);
  }

  private int createPath(BitmapImage pBitmapInfo)
    throws IOException
  {
    return addObject(new BitmapRecord(currentHandle(), pBitmapInfo), 3);
  }

  public final void selectBrush(RgbQuad pColor)
    throws IOException
  {
    selectFont(new LogBrush(pColor));
  }

  public final void selectBitmap(BitmapImage pBitmapInfo)
    throws IOException
  {
    int i = createPath(pBitmapInfo);
    selectObjectRemember(i);
  }

  public final void deleteCurrentObject()
    throws IOException
  {
    // Same path as selectDefaultObject, with a different fixed negative handle.
    setSelectedPen(-2147483643);
  }

  private void selectFont(LogBrush pInfo)
    throws IOException
  {
    int i = createFont(pInfo);
    selectObjectRemember(i);
  }

  public final void beginPath()
    throws IOException
  {
    writeEndRecord(59);
  }

  public final void closePath()
    throws IOException
  {
    writeEndRecord(60);
  }

  public final void closeFigure()
    throws IOException
  {
    writeEndRecord(61);
  }

  private void writeEndRecord(int pType)
    throws IOException
  {
    this.stream.append(new EmfEmptyRecord(pType));
  }

  public final void strokePath()
    throws IOException
  {
    writeClipRecord(64);
  }

  public final void fillPath()
    throws IOException
  {
    writeClipRecord(62);
  }

  public final void endPath()
    throws IOException
  {
    writeClipRecord(63);
  }

  private void writeClipRecord(int pType)
    throws IOException
  {
    this.stream.append(new EmfClipRecord(pType, this.clipRect));
  }

  public final void setWorldTransform(AffineTransform pTransform)
    throws IOException
  {
    this.stream.append(new SetWorldTransformRecord(new Matrix2(pTransform)));
  }

  public final void drawImage(ImageDecoder pOffScreen, IntRect pRectangle)
    throws IOException
  {
    StretchDibRecord localStretchDibRecord = new StretchDibRecord();
    localStretchDibRecord.setBounds(pRectangle);
    localStretchDibRecord.setOrigin(pRectangle.getLeft(), pRectangle.getTop());
    // Extent is right minus left by bottom minus top: a rectangle from 10, 20 to 110, 70 gives 100
    // by 50.
    localStretchDibRecord.setExtent(pRectangle.getRight() - pRectangle.getLeft(), pRectangle.getBottom() - pRectangle.getTop());
    localStretchDibRecord.setBrushStyle(13369376);
    // The source size is the decoder image's full width and height.
    localStretchDibRecord.setSourceRect(pOffScreen.getSize().width, pOffScreen.getSize().height);
    BitmapImage localBitmapImage = new BitmapImage();
    localBitmapImage.loadFrom(pOffScreen);
    localBitmapImage.setTopDown();
    localStretchDibRecord.setImage(localBitmapImage);
    this.stream.append(localStretchDibRecord);
  }

  public final void setClipRegion(int pFlag, ArrayList<IntRect> pRectangles)
    throws IOException
  {
    RectListRegion localRectListRegion = new RectListRegion();
    Iterator localIterator = pRectangles.iterator();
    while (localIterator.hasNext())
    {
      IntRect localRect = (IntRect)localIterator.next();
      localRectListRegion.addRect(localRect);
    }
    this.stream.append(new ClipRegionRecord(pFlag, localRectListRegion));
  }

  public final void writeModeRecord()
    throws IOException
  {
    this.stream.append(new ModeRecord(67, 1));
  }

  public final void writeClipRect()
    throws IOException
  {
    ArrayList<IntRect> localArrayList = new ArrayList<>();
    localArrayList.add(this.clipRect);
    setClipRegion(5, localArrayList);
  }

  /**
   * Every advance is mirrored into maxHandle, the largest value nextHandle has reached.
   */
  private void advanceHandle()
  {
    this.nextHandle += 1;
    this.maxHandle = Math.max(this.nextHandle, this.maxHandle);
  }

  private int currentHandle()
  {
    return this.nextHandle;
  }

  // Reuses an equal cached object; otherwise writes it under a new handle,
  // freeing a cached one once the handle limit of 4096 is reached.
  private int addObject(HandledRecord pRecord, int pObjType)
    throws IOException
  {
    // The record's handle is currentHandle() from its construction, and cached handles are always
    // below it, so an unchanged i after the search means no equal object is cached.
    int i = pRecord.getHandle();
    Iterator localIterator = this.objectCache.iterator();
    HandledRecord localHandledRecord;
    while (localIterator.hasNext())
    {
      localHandledRecord = (HandledRecord)localIterator.next();
      if (localHandledRecord.equals(pRecord))
      {
        i = localHandledRecord.getHandle();
        break;
      }
    }
    if (i == currentHandle())
    {
      // At 4096 nextHandle stays put and a freed cached handle is given to the new record instead.
      if (i == 4096)
        i = clearObjectCache(pObjType);
      else
        advanceHandle();
      pRecord.setHandle(i);
      this.stream.append(pRecord);
      this.objectCache.add(pRecord);
      pRecord.setType(pObjType);
    }
    // objectCount grows on every call, hit or miss, so sort keys follow call order.
    pRecord.setSortKey(this.objectCount);
    this.objectCount += 1;
    return i;
  }

  private int clearObjectCache(int pObjType)
    throws IOException
  {
    int i = -1;
    HandledRecord localHandledRecord;
    // Sorting by HandledRecord's own ordering decides which matching object is freed first.
    Collections.sort(this.objectCache);
    Iterator localIterator = this.objectCache.iterator();
    while (localIterator.hasNext())
    {
      localHandledRecord = (HandledRecord)localIterator.next();
      // First choice is the first cached object of the requested type; a FlagRecord for its handle
      // is written before it leaves the cache.
      if (localHandledRecord.getType() != pObjType)
        continue;
      i = localHandledRecord.getHandle();
      this.stream.append(new FlagRecord(i));
      this.objectCache.remove(localHandledRecord);
      // break follows remove at once, so the iterator never advances over the changed list.
      break;
    }
    // Fallback when no object of that type is cached: any object whose handle is not remembered as
    // selected.
    if (i == -1)
    {
      localIterator = this.objectCache.iterator();
      while (localIterator.hasNext())
      {
        localHandledRecord = (HandledRecord)localIterator.next();
        i = localHandledRecord.getHandle();
        if ((this.brushHandle == i) || (this.penHandle == i) || (this.fontHandle == i))
          continue;
        this.stream.append(new FlagRecord(i));
        this.objectCache.remove(localHandledRecord);
        break;
      }
    }
    if (i == -1)
      throw new IOException("Problem clearing object cache");
    return i;
  }

  public final EmfPageBuffer getStream()
  {
    // Callers use the returned buffer to write the page out and to dispose of its temporary file.
    return this.stream;
  }
}
