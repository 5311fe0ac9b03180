/*
 * Hands out a transformer that takes a Printer2, copies its format descriptor, applies
 * setMargins(3000, 3), and returns a Boolean saying whether the format now compares differently;
 * any other input, including null, gives false.
 */
package unnamed;

public final class CheckerProvider implements EventBus.TransformerFactory2 {
    @Override
    public final EventBus.Transformer2 createTransformer() {
        return new PrinterStatusChecker();
    }

    static final class PrinterStatusChecker implements EventBus.Transformer2 {
        public PrinterStatusChecker() {}

        @Override
        public Object transform(Object source) {
            boolean modified = false;

            if (source != null) {
                if (source instanceof Printer2) {
                    Printer2 printer = (Printer2) source;
                    // The copy is taken before setMargins so the later compareTo compares the new
                    // format against the old one.
                    Descriptor desc = printer.getFormat().copy();

                    printer.setMargins(3000, 3);

                    modified = desc.compareTo(printer.getFormat()) != 0;
                }
            }
            return modified;
        }
    }
}
