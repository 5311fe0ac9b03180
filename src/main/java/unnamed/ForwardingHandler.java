/*
 * Wraps another EventHandler so a nested walk, such as the instructions built for a drawing field,
 * can feed run-level content into it. Characters, spaces, tabs, line, page and column breaks,
 * pictures, frames and paragraph properties pass straight to the delegate. Paragraph ends,
 * sections, section properties, table and block events are only traced. end and drawing are not
 * forwarded.
 */
package unnamed;

import java.io.IOException;

/**
 * Internal class to handle the content of an embedded content,
 * text box or drawing object.
 * All content is passed to the outer handler with some exceptions.
 */
public final class ForwardingHandler implements EventHandler
{
	private final EventHandler delegate;

	private ForwardingHandler(EventHandler handler)
	{
		delegate = handler;
	}

	public static ForwardingHandler of(EventHandler delegate)
	{
		return new ForwardingHandler(delegate);
	}

	/**
	 * Empty, so finishing a nested walk never reaches the delegate's end handling; for a
	 * TextBoxHandler delegate, that handling would lay out its cell.
	 */
	@Override
	public final void end() throws IOException, ProtocolException2,
		LookupException, SessionException {}

	@Override
	public final void character(int ch) throws IOException
	{
		delegate.character(ch);
	}

	@Override
	public final void drawing(FieldCode fieldInfo)
	{
		// A drawing met inside the nested walk is not walked again; the field is only traced.
		LogFacade.trace("SimpleField.processField()");
	}

	@Override
	public final void picture(IndexedName picture)
	{
		delegate.picture(picture);
	}

	@Override
	public final void lineBreak() throws IOException
	{
		delegate.lineBreak();
	}

	@Override
	public final void pageBreak() throws IOException, LookupException,
		ProtocolException2, SessionException
	{
		delegate.pageBreak();
	}

	@Override
	public final void columnBreak() throws IOException, LookupException,
		ProtocolException2, SessionException
	{
		delegate.columnBreak();
	}

	@Override
	public final void endParagraph() throws IOException, LookupException,
		ProtocolException2, SessionException
	{
		// Dropped, so content from the nested walk stays in the delegate's current paragraph
		// instead of ending it.
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void frame(NamedSection frame) throws IOException
	{
		delegate.frame(frame);
	}

	@Override
	public final void space() throws IOException
	{
		delegate.space();
	}

	@Override
	public final void tab() throws IOException
	{
		delegate.tab();
	}

	@Override
	public final void section(ParseState state)
		throws IOException, LookupException, ProtocolException2
	{
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void paragraph(FlaggedPropertyList props)
		throws IOException, LookupException, ProtocolException2
	{
		delegate.paragraph(props);
	}

	@Override
	public final void sectionProperties(BorderHolder props)
		throws IOException, LookupException, ProtocolException2,
		SessionException
	{
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void tableBegin(StyleDefinitions.StyleProperties s) throws Exception
	{
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void tableRowEnd(StyleDefinitions.RowStyle s) throws Exception
	{
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void tableCell(StyleDefinitions.ColumnStyle s) throws Exception
	{
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void tableRow(StyleDefinitions.CellStyle s) throws Exception
	{
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void table(StyleDefinitions table)
	{
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void beginBlock() throws Exception
	{
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void endBlock() throws Exception
	{
		LogFacade.trace("Only run related calls expected!");
	}

	@Override
	public final void endSection() throws Exception
	{
		LogFacade.trace("Only run related calls expected!");
	}

	/**
	 * The nested TokenWalker calls this at the start of walk, so the delegate's controller becomes
	 * that inner walker. Hidden text seen by the delegate then suppresses tokens of the nested
	 * sequence.
	 */
	@Override
	public final void setListener(ParseControl controller)
	{
		delegate.setListener(controller);
	}
}
