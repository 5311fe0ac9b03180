/*
 * Walks an instruction list in order and turns each element into one EventHandler call. Integer
 * codes become breaks, tabs and block or section ends, Strings are split into characters and
 * spaces, and property or object types go to their matching method. The walker is also the
 * ParseControl handed to the handler first, so the handler can suppress tokens until code 10 or
 * abort after the current token. end is always called once the loop stops.
 */
package unnamed;

import java.util.Iterator;

public final class TokenWalker implements ParseControl
{
	private boolean aborted;

	/**
	 * Set by suppressOutput; while it is true, every element is skipped until an Integer 10 is
	 * met.
	 */
	private boolean suppressing;

	private boolean lastWasBreak;

    public TokenWalker()
    {
        super();
    }

    /**
     * This method walks the instruction sequence and passes each
     * element of it to the handler.
     */
    public final void walk(InstructionList instructions, EventHandler handler)
    	throws Exception
    {
    	// Registered before the first element, so handlers can call back during any dispatch.
    	handler.setListener(this);

		final Iterator<?> instructionIterator = instructions.instructionIterator();

		while(instructionIterator.hasNext())
		{
			final Object source = instructionIterator.next();

			//Code 10 ends suppressed output
			if(source instanceof Integer && (Integer)source == 10)
				suppressing = false;

			// Suppressed elements also skip the lastWasBreak update and the abort check.
			if(suppressing) continue;

			if(source instanceof Integer)
			{
				final Integer code = (Integer)source;

				switch(code)
				{
				case 1:
					handler.lineBreak();
					break;

				case 2:
					handler.pageBreak();
					break;

				case 3:
					handler.endParagraph();
					break;

				case 4:
					handler.tab();
					break;

				case 5:
					handler.endBlock();
					break;

				case 6:
					handler.endSection();
					break;

				case 7:
					handler.beginBlock();
					break;

				case 8:
					handler.columnBreak();
					break;

				// Code 10 and any unknown code make no handler call.
				default:
					break;
				}
			}
			else if(source instanceof String)
			{
				final String val = (String)source;

				//Text is passed on per code point, spaces separately
				for(int i=0; i<val.length(); i+=Character.charCount(val.codePointAt(i)))
				{
					final int codePoint = val.codePointAt(i);

					// Both 32 and 160 reach the handler as space(), never as characters.
					if(codePoint != 32 && codePoint != 160)
						handler.character(codePoint);
					else handler.space();
				}
			}
			else if(source instanceof ParseState)
			{
				final ParseState s = (ParseState)source;
				handler.section(s);
			}

			else if(source instanceof FlaggedPropertyList)
			{
				final FlaggedPropertyList pd = (FlaggedPropertyList)source;
				handler.paragraph(pd);
			}

			else if(source instanceof BorderHolder)
			{
				final BorderHolder it = (BorderHolder)source;
				handler.sectionProperties(it);
			}
			else if(source instanceof StyleDefinitions)
			{
				final StyleDefinitions tprops = (StyleDefinitions)source;
				handler.table(tprops);
			}

			else if(source.getClass() == StyleDefinitions.StyleProperties.class)
			{
				final StyleDefinitions.StyleProperties s = (StyleDefinitions.StyleProperties)source;
				handler.tableBegin(s);
			}
			else if(source.getClass() == StyleDefinitions.RowStyle.class)
			{
				final StyleDefinitions.RowStyle s = (StyleDefinitions.RowStyle)source;
				handler.tableRowEnd(s);
			}
			else if(source.getClass() == StyleDefinitions.ColumnStyle.class)
			{
				final StyleDefinitions.ColumnStyle p = (StyleDefinitions.ColumnStyle)source;
				handler.tableCell(p);
			}
			else if(source.getClass() == StyleDefinitions.CellStyle.class)
			{
				final StyleDefinitions.CellStyle p = (StyleDefinitions.CellStyle)source;
				handler.tableRow(p);
			}

			else if (source instanceof NamedSection)
			{
				final NamedSection s = (NamedSection)source;
				handler.frame(s);
			}
			else if (source instanceof FieldCode)
			{
				final FieldCode f = (FieldCode)source;
				handler.drawing(f);
			}
			else if(source instanceof IndexedName)
			{
				final IndexedName p = (IndexedName)source;
				handler.picture(p);
			}

			//Record if the last token was a page break
			if(source instanceof Integer)
			{
				int t = (Integer)source;
				if(t == 2) lastWasBreak = true;
				else lastWasBreak = false;
			}
			else lastWasBreak = false;

			if(aborted) break; //Exit now, handler aborted
		}

		//We need to call the handler to let it know that we
		//are finished with the sequence
		handler.end();
		// Reset so the walker can be reused; end has already been called, even for an aborted
		// walk.
		aborted = false;
	}

	@Override
	public final void abort()
	{
		aborted = true;
	}

	@Override
	public final void suppressOutput()
	{
		suppressing = true;
	}

	@Override
	public final boolean wasLastTokenBreak()
	{
		return lastWasBreak;
	}
}
