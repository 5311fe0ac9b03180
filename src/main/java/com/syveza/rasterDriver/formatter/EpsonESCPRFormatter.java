/*
 * Turns rasterized bands into ESC/P-R printer output through native calls, with the Java side
 * tracking job and driver state around them. startJob records the job's settings. startPage
 * initialises the driver and starts a native job when none is running, writeBand pushes one row at
 * a time, and endPage and endJob close pages, jobs and the driver. The public getters expose
 * paper, resolution, layout, quality and colour codes derived from the current page, the job
 * settings and the variant. Variant 1 selects the larger paper map and the job-dependent options.
 */
package com.syveza.rasterDriver.formatter;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

import unnamed.DocumentInfo;
import unnamed.IntSize;
import unnamed.LogFacade;
import unnamed.NativeLibraries;
import unnamed.NativeLibraries.NativeLibraryId;
import unnamed.PageSpec;
import unnamed.PrintJob2;
import unnamed.RasterPrinterBase;
import unnamed.Renderer;

public class EpsonESCPRFormatter extends RasterPrinterBase {
	/**
	 * The primary map is used only for variant 1. The secondary map holds a subset of the same ids
	 * with the same codes and serves every other variant.
	 */
	private static final HashMap<Integer, Integer> primaryPaperSizes = new HashMap<Integer, Integer>();
	private static final HashMap<Integer, Integer> secondaryPaperSizes = new HashMap<Integer, Integer>();

	/**
	 * Set at the start of initialiseAndStartJob and cleared by startJob and endJobAndRelease.
	 * startPage uses it to decide whether a native job must be started.
	 */
	private boolean jobStarted;

	private DocumentInfo jobSettings;

	private PageSpec currentPage;

	/**
	 * Records that jniInitialiseDriver has been called so the driver is released once. It is
	 * cleared by endJobAndRelease and close.
	 */
	private boolean driverInitialised;

	private final int variant;

	static {
		// page size id -> ESC/P-R paper size code
		putSizeMapping(7, 0x06);
		putSizeMapping(1, 0x01);
		putSizeMapping(5, 0x02);
		putSizeMapping(4, 0x40);
		putSizeMapping(70, 0x04);
		putSizeMapping(11, 0x03);
		putSizeMapping(9, 0x00);
		putSizeMapping(8, 0x3e);
		putSizeMapping(13, 0x05);
		putSizeMapping(12, 0x3f);
		putSizeMapping(43, 0x10);
		putSizeMapping(69, 0x11);
		putSizeMapping(12, 0x3f);
		putSizeMapping(13, 0x05);
		putSizeMapping(6, 0x07);
		putSizeMapping(121, 0x0a);
		putSizeMapping(123, 0x0c);
		putSizeMapping(125, 0x2b);
		putSizeMapping(20, 0x1d);
		putSizeMapping(27, 0x1f);

		putSecondarySizeMapping(1, 0x01);
		putSecondarySizeMapping(5, 0x02);
		putSecondarySizeMapping(9, 0x00);
		putSecondarySizeMapping(8, 0x3e);
		putSecondarySizeMapping(12, 0x3f);
		putSecondarySizeMapping(43, 0x10);

		// A load failure is only logged, so the class still initialises, and the first native call
		// then fails with UnsatisfiedLinkError.
		try {
			System.loadLibrary(NativeLibraries.getNativeLibraryName(NativeLibraryId.EPSON_ESCPR));
		} catch (final Throwable e) {
			LogFacade.logException(e);
		}
	}

	public EpsonESCPRFormatter(final int variant) {
		this.variant = variant;
	}

	public EpsonESCPRFormatter() {
		this.variant = 1;
	}

	private static void putSizeMapping(final int pageSizeId,
			final int esocprPageSize) {
		primaryPaperSizes.put(new Integer(pageSizeId), new Integer(
				esocprPageSize));
	}

	private static void putSecondarySizeMapping(final int pageSizeId,
			final int papreSizeSelector) {
		secondaryPaperSizes.put(new Integer(pageSizeId), new Integer(
				papreSizeSelector));
	}

	@Override
	protected final Collection<Integer> getSupportedPaperIds() {
		return isPrimaryVariant() ? primaryPaperSizes.keySet()
				: secondaryPaperSizes.keySet();
	}

	@Override
	public final boolean supportsDuplex() {
		return false;
	}

	@Override
	public final boolean supportsAttribute(final DocumentInfo printSettings) {
		return false;
	}

	@Override
	public final void endJob() throws IOException {
		endJobAndRelease();
		super.endJob();
	}

	/**
	 * Ends the native job, then releases the driver. Each flag is cleared before its result is
	 * checked, so a nonzero code is only traced, never thrown, and a second call does nothing.
	 */
	private void endJobAndRelease() throws IOException {
		if (jobStarted) {
			final int result = jniEndJob();
			jobStarted = false;
			if (result != 0) {
				LogFacade.trace("jniEndJob returned " + result);
			}
		}

		if (driverInitialised) {
			final int result = jniReleaseDriver();
			driverInitialised = false;
			if (result != 0) {
				LogFacade.trace("jniReleaseDriver returned " + result);
			}
		}
	}

	@Override
	public final void endPage() throws IOException {
		final int i = jniEndPage();
		if (i != 0) {
			LogFacade.trace("jniEndPage returned " + i);
			throw new IOException("Escpr error");
		}

		// For the primary variant, a multi-copy job that is not single-sided closes the job and
		// driver after every page. The next startPage therefore runs jniInitialiseDriver and
		// jniStartJob again.
		if (!jobSettings.isSingleSided() && jobSettings.getCopyCount() > 1) {
			if (isPrimaryVariant()) {
				// end the job after each copy
				endJobAndRelease();
			}
		}
		super.endPage();
	}

	@Override
	public final void startJob(final PrintJob2 document) throws IOException {
		super.startJob(document);
		jobSettings = document.getInfo();
		jobStarted = false;
	}

	@Override
	public final void startPage(final PageSpec pageInfo) throws IOException {

		// A changed orientation value between pages ends the running job, so the next job is
		// started with the new page as currentPage.
		if (jobStarted
				&& currentPage.getOrientation() != pageInfo.getOrientation()) {
			endJobAndRelease();
		}

		// The info getters below read currentPage, so it is updated before a new job is started.
		currentPage = pageInfo;

		if (!jobStarted) {
			initialiseAndStartJob();
		}

		super.startPage(pageInfo);
		final int i = jniStartPage(pageInfo);
		if (i != 0) {
			LogFacade.trace("startPage returned " + i);
			throw new IOException("Escpr error");
		}
	}

	private void initialiseAndStartJob() throws IOException {
		final int i;
		// jobStarted and driverInitialised are set before the native results are checked. After a
		// failure here, endJob still calls jniEndJob and jniReleaseDriver.
		jobStarted = true;
		if (!driverInitialised) {
			i = jniInitialiseDriver(variant);
			driverInitialised = true;
		} else {
			i = 0;
		}
		if (i != 0) {
			LogFacade.trace("InitialiseDriver returned " + i);
			throw new IOException("Escpr error");
		}
		final int i2 = jniStartJob();
		if (i2 != 0) {
			LogFacade.trace("startJob returned " + i2);
			throw new IOException("Escpr error");
		}
	}

	@Override
	public final void writeBand(final Renderer renderer,
			final IntSize bandSize, final int startX, final int startY,
			final boolean lastPassForBand) throws IOException {
		super.writeBand(renderer, bandSize, startX, startY, lastPassForBand);
		// One row buffer of bandSize.width pixels is reused for every row. For example, a 100x8
		// band makes eight fillPixels and jniWriteLine pairs of 100 values each, and a height of
		// zero sends nothing.
		final int[] pixelBuff = new int[bandSize.width];

		for (int y = 0; y != bandSize.height; ++y) {
			renderer.fillPixels(pixelBuff, 0, bandSize.width, y);
			final int result = jniWriteLine(pixelBuff, bandSize.width);
			if (result != 0) {
				LogFacade.trace("sendBand returned " + result);
				// result 41 is not treated as fatal
				if (result != 41) {
					throw new IOException("Escpr error");
				}
			}
		}
	}

	@Override
	public final void close() {
		// Clearing the flag before releasing makes repeated close calls no-ops. An IOException
		// from the release is logged, not rethrown.
		if (!driverInitialised) {
			return;
		}
		driverInitialised = false;
		try {
			if (jniReleaseDriver() != 0) {
				LogFacade.warn("jniReleaseDriver failed");
			}
		} catch (final IOException e) {
			LogFacade.logException(e);
		}
	}

	/**
	 * Returns length when the buffer was written to printStream and -1 when the write threw.
	 */
	private int sendBuffer(final int length, final byte[] buffer) {
		int writeResult;
		try {
			printStream.writeBytes(buffer, length);
			writeResult = length;
		} catch (final IOException e) {
			LogFacade.logException(e);
			writeResult = -1;
		}
		return writeResult;
	}

	// /////////// native interface //////////

	private native int jniInitialiseDriver(int printerTypeIndex)
			throws IOException;

	private native int jniReleaseDriver() throws IOException;

	native int jniStartJob() throws IOException;

	native int jniAbortJob() throws IOException;

	native int jniStartPage(PageSpec currentPage) throws IOException;

	native int jniEndPage() throws IOException;

	native int jniEndJob() throws IOException;

	native int jniWriteLine(int[] lineData, int length);

	// //////// driver command info methods ///////

	public int getPaperSize() {
		// Looks up the page's getOrientation value in the variant's map. An id absent from that
		// map yields null, and unboxing it throws NullPointerException.
		final int sizeId = currentPage.getOrientation();
		return isPrimaryVariant() ? primaryPaperSizes.get(sizeId)
				: secondaryPaperSizes.get(sizeId);
	}

	private boolean isPrimaryVariant() {
		return variant == 1;
	}

	public int getResolution() {
		final int result;
		// Keyed on device width. For example, 300 gives 0x08, and any value not listed, such as
		// 720, gives 0x02.
		switch (currentPage.getDeviceWidth()) {
		case 150:
			result = 0x04;
			break;
		case 300:
			result = 0x08;
			break;
		case 360:
			result = 0x01;
			break;
		case 600:
			result = 0x10;
			break;
		default:
			result = 0x02;
			break;
		}

		return result;
	}

	public int getPaperType() {
		int result = 0x00;
		if (isPrimaryVariant()) {
			// Only the primary variant varies paper type: page copies of 4 give 0x09, 2 gives
			// 0x13, and anything else keeps 0x00.
			final int pageCopies = jobSettings.getPageCopies();
			if (pageCopies == 4) {
				result = 0x09;
			} else if (pageCopies == 2) {
				result = 0x13;
			}
		}
		return result;

	}

	public int getPrintLayout() {
		// Returns 0x01 only for a landscape job on the primary variant.
		return isPrimaryVariant() && jobSettings.isLandscape() ? 0x01
				: 0x02;
	}

	public int getPrintQuality() {
		return isPrimaryVariant() && printJob.getInfo().getPageCopies() == 2 ? 0x04
				: 0x02;
	}

	public int getPaperSource() {
		return 0x80;
	}

	public int getColorMode() {
		// Variant 2 reports no colour and always gets 0x01. Other variants get 0x00 only for draft
		// jobs.
		return supportsColor() && jobSettings.isDraft() ? 0x00 : 0x01;
	}

	private boolean supportsColor() {
		return variant != 2;
	}

	public int getCopyCount() {
		// Always reports a single copy regardless of the job's copy count.
		return 1;
	}

	@Override
	public final boolean isBandOutput() {
		return true;
	}
}
