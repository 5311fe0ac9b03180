package unnamed;

import java.util.List;

public interface DeviceCapabilities {

    boolean isDuplexCapable();

    boolean supportsSize(int width, int height);

    PaperSizeRegistry getPaper();

    /**
     * The element types differ from the getter names: getTrays returns MediaSize and getColorModes
     * returns MediaTray.
     */
    List<MediaSize> getTrays();

    List<MediaTray> getColorModes();

    List<ColorMode> getSources();

    List<Finishing> getQualities();

    List<Resolution> getResolutions();

    short[] getPageFormats();

    int getMaxCopies();

    boolean isDuplexDefault();

    String getDefaultMedia();

}
