package unnamed;

import java.util.List;

/**
 * What a print request allows: which printers and options the print screen offers for it, and
 * the settings it starts from.
 */
public interface PrintFilter
{
    int getEffectiveMimeType();

    boolean forceRaster(Printer2 p);

    boolean isPrinterShown(PrinterInfo3 info);

    boolean showCopies(List<Copies> ts);

    boolean showTypeValues(List<TypeValue> ts);

    boolean supportsDirectPrint(boolean configChange);

    void applyTo(DocumentInfo doc);

    boolean isSupported(Printer2 p);

    boolean showBoolBoxes(List<BoolBox> bs);

    boolean showIntBoolPairs(List<IntBoolPair> ps);

    boolean showToggleValues(List<ToggleValue> vs);

    boolean showsSettings();

    boolean isRestricted();
}
