// Stand-in for the Samsung print SDK (not on any registry): the duplex option.
package com.sec.print.mobileprint.printoptionattribute;

public class Duplex implements PrintOptionAttribute {
    public enum EnumDuplex { DUPLEX_ONE_SIDE, DUPLEX_TWO_SIDE_LONG_EDGE, DUPLEX_TWO_SIDE_SHORT_EDGE }

    private final EnumDuplex value;

    public Duplex(EnumDuplex value) {
        this.value = value;
    }

    public EnumDuplex getValue() {
        return value;
    }

    public String describe() {
        return "Duplex=" + value;
    }
}
