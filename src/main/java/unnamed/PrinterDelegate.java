/*
 * Operations a printer backend offers: job and page lifecycle calls, band output, output stream
 * and temp directory setup, paper and media type queries, and a check for whether document
 * attributes are supported.
 */
package unnamed;

import java.io.IOException;

public interface PrinterDelegate {

	public abstract void abortJob();

	public abstract void endJob() throws IOException;

	public abstract PaperSizeRegistry getPapers();

	public abstract boolean isBandOutput();

	public abstract void writeBand(Renderer renderer, IntSize s, int x, int y, boolean b) throws IOException;

	public abstract void setPrintStream(PageWriter pageWriter) throws IOException;

	public abstract void startPage(PageSpec page) throws IOException;

	public abstract int[] getSupportedMediaTypes();

	public abstract void close();

	public abstract void startJob(PrintJob2 printJob) throws IOException;

	public abstract void endPage() throws IOException;

	public abstract void setTempDirectory(String jobName);

	boolean supportsAttribute(DocumentInfo attributes);

}
