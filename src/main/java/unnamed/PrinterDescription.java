package unnamed;
public class PrinterDescription {
}
