/*
 * Holds four mutable float values; clone returns a new instance carrying the same four values.
 */
package unnamed;

final class FloatQuad implements Cloneable {
    float first, second, third, fourth;

    FloatQuad(float first, float second, float third, float fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Object clone() {
        return new FloatQuad(first, second, third, fourth); 
    }
}
