/*
 * Produces printer output by handing each rendered page image file to a native PDL converter. The
 * first startJob in the process copies six dither and colour-profile resources from the classpath
 * into the cache directory, which is then passed to CreatePDLConverterHandle. Job-level copies,
 * media and duplex values are computed once, from the first page's geometry and the job info.
 * Every page then gets its paper code set before its image is printed.
 */
package com.syveza.rasterDriver.formatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;

import unnamed.DocumentInfo;
import unnamed.FontRegistryBase;
import unnamed.LogFacade;
import unnamed.NativeLibraries;
import unnamed.NativeLibraries.NativeLibraryId;
import unnamed.PageSpec;
import unnamed.PrintJob2;
import unnamed.RasterPrinter;
import unnamed.TempFileManager;

/**
 * Drives the native PDL converter through a single long handle. startJob creates the handle
 * and opens the destination, the first startPage sends job info, isDeleteTempFile prints each page
 * image, and finish tears everything down in reverse order.
 */
public class RPCSFormatter extends RasterPrinter {
	static {
		System.loadLibrary(NativeLibraries.getNativeLibraryName(NativeLibraryId.PDLCONV_JNI));
	}
	/**
	 * Whether setJobInfo and StartJob have run for the current handle. It is cleared by startJob
	 * and by endJob after EndJob.
	 */
	private boolean jobStarted;

	private long handle;

	private final int variant;

	/**
	 * Static, so extraction happens once per process across all instances. It is set even if some
	 * copies failed, because the results of extractResource are ignored.
	 */
	private static boolean resourcesExtracted;

	public RPCSFormatter(final int variant) {
		this.variant = variant;
	}

	/**
	 * Maps page size ids to the paper codes passed to SetPageInformation. Its key set is the list
	 * of supported paper ids.
	 */
	private static final HashMap<Integer, Integer> pageSizeCodes = new HashMap<Integer, Integer>();
	static {
		putSizeMapping(9, 0x00);
		putSizeMapping(11, 0x01);
		putSizeMapping(8, 0x02);
		putSizeMapping(12, 0x03);
		putSizeMapping(13, 0x04);
		putSizeMapping(6, 0x05);
		putSizeMapping(1, 0x06);
		putSizeMapping(4, 0x07);
		putSizeMapping(5, 0x08);
	}

	private static void putSizeMapping(final int pageSizeId,
			final int esocprPageSize) {
		pageSizeCodes.put(new Integer(pageSizeId),
				new Integer(esocprPageSize));
	}

	@Override
	protected final Collection<Integer> getSupportedPaperIds() {
		return pageSizeCodes.keySet();
	}


	@Override
	public final void startJob(final PrintJob2 document) throws IOException {
		super.startJob(document);

		// The same cache directory receives the extracted resources and is handed to the converter
		// as its temp path.
		final String cacheDir = TempFileManager.getCacheDirectory();

		if (!resourcesExtracted) {
			final String[] assetFileNames = new String[] { "crdither.dat",
					"crdither_m1.dat", "crdither_m2.dat",
					"crcolorprofile.dat", "crcolorprofile_m1.dat",
					"crcolorprofile_m2.dat" };
			final String[] destFileNames = new String[] {
					"dither/crdither.dat", "dither/crdither_m1.dat",
					"dither/crdither_m2.dat", "colorprofile/crcolorprofile.dat",
					"colorprofile/crcolorprofile_m1.dat",
					"colorprofile/crcolorprofile_m2.dat" };

			// The two arrays are paired by index, so asset i is written to destination i under
			// cacheDir.
			for (int i = 0; i != assetFileNames.length; ++i) {
				extractResource(assetFileNames[i], cacheDir + "/"
						+ destFileNames[i]);
			}
			resourcesExtracted = true;
		}

		handle = CreatePDLConverterHandle(variant, cacheDir,
				FontRegistryBase.fontDirectory, NativeLibraries
						.getNativeLibraryName(NativeLibraryId.PDLCONV));

		OpenDestination(handle);
		CreateHandle(handle);
		jobStarted = false;
	}

	/**
	 * Copies resource specified by bundleFileName file to destFile path.
	 * Overwrite file if already exists.
	 * 
	 * @param bundleFileName
	 *            source resource name within this class's package.
	 * @param destFile
	 *            destination file
	 * @return boolean true if resource copied/overwrited successfully
	 */
	private boolean extractResource(final String bundleFileName, 
			final String destFile) {
		final String nativeLibFolder = "/com/syveza/rasterDriver/formatter/";
		InputStream inputStream = null;
		OutputStream outputStream = null;
		boolean success=false;
		try {
			// Loaded from this package's folder on the classpath. A missing resource gives null,
			// and the method returns false without creating anything.
			inputStream = this.getClass().getResourceAsStream( nativeLibFolder+bundleFileName );

			if (inputStream != null) {
				try {
					final File dst = new File(destFile);
					// crate path to specfied destination

					final File destFolder = dst.getParentFile();

					// Parent folders such as dither or colorprofile are created on demand so the
					// FileOutputStream can open.
					if (!destFolder.exists()) {
						destFolder.mkdirs();
					}

					outputStream = new FileOutputStream(destFile);

					// transfering bytes from input to output stream
					final byte[] buf = new byte[1024];
					int len = 0;
					// Copies in 1 KB chunks until read reports end of stream. success is set only
					// after the final flush.
					while ((len = inputStream.read(buf)) > 0) {
						outputStream.write(buf, 0, len);
					}
					outputStream.flush();
					success=true;
				} catch (final FileNotFoundException e) {
					LogFacade.logException(e);
				} catch (final IOException e) {
					LogFacade.logException(e);
				}
			}
		} finally {

			// Both streams are closed here on every path, and close failures are logged rather
			// than propagated.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException e1) {
					LogFacade.logException(e1);
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (final IOException e1) {
					LogFacade.logException(e1);
				}
			}
		}
		return success;
	}

	@Override
	public final void endJob() throws IOException {
		if (jobStarted) {
			EndJob(handle);
			jobStarted = false;
		}
		// These three calls run even when no page started a job, for example a job with no pages.
		DeleteHandle(handle);
		CloseDestination(handle);
		DeletePDLConverterHandle(handle);
		super.endJob();
	}
	@Override
	public final void startPage(final PageSpec pageInfo) throws IOException {
		
		super.startPage(pageInfo);
		if (!jobStarted) {

			// Job info is sent once, from the first page. numberOfSides holds the job's page
			// count. With 2, a landscape first page gives duplexType 2 and portrait gives 1; with
			// 1 the mapping flips; any other count gives 0.
			final int numberOfSides = printJob.getInfo().getPageCount();
			final boolean isLandscape = pageInfo.getPageWidth() > pageInfo.getPageHeight();

			final int duplexType;
			switch(numberOfSides) {
				case 1:
					duplexType = isLandscape?1:2;
					break;
				case 2:
					duplexType = isLandscape?2:1;
					break;
				default:
					duplexType = 0;
					break;
			}

			// Media type is 4 only for variant 0 with page copies of 2, otherwise 1. Single-sided
			// jobs send one copy and others send the job's copy count. For example, variant 0,
			// page copies 2, copy count 3, not single-sided gives mediaType 4 and copies 3.
			final int mediaType = variant==0 && printJob.getInfo().getPageCopies()==2?4: 1;
			final int copies = printJob.getInfo().isSingleSided()?1: printJob.getInfo().getCopyCount();
			// Arguments go positionally as 0, the media type, the copies, a flag that is 0 only
			// when the page count is 0, and the duplex type.
			setJobInfo(handle, 0, mediaType, copies,
					numberOfSides==0?0:1, duplexType);
			StartJob(handle);
			jobStarted = true;
		}

		// unknown page sizes fall back to paper code 0x00
		final Integer paperSize = pageSizeCodes.get(new Integer(pageInfo.getOrientation()));
		final int validPaperSize = paperSize!=null? paperSize.intValue():0x00;
			
		SetPageInformation(handle, 1, validPaperSize , 0, 1);
	}

	@Override
	public final boolean isDeleteTempFile(final int pageNumber) throws IOException {
		try {
			// Any Throwable from these calls, including UnsatisfiedLinkError, is logged and
			// swallowed, and the method returns true in every case.
			GetDeviceCaps(handle);
			final String pageFilePath = TempFileManager.getPath(pageNumber);
			PrintPageImage(handle, pageFilePath);
		} catch (final Throwable e) {
			LogFacade.logException(e);
		}

		return true;
	}

	@Override
	public final boolean supportsDuplex() {
		return false;
	}

	/**
	 * Returns 1 after writing to printStream and 0 if the write threw, logging and warning in that
	 * case.
	 */
	private int write(final byte[] buffer, final int length) {
		int result;
		try {
			printStream.writeBytes(buffer, length);
			result = 1;
		} catch (final IOException e) {
			LogFacade.logException(e);
			LogFacade.warn("RPCS write failure");
			result = 0;
		}
		return result;
	}

	// ////////// native interface ////////////

	private native long CreatePDLConverterHandle(int extraParameters,
			String tempPath, final String fontPath, final String libName);

	private native int DeletePDLConverterHandle(long pdlConverterHandle);

	private native int CreateHandle(long pdlConverterHandle);

	private native int DeleteHandle(long pdlConverterHandle);

	private native int OpenDestination(long pdlConverterHandle);

	private native int CloseDestination(long pdlConverterHandle);

	private native int StartJob(long pdlConverterHandle);

	private native int EndJob(long pdlConverterHandle);

	private native int SetPageInformation(long handle, int rasterType,
			int mediaType, int rasterColors, int checkMediaType);

	private native int GetDeviceCaps(long handle);

	private native int PrintPageImage(long handle, String pageFileName);

	private native int setJobInfo(final long handle, final int mediaType,
			final int rasterBitDepth, final int j, final int m, final int n);

	@Override
	public final boolean supportsAttribute(final DocumentInfo printSettings) {
		// Reports support exactly when the settings are not single-sided.
		return !printSettings.isSingleSided();
	}

	@Override
	protected final int getLeftMargin() {
		// All margins and offsets are zero, and isFixedSize reports false.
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
	public final boolean isBandOutput() {
		return true;
	}
}
