/*
 * Builds the text of a fixed-size text box into a ComponentCell, fed by its own TokenWalker over
 * the box's instructions. Section and paragraph events set formats on a SpanWriter, and text and
 * inline items are queued on it. Each finished paragraph is handed to the cell, and end lays out
 * the cell so its size is known before the caller places it. Table, block and break events are
 * ignored, and drawings are walked again into this handler through a ForwardingHandler.
 */
package unnamed;

import java.io.IOException;

/**
 * Collects the content of a text box into its cell.
 */
public final class TextBoxHandler implements EventHandler
{
	private final WordDocument document;

	private final PageRenderer context;

	private final String docPath;

	//Output rows/cells
	public SpanWriter builder;

	private final LayoutProcessor layoutProcessor;

	//The current section
	private ParseState currentSection;

	//Frames meta data
	private final ComponentCell frameData;

	//Controller for this file being processed
	private ParseControl controller;

    public TextBoxHandler(WordDocument document, PageRenderer context,
    	String docPath, ComponentCell frameData)
    {
    	this.document = document;
    	this.context = context;
    	this.docPath = docPath;
    	this.frameData = frameData;
    	builder = new SpanWriter(context.store);
    	layoutProcessor = new LayoutProcessor(
    		context.store, document.pageSetup, document.styleSheet);
    }

	/**
	 * TokenWalker calls this after the last token, even when the walk was aborted, so the cell is
	 * laid out from every paragraph handed to it.
	 */
	@Override
	public final void end() throws IOException, ProtocolException2,
		LookupException, SessionException
	{
		//Having found a box we need to read it all in here,
		//so we can measure it in advance. i.e. this is a nested handler.
		frameData.layoutCell(context);
	}

	@Override
	public final void character(int ch) throws IOException
	{
		// Code points below 32 are dropped, such as a tab character 9 inside a text string, and so
		// is 0xFFFF; the walker sends spaces through space() instead.
		if (ch > 31 && ch != 0xFFFF)
			builder.enqueue(new CharacterRun(ch));
	}

	@Override
	public final void drawing(FieldCode info)
	{
		try
		{
			// Exceptions from building or walking the field instructions are logged and swallowed,
			// so a failing drawing does not stop the outer walk.
			final TokenWalker walker = new TokenWalker();
			walker.walk(info.buildInstructions(context),
				ForwardingHandler.of(this));
		}
		catch(Exception exc)
		{
			LogFacade.logException(exc); //Maybe worth forwarding exceptions?
		}
	}

	@Override
	public final void lineBreak() throws IOException
	{
		builder.addLineBreak();
	}

	@Override
	public final void pageBreak() throws IOException, LookupException,
		ProtocolException2, SessionException
	{
		LogFacade.trace("Page breaks within text boxes are not expected");
	}

	@Override
	public final void endParagraph() throws IOException, LookupException,
	ProtocolException2, SessionException
	{
		// section() must have run before the first paragraph end, because currentSection is
		// dereferenced here to restore the section's base text format for the text that follows.
		final Paragraph paragraph = builder.getBlocks();

		//Reapply the section's base text properties
		paragraph(currentSection.getMetrics());

		// A paragraph with no boxes gets a block break added before it is handed to the cell.
		if (paragraph.getBoxCount() == 0) builder.addBlockBreak();

		//Route the output to this cell instead of the page
		frameData.setContent(paragraph);
		builder.resetLines();
	}

	@Override
	public final void frame(NamedSection state) throws IOException
	{
		// Only frames in state 0 are placed, as an image break; frames in any other state are
		// ignored inside a text box.
		if (state.getState() == 0)
		{
			//We can treat this like images for text boxes
			final int width = (int)(state.getWidthOf(context) + 0.5);
			// Sizes are rounded half up by adding 0.5 and truncating, for non-negative sizes: 12.5
			// becomes 13 and 12.4 becomes 12.
			final int height = (int)(state.getHeightOf(context) + 0.5);

			final BinaryReader indexedImage =
				document.loadPicture(state, docPath);

			ImageBreak image = new ImageBreak(indexedImage, width, height,
				state.getMarginBottom(), state.getMarginTop(),
				state.getMarginLeft(), state.getMarginRight());

			builder.addBreak(image);
		}
	}

	@Override
	public final void space() throws IOException
	{
		builder.addSpace();
	}

	@Override
	public final void tab() throws IOException
	{
		builder.addTab();
	}

	@Override
	public final void table(StyleDefinitions table)
	{
		LogFacade.trace("Ignoring tables within text boxes");
	}

	/**
	 * Block and section-end events do nothing, since no table state is kept in this handler.
	 */
	@Override
	public final void beginBlock() throws Exception {}

	@Override
	public final void endBlock() throws Exception {}

	@Override
	public final void endSection() throws Exception {}

	@Override
	public final void section(ParseState state) throws IOException,
		LookupException, ProtocolException2
	{
		// Null is passed for table properties because this handler keeps none; its table events
		// are no-ops.
		final ParagraphFormat pformat = new ParagraphFormat(
			context.resolution, state, null, document.styleSheet);
		currentSection = state;
		builder.setKey(pformat);

		final TextFormat format = new TextFormat(currentSection,
			state.getMetrics(), null, document.styleSheet);

		final boolean newSection = layoutProcessor.layoutSection(
			format, pformat, context.resolution, builder.getBlocks());

		// When layoutSection reports a new section, a fresh Line built from the paragraph format
		// is appended to the current blocks.
		if(newSection)
		{
			final Line line = context.store.newLine(pformat);
			builder.getBlocks().addLine(line);
		}
	}

	@Override
	public final void paragraph(FlaggedPropertyList props)
		throws IOException, LookupException, ProtocolException2
	{
		final TextFormat format = new TextFormat(
			currentSection, props, null, document.styleSheet);

		//Paragraph enqueueing is now done in the paragraph writer
		builder.setSource(format);

		// Hidden text makes the walker skip tokens until code 10.
		if(format.isHidden()) notifyController();
	}

	@Override
	public final void sectionProperties(BorderHolder props)
		throws IOException, LookupException, ProtocolException2,
		SessionException
	{
		LogFacade.trace("Section properties call unexpected here!");
	}

	@Override
	public final void tableBegin(StyleDefinitions.StyleProperties s) throws Exception {}

	@Override
	public final void tableRowEnd(StyleDefinitions.RowStyle s) throws Exception {}

	@Override
	public final void tableCell(StyleDefinitions.ColumnStyle s) throws Exception {}

	@Override
	public final void tableRow(StyleDefinitions.CellStyle s) throws Exception {}

	@Override
	public final void columnBreak() throws IOException, LookupException,
		ProtocolException2, SessionException
	{
		LogFacade.trace("Column breaks within text boxes are not expected");
	}

	@Override
	public final void picture(IndexedName pname)
	{
		DocumentRenderer.renderPicture(pname, builder);
	}

	@Override
	public final void setListener(ParseControl controller)
	{
		this.controller = controller;
	}

	private void notifyController()
	{
		if (controller != null) controller.suppressOutput();
	}
}
