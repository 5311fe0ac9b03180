package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Custom renderer that records all drawing operations as a vector of shapes.
 * Keeps track of clipping regions and page size.
 */
public final class CachingRenderer extends BaseRenderer {

    private Vector<Element4> items;

    /**
     * Cached value of estimated memory used by items list
     */
    private int cachedSize;

    /** set when an item needs offscreen rendering */
    private boolean dirty;

    /** Default page width */
    private int pageWidth;

    /** Default page height */
    private int pageHeight;

    /** list new items are currently added to */
    private Vector<Element4>     finishedItems;

    /** text run waiting to be added to the list */
    private TextRun2 pendingText;

    /** small patterns - stored and combined in one pattern */
    private Vector<PatternShape> smallRuns;

    private Vector<Element4> savedItems;

    /** text run currently being extended */
    private TextRun2   currentText;

    /** last font parameters */
    private PdfIntPairSource lastClip;
    private int lastMatA;

    private int lastMatB;

    private int lastMatC;

    private int lastMatD;

    private int lastMode;
    private int lastBaseX;

    private int lastBaseY;
    private int gridStepX, gridStepY; //grid for clip rectangles //

    //stack of open groups
    private GroupState groupStack;
    //current state
    private GraphicsState graphicsState;

    private int pendingCount;

    //last processed element on Vector
    private int lastSize;

    CachingRenderer(final PageRenderer3 renderer){
        this.pageRenderer =renderer;
    }

    public final void finishPage(){

        //clear up as needed
        disposeItems(items);

        items = null;

        if(pageRenderer!=null) {
            pageRenderer.clearPaintTasks(pageRenderer.getCurrentPage());
        }
    }

    public final Vector<Element4> getItems(){
        return items;
    }

    public final void clearItems(){
        items =null;
    }

    final public int computeSize(){

        if(items==null)
            cachedSize =0;
        else if(lastSize != items.size()){
            cachedSize += sumSizes(lastSize, items.size()-1);
            lastSize = items.size();
        }

        return cachedSize;
    }

    /**
     * sum sizes of objects
     */
    private int sumSizes(final int start, final int end) {
        int res=0;
        for(int jj=start;jj<=end;jj++){
            Element4 rs = items.elementAt(jj);
            res += rs.computeByteSize();
        }

        return res;
    }

    public static void disposeItems(final Vector<Element4> items) {

        if(items!=null) {
            disposeEach(items);
            items.clear();
        }
    }

    public final void clearSaved() {
        savedItems =null;
    }

    private static void disposeEach(final Vector<Element4> items) {

        if(items!=null){
            final Enumeration<Element4> e=items.elements();

            Element4 comp;
            while(e.hasMoreElements()){
                comp= e.nextElement();
                comp.releaseResources();
            }
        }
    }

    public final void close() {

        lastClip=null;
        positionTracker =null;

        pageRenderer =null;
    }

    final int getPageWidth() {
        return pageWidth;
    }
    final int getPageHeight() {
        return pageHeight;
    }

    @Override
    final void startPage(int pageFormat,final DrawState gs) {

        //let superclass set up page
        super.startPage(pageFormat,gs);

        items = new Vector<Element4>(250,250);
        setItems(items);

        savedItems=new Vector<Element4>();

        currentText=null;
        lastBaseY =0;
        lastBaseX =0;

        pageWidth = gs.getPageWidth();
        pageHeight = gs.getPageHeight();

        gridStepX = pageWidth / 100;
        gridStepY = pageHeight / 100;

        graphicsState=new GraphicsState();
        graphicsState.clip=new BoundsUtil(0,0,gridStepX, gridStepY);

        pendingCount=0;

        lastSize =0;
        cachedSize =0;

        dirty =false;

    }

    @Override
    final void endPage() {
        flushPending();
    }

    final void initPage(final DrawState gs) {

        items = new Vector<Element4>(5,5);
        setItems(items);

        currentText=null;

        pageWidth = gs.getPageWidth();
        pageHeight = gs.getPageHeight();

        gridStepX = pageWidth / 100;
        gridStepY = pageHeight / 100;

        graphicsState=new GraphicsState();
        graphicsState.clip=new BoundsUtil(0,0,pageWidth,pageHeight);

        dirty =false;
    }

    @Override
    final boolean isOnMainThread() {
        return (pageRenderer ==null || !pageRenderer.isWorkerThread());
    }

    @Override
    final PatternShape drawImageMask(final DrawState gs,final Object javaImage,final ByteSource2 image,final int width,
                         final int height,final boolean isImageMask,final boolean decode,final boolean addToList){

        final int[] matrix=gs.getScaledMatrix();

        //work out if we have to decode at screen resolution or not
        final PageBounds pageBounds=computeDrawBounds(matrix);

        if(pageBounds==null){
            super.drawImageMask(gs,javaImage,image,width,height,isImageMask,decode,addToList);
            return null;
        }

        //intersect with clip
        final BoundsUtil invalidate=intersectClip(pageBounds.bounds);

        //combine RGB to single value as 0-255
        final byte[] baRGB=new byte[3];
        final ColorPaint aSO = gs.getFillPaint();
        baRGB[0]=(byte)(ColorSample.toByte(aSO.r) & 255);
        baRGB[1]=(byte)(ColorSample.toByte(aSO.g) & 255);
        baRGB[2]=(byte)(ColorSample.toByte(aSO.b) & 255);

        final int[] rgb = {baRGB[0]&255,baRGB[1]&255,baRGB[2]&255};

        //we can combine if consecutive and same co-ords
        if(isCombinable(gs)){

            if(finishedItems!=null && finishedItems.size()>0){

                final Element4 tobj = finishedItems.lastElement();

                if(tobj instanceof PatternShape){

                    final PatternShape to=(PatternShape) tobj;

                    //check not linked to larger scale image and has same color
                    final IntSize nOImageSize = to.getTransform();

                    if((to.pattern !=null) &&
                            ((nOImageSize == null && to.fill.width == width && to.fill.height == height) ||
                                    (nOImageSize != null && nOImageSize.width == width && nOImageSize.height == height)) &&
                            to.fill.canMerge(pageBounds.bounds) &&
                            to.pattern.matchesRequest(width,height,rgb,
                                    isImageMask,pageBounds.mode) &&

                            ( to.getMasks() == graphicsState.getPaths())){

                        //replace any clip if different somehow
                        if(invalidate!=null) {

                            final BoundsUtil firstClip = to.getStroke();
                            if (firstClip != null) {
                                firstClip.union(invalidate);
                            }
                        }

                        //combine shape
                        to.fill.union(pageBounds.bounds);
                        to.kind |=6;

                        //reset if needed
                        if(nOImageSize==null) {
                            to.setOffset(width, height);

                            if (!to.pattern.isValid()) {
                                try {
                                    final LazyBitmap coy = to.pattern.decode(
                                            positionTracker, width, height, 1, 1, 0, 0);

                                    to.pattern.setImage(coy);

                                    if (coy == null) {
                                        to.kind |= 1;
                                    }

                                } catch (final Exception e) {
                                }
                            }
                        }

                        //return null to signal that command consumed
                        return null;

                    }
                }
            }
        }

        final ImageDecoder2 pattern=new ImageDecoder2(image,
                width,height,null,rgb,
                true,isImageMask,pageBounds.mode,null,0,0);

        final PatternShape nsobj =new PatternShape(pageBounds.bounds,
                pageBounds.offsetX, pageBounds.offsetY,
                pattern, matrix,invalidate,
                graphicsState.getPaths(),null);

        //register with renderer
        if(pageRenderer !=null && addToList)
            pageRenderer.addPaintTask(nsobj,positionTracker);

        nsobj.setFillAlpha(gs.getFillAlpha());
        nsobj.setDash(gs.getBlendMode());
        if(gs.getFillMapper().isNone()) {
            nsobj.setFlag('\u0004');
        }

        if(addToList){
            //add to image list
            addItem(nsobj);
        }

        return nsobj;
    }

    @Override
    final PatternShape drawImage(final DrawState gs, final Object javaImage,
                                    final ByteSource2 image,
                                    final int width, final int height,
                                    final DecodeTable spec,
                                    final int[] background, final boolean decode,
                                    final boolean addToList) {

        PatternShape nsobj=null;

        final int[] matrix=gs.getScaledMatrix();

        //work out if we have to decode at screen resolution or not
        final PageBounds pageBounds=computeDrawBounds(matrix);

        if(pageBounds==null){
            super.drawImage(gs,javaImage,image,width,height,spec,background,decode,addToList);
            return null;
        }

        //intersect with clip
        final BoundsUtil invalidate=intersectClip(pageBounds.bounds);
        if(invalidate!=null && (invalidate.width<=0 || invalidate.height<=0))
            return null;

        final ImageDecoder2 pattern=new ImageDecoder2(image, width,height,spec,background,
                false,false,pageBounds.mode,
                null,0,0);

        nsobj=new PatternShape(
                pageBounds.bounds,
                pageBounds.offsetX, pageBounds.offsetY,
                pattern,
                matrix,invalidate,
                graphicsState.getPaths(),null);

        nsobj.setFillAlpha(gs.getFillAlpha());
        nsobj.setDash(gs.getBlendMode());

        if(addToList){

            //flag if we need offscreen implementation
            if(nsobj.needsOffscreen()){
                dirty =true;
            }

            //collect thin images to merge into bigger shape
            if(height<=1 && nsobj.fill.height<=10){

                if(smallRuns==null)
                    smallRuns=new Vector<PatternShape>();

                smallRuns.addElement(nsobj);

                //combine once 250 collected
                if(smallRuns.size()>=250){
                    flushSmallRuns();
                    smallRuns=null;
                }
            }else{

                if(pageRenderer !=null)
                    pageRenderer.addPaintTask(nsobj,positionTracker);

                addItem(nsobj);
            }
        }
        return nsobj;
    }

    @Override
    final PatternShape drawMaskedImage(final PositionTracker tracker,
                         final DrawState gs, final Object javaImage,
                         final ByteSource2 image,
                         final int width, final int height, final DecodeTable spec,
                         final ByteSource2 image2, final int width2, final int height2, final DecodeTable spec2, final boolean addToList) {

        PatternShape nsobj;

        final int[] matrix=gs.getScaledMatrix();

        PatternShape nsobj2;

        //work out if we have to decode at screen resolution or not
        final PageBounds pageBounds=computeDrawBounds(matrix);

        if(pageBounds==null){
            super.drawImage(gs,javaImage,image,width,height,spec,null,false,addToList);
            return null;
        }

        //intersect with clip
        final BoundsUtil invalidate=intersectClip(pageBounds.bounds);

        final ImageDecoder2 pattern=new ImageDecoder2(image, width,height,spec,
                null,false,false,pageBounds.mode,
                null,0,0);

        final ImageDecoder2 raw=new ImageDecoder2(image2, width2,height2,spec2,
                null,false,false,pageBounds.mode,
                null,0,0);

        final int iMW=pattern.getWidth();
        final int iMH=pattern.getHeight();

        //pattern encoding with alpha shape
        if(iMW*iMH<100000 && pattern.getWidth()==raw.getWidth() && pattern.getHeight()==raw.getHeight()){

            nsobj=null;

            final LazyBitmap coy=pattern.decode(
                    tracker, pageBounds.bounds.width, pageBounds.bounds.height, 1, 1, 0, 0);
            final LazyBitmap coy2=(coy==null)? null:raw.decode(
                    tracker, pageBounds.bounds.width, pageBounds.bounds.height, 1, 1, 0, 0);

            if(coy!=null && coy2!=null){
                //grab bitmaps and merge

                final PixelBuffer rgb=coy.getBitmap(),mask=coy2.getBitmap();
                final int[] rgbArray=new int[iMW];
                final int[] maskRGB=new int[iMW];
                final PixelBuffer out=PixelBuffer.create(iMW, iMH);

                for(int y=0;y<iMH;y++){
                    mask.getPixels(maskRGB,iMW, y,iMW,1);

                    rgb.getPixels(rgbArray,iMW, y, iMW, 1);

                    int newRGB;
                    int maskValue;
                    for(int x=0;x<iMW;x++){

                        //grab alpha
                        maskValue=(maskRGB[x] & 65280);

                        //plug alpha into rgb
                        if(maskValue!=65280){ //only if not white

                            //shift to correct place
                            maskValue= maskValue!=65280 ? maskValue<<16 : 16777215;

                            newRGB=rgbArray[x] & 16777215; //clear alpha

                            //replace alpha
                            newRGB |= maskValue;

                            rgbArray[x] = newRGB;

                        }
                    }

                    out.setPixels(rgbArray,iMW, 0, y,iMW,1);
                }

                //set the merged bitmap
                pattern.setImage(new LazyBitmap(out, iMW, iMH));
                nsobj=new PatternShape(pageBounds.bounds,
                        pageBounds.offsetX, pageBounds.offsetY,
                        pattern, matrix,invalidate,graphicsState.getPaths(),null);

                raw.release();
            }

        }else{ //shape fill

            nsobj2=new PatternShape(pageBounds.bounds,
                    pageBounds.offsetX, pageBounds.offsetY,
                    raw,matrix,null,
                    null,null);

            if(pageRenderer !=null && addToList)
                pageRenderer.addPaintTask(nsobj2,tracker);

            final Vector<Element4> children=new Vector<Element4>();
            children.add(nsobj2);

            nsobj=new PatternShape(
                    pageBounds.bounds,
                    pageBounds.offsetX, pageBounds.offsetY,
                    pattern,
                    matrix,invalidate,
                    graphicsState.getPaths(),children);

            if(pageRenderer !=null && addToList)
                pageRenderer.addPaintTask(nsobj,tracker);
        }

        //replacement so object not null
        if(nsobj==null){
            //draw nothing visible

            nsobj=new PatternShape(
                    pageBounds.bounds,
                    pageBounds.offsetX, pageBounds.offsetY,
                    null,
                    matrix,null,
                    null,null);

            if(pageRenderer !=null && addToList)
                pageRenderer.addPaintTask(nsobj,tracker);

            super.drawImage(gs,javaImage,image,width,height,spec,null,false,addToList);
        }

        nsobj.setFillAlpha(gs.getFillAlpha());
        nsobj.setDash(gs.getBlendMode());
        if(addToList){
            dirty =true;
            addItem(nsobj);
        }

        return nsobj;
    }

    @Override
    final PatternShape drawSoftMaskedImage(final DrawState gs, final Object javaImage,
                                    final ByteSource2 image, final int width,
                                    final int height, final DecodeTable spec, final ByteSource2 mask,final int msw,
                                    final int msh,  boolean decodeSmask, final boolean addToList) {

        final int[] matrix=gs.getScaledMatrix();

        PatternShape nsobj = null;

        //work out if we have to decode at screen resolution or not
        final PageBounds pageBounds=computeDrawBounds(matrix);

        if(pageBounds!=null){

            //intersect with clip
            final BoundsUtil invalidate=intersectClip(pageBounds.bounds);

            final ImageDecoder2 pattern=new ImageDecoder2(image, width,height,
                    spec,null,false,decodeSmask,
                    pageBounds.mode,
                    mask,msw,msh);

            nsobj=new PatternShape(pageBounds.bounds,
                    pageBounds.offsetX, pageBounds.offsetY,
                    pattern, matrix,invalidate,
                    graphicsState.getPaths(),null);

            if(pageRenderer !=null && addToList)
                pageRenderer.addPaintTask(nsobj,positionTracker);

            nsobj.setFillAlpha(gs.getFillAlpha());
            nsobj.setDash(gs.getBlendMode());
            if(addToList){
                addItem(nsobj);

                //flag if we need offscreen implementation
                if(nsobj.needsOffscreen()){
                    dirty =true;
                }
            }
        }

        return nsobj;
    }

    private static PageBounds computeDrawBounds(final int[] matrix) {

        final PageBounds pageBounds;

        // ensure non-singular
        if(Math.abs(matrix[0]* matrix[3]-matrix[1]* matrix[2]) == 0) {
            Log2.error(-1, "Singular CTM in drawImage");
            return null;
        }

        final boolean raster=Math.abs(matrix[1])> Math.abs(matrix[0]);

        //work out size and skew of image on page
        final float nw,nh,xi,yi;

        if(raster){
            nw = -matrix[1];
            nh = -matrix[2] + ((int) (((long) matrix[0] * matrix[3]) / matrix[1]));

            xi = matrix[3] * 100 / nh;
            yi = -matrix[0] * 100 / matrix[1];

        }else{
            nw = matrix[0];
            nh = -matrix[3] + ((int) (((long) matrix[1] * matrix[2]) / matrix[0]));

            xi = -matrix[2] * 100 / nh;
            yi = matrix[1] * 100 / matrix[0];
        }

        final float originX = (matrix[2] + matrix[4]) / 100.0F;
        final float originY = (matrix[3] + matrix[5]) / 100.0F;

        final float scaledW = (Math.abs(nw) + 100.0F - 1.0F) / 100.0F;
        final float signW = nw < 0.0F ? -1.0F : 1.0F;
        final float scaledH = (Math.abs(nh) + 100.0F - 1.0F) / 100.0F;
        final float signH = nh < 0.0F ? -1.0F : 1.0F;

        //offsets of the other three corners
        final float dx1 = signW * (scaledW - 1.0F);
        final float dy1 = yi * dx1 / 100.0F;
        final float dx2 = xi * signH * (scaledH - 1.0F) / 100.0F;
        final float dy2 = (scaledH - 1.0F) * signH + yi * dx2 / 100.0F;
        final float dx3 = signW * (scaledW - 1.0F) + xi * signH * (scaledH - 1.0F) / 100.0F;
        final float dy3 = yi * dx3 / 100.0F + (scaledH - 1.0F) * signH;

        final float csX, csY, csX2, csY2, csX3, csY3, csX4, csY4;

        //remap if rotation
        if (raster) {
            csX = originX + 0.0F;
            csY = originY - 0.0F;
            csX2 = originX + dy1;
            csY2 = originY - dx1;
            csX3 = originX + dy2;
            csY3 = originY - dx2;
            csX4 = originX + dy3;
            csY4 = originY - dx3;
        } else {
            csX = originX + 0.0F;
            csY = originY + 0.0F;
            csX2 = originX + dx1;
            csY2 = originY + dy1;
            csX3 = originX + dx2;
            csY3 = originY + dy2;
            csX4 = originX + dx3;
            csY4 = dy3 + originY;
        }

        //find smallest x and y
        float minPAdjX = csX;
        if (csX2 < minPAdjX) {
            minPAdjX = csX2;
        }

        if (csX3 < minPAdjX) {
            minPAdjX = csX3;
        }

        if (csX4 < minPAdjX) {
            minPAdjX = csX4;
        }

        float minPAdjY = csY;
        if (csY2 < minPAdjY) {
            minPAdjY = csY2;
        }

        if (csY3 < minPAdjY) {
            minPAdjY = csY3;
        }

        if (csY4 < minPAdjY) {
            minPAdjY = csY4;
        }

        //find largest x and y
        float maxPAdjX = csX;
        if (csX2 > maxPAdjX) {
            maxPAdjX = csX2;
        }

        if (csX3 > maxPAdjX) {
            maxPAdjX = csX3;
        }

        if (csX4 > maxPAdjX) {
            maxPAdjX = csX4;
        }

        float maxPAdjY = csY;
        if (csY2 > maxPAdjY) {
            maxPAdjY = csY2;
        }

        if (csY3 > maxPAdjY) {
            maxPAdjY = csY3;
        }

        if (csY4 > maxPAdjY) {
            maxPAdjY = csY4;
        }

        //ensure correct ints used on bad rounding
        float width = (float) Math.ceil(minPAdjX);
        float height = (float) Math.ceil(minPAdjY);
        float jW = (float) Math.floor(maxPAdjX) - width + 1;
        float jH = (float) Math.floor(maxPAdjY) - height + 1;
        if (jW < 1.0f) {
            jW = 1.0f;
        }
        if (jH < 1.0f) {
            jH = 1.0f;
        }

        if(scaledW <= 0 || scaledH <= 0){
            pageBounds=null;
        }else{

            //work out decoding mode
            int dMode;

            //allow for mirrorring so no rotation
            if (matrix[0] == 0 && matrix[3] == 0) {

                //no mirror
                if (matrix[1] > 0 && matrix[2] > 0) {
                    dMode = 1;

                    //mirrored both axis
                } else if (matrix[1] < 0 && matrix[2] < 0) {
                    dMode = 2;

                } else {
                    dMode = 5;
                }

                //no rotation
            } else if (matrix[1] == 0 && matrix[2] == 0) {

                //no mirror
                if (matrix[0] > 0 && matrix[3] > 0) {
                    dMode = 3;

                    //mirrored both axis
                } else if (matrix[0] < 0 && matrix[3] < 0) {
                    dMode = 4;

                } else {
                    dMode = 5;
                }
            } else
                dMode = 5;

            pageBounds=new PageBounds(
                    (int) width, (int) height, (int) jW, (int) jH,
                    csX, csY, dMode);
        }

        return pageBounds;
    }

    @Override
    final void fillPath(final DrawState gs){

        //get raw path
        final float[] aCtm = gs.getCtm();
        final PathBuilder2 path = gs.getPath();
        final Path2 fpath = path.toPath(aCtm);
        fpath.setFillType((byte) 0);

        //get scaled bounds
        final BoundsUtil bounds = path.getBounds(aCtm, 0);
        final BoundsUtil invalidate=intersectClip(bounds);
        if(invalidate!=null && (invalidate.width<=0 || invalidate.height<=0))
            return;

        //hold page as GUI objects including images
        final TextShape2 nobj =new TextShape2(bounds, colorToRgb(gs.getFillPaint()),1, fpath, 5,
                path.getPathType(), invalidate, graphicsState.getPaths(), graphicsState.clipItems);
        nobj.setFillAlpha(gs.getFillAlpha());
        nobj.setDash(gs.getBlendMode());
        nobj.setSpacing(gs.getMiterLimit());
        if(gs.getFillMapper().isNone()) {
            nobj.setFlag('\u0004');
        }
        addItem(nobj);

        //flag if we need offscreen implementation
        if(nobj.needsOffscreen()) {
            dirty = true;
        }

    }

    @Override
    final void fillPathEvenOdd(final DrawState gs,final boolean addToList){

        final float[] aCtm = gs.getCtm();
        final PathBuilder2 bPath = gs.getPath();
        final Path2 fpath = bPath.toPath(aCtm);
        fpath.setFillType((byte) 1);

        //get scaled bounds
        final BoundsUtil bounds = bPath.getBounds(aCtm, 0);
        final BoundsUtil invalidate=intersectClip(bounds);
        if(invalidate!=null && (invalidate.width<=0 || invalidate.height<=0)) {
            return;
        }

        //hold page as GUI objects including images
        final TextShape2 nobj =new TextShape2(bounds, colorToRgb(gs.getFillPaint()),1, fpath, 1,
            bPath.getPathType(), invalidate, graphicsState.getPaths(), graphicsState.clipItems);
        nobj.setFillAlpha(gs.getFillAlpha());
        nobj.setDash(gs.getBlendMode());
        nobj.setSpacing(gs.getMiterLimit());
        if(!addToList) {
            nobj.markVisible();
        }

        if(gs.getFillMapper().isNone()) {
            nobj.setFlag('\u0004');
        }
        addItem(nobj);

        //flag if we need offscreen implementation
        if(nobj.needsOffscreen()) {
            dirty = true;
        }

    }

    final void paintPath(final DrawState gs,
                         final Transform clip, final boolean argEvenOdd){

        final PathBuilder2 fPath = gs.getPath();

        final Path2 bPath =fPath.toPath(gs.getCtm());

        int type;

        if(argEvenOdd){
            bPath.setFillType((byte) 1);
            type=1;
        }else{
            bPath.setFillType((byte) 0);
            type=5;
        }

        //get scaled bounds
        final BoundsUtil bounds = fPath.getBounds(gs.getCtm(), 0);
        final BoundsUtil invalidate=intersectClip(bounds);
        if(invalidate!=null && (invalidate.width<=0 || invalidate.height<=0)){
             return;
        }

        //hold page as GUI objects including images
        final TextShape2 nobj =new TextShape2(bounds, colorToRgb(gs.getFillPaint()),1, bPath, type, fPath.getPathType(), invalidate,graphicsState.getPaths(),graphicsState.clipItems);
        nobj.setFillAlpha(gs.getFillAlpha());
        nobj.setDash(gs.getBlendMode());
        nobj.markVisible();
        if(gs.getFillMapper().isNone()) {
            nobj.setFlag('\u0004');
        }
        nobj.setClip(clip);

        addItem(nobj);

        //flag if we need offscreen implementation
        if(nobj.needsOffscreen()){
            dirty =true;
        }
    }

    @Override
    final void strokePath(final DrawState gs) {

        final ColorPaint strokeColor=gs.getStrokePaint();
        strokePathWithColor(gs, strokeColor);
    }

    @Override
    final void strokePathWithColor(final DrawState gs, final ColorPaint strokeColor) {

        final float[] aCtm = gs.getCtm();
        final PathBuilder2 fPath = gs.getPath();
        final Path2 bPath = fPath.toPath(aCtm);
        final float strokeWidth=gs.getScaledLineWidth();
        final BoundsUtil bounds = fPath.getBounds(aCtm,strokeWidth);
        final BoundsUtil invalidate=intersectClip(bounds);
        if(invalidate!=null && (invalidate.width<=0 || invalidate.height<=0)) {
            return;
        }

        //single point with line cap 1 is drawn as a filled circle
        if(gs.getLineCap()==1 && fPath.lastSegment.getStartX()==fPath.lastSegment.getEndX() &&
                fPath.lastSegment.getEndY()==fPath.lastSegment.getStartY()){

            bPath.reset();

            final float half=strokeWidth/2;
            bPath.moveTo(fPath.lastSegment.getEndX()-half,fPath.lastSegment.getEndY());
            bPath.arcTo(half,half,0,true,true, fPath.lastSegment.getEndX()+half,fPath.lastSegment.getEndY());
            bPath.arcTo(half,half,0,true,true, fPath.lastSegment.getEndX()-half,fPath.lastSegment.getEndY());
            bPath.close();

            final TextShape2 nobj =new TextShape2(bounds,
                    colorToRgb(strokeColor),
                    0,
                    bPath,
                    1,
                    1,invalidate,
                    graphicsState.getPaths(),null);

            nobj.setFillAlpha(gs.getFillAlpha());
            nobj.setDash(gs.getBlendMode());
            nobj.setSpacing(gs.getMiterLimit());
            if(gs.getStrokeMapper().isNone()) {
                nobj.setFlag('\b');
            }
            addItem(nobj);

            //flag if we need offscreen implementation
            if(nobj.needsOffscreen()){
                dirty =true;
            }
        }else{

            final TextShape2 nobj =new TextShape2(bounds,
                    colorToRgb(strokeColor),
                    strokeWidth,
                    bPath,
                    2,
                    fPath.getPathType(),invalidate,
                    graphicsState.getPaths(),null);

            nobj.setStrokeAlpha(gs.getStrokeAlpha());
            nobj.setDash(gs.getBlendMode());
            nobj.setSpacing(gs.getMiterLimit());

            //add dash
            if(gs.getDashArray()!=null){
                final float[] oldDash=gs.getDashArray();
                final float[] newDash=new float[oldDash.length];
                for(int jj=0;jj<oldDash.length;jj++){
                    newDash[jj]=gs.toUserScale(oldDash[jj]);
                }

                nobj.setDashArray(newDash,gs.toUserScale(gs.getDashPhase()));
            }

            if(gs.getLineCap()!=0) {
                nobj.setLineCap(gs.getLineCap());
            }

            if (gs.getLineJoin() != 0) {
                nobj.setLineJoin(gs.getLineJoin());
            }

            if(gs.getStrokeMapper().isNone()) {
                nobj.setFlag('\b');
            }

            addItem(nobj);

            //flag if we need offscreen implementation
            if(nobj.needsOffscreen()){
                dirty =true;
            }
        }
    }

    @Override
    final void fillAndStrokePath(final DrawState gs){

        //get raw path
        final float[] aCtm = gs.getCtm();
        final PathBuilder2 bPath = gs.getPath();
        final Path2 fpath = bPath.toPath(aCtm);
        fpath.setFillType((byte) 1);

        //get scaled bounds
        float strokeW=gs.getScaledLineWidth();
        final BoundsUtil bounds = bPath.getBounds(aCtm, strokeW);
        final BoundsUtil invalidate=intersectClip(bounds);
        if(invalidate!=null && (invalidate.width<=0 || invalidate.height<=0)) {
            return;
        }

        final TextShape2 nobj =new TextShape2(bounds,
                colorToRgb(gs.getFillPaint()),strokeW, fpath, 3,
                bPath.getPathType(),invalidate, graphicsState.getPaths(),graphicsState.clipItems);

        nobj.setFillAlpha(gs.getFillAlpha());
        nobj.setStrokeAlpha(gs.getStrokeAlpha());
        nobj.setDash(gs.getBlendMode());
        nobj.setSpacing(gs.getMiterLimit());

        //add dash
        if(gs.getDashArray()!=null){
            final float[] oldDash=gs.getDashArray();
            final float[] newDash=new float[oldDash.length];
            for(int jj=0;jj<oldDash.length;jj++){
                newDash[jj]=gs.toUserScale(oldDash[jj]);
            }

            nobj.setDashArray(newDash,gs.toUserScale(gs.getDashPhase()));
        }

        if(gs.getLineCap()!=0) {
            nobj.setLineCap(gs.getLineCap());
        }

        if(gs.getLineJoin()!=0) {
            nobj.setLineJoin(gs.getLineJoin());
        }

        //fill mapper
        if(gs.getFillMapper().isNone()){
            nobj.setFlag('\u0004');
        }

        //stroke mapper
        if(gs.getStrokeMapper().isNone()){
            nobj.setFlag('\b');
        }

        addItem(nobj);

        //flag if we need offscreen implementation
        if(nobj.needsOffscreen()){
            dirty =true;
        }
    }

    @Override
    final void fillNonZeroAndStrokePath(final DrawState gs){

        //get raw path
        final float[] aCtm = gs.getCtm();
        final PathBuilder2 bPath = gs.getPath();
        final Path2 fpath = bPath.toPath(aCtm);
        fpath.setFillType((byte) 0);

        //get scaled bounds
        float strokeW=gs.getScaledLineWidth();
        final BoundsUtil bounds = bPath.getBounds(aCtm, strokeW);
        final BoundsUtil invalidate=intersectClip(bounds);
        if(invalidate!=null && (invalidate.width<=0 || invalidate.height<=0)) {
            return;
        }

        final TextShape2 nobj =new TextShape2(bounds,
                colorToRgb(gs.getFillPaint()),strokeW, fpath, 7,
                bPath.getPathType(), invalidate,graphicsState.getPaths(),graphicsState.clipItems);

        nobj.setFillAlpha(gs.getFillAlpha());
        nobj.setStrokeAlpha(gs.getStrokeAlpha());
        nobj.setDash(gs.getBlendMode());
        nobj.setSpacing(gs.getMiterLimit());

        //add dash
        if(gs.getDashArray()!=null){
            final float[] oldDash=gs.getDashArray();
            final float[] newDash=new float[oldDash.length];
            for(int jj=0;jj<oldDash.length;jj++){
                newDash[jj]=gs.toUserScale(oldDash[jj]);
            }

            nobj.setDashArray(newDash,gs.toUserScale(gs.getDashPhase()));
        }

        if(gs.getLineCap()!=0) {
            nobj.setLineCap(gs.getLineCap());
        }

        if(gs.getLineJoin()!=0) {
            nobj.setLineJoin(gs.getLineJoin());
        }

        addItem(nobj);

        //flag if we need offscreen implementation
        if(nobj.needsOffscreen()){
            dirty =true;
        }
    }

    @Override
    final void clipEvenOdd(final DrawState gs){

        final PathBuilder2 gp = gs.getPath();
        gp.applyCtm(gs.getCtm());
        if(gp.isRect()) {
            graphicsState.clip.intersect(gp.getBounds(gs.getCtm(), 0));
        }else if(gp.isClosed()) {
            final Path2 p = new Path2(gp.getShape());
            graphicsState.addPath(p, (short) 1);
        }
    }

    @Override
    final void clipNonZero(final DrawState gs){

        final PathBuilder2 gp = gs.getPath();

        gp.applyCtm(gs.getCtm());
        if(gp.isRect()) {
            graphicsState.clip.intersect(gp.getBounds(gs.getCtm(), 0));
        }else if(gp.isClosed()){
            final Path2 p = new Path2(gp.getShape());
            graphicsState.addPath(p, (short) ( 4+1));
        }
    }

    @Override
    final void clipToPath(final DrawState gs){
        final PathBuilder2 gp = gs.getPath();
        gp.applyCtm(gs.getCtm());

        final Path2 p =new Path2(gp.getShape());
        graphicsState.addPath(p, (short)2);
    }

    @Override
    final void resetTextRun() {
        currentText=null;
    }

    @Override
    final void endTextRun(final DrawState gs) {
        if(currentText!=null){

            //work out the offset
            final float[] matrix=gs.getCtm();

            final float x1 = gs.getCurrentX();
            final float y1 = gs.getCurrentY();

            final int xp=(int)((matrix[0]*x1)+(matrix[2]*y1)+matrix[4]);
            final int yp=(int)((x1*matrix[1])+(y1*matrix[3])+matrix[5]);

            currentText.setEnd(xp, yp);

            //adjust bounds to include clip
            final BoundsUtil invalidate=intersectClip(currentText.fill);
            if(invalidate!=null ){
                if(invalidate.width!=0 && invalidate.height!=0) {
                    final BoundsUtil clipRect = copyClipRect();
                    currentText.setStroke(clipRect);
                }else {
                    clearPendingText();
                }
            }

            //add clip
            final Path2[] clips=graphicsState.getPaths();
            if(clips!=null) {
                currentText.setMasks(clips);
            }

            currentText=null;
        }
    }

    @Override
    final void drawGlyph(
            final DrawState gs,
            //raw unrotated values
            final  float textX, final float textY,
            final  float rawWidth, final float rawHeight, //used for max/min values

            //rotated font position - what we normally use
            final  float glyphX, final float glyphY,

            final  char unicodeValue, final char displayValue) {

        final int renderMode=gs.getRenderMode();
        final float offX = textX - glyphX;
        final float offY = textY - glyphY;

        //work out the offset
        final float[] matrix=gs.getCtm();

        final int xp=(int)((matrix[0]*offX)+(matrix[2]*offY)+matrix[4]);
        final int yp=(int)((offX*matrix[1])+(offY*matrix[3])+matrix[5]);

        //work out endpoint to see if text left->right
        final int endx=(int)((matrix[0]*rawWidth)+(matrix[2]*rawHeight));
        final int endy=(int)((rawWidth*matrix[1])+(rawHeight*matrix[3]));

        final int textFormat;

        //start marker
        if(currentText==null){

            // set the current color
            int textCol = colorToRgb(gs.getFillPaint());

            final FontProgram font=gs.getFont();

            final float fontSize=gs.getFontSize();

            int fractFontSize = gs.getDeviceFontSize();

            if(fractFontSize <=0){
                fractFontSize =1;
            }

            //text matrix scaled to a font size of 100
            final int[] dmatrixPt=gs.getDeviceTextMatrix();
            final int dmatrix0=dmatrixPt[0]*100/ fractFontSize;
            final int dmatrix1=dmatrixPt[1]*100/ fractFontSize;
            final int dmatrix2=-dmatrixPt[2]*100/ fractFontSize;
            final int dmatrix3=-dmatrixPt[3]*100/ fractFontSize;

            final int dlen=rotationFor(dmatrix0, dmatrix1, dmatrix2, dmatrix3);

            //work out text direction
            if(endx>0) {
                if (endy == 0) {
                    textFormat = 0;
                } else if (endy > 0) {
                    textFormat = 315;
                } else {
                    textFormat = 45;
                }
            }else if(endx==0) {
                if (endy > 0) {
                    textFormat = 90;
                } else if (endy < 0) {
                    textFormat = 270;
                } else{
                    textFormat = 0;
                }
            }else {
                if (endy == 0) {
                    textFormat = 180;
                } else if (endy > 0) {
                    textFormat = 225;
                } else {
                    textFormat = 135;
                }
            }

            //see if we can add onto existing
            final TextRun2 previousText=getPendingText();

            if(previousText!=null &&
                    font.getIdentity().matches(lastClip) &&
                    fractFontSize==previousText.getFontSize() &&
                    dlen==previousText.span.rotation && textFormat==previousText.direction &&
                    dmatrix0==lastMatA &&
                    dmatrix1==lastMatB &&
                    dmatrix2==lastMatC &&
                    dmatrix3==lastMatD &&
                    renderMode==lastMode &&
                    textCol==previousText.getColor() &&
                    previousText.getStroke()==null &&
                    previousText.getMasks()==null
                    ) {

                if(textFormat<90 || textFormat>270 ) {

                    if (xp > lastBaseY && yp == lastBaseX
                            && ( graphicsState.clip==null || graphicsState.clip.contains(previousText.fill))) {
                        currentText = previousText;
                        lastBaseY = xp;
                    }
                } else if (textFormat == 90) {
                    if (yp > lastBaseY && xp == lastBaseX
                            && (graphicsState.clip==null || graphicsState.clip.contains(previousText.fill))) {
                        currentText = previousText;
                        lastBaseY = yp;

                    }
                } else if (textFormat == 270) {
                    if (yp < lastBaseY && xp == lastBaseX
                            && (graphicsState.clip==null || graphicsState.clip.contains(previousText.fill))) {
                        currentText = previousText;
                        lastBaseY = yp;
                    }
                } else if (xp < lastBaseY && yp == lastBaseX
                        && (graphicsState.clip==null || graphicsState.clip.contains(previousText.fill))) {
                    currentText = previousText;
                    lastBaseY = xp;
                }
            }else if(textFormat==90 && previousText!=null && previousText.charType=='\u0001' && displayValue==160)
                return;

            if (currentText == null) {

                int max=(int)Math.max(font.getAscent(),font.fontBBox[3]);
                int min=(int)Math.min(font.getDescent(),font.fontBBox[1]);

                //rescale small font metrics
                if(max<500 && font.unitsPerEm<500 && font.unitsPerEm>100){
                    max=(int)(max*1000/ font.unitsPerEm);
                    min=(int)(min*1000/ font.unitsPerEm);
                }

                final float[] vals=gs.getTextMatrix();

                final float maxSize=max*fontSize/1000f;
                final float widthSc=vals[2]*maxSize;
                final float heightSc=maxSize*vals[3];

                final float minSize=min*fontSize/1000f;
                final float widthSc2=vals[2]*minSize;
                final float heightSc2=minSize*vals[3];

                final int ria = (int)(matrix[0]*(offX+widthSc)+(matrix[2]*(offY+heightSc))+matrix[4]);
                final int rib = (int)((offX+widthSc)*matrix[1]+((offY+heightSc)*matrix[3])+matrix[5]);
                final int rra = (int)(matrix[0]*(offX+widthSc2)+(matrix[2]*(offY+heightSc2))+matrix[4]);
                final int rrb = (int)((offX+widthSc2)*matrix[1]+((offY+heightSc2)*matrix[3])+matrix[5]);

                final BoundsUtil fRect = new BoundsUtil(Math.min(ria,rra),Math.min(rib,rrb),Math.abs(ria-rra),Math.abs(rib-rrb));

                if(renderMode==0){
                    currentText = new TextRun2(fRect, textCol, true, false, 0, 0.0F, fractFontSize,
                            dmatrix0, dmatrix1, dmatrix2, dmatrix3, dlen, (char)textFormat, font, pageRenderer);

                    //fill mapper
                    if(gs.getFillMapper().isNone()) {
                        currentText.setFlag('\u0004');
                    }
                    if(gs.getFillAlpha()<1.0) {
                        currentText.setFillAlpha(gs.getFillAlpha());
                    }
                }else{
                    //decode bits
                    final int type = renderMode & 3;

                    boolean nonstroking=type==0 || type==2;

                    boolean stroke=type==1 || type==2;

                    int strokeCol=colorToRgb(gs.getStrokePaint());

                    //render mode bit 4 set: fill in grey
                    if((renderMode & 4)!=0){
                        nonstroking=true;
                        textCol=0x7f7f7f; //grey
                        strokeCol=0x7f7f7f;  //grey
                    }

                    currentText = new TextRun2(fRect,
                            textCol, nonstroking, stroke,
                            strokeCol,
                            gs.getScaledLineWidth(),fractFontSize,
                            dmatrix0, dmatrix1, dmatrix2, dmatrix3,
                            dlen,
                            (char)textFormat, font,pageRenderer);

                    if((renderMode & 4)!=0){
                        currentText.setFlag('\u0002');
                    }

                    //fill mapper
                    if(gs.getFillMapper().isNone()) {
                        currentText.setFlag('\u0004');
                    }

                    //stroke mapper
                    if(gs.getStrokeMapper().isNone()) {
                        currentText.setFlag('\b');
                    }

                    if(nonstroking && gs.getFillAlpha()<1.0) {
                        currentText.setFillAlpha(gs.getFillAlpha());
                    }
                    if(stroke && gs.getStrokeAlpha()<1.0) {
                        currentText.setStrokeAlpha(gs.getStrokeAlpha());
                    }
                }

                addItem(currentText);

                //flag if we need offscreen implementation
                if(currentText.needsOffscreen()){
                    dirty =true;
                }

                /* preserve to allow combine */
                lastClip = font.getIdentity();

                //mode values
                lastMatA=dmatrix0;
                lastMatB=dmatrix1;
                lastMatC=dmatrix2;
                lastMatD=dmatrix3;
                lastMode=renderMode;

                if(dlen!=0 && dlen!=180){
                    lastBaseX = xp;
                    lastBaseY = yp;
                }else{
                    lastBaseX = yp;
                    lastBaseY = xp;
                }
            }
        }

        currentText.addChar(displayValue, unicodeValue, xp, yp);

    }

    @Override
    final void drawTransformedGlyph(final DrawState gs, final float x, final float y,
                                    final float advanceX, final float advanceY,
                                    final char unicodeValue, final char displayValue, final float[] textMatrix) {

        //render mode 3 draws nothing
        if(gs.getRenderMode()!=3){

            final Point2 pt=gs.toDevicePoint(x, y);
            final Point2 advance=gs.toDeviceDelta(advanceX, advanceY);

            if(currentText==null){

                final int textCol;
                if((gs.getRenderMode() & 3)==1){
                    textCol=colorToRgb(gs.getStrokePaint());
                }else{
                    textCol=colorToRgb(gs.getFillPaint());
                }

                final FontProgram font=gs.getFont();
                final float fontHeight=font.fontBBox[3]-font.fontBBox[1];

                //text matrix scaled to a size of 100
                final int size;
                final int matA, matB, matC, matD;
                if(Math.abs(textMatrix[3])>Math.abs(textMatrix[2])){
                    size=Math.max((int)(Math.abs(fontHeight*textMatrix[3])+0.5), 1);
                    matA=(int)(100.0F*textMatrix[0]/Math.abs(textMatrix[3]));
                    matB=(int)(100.0F*textMatrix[1]/Math.abs(textMatrix[3]));
                    matC=(int)(100.0F*textMatrix[2]/textMatrix[3]);
                    matD=textMatrix[3]<0.0F ? 100 : -100;
                }else{
                    size=Math.max((int)(Math.abs(fontHeight*textMatrix[2])+0.5), 1);
                    matA=(int)(100.0F*textMatrix[0]/Math.abs(textMatrix[2]));
                    matB=(int)(100.0F*textMatrix[1]/Math.abs(textMatrix[2]));
                    matC=textMatrix[2]<0.0F ? 100 : -100;
                    matD=(int)(100.0F*textMatrix[3]/textMatrix[2]);
                }

                final int rotation=rotationFor(matA, matB, matC, matD);

                //work out text direction
                int textFormat=0;
                if(advance.x>0){
                    if(advance.y==0){
                        textFormat=0;
                    }else if(advance.y>0){
                        textFormat=315;
                    }else{
                        textFormat=45;
                    }
                }else if(advance.x==0){
                    if(advance.y>0){
                        textFormat=90;
                    }else if(advance.y<0){
                        textFormat=270;
                    }
                }else if(advance.y==0){
                    textFormat=180;
                }else if(advance.y>0){
                    textFormat=225;
                }else{
                    textFormat=135;
                }

                //see if we can add onto existing
                final TextRun2 previousText=getPendingText();

                if(previousText!=null &&
                        font.getIdentity().matches(lastClip) &&
                        size==previousText.getFontSize() &&
                        rotation==previousText.span.rotation && textFormat==previousText.direction &&
                        matA==lastMatA &&
                        matB==lastMatB &&
                        matC==lastMatC &&
                        matD==lastMatD &&
                        textCol==previousText.getColor() &&
                        previousText.getStroke()==null &&
                        previousText.getMasks()==null &&
                        pt.x>lastBaseY && pt.y==lastBaseX){
                    currentText=previousText;
                    lastBaseY=pt.x;
                }

                if(currentText==null){
                    final BoundsUtil fRect=new BoundsUtil(pt.x-size, pt.y-size, size*2, size*2);
                    currentText=new TextRun2(fRect, textCol, true, false, 0, 0.0F, size,
                            matA, matB, matC, matD, rotation, (char)textFormat, font, pageRenderer);
                    currentText.setFillAlpha(gs.getFillAlpha());
                    currentText.setStrokeAlpha(gs.getStrokeAlpha());

                    addItem(currentText);

                    //flag if we need offscreen implementation
                    if(currentText.needsOffscreen()){
                        dirty=true;
                    }

                    /* preserve to allow combine */
                    lastClip=font.getIdentity();
                    lastMatA=matA;
                    lastMatB=matB;
                    lastMatC=matC;
                    lastMatD=matD;
                    lastBaseX=pt.y;
                    lastBaseY=pt.x;
                }
            }

            currentText.addChar(displayValue, unicodeValue, pt.x, pt.y);
        }
    }

    @Override
    final void drawGlyphRun(final DrawState gs, final char[] chars, final char[] charCodes,
                            final float[] xPositions, final float y, final int count) {

        final Point2 start=gs.toDevicePoint(xPositions[0], y);

        final int textCol;
        final boolean useFillAlpha;
        final boolean useStrokeAlpha;
        if((gs.getRenderMode() & 3)==1){
            textCol=colorToRgb(gs.getStrokePaint());
            useFillAlpha=false;
            useStrokeAlpha=true;
        }else{
            textCol=colorToRgb(gs.getFillPaint());
            useFillAlpha=true;
            useStrokeAlpha=false;
        }

        final FontProgram font=gs.getFont();
        final float fontSize=gs.getFontSize();

        int fractFontSize=gs.getDeviceFontSize();
        if(fractFontSize<=0){
            fractFontSize=1;
        }

        //text matrix scaled to a font size of 100
        final int[] dmatrixPt=gs.getDeviceTextMatrix();
        final int dmatrix0=dmatrixPt[0]*100/ fractFontSize;
        final int dmatrix1=dmatrixPt[1]*100/ fractFontSize;
        final int dmatrix2=-dmatrixPt[2]*100/ fractFontSize;
        final int dmatrix3=-dmatrixPt[3]*100/ fractFontSize;

        final int rotation=rotationFor(dmatrix0, dmatrix1, dmatrix2, dmatrix3);

        float ascent=font.getAscent();
        float descent=font.getDescent();

        //rescale small font metrics
        if(ascent<500.0F && font.unitsPerEm<500.0F && font.unitsPerEm>100.0F){
            ascent=ascent*1000.0F/font.unitsPerEm;
            descent=descent*1000.0F/font.unitsPerEm;
        }

        final float ascentOffset=gs.scaleTextY(ascent*fontSize/1000.0F);
        final float descentOffset=gs.scaleTextY(descent*fontSize/1000.0F);

        final Point2 corner1;
        final Point2 corner2;
        if(rotation==0){
            corner1=gs.toDevicePoint(xPositions[0], ascentOffset+y);
            corner2=gs.toDevicePoint(xPositions[count], descentOffset+y);
        }else{
            corner1=gs.toDevicePoint(xPositions[count], descentOffset+y);
            corner2=gs.toDevicePoint(xPositions[0], ascentOffset+y);
        }

        //use range of glyph positions if corners are out of order
        if(corner1.x>=corner2.x){
            float minX=xPositions[0];
            float maxX=xPositions[0];
            for(int jj=1;jj<=count;jj++){
                if(xPositions[jj]<minX){
                    minX=xPositions[jj];
                }
                if(xPositions[jj]>maxX){
                    maxX=xPositions[jj];
                }
            }
            corner1.x=gs.toDevicePoint(minX, y).x;
            corner2.x=gs.toDevicePoint(fractFontSize+maxX, y).x;
        }

        final BoundsUtil fRect=new BoundsUtil(corner1.x, corner1.y, corner2.x-corner1.x+1, corner2.y-corner1.y+1);

        currentText=new TextRun2(fRect, textCol, true, false, 0, 0.0F, fractFontSize,
                dmatrix0, dmatrix1, dmatrix2, dmatrix3, rotation, '\0', font, pageRenderer);

        if(useFillAlpha){
            currentText.setFillAlpha(gs.getFillAlpha());
        }
        if(useStrokeAlpha){
            currentText.setStrokeAlpha(gs.getStrokeAlpha());
        }

        addItem(currentText);

        //flag if we need offscreen implementation
        if(currentText.needsOffscreen()){
            dirty=true;
        }

        //x and y device position of each glyph
        final int[] positions=new int[count*2];
        final int baseY=gs.toDeviceY(y);
        int pos=0;
        for(int jj=0;jj<count;jj++){
            positions[pos++]=gs.toDeviceX(xPositions[jj]);
            positions[pos++]=baseY;
        }

        currentText.addChars(chars, charCodes, positions, count);

        /* preserve to allow combine */
        lastClip=font.getIdentity();
        lastMatA=dmatrix0;
        lastMatB=dmatrix1;
        lastMatC=dmatrix2;
        lastMatD=dmatrix3;
        lastBaseX=start.y;
        lastBaseY=corner2.x;
    }

    final private static int rotationFor(final int Ax, final int Ay, final int Bx, final int By){
        int rotation=-1;

        if(Ay==0 && Bx==0) { //rotated / flipped cases

            if (Ax > 0 && By > 0) { //all normal
                rotation = 0;
            } else if (Ax < 0 && By < 0) { //horizontal flip
                rotation = 180;
            }
        }else if(Ax==0 && By==0) {
            if (Ay > 0 && Bx < 0) { //all normal
                rotation = 90;
            } else if (Ay < 0 && Bx > 0) { //vertical flip
                rotation = 270;
            }
        }

        if(rotation==-1)
            rotation=45;
        return rotation;
    }

    final private static int colorToRgb(final ColorPaint c)
    {
        int textCol= (ColorSample.toByte(c.r) & 255) <<16;
        textCol = textCol + ((ColorSample.toByte(c.g) & 255) <<8);
        textCol = textCol + (ColorSample.toByte(c.b)&255);
        return textCol;
    }

    final private BoundsUtil copyClipRect() {
        return new BoundsUtil(graphicsState.clip);
    }

    final BoundsUtil intersectClip(final BoundsUtil fRect) {
        BoundsUtil invalidate=null;

        //adjust bounds to include clip
        if(graphicsState.clip!=null && !graphicsState.clip.contains(fRect)){
            invalidate=new BoundsUtil(fRect);
            invalidate.intersect(graphicsState.clip);
        }

        return invalidate;
    }

    final void setClip(final BoundsUtil rect) { graphicsState.clip = rect; }

    final Path2[] getClipPaths() { return graphicsState.clipPaths; }
    final void setClipPaths(final Path2[] paths) { graphicsState.clipPaths = paths; }

    /**
     * start group object so we store objects now not in this.items
     */
    @Override
    final void beginGroup(final boolean isolated,final boolean knockout,boolean nodraw) {

        flushPending();

        //save existing stored items
        final GroupState newState=new GroupState();

        newState.savedItems=getFinished();
        newState.items=new Vector<Element4>(5);
        setItems(newState.items);

        //save
        newState.previous=groupStack;
        groupStack=newState;

        newState.active=true;

        final BoundsUtil boundsRect=copyClipRect();

        if(!nodraw){
            newState.group=new GroupShape(boundsRect,isolated,knockout,boundsRect,graphicsState.getPaths());
        }
    }

    @Override
    final void endGroupItems() {

        flushPending();

        //restore current items
        setItems(groupStack.savedItems);

        //mark group closed
        groupStack.active=false;
    }

    @Override
    final void finishGroup(final DrawState gs) {

        //add stored items to group and return

        final GroupState currentGroup=this.groupStack;

        if(currentGroup.items.size()>0){

            //apply current soft mask items
            final GroupShape group=currentGroup.group;
            group.setChildren(graphicsState.clipItems);

            group.setFillAlpha(gs.getFillAlpha());
            group.setStrokeAlpha(gs.getStrokeAlpha());
            group.setDash(gs.getBlendMode());

            //offscreen groups are drawn without blend mode
            if(group.needsOffscreen()){
                final int type=group.getZIndex();
                if(type!=0)
                    group.setDash(0);
            }

            //store all in group
            group.setChildren2(currentGroup.items);
            addItem(group);

            //flag if we need offscreen implementation
            if(group.needsOffscreen()){
                dirty =true;
            }
        }

        //clear up /Group Ref
        this.groupStack =this.groupStack.previous;
    }

    @Override
    final void finishSoftMask() {

        if(groupStack.items.size()>0){

            //use group items as soft mask for later shapes
            graphicsState.clipItems=groupStack.items;
        }

        groupStack =groupStack.previous;

        dirty =true;
    }

    @Override
    final void clearSoftMask() {
        graphicsState.clipItems=null;
    }

    @Override
    final void saveState() {
        final GraphicsState newState=new GraphicsState();
        newState.clip=new BoundsUtil(graphicsState.clip);
        newState.clipPaths=graphicsState.clipPaths;

        newState.flags=graphicsState.flags;

        newState.parent=graphicsState;
        graphicsState=newState;
    }

    @Override
    final void restoreState() {
        final GraphicsState currentNode= graphicsState;
        graphicsState= graphicsState.parent;
        currentNode.parent=null;

        currentNode.clip=null;
        currentNode.clipPaths=null;
        currentNode.clipItems=null;

    }

    @Override
    final boolean isSimpleState() {
        return graphicsState.flags==0;
    }

    /**
     * flag rotated or skewed transform
     */
    @Override
    final void updateTransformFlag(final DrawState gs) {

        final int[] matrix=gs.getScaledMatrix();

        final int type=1;
        if(matrix[1]==0 && matrix[2]==0 && gs.getRotation()==0) {
            graphicsState.flags&=~type;
        }else {
            graphicsState.flags|=type;
        }
    }

    /**
     * flag active fill mapper
     */
    @Override
    final void updateFillMapperFlag(final DrawState gs) {
        if(gs.getFillMapper().isNone()) {
            graphicsState.flags|=256;
        }else {
            graphicsState.flags&=~256;
        }
    }

    @Override
    final void updateStrokeMapperFlag(final DrawState gs) {
        if(gs.getStrokeMapper().isNone()) {
            graphicsState.flags|=512;
        }else {
            graphicsState.flags&=~512;
        }
    }

    /**
     * flag fonts which are not a glyph cache or are type 3
     */
    @Override
    final void updateFontFlag(final DrawState gs) {
        final FontProgram font=gs.getFont();
        if(!(font instanceof EmbeddedGlyphCache) || font.fontType ==3) {
            graphicsState.flags|=2;
        }else
            {graphicsState.flags&=~2;}
    }

    /**
     * flag rotated or flipped text matrix
     */
    @Override
    final void updateTextMatrixFlag(final DrawState gs) {
        final float[] tmatrix=gs.getTextMatrix();
        if(tmatrix[1]!=0 || tmatrix[2]!=0 ||
                tmatrix[0]<0f ||
                tmatrix[3]<0f) {
            graphicsState.flags|=8;

        }else {
            graphicsState.flags&=~8;
        }
    }

    @Override
    final void updateCharSpacingFlag(final DrawState gs) {
        if(gs.getCharSpacing()!=0) {
            graphicsState.flags|=4;
        }else {
            graphicsState.flags&=~4;
        }
    }

    @Override
    final void updateRenderModeFlag(final DrawState gs) {
        if(gs.getRenderMode()!=0) {
            graphicsState.flags|=16;
        }else {
            graphicsState.flags&=~16;
        }
    }

    @Override
    final void updateRiseFlag(final DrawState gs) {
        if(gs.getRise()!=0) {
            graphicsState.flags|=32;
        }else {
            graphicsState.flags&=~32;
        }
    }

    @Override
    final void updateWordSpacingFlag(final DrawState gs) {
        if(gs.getWordSpacing()!=0) {
            graphicsState.flags|=64;
        }else {
            graphicsState.flags&=~64;
        }
    }

    @Override
    final void updateHorizScaleFlag(final DrawState gs) {
        if(gs.getHorizScale()!=1.0) {
            graphicsState.flags|=128;
        }else {
            graphicsState.flags&=~128;
        }
    }

    //////////////////////////////////////////////////////////

    public static final class GraphicsState {

        /** clip area */
        private BoundsUtil clip;

        private Path2[] clipPaths;
        private GraphicsState parent;
        /** soft mask items applied to new shapes */
        public Vector<Element4> clipItems;

        /** bits for state features needing special handling */
        private int flags=0;

        GraphicsState(){
        }

        final void addPath(final Path2 p, final short argv) {

            //set type
            if((argv & 1)!=0){

                boolean nonzero=(argv &4)!=0;
                if(nonzero){
                    p.setFillType((byte) 0);
                }else{
                    p.setFillType((byte) 1);
                }
            }

            //add object
            if(clipPaths==null){
                clipPaths=new Path2[1];
                clipPaths[0]=p;
            }else{
                //expand array by 1
                final Path2[] pX = clipPaths;
                final int len=clipPaths.length+1;

                clipPaths=new Path2[len];

                //copy over
                for(int i=0;i<len-1;i++){
                    clipPaths[i]=pX[i];
                }

                //set top
                clipPaths[len-1]=p;
            }

        }

        final Path2[] getPaths() { return clipPaths; }
    }

    //state of an open group
    static final class GroupState{
        Vector<Element4> items;
        GroupState previous;
        GroupShape group;
        Vector<Element4> savedItems;
        boolean active;
    }

    static final class PageBounds {
        public BoundsUtil bounds;
        public float offsetX;
        public float offsetY;
        public int mode;

        PageBounds(final int x, final int y, final int w, final int h, final float ax, final float ay, final int mode) {
            bounds=new BoundsUtil(x, y, w, h);
            offsetX=ax;
            offsetY=ay;
            this.mode=mode;
        }
    }

    /**
     * list new items are added to
     */
    public final Vector<Element4> getFinished() {
        return finishedItems;
    }

    /**
     * switch the list new items are added to
     */
    public final void setItems(final Vector<Element4> aItems) {
        pendingText =null;
        smallRuns=null;
        finishedItems = aItems;
    }

    /**
     * add item, flushing pending text and small images first
     */
    public final void addItem(final Element4 aNewItem) {

        //get list
        final Vector<Element4> finishedItems = this.finishedItems;

        if(pendingText !=null)
            finishedItems.addElement(pendingText);

        //flush other runs first in case out of position
        if(smallRuns!=null)
            flushSmallRuns();

        if(aNewItem instanceof TextRun2){ // save string of chars with common props
            pendingText =(TextRun2)aNewItem;
        }else{
            pendingText =null;
            finishedItems.addElement(aNewItem);
        }
    }

    private TextRun2 getPendingText() { return pendingText; }
    private void clearPendingText() { pendingText =null; }

    final void flushPending(){
        //save the text now if not saved //
        if(pendingText !=null){
            finishedItems.addElement(pendingText);
            pendingText =null;
        }
        //flush image runs
        if(smallRuns!=null)
            flushSmallRuns();
    }

    public final boolean hasOutput(){
        return dirty;
    }

    /**
     * create a merged shape
     */
    private void flushSmallRuns() {

        final int size=smallRuns.size();
        try{

            //iterate over grouping
            for(final SortedGlyphSet run : new ShapeGrouper<>(smallRuns)){

                if(run==null)
                    break;

                if(run.size()>1){ //more than 1 in run: merge into one image

                    final BoundsUtil runBounds=run.getMetrics();

                    final BoundsUtil correction=run.getBaseMetrics();

                    final Path2[] maskPaths=run.getGlyphs();

                    int glyphCount=0;
                    PatternShape glyph;

                    run.first();

                    final float scale =run.getScale();

                    //actual width
                    final int finalWidth=(int)(0.5+( run.getMetrics().width*scale));
                    final int finalHeight=run.size();

                    final int[] rgb=new int[finalWidth];
                    final PixelBuffer out=PixelBuffer.create(finalWidth, finalHeight);
                    out.clear();

                    //grab bitmaps and merge, one row per image
                    for(final OrderedItem item : (Iterable<OrderedItem>) run) {

                        glyph=(PatternShape)item.getObject();

                        //access shared image in each and copy pixels
                        final ImageDecoder2 shapePattern=glyph.pattern;
                        if (shapePattern != null) {

                            if (shapePattern.getImage() == null) {
                                final LazyBitmap image = shapePattern.decode(
                                        positionTracker, finalWidth, finalHeight, 1, 1, 0, 0);
                                shapePattern.setImage(image);
                            }
                        }

                        //get pixels
                        final PixelBuffer coy = (shapePattern==null) ? null : shapePattern.getBitmap();

                        if(coy!=null){

                            final int imageWidth= Math.min(shapePattern.getBitmapWidth(),finalWidth);

                            coy.getPixels(rgb, rgb.length, 0, imageWidth,1);
                            out.setPixels(rgb, rgb.length, (int)(0.5+((glyph.fill.x)-runBounds.x)*scale), glyphCount, imageWidth,1);

                        }

                        //allow current glyph to get GC'd
                        if(shapePattern!=null) {
                            shapePattern.release();
                            glyph.pattern=null;
                        }

                        glyphCount++;
                    }

                    final LazyBitmap singleImage=new LazyBitmap(out, out.getWidth(), out.getHeight());

                    final ColorMapper bitDepth=new RgbColorSpace();
                    final int[] newDecodeArray=new int[6];
                    newDecodeArray[0]=runBounds.width;
                    newDecodeArray[3]=runBounds.height;
                    newDecodeArray[4]=runBounds.x;
                    newDecodeArray[5]=runBounds.y;
                    final DecodeTable spec=new DecodeTable(8, null, bitDepth);

                    final ImageDecoder2 pattern=new ImageDecoder2(null,
                            runBounds.width, runBounds.height,spec,null,
                            false,false,0,null,0,0);

                    //set the merged bitmap
                    pattern.setImage(singleImage);

                    final PatternShape merged= new PatternShape(runBounds,
                            runBounds.x,
                            runBounds.y,
                            pattern,newDecodeArray,correction,maskPaths,null);

                    if(pageRenderer !=null)
                        pageRenderer.addPaintTask(merged,positionTracker);

                    finishedItems.addElement(merged);

                    //tidy up as will not be flushed properly
                    releaseRunImages(run);

                }else{

                    final OrderedItem item=(OrderedItem) run.pollFirst();

                    final PatternShape singleImage=(PatternShape)item.getObject();

                    if(pageRenderer !=null)
                        pageRenderer.addPaintTask(singleImage,positionTracker);

                    finishedItems.addElement(singleImage);
                }
            }
        }catch(final Exception e){
            LogFacade.logException(e);

            //add images unmerged
            PatternShape singleImage;
            for(int jj=0;jj<size;jj++){
                singleImage= smallRuns.get(jj);
                if(pageRenderer !=null)
                    pageRenderer.addPaintTask(singleImage,positionTracker);
                finishedItems.addElement(singleImage);
            }

            //ensure not retried
            smallRuns =null;
        }
        //tidy up
        smallRuns =null;

    }

    private static void releaseRunImages(final SortedGlyphSet<PatternShape> run) {

        for(final OrderedItem<PatternShape> item : run) {

            //release shared image
            final PatternShape singleImage=item.getObject();
            final ImageDecoder2 shapePattern=singleImage.pattern;
            if(shapePattern!=null){
                shapePattern.release();
                singleImage.pattern=null;
            }
        }
    }
}
