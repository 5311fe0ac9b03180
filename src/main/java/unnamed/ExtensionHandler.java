/*
 * Turns nested style elements, identified by integer tag codes, into StyleProperties, CellStyle,
 * RowStyle and ColumnStyle objects that are registered with a FontTableHandler as they are
 * created. ExtensionHandler and its nested handlers form a tree of delegates. When a handler meets
 * one of its registered codes, it creates a child handler and forwards every later start,
 * character and end event to it. When the tracker reports the end of that marked element, the
 * handler calls the child's end() and drops it. The static helpers read alignment, width measures
 * and border attributes into a properties object, and every startElement here catches
 * NumberFormatException from them and logs it.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.XmlUtils.ElementTracker;
import unnamed.Measures.HorizontalMeasure;
import unnamed.StyleDefinitions.CellStyle;
import unnamed.StyleDefinitions.ColumnStyle;
import unnamed.StyleDefinitions.RowHeight;
import unnamed.StyleDefinitions.RowStyle;
import unnamed.StyleDefinitions.StyleProperties;

/**
 * Element handler that collects style properties and column widths,
 * delegating nested elements to sub-handlers.
 */
final class ExtensionHandler implements ElementHandler
{
	/**
	 * Child handler that currently receives all events; null while this handler processes elements
	 * itself.
	 */
	private ElementHandler delegate;
	private final StyleProperties props;
	/**
	 * Taken from the StyleDefinitions filled in by the font table handler, not the handler passed
	 * in; nested handlers and end() use this one.
	 */
	private final FontTableHandler handler;
	private final ElementTracker tracker;

	/**
	 * Creates the handler and registers its properties with the font table
	 * handler.
	 */
	public ExtensionHandler(FontTableHandler fontTable)
	{
		// The StyleDefinitions is handed to fontTable first, and its delegate field is read back
		// afterward as the handler for all further calls.
		StyleDefinitions d = new StyleDefinitions();
		fontTable.onGlyph(d);
		handler = d.delegate;

		props = new StyleProperties();
		handler.onGlyphC(props);

		// Only these three codes start sub-handlers below, so only they need start and end
		// matching.
		tracker = new ElementTracker();
		tracker.register(500);
		tracker.register(502);
		tracker.register(503);
	}

	//-------------------------------------------------------------
	// State machine

	@Override
	public final boolean startElement(int parent, int child, Attributes attrs)
		throws SAXException
	{
		boolean skip = false;
		// Counted before dispatch, even when the event is forwarded, so that the decrement in
		// endElement stays paired with it.
		tracker.increment(child);
		try
		{
			// While a child is active it gets every start event and decides whether its subtree is
			// skipped.
			if (delegate != null)
			{
				skip = delegate.startElement(parent, child, attrs);
			}
			else
			{
				switch (child)
				{
				case 500:
					tracker.mark(child);
					// A nested code-500 element gets a fresh ExtensionHandler, and so a new
					// StyleDefinitions and StyleProperties, sharing the same font table handler.
					delegate = new ExtensionHandler(handler);
					break;

				case 502:
					tracker.mark(child);
					delegate = new ParagraphPropertiesHandler(props);
					break;

				case 503:
					tracker.mark(child);
					delegate = new RunPropertiesHandler(handler);
					break;

				// Column widths are read directly, without a sub-handler.
				case 511:
					addColumnWidth(attrs);
					break;

				default:
					break;
				}
			}
		}
		catch (NumberFormatException e)
		{
			// A non-numeric value is only logged; the element is otherwise ignored and skip stays
			// false.
			LogFacade.logException(e);
		}

		return skip;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
		throws SAXException
	{
		if (delegate != null)
		{
			delegate.characters(ch, start, length);
		}
	}

	@Override
	public final void endElement(int code) throws SAXException
	{
		// Checked before forwarding, so the end of the marked element itself closes the child
		// rather than reaching the child's endElement.
		if (tracker.consumeMark(code) && (delegate != null))
		{
			delegate.end();
			delegate = null;
		}

		if (delegate != null)
		{
			delegate.endElement(code);
		}

		// Decremented last, matching the increment in startElement for every element, forwarded or
		// not.
		tracker.decrement(code);
	}

	@Override
	public final void end() throws SAXException
	{
		// Only the font table handler is notified; props stays registered from the constructor.
		handler.onFontEnd();
	}

	// End state machine
	//-------------------------------------------------------------
	// State value handler

	/**
	 * Adds a column width to the style properties.
	 *
	 * @param atts
	 */
	private void addColumnWidth(Attributes atts)
	{
		// For example w="2880" appends 2880; a missing w adds nothing, and a non-numeric one
		// throws NumberFormatException out to startElement.
		String val = XmlUtils.getAttributeValue(atts, "w"); // NON-NLS

		if (val != null)
		{
			props.columnWidths.add(Integer.valueOf(val));
		}
	}

	/**
	 * Adds an alignment attribute to style properties.
	 *
	 * @param props
	 * @param atts
	 */
	private static void parseAlignment(StyleProperties props, Attributes atts)
	{
		// Maps start or left to 0, center to 1 and end or right to 2 under int property 1; a
		// missing or other value adds nothing.
		String val = XmlUtils.getAttributeValue(atts, "val"); // NON-NLS

		if (val == null)
		{
		}
		else if ((val.compareTo("start") == 0) ||
				 (val.compareTo("left") == 0))
		{
			props.addIntProperty(1, 0);
		}
		else if (val.compareTo("center") == 0)
		{
			props.addIntProperty(1, 1);
		}
		else if ((val.compareTo("end") == 0) ||
				 (val.compareTo("right") == 0))
		{
			props.addIntProperty(1, 2);
		}
	}

	/**
	 * Parses a width measure element and adds it to the style properties.
	 */
	private static void parseBorder(StyleProperties props, int parent, int child,
		Attributes atts)
	{
		// Parse all states

		int size = 0;
		// Attributes are read in document order, so the last match decides size: w="120" then
		// type="dxa" gives 120, w="120" then type="pct" gives 0, and type="pct" then w="120" gives
		// 120.
		for (int i = 0; i < atts.getLength(); ++i)
		{
			try
			{
				String name = atts.getLocalName(i);
				String value = atts.getValue(i);

				if (name.compareTo("w") == 0) // NON-NLS
				{
					size = Integer.valueOf(value).intValue();
				}
				// A missing type or a value other than 'dxa' resets the size
				else if ((name.compareTo("type") == 0) && // NON-NLS
						 ((value == null) || (value.compareTo("dxa") != 0)))
				{
					size = 0;
				}
			}
			catch (NumberFormatException e)
			{
				// A non-numeric w resets size to 0, and the loop goes on with the next attribute.
				size = 0;
			}
		}

		// The measure is built even for codes that do not use it, such as 507.
		HorizontalMeasure measure = HorizontalMeasure.of(size, (byte) 3);

		switch (child)
		{
		case 506:
			props.addItem(new BorderBinding(10, measure));
			break;
		case 507:
			// Code 507 stores the raw size as int property 6 instead of a measure.
			props.addIntProperty(6, size);
			break;
		case 509:
		case 536:
			props.addItem(new BorderBinding(7, measure));
			break;

		case 512:
			// These four codes add a binding only under parent 505 or 533; under any other parent
			// nothing is added.
			if ((parent == 505) || (parent == 533))
			{
				props.addItem(new BorderBinding(3, measure));
			}
			break;
		case 516:
			if ((parent == 505) || (parent == 533))
			{
				props.addItem(new BorderBinding(2, measure));
			}
			break;
		case 517:
			if ((parent == 505) || (parent == 533))
			{
				props.addItem(new BorderBinding(4, measure));
			}
			break;
		case 518:
			if ((parent == 505) || (parent == 533))
			{
				props.addItem(new BorderBinding(5, measure));
			}
			break;

		case 522:
			props.addItem(new BorderBinding(9, measure));
			break;
		case 523:
			props.addItem(new BorderBinding(8, measure));
			break;

		default:
			break;
		}
	}

	/**
	 * Parses a border XML element that sets detailed border properties.
	 */
	private static void parseBorderProps(StyleProperties props, int element,
		Attributes atts)
	{
		// Parse all states
		SpanStyle props2 = new SpanStyle();
		// Attributes other than val, sz and color are ignored, and absent ones leave the SpanStyle
		// defaults.
		for (int i = 0; i < atts.getLength(); ++i)
		{
			String name = atts.getLocalName(i);
			String val = atts.getValue(i);

			if (name.compareTo("val") == 0) // NON-NLS
			{
				// Any val turns the border on (1) except none or nil, which set 0.
				props2.version = 1;
				if ((val.compareTo("none") == 0) ||
					(val.compareTo("nil") == 0))
				{
					props2.version = 0;
				}
			}
			else if (name.compareTo("sz") == 0) // NON-NLS
			{
				// sz is clamped to 2..96, so sz="200" gives 96 and sz="0" gives 2; a non-numeric
				// sz throws, and no item is added for this element.
				props2.flag = (byte)Math.min(96, Integer.valueOf(val).intValue());
				props2.flag = (byte)Math.max(2, props2.flag);
			}
			else if (name.compareTo("color") == 0) // NON-NLS
			{
				props2.offset = XmlUtils.parseColor(val);
				// An unparseable color, reported as -1, is stored as 0.
				if (props2.offset == -1)
				{
					props2.offset = 0;
				}
			}
		}

		// Set category of the attr from the element
		switch (element)
		{
		// The element code selects the mode: 360 and 517 share mode 1, and 513 and 518 share mode
		// 3. Any other code leaves mode at its default.
		case 360:
		case 517:
			props2.mode = 1;
			break;
		case 512:
			props2.mode = 2;
			break;
		case 513:
		case 518:
			props2.mode = 3;
			break;
		case 514:
			props2.mode = 4;
			break;
		case 515:
			props2.mode = 5;
			break;
		case 516:
			props2.mode = 0;
			break;
		default:
			break;
		}

		// The item is added even when no attribute matched.
		props.addItem(props2);
	}

	/**
	 * Handles the code-503 element. It creates and registers a RowStyle and a ColumnStyle, and
	 * routes codes 519, 520 and 527 to sub-handlers that write into them or into the font table
	 * handler.
	 */
	static final class RunPropertiesHandler implements ElementHandler
	{
		private final FontTableHandler handler;
		private final ColumnStyle columnStyle;
		private final RowStyle rowStyle;

		private ElementHandler delegate;
		/**
		 * Set once a code-520 element ends with a row flag. From then on, every start event
		 * returns skip=true and no new child is created.
		 */
		private boolean skipRest;

		private final ElementTracker tracker;

		/**
		 * Creates the handler and registers its row and column styles.
		 */
		public RunPropertiesHandler(FontTableHandler handler)
		{
			this.handler = handler;

			rowStyle = new RowStyle();
			handler.onGlyphE(rowStyle);

			columnStyle = new ColumnStyle();
			handler.onGlyphD(columnStyle);

			tracker = new ElementTracker();
			tracker.register(519);
			tracker.register(520);
			tracker.register(527);
		}

		@Override  // ElementHandler
		public final boolean startElement(int parent, int child, Attributes atts)
			throws SAXException
		{
			boolean skip = false;
			tracker.increment(child);
			try
			{
				if (skipRest)
				{
					skip = true;
				}
				else if (delegate != null)
				{
					skip = delegate.startElement(parent, child, atts);
				}
				else
				{
					switch (child)
					{
					case 519:
						tracker.mark(child);
						// The column style is filled by the same alignment, border and layout
						// parsing used for table properties.
						delegate = new ExtensionHandler.ParagraphPropertiesHandler(
							columnStyle);
						break;

					case 520:
						tracker.mark(child);
						delegate = new TableRowPropertiesHandler(rowStyle);
						break;

					case 527:
						tracker.mark(child);
						delegate = new BorderPropertiesHandler(handler);
						break;

					default:
						break;
					}
				}
			}
			catch (NumberFormatException e)
			{
				LogFacade.logException(e);
			}

			return skip;
		}

		@Override  // ElementHandler
		public final void characters(char[] ch, int start, int length)
			throws SAXException
		{
			if (delegate != null)
			{
				delegate.characters(ch, start, length);
			}
		}

		@Override  // ElementHandler
		public final void endElement(int code) throws SAXException
		{
			if (tracker.consumeMark(code) && (delegate != null))
			{
				// Once a row sets a flag, later elements are skipped
				if (code == 520)
				{
					// Read before delegate.end(), while the row handler is still the active
					// delegate.
					TableRowPropertiesHandler handler = (TableRowPropertiesHandler)delegate;
					if (handler.hasFlags())
					{
						skipRest = true;
					}
				}

				delegate.end();
				delegate = null;
			}

			if (delegate != null)
			{
				delegate.endElement(code);
			}

			tracker.decrement(code);
		}

		@Override  // ElementHandler
		public final void end() throws SAXException
		{
			handler.onTableBegin();
		}

		/**
		 * Handles the code-527 element: it registers a CellStyle and routes codes 500, 528 and 3
		 * to sub-handlers.
		 */
		static final class BorderPropertiesHandler implements ElementHandler
		{
			private final FontTableHandler handler;
			private final CellStyle cellStyle;

			private ElementHandler delegate;
			/**
			 * A PropertiesHandler whose element ended with properties, kept to receive the next
			 * code-3 element instead of a new handler.
			 */
			private ElementHandler pendingHandler;
			private final ElementTracker tracker;

			/**
			 * Creates the handler and registers its cell style.
			 */
			public BorderPropertiesHandler(FontTableHandler handler)
			{
				this.handler = handler;

				cellStyle = new CellStyle();
				handler.onGlyphB(cellStyle);

				tracker = new ElementTracker();
				tracker.register(500);
				tracker.register(3);
				tracker.register(528);
			}

			@Override  // ElementHandler
			public final boolean startElement(int parent, int child, Attributes atts)
				throws SAXException
			{
				boolean skip = false;
				tracker.increment(child);
				try
				{
					if (delegate != null)
					{
						skip = delegate.startElement(parent, child, atts);
					}
					else
					{
						switch (child)
						{
						// Sub-handlers
						case 500:
							tracker.mark(child);
							delegate = new ExtensionHandler(handler);
							break;

						case 528:
							tracker.mark(child);
							delegate = new FramePropertiesHandler(cellStyle);
							break;

						case 3:
							tracker.mark(child);

							// Maybe use existing props handler
							if (pendingHandler == null)
							{
								// With no kept handler a new PropertiesHandler is made; a kept one
								// is reused once and then cleared, so its state carries into the
								// next code-3 element.
								delegate = new PropertiesHandler(handler);
							}
							else
							{
								delegate = pendingHandler;
								pendingHandler = null;
							}
							break;

						default:
							break;
						}
					}
				}
				catch (NumberFormatException e)
				{
					LogFacade.logException(e);
				}

				return skip;
			}

			@Override  // ElementHandler
			public final void characters(char[] ch, int start, int length)
				throws SAXException
			{
				if (delegate != null)
				{
					delegate.characters(ch, start, length);
				}
			}

			@Override  // ElementHandler
			public final void endElement(int code) throws SAXException
			{
				if (tracker.consumeMark(code) && (delegate != null))
				{
					// Decides before end() whether this PropertiesHandler is kept; one without
					// properties is dropped, and the next code-3 element gets a fresh one.
					if ((code == 3))
					{
						// Keep existing handler if significant state
						PropertiesHandler handler = (PropertiesHandler)delegate;
						if (handler.hasProperties())
						{
							pendingHandler = delegate;
						}
						else
						{
							pendingHandler = null;
						}
					}

					// end() runs even on a handler kept in pendingHandler, so a reused handler has
					// already been ended once.
					delegate.end();
					delegate = null;
				}

				if (delegate != null)
				{
					delegate.endElement(code);
				}

				tracker.decrement(code);
			}

			@Override
			public final void end() throws SAXException
			{
				// A kept properties handler is flushed first
				if (pendingHandler != null)
				{
					// A handler that is still kept triggers onFontBegin before onTableEnd, and is
					// then released.
					handler.onFontBegin();
					pendingHandler = null;
				}

				handler.onTableEnd();
			}

			/**
			 * Writes cell-level settings straight into the CellStyle; it never delegates and never
			 * asks to skip.
			 */
			static final class FramePropertiesHandler implements ElementHandler
			{
				private final CellStyle cellStyle;

				/**
				 * Creates a handler that writes into the given cell style.
				 */
				public FramePropertiesHandler(CellStyle cellStyle)
				{
					this.cellStyle = cellStyle;
				}

				@Override  // ElementHandler
				public final boolean startElement(int parent, int child, Attributes atts)
					throws SAXException
				{
					try
					{
						switch (child)
						{
						case 530:
							readName(atts);
							break;

						case 529:
							cellStyle.hasFlag = true;
							break;

						case 531:
							cellStyle.addIntProperty(14, 1);
							break;

						// --------------------------------------------------
						// Borders
						case 360:
						case 513:
						case 514:
						case 515:
							parseBorderProps(cellStyle, child, atts);
							break;

						// Under parent 532 these codes are detailed borders, and under 533 they
						// are width measures; any other parent is ignored.
						case 512:
						case 516:
						case 517:
						case 518:
							if (parent == 532)
							{
								parseBorderProps(cellStyle, child, atts);
							}
							else if (parent == 533)
							{
								parseBorder(cellStyle, parent, child, atts);
							}
							break;

						case 536:
							parseBorder(cellStyle, parent, child, atts);
							break;

						default:
							break;
						}
					}
					catch (NumberFormatException e)
					{
						LogFacade.logException(e);
					}

					return false;
				}

				@Override  // ElementHandler
				public final void characters(char[] ch, int start, int length)
					throws SAXException
				{
				}

				@Override  // ElementHandler
				public final void endElement(int code) throws SAXException
				{
				}

				@Override  // ElementHandler
				public final void end() throws SAXException
				{
				}

				/**
				 * Adds the integer 'val' attribute to the cell style.
				 *
				 * @param atts
				 */
				private void readName(Attributes atts)
				{
					String val = XmlUtils.getAttributeValue(atts, "val"); // NON-NLS

					if (val != null)
					{
						// A non-numeric val throws NumberFormatException, which startElement
						// catches and logs.
						cellStyle.addIntProperty(15,
							Integer.valueOf(val));
					}
				}
			}
		}

		/**
		 * Handles table row properties.
		 */
		static final class TableRowPropertiesHandler implements ElementHandler
		{
			private final RowStyle rowStyle;

			/**
			 * Creates a handler that writes into the given row style.
			 */
			public TableRowPropertiesHandler(RowStyle rowStyle)
			{
				this.rowStyle = rowStyle;
			}

			@Override  // ElementHandler
			public final boolean startElement(int parent, int child, Attributes atts)
				throws SAXException
			{
				try
				{
					// Codes 12 and 526 set the two flags read by hasFlags; the other codes add
					// heights, measures, alignment and integer properties to the row style.
					switch (child)
					{
					case 12:
						rowStyle.hasFlag = true;
						break;

					case 521:
						readHeight(atts);
						break;

					// Property elements
					case 524:
					case 525:
						readDimension(child, atts);
						break;

					case 51:
						parseAlignment(rowStyle, atts);
						break;

					case 526:
						rowStyle.flagged = true;
						break;

					// Measure elements
					case 506:
					case 522:
					case 523:
						parseBorder(rowStyle, parent, child, atts);
						break;

					default:
						break;
					}
				}
				catch (NumberFormatException e)
				{
					LogFacade.logException(e);
				}

				return false;
			}

			@Override  // ElementHandler
			public final void characters(char[] ch, int start, int length)
				throws SAXException
			{
			}

			@Override  // ElementHandler
			public final void endElement(int code) throws SAXException
			{
			}

			@Override  // ElementHandler
			public final void end() throws SAXException
			{
			}

			/**
			 * Gets if either row flag was set.
			 */
			public final boolean hasFlags()
			{
				// True after a code-12 or code-526 element; RunPropertiesHandler uses this to skip
				// the rest of its element.
				return rowStyle.hasFlag || rowStyle.flagged;
			}

			/**
			 * Reads a height value.
			 *
			 * @param atts
			 */
			private void readHeight(Attributes atts)
			{
				// One RowHeight is added per element: val="360" with hRule="exact" gives value 360
				// and heightType 2, while an unknown hRule leaves heightType as constructed.
				RowHeight item = new RowHeight();

				for (int i = 0; i < atts.getLength(); ++i)
				{
					String name = atts.getLocalName(i);
					String value = atts.getValue(i);

					if (name.compareTo("val") == 0) // NON-NLS
					{
						// A non-numeric val throws out of this method before the item is added.
						item.value = Integer.valueOf(value).intValue();
					}
					else if ((name.compareTo("hRule") == 0) &&
							 (value != null))
					{
						if (value.compareTo("atLeast") == 0)
						{
							item.heightType = 0;
						}
						else if (value.compareTo("auto") == 0)
						{
							item.heightType = 1;
						}
						else if (value.compareTo("exact") == 0)
						{
							item.heightType = 2;
						}
					}
				}

				rowStyle.addItem(item);
			}

			/**
			 * Reads an integer property for the given element.
			 *
			 * @param element  the element code
			 * @param atts
			 */
			private void readDimension(int element, Attributes atts)
			{
				// Code 524 stores val as int property 13 and code 525 as int property 12; a
				// missing val adds nothing.
				String val = XmlUtils.getAttributeValue(atts, "val");

				if (val != null)
				{
					int i = Integer.valueOf(val).intValue();

					if (element == 524)
					{
						rowStyle.addIntProperty(13, i);
					}
					else if (element == 525)
					{
						rowStyle.addIntProperty(12, i);
					}
				}
			}
		}
	}

	/**
	 * Handles paragraph and table properties.
	 */
	static final class ParagraphPropertiesHandler implements ElementHandler
	{
		/**
		 * Callers pass table properties, column styles and style-level properties here alike.
		 */
		private final StyleProperties props;

		/**
		 * Creates a handler that writes into the given properties.
		 */
		public ParagraphPropertiesHandler(StyleProperties props)
		{
			this.props = props;
		}

		//---------------------------------------------------------
		// State machine

		@Override
		public final boolean startElement(int parent, int child, Attributes atts)
			throws SAXException
		{
			try
			{
				switch (child)
				{
				case 51:
					parseAlignment(props, atts);
					break;

				case 360:
				case 513:
				case 514:
				case 515:
					parseBorderProps(props, child, atts);
					break;

				case 506:
				case 507:
				case 509:
					parseBorder(props, parent, child, atts);
					break;

				case 508:
					readName(atts);
					break;

				case 510:
					readLayout(atts);
					break;

				case 512:
				case 516:
				case 517:
				case 518:
					// These are the same codes as in the frame handler but with parents 504 and
					// 505: 504 gives detailed borders and 505 gives width measures.
					if (parent == 504)
					{
						parseBorderProps(props, child, atts);
					}
					else if (parent == 505)
					{
						parseBorder(props, parent, child, atts);
					}
					break;

				default:
					break;
				}
			}
			catch (NumberFormatException e)
			{
				LogFacade.logException(e);
			}

			return false;
		}

		@Override
		public final void characters(char[] ch, int start, int length)
			throws SAXException
		{
		}

		@Override
		public final void endElement(int code) throws SAXException
		{
		}

		@Override
		public final void end() throws SAXException
		{
		}

		//---------------------------------------------------------
		// State value handler

		/**
		 * Sets the style name of a style.
		 *
		 * @param atts
		 */
		private void readName(Attributes atts)
		{
			String val = XmlUtils.getAttributeValue(atts, "val"); // NON-NLS

			// val is passed even when absent, so setName may receive null.
			props.setName(val);
		}

		/**
		 * Sets the table fitting layout.
		 *
		 * @param atts
		 */
		private void readLayout(Attributes atts)
		{
			String val = XmlUtils.getAttributeValue(atts, "type");

			if (val != null)
			{
				if (val.compareTo("fixed") == 0)
				{
					// fixed maps to 0 and autofit to 1 under int property 11; other types add
					// nothing.
					props.addIntProperty(11, 0);
				}
				else if (val.compareTo("autofit") == 0)
				{
					props.addIntProperty(11, 1);
				}
			}
		}
	}
}
