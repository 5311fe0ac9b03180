package unnamed;

public final class ShaderState {

    public int shaderType;
    public int flags;
    public int tileWidth;
    public int tileHeight;
    public int tileOffset;
    public float scale;
    public float angle;
    public int repeatStart;
    public int repeatCount;

    {
        // Defaults are one repeat starting at zero, no flags, unit scale, and shaderType -1 until
        // a shader is set.
        repeatCount = 1;
        repeatStart = 0;
        flags = 0;
        scale = 1;
        shaderType = -1;
    }

    /**
     * Leaves tileOffset, scale and angle unchanged.
     */
    public final void setBitmapShader(int shaderType, int tileWidth, int tileHeight) {
        this.shaderType = shaderType;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public final void setTileOffset(int offset) {
        this.tileOffset = offset;
    }
}
