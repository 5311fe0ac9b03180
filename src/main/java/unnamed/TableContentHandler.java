package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Handle the content of table cells or sequences?
 * Tables within tables are not supported in this design.
 */
public final class TableContentHandler implements EventHandler
{
	private final WordDocument document;

	private final PageRenderer context;

	private final String docPath;

	//Output rows/cells
	private final TableBuilder builder;

	private final LayoutProcessor layoutProcessor;

	//Properties, set then referenced for each content block
	private StyleDefinitions.StyleProperties tableProps;

	//The current section
	private ParseState currentSection;

	//Helper for table properties and content
	private TableBuilder2 tableState;

	/**
	 * We have an unprocessed line within the table.
	 */
	private boolean nestedRowOpen;
	/**
	 * True when the last row-end style was flagged.
	 */
	private boolean nestedRowClosed;

	//Controller for this file being processed
	private ParseControl controller;

    public TableContentHandler(WordDocument document,
    	PageRenderer context, String docPath)
    {
    	this.document = document;
    	this.context = context;
    	this.docPath = docPath;
    	builder = new TableBuilder(context.store);
    	layoutProcessor = new LayoutProcessor(
    		context.store, document.pageSetup, document.styleSheet);
    }

	@Override
	public final void end() throws IOException, ProtocolException2,
		LookupException, SessionException {}

	@Override
	public final void character(int ch) throws IOException
	{
		// Control codes 0 to 31 and the noncharacter 0xFFFF are dropped. Tabs, spaces and breaks
		// arrive through their own callbacks.
		if (ch > 31 && ch != 0xFFFF)
			builder.lineWriter.enqueue(new CharacterRun(ch));
	}

	@Override
	public final void drawing(FieldCode info)
	{
		// Runs inside the drawing go into this handler's current line; ForwardingHandler drops
		// paragraph and table structure. Failures are logged and swallowed, so one drawing cannot
		// stop the table.
		try
		{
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
	public final void picture(IndexedName pname)
	{
		DocumentRenderer.renderPicture(pname, builder.lineWriter);
	}

	@Override
	public final void lineBreak() throws IOException
	{
		builder.lineWriter.addLineBreak();
	}

	@Override
	public final void pageBreak() throws IOException, LookupException,
		ProtocolException2, SessionException
	{
		LogFacade.trace("Ignoring page breaks within tables");
	}

	@Override
	public final void columnBreak() throws IOException, LookupException,
		ProtocolException2, SessionException
	{
		LogFacade.trace("Ignoring column breaks within tables");
	}

	@Override
	public final void endParagraph() throws IOException, LookupException,
	ProtocolException2, SessionException
	{
		// Requires a prior section() call, since currentSection is dereferenced. The blocks are
		// taken before the section's properties are reapplied.
		final Paragraph paragraph = builder.lineWriter.getBlocks();

		//Reapply the section's base text properties
		paragraph(currentSection.getMetrics());

		if (paragraph.getBoxCount() == 0)
			builder.lineWriter.addBlockBreak();

		//Add the paragraph to the current table state
		builder.addBlock(paragraph);
	}

	@Override
	public final void frame(NamedSection state) throws IOException
	{
		// Frames that are not fixed size are ignored.
		if (state.isFixedSize())
		{
			// State 2 frames become inline text boxes; any other fixed-size frame is loaded as a
			// picture.
			if (state.getState() == 2)
			{
				//Need to register this frame here in advance,
				//then handle content when the frame is closed
				final ComponentCell cell = new ComponentCell(state);

				if (state.content != null)
				{
					// The content is walked to completion here, and TextBoxHandler.end lays out
					// the cell. The size read below is therefore that of the filled cell.
					final TokenWalker walker = new TokenWalker();

					final EventHandler handler = new TextBoxHandler(
						document, context, docPath, cell);

					try
					{
						walker.walk(state.content, handler);
					}
					catch(Exception exc)
					{
						LogFacade.logException(exc);
					}
				}

				// Rounds non-negative sizes to the nearest integer, e.g. 12.5 gives 13 and 12.4
				// gives 12.
				final int width = (int)(cell.getWidthOf(context) + 0.5);
				final int height = (int)(cell.getHeightOf(context) + 0.5);

				builder.lineWriter.addInline(width, height, cell);
			}
			else
			{
				final int width = (int)(state.getWidthOf(context) + 0.5);
				final int height = (int)(state.getHeightOf(context) + 0.5);

				final BinaryReader indexedImage =
					document.loadPicture(state, docPath);

				ImageBreak image = new ImageBreak(indexedImage, width, height,
					state.getMarginBottom(), state.getMarginTop(),
					state.getMarginLeft(), state.getMarginRight());

				builder.lineWriter.addBreak(image);
			}
		}
	}

	@Override
	public final void space() throws IOException
	{
		builder.lineWriter.addSpace();
	}

	@Override
	public final void tab() throws IOException
	{
		builder.lineWriter.addTab();
	}

	@Override
	public final void table(StyleDefinitions table)
	{
		LogFacade.trace("Ignoring nested tables");
	}

	@Override
	public final void beginBlock() throws Exception
	{
		// Ends the current column unless the open row was flagged.
		if(nestedRowOpen)
		{
			LogFacade.trace("Unexpected call, not seen during development!");
		}
		else builder.endColumn();
	}

	@Override
	public final void endSection() throws Exception
	{
		// The row is added only when the last row-end style was not flagged. The table state is
		// reset either way.
		if (!nestedRowClosed)
			builder.addRow(tableState.getTable());

		//Complete any open rows
		tableState.resetTable();
	}

	@Override
	public final void endBlock() throws Exception
	{
		//Finish all the rows for this table
		builder.finishRows();
	}

	@Override
	public final void section(ParseState state)
		throws IOException, LookupException, ProtocolException2
	{
		// tableProps is null until tableBegin has been called.
		final ParagraphFormat pformat = new ParagraphFormat(
			context.resolution, state, tableProps, document.styleSheet);

		currentSection = state;
		builder.lineWriter.setKey(pformat);

		final TextFormat format = new TextFormat(currentSection,
			state.getMetrics(), tableProps, document.styleSheet);

		final boolean newSection = layoutProcessor.layoutSection(
			format, pformat, context.resolution, builder.lineWriter.getBlocks());

		if(newSection)
		{
			final Line line = context.store.newLine(pformat);
			builder.lineWriter.getBlocks().addLine(line);
		}
	}

	@Override
	public final void paragraph(FlaggedPropertyList props)
		throws IOException, LookupException, ProtocolException2
	{
		final TextFormat format = new TextFormat(
			currentSection, props, tableProps, document.styleSheet);

		//Paragraph enqueueing is now done in the paragraph writer
		builder.lineWriter.setSource(format);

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
	public final void tableBegin(StyleDefinitions.StyleProperties p) throws Exception
	{
		// Replaces any previous table state; nested tables are not supported.
		tableProps = p;
		tableState = new TableBuilder2(p, document.styleSheet);
	}

	@Override
	public final void tableRowEnd(StyleDefinitions.RowStyle s) throws Exception
	{
		//Need to record if we are ending a row with a line flag here
		nestedRowClosed = s.hasFlag || s.flagged;
		tableState.applyRow(s);
	}

	@Override
	public final void tableCell(StyleDefinitions.ColumnStyle s) throws Exception
	{
		//Here we need to end the current column
		tableState.applyColumn(s);
	}

	@Override
	public final void tableRow(StyleDefinitions.CellStyle s) throws Exception
	{
		//Here we open a new row
		nestedRowOpen = s.hasFlag || s.flagged;
		tableState.applyCell(s);
	}

	public final List<Strip> elements()
	{
		return builder.getRows();
	}

	@Override
	public final void setListener(ParseControl controller)
	{
		this.controller = controller;
	}

	private void notifyController()
	{
		if(controller != null)
			controller.suppressOutput();
	}
}
