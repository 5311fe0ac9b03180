package unnamed;

import java.util.List;

public interface DeviceCapabilities {

    boolean isDuplexCapable();

    boolean supportsSize(int width, int height);

    PaperSizeRegistry getPaper();

    /**
     * The element types differ from the getter names: getTrays returns IntBoolPair and getColorModes
     * returns BoolBox.
     */
    List<IntBoolPair> getTrays();

    List<BoolBox> getColorModes();

    List<TypeValue> getSources();

    List<Copies> getQualities();

    List<ToggleValue> getResolutions();

    short[] getPageFormats();

    int getMaxCopies();

    boolean isDuplexDefault();

    String getDefaultMedia();

    boolean isEmpty();

    void markConnected();

}
