/*
 * Describes an outline tree node that reads and writes itself through endian-aware streams and
 * reports its page, title, parent and open state.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public interface OutlineNode {
    void readFrom( EndianDataInput src ) throws IOException;

    void writeTo( EndianDataOutput dest ) throws IOException;

    int getPageIndex();

    boolean isOpen();

    String getTitle();

    OutlineNode getParent();

    boolean isExpanded( final int n );

    List<Integer> getPageIndices( final int k );
}
