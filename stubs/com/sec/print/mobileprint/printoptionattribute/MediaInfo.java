// Stand-in for the Samsung print SDK (not on any registry): paper size, type and margins.
package com.sec.print.mobileprint.printoptionattribute;

public class MediaInfo implements PrintOptionAttribute {
    public enum EnumMediaSize {
        MEDIA_SIZE_A4, MEDIA_SIZE_A5, MEDIA_SIZE_A6, MEDIA_SIZE_JISB5, MEDIA_SIZE_LETTER,
        MEDIA_SIZE_LEGAL, MEDIA_SIZE_EXEC, MEDIA_SIZE_FOLIO
    }

    public enum EnumMediaType { MEDIA_TYPE_PLAIN, MEDIA_TYPE_PHOTO }

    private final EnumMediaSize size;
    private final int width;
    private final int height;
    private final EnumMediaType type;
    private final int[] margins;

    /** Sizes in pixels at 300 dpi; the caller gives the shorter side as the height. */
    public MediaInfo(EnumMediaSize size, int height, int width, EnumMediaType type,
                     int left, int top, int right, int bottom) {
        this.size = size;
        this.width = width;
        this.height = height;
        this.type = type;
        this.margins = new int[] { left, top, right, bottom };
    }

    public String describe() {
        return "MediaInfo=" + size + " " + width + "x" + height + " " + type + " margins "
                + margins[0] + "," + margins[1] + "," + margins[2] + "," + margins[3];
    }
}
