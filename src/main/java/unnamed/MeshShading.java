/*
 * Parses a free-form (type 4) or lattice (type 5) triangle-mesh shading from its dictionary and
 * packed bit stream into a vertex list plus three parallel lists of vertex indexes, one per
 * triangle corner. create validates the bit widths, the Decode array and the optional functions,
 * reads vertices until the data runs out, then builds triangles from edge flags or from the grid
 * layout. getX, getY and getColor take a triangle index and a corner 0..2 and resolve it through
 * those lists; getColor also maps a parametric value through the functions when any were given.
 */
package unnamed;

import java.util.Vector;

final class MeshShading
  extends Shading
{

    /**
     * Decoded vertices in stream order; the triangle lists refer to them by position.
     */
    private Vector<Vertex> vertices;

    /**
     * Three lists of equal length: element t of list c is the vertex index of corner c of triangle
     * t.
     */
    private Vector<Integer>[] closeScriptFile;

    /**
     * Functions from /Function, up to 32; slots past the count stay null.
     */
    private PdfFunction[] UnmanagedMemoryStreamAlreadyClosed;

    /**
     * Number of functions read; 0 means vertex colors are used as decoded.
     */
    private int convertVertexToPhysicalPosition;


    private MeshShading(int oldNumVertexList, Vector<Vertex> vector, Vector<Integer>[] vector1, PdfFunction apdffunction[], int i)
    {
        super(oldNumVertexList);
        vertices = vector;
        closeScriptFile = vector1;
        UnmanagedMemoryStreamAlreadyClosed = apdffunction;
        convertVertexToPhysicalPosition = i;
    }

    static MeshShading create(int oldNumVertexList, PdfDictionary bitsPerVertex, ByteSource2 threadFile)
    {
        PdfFunction helpEndPointDummy[] = new PdfFunction[32];
        float functionMilliTimer[] = new float[32];
        float posY[] = new float[32];
        float edgeSize[] = new float[32];
        Vector posYTimer[] = new Vector[3];
        int nbVertexIndex = 0;
        int startIndexConnectionLine = 0;
        int viewBuilderForNormal2 = 0;
        int flag = 0;
        Object obj1 = bitsPerVertex.lookup("/BitsPerCoordinate");
        if(obj1 != null && (obj1 instanceof Integer))
        {
            int shapeFunctionStartPointType = ((Integer)obj1).intValue();
            obj1 = bitsPerVertex.lookup("/BitsPerComponent");
            if(obj1 != null && (obj1 instanceof Integer))
            {
                viewBuilderForNormal2 = ((Integer)obj1).intValue();
                // BitsPerComponent must be 1..31, so (1 << bits) − 1 below stays positive.
                if(viewBuilderForNormal2 < 1 || viewBuilderForNormal2 > 31)
                {
                    Log2.error(-1, "Missing or invalid BitsPerComponent in shading dictionary");
                    return null;
                }
                int nbLengthSet = 0;
                // Only a free-form mesh has a per-vertex flag; any other type needs a
                // VerticesPerRow of at least 1 for the grid.
                if(oldNumVertexList == 4)
                {
                    obj1 = bitsPerVertex.lookup("/BitsPerFlag");
                    if(obj1 == null || !(obj1 instanceof Integer))
                    {
                        Log2.error(-1, "Missing or invalid BitsPerFlag in shading dictionary");
                        return null;
                    }
                    startIndexConnectionLine = ((Integer)obj1).intValue();
                } else
                {
                    obj1 = bitsPerVertex.lookup("/VerticesPerRow");
                    if(obj1 == null || !(obj1 instanceof Integer))
                    {
                        Log2.error(-1, "Missing or invalid VerticesPerRow in shading dictionary");
                        return null;
                    }
                    nbLengthSet = ((Integer)obj1).intValue();
                    if(nbLengthSet < 1)
                    {
                        Log2.error(-1, "Missing or invalid VerticesPerRow in shading dictionary");
                        return null;
                    }
                }
                obj1 = bitsPerVertex.lookup("/Decode");
                if(obj1 == null || !(obj1 instanceof PdfArray) || ((PdfArray)obj1).getLength() < 6)
                {
                    Log2.error(-1, "Missing or invalid Decode array in shading dictionary");
                    return null;
                }
                float pointPositionX = ((Number)((PdfArray)obj1).get(0)).floatValue();
                // Coordinates decode linearly: x = raw × (xmax − xmin)/(2^bits − 1) + xmin. With 8
                // bits and a Decode x range of [0 255] the scale is 1, so raw 10 gives x 10.
                float localFontScale = (float)((((Number)((PdfArray)obj1).get(1)).floatValue() - pointPositionX) / (Math.pow(2D, shapeFunctionStartPointType) - 1.0D));
                float tempFrameNound = ((Number)((PdfArray)obj1).get(2)).floatValue();
                float yScale = (float)((((Number)((PdfArray)obj1).get(3)).floatValue() - tempFrameNound) / (Math.pow(2D, shapeFunctionStartPointType) - 1.0D));
                int i1;
                // Every full min/max pair after the first four Decode entries is one color
                // component, up to 32; a 10-entry array gives three pairs, so three color values
                // are read per vertex.
                for(i1 = 0; i1 * 2 + 5 < ((PdfArray)obj1).getLength() && i1 < 32; i1++)
                {
                    functionMilliTimer[i1] = ((Number)((PdfArray)obj1).get(i1 * 2 + 4)).floatValue();
                    posY[i1] = ((Number)((PdfArray)obj1).get(i1 * 2 + 5)).floatValue();
                    // Color step per raw unit; with 8 bits and the pair [0 1] it is 1/255.
                    edgeSize[i1] = (posY[i1] - functionMilliTimer[i1]) / ((1 << viewBuilderForNormal2) - 1);
                }

                obj1 = bitsPerVertex.lookup("/Function");
                int functionCount;
                if(obj1 != null)
                {
                    if(obj1 instanceof PdfArray)
                    {
                        functionCount = ((PdfArray)obj1).getLength();
                        // More than 32 functions, or any function that fails to build, rejects the
                        // shading.
                        if(functionCount > 32)
                        {
                            Log2.error(-1, "Invalid Function array in shading dictionary");
                            return null;
                        }
                        for(int j = 0; j < functionCount; j++)
                            if((helpEndPointDummy[j] = PdfFunction.create(((PdfArray)obj1).get(j))) == null)
                                return null;

                    } else
                    {
                        functionCount = 1;
                        if((helpEndPointDummy[0] = PdfFunction.create(obj1)) == null)
                            return null;
                    }
                } else
                {
                    functionCount = 0;
                }
                Vector <Vertex> vector = new Vector <Vertex>();
                posYTimer[0] = new Vector<Integer>();
                posYTimer[1] = new Vector<Integer>();
                posYTimer[2] = new Vector<Integer>();
                int colorArray[] = new int[32];
                BitReader bitreader = new BitReader(threadFile);
                do {
                    if(oldNumVertexList == 4)
                    {
                        // Each vertex is a flag (free-form only), x, y, then one value per color
                        // component; a null read means the data ran out and ends the loop,
                        // dropping any partial vertex.
                        Long flags = bitreader.readBits(startIndexConnectionLine);
                        if(flags == null)
                            break;
                        flag = (int)flags.longValue();
                    }
                    Long boneID = bitreader.readBits(shapeFunctionStartPointType);
                    if(boneID == null)
                        break;
                    Long boneIDframe = bitreader.readBits(shapeFunctionStartPointType);
                    if(boneIDframe == null)
                        break;
                    int k;
                    for(k = 0; k < i1; k++)
                    {
                        Long componentLong = bitreader.readBits(viewBuilderForNormal2);
                        if(componentLong == null)
                            break;
                        colorArray[k] = (int)componentLong.longValue();
                    }
                    if(k < i1)
                        break;
                    Vertex vertex = new Vertex();
                    vertex.x = boneID.floatValue() * localFontScale + pointPositionX;
                    vertex.y = boneIDframe.floatValue() * yScale + tempFrameNound;
                    vertex.color = new ColorSample();
                    for(k = 0; k < i1; k++)
                        vertex.color.c[k] = ColorSample.toFixed((double)functionMilliTimer[k] + (double)colorArray[k] * edgeSize[k]);

                    vector.addElement(vertex);
                    // The reader is reset after each complete vertex, before the next one is read.
                    bitreader.reset();
                    // Free-form mesh: the edge flag decides which earlier vertices the new triangle shares
                    if(oldNumVertexList == 4)
                    {
                        // nbVertexIndex counts vertices in the current strip; the first two only
                        // accumulate, and their flags are ignored.
                        if(nbVertexIndex == 0 || nbVertexIndex == 1)
                        {
                            nbVertexIndex++;
                            continue;
                        }
                        if(nbVertexIndex == 2 || flag > 0)
                        {
                            // The third vertex of a strip forms a triangle from the last three
                            // vertices, whatever its flag.
                            if(nbVertexIndex == 2)
                            {
                                posYTimer[0].addElement(new Integer(vector.size() - 3));
                                posYTimer[1].addElement(new Integer(vector.size() - 2));
                                posYTimer[2].addElement(new Integer(vector.size() - 1));
                                nbVertexIndex++;
                            } else
                            if(flag == 1)
                            {
                                // Flag 1 continues from the previous triangle's second and third
                                // corners, flag 2 or higher from its first and third. After
                                // triangle (0,1,2), vertex 3 flagged 1 gives (1,2,3), and vertex 4
                                // flagged 2 then gives (1,3,4).
                                posYTimer[0].addElement(posYTimer[1].get(posYTimer[2].size() - 1));
                                posYTimer[1].addElement(posYTimer[2].get(posYTimer[2].size() - 1));
                                posYTimer[2].addElement(new Integer(vector.size() - 1));
                            } else
                            {
                                posYTimer[0].addElement(posYTimer[0].get(posYTimer[2].size() - 1));
                                posYTimer[1].addElement(posYTimer[2].get(posYTimer[2].size() - 1));
                                posYTimer[2].addElement(new Integer(vector.size() - 1));
                            }
                        } else
                        {
                            // Flag 0 after the strip has started begins a new strip with this
                            // vertex as its first, so no triangle is added until two more vertices
                            // arrive.
                            nbVertexIndex = 1;
                        }
                    }
                } while(true);
                bitreader.close();
                // Lattice mesh: two triangles per grid cell
                if(oldNumVertexList == 5)
                {
                    // Row count by integer division drops an incomplete last row.
                    int l = vector.size() / nbLengthSet;
                    int y = 0;
                    while(y < l - 1)
                    {
                        int cy = 0;
                        while(cy < nbLengthSet - 1)
                        {
                            // Each grid cell adds two triangles: (top-left, top-right,
                            // bottom-left) and (top-right, bottom-left, bottom-right). With 3
                            // vertices per row and 6 vertices, the first cell gives (0,1,3) and
                            // (1,3,4), for four triangles in all.
                            posYTimer[0].addElement(new Integer(y * nbLengthSet + cy));
                            posYTimer[1].addElement(new Integer(y * nbLengthSet + cy + 1));
                            posYTimer[2].addElement(new Integer((y + 1) * nbLengthSet + cy));
                            posYTimer[0].addElement(new Integer(y * nbLengthSet + cy + 1));
                            posYTimer[1].addElement(new Integer((y + 1) * nbLengthSet + cy));
                            posYTimer[2].addElement(new Integer((y + 1) * nbLengthSet + cy + 1));
                            ++cy;
                        }
                        ++y;
                    }

                }
                MeshShading commandCodeBarrier = new MeshShading(oldNumVertexList, vector, posYTimer, helpEndPointDummy, functionCount);
                // The inherited parseDictionary reads the remaining shading entries; when it
                // fails, the shading is discarded and null is returned.
                if(!commandCodeBarrier.parseDictionary(bitsPerVertex))
                    commandCodeBarrier = null;
                return commandCodeBarrier;
            } else
            {
                Log2.error(-1, "Missing or invalid BitsPerComponent in shading dictionary");
                return null;
            }
        } else
        {
            Log2.error(-1, "Missing or invalid BitsPerCoordinate in shading dictionary");
            return null;
        }
    }

    /**
     * All corner lists share one length, so list 0's size is the triangle count.
     */
    final int getTriangleCount()
    {
        return closeScriptFile[0].size();
    }

    /**
     * np is the triangle index and nPointIndex the corner, 0 to 2.
     */
    final float getX(int np, int nPointIndex)
    {
        int pIndex = closeScriptFile[nPointIndex].get(np).intValue();
        return vertices.get(pIndex).x;
    }

    final float getY(int np, int nPointIndex)
    {
        int pIndex = closeScriptFile[nPointIndex].get(np).intValue();
        return vertices.get(pIndex).y;
    }
    
    final ColorSample getColor(int np, int nPointIndex){
        ColorSample tcolor;
        int pIndex = closeScriptFile[nPointIndex].get(np).intValue();
        tcolor = vertices.get(pIndex).color;
        // With one function, component 0 is the parameter t and that function's outputs become the
        // color components. With several, each function k gets the same t and its first output
        // becomes component k.
        if(convertVertexToPhysicalPosition != 0)
            if(convertVertexToPhysicalPosition == 1){
            double tmillis[] = {0};
            double tpressure[]=new double[32];
            tmillis[0]=ColorSample.toDouble(tcolor.c[0]);
            UnmanagedMemoryStreamAlreadyClosed[0].eval(tmillis, tpressure);
            ColorSample composedColor=new ColorSample();
            for(int eolIndex=0; eolIndex < 32; eolIndex++) {
                composedColor.c[eolIndex]=ColorSample.toFixed(tpressure[eolIndex]);
            }
            return composedColor;
            }else{
            double millis[]={0};
            double pressTimer[]=new double[32];
            millis[0]=ColorSample.toDouble(tcolor.c[0]);
            ColorSample composedColorTimer=new ColorSample();
            for(int pType = 0 ; pType < convertVertexToPhysicalPosition; ++pType) {
                UnmanagedMemoryStreamAlreadyClosed[pType].eval(millis, pressTimer);
                composedColorTimer.c[pType]=ColorSample.toFixed(pressTimer[0]);
                }
            return composedColorTimer;
            }
        // With no functions the vertex's own ColorSample is returned, not a copy.
        return tcolor;
    }

    MeshShading(){
    }   

    public final Object clone()
    {
        MeshShading shading = new MeshShading();
        super.copyTo(shading);
        // The vertex list is new but holds the same Vertex objects, so the two copies share vertex
        // data.
        shading.vertices = new Vector(vertices.capacity());
        int np = vertices.size();
        for(int i = 0; i < np; i++)
            shading.vertices.add(vertices.get(i));

        // Triangle index lists and the non-null functions are copied one by one.
        shading.closeScriptFile = new Vector [closeScriptFile.length];
        for(int i = 0; i < closeScriptFile.length; i++)
        {
            Vector<Integer> t = closeScriptFile[i];
            Vector <Integer> nt = new Vector<Integer>(t.capacity());
            np = t.size();
            for(int j = 0; j < np; j++)
            {
                Integer boneIndex = t.elementAt(j);
                nt.add(new Integer(boneIndex.intValue()));
            }

            shading.closeScriptFile[i] = nt;
        }

        shading.UnmanagedMemoryStreamAlreadyClosed = new PdfFunction[UnmanagedMemoryStreamAlreadyClosed.length];
        for(int i = UnmanagedMemoryStreamAlreadyClosed.length - 1; i >= 0; i--)
            if(UnmanagedMemoryStreamAlreadyClosed[i] != null)
                shading.UnmanagedMemoryStreamAlreadyClosed[i] = (PdfFunction)UnmanagedMemoryStreamAlreadyClosed[i].clone();

        shading.convertVertexToPhysicalPosition = convertVertexToPhysicalPosition;
        return shading;
    }

    /**
     * x and y are already decoded through Decode; color holds the decoded components, or the
     * parametric value when functions are used.
     */
    public static final class Vertex
    {

        ColorSample color;
        float x;
        float y;

    }

}
