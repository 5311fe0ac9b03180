package unnamed;

public interface PrinterStateListener
{
	void onPrinterUpdated(Printer2 item);

	void onPrinterRemoved(Printer2 item);
}
