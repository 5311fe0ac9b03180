package unnamed;

import java.io.IOException;

/**
 * A picture that can also be printed into a PrintPageSink, as one page or as many.
 */
public interface PrintablePicture extends PictureHolder {

    /**
     * @param printCustom to use custom skia engine.
     */
    void printPage(PrintPageSink printPageSink,
                   boolean printCustom)
            throws IOException;

    /**
     * @param printCustom to use custom skia engine.
     */
    void printPages(PrintPageSink printPageSink,
                    boolean sortedCopies, boolean printCustom)
            throws IOException;

    /**
     * Reports whether the native library is loaded, trying to load it when it is not.
     */
    boolean isNativeLoaded();
}
