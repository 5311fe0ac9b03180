// Stand-in for the Samsung print SDK (not on any registry): SPL details (colour profile, compression).
package com.sec.print.mobileprint.printoptionattribute;

public class SPLTypeInfo {
    private final String profilePath;
    private final int compression;
    private final String compressionName;
    private final String platform;

    public SPLTypeInfo(String profilePath, int compression, String compressionName, String platform) {
        this.profilePath = profilePath;
        this.compression = compression;
        this.compressionName = compressionName;
        this.platform = platform;
    }

    @Override
    public String toString() {
        return compression + " " + compressionName + " " + platform + " " + profilePath;
    }
}
