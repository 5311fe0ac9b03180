/*
 * Holds a 4-by-5 color matrix as 20 floats and applies it to one four-channel pixel. Both
 * constructors copy their source and use the identity matrix on null, but getArray returns the
 * live array, so writes to it change this matrix.
 */
package unnamed;

public final class ColorMatrix2 {

    public static final float[] IDENTITY = new float[]{1f, 0f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f, 0f,
            0f, 0f, 1f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f};

    private final float[] matrix = new float[20];

    public ColorMatrix2(float[] matrix) {
        // A source shorter than 20 entries makes arraycopy throw.
        if (matrix != null)
            System.arraycopy(matrix, 0, this.matrix, 0, this.matrix.length);
        else
            System.arraycopy(IDENTITY, 0, this.matrix, 0, this.matrix.length);
    }

    public ColorMatrix2(ColorMatrix2 other) {
        this(other != null ? other.getArray() : null);
    }

    public final float[] getArray() {
        return matrix;
    }

    public final void applyToPixel(int pixel[]) {
        float r = pixel[0];
        float g = pixel[1];
        float b = pixel[2];
        float a = pixel[3];

        // Row 3 writes pixel[0] and rows 0 to 2 write pixel[1] to pixel[3]. Each row weights
        // pixel[1], pixel[2], pixel[3] and pixel[0] by its columns 0 to 3, then adds column 4. The
        // mask keeps the low 8 bits, so 256 becomes 0.
        pixel[0] = Math.round((g * matrix[15]) + (b * matrix[16]) + (a * matrix[17]) + (r * matrix[18]) + matrix[19]) & 0xFF;
        pixel[1] = Math.round(g * matrix[0] + b * matrix[1] + a * matrix[2] + r * matrix[3] + matrix[4]) & 0xFF;
        pixel[2] = Math.round(g * matrix[5] + b * matrix[6] + a * matrix[7] + r * matrix[8] + matrix[9]) & 0xFF;
        pixel[3] = Math.round((g * matrix[10]) + (b * matrix[11]) + (a * matrix[12]) + (r * matrix[13]) + matrix[14]) & 0xFF;
    }

    public final boolean isIdentity() {
        for (int i = 0; i < 20; i++) {
            if (matrix[i] != IDENTITY[i])
                return false;
        }

        return true;
    }

    public final boolean hasAlphaChange() {
        // Reports a change only from row 3's weights on pixel[1] to pixel[3] or from its offset.
        return matrix[15] != 0 || matrix[16] != 0 || matrix[17] != 0 || matrix[19] != 0;
    }
}
