/*
 * Decodes a PDF patch mesh shading (Coons type 6 or tensor-product type 7) from its dictionary and
 * bit-packed stream into a list of patches, each a 4×4 grid of control points with a colour at
 * each of its four corners. parse checks the dictionary entries, derives the decode scale factors,
 * loads any colour functions, and then reads patch records with a BitReader until a read returns
 * null or a record is refused. Each record starts with an edge flag. Flag 0 carries a full patch,
 * while flags 1–3 reuse one edge and two corner colours of the previous patch, so records must be
 * handled in stream order. For Coons patches the four interior points are computed after reading,
 * and the result is read back through getPatchCount and getPatch or duplicated by clone.
 */
package unnamed;

import java.util.Vector;

/**
 * Keeps the decoded patches and colour functions alongside the shading type held by the Shading
 * superclass.
 */
final class PatchMeshShading extends Shading {
    /**
     * Patches in stream order. Each already holds its full 16 points and four colours, including
     * the values it inherited from its predecessor while being read.
     */
    private Vector<Patch> patches;
    /**
     * When built by parse, this is a fixed 32-slot array in which only the first functionCount
     * slots are filled and the rest stay null.
     */
    private PdfFunction[] functions;
    /**
     * Number of leading slots of functions in use: 0 when /Function is absent, 1 for a single
     * non-array value, otherwise the array length, which parse caps at 32.
     */
    private int functionCount;

    /**
     * Stores the given vector and array references as they are; parse hands over the objects it
     * built and keeps no use for them afterwards.
     */
    private PatchMeshShading(int shadingType, Vector<Patch> patches, PdfFunction[] functions, int functionCount) {
        super(shadingType);
        this.patches = patches;
        this.functions = functions;
        this.functionCount = functionCount;
    }

    /**
     * Returns a new shading, or null when /BitsPerCoordinate, /BitsPerComponent or /BitsPerFlag is
     * not an Integer, /Decode is not an array of at least six entries, a /Function entry can't be
     * built or has more than 32 elements, or parseDictionary rejects the dictionary. Any
     * shadingType other than 6 gets the tensor-product layout. Problems met while reading the
     * stream only cut the patch list short; they do not make the result null.
     */
    static PatchMeshShading parse(int shadingType, PdfDictionary pdfDictionary, ByteSource2 pdfStream) {
        Object tempObj;
        PatchMeshShading shading;
        int bitsPerCoordinate;
        int bitsPerComponent;
        int bitsPerFlag;

        int flag;
        float xMin;
        float xRange;
        float yMin;
        float yRange;
        // Lower bound, upper bound and per-unit step for each colour component, with room for at
        // most 32 components taken from /Decode.
        float[] cMin = new float[32];
        float[] cMax = new float[32];
        float[] cRange = new float[32];
        // Filled from slot 0 upward; slots past functionCount stay null.
        PdfFunction[] functions = new PdfFunction[32];
        int functionCount;
        Vector<Patch> patches;
        BitReader bitReader;
        // Scratch for one record's points, sized for the largest record, which is 16 points for a
        // full tensor patch; reused and overwritten by every record.
        float[] x = new float[16];
        float[] y = new float[16];
        // Scratch colours for one record: up to four corners of up to 32 components each, already
        // converted to integer components.
        int[][] c = new int[4][32];
        int nComps;
        int nPts;
        int nColors;
        int i;
        int j;
        int k;
        Patch patch;
        // Stays null unless every dictionary check passes; each failed check falls through the
        // nested else chain to the final return.
        shading = null;
        
        // A missing entry and a value of any other type both fail the instanceof test, log an
        // error and lead to a null result.
        tempObj = pdfDictionary.lookup("/BitsPerCoordinate");
        if (!(tempObj instanceof Integer)) {
            Log2.error(-1, "Missing or invalid BitsPerCoordinate in shading dictionary");
        } else {
            bitsPerCoordinate = ((Integer)tempObj).intValue();
            
            tempObj = pdfDictionary.lookup("/BitsPerComponent");
            if (!(tempObj instanceof Integer)) {
                Log2.error(-1, "Missing or invalid BitsPerComponent in shading dictionary");
            } else {
              bitsPerComponent = ((Integer)tempObj).intValue();
                
              tempObj = pdfDictionary.lookup("/BitsPerFlag");
              if (!(tempObj instanceof Integer)) {
                Log2.error(-1, "Missing or invalid BitsPerFlag in shading dictionary");
              } else {
                bitsPerFlag = ((Integer)tempObj).intValue();
                
                tempObj = pdfDictionary.lookup("/Decode");
                // Six numbers is the minimum: x bounds, y bounds and the bounds of one colour
                // component.
                if (!(tempObj instanceof PdfArray) || ((PdfArray)tempObj).getLength() < 6) {
                  Log2.error(-1, "Missing or invalid Decode array in shading dictionary");
                } else {
                  xMin = ((Number)((PdfArray)tempObj).get(0)).floatValue();
                  // xRange is the step per coded unit, not the span: (xmax − xmin) / (2^bits − 1).
                  // With 8 bits and x bounds 0 and 510, a coded 0 maps to 0, 255 maps to 510, and
                  // each unit adds 2.
                  xRange = (float)((((Number)((PdfArray)tempObj).get(1)).floatValue() - xMin) / (Math.pow(2.0, bitsPerCoordinate) - 1.0));
                  yMin = ((Number)((PdfArray)tempObj).get(2)).floatValue();
                  yRange = (float)((((Number)((PdfArray)tempObj).get(3)).floatValue() - yMin) / (Math.pow(2.0, bitsPerCoordinate) - 1.0));
                  // Each pair after the first four gives one colour component. Length 6 gives 1
                  // component and length 10 gives 3. A trailing unpaired value (length 7) is
                  // ignored because 2*1+5 is not below 7.
                  for (nComps = 0;
                       2*nComps+5 < ((PdfArray)tempObj).getLength() &&
                         nComps < 32;
                       ++nComps) {
                    cMin[nComps] = ((Number)((PdfArray)tempObj).get(2 * nComps + 4)).floatValue();
                    cMax[nComps] = ((Number)((PdfArray)tempObj).get(2 * nComps + 5)).floatValue();
                    
                    // Same step rule as xRange, but applied per component. With 8 bits the divisor
                    // is 255, so bounds 0 and 1 give a step of 1/255.
                    cRange[nComps] = (cMax[nComps] - cMin[nComps]) / ((1 << bitsPerComponent) - 1);
                  }
                  // An absent /Function leaves functionCount at 0 and every slot null.
                  tempObj = pdfDictionary.lookup("/Function");
                  if (tempObj != null) {
                    if (tempObj instanceof PdfArray) {
                          functionCount = ((PdfArray)tempObj).getLength();
                          // More than 32 elements would overflow the fixed functions array, so the
                          // count is checked before any element is built.
                          if (functionCount > 32) {
                            Log2.error(-1, "Invalid Function array in shading dictionary");
                            return null;
                          }
                          for (i = 0; i < functionCount; i++) {
                            // If PdfFunction.create can't build one element, the whole parse
                            // fails, not just that slot.
                            if ((functions[i] = PdfFunction.create(((PdfArray)tempObj).get(i))) == null)
                              return null;
                          }
                        } else {
                          // A non-array value is built as a single function in slot 0.
                          if ((functions[0] = PdfFunction.create(tempObj)) == null)
                            return null;
                          functionCount = 1;
                        }
                    } else {
                      functionCount = 0;
                    }

                    patches = new Vector<>();
                    // Reads pdfStream bit by bit and is closed once the patch loop ends.
                    bitReader = new BitReader(pdfStream);
                    
                    // Each pass decodes one record in the order flag, points, colours. A null from
                    // any read ends the loop. A partial record is discarded, because the patch is
                    // added only after all of its fields have arrived.
                    while (true) {
                      Long flagRead = bitReader.readBits(bitsPerFlag);
                          if (flagRead == null)
                            break;
                          flag = (int)flagRead.longValue();
                          // Flags 1–3 copy an edge from patches.lastElement(), which needs an
                          // earlier patch, so they are refused as the first record. The loop then
                          // stops and the shading is built with no patches.
                          if (flag >= 1 && flag <= 3 && patches.isEmpty()) {
                            Log2.error(-1, "Invalid patch edge flag in shading stream");
                            break;
                          }
                          // Coons record sizes by flag. A full record has 12 points and 4 colours.
                          // A continuation has only 8 points and 2 colours, because 4 points and 2
                          // colours come from the previous patch.
                          if (shadingType == 6) { // Type 6 Coons patch mesh shading:
                            switch (flag) {
                              case 0:
                                nPts = 12;
                                nColors = 4;
                                break;
                              default:
                                nPts = 8;
                                nColors = 2;
                                break;
                            }
                          } else { // Type 7 Tensor-product patch mesh shading:
                            // Tensor records also carry the four interior points: 16 points and 4
                            // colours for flag 0, and 12 points and 2 colours for continuations.
                            switch (flag) {
                              case 0:
                                nPts = 16;
                                nColors = 4;
                                break;
                              default:
                                nPts = 12;
                                nColors = 2;
                                break;
                            }
                          }
                      
                      // Each point is an x then a y, both scaled by the Decode step and offset.
                      // With xMin 0 and xRange 2, a coded 100 becomes 200.
                      for (i = 0; i < nPts; i++) {
                        Long xRead = bitReader.readBits(bitsPerCoordinate);
                        if (xRead == null)
                              break;
                        Long yRead = bitReader.readBits(bitsPerCoordinate);
                            if (yRead == null)
                          break;
                        x[i] = xRead.floatValue() * xRange + xMin;
                        y[i] = yRead.floatValue() * yRange + yMin;
                      }
                      // i ends below nPts only when a read returned null. The outer loop then ends
                      // and this incomplete record is dropped.
                      if (i < nPts)
                            break;
                          // Reads nColors groups of nComps components. Each value is decoded as
                          // value*step+min and then converted to an integer component by
                          // ColorSample.floatToComponent.
                          for (j = 0; j < nColors; j++) {
                            for (k = 0; k < nComps; k++) {
                              Long compRead = bitReader.readBits(bitsPerComponent);
                                  if (compRead == null)
                                break;
                              c[j][k] = ColorSample.floatToComponent(compRead.floatValue() * cRange[k] + cMin[k]);
                            }
                            // Carries a short read out of the inner loop; the check on j below
                            // carries it out of the colour loop.
                            if (k < nComps)
                              break;
                          }
                          if (j < nColors)
                            break;
                          {
                            // The grid is indexed [row][column]. The stream traces the boundary as
                            // a ring from [0][0]: along row 0, down column 3, back along row 3 and
                            // up column 0. colors[r][c] belongs to the corner point [3r][3c].
                            patch = new Patch();
                            if (shadingType == 6) {
                              switch (flag) {
                                // A full Coons record sets all 12 boundary points. Interior points
                                // [1][1], [1][2], [2][1] and [2][2] stay 0 here and are computed
                                // after the loop.
                                case 0:
                                  patch.xCoords[0][0] = x[ 0];
                                  patch.yCoords[0][0] = y[ 0];
                                  patch.xCoords[0][1] = x[ 1];
                                  patch.yCoords[0][1] = y[ 1];
                                  patch.xCoords[0][2] = x[ 2];
                                  patch.yCoords[0][2] = y[ 2];
                                  patch.xCoords[0][3] = x[ 3];
                                  patch.yCoords[0][3] = y[ 3];
                                  patch.xCoords[1][3] = x[ 4];
                                  patch.yCoords[1][3] = y[ 4];
                                  patch.xCoords[2][3] = x[ 5];
                                  patch.yCoords[2][3] = y[ 5];
                                  patch.xCoords[3][3] = x[ 6];
                                  patch.yCoords[3][3] = y[ 6];
                                  patch.xCoords[3][2] = x[ 7];
                                  patch.yCoords[3][2] = y[ 7];
                                  patch.xCoords[3][1] = x[ 8];
                                  patch.yCoords[3][1] = y[ 8];
                                  patch.xCoords[3][0] = x[ 9];
                                  patch.yCoords[3][0] = y[ 9];
                                  patch.xCoords[2][0] = x[10];
                                  patch.yCoords[2][0] = y[10];
                                  patch.xCoords[1][0] = x[11];
                                  patch.yCoords[1][0] = y[11];
                                  // Colours follow the same ring: record colour 0 goes to corner
                                  // [0][0], 1 to [0][3], 2 to [3][3] and 3 to [3][0].
                                  for (i = 0; i < nComps; ++i) {
                                    patch.colors[0][0].c[i] = c[0][i];
                                    patch.colors[0][1].c[i] = c[1][i];
                                    patch.colors[1][1].c[i] = c[2][i];
                                    patch.colors[1][0].c[i] = c[3][i];
                                  }
                                  break;
                                // Takes the previous patch's column 3, read top to bottom, as the
                                // new row 0. The 8 new points then continue the ring from [1][3],
                                // so new [0][0] equals old [0][3] and new [0][3] equals old
                                // [3][3].
                                case 1:
                                  patch.xCoords[0][0] = patches.lastElement().xCoords[0][3];
                                  patch.yCoords[0][0] = patches.lastElement().yCoords[0][3];
                                  patch.xCoords[0][1] = patches.lastElement().xCoords[1][3];
                                  patch.yCoords[0][1] = patches.lastElement().yCoords[1][3];
                                  patch.xCoords[0][2] = patches.lastElement().xCoords[2][3];
                                  patch.yCoords[0][2] = patches.lastElement().yCoords[2][3];
                                  patch.xCoords[0][3] = patches.lastElement().xCoords[3][3];
                                  patch.yCoords[0][3] = patches.lastElement().yCoords[3][3];
                                  patch.xCoords[1][3] = x[0];
                                  patch.yCoords[1][3] = y[0];
                                  patch.xCoords[2][3] = x[1];
                                  patch.yCoords[2][3] = y[1];
                                  patch.xCoords[3][3] = x[2];
                                  patch.yCoords[3][3] = y[2];
                                  patch.xCoords[3][2] = x[3];
                                  patch.yCoords[3][2] = y[3];
                                  patch.xCoords[3][1] = x[4];
                                  patch.yCoords[3][1] = y[4];
                                  patch.xCoords[3][0] = x[5];
                                  patch.yCoords[3][0] = y[5];
                                  patch.xCoords[2][0] = x[6];
                                  patch.yCoords[2][0] = y[6];
                                  patch.xCoords[1][0] = x[7];
                                  patch.yCoords[1][0] = y[7];
                                  for (i = 0; i < nComps; ++i) {
                                    // The inherited corners sit on the shared edge: old
                                    // colors[0][1] and [1][1] belong to old points [0][3] and
                                    // [3][3], which are now the new [0][0] and [0][3].
                                    patch.colors[0][0].c[i] = patches.lastElement().colors[0][1].c[i];
                                    patch.colors[0][1].c[i] = patches.lastElement().colors[1][1].c[i];
                                    patch.colors[1][1].c[i] = c[0][i];
                                    patch.colors[1][0].c[i] = c[1][i];
                                  }
                                  break;
                                // Takes the previous patch's row 3, read right to left from [3][3]
                                // to [3][0], as the new row 0.
                                case 2:
                                  patch.xCoords[0][0] = patches.lastElement().xCoords[3][3];
                                  patch.yCoords[0][0] = patches.lastElement().yCoords[3][3];
                                  patch.xCoords[0][1] = patches.lastElement().xCoords[3][2];
                                  patch.yCoords[0][1] = patches.lastElement().yCoords[3][2];
                                  patch.xCoords[0][2] = patches.lastElement().xCoords[3][1];
                                  patch.yCoords[0][2] = patches.lastElement().yCoords[3][1];
                                  patch.xCoords[0][3] = patches.lastElement().xCoords[3][0];
                                  patch.yCoords[0][3] = patches.lastElement().yCoords[3][0];
                                  patch.xCoords[1][3] = x[0];
                                  patch.yCoords[1][3] = y[0];
                                  patch.xCoords[2][3] = x[1];
                                  patch.yCoords[2][3] = y[1];
                                  patch.xCoords[3][3] = x[2];
                                  patch.yCoords[3][3] = y[2];
                                  patch.xCoords[3][2] = x[3];
                                  patch.yCoords[3][2] = y[3];
                                  patch.xCoords[3][1] = x[4];
                                  patch.yCoords[3][1] = y[4];
                                  patch.xCoords[3][0] = x[5];
                                  patch.yCoords[3][0] = y[5];
                                  patch.xCoords[2][0] = x[6];
                                  patch.yCoords[2][0] = y[6];
                                  patch.xCoords[1][0] = x[7];
                                  patch.yCoords[1][0] = y[7];
                                  for (i = 0; i < nComps; ++i) {
                                    // Old corners [3][3] and [3][0] carry colors[1][1] and [1][0],
                                    // and they become the new [0][0] and [0][3].
                                    patch.colors[0][0].c[i] = patches.lastElement().colors[1][1].c[i];
                                    patch.colors[0][1].c[i] = patches.lastElement().colors[1][0].c[i];
                                    patch.colors[1][1].c[i] = c[0][i];
                                    patch.colors[1][0].c[i] = c[1][i];
                                  }
                                  break;
                                // Takes the previous patch's column 0, read bottom to top from
                                // [3][0] to [0][0], as the new row 0.
                                case 3:
                                  patch.xCoords[0][0] = patches.lastElement().xCoords[3][0];
                                  patch.yCoords[0][0] = patches.lastElement().yCoords[3][0];
                                  patch.xCoords[0][1] = patches.lastElement().xCoords[2][0];
                                  patch.yCoords[0][1] = patches.lastElement().yCoords[2][0];
                                  patch.xCoords[0][2] = patches.lastElement().xCoords[1][0];
                                  patch.yCoords[0][2] = patches.lastElement().yCoords[1][0];
                                  patch.xCoords[0][3] = patches.lastElement().xCoords[0][0];
                                  patch.yCoords[0][3] = patches.lastElement().yCoords[0][0];
                                  patch.xCoords[1][3] = x[0];
                                  patch.yCoords[1][3] = y[0];
                                  patch.xCoords[2][3] = x[1];
                                  patch.yCoords[2][3] = y[1];
                                  patch.xCoords[3][3] = x[2];
                                  patch.yCoords[3][3] = y[2];
                                  patch.xCoords[3][2] = x[3];
                                  patch.yCoords[3][2] = y[3];
                                  patch.xCoords[3][1] = x[4];
                                  patch.yCoords[3][1] = y[4];
                                  patch.xCoords[3][0] = x[5];
                                  patch.yCoords[3][0] = y[5];
                                  patch.xCoords[2][0] = x[6];
                                  patch.yCoords[2][0] = y[6];
                                  patch.xCoords[1][0] = x[7];
                                  patch.yCoords[1][0] = y[7];
                                  for (i = 0; i < nComps; ++i) {
                                    // Old corners [3][0] and [0][0] carry colors[1][0] and [0][0],
                                    // and they become the new [0][0] and [0][3].
                                    patch.colors[0][0].c[i] = patches.lastElement().colors[1][0].c[i];
                                    patch.colors[0][1].c[i] = patches.lastElement().colors[0][0].c[i];
                                    patch.colors[1][1].c[i] = c[0][i];
                                    patch.colors[1][0].c[i] = c[1][i];
                                  }
                                  break;
                              }
                            } else { // Type 7 Tensor-product patch mesh shading:
                              switch (flag) {
                                case 0:
                                  patch.xCoords[0][0] = x[ 0];
                                  patch.yCoords[0][0] = y[ 0];
                                  patch.xCoords[0][1] = x[ 1];
                                  patch.yCoords[0][1] = y[ 1];
                                  patch.xCoords[0][2] = x[ 2];
                                  patch.yCoords[0][2] = y[ 2];
                                  patch.xCoords[0][3] = x[ 3];
                                  patch.yCoords[0][3] = y[ 3];
                                  patch.xCoords[1][3] = x[ 4];
                                  patch.yCoords[1][3] = y[ 4];
                                  patch.xCoords[2][3] = x[ 5];
                                  patch.yCoords[2][3] = y[ 5];
                                  patch.xCoords[3][3] = x[ 6];
                                  patch.yCoords[3][3] = y[ 6];
                                  patch.xCoords[3][2] = x[ 7];
                                  patch.yCoords[3][2] = y[ 7];
                                  patch.xCoords[3][1] = x[ 8];
                                  patch.yCoords[3][1] = y[ 8];
                                  patch.xCoords[3][0] = x[ 9];
                                  patch.yCoords[3][0] = y[ 9];
                                  patch.xCoords[2][0] = x[10];
                                  patch.yCoords[2][0] = y[10];
                                  patch.xCoords[1][0] = x[11];
                                  patch.yCoords[1][0] = y[11];
                                  // Interior points form their own ring after the 12 boundary
                                  // points: [1][1], [1][2], [2][2], [2][1].
                                  patch.xCoords[1][1] = x[12];
                                  patch.yCoords[1][1] = y[12];
                                  patch.xCoords[1][2] = x[13];
                                  patch.yCoords[1][2] = y[13];
                                  patch.xCoords[2][2] = x[14];
                                  patch.yCoords[2][2] = y[14];
                                  patch.xCoords[2][1] = x[15];
                                  patch.yCoords[2][1] = y[15];
                                  for (i = 0; i < nComps; ++i) {
                                    patch.colors[0][0].c[i] = c[0][i];
                                    patch.colors[0][1].c[i] = c[1][i];
                                    patch.colors[1][1].c[i] = c[2][i];
                                    patch.colors[1][0].c[i] = c[3][i];
                                  }
                                  break;
                                case 1:
                                  patch.xCoords[0][0] = patches.lastElement().xCoords[0][3];
                                  patch.yCoords[0][0] = patches.lastElement().yCoords[0][3];
                                  patch.xCoords[0][1] = patches.lastElement().xCoords[1][3];
                                  patch.yCoords[0][1] = patches.lastElement().yCoords[1][3];
                                  patch.xCoords[0][2] = patches.lastElement().xCoords[2][3];
                                  patch.yCoords[0][2] = patches.lastElement().yCoords[2][3];
                                  patch.xCoords[0][3] = patches.lastElement().xCoords[3][3];
                                  patch.yCoords[0][3] = patches.lastElement().yCoords[3][3];
                                  patch.xCoords[1][3] = x[0];
                                  patch.yCoords[1][3] = y[0];
                                  patch.xCoords[2][3] = x[1];
                                  patch.yCoords[2][3] = y[1];
                                  patch.xCoords[3][3] = x[2];
                                  patch.yCoords[3][3] = y[2];
                                  patch.xCoords[3][2] = x[3];
                                  patch.yCoords[3][2] = y[3];
                                  patch.xCoords[3][1] = x[4];
                                  patch.yCoords[3][1] = y[4];
                                  patch.xCoords[3][0] = x[5];
                                  patch.yCoords[3][0] = y[5];
                                  patch.xCoords[2][0] = x[6];
                                  patch.yCoords[2][0] = y[6];
                                  patch.xCoords[1][0] = x[7];
                                  patch.yCoords[1][0] = y[7];
                                  // In continuation records the interior points are x[8] to x[11],
                                  // straight after the 8 new boundary points.
                                  patch.xCoords[1][1] = x[8];
                                  patch.yCoords[1][1] = y[8];
                                  patch.xCoords[1][2] = x[9];
                                  patch.yCoords[1][2] = y[9];
                                  patch.xCoords[2][2] = x[10];
                                  patch.yCoords[2][2] = y[10];
                                  patch.xCoords[2][1] = x[11];
                                  patch.yCoords[2][1] = y[11];
                                  for (i = 0; i < nComps; ++i) {
                                    patch.colors[0][0].c[i] = patches.lastElement().colors[0][1].c[i];
                                    patch.colors[0][1].c[i] = patches.lastElement().colors[1][1].c[i];
                                    patch.colors[1][1].c[i] = c[0][i];
                                    patch.colors[1][0].c[i] = c[1][i];
                                  }
                                  break;
                                case 2:
                                  patch.xCoords[0][0] = patches.lastElement().xCoords[3][3];
                                  patch.yCoords[0][0] = patches.lastElement().yCoords[3][3];
                                  patch.xCoords[0][1] = patches.lastElement().xCoords[3][2];
                                  patch.yCoords[0][1] = patches.lastElement().yCoords[3][2];
                                  patch.xCoords[0][2] = patches.lastElement().xCoords[3][1];
                                  patch.yCoords[0][2] = patches.lastElement().yCoords[3][1];
                                  patch.xCoords[0][3] = patches.lastElement().xCoords[3][0];
                                  patch.yCoords[0][3] = patches.lastElement().yCoords[3][0];
                                  patch.xCoords[1][3] = x[0];
                                  patch.yCoords[1][3] = y[0];
                                  patch.xCoords[2][3] = x[1];
                                  patch.yCoords[2][3] = y[1];
                                  patch.xCoords[3][3] = x[2];
                                  patch.yCoords[3][3] = y[2];
                                  patch.xCoords[3][2] = x[3];
                                  patch.yCoords[3][2] = y[3];
                                  patch.xCoords[3][1] = x[4];
                                  patch.yCoords[3][1] = y[4];
                                  patch.xCoords[3][0] = x[5];
                                  patch.yCoords[3][0] = y[5];
                                  patch.xCoords[2][0] = x[6];
                                  patch.yCoords[2][0] = y[6];
                                  patch.xCoords[1][0] = x[7];
                                  patch.yCoords[1][0] = y[7];
                                  patch.xCoords[1][1] = x[8];
                                  patch.yCoords[1][1] = y[8];
                                  patch.xCoords[1][2] = x[9];
                                  patch.yCoords[1][2] = y[9];
                                  patch.xCoords[2][2] = x[10];
                                  patch.yCoords[2][2] = y[10];
                                  patch.xCoords[2][1] = x[11];
                                  patch.yCoords[2][1] = y[11];
                                  for (i = 0; i < nComps; ++i) {
                                    patch.colors[0][0].c[i] = patches.lastElement().colors[1][1].c[i];
                                    patch.colors[0][1].c[i] = patches.lastElement().colors[1][0].c[i];
                                    patch.colors[1][1].c[i] = c[0][i];
                                    patch.colors[1][0].c[i] = c[1][i];
                                  }
                                  break;
                                case 3:
                                  patch.xCoords[0][0] = patches.lastElement().xCoords[3][0];
                                  patch.yCoords[0][0] = patches.lastElement().yCoords[3][0];
                                  patch.xCoords[0][1] = patches.lastElement().xCoords[2][0];
                                  patch.yCoords[0][1] = patches.lastElement().yCoords[2][0];
                                  patch.xCoords[0][2] = patches.lastElement().xCoords[1][0];
                                  patch.yCoords[0][2] = patches.lastElement().yCoords[1][0];
                                  patch.xCoords[0][3] = patches.lastElement().xCoords[0][0];
                                  patch.yCoords[0][3] = patches.lastElement().yCoords[0][0];
                                  patch.xCoords[1][3] = x[0];
                                  patch.yCoords[1][3] = y[0];
                                  patch.xCoords[2][3] = x[1];
                                  patch.yCoords[2][3] = y[1];
                                  patch.xCoords[3][3] = x[2];
                                  patch.yCoords[3][3] = y[2];
                                  patch.xCoords[3][2] = x[3];
                                  patch.yCoords[3][2] = y[3];
                                  patch.xCoords[3][1] = x[4];
                                  patch.yCoords[3][1] = y[4];
                                  patch.xCoords[3][0] = x[5];
                                  patch.yCoords[3][0] = y[5];
                                  patch.xCoords[2][0] = x[6];
                                  patch.yCoords[2][0] = y[6];
                                  patch.xCoords[1][0] = x[7];
                                  patch.yCoords[1][0] = y[7];
                                  patch.xCoords[1][1] = x[8];
                                  patch.yCoords[1][1] = y[8];
                                  patch.xCoords[1][2] = x[9];
                                  patch.yCoords[1][2] = y[9];
                                  patch.xCoords[2][2] = x[10];
                                  patch.yCoords[2][2] = y[10];
                                  patch.xCoords[2][1] = x[11];
                                  patch.yCoords[2][1] = y[11];
                                  for (i = 0; i < nComps; ++i) {
                                    patch.colors[0][0].c[i] = patches.lastElement().colors[1][0].c[i];
                                    patch.colors[0][1].c[i] = patches.lastElement().colors[0][0].c[i];
                                    patch.colors[1][1].c[i] = c[0][i];
                                    patch.colors[1][0].c[i] = c[1][i];
                                  }
                                  break;
                              }
                            }
                          
                          // Added only after every field was read, so lastElement() always gives
                          // the next continuation a complete patch.
                          patches.add(patch);
                          // Called once per completed patch, before the next flag is read. In the
                          // PDF format each patch's data is padded to a whole byte.
                          bitReader.reset();
                        }
                    }
                        // Reached both at the end of data and after a refused or short record,
                        // since every exit from the loop is a break.
                        bitReader.close();
                        // Coons records carry no interior points, so each patch's four interior
                        // points are derived here from its 12 boundary points, which gives it the
                        // same 4×4 form as a tensor patch. Continuations copy only boundary
                        // points, so leaving interior points at 0 during the loop does not affect
                        // later patches.
                        if (shadingType == 6) {
                          // calculate cubic Bezier control points for Coons patches
                          for (k = 0; k < patches.size(); ++k) {
                            patch = patches.get(k);
                            // Each interior point weighs its nearest corner by −4, the two edge
                            // points next to it by 6, the two other corners on those edges by −2,
                            // the two farther edge points by 3 and the opposite corner by −1, and
                            // divides the sum by 9.
                            patch.xCoords[2][2] = (-4 * patch.xCoords[3][3] +
                                    6 * (patch.xCoords[3][2] + patch.xCoords[2][3]) -
                                    2 * (patch.xCoords[3][0] + patch.xCoords[0][3]) +
                                    3 * (patch.xCoords[0][2] + patch.xCoords[2][0]) -
                                      patch.xCoords[0][0]) / 9;
                            patch.yCoords[2][2] = (-4 * patch.yCoords[3][3] +
                                      6 * (patch.yCoords[3][2] + patch.yCoords[2][3]) -
                                      2 * (patch.yCoords[3][0] + patch.yCoords[0][3]) +
                                      3 * (patch.yCoords[0][2] + patch.yCoords[2][0]) -
                                      patch.yCoords[0][0]) / 9;
                            patch.xCoords[2][1] = (-4 * patch.xCoords[3][0] +
                                  6 * (patch.xCoords[3][1] + patch.xCoords[2][0]) -
                                  2 * (patch.xCoords[3][3] + patch.xCoords[0][0]) +
                                  3 * (patch.xCoords[0][1] + patch.xCoords[2][3]) -
                                    patch.xCoords[0][3]) / 9;
                            patch.yCoords[2][1] = (-4 * patch.yCoords[3][0] +
                                  6 * (patch.yCoords[3][1] + patch.yCoords[2][0]) -
                                  2 * (patch.yCoords[3][3] + patch.yCoords[0][0]) +
                                  3 * (patch.yCoords[0][1] + patch.yCoords[2][3]) -
                                    patch.yCoords[0][3]) / 9;
                            patch.xCoords[1][2] = (-4 * patch.xCoords[0][3] +
                                  6 * (patch.xCoords[0][2] + patch.xCoords[1][3]) -
                                  2 * (patch.xCoords[0][0] + patch.xCoords[3][3]) +
                                  3 * (patch.xCoords[3][2] + patch.xCoords[1][0]) -
                                    patch.xCoords[3][0]) / 9;
                            patch.yCoords[1][2] = (-4 * patch.yCoords[0][3] +
                                  6 * (patch.yCoords[0][2] + patch.yCoords[1][3]) -
                                  2 * (patch.yCoords[0][0] + patch.yCoords[3][3]) +
                                  3 * (patch.yCoords[3][2] + patch.yCoords[1][0]) -
                                    patch.yCoords[3][0]) / 9;
                            // On a flat grid where point [r][c] sits at (c, r), x here is (−4·0 +
                            // 6·(1+0) − 2·(3+0) + 3·(1+3) − 3)/9 = 9/9 = 1, and y also works out
                            // to 1. An undistorted square therefore keeps [1][1] at (1, 1).
                            patch.xCoords[1][1] = (-4 * patch.xCoords[0][0] +
                                  6 * (patch.xCoords[0][1] + patch.xCoords[1][0]) -
                                  2 * (patch.xCoords[0][3] + patch.xCoords[3][0]) +
                                  3 * (patch.xCoords[3][1] + patch.xCoords[1][3]) -
                                    patch.xCoords[3][3]) / 9;
                            patch.yCoords[1][1] = (-4 * patch.yCoords[0][0] +
                                  6 * (patch.yCoords[0][1] + patch.yCoords[1][0]) -
                                  2 * (patch.yCoords[0][3] + patch.yCoords[3][0]) +
                                  3 * (patch.yCoords[3][1] + patch.yCoords[1][3]) -
                                    patch.yCoords[3][3]) / 9;
                          }
                          
                        }
                       
                        // Built even when no patch was read. parseDictionary on the superclass has
                        // the final say, and a false result turns the return value into null.
                        shading = new PatchMeshShading(shadingType, patches, functions, functionCount);
                        if (!shading.parseDictionary(pdfDictionary)) {
                          shading = null;
                        }
                }
              }
            }
          }
      return shading;
    }

    /**
     * Number of decoded patches; getPatch accepts indices from 0 up to this value minus one.
     */
    final int getPatchCount() {
        return patches.size();
    }

    /**
     * Returns the stored Patch object itself, so changes made through it reach this shading.
     * Vector.get throws for an index outside 0 to size−1.
     */
    final Patch getPatch(int i) {
        return patches.get(i);
    }

    /**
     * Leaves patches and functions null and functionCount 0; clone fills them in straight after
     * construction.
     */
    PatchMeshShading() {}

    @Override
    public final Object clone() {
        // The superclass state is carried over by copyTo; the fields of this class are rebuilt
        // below.
        PatchMeshShading copy = new PatchMeshShading();
        super.copyTo(copy);

        // Sized to the source vector's capacity. Each patch gets a new Patch object whose four
        // corner ColorSamples are cloned one by one.
        copy.patches = new Vector<>(patches.capacity());
        for (int i = 0, size = patches.size(); i < size; ++i) {
            Patch p = patches.get(i);
            Patch newp = new Patch();
            newp.xCoords = p.xCoords.clone();
            newp.yCoords = p.yCoords.clone();
            newp.colors[0][0] = (ColorSample) p.colors[0][0].clone();
            newp.colors[0][1] = (ColorSample) p.colors[0][1].clone();
            newp.colors[1][0] = (ColorSample) p.colors[1][0].clone();
            newp.colors[1][1] = (ColorSample) p.colors[1][1].clone();
            copy.patches.add(newp);
        }

        // Keeps the full array length (32 after parse) so slot indices line up. Null slots past
        // functionCount stay null in the copy.
        copy.functions = new PdfFunction[this.functions.length];
        for (int i = functions.length-1; i >= 0; --i) {
            if (functions[i] != null) copy.functions[i] = (PdfFunction) functions[i].clone();
        }
        copy.functionCount = functionCount;

        return copy;
    }

    /**
     * One patch: a 4×4 grid of control points split into separate x and y arrays, plus a colour at
     * each of its four corners.
     */
    static final class Patch {
        /**
         * Indexed [row][column]; the corners are [0][0], [0][3], [3][0] and [3][3].
         */
        float[][] xCoords;
        float[][] yCoords;
        // corner colours, indexed [row][column]
        ColorSample[][] colors;

        /**
         * Allocates every array and all four ColorSamples so that parse can write into them
         * directly; coordinates start at 0.
         */
        Patch() {
            xCoords = new float[4][4];
            yCoords = new float[4][4];
            colors = new ColorSample[2][2];
            colors[0][0] = new ColorSample();
            colors[0][1] = new ColorSample();
            colors[1][0] = new ColorSample();
            colors[1][1] = new ColorSample();
        }
    }
}
