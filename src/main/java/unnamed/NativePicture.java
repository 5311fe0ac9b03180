/*
 * Base for native-backed pictures: the constructor runs the native library check, then has the
 * subclass create the native object, whose handle stays fixed afterwards.
 */
package unnamed;

public abstract class NativePicture {

    private final long nativePointer;


    public NativePicture(String picturePath, boolean mustBeNotNull) {
        NativeLoader.loadNativeLibrary(false, 0);
        // nativeCreate is called inside this constructor, before subclass field initializers run,
        // so it can rely only on its arguments.
        nativePointer = nativeCreate(picturePath, mustBeNotNull);
    }

    public abstract long nativeCreate(String picturePath, boolean mustBeNotNull);

    public final long getNativePointer() {
        return nativePointer;
    }

    public abstract void drawToCanvas(long nativeCanvasPointer);

    public abstract void delete();

    public abstract int getHeight();

    public abstract int getWidth();
}
