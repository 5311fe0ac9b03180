package unnamed;

import java.io.IOException;

/**
 * Operations a printer backend provides for job, page and raster output. startJob precedes pages,
 * and endJob follows them.
 */
public interface PrinterDelegate {

	public abstract void startPage();

	public abstract void endJob() throws IOException;

	public abstract PaperSizeRegistry getPageFilter();

	public abstract boolean supportsDuplex();

	public abstract void drawImage(Renderer renderer, IntSize s, int x, int y, boolean b) throws IOException;

	public abstract void printRaster(PageWriter pageWriter) throws IOException;

	public abstract void printPageData(PageSpec page) throws IOException;

	public abstract int[] getSupportedModes();

	public abstract void close();

	public abstract void startJob(PrintJob2 printJob) throws IOException;

	public abstract void endPage() throws IOException;

	public abstract void setJobName(String jobName);

	boolean acceptsMedia(DocumentInfo attributes);

}
