package com.syvinex.metrics;

/**
 * Holds the current extraction phase.
 * All static state; not thread-safe.
 */
public final class PhaseState {
    /**
     * -1 means no phase is set, and then every isPhase check returns false.
     */
    private static int phase = -1;

    public static void setPhase(boolean countOnly, int ph) { phase = ph; }
    public static void resetPhase() { phase = -1; }
    public static boolean isPhaseZero() { return phase != -1 && phase == 0; }
    public static boolean isPhaseOne()  { return phase != -1 && phase == 1; }
    public static boolean isPhaseTwo()  { return phase != -1 && phase == 2; }
}
