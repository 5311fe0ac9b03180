// Stand-in for the Samsung print SDK (not on any registry): the colour option.
package com.sec.print.mobileprint.printoptionattribute;

public class Chromaticity implements PrintOptionAttribute {
    public enum EnumChromaticity { MONOCHROME, COLOR }

    private final EnumChromaticity value;

    public Chromaticity(EnumChromaticity value) {
        this.value = value;
    }

    public EnumChromaticity getValue() {
        return value;
    }

    public String describe() {
        return "Chromaticity=" + value;
    }
}
