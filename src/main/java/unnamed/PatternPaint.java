/*
 * A paint holding a list of shapes and x and y step values; PathRenderer2 fills it with shapes
 * captured from a recording draw state. Pattern and group IDs are handed out lazily from one
 * static counter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a PatternPaint painter.
 */
public final class PatternPaint extends Element3 {

    /**
     * Shared by every instance for both kinds of ID. reset() restarts numbering at 0, so new IDs
     * can repeat ones already assigned.
     */
    private static int nextId = 0;

    /**
     * -1 means unassigned, and the first getter call takes the next counter value. For example,
     * after reset, getPatternId gives 0 and a later getGroupId gives 1, and repeat calls return
     * the same values.
     */
    private int patternId = -1;
    private int groupId = -1;

    private float xStep;
    private float yStep;

    private List<PathShape> elements;

    /** Create a new {@code PatternPaint}. */
    public PatternPaint() {
        super((byte) 5);
    }

    /** Copy constructor. */
    private PatternPaint(final PatternPaint other) {
        super(other);
        this.patternId = other.patternId;
        this.groupId = other.groupId;
        this.xStep = other.xStep;
        this.yStep = other.yStep;

        this.elements = new ArrayList<>(other.elements);
    }


    public static final void reset() {
        nextId = 0;
    }

    public final void setElements(List<PathShape> elements) {
        // Stored as a new list, so later changes to the caller's list do not reach this paint.
        this.elements = new ArrayList<>(elements);
    }

    /**
     * Get the cross-referencing ID of this Pattern.
     *
     * @return ID
     */
    public final int getPatternId() {
        if(this.patternId == -1) {
            this.patternId = nextId++;
        }

        return this.patternId;
    }

    /**
     * Get the ID of the group.
     *
     * @return ID
     */
    public final int getGroupId() {
        if(this.groupId == -1) {
            this.groupId = nextId++;
        }
        
        return this.groupId;
    }

    public final float getXStep() {
        return xStep;
    }

    public final float getYStep() {
        return yStep;
    }

    public final void setXStep(float step) {
        xStep = step;
    }

    public final void setYStep(float step) {
        yStep = step;
    }

    public final List<PathShape> getElements() {
        return elements;
    }

    @Override
    public final Paint2 copyStyle() {
        return new PatternPaint(this);
    }
}
