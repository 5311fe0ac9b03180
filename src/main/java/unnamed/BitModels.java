/*
 * Keeps a fixed number of adaptive bit contexts as two parallel byte arrays, a state and a
 * most-probable bit per index, which the range decoder reads and rewrites in place.
 */
package unnamed;

import java.util.Arrays;

public final class BitModels {
    private final int size;

    byte[] states;

    byte[] mps;

    BitModels( int size )
    {
        this.size = size;
        this.states = new byte[this.size];
        this.mps = new byte[this.size];
        reset();
    }

    final BitModels duplicate()
    {
        BitModels dest;

        dest = new BitModels( this.size );
        System.arraycopy( this.states, 0, dest.states, 0, this.size );
        System.arraycopy( this.mps, 0, dest.mps, 0, this.size );
        return dest;
    }

    final void reset()
    {
        Arrays.fill( this.states, (byte)0 );
        Arrays.fill( this.mps, (byte)0 );
    }

    final int getSize()
    {
        return this.size;
    }

    /**
     * Copies this object's size entries, so a smaller src makes arraycopy throw.
     */
    final void copyFrom( BitModels src )
    {
        System.arraycopy( src.states, 0, states, 0, size );
        System.arraycopy( src.mps, 0, mps, 0, size);
    }

    /**
     * The stored most-probable bit always restarts at 0 here.
     */
    final void setState( int index, int state )
    {
        states[index] = (byte)state;
        mps[index] = (byte)0;
    }
}
