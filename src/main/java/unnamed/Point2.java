/*
 * Integer point written as two ints, x then y. Points are equal when both coordinates match, and
 * the hash is x XOR 31 times y.
 */
package unnamed;

import java.io.IOException;

public final class Point2
{
    /**
     * Package-private, so other classes in the package may change a point after it is hashed.
     */
    int x;
    int y;

    public Point2()

    {
    }

    public Point2(final int x, final int y)
    {
        this.x = x;
        this.y = y;
    }


    public final void writeTo(final EndianDataOutput out) throws IOException
    {
        out.writeInt(x);
        out.writeInt(y);
    }


    public final boolean equals(final Object obj)
    {
        boolean equal = false;
        if (obj instanceof Point2)
        {
            final Point2 point = (Point2) obj;
            equal = x == point.x && y == point.y;
        }
        return equal;
    }

    public final int hashCode()
    {
        return x ^ (y * 31);
    }
}
