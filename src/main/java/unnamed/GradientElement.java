package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ordered stop list and the spread shared by the linear, radial and sweep gradients.
 */
public abstract class GradientElement extends Element3 {

    /**
     * The stops.
     */
    private final List<Stop> stops;

    /**
     * The spread.
     */
    private int spread;

    /**
     * Instantiates a new gradient.
     *
     * @param kind the paint kind
     */
    public GradientElement( final byte kind ) {
        super(kind);
        final List<Stop> stops = new ArrayList<Stop>();
        this.stops = stops;
    }

    /**
     * Instantiates a new gradient.
     *
     * @param source source to copy
     */
    protected GradientElement(final GradientElement source) {

        super(source);
        final List<Stop> fromList;
        fromList = source.stops;
        List<Stop> stopList = new ArrayList<Stop>();
        this.stops = stopList;

        // Stops are kept in insertion order. Offsets are neither sorted nor range checked.
        for (final Stop stop : fromList) {
            // Stop is an inner class, so a new Stop is created here under this gradient rather
            // than sharing the source's stops or list.
            stopList.add(new Stop(stop));
        }

        this.spread = source.spread;
    }

    /**
     * Adds a stop.
     *
     * @param stop the stop data to add
     */
    private void addStop(final Stop stop) {
        // Update gradient stops
        stops.add(stop);
    }

    /**
     * Adds a stop.
     *
     * @param offset the stop offset
     *
     * @param color  the stop color
     */
    public final void addStop(final float offset,
                                final int color ) {
        // Update gradient stops
        addStop(new Stop(offset, color));
    }

    /**
     * Gets the gradient stops.
     *
     * @return a list of stops that may be empty
     */
    public final List<Stop> getStops() {
        // This is the live list, so changes the caller makes to it alter this gradient.
        return stops;
    }

    public final float[] getOffsets() {
        // offsets[i] and colors[i] come from the same stop and both arrays have the list's length.
        // With no stops both arrays are empty.
        float[] offsets = new float[stops.size()];
        int i = 0;
        for (Stop stop : stops) {
            offsets[i++] = stop.getOffset();
        }
        return offsets;
    }

    public final int[] getColors() {
        int[] colors = new int[stops.size()];
        int i = 0;
        for (Stop stop : stops) {
            colors[i++] = stop.getColor();
        }
        return colors;
    }

    /**
     * Gets the spread.
     *
     * @return the spread value
     * @see #setSpread(int)
     */
    public final int getSpread() {

        return spread;
    }

    /**
     * Sets the spread.
     *
     * @param spread the new spread value
     * @see #getSpread
     */
    public final void setSpread(final int spread) {

        // Any int is stored and no range is checked.
        this.spread = spread;
    }

    /**
     * A gradient stop.
     *
     * @see #addStop(float, int)
     */
    public final class Stop {

        /**
         * The offset.
         */
        private final float offset;

        /**
         * The color.
         */
        private final int color;

        /**
         * Instantiates a new stop.
         *
         * @param source the source
         */
        Stop(final Stop source) {

            super();
            offset = source.offset;
            color = source.color;
        }

        /**
         * Instantiates a new stop.
         *
         * @param offset the offset
         * @param color  the color
         */
        Stop(final float offset, final int color) {

            super();
            this.offset = offset;
            this.color = color;
        }

        /**
         * Gets the offset.
         *
         * @return the offset
         */
        public final float getOffset() {

            return offset;
        }

        /**
         * Gets the color.
         *
         * @return the color
         */
        public final int getColor() {

            return color;
        }
    }
}
// end GradientElement
