package unnamed;

public interface PictureHolder {

    /**
     * @param customSkia to use custom skia engine.
     */
    void setPicture(String picturePath, boolean customSkia);

    /**
     * Frees the picture created by setPicture, which must be called again before reuse.
     */
    void release();

    int getWidth();

    int getHeight();
}
