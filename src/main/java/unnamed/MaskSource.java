/*
 * Supplies square opacity masks, either as packed bits or as per-pixel RGB bytes.
 */
package unnamed;

public interface MaskSource {

    public int getDimension();

    public byte[] buildRgbMask(int rgb, int opacity);

    public byte[] buildBitMask(int opacity);

}
