package unnamed;

import java.io.IOException;

public interface OutputPage extends Canvas2 {


    int getHeightTenthsMm();

    int getWidthTenthsMm();

    float getPrintAreaWidth();

    float getPrintAreaHeight();

    float getPrintAreaLeft();

    float getPrintAreaTop();

    /**
     * Returns the paper setting the page was created from, the same type PrintJob2 passes to
     * createPageFor.
     */
    PaperSetting getPaperSetting();

    /**
     * Ends the page.
     */
    void end() throws IOException;

    /**
     * Gets the height.
     *
     * @return the height of this page
     */
    float getHeight();

    /**
     * Gets the width.
     *
     * @return the width of the page
     */
    float getWidth();

    /**
     * Portrait.
     *
     * @return the paper orientation
     */
    boolean isPortrait();

    /**
     * This is the rotation given when PrintJob2 created the page.
     */
    int getRotation();

    /**
     * Starts the page.
     */
    void start() throws IOException;

}
// end OutputPage
