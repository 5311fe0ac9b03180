/*
 * Drives a printer that accepts XML command documents. startJob sends StartJob, each startPage
 * sends SetConfiguration, each temp file given to isDeleteTempFile is announced by a SendData
 * command with its size, and endJob sends EndJob. Each command is an IvecCommand subclass that
 * builds a DOM under one namespace, adds the job ID and serializes itself onto the inherited
 * printStream. StartJobCommand sets the borderless flag, which SetConfigurationCommand and the
 * margin methods read later, so startJob must run before any page. Paper names and imageable areas
 * come from two static tables keyed by the same paper ids.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Formats data for IVEC printers.
 */
public class IvecFormatter extends RasterPrinter
{
	/**
	 * Shared by all instances and guarded by the class lock in startJob. It wraps back to 1 after
	 * 99999999, so the ID always fits the eight digits of the %08d format.
	 */
	private static int jobCounter;

	/**
	 * Only registerPaper fills both tables, so they hold the same keys. The area rectangles are in
	 * units that getScaledPaperArea divides by 600.
	 */
	private static final HashMap<Integer, String> paperNames = new HashMap<>();
	private static final HashMap<Integer, IntRect2> paperAreas = new HashMap<>();

	static
	{
		registerPaper(9, "iso_a4_210x297mm", new IntRect2(80, 70, 4800, 6826));
		registerPaper(1, "na_letter_8.5x11in", new IntRect2(151, 70, 4800, 6411));
		registerPaper(43, "jpn_hagaki_100x148mm", new IntRect2(80, 70, 2202, 3356));
		registerPaper(124, "custom_canon_89x127mm", new IntRect2(80, 70, 1942, 2860));
		registerPaper(122, "na_5x7_5x7in", new IntRect2(80, 70, 2840, 4060));
		registerPaper(121, "na_index-4x6_4x6in", new IntRect2(80, 70, 2240, 3460));
		registerPaper(125, "custom_canon_101x180mm", new IntRect2(80, 70, 2225, 4111));
	}

	private static void registerPaper(int paperSize, String attrName, IntRect2 imageableArea)
	{
		paperNames.put(paperSize, attrName);
		paperAreas.put(paperSize, imageableArea);
	}

	/**
	 * This job's number, copied from jobCounter in startJob and written into every command built
	 * afterwards.
	 */
	private int jobId;
	/**
	 * Set by StartJobCommand. When true, the four margin methods return 0 and SetConfiguration
	 * reports borderlessprint ON.
	 */
	private boolean borderless;
	private final DOMImplementation domImpl;
	private final Transformer transformer;

	/**
	 * Creates one namespace-aware DOM implementation and one identity Transformer, and every
	 * command this instance sends reuses them. Any setup failure becomes an IOException.
	 */
	public IvecFormatter() throws IOException
	{
		try
		{
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			domImpl = dbf.newDocumentBuilder().getDOMImplementation();
			transformer = TransformerFactory.newInstance().newTransformer();
		}
		catch (final Exception ex)
		{
			throw wrapException("Unable to initialize IVEC formatter", ex);
		}
	}

	@Override
	public final void startJob(PrintJob2 attributes) throws IOException
	{
		super.startJob(attributes);
		synchronized (IvecFormatter.class)
		{
			jobCounter++;
			if (jobCounter > 99999999)
			{
				jobCounter = 1;
			}
			// jobId must be assigned before the command is built, because the IvecCommand
			// constructor formats it into the jobID element.
			jobId = jobCounter;
		}
		final StartJobCommand cmd = new StartJobCommand();
		cmd.send();
	}

	@Override
	public final void startPage(PageSpec page) throws IOException
	{
		// Each page sends its own SetConfiguration, using the paper id from printerInfo and the
		// borderless flag fixed at job start.
		super.startPage(page);
		final SetConfigurationCommand cmd = new SetConfigurationCommand();
		cmd.send();
	}

	@Override
	public final void endJob() throws IOException
	{
		// EndJob is written before the superclass ends the job.
		final IvecCommand cmd = new IvecCommand("EndJob");
		cmd.send();
		super.endJob();
	}

	@Override
	protected final Collection<Integer> getSupportedPaperIds()
	{
		// Returns the live key view of the static table, not a copy.
		return paperNames.keySet();
	}

	@Override
	public final boolean supportsBorderless()
	{
		return true;
	}

	@Override
	public final boolean isDeleteTempFile(int tempId) throws IOException
	{
		// The SendData header announces the temp file's size from getTempFileSize, and only then
		// is the temp id passed to printStream.setGraphicsState. True is always returned.
		final SendDataCommand sdc = new SendDataCommand();
		sdc.send();
		printStream.setGraphicsState(tempId, false);
		return true;
	}

	@Override
	protected final int getLeftMargin()
	{
		int margin = 0;
		if (borderless == false)
		{
			final IntRect2 area = getScaledPaperArea();
			// The margin is the print origin minus the scaled imageable left edge. For example, A4
			// (id 9) at a device width of 1200 scales left 80 to 160, so an origin of 200 gives
			// 40.
			margin = printerInfo.getPrintOriginX() - area.left;
		}
		return margin;
	}

	@Override
	protected final int getRightMargin()
	{
		int margin = 0;
		if (borderless == false)
		{
			final IntRect2 area = getScaledPaperArea();
			// Compares the same origin with the gap between the imageable area's right edge and
			// the page width.
			margin = printerInfo.getPrintOriginX() - (printerInfo.getPageWidth() - (area.left + area.width));
		}
		return margin;
	}

	@Override
	protected final int getTopMargin()
	{
		int margin = 0;
		if (borderless == false)
		{
			final IntRect2 area = getScaledPaperArea();
			margin = printerInfo.getPrintOriginY() - area.top;
		}
		return margin;
	}

	@Override
	protected final int getBottomMargin()
	{
		int margin = 0;
		if (borderless == false)
		{
			final IntRect2 area = getScaledPaperArea();
			// Like the right margin, but vertical: the gap below the imageable area's bottom edge
			// is subtracted from the origin.
			margin = printerInfo.getPrintOriginY() - (printerInfo.getPageHeight() - (area.top + area.height));
		}
		return margin;
	}

	@Override
	protected final int getVerticalOffset()
	{
		// Scales 220 from 1200 to the device resolution, doubles it and negates it. At 600 this is
		// -(132000 / 1200) * 2 = -220; the division happens before doubling.
		return -((220 * printerInfo.getDeviceHeight()) / 1200) * 2;
	}

	@Override
	protected final int getHorizontalOffset()
	{
		return -((220 * printerInfo.getDeviceWidth()) / 1200) * 2;
	}

	private IntRect2 getScaledPaperArea()
	{
		// The paper id from printerInfo.getOrientation() must be one registered in the static
		// block, otherwise rect is null.
		final IntRect2 rect = paperAreas.get(printerInfo.getOrientation());
		final IntRect2 scaled = new IntRect2();
		// Integer scaling from the table's 600 units: width 4800 at device width 300 becomes 2400,
		// and the division truncates.
		scaled.left = (rect.left * printerInfo.getDeviceWidth()) / 600;
		scaled.top = (rect.top * printerInfo.getDeviceHeight()) / 600;
		scaled.width = (rect.width * printerInfo.getDeviceWidth()) / 600;
		scaled.height = (rect.height * printerInfo.getDeviceHeight()) / 600;
		return scaled;
	}

	@Override
	public final boolean supportsAttribute(DocumentInfo attributes)
	{
		return false;
	}

	@Override
	public final boolean isImageSupported()
	{
		return true;
	}

	@Override
	protected final boolean isFixedSize()
	{
		// Reports a fixed size only when the job is collated and borderless is set.
		return printJob.getInfo().isCollated() ? borderless : false;
	}

	@Override
	public final boolean supportsDuplex()
	{
		return false;
	}

	/**
	 * Base for every command. It builds a cmd root holding contents, which holds the operation
	 * text and a param_set carrying servicetype print and the eight-digit jobID. Subclasses append
	 * more elements to paramSet in their constructors before send is called.
	 */
	class IvecCommand
	{
		protected final Document document;
		protected final Element paramSet;

		IvecCommand(final String operation)
		{
			document = domImpl.createDocument("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:cmd", null);
			final Element contents = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:contents");
			document.getDocumentElement().appendChild(contents);
			final Element operationElement = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:operation");
			operationElement.appendChild(document.createTextNode(operation));
			contents.appendChild(operationElement);
			paramSet = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:param_set");
			final Attr servicetype = document.createAttributeNS(null, "servicetype");
			servicetype.setValue("print");
			paramSet.setAttributeNodeNS(servicetype);
			contents.appendChild(paramSet);
			final Element jobIDElement = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:jobID");
			// %08d zero-pads, so job 42 becomes 00000042.
			jobIDElement.appendChild(document.createTextNode(String.format("%08d", jobId)));
			paramSet.appendChild(jobIDElement);
		}

		/**
		 * Serializes the document and decodes it as UTF-8. It then lowercases the encoding
		 * declaration and removes the ivec prefix from the root element's start and end tags only;
		 * child elements keep it. The rewritten text goes to printStream as UTF-8 bytes.
		 */
		final void send() throws IOException
		{
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final DOMSource source = new DOMSource(document);
			final StreamResult result = new StreamResult(baos);
			try
			{
				transformer.transform(source, result);
			}
			catch (final TransformerException e)
			{
				throw wrapException("Unable to serialize IVEC XML", e);
			}
			final byte[] temp = baos.toByteArray();
			final String original = new String(temp, "UTF-8");
			final String fixed = original.replace("encoding=\"UTF-8\"", "encoding=\"utf-8\"").replace("<ivec:cmd", "<cmd").replace("</ivec:cmd>", "</cmd>");
			printStream.write(fixed.getBytes("UTF-8"));
		}
	}

	final class StartJobCommand extends IvecCommand
	{
		private StartJobCommand()
		{
			super("StartJob");
			final Element bdi = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:bidi");
			bdi.appendChild(document.createTextNode("0"));
			paramSet.appendChild(bdi);
			// borderless is reset for every job. It becomes true only when getPageCopies() is 2
			// and the job is landscape; any other value leaves it false.
			borderless = false;
			DocumentInfo attributes = printJob.getInfo();
			switch (attributes.getPageCopies())
			{
				case 2:
					borderless = attributes.isLandscape();
					break;
			}
		}
	}

	final class SetConfigurationCommand extends IvecCommand
	{
		private SetConfigurationCommand()
		{
			super("SetConfiguration");
			final Element paperSize = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:papersize");
			// name is null when the paper id is not in the table.
			final String name = paperNames.get(printerInfo.getOrientation());
			paperSize.appendChild(document.createTextNode(name));
			paramSet.appendChild(paperSize);
			final Element paperType = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:papertype");
			String paperTypeText;
			// The same getPageCopies() value 2 selects the photographic paper type; every other
			// value gives stationery.
			switch (printJob.getInfo().getPageCopies())
			{
				case 2:
					paperTypeText = "photographic";
					break;
				default:
					paperTypeText = "stationery";
					break;
			}
			paperType.appendChild(document.createTextNode(paperTypeText));
			paramSet.appendChild(paperType);
			final Element borderlessElement = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:borderlessprint");
			borderlessElement.appendChild(document.createTextNode(borderless ? "ON" : "OFF"));
			paramSet.appendChild(borderlessElement);
		}
	}

	final class SendDataCommand extends IvecCommand
	{
		private SendDataCommand()
		{
			super("SendData");
			final Element format = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:format");
			format.appendChild(document.createTextNode("JPEG"));
			paramSet.appendChild(format);
			final Element dataSize = document.createElementNS("http://www.canon.com/ns/cmd/2008/07/common/", "ivec:datasize");
			// The datasize element carries the temp file's size as a decimal string.
			final long size = getTempFileSize();
			dataSize.appendChild(document.createTextNode(Long.toString(size)));
			paramSet.appendChild(dataSize);
		}
	}

	/**
	 * Keeps the original failure as the cause of the returned IOException.
	 */
	private static IOException wrapException(String message, Throwable e)
	{
		final IOException ex = new IOException(message);
		ex.initCause(e);
		return ex;
	}
}
