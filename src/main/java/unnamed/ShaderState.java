package unnamed;

public final class ShaderState {

    public int bitmapFileId;
    public int strokeJoin;
    public int tileModeX;
    public int tileModeY;
    public int tileMode;
    public float strokeMiter;
    public float strokeWidth;
    public int strokeCap;
    public int paintStyle;

    {
        // Defaults are fill, cap 0, join 0, miter limit 1, and bitmapFileId -1 until a bitmap
        // shader is set.
        paintStyle = 1;
        strokeCap = 0;
        strokeJoin = 0;
        strokeMiter = 1;
        bitmapFileId = -1;
    }

    /**
     * Leaves tileMode, strokeMiter and strokeWidth unchanged.
     */
    public final void setBitmapShader(int bitmapFileId, int tileModeX, int tileModeY) {
        this.bitmapFileId = bitmapFileId;
        this.tileModeX = tileModeX;
        this.tileModeY = tileModeY;
    }

    public final void setTileMode(int mode) {
        this.tileMode = mode;
    }
}
