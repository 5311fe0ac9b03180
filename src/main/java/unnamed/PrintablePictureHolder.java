/*
 * Process-wide slot for the current PrintablePicture; both accessors lock the class object, so a
 * getter sees the latest set value, and null until one is set.
 */
package unnamed;

public class PrintablePictureHolder {

    public static void setPrintablePicture(PrintablePicture printablePicture) {
        synchronized (PrintablePictureHolder.class) {
            PrintablePictureHolder.printablePicture = printablePicture;
        }
    }

    public static PrintablePicture getPrintablePicture() {
        synchronized (PrintablePictureHolder.class) {
            return PrintablePictureHolder.printablePicture;
        }
    }

    private static PrintablePicture printablePicture;
}
