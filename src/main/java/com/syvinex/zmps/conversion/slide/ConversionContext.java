package com.syvinex.zmps.conversion.slide;

import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.SingleRefHandler;
import app.docx.drawingml.StyleList;
import app.docx.drawingml.StyleReference;

import com.syvinex.metrics.PhaseState;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.charprops.BlipStore;
import com.syvinex.zmps.conversion.chart3.ChartConverter;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.opc.OpcPackage;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

public final class ConversionContext {
	StyleReference theme;
	SingleRefHandler themeOverride;
	StyleList tableStyles;
	ChartConverter shapeConverter;
	LayoutContext pageLayout;
	PlaybackBuffer document;
	ColorScheme colorMap;
	Point2 slideSize;

	/**
	 * The slide size in twips, width first.
	 */
	public static final class Point2 {
		public int width = 0;
		public int height = 0;

		private Point2() {
		}

		public Point2(final int width, final int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * initContext can run twice: first with the second-pass flag set for these variants, then
	 * again with it cleared when convertShapes holds. Each run replaces the layout, buffer and
	 * converter.
	 */
	public ConversionContext(final OpcPackage opcPackage, final String partPath, final PostScriptOutput psOutput)  {
		if ((Settings.officeVariant == 2 && Settings.outputVersion == 2)
				|| (Settings.officeVariant == 3)) {
			Settings.setSecondPass(true);
			initContext(opcPackage, partPath, psOutput);
		}

		if (Settings.convertShapes) {
			Settings.setSecondPass(false);
			initContext(opcPackage, partPath, psOutput);
		}

		PhaseState.setPhase(true, 1);
	}

	/**
	 * shapeConverter must exist before SlideListener receives this context. The buffer is flushed only
	 * after the listener has run.
	 */
	private void initContext(final OpcPackage opcPackage, final String partPath, final PostScriptOutput psOutput) {
		pageLayout = new LayoutContext("file", psOutput);
		this.document = new PlaybackBuffer(pageLayout);
		this.shapeConverter = new ChartConverter(this.document);
		final PostScriptOutput psOutput2 = LayoutContext.renderer;
		final BlipStore filler = new BlipStore(this.document, null);
		final ColorTable presentationRoot = opcPackage.getPart(partPath);
		final ColorTable tableReference = opcPackage.getPart("ppt/tableStyles.xml");
		new SlideListener(this, presentationRoot, pageLayout, tableReference);
		this.document.flush();
	}
}
