/*
 * Drives a printer through PrinterCommands, passing itself as the ByteSink argument, and its write
 * forwards bytes to printStream. The model name read in the constructor is sent when a page
 * sequence opens and again in every page's setup. pageOpen tracks whether a sequence is active, so
 * a paper size change or endJob sends a reset first. isDeleteTempFile streams rendered temp files,
 * paper sizes come from a MediaSizeTable, and all margins and offsets are zero.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;

public final class ModelDriver extends RasterPrinter implements ModelAware, ByteSink {
	
	private static final int[] supportedModes = { 1, 2 };

	private boolean pageOpen;

	private final MediaSizeTable pageFilter = new MediaSizeTable();
	private int currentPaperSize = 0;
	private final String modelName;

	/**
	 * Uses the text after the first colon of the first line in ConfigText.FILENAME that starts
	 * with ModelName; a line without a colon is taken whole. Without such a line, or if reading
	 * fails, the name argument is kept.
	 */
	public ModelDriver(final String name) {
		String modelName = name;
		boolean found = false;
		try (final BufferedReader in = new BufferedReader(new FileReader(ConfigText.FILENAME))) {
			String s;
			while ((found == false) && (null != (s = in.readLine()))) {
				if(s.startsWith("ModelName")) {
					modelName = s.substring(s.indexOf(':')+1);
					found = true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.modelName = modelName;
	}

	@Override
	public final void startJob(PrintJob2 printJob) throws IOException {
		super.startJob(printJob);
		pageOpen = false;
	}

	@Override
	public final void startPage(PageSpec page) throws IOException {
		super.startPage(page);
		// getOrientation() is compared as the paper size: a different value on an open sequence
		// resets it and opens a new one.
		if(pageOpen && (page.getOrientation() != currentPaperSize)) {
			PrinterCommands.reset(this);
			pageOpen = false;
		}
		if(pageOpen == false) {
			currentPaperSize = page.getOrientation();
			PrinterCommands.printText(this, modelName);
		}
		final int printWidth = page.getPrintWidth();
		final int printHeight = page.getPrintHeight();
		PrinterCommands.printFormatted(
				this, modelName, page.getOrientation(),
				printWidth, printHeight, printJob.getInfo().getPageCopies());
		pageOpen = true;
	}

	@Override
	public final void endJob() throws IOException {
		if(pageOpen) {
			PrinterCommands.reset(this);
			pageOpen = false;
		}
		super.endJob();
	}

	@Override
	public final boolean isDeleteTempFile(int tempfileId) throws IOException {
		try {
			// Failures while sending are logged and swallowed, and true is still returned.
			final String tempfileName = TempFileManager.getPath(tempfileId);
			PrinterCommands.sendFile(tempfileName, this);		
		} catch(final Throwable t) {
			LogFacade.logException(t);
		}
		return true;
	}

	@Override
	public final PaperSizeRegistry getPapers() {
		return pageFilter;
	}

	@Override
	protected final Collection<Integer> getSupportedPaperIds() {
		// Paper lookup goes through getPapers here; this method only throws.
		throw new IllegalStateException("Unexpected call");
	}

	@Override
	public final int[] getSupportedMediaTypes() {
		// Returns the shared static array itself, so a caller's changes affect every instance.
		return supportedModes;
	}

	@Override
	public final boolean supportsBorderless() {
		return false;
	}

	@Override
	public final int write(byte[] chunk, int numBytes) throws IOException {
		try {
			// Failures are logged and rethrown; on success the full numBytes is reported as
			// written.
			printStream.writeBytes(chunk, numBytes);
		} catch (IOException ex) {
			LogFacade.logException(ex);
			throw ex;
		}
		return numBytes;
	}

	@Override
	public final boolean supportsAttribute(DocumentInfo info) {
		return true;
	}

	@Override
	protected final int getLeftMargin() {
		return 0;
	}

	@Override
	protected final int getRightMargin() {
		return 0;
	}

	@Override
	protected final int getTopMargin() {
		return 0;
	}

	@Override
	protected final int getBottomMargin() {
		return 0;
	}

	@Override
	protected final int getVerticalOffset() {
		return 0;
	}

	@Override
	protected final int getHorizontalOffset() {
		return 0;
	}

	@Override
	protected final boolean isFixedSize() {
		return false;
	}

	@Override
	public final boolean supportsDuplex() {
		return false;
	}
	
	@Override
	public final boolean isModelSupported() {
		return PrinterCommands.isCategoryFour(modelName);
	}
}
