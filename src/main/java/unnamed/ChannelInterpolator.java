package unnamed;

/**
 * Interpolates the channels between two color stops, which must have the same
 * channel count, over the range of t values from the first stop's position to
 * the second's.
 *
 * @see #interpolate
 * @see #distanceToNextStep
 */
public final class ChannelInterpolator {

    /**
     * The starting and ending t values.
     */
    private final double start, end;

    /**
     * The value of each channel at the start.
     */
    private final long[] startValues;

    /**
     * Holds the delta values for each channel.
     */
    private final long[] deltas;

    /**
     * The interpolation mode; only 0 is accepted.
     */
    private final int mode;

    /**
     * The largest absolute channel delta.
     */
    private final long step;

    ChannelInterpolator(final ColorRamp.Stop a,
            final ColorRamp.Stop b, final int mode) {
        int len;
        // Only mode 0 and matching channel counts are accepted.
        if (mode != 0) {
            throw new IllegalArgumentException();
        } else if ((len = a.getChannelCount()) != b.getChannelCount()) {
            throw new IllegalArgumentException();
        }
        start = ((a).getPosition());
        end = ((b).getPosition());
        startValues = new long[len];
        deltas = new long[len];
        this.mode = mode;
        // Must follow the start and end assignments and the array allocation, since computeDeltas
        // reads span() and fills both arrays.
        step = computeDeltas(a, b);
    }

    public final boolean interpolate(double t, int[] channels) {
        int i;
        double span;
        boolean redraw;
        if (channels == null || startValues.length != channels.length) {
            throw new IllegalArgumentException();
        }
        span = span();
        // A zero span never redraws, leaving channels untouched.
        redraw = contains(t) && span != 0;
        if (redraw) {
            for (i = 0; i < startValues.length; i++) {
                if (mode == 1) {
                    throw new UnsupportedOperationException();
                }
                // E.g. start 0, end 0.5, start value 10, delta 100 and t 0.25 give 10 + 100 * 0.5
                // = 60.
                channels[i] = (int) Math.round(startValues[i]
                        + deltas[i] * (t - start) / span);
            }
        }
        return redraw;
    }

    /**
     * @return the span of the start and end positions
     */
    final double span() {
        return end - start;
    }

    public final boolean contains(double t) {
        // Both ends are inclusive.
        return !isBelowStart(t) && !isAboveEnd(t);
    }

    /**
     * @param t the position to test
     *
     * @return whether the given position lies before the start
     */
    private boolean isBelowStart(double t) {
        return t < start;
    }

    /**
     * @param t the position to test
     *
     * @return whether the given position lies after the end
     */
    private boolean isAboveEnd(double t) {
        return t > end;
    }

    public final boolean reachesStart(double t) {
        return t >= start;
    }

    private final long computeDeltas(ColorRamp.Stop a, ColorRamp.Stop b) {
        long r;
        r = 0L;
        // With a zero span both arrays stay zero and step is 0.
        if (span() != 0) {
            for (int i = 0; i < a.getChannelCount(); i++) {
                if (mode == 1) {
                    throw new UnsupportedOperationException();
                }
                startValues[i] = a.getChannel(i);
                deltas[i] = b.getChannel(i) - startValues[i];
                long a0 = Math.abs(deltas[i]);
                if (a0 > r) {
                    r = a0;
                }
            }
        }
        return r;
    }

    public final long getStep() {
        return step;
    }

    /**
     * @return the distance from t to the next channel step, or to the end if
     * no channel changes; 0 outside the range
     */
    public final double distanceToNextStep(double t) {
        double l, n, d;
        l = 0d;
        if (contains(t)) {
            if (step == 0) {
                l = end - t;
            } else {
                d = span();
                n = d / (step);
                // n is the t distance per unit of channel change, with multiples counted from 0,
                // not from start. E.g. span 1, step 4, t 0.3: n is 0.25 and the result 0.5 - 0.3 =
                // 0.2; on a multiple the result is 0.
                l = (n * Math.ceil(t / n)) - t;
            }
        }
        return l;
    }
}
