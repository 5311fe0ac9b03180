/*
 * Gathers selected child elements into a public list while markup is parsed, choosing them by the
 * pair of an integer id and an ElementId number. reportAttachError appends a child when the pair
 * is one it recognizes, two under id 16 and twenty-eight under id 35, and hands every other pair
 * to ElementBase. createChild builds a MathChildCollector only for element 1598 under id 16, a
 * pair that reportAttachError also accepts; all other pairs are built by the base class. The list
 * is created on the first accepted child, so it stays null for an element that accepts none.
 */
package wordml.props;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ChildListElement2 extends ElementBase{
    /**
     * Children in the order their attach reports arrive. It is null until the first one is
     * accepted, so readers must check for null. No duplicate check is made, so a child reported
     * twice appears twice.
     */
    public List<ElementBase> children;

    public ChildListElement2(int id, ElementId elemID) {
        super(id, elemID);
    }
    
    /**
     * Creates the list lazily, so an element without accepted children allocates nothing.
     */
    private void addChild(ElementBase child) {
        if(children == null) {
            children = new ArrayList<ElementBase>();
        }
        children.add(child);
    }
    
    // Collects the listed child elements; all others go to the base class.
    @Override
    public final void reportAttachError(int id, ElementId elemID, ElementHandler child) {
        // Only the pair is examined, not the child itself. The cast to ElementBase throws
        // ClassCastException if a matching child is some other ElementHandler. Example: id 16 with
        // element 1599 is appended, while id 16 with element 396 matches neither switch and falls
        // through to the base class.
        if(id == 16) {
            switch(elemID.getId()) {
            case 1598:
                addChild((ElementBase)child);
                return;
            case 1599:
                addChild((ElementBase)child);
                return;
            }
        }
        if(id == 35) {
            switch(elemID.getId()) {
            case 396:
                addChild((ElementBase)child);
                return;
            case 532:
                addChild((ElementBase)child);
                return;
            case 533:
                addChild((ElementBase)child);
                return;
            case 717:
                addChild((ElementBase)child);
                return;
            case 718:
                addChild((ElementBase)child);
                return;
            case 794:
                addChild((ElementBase)child);
                return;
            case 795:
                addChild((ElementBase)child);
                return;
            case 796:
                addChild((ElementBase)child);
                return;
            case 797:
                addChild((ElementBase)child);
                return;
            case 798:
                addChild((ElementBase)child);
                return;
            case 799:
                addChild((ElementBase)child);
                return;
            case 800:
                addChild((ElementBase)child);
                return;
            case 801:
                addChild((ElementBase)child);
                return;
            case 802:
                addChild((ElementBase)child);
                return;
            case 861:
                addChild((ElementBase)child);
                return;
            case 1294:
                addChild((ElementBase)child);
                return;
            case 1511:
                addChild((ElementBase)child);
                return;
            case 1512:
                addChild((ElementBase)child);
                return;
            case 1513:
                addChild((ElementBase)child);
                return;
            case 1514:
                addChild((ElementBase)child);
                return;
            case 1515:
                addChild((ElementBase)child);
                return;
            case 1516:
                addChild((ElementBase)child);
                return;
            case 1647:
                addChild((ElementBase)child);
                return;
            case 1678:
                addChild((ElementBase)child);
                return;
            case 1679:
                addChild((ElementBase)child);
                return;
            case 1759:
                addChild((ElementBase)child);
                return;
            case 1939:
                addChild((ElementBase)child);
                return;
            case 2195:
                addChild((ElementBase)child);
                return;
            }
        }
        // Reached for any pair not listed above, including every id other than 16 and 35.
        super.reportAttachError(id, elemID, child);
    }
    @Override
    public final ElementHandler createChild(int id, ElementId elemID) {
        // Element 1598 under id 16 gets a MathChildCollector instead of the base class's handler.
        // Element 1599 under the same id is collected by reportAttachError but is still created by
        // the base class.
        if(id == 16) {
            switch(elemID.getId()) {
            case 1598:
                return new MathChildCollector(id, elemID);
            }
        }
        return super.createChild(id, elemID);
    }
}
