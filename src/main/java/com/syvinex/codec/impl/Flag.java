/*
 * Holds an integer mode, set from a bit depth by DecoderImpl.getFlag, and reports active only when
 * that mode is exactly 1.
 */
package com.syvinex.codec.impl;

public final class Flag {

    private int mode;

    protected Flag(final int depth) {
        mode = 0;
        mode = depth;
    }

    public final boolean isActive() {
        boolean active;

        switch (mode) {
        case 0:
        default:
            active = false;
            break;

        case 1:
            active = true;
            break;
        }

        return active;
    }
}
