/*
 * Plain mutable holder that PageSpec.toPageInfo fills with rounded page geometry.
 */
package unnamed;

public class PageInfo {

    public FloatSize pageSize;
    public int orientation;
    public IntRect2 printArea;
    public IntSize deviceSize;

}
