/*
 * Turns a picture record into drawing items on a PlaybackBuffer. The record is either a BLIP read
 * from a BinaryReader, or raw bytes whose first four bytes choose WMF, EMF or plain picture.
 * convertTo copies the bytes out of the reader and inflates them when the header marks them as
 * deflated. It then either attaches them as a BlipShape picture, or opens a drawing group sized to
 * the owner's bounds and replays WMF records through playMetafile or EMF records through playEmf;
 * EMF is replayed twice, first to collect the coordinate range and then to emit items. The
 * playback methods and draw helpers share the instance fields for the current DrawState, pen,
 * brush, font, raster mode, layout extent and pass flag, so their output depends on what earlier
 * records in the same playback set. A static table keeps at most one non-metafile blip for reuse
 * by key.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.layout.BlipShape;
import com.syvinex.zmps.conversion.layout.ColorAdjuster;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.GuideLayout;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.PointD;
import com.syvinex.zmps.conversion.layout.Point2;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.layout.TextStyle2;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import unnamed.InflatingInputStream;

/**
 * Converts a BLIP (WMF, EMF or bitmap picture) into layout items.
 */
public final class MetafileBlip {
	
	private static int counter = 0;
	/**
	 * Holds at most one entry, because store clears the table before every put; lookup builds a
	 * fresh object from that entry.
	 */
	private static Hashtable cache = new Hashtable<>();
	
	/**
	 * Logical window height; WMF SETWINDOWEXT sets it together with windowWidth, and EMF playback
	 * derives both from the header bounds. The WMF blit records throw when either is not positive,
	 * and scalePenWidth divides by windowWidth.
	 */
	private int windowHeight;
	/**
	 * False during the first EMF pass, when scaleXEmf and scaleYEmf only widen the coordinate
	 * range and the draw helpers send nothing; true when items go to the sink. WMF playback sets
	 * it to true before its loop.
	 */
	private boolean recordingEmf;
	private int textColor;
	private String fontName;
	private int fontCharset;
	
	/**
	 * Corners of the EMF header frame, in hundredths of a millimetre, read from header offsets 24
	 * to 36.
	 */
	private int frameX1;
	private int frameX2;
	private int frameY1;
	private int frameY2;
	
	/**
	 * Frame corner converted to reference-device pixels; scaleXEmf and scaleYEmf subtract it so
	 * the frame's corner lands at layout coordinate 0.
	 */
	private long frameLeft;
	private long frameTop;
	
	/**
	 * Frame size in reference-device pixels; the EMF scalers multiply by the layout extent and
	 * divide by this, so a point at the frame's far edge lands at extentX or extentY.
	 */
	private float scaleX;
	private float scaleY;
	
	/**
	 * Width and height of the range collected by the first EMF pass; the scalers use them as
	 * divisors for map modes other than 1 and 8.
	 */
	private int windowSpanX;
	private int windowSpanY;
	
	/**
	 * EMF header bounds read from offsets 8 to 20; their differences become windowWidth and
	 * windowHeight.
	 */
	private int boundsLeft;
	private int boundsTop;
	private int boundsRight;
	private int boundsBottom;
	
	/**
	 * WMF object table indexed by the handle numbers of SELECTOBJECT; freeSlots lists indices
	 * released by DELETEOBJECT so addObject can reuse the lowest one.
	 */
	private Vector objectTable;
	private Vector freeSlots;
	
	private int bkColor;
	private int textAlign;
	
	private int windowExtentX;
	private int windowExtentY;
	
	/**
	 * Set by EXTSELECTCLIPRGN and cleared by ENDPATH; while it is set inside a path, POLYGON16
	 * builds its shape without sending it.
	 */
	private boolean clipRegionSelected;
	
	/**
	 * Copy of the last polygon drawPolyPlain built but did not send; SELECTCLIPPATH sends a copy
	 * of it as a clip item, and every path that sends the polygon resets it to null.
	 */
	private DrawShape pendingItem;
	
	/**
	 * Current brush, pen and font read by the draw helpers; initDefaults and loadStockObjects set
	 * them, and SELECTOBJECT calls the chosen object's apply method with this instance.
	 */
	BufferedSegment brush;
	BorderSpec pen;
	FormatRun font;
	
	/**
	 * Layout size taken from the owner's bounds; every scaler maps picture coordinates into
	 * 0..extentX and 0..extentY, and convertTo enlarges both by the transform offsets when the
	 * owner has matrix terms.
	 */
	private int extentX;
	private int extentY;
	private int windowWidth;
	
	/**
	 * Offset in the source reader where the picture bytes start, after the record header and any
	 * skipped fields.
	 */
	private int dataStart = 0;
	
	/**
	 * Record type minus 0xF018 for records read from a reader, or the sniffed value for byte
	 * arrays: 2 is EMF, 3 is WMF, 0 marks a record of the wrong type or missing data.
	 */
	int kind = 1;
	/**
	 * Set only for the instance values whose header carries sizes and a compression byte;
	 * convertTo inflates only when this is set and the compression byte is 0.
	 */
	private boolean compressed = false;
	
	/**
	 * Last window and viewport origins and extents read from the records; the scalers read the
	 * copies kept in state, and these fields mirror them.
	 */
	private int windowOriginX = 0;
	private int windowOriginY = 0;
	private int viewportOriginX = 0;
	private int viewportOriginY = 0;
	private int viewportExtentX = 0;
	private int viewportExtentY = 0;
	
	/**
	 * Viewport scale factors from WMF SCALEVIEWPORTEXT; they multiply coordinates and sizes only
	 * in map mode 8.
	 */
	private double stretchX = 1.0;
	private double stretchY = 1.0;
	
	/**
	 * Height from the most recent font record, rewritten in place while it is scaled into layout
	 * units.
	 */
	private int fontSize = 32;
	
	/**
	 * Coordinate range seen during the first EMF pass; it starts at 0, so the range always
	 * includes the origin.
	 */
	private int minX = 0;
	private int maxX = 0;
	private int minY = 0;
	private int maxY = 0;
	
	/**
	 * Current drawing state, replaced at the start of each playback and by restores from the save
	 * stacks; WMF branches skip drawing while it is null.
	 */
	private DrawState state = null;
	/**
	 * Holds the raster operation of the last blit record and the ROP2 mode; shapes get a copy as
	 * their fill so the operation travels with them.
	 */
	private TextStyle2 textStyle = new TextStyle2();
	
	/**
	 * EMF path flags: pathActive holds between BEGINPATH and ENDPATH, pathReady once the builder
	 * has a start point, and groupPending once SELECTCLIPPATH has sent a clip that the next
	 * RESTOREDC must close.
	 */
	private boolean pathActive = false;
	/**
	 * EMF map mode as last set; SCALEWINDOWEXTEX checks this field, while the scalers check
	 * state.mapMode.
	 */
	private int mapMode = 1;
	private boolean groupPending = false;
	private boolean pathReady = false;
	
	/**
	 * The sink receives every emitted item; source, dataStart and dataLength locate the bytes
	 * inside a reader, while data and blipSource hold them once copied out or given directly.
	 */
	private PlaybackBuffer sink;
	private int blipType;
	private String blipDescription;
	private BinaryReader source;
	private int dataLength;
	/**
	 * uncompressedSize, compression and filter come from the compressed header; only compression 0
	 * leads to inflation.
	 */
	private int uncompressedSize;
	private int compression;
	private int filter;
	private ByteSource blipSource;
	private byte[] data;
	
	/**
	 * Reads a BLIP record at pos. The first int carries the instance in bits 4 to 15 and the
	 * record type in its upper 16 bits, the next int the byte count of the payload. For record
	 * types 0xF018 to 0xF117 it works out where the picture bytes start and how many there are;
	 * any other type leaves kind 0.
	 */
	public MetafileBlip(BinaryReader input, PlaybackBuffer output, int pos) {
		sink = output;
		int tmp = input.readInt(pos);
		pos += 4;
		blipType = (tmp >> 4) & 0xfff;
		int signature = (tmp >> 16) & 0xffff;
		// Example: a record type of 0xF01A gives kind 2, described as EMF; 0xF01B gives kind 3,
		// described as WMF.
		if (signature >= 0xf018 && signature <= 0xf117) {
			kind = signature - 0xf018;
			switch (kind) {
			case 0:
				blipDescription = "loading error";
				break;
			case 1:
				blipDescription = "unknown";
				break;
			case 2:
				blipDescription = "EMF";
				break;
			case 3:
				blipDescription = "WMF";
				break;
			case 4:
				blipDescription = "Macintosh PICT";
				break;
			case 5:
				blipDescription = "JFIF/JPEG";
				break;
			case 6:
				blipDescription = "PNG/GIF";
				break;
			case 7:
				blipDescription = "Windows DIB";
				break;
			case 17:
				blipDescription = "TIFF";
				break;
			case 18:
				blipDescription = "JPEG data in YCCK or CMYK color space";
				break;
			default:
				// For kinds without a case, values below 32 are called illegal and the rest
				// client-defined: kind 8 gives illegal, kind 40 client-defined.
				blipDescription = kind < 32 && kind < 255 ? 
						"illegal" : "client-defined";
			break;
			}
			// dataEnd is measured from the position after the size field, so it marks the end of
			// the record's payload.
			int blipSize = input.readInt(pos);
			pos += 4;
			int dataEnd = pos + blipSize;
			// The payload opens with 16 bytes that are skipped in every case.
			int actualDataStart = pos + 16;
			// skip extra info
			boolean windows = kind == 1 
					|| kind == 0;
			// When exactly one of the two tests holds (kind 0 or 1, or instance 0), another 16
			// bytes are skipped; when both or neither hold, nothing more is skipped here.
			boolean mac = blipType == 0;
			if (windows && !mac || !windows && mac)
				actualDataStart += 16;
			// The listed instances skip a further 16 bytes on top of the skips above.
			if (blipType == 1763
					|| blipType == 1131
					|| blipType == 1131
					|| blipType == 981
					|| blipType == 535
					|| blipType == 1765
					|| blipType == 1347
					|| blipType == 1961) {
				actualDataStart += 16;
			}
			// Compressed instances carry a 34-byte header here: uncompressed size, bounds, size in
			// EMUs, compressed size, and one byte each for compression and filter. The other
			// listed instances skip one tag byte, and instance 1761 first skips another 16.
			switch (blipType) {
			case 534:
			case 535:
			case 980: 
			case 981:   
			case 1346: 
			case 1347: 
				compressed = true;
				uncompressedSize = input.readInt(actualDataStart);
				Log.logPrintf(0, "uncompressed size: %d\n", 
						uncompressedSize); 
				actualDataStart += 4;

				// These bounds and sizes are only logged; the fields of the same names are filled
				// from the EMF header during playback instead.
				int boundsTop  = input.readInt(actualDataStart);
				int boundsLeft  = input.readInt(actualDataStart+4);
				int boundsRight  = input.readInt(actualDataStart+8);
				int boundsBottom = input.readInt(actualDataStart+12);
				Log.logPrintf(0, "drawing bounds: (%d, %d) - (%d, %d)\n",
					boundsTop, boundsLeft, boundsRight, boundsBottom);  
				actualDataStart += 16;

				int emuSizeX = input.readInt(actualDataStart); 
				int emuSizeY = input.readInt(actualDataStart+4); 
				Log.logPrintf(0, "drawing size in EMUs: w=%d, h=%d", 
					emuSizeX, emuSizeY);
				// 914400 EMUs per inch
				float inchesX = emuSizeX / 914400.0F;
				float inchesY = emuSizeY / 914400.0F;
				Log.logPrintf(0, "(%f in x ", inchesX);
				Log.logPrintf(0, "%f in)\n", inchesY);
				actualDataStart += 8;

				Log.logPrintf(0, "compressed size: %d\n", input.readInt(actualDataStart)); 
				actualDataStart += 4;

				Log.logPrintf(0, "MSOBLIPCOMPRESSION: "); 
				// A compression byte of 0 is what convertTo treats as deflated data; 254 and 255
				// are only logged.
				compression = input.readByte(actualDataStart);
				switch (compression) { 
				case 0:
					Log.logPrintf(0, "msocompressionDeflate\n");
					break;
				case 254:
					Log.logPrintf(0, "msocompressionNone\n");
					break;
				case 255:
					Log.logPrintf(0, "msocompressionTest\n");
					break;
				default:
					Log.logPrintf(0, "%d - ILLEGAL!!!\n", input.readByte(actualDataStart));
					break;
				}
				actualDataStart += 1;

				Log.logPrintf(0, "MSOBLIPFILTER: ");
				filter = input.readByte(actualDataStart);
				switch (filter) {
				case 0:
					Log.logPrintf(0, "msofilterAdaptive\n");
					break;
				case 254:
					Log.logPrintf(0, "msofilterNone\n");
					break;
				case 255:
					Log.logPrintf(0, "msofilterTest\n");
					break;
				default:
					Log.logPrintf(0, "%d - ILLEGAL!!!\n", input.readByte(actualDataStart));
					break;
				}
				actualDataStart += 1;
				break;
			// Falls through after its extra 16 bytes into the one-byte tag skip shared with the
			// cases below.
			case 1761:
				actualDataStart += 16;
				// fall through
			case 1130:    
			case 1131:
			case 1760:
			case 1762:
			case 1763:
			case 1764:
			case 1765: 
			case 1960:
			case 1961:
				actualDataStart += 1;  // tag = 0xFF
				break;
			default:
				Log.logPrintf(2, "!!! wrong BLIP signature %x - " +
						"don't know where the bitmap starts!\n", blipType);
				break;
			} //switch

			source = input;
			dataStart = actualDataStart;
			// dataLength counts only the bytes from dataStart to the end of the payload, excluding
			// every skipped header byte.
			dataLength = dataEnd - dataStart;

			Log.logPrintf(0, 
					"  New BLIP location=0x%x size=%d type=%d signature=0x%x\n", 
					dataStart, dataLength, kind, blipType);
		} else {
			// A record of another type keeps kind 0 and leaves source null, so convertTo has no
			// reader to copy from.
			Log.logPrintf(1, "Wrong record type creating Blip\n");
			kind = 0;
		}
	}
	
	/**
	 * Wraps picture bytes given as a ByteSource. The source is kept for the picture hand-over, and
	 * its bytes are taken once for type sniffing and playback. Nothing is marked compressed, so
	 * convertTo never inflates them.
	 */
	public MetafileBlip(ByteSource data, PlaybackBuffer sink2) {
		this.sink = sink2;
		this.blipSource = data;
		source = null;
		compressed = false;
		this.data = data.getBytes();
		parseHeader(this.data);
	}
	/**
	 * Same as the ByteSource form for a plain array, with dataLength set to the whole array.
	 */
	public MetafileBlip(byte[] data, PlaybackBuffer sink2) {
		this.sink = sink2;
		this.data = data;
		dataLength = data.length;
		source = null;
		compressed = false;
		parseHeader(data);
	}
	/**
	 * Sniffs the type from the first four bytes read little-endian, choosing kind and instance
	 * values that convertTo's tests recognise: 0x9AC6CDD7 or 0x00090001 give WMF (3, 534), 1 gives
	 * EMF (2, 980), and anything else a picture (5, 1130). Null or fewer than four bytes give kind
	 * 0.
	 */
	private void parseHeader(byte[] data2) {
		blipDescription = "no BLIP";
		if (data2 == null) {
			kind = 0;
			blipType = 0;
			return;
		} else if (data2.length < 4) {
			kind = 0;
			blipType = 0;
			return;
		}
		// Example: the bytes 01 00 09 00 assemble to 0x00090001, so the data is played as WMF.
		int headerType = data2[0] & 0xff;
		headerType += (data2[1] & 0xff) << 8;
		headerType += (data2[2] & 0xff) << 16;
		headerType += (data2[3] & 0xff) << 24;
		if (headerType == 0x9AC6CDD7 || headerType == 0x00090001) {
			kind = 3;
			blipType = 534;
		} else if (headerType == 1) {
			kind = 2;
			blipType = 980;
		} else {
			kind = 5;
			blipType = 1130;
		}
	}
	/**
	 * Caches one blip under a key, replacing whatever was cached before; null keys and WMF or EMF
	 * blips (kind 3 or 2) are not stored.
	 */
	public static void store(Object key, MetafileBlip mb) {
		if (key == null || mb.kind == 3 || mb.kind == 2)
			return;
		cache.clear();
		cache.put(key,mb);
	}
	/**
	 * Returns a new object rebuilt from the cached bytes and sink with the cached ByteSource
	 * reattached, so each caller gets its own playback fields; a null or unknown key gives null.
	 */
	public static MetafileBlip lookup(Object key) {
		if (key == null)
			return null;
		Object v = cache.get(key);
		if (v != null) {
			MetafileBlip res = (MetafileBlip) v;
			MetafileBlip renewed = new MetafileBlip(res.data,res.sink);
			renewed.blipSource = res.blipSource;
			return renewed;
		}
		return null;
	}
	
	public static void clearCache() { cache = new Hashtable<>(); }
	
	/**
	 * Plays into the sink for a shape, always in drawing mode; bundle is passed as the flag that,
	 * when true, skips WMF and EMF record playback while the group and fill items are still sent.
	 */
	public final void convert(DrawShape shape, boolean bundle) {
		convertTo(new TextRun(shape),true,bundle);
	}
	
	/*
	 * Metafiles are played in two passes: the first pass only collects the
	 * coordinate range, the second one sends the drawing items to the sink.
	 */
	public final boolean convertTo(TextRun owner, boolean drawing, boolean emfplusfail) {
		// Reader-backed blips are copied byte by byte into data, and the same range is wrapped as
		// a ByteSource for the picture path; this runs on every call, so repeated calls copy
		// again.
		if (source != null) {
			data = new byte[dataLength];
			for (int i = 0; i < dataLength; ++i)
				data[i] = (byte)source.readByte(dataStart+i);
			blipSource = new RecordByteSource(source,dataStart,dataLength);
		}
		byte[] inflatedData = null;
		// Inflation needs the declared size up front: both inflaters stop once that many bytes are
		// produced, and any shortfall throws afterwards. Example: a declared 5000 bytes with a
		// stream that ends after 4800 fails the size check.
		if (compressed && this.compression == 0) {
			if (uncompressedSize < 0)
				throw new MetricsException("Uncompressed size mismatch");
			int inflatedSize = 0;
			ByteArrayOutputStream inflated = new ByteArrayOutputStream();
					
			// The custom stream is read one byte at a time until it ends or the declared size is
			// reached.
			if (Settings.useCustomInflater) {
				try {
					InflatingInputStream iis = new InflatingInputStream(new ByteArrayInputStream(data)); 
					for (; inflatedSize < uncompressedSize; ++inflatedSize) {
						int ch = iis.read();
						if (ch < 0)
							break;
						inflated.write(ch);
					}
					iis.close();
				} catch (Exception e) { 
					throw new MetricsException(e.toString(),e);
				}
			} else {
				// java.util.zip.Inflater fills 8 KiB chunks, never asking for more than the bytes
				// still missing. A zero result while it needs input or a dictionary ends the loop,
				// because further calls would make no progress. end() runs on every path to
				// release the inflater.
				Inflater iis2 = new Inflater();
				iis2.setInput(data,0,dataLength);
				try {
					byte[] chunk = new byte[8192];
					while (inflatedSize < uncompressedSize && !iis2.finished()) {
						int n = iis2.inflate(chunk, 0, Math.min(chunk.length, uncompressedSize - inflatedSize));
						if (n == 0 && (iis2.needsInput() || iis2.needsDictionary()))
							break;
						inflated.write(chunk, 0, n);
						inflatedSize += n;
					}
				} catch (DataFormatException e1) {
					iis2.end();
					throw new MetricsException(e1.toString(),e1);
				}
				catch (RuntimeException e) {
					iis2.end();
					throw e;
				}
				iis2.end();
			}
			inflatedData = inflated.toByteArray();
			
			if (inflatedSize != uncompressedSize) 
				throw new MetricsException("Uncompressed size mismatch");
		}
		// The owner's bounds give the layout extent every coordinate is scaled into.
		extentX = owner.paraProps.getBoundRight(0) - owner.paraProps.getBoundLeft(0);
		extentY = owner.paraProps.getBoundBottom(0) - owner.paraProps.getBoundTop(0);
		int save = Log.indents[2];
		// only WMF and EMF data is played, everything else is handed over as a picture
		boolean notMetafile = kind != 3 || blipType != 534 && blipType != 535;
		// This reads as ((kind 2 and instance 980) or instance 981) ? false : notMetafile. So kind
		// 3 with 534 or 535 and kind 2 with 980 or 981 are played, while a sniffed picture (kind
		// 5, 1130) is handed over as an image.
		boolean asPicture = kind == 2 && blipType == 980 || blipType == 981 ? false : notMetafile;
		InlineLayout fillRect = null;
		if (asPicture) {
			// The picture goes over as a BlipShape, preferring the streaming source over the byte
			// array. It is attached to the owner even when drawing is false; in that case nothing
			// is sent and false is returned.
			BlipShape s = new BlipShape(owner.paraProps);
			if (this.blipSource != null) {
				s.source = this.blipSource;
				s.data = null;
				s.size = 0;
			} else {
				s.data = data;
				s.size = data.length;
			}							
			s.blipType = blipDescription;
			owner.paraProps.imageState = s;
			if (!drawing) {
				return false;
			}
			// In drawing mode the picture item wraps the owner, and any text frame's word art is
			// drawn inside it before the item closes.
			InlineLayout wrapper = new InlineLayout(owner.paraProps);
			Log.logPrintf(2, ">Shape [Blip.convert()] type=%d blipNum=%d ",
					owner.paraProps.shapeType, owner.startIndex);
			Log.logPrintf(2, "LTRB=%d/%d/%d/%d\n", owner.paraProps.getBoundLeft(0),
					owner.paraProps.getBoundTop(0), owner.paraProps.getBoundRight(0), owner.paraProps.getBoundBottom(0));
			sink.startDrawingItem(wrapper);
			if (owner.paraProps.hasTextFrame()) {
				owner.paraProps.drawWordArtText(sink);
			}
			sink.endDrawingItem();							
		} else {
			// Metafiles play inside a group spanning the owner's extent; with matrix terms, the
			// offsets computed for the extent shift the group.
			DrawingGroup group = new DrawingGroup(owner.paraProps);
			Log.logPrintf(2, ">Group for blip [Blip.convert()]\n");
			group.left = 0;
			group.top = 0;
			group.right = extentX; 
			group.bottom = extentY;
			sink.startDrawingGroup(group);
			PointD topPoint = new PointD(0,0);
			PointD bottomPoint = new PointD(0,0);
			if (owner.paraProps.hasMatrixTerms()) {
				owner.paraProps.computeTransformOffsets(extentX,extentY,topPoint,bottomPoint);
				group.left = (int)topPoint.x;
				group.top = (int)topPoint.y;
				group.right = (int)(extentX + topPoint.x);
				group.bottom = (int)(extentY + topPoint.y);
			}
			Log.indent(2,save+4);
			DrawShape rectangle;
			// With matrix terms, a rectangle covering the shifted area goes out first as a clip,
			// and the extent grows by both offsets. Example: extent 1000 by 500 with top offset
			// (20, 10) and bottom offset (30, 15) becomes 1050 by 525.
			if (owner.paraProps.hasMatrixTerms()) {
				rectangle = new DrawShape();
				rectangle = owner.paraProps.copy();
				rectangle.geometry = new GuideLayout();
				rectangle.setBoundLeft((int)(topPoint.x));
				rectangle.setBoundTop((int)(topPoint.y));
				rectangle.setBoundRight((int)(extentX + topPoint.x));
				rectangle.setBoundBottom((int)(extentY + topPoint.y));
				rectangle.cornerX1 = new Point2(0, 0); rectangle.cornerX2 = new Point2(0, 0); rectangle.cornerY1 = new Point2(0, 0); rectangle.cornerY2 = new Point2(0, 0);
				rectangle.shapeType = 1; 
				extentX = (int) (extentX + topPoint.x + bottomPoint.x);
				double shiftedY = extentY + topPoint.y;
				extentY = (int) (bottomPoint.y + shiftedY);
				rectangle.fillState.startColor = 14;	// a clip: kind 14 clips, then saves the state as 12 does
				fillRect = new InlineLayout(rectangle);
				Log.logPrintf(2, ">WMF/EMF");
				sink.startDrawingItem(fillRect);							
				sink.endDrawingItem();							
			} else {
				rectangle = null;
			}
			DrawShape rectangle2;
			// A closed fill on the owner is drawn as a background rectangle over the extent before
			// playback. A pattern fill of a type other than 1 to 3 first goes out as a plain copy;
			// then, unless the shape type is 75, a copy marked startColor 12 follows.
			if (owner.paraProps.fillState.isClosed()) {
				rectangle2 = new DrawShape();
				rectangle2 = owner.paraProps.copy();
				rectangle2.setBoundLeft(0);
				rectangle2.setBoundTop(0);
				rectangle2.setBoundRight(extentX);
				rectangle2.setBoundBottom(extentY);
				int fillType = owner.paraProps.fillState.startColor;
				if (owner.paraProps.fillState.usePattern 
						&& fillType != 1 
						&& fillType != 2
						&& fillType != 3) {
					DrawShape clip = new DrawShape();
					clip = rectangle2.copy();
					fillRect = new InlineLayout(clip);
					sink.startDrawingItem(fillRect);							
					if (owner.paraProps.hasTextFrame()) {
						owner.paraProps.drawWordArtText(sink);
					}
					sink.endDrawingItem();							
				}
				if (rectangle2.shapeType != 75) {
					rectangle2.fillState.startColor = 12;
					fillRect = new InlineLayout(rectangle2);
					// Transparency is logged as a percentage of the opacity: 32768 out of 65536
					// gives 50.
					Log.logPrintf(2, 
							">WMF/EMF Fill; color=0x%x transparency=%d%%\n", 
							rectangle2.fillState.endColor, 
							100-(int)(100.0 * rectangle2.fillState.startOpacity/65536.0 + 0.5));
					sink.startDrawingItem(fillRect);							
					if (owner.paraProps.hasTextFrame()) {
						owner.paraProps.drawWordArtText(sink);
					}
					sink.endDrawingItem();							
				}
			} else {
				// Without a closed fill, the owner is given an enabled, white, fully opaque fill
				// instead, and no background item is sent.
				owner.paraProps.fillState.setEnabled(true);
				owner.paraProps.fillState.startColor = 0;
				owner.paraProps.fillState.endColor = 0x00ffffff; // white
				owner.paraProps.fillState.startOpacity = 65536;
				rectangle2 = null;
			}
			// Playback reads the inflated bytes when there are any, otherwise the bytes as stored;
			// readDib later assigns new arrays to data without changing the array this reader was
			// built on.
			if (inflatedData == null) 
				inflatedData = data;
			BinaryReader input = new ByteArrayReader(inflatedData);
			// A true emfplusfail skips both kinds of playback, leaving only the group and fill
			// items.
			if (kind == 3 && !emfplusfail) { 
				playMetafile(input,inflatedData.length, owner.paraProps.border); 
			} else if (kind == 2 && !emfplusfail) {
				int length = inflatedData.length;
				ColorAdjuster adjuster = owner.paraProps.border;
				// The EMF header is read from fixed offsets; the int at offset 4 is the header
				// record's size, so playback starts at the record after it.
				initDefaults();
				input.readInt(0);
				int offset  = input.readInt(4);
				boundsLeft = input.readInt(8);
				boundsTop = input.readInt(12);
				boundsRight = input.readInt(16);
				boundsBottom = input.readInt(20);
				frameX1 = input.readInt(24);
				frameY1 = input.readInt(28);
				frameX2 = input.readInt(32);
				frameY2 = input.readInt(36);
				int signature  = input.readInt(40);
				// reference device size in pixels and in millimeters
				long devicePixelsX = input.readInt(72);
				long devicePixelsY = input.readInt(76);
				long deviceMillimetersX = input.readInt(80);
				long deviceMillimetersY = input.readInt(84);
				int playWidth = frameX2 - frameX1;
				int playHeight = frameY2 - frameY1;
				// the frame is in 0.01 mm units
				scaleX = playWidth * devicePixelsX / (100L * deviceMillimetersX);
				scaleY = playHeight * devicePixelsY / (100L * deviceMillimetersY);
				frameLeft = devicePixelsX * frameX1 / (deviceMillimetersX * 100L);
				frameTop = frameY1 * devicePixelsY / (100L * deviceMillimetersY);
				
				Log.logPrintf(0, "Frame l/r/w=%d/%d/%d width=%d in\n", 
						frameX1, frameX2, playWidth, (int) (playWidth / 100 / 25.4));
				windowWidth = boundsRight - boundsLeft;
				windowHeight = boundsBottom - boundsTop;
				// The signature is checked only after the header fields are read, and a mismatch
				// throws.
				if (signature != 0x464D4520) {
					throw new MetricsException("Wrong EMF signature");
				}
				// The first pass only records the coordinate range that becomes windowSpanX and
				// windowSpanY; the path flags are reset before the second pass so nothing left
				// from the first pass triggers a clip item.
				recordingEmf = false;
				playEmf(input, offset, length, adjuster);
				windowSpanX  = maxX - minX;
				windowSpanY  = maxY - minY;
				recordingEmf = true;
				groupPending = false;
				pendingItem	= null;
				playEmf(input, offset, length, adjuster);
			}
			// After playback, items with startColor 13 follow: one for the background fill when it
			// was sent, and one for the matrix clip rectangle.
			if (owner.paraProps.fillState.isClosed() &&
					rectangle2 != null && 
					fillRect != null 
					&& owner.paraProps.shapeType != 75) {
				DrawShape clip = rectangle2.copy();
				clip.fillState.startColor = 13;
				InlineLayout resetFill = new InlineLayout(clip);							
				sink.startDrawingItem(resetFill);
				sink.endDrawingItem();							
			}
			
			if (owner.paraProps.hasMatrixTerms()) {
				DrawShape clip = rectangle.copy();
				clip.fillState.startColor = 13;
				InlineLayout resetFill = new InlineLayout(clip);							
				sink.startDrawingItem(resetFill);
				sink.endDrawingItem();							
			}
			// The log indent is restored and the group closed, so the sink sees a matching start
			// and end.
			Log.indent(2,save);
			sink.endDrawingGroup();							
		}
		return true;
	}

	/**
	 * Replays WMF records into the sink in layout units. It starts a new object table and
	 * defaults, skips 22 bytes when the first int is 0x9AC6CDD7, then an 18-byte metafile header.
	 * Each record begins with an int giving its size in 16-bit words and a short giving the
	 * function. An END record returns; running past length without one throws.
	 */
	private void playMetafile(BinaryReader input, int length, ColorAdjuster adjuster) {
		objectTable = new Vector<>();
		freeSlots = new Vector<>();
		initDefaults();
		int record = 0;
		// skip the placeable metafile header
		if (input.readInt(0) == 0x9AC6CDD7)
			record = 22;
		input.readUnsignedShort(record);
		input.readUnsignedShort(record+2);
		int version = input.readUnsignedShort(record+4);
		input.readInt(record+6);
		int objectCount = input.readUnsignedShort(record+10);
		input.readInt(record+12);
		input.readUnsignedShort(record+16);
		Log.logPrintf(0, "Metafile header version=0x%x numObj=%d\n",version, objectCount);
		record += 18;
		
		int x1 = 0;
		int y1 = 0;
		int color = 0;
		int save = Log.indents[2];
		// storage is the SAVEDC stack of state copies.
		state = new DrawState();
		new DrawState();
		ArrayList storage = new ArrayList<>();
		recordingEmf = true;
		while (record < length) {
			// size in 16-bit words
			int size = input.readInt(record);
			int command = input.readUnsignedShort(record+4);
			Log.logPrintf(0, "%d Metafile record type=0x%x(" 
					+ recordName(command) + ") size=%d\n",
					 record, command, size);
			switch (command) {
			case 0:
				break;
			// Pushes DrawState.copy of the current state; nothing is pushed while state is null.
			case 30: // SAVEDC
				new DrawState();
				if (state != null) {
					storage.add(DrawState.copy(state));
				}
				break;
			// These unhandled object-creating records still take a table slot, so the handle
			// numbers of later objects keep matching the file; the shared unimplemented-record
			// counter is bumped.
			case 247:
			case 505:
			case 1791:
				addObject(new PassthroughHandler());
				Log.logPrintf(2, "!!! Unimplemented Metafile record 0x%x("
						+ recordName(command) + ") size=%d\n",
						 command, size);
				BlipStore.metafileNames[0]++;
				break;
			case 258: // SETBKMODE
				Log.logPrintf(0, "Background mode=0x%x\n", input.readUnsignedShort(record+6));
				break;
			case 259: { // SETMAPMODE
				int mode = input.readUnsignedShort(record + 6);
				if (state != null)
					state.mapMode = mode;
				if (mode != 1  &&  mode != 8) {
					Log.logPrintf(0, "Warning: mapmode other than " +
							"8 or 1 are not supported \n");
				}
				break;
			}
			// The mode is stored through setSize and read back through getMode; mode 11 sets pen
			// style 5, which the draw helpers treat as a hidden stroke.
			case 260: { // SETROP2
				int previous_pen_style = pen.style;
				textStyle.setSize(input.readUnsignedShort(record + 6));
				if (textStyle.getMode() == 11) {
					pen.style = 5;
				}
				if (textStyle.getMode() == 13) { 
					pen.style = previous_pen_style;
				}
				Log.logPrintf(0, "(SETROP2) Foreground mode=0x%x\n", 
						textStyle.getMode());
				break;
			}
			// A source and destination size of opposite sign flips the picture on that axis. The
			// window extent must already be positive, so this record before any SETWINDOWEXT
			// throws. Without a state, the case falls through to the unimplemented records below.
			case 3907: { // STRETCHDIB
				textStyle.setColor(input.readInt(record + 6));
				int colorUsage = input.readUnsignedShort(record + 10);
				int srcHeight = toInt16(input.readUnsignedShort(record + 12));
				int srcWidth = toInt16(input.readUnsignedShort(record + 14));
				int ySrc = toInt16(input.readUnsignedShort(record + 16));
				int xSrc = toInt16(input.readUnsignedShort(record + 18));
				int destHeight = toInt16(input.readUnsignedShort(record + 20));
				int destWidth = toInt16(input.readUnsignedShort(record + 22));
				boolean flipVert = false;
				boolean flipHoriz = false;
				if (srcHeight > 0 && destHeight < 0 || srcHeight < 0 && destHeight > 0) {
					flipVert = true;
				}
				if (srcWidth > 0 && destWidth < 0 || srcWidth < 0 && destWidth > 0) {
					flipHoriz = true;
				}
				if (windowHeight <= 0) {
					throw new MetricsException("Bogus Blip windowHeight");
				}
				if (windowWidth <= 0) {
					throw new MetricsException("Bogus Blip windowWidth");
				}
				// The displayed size is the destination size times extent over window extent, then
				// times stretch in map mode 8. Example: extentX 10000, destWidth 200 and a window
				// width of 1000 give a width of 2000.
				if (state != null) {
					int height;
					int width;
					if (state.mapMode == 8) {
						height = (int) ((int) (extentY * Math.abs(destHeight) / state.windowExt.y) * stretchY);
						width = (int) ((int) (extentX * Math.abs(destWidth) / state.windowExt.x) * stretchX);
					} else {
						height = (int) (extentY * Math.abs(destHeight) / state.windowExt.y);
						width = (int) (extentX * Math.abs(destWidth) / state.windowExt.x);
					}
					int yDest = toInt16(input.readUnsignedShort(record + 24));
					int xDest = toInt16(input.readUnsignedShort(record + 26));
					// A flipped axis moves the destination corner by the signed size. Example:
					// xDest 100 with destWidth -40 becomes 60.
					if (flipHoriz) {
						xDest += destWidth;
					}
					if (flipVert) {
						yDest += destHeight;
					}
					int imageX = scaleXToLayout(xDest);
					int imageY = scaleYToLayout(yDest);
					PointD down = new PointD(srcHeight, srcWidth);
					// readDib replaces down with the bitmap's own width and height and leaves the
					// pixels in data, which addBitmapItem reads next.
					if (readDib(input, record + 28, 0, down, colorUsage, null, flipVert, flipHoriz, false)) {
						addBitmapItem(Math.abs((int) down.y), Math.abs((int) down.x), height, width, imageX, imageY, adjuster);
					} else {
						Log.logPrintf(2, "DIBitmap Read Failed");
					}
					Log.logPrintf(2, "    DIBitmap op=0x%x colorUsage=%d\n", textStyle.getColor(), colorUsage);
					Log.logPrintf(2, "    srcHW=%d/%d srcXY=%d/%d", windowSpanY, windowSpanX, xSrc, ySrc);
					Log.logPrintf(2, "    destHW=%d/%d destXY=%d/%d", height, width, xDest, yDest);
					Log.logPrintf(2, "    %d bytes of data\n", size * 2 - 28);
					break;
				}
			}
			// without a device context STRETCHDIB is reported as unimplemented
			case 261:
			case 564:
			case 1045:
				Log.logPrintf(2, "!!! Unimplemented Metafile record 0x%x("
						+ recordName(command) + ") size=%d\n",
						command, size);
				BlipStore.metafileNames[0]++;
				break;
			case 262: // SETPOLYFILLMODE
				if (state != null) {
					state.polyFillMode = input.readUnsignedShort(record+6);
				}
				break;
			case 263: // SETSTRETCHBLTMODE
				input.readUnsignedShort(record + 6);
				break; 
			// A positive argument names a saved state counting from 1; otherwise it counts back
			// from the top. The chosen entry and every entry above it are removed. Example: with
			// three saved, -1 restores the third and pops it, while 1 restores the first and
			// empties the stack.
			case 295: { // RESTOREDC
				int previousState = (short)input.readUnsignedShort(record+6);
				DrawState lastState;
				if (previousState > 0) {
					previousState--;
					lastState = (DrawState)storage.get(previousState);
				} else {
					previousState += storage.size();
					lastState = (DrawState)storage.get(previousState);
				}
				storage.subList(previousState, storage.size()).clear();
				if (lastState != null) {
					state = DrawState.copy(lastState);
				} else {
					state = null;
				}
				break;
			}
			// Only the region value is stored; drawPolyPlain checks it for being nonzero before
			// fitting pattern fills to the clip.
			case 300:
				state.clipRegion = input.readUnsignedShort(record+6);
				break;
			// The handle indexes the object table and the object applies itself to this playback;
			// fontCharset is then taken from the current font, so text decoding follows the font
			// selected at that point.
			case 301: { // SELECTOBJECT
				int handle = input.readUnsignedShort(record + 6);
				objectTable.size();
				((FieldHandler) objectTable.elementAt(handle)).apply(this);
				Log.logPrintf(0, 
					"Selected Object=%s\n",handle);
				fontCharset = font.charset;
				break;
			}
			case 302: // SETTEXTALIGN
				textAlign = input.readUnsignedShort(record + 6);
				Log.logPrintf(0, "Text align mode=0x%x\n", textAlign);
				break;
			// readDib decodes the pattern into data and its size into fill; the decoded pixels
			// become the pattern, or null when the bitmap could not be read.
			case 322: { // DIBCREATEPATTERNBRUSH
				int style = input.readUnsignedShort(record + 6);
				int colorUsage = input.readUnsignedShort(record+8);
				BufferedSegment fill = new BufferedSegment();
				boolean ok = readDib(input,record+10,0,null,colorUsage,fill,false,false,false);
				fill.style = style;
				fill.pattern = ok ? data : null;
				addObject(fill);
				break;
			}
			// The slot is only listed as free; the old object stays in the table until addObject
			// overwrites it.
			case 496: // DELETEOBJECT
				freeSlots.addElement(new Integer(input.readUnsignedShort(record + 6)));
				break;
			case 513:
				Log.logPrintf(0, "Background color=0x%x\n", input.readInt(record+6));
				break;
			case 521:
				textColor = input.readInt(record+6);
				Log.logPrintf(0, "Text color=0x%x\n", textColor);
				break;
			case 522:
				break;
			// Coordinates are stored y before x and are sign-extended from 16 bits.
			case 523: // SETWINDOWORG
				windowOriginY = (short)input.readUnsignedShort(record+6);
				windowOriginX = (short)input.readUnsignedShort(record+8);
				if (state != null) {
					state.windowOrg.y = windowOriginY;
					state.windowOrg.x = windowOriginX;
				}
				Log.logPrintf(0, 
					"Window origin x/y=%d/%d\n", windowOriginX, windowOriginY);
				break;
			// Height comes before width in the record; the fields are updated as well as the state
			// so the blit checks see them.
			case 524: // SETWINDOWEXT
				windowWidth = (short)input.readUnsignedShort(record + 8);
				windowHeight = (short)input.readUnsignedShort(record + 6);
				if (state != null) {
					state.windowExt.x = windowWidth;
					state.windowExt.y = windowHeight;
				}
				Log.logPrintf(0, "Window extent x/y=%d/%d\n", 
						windowWidth, windowHeight);
				break;
			// The current position is already in layout units, so only the target is scaled, and
			// it becomes the new current position.
			case 531: { // LINETO
				short tempY1 = (short)input.readUnsignedShort(record + 6);
				short tempX1 = (short)input.readUnsignedShort(record + 8);
				Log.logPrintf(0, "Lineto from x/y=%d/%d to x/y=%d/%d ", x1, y1, tempX1, tempY1);
				Log.logPrintf(0, "color=%x\n", color);
				if (state != null) {
					int newX = scaleXToLayout(tempX1);
					int newY = scaleYToLayout(tempY1);
					drawLine(x1, y1, newX, newY, pen.color);
					x1 = newX;
					y1 = newY;
				}
				break;
			}
			case 532: { // MOVETO
				short tempY1 = (short)input.readUnsignedShort(record + 6);
				short tempX1 = (short)input.readUnsignedShort(record + 8);
				if (state != null) { 
					x1 = scaleXToLayout(tempX1);
					y1 = scaleYToLayout(tempY1);
					Log.logPrintf(0,"MoveTo x/y=%d/%x\n", x1, y1);
				}
				break;
			}
			// Pen width is scaled by extentX over the window width and multiplied by 635, and a
			// width of 0 becomes 635. Example: width 2 with extentX 12700 and window width 1000
			// gives 25, so 15875.
			case 762: { // CREATEPENINDIRECT
				int style = input.readUnsignedShort(record + 6);
				int penSize = (short)input.readUnsignedShort(record + 8);
				if (state != null && state.windowExt.x > 0.0) {
					penSize = (int)(penSize * extentX / state.windowExt.x);
				}
				color = input.readInt(record+12);
				if (adjuster.hasAdjustments())
					color = adjuster.recolor(color);
				BorderSpec segment = new BorderSpec(style, color);
				segment.width = penSize == 0 ? 635 : penSize * 635;
				addObject(segment);
				break;
			}
			// Escapement and orientation are in tenths of a degree, and a zero orientation takes
			// the rounded escapement. The charset byte is read only when the record is longer than
			// 19 bytes; otherwise the previous charset is kept.
			case 763: { // CREATEFONTINDIRECT
				fontSize = (short)input.readUnsignedShort(record+6);
				input.readUnsignedShort(record+8);
				double escapement = (short)input.readUnsignedShort(record+10)/10.0;
				int lfOrientation = (short)input.readUnsignedShort(record+12)/10;
				if (escapement != 0.0 && lfOrientation == 0) {
					lfOrientation = (int) Math.round(escapement);
				}
				int lfWeight = input.readUnsignedShort(record+14);
				int lfItalic = input.readByte(record+16);
				int lfUnderline = input.readByte(record+17);
				int lfStrikeOut = input.readByte(record+18);
				if (19 < size << 1) {
					fontCharset = input.readByte(record+19); 
				}
				input.readByte(record+20);
				input.readByte(record+21);
				// The height is scaled by the smaller of the two extent ratios, then doubled and
				// divided by 20. Example in map mode 1: height -120, extentY 5000 and extentX 8000
				// over window extents of 1000 give ratios 5 and 8, so -600, then -60, made
				// positive below.
				if (state != null && state.windowExt.y != 0.0 && state.windowExt.x != 0.0) {
					if (state.mapMode == 8) {
						double heightRatio = extentY / Math.abs(state.windowExt.y);
						double realRatio = stretchY * heightRatio;
						double stretchRatio = -1.0;
						if (state.windowExt.x != 0.0) {
							stretchRatio = extentX / state.windowExt.x * stretchX;
						}
						if (stretchRatio < realRatio && stretchRatio != -1.0) {
							fontSize = (int) ((int) (fontSize * extentX / Math.abs(state.windowExt.x)) * stretchX);
						}
						else {
							fontSize = (int) ((int) (fontSize * extentY / Math.abs(state.windowExt.y)) * stretchY);
						}
						fontSize = (fontSize << 1)/20;
					} else {
						float realRatio = (float) (extentY / Math.abs(state.windowExt.y));
						float stretchRatio = -1.0F;
						if (state.windowExt.x != 0.0) {
							stretchRatio = (float) (extentX / state.windowExt.x);
						}
						if (stretchRatio < realRatio && stretchRatio != -1.0F) {
							fontSize = (int)(fontSize * extentX / Math.abs(state.windowExt.x));
						}
						else {
							fontSize = (int)(fontSize * extentY / Math.abs(state.windowExt.y));
						}
						fontSize = (fontSize << 1)/20;
					}
				}
				if (fontSize < 0) fontSize = -fontSize;
				// The face name follows the 18 bytes of font fields that start at record+6.
				fontName = input.readCString(record+6+18);
				FormatRun font2 = new FormatRun();
				font2.size = fontSize;
				font2.face = fontName;
				font2.charset = fontCharset;
				// Only a weight of exactly 700 counts as bold here.
				font2.bold = lfWeight == 700;
				font2.escapement = lfOrientation;
				if (lfItalic == 1) { font2.italic = true; }
				if (lfUnderline == 1) { font2.underline = true; }
				if (lfStrikeOut == 1) { font2.strikeout = true; }
				addObject(font2);
				Log.logPrintf(lineWidthLevel(1),"Font=%s\n", fontName);
				break;
			}
			case 764: { // CREATEBRUSHINDIRECT
				int brushStyle = input.readUnsignedShort(record + 6);
				int brushColor = input.readInt(record+8);
				if (adjuster.hasAdjustments())
					brushColor = adjuster.recolor(brushColor);
				addObject(new BufferedSegment(brushStyle, brushColor));
				Log.logPrintf(2,">%x brushColor\n",brushColor);
				break;
			}
			// WMF points are 16-bit pairs scaled with scaleXToLayout; the polygon is closed and
			// filled with the current brush.
			case 804: { // POLYGON
				int pointCount = input.readUnsignedShort(record + 6);
				if (state != null) {
					drawPolyPlain(input, record + 8, pointCount, pen.color,
						brush.color, false, true, true, false, false);
				}
				Log.logPrintf(2, ">%d lines [metafile polygon]\n",pointCount - 1);
				break;
			}
			// Polylines are sent at once, with no fill.
			case 805: { // POLYLINE
				int points = input.readUnsignedShort(record + 6);
				drawPolyPlain(input,record + 8,points, pen.color,
						0, false, false, false, false, true);
				Log.logPrintf(2, ">%d lines [metafile polyline]\n", points - 1);
				break;
			}
			// The factors are stored in reverse order, y denominator first; each stretch is
			// numerator over denominator, so 3 over 2 gives 1.5.
			case 1042: { // SCALEVIEWPORTEXT
				int yDenom = toInt16(input.readUnsignedShort(record + 6));
				int yNum = toInt16(input.readUnsignedShort(record + 8));
				int xDenom = toInt16(input.readUnsignedShort(record + 10));
				stretchX = (double) toInt16(input.readUnsignedShort(record + 12)) / xDenom;
				stretchY = (double) yNum / yDenom;
				break;
			}
			// Coordinates come bottom, right, top, left. When a clip exists and the rectangles
			// overlap, the clip becomes their intersection; without overlap, the new rectangle
			// replaces it. Example: clip (0,0)-(100,100) with (50,50)-(150,150) gives
			// (50,50)-(100,100).
			case 1046: // INTERSECTCLIPRECT
				if (state != null) {
					int bottom = scaleYToLayout(toInt16(input.readUnsignedShort(record+6)));
					int right = scaleXToLayout(toInt16(input.readUnsignedShort(record+8)));
					int top = scaleYToLayout(toInt16(input.readUnsignedShort(record+10)));
					int left = scaleXToLayout(toInt16(input.readUnsignedShort(record+12)));
					Log.logPrintf(lineWidthLevel(1),"Rectangle BRTL=%d/%d/%d/%d\n", 
							bottom, right, top, left);
					if (state != null) {
						if (state.clipTopLeft != null) {
							PointD newtl = new PointD(0,0);
							PointD newbr = new PointD(0,0);
							boolean overlap;
							if (state != null && state.clipTopLeft != null) {
								if (!(left >= state.clipBottomRight.x) && !(top >= state.clipBottomRight.y)
										&& !(right <= state.clipTopLeft.x) && !(bottom <= state.clipTopLeft.y)) {
									double maxTop = Math.max(top, state.clipTopLeft.y);
									double maxLeft = Math.max(left, state.clipTopLeft.x);
									double minRight = Math.min(right, state.clipBottomRight.x);
									double minBottom = Math.min(bottom, state.clipBottomRight.y);
									newtl.x = maxLeft;
									newtl.y = maxTop;
									newbr.x = minRight;
									newbr.y = minBottom;
									overlap = true;
								} else {
									overlap = false;
								}
							} else {
								overlap = false;
							}
							if (!overlap) {
								state.clipTopLeft = new PointD(left, top);
								state.clipBottomRight = new PointD(right, bottom);
							} else {
								state.clipTopLeft = (PointD)newtl.copy();
								state.clipBottomRight = (PointD)newbr.copy();
							}
						} else {
							state.clipTopLeft = new PointD(left, top);
							state.clipBottomRight = new PointD(right, bottom);
						}
					}
				}
				break;
			// Left is read last and passed straight into the call.
			case 1048: // ELLIPSE
				if (state != null) { 
					int bottom = scaleYToLayout(toInt16(input.readUnsignedShort(record+6)));
					int right = scaleXToLayout(toInt16(input.readUnsignedShort(record+8)));
					int top = scaleYToLayout(toInt16(input.readUnsignedShort(record+10)));
					drawEllipseRaw(scaleXToLayout(toInt16(input.readUnsignedShort(record+12))), top, right, bottom,
							brush.color, pen.color, true, true);
				}
				break;
			case 1051: // RECTANGLE
				if (state != null) { 
					int bottom = scaleYToLayout(toInt16(input.readUnsignedShort(record+6)));
					int right = scaleXToLayout(toInt16(input.readUnsignedShort(record+8)));
					int top = scaleYToLayout(toInt16(input.readUnsignedShort(record+10)));
					int left = scaleXToLayout(toInt16(input.readUnsignedShort(record+12)));
					drawRectRaw(left, top, right, bottom, brush.color, pen.color, true, true); 
					Log.logPrintf(lineWidthLevel(1), "Rectangle BRTL=%d/%d/%d/%d\n",
						bottom, right, top, left);
				}
				break;
			// The string takes strlen bytes padded to an even count, followed by y and then x;
			// drawText gets their absolute values.
			case 1313: { // TEXTOUT
				int strlen = toInt16(input.readUnsignedShort(record + 6));
				String text = input.readBoundedString(record + 8,strlen);
				int coordPos = record + 8 + strlen;
				if (strlen % 2 != 0) coordPos = record + 8 + strlen + 1; 
				if (state != null) { 
					int textY = scaleYToLayout(toInt16(input.readUnsignedShort(coordPos)));
					coordPos += 2;
					int textX = scaleXToLayout(toInt16(input.readUnsignedShort(coordPos)));
					drawText(Math.abs(textX),Math.abs(textY),text,null,null); 
					Log.logPrintf(lineWidthLevel(1),"Text x/y=%d/%d ", 
							textX, textY);
				}
				Log.logPrintf(lineWidthLevel(1),"text=%s\n",text); 
				break;
			}
			// After the count come one 16-bit vertex count per polygon, then all points at 4 bytes
			// each; DE tracks the end of the point data and must equal the record end. Example:
			// polygons of 4 and 3 vertices end at record+8+4+28, which matches a size of 20 words.
			case 1336: { // POLYPOLYGON
				int nPolygons = input.readUnsignedShort(record + 6);
				int polyVertexCountTotal = 0;
				int DE = record + 8 + nPolygons * 2;
				for (int i = 0; i < nPolygons; i++) {
					int vertCount = input.readUnsignedShort(record + 8 + i * 2);
					polyVertexCountTotal += vertCount;
					Log.logPrintf(lineWidthLevel(1), "Polygon:");
					DE = (vertCount << 2) + DE;
				}
				if (state != null) {
					readPolyData(input, record + 8, nPolygons, 
						polyVertexCountTotal, false, true);
				}
				if (DE != size * 2 + record) { 
					throw new MetricsException("blip record size mismatch");
				}
				break;
			}
			// Corner sizes are read and ignored; the shape goes out as type 2 over the rectangle
			// unless its bounds are inverted.
			case 1564: { // ROUNDRECT
				input.readUnsignedShort(record + 6);
				input.readUnsignedShort(record + 8);
				if (state != null) {
					int bottom = scaleYToLayout(toInt16(input.readUnsignedShort(record+10)));
					int right = scaleXToLayout(toInt16(input.readUnsignedShort(record+12)));
					int top = scaleYToLayout(toInt16(input.readUnsignedShort(record+14)));
					int left = scaleXToLayout(toInt16(input.readUnsignedShort(record+16)));
					int fillColor = brush.color;
					int penColor = pen.color;
					if (recordingEmf) {
						DrawShape shape = new DrawShape();
						Log.logPrintf(2, "fillcolor %x\n", fillColor);
						shape.shapeType = 2;
						shape.noClip = true;
						if (shape.fillState != null) {
							shape.fillState.setEnabled(false);
						}
						shape.setBoundLeft(left);
						shape.setBoundRight(right);
						shape.setBoundTop(top);
						shape.setBoundBottom(bottom);
						if (pen.style != 5) {
							shape.strokeStyle.hidden = false;
							shape.strokeStyle.color = penColor;
						} else {
							shape.strokeStyle.hidden = true;
						}
						if (brush.style != 1) {
							if (shape.fillState == null) {
								shape.fillState = new ShadingFill();
							}
							shape.fillState.endColor = fillColor;
							shape.fillState.setEnabled(true);
							if (brush.pattern != null) {
								shape.fillState.startColor = 1;
								addFillBitmap(shape, brush.patternHeight, brush.patternWidth);
							}
						}
						shape.strokeStyle.lineWidth = pen.width;
						InlineLayout item = new InlineLayout(shape);
						Log.logPrintf(2, ">DrawingItem [EMF]\n");
						if (left <= right && top <= bottom) {
							sink.startDrawingItem(item);
							sink.endDrawingItem();
						} else {
							Log.logPrintf(lineWidthLevel(1), "rectangle - bad geometry, not sending it to layout\n");
						}
					}
					Log.logPrintf(lineWidthLevel(1), "Rectangle BRTL=%d/%d/%d/%d\n", bottom, right, top, left);
				}
				break;
			}
			// The raster operation goes into textStyle; the rectangle comes as height, width, top,
			// left and is drawn with the brush and no outline.
			case 1565: // PATBLT
				textStyle.setColor(input.readInt(record + 6));
				if (state != null) { 
					int height = scaleYToLayout(toInt16(input.readUnsignedShort(record+10)));
					int width = scaleXToLayout(toInt16(input.readUnsignedShort(record+12))); 
					int top = scaleYToLayout(toInt16(input.readUnsignedShort(record+14)));
					int left = scaleXToLayout(toInt16(input.readUnsignedShort(record+16)));
					drawRectRaw(left, top, width + left, top + height, brush.color, pen.color, true, false);
				}
				break;
			case 1574: { // ESCAPE
				int num = input.readUnsignedShort(record + 6);
				Log.logPrintf(lineWidthLevel(1),"META_ESCAPE 0x%x\n",num);
				break;
			}
			// ARC coordinates come in reverse: end point, start point, then the box from bottom to
			// left.
			case 2071: // ARC
				if (state != null) { 
					int yEnd = scaleYToLayout(toInt16(input.readUnsignedShort(record+6)));
					int xEnd = scaleXToLayout(toInt16(input.readUnsignedShort(record+8)));
					int yStart = scaleYToLayout(toInt16(input.readUnsignedShort(record+10)));
					int xStart = scaleXToLayout(toInt16(input.readUnsignedShort(record+12)));
					int bottom = scaleYToLayout(toInt16(input.readUnsignedShort(record+14)));
					int right = scaleXToLayout(toInt16(input.readUnsignedShort(record+16)));
					int top = scaleYToLayout(toInt16(input.readUnsignedShort(record+18)));
					drawArcRaw(scaleXToLayout(toInt16(input.readUnsignedShort(record+20))), top, right, bottom,
							xStart, yStart, xEnd, yEnd, brush.color, pen.color, false);
				}
				break;
			// This record draws through drawArcRaw2, which also fills the shape when the brush is
			// not style 1.
			case 2074:
				if (state != null) { 
					int yEnd = scaleYToLayout(toInt16(input.readInt(record+6)));
					int xEnd = scaleXToLayout(toInt16(input.readInt(record+8)));
					int yStart = scaleYToLayout(toInt16(input.readInt(record+10)));
					int xStart = scaleXToLayout(toInt16(input.readInt(record+12)));
					int bottom = scaleYToLayout(toInt16(input.readInt(record+14)));
					int right = scaleXToLayout(toInt16(input.readInt(record+16)));
					int top = scaleYToLayout(toInt16(input.readInt(record+18)));
					drawArcRaw2(scaleXToLayout(toInt16(input.readInt(record+20))), top, right, bottom,
							xStart, yStart, xEnd, yEnd, brush.color, pen.color, true);
				}
				break;
			// DIBBITBLT carries no source size. The bitmap is read only when the record size
			// differs from (function >> 8) + 3, and a successful read draws it and leaves the
			// switch.
			case 2368: { // DIBBITBLT
				int SUB_RECORD_SIZE = input.readInt(record);
				int function = input.readUnsignedShort(record+4);
				textStyle.setColor(input.readInt(record + 6));
				input.readUnsignedShort(record+10);
				input.readUnsignedShort(record+12); 
				int destHeight = toInt16(input.readUnsignedShort(record+14));
				int destWidth = toInt16(input.readUnsignedShort(record+16));
				int yDest = toInt16(input.readUnsignedShort(record+18));
				int xDest = toInt16(input.readUnsignedShort(record+20));
				boolean flipVert = false;
				boolean flipHoriz = false;
				if ((destHeight > 0 && destHeight < 0) 
					|| (destHeight < 0 && destHeight > 0)) {
					flipVert = true;
				}
				if ((destWidth > 0 && destWidth < 0) 
					|| (destWidth < 0 && destWidth > 0)) {
					flipHoriz = true;
				}
				if (windowHeight <= 0) {
					throw new MetricsException("Bogus Blip windowHeight");
				}
				if (windowWidth <= 0) {
					throw new MetricsException("Bogus Blip windowWidth");
				}
				if (state != null) { 
					int height;
					int width;
					if (state.mapMode == 8) {
						height = (int) ((int) (extentY * Math.abs(destHeight) / state.windowExt.y) * stretchY);
						width = (int) ((int) (extentX * Math.abs(destWidth) / state.windowExt.x) * stretchX);
					} else {
						height = (int) (extentY * Math.abs(destHeight) / state.windowExt.y);
						width = (int) (extentX * Math.abs(destWidth) / state.windowExt.x);
					}
					if (flipHoriz) {
						xDest += destWidth;
					}
					if (flipVert) {
						yDest += destHeight;
					}
					int imageX = scaleXToLayout(xDest);
					int imageY = scaleYToLayout(yDest);
					if (SUB_RECORD_SIZE != (function >> 8) + 3) { 
						byte[] colourDepth = {(byte)function,(byte)(function>>8)};
						PointD down = new PointD(destHeight,destWidth);
						if (readDib(input, record + 22, 0, down, 0, null, flipVert, flipHoriz, false)) {
							addBitmapItem(Math.abs((int)down.y),Math.abs((int)down.x),height,width,imageX,imageY,adjuster);
							break;
						}
						Log.logPrintf(2, "DIBitmap Read Failed");
					}
				}
				break; 
			}
			// y comes before x, then the character count and options. Option values 2 or 4 add a
			// rectangle of four shorts before the text, and value 4 asks for clipping to the
			// current clip.
			case 2610: { // EXTTEXTOUT
				int position = toInt16(input.readUnsignedShort(record+6));
				int offset  = toInt16(input.readUnsignedShort(record+8));
				int numChars = toInt16(input.readUnsignedShort(record+10));
				int opts = input.readUnsignedShort(record+12);
				int rectTop = 0;
				int rectRight = 0;
				int rectBottom = 0;
				int totalOffset = record + 14;
				boolean clipped = (opts >> 2 & 1) == 1;
				int rectLeft;
				if ((opts & 6) != 0) {
					rectLeft   = toInt16(input.readUnsignedShort(totalOffset)); 
					rectTop    = toInt16(input.readUnsignedShort(totalOffset+2)); 
					rectRight  = toInt16(input.readUnsignedShort(totalOffset+4)); 
					rectBottom = toInt16(input.readUnsignedShort(totalOffset+6)); 
					totalOffset += 8;
				} else {
					rectLeft = 0;
				}
				PointD tl;
				PointD br;
				if (clipped && state != null && state.clipTopLeft != null) {
					tl = (PointD)state.clipTopLeft.copy();
					br = (PointD)state.clipBottomRight.copy();
				} else {
					tl = null;
					br = null;
				}
				// The text must fit inside the metafile; a negative count or an overrun throws.
				if (numChars < 0 || (long) totalOffset + numChars > length) {
					throw new MetricsException("Invalid EXTTEXTOUT length");
				}
				String textDecoded;
				// Charsets 0, 1 and 2 read one byte per character, 128 is decoded as Shift_JIS,
				// and any other charset yields an empty string.
				if (fontCharset != 0 && fontCharset != 1 && fontCharset != 2) {
					if (fontCharset == 128) {
						byte[] shiftJIS = new byte[numChars];
						input.readBytes(totalOffset,shiftJIS,0,numChars);
						textDecoded = CharsetDecoder.decodeShiftJis(shiftJIS);
					} else {
						Log.logPrintf(1, "!!! Unsupported charset; skipping...\n");
						textDecoded = "";
					}
				} else {
					textDecoded = input.readBoundedString(totalOffset,numChars); 
				}
				if (state != null) {
					int textX = scaleXToLayout(offset);
					int textY = scaleYToLayout(position); 
					Log.logPrintf(lineWidthLevel(1), "Text x/y=%d/%d opts=0x%x ", textX, textY, opts);
					Log.logPrintf(lineWidthLevel(1), "Rect=%d/%d/%d/%d ", 
							rectLeft, rectTop, rectRight, rectBottom);
					Log.logPrintf(lineWidthLevel(1), ">>%s\n", textDecoded);
					if (fontName == null) {
						fontName = "Arial";
					}
					drawText(textX,textY,textDecoded, tl, br); 
				}
				break;
			}
			// Like DIBBITBLT but with a source size, whose sign against the destination size
			// decides flipping; the bitmap starts at record+26.
			case 2881: { // DIBSTRETCHBLT
				int SUB_RECORD_SIZE = input.readInt(record);
				int function = input.readUnsignedShort(record+4);
				textStyle.setColor(input.readInt(record + 6));
				int srcHeight = toInt16(input.readUnsignedShort(record+10));
				int srcWidth = toInt16(input.readUnsignedShort(record+12));
				input.readUnsignedShort(record+14);
				input.readUnsignedShort(record+16);
				int destHeight = toInt16(input.readUnsignedShort(record+18));
				int destWidth = toInt16(input.readUnsignedShort(record+20));
				int yDest = toInt16(input.readUnsignedShort(record+22));
				int xDest = toInt16(input.readUnsignedShort(record+24));
				boolean flipVert = false;
				boolean flipHoriz = false;
				if ((srcHeight > 0 && destHeight < 0) 
					|| (srcHeight < 0 && destHeight > 0)) {
					flipVert = true;
				}
				if ((srcWidth > 0 && destWidth < 0) 
					|| (srcWidth < 0 && destWidth > 0)) {
					flipHoriz = true;
				}
				if (windowHeight <= 0) {
					throw new MetricsException("Bogus Blip windowHeight");
				}
				if (windowWidth <= 0) {
					throw new MetricsException("Bogus Blip windowWidth");
				}
				if (state != null) { 
					int height;
					int width;
					if (state.mapMode == 8) {
						height = (int) ((int) (extentY * Math.abs(destHeight) / state.windowExt.y) * stretchY);
						width = (int) ((int) (extentX * Math.abs(destWidth) / state.windowExt.x) * stretchX);
					} else {
						height = (int) (extentY * Math.abs(destHeight) / state.windowExt.y);
						width = (int) (extentX * Math.abs(destWidth) / state.windowExt.x);
					}
					if (flipHoriz) {
						xDest += destWidth;
					}
					if (flipVert) {
						yDest += destHeight;
					}
					int imageX = scaleXToLayout(xDest);
					int imageY = scaleYToLayout(yDest);
					if (SUB_RECORD_SIZE != (function >> 8) + 3) { 
						byte[] colourDepth = {(byte)function,(byte)(function>>8)};
						PointD down = new PointD(srcHeight,srcWidth);
						if (readDib(input, record + 26, 0, down, 0, null, flipVert, flipHoriz, false)) {
							addBitmapItem(Math.abs((int)down.y),Math.abs((int)down.x),height,width,imageX,imageY,adjuster);
							break;
						}
						Log.logPrintf(2, "DIBitmap Read Failed");
					}
				}
				break; 
			}
			default:
				Log.logPrintf(2, 
					"!!! Unimplemented Metafile record 0x%x("
						+ recordName(command) + ") size=%d\n", 
						 command, size);
				BlipStore.metafileNames[0]++;
				break;
			}				
			// Size is in 16-bit words, so it is doubled to reach the next record.
			record = size * 2 + record;  // skip to the next 
			// END is handled after advancing, restoring the log indent before returning.
			if (command == 0) {
				Log.indent(2,save);
				return;
			}
		}				
		throw new MetricsException("Metafile missing end record");
	}

	/** Reads a device independent bitmap into {@link #data} as 24-bit pixels. */
	private boolean readDib(BinaryReader input, int pos, int bitsPos, PointD point, int usageType, 
			BufferedSegment fill, boolean flipVert, boolean flipHoriz, boolean bitsPosGiven) {
		// Reads the bitmap info header: width, height, planes, bit count, compression, and colours
		// used at offset 32. A negative height sets flipVert.
		int headerSize = input.readInt(pos);
		int bitmapWidth = input.readInt(pos+4);
		int bitmapHeight = input.readInt(pos+8);
		if (bitmapHeight < 0) flipVert = true;
		int bitPlanes = input.readUnsignedShort(pos+12);
		int bitCount = input.readUnsignedShort(pos+14);
		int compression = input.readInt(pos+16);
		input.readInt(pos+20); 
		int clrUsed = input.readInt(pos+32); 
		input.readInt(pos+36);
		
		// Rows are padded to 32 bits. Example: 10 pixels at 1 bit give (10 + 31) & ~31 = 32 bits,
		// so 4 bytes per row.
		int scanWidth = (bitPlanes * bitmapWidth * bitCount + 31 & ~0x1f) / 8;
		int imageSize = Math.abs(bitmapHeight) * scanWidth;
		int paletteStart = pos + headerSize;
		// Unless the caller gives the pixel offset, pixels follow the palette: clrUsed entries of
		// 4 bytes each, or 2 to the power of the bit count when clrUsed is 0; 16- and 24-bit
		// bitmaps are taken to have no palette.
		if (!bitsPosGiven) {
			if (bitCount != 16 && bitCount != 24) {
				if (clrUsed == 0) {
					bitsPos = (int) (paletteStart + Math.pow(2.0, bitCount) * 4.0);
				} else {
					bitsPos = paletteStart + (clrUsed << 2);
				}
			} else {
				bitsPos = paletteStart;
			}
		}
		// The caller's point and fill get the header's width and height, signs kept, whether or
		// not decoding succeeds.
		if (point != null) {
			point.x = bitmapWidth;
			point.y = bitmapHeight;
		}
		if (fill != null) {
			fill.patternHeight = bitmapHeight;
			fill.patternWidth = bitmapWidth;
		}
		boolean ret;
		long pixelBytes = Math.abs((long) bitmapHeight) * Math.abs((long) bitmapWidth) * 3L;
		// Only uncompressed bitmaps with a header size other than 12, colour usage 0, nonzero size
		// and an output that fits an int are decoded; anything else bumps a failure counter and
		// returns false.
		if (headerSize != 12 && usageType == 0 && compression == 0 && bitmapHeight != 0
			&& bitmapWidth != 0 && pixelBytes <= Integer.MAX_VALUE) {
			int numRows = Math.abs(bitmapHeight);
			int numCols = Math.abs(bitmapWidth);
			// Output is 3 bytes per pixel with rows in file order; palette colours are written low
			// byte first.
			byte[] buf = new byte[numRows*numCols*3];
			switch(bitCount) {
			// 1-bit rows are read in whole bytes up to the last byte holding pixels, and lastBit
			// is where that byte stops. Example: width 10 gives 4-byte rows, 22 pad bits, 2 pad
			// bytes and lastBit 6, so two bytes are read and the second stops after bits 7 and 6,
			// giving 10 pixels.
			case 1: {
				int[] rgbq = new int[2];
				for (int i = 0; i < 2; ++i) 
					rgbq[i] = input.readInt((i<<2) + paletteStart);
				int rowBytes = imageSize/numRows;
				int padBits = (rowBytes<<3)-numCols;
				int padBytes = padBits / 8;
				int lastBit = padBits - (padBytes<<3);
				int rowStart = 0;
				int index = 0;
				int row = 0;
				int rowEnd = rowBytes - padBytes;
				while (row < numRows) {
					for (int b = rowStart; b < rowEnd; ++b) {
						int c = input.readByte(bitsPos + b) & 0xff;
						for (int i = 7; i >= 0; --i) {
							int rgb = rgbq[c >> i & 1];
							buf[index++] = (byte)rgb; 
							buf[index++] = (byte)(rgb>>8); 
							buf[index++] = (byte)(rgb>>16);
							if (b == rowEnd - 1 && i == lastBit)
								break;
						}
					}
					if (flipHoriz) {  
						reverseRows(index - numCols*3, index, buf);
					}
					rowStart = rowEnd + padBytes;
					row++;
					rowEnd = rowStart + rowBytes - padBytes;
				}
				this.data = buf;
				break;
			}
			// 4-bit rows take the high nibble first; padBytes is the row length less half the
			// width. Example: width 6 gives 4-byte rows holding 3 bytes of pixels and 1 pad byte.
			case 4: {
				if (clrUsed == 0) clrUsed = 16;
				int[] colorValues = new int[clrUsed];
				for (int i = 0; i < clrUsed; ++i) {
					colorValues[i] = input.readInt((i<<2) + paletteStart);
				}
				int rowBytes = imageSize/numRows;
				int padBytes = rowBytes - numCols/2;
				int rowStart = 0;
				int index = 0;
				int rowEnd = rowBytes - padBytes;
				for (int row = 0; row < numRows; row++) {
					for (int b = rowStart; b < rowEnd; ++b) {
						int value = input.readByte(bitsPos + b) & 0xff;
						int low = colorValues[value & 0xf];
						int high = colorValues[value >> 4 & 0xf];
						buf[index++] = (byte)high;
						buf[index++] = (byte)(high>>8);
						buf[index++] = (byte)(high>>16);
						buf[index++] = (byte)low;
						buf[index++] = (byte)(low>>8);
						buf[index++] = (byte)(low>>16);
					}
					if (flipHoriz) {
						reverseRows(row*numCols*3, (row+1)*numCols*3, buf);
					} 
					rowStart = rowEnd + padBytes;
					rowEnd = rowStart + rowBytes - padBytes;
				}
				this.data = buf;
				break;
			}
			// Each byte indexes the palette; when no count is given, 256 entries are read.
			// Example: width 3 gives 4-byte rows with 1 pad byte.
			case 8: {
				if (clrUsed == 0) {
					clrUsed = 256;
				}
				int[] colorValues = new int[clrUsed];
				for (int i = 0; i < clrUsed; ++i) {
					colorValues[i] = input.readInt((i<<2) + paletteStart); 
				}
				int rowBytes = imageSize/numRows;
				int padBytes = rowBytes - numCols;
				int rowStart = 0;
				int index = 0;
				int rowEnd = rowBytes - padBytes;
				for (int row = 0; row < numRows; row++) {
					for (int b = rowStart; b < rowEnd; ++b) {
						int rgb = colorValues[input.readByte(bitsPos + b) & 0xff];
						buf[index++] = (byte)rgb;
						buf[index++] = (byte)(rgb>>8);
						buf[index++] = (byte)(rgb>>16);
					}
					if (flipHoriz) {
						reverseRows(index - numCols*3, index, buf);
					}
					rowStart = rowEnd + padBytes;
					rowEnd = rowStart + rowBytes - padBytes;
				}
				this.data = buf;
				break;
			}
			// Each 16-bit value holds three 5-bit components, lowest first, each shifted up to 8
			// bits; 0x7FFF gives 248, 248, 248. sample carries on across rows and jumps the pad at
			// each row end.
			case 16: {
				int padBytes = imageSize/numRows - (numCols<<1);
				int rowEnd = numCols<<1;
				int index = 0;
				int sample = 0;
				for (int row = 0; row < numRows; row++) {
					for (; sample < rowEnd; sample += 2) {
						int value = input.readUnsignedShort(bitsPos + sample);
						// 5 bits per color component
						buf[index++] = (byte)((value & 0x1f)<<3);
						buf[index++] = (byte)((value>>5 & 0x1f)<<3);
						buf[index++] = (byte)((value>>10 & 0x1f)<<3);
					}
					sample = rowEnd + padBytes;
					rowEnd = (numCols<<1) + sample;
				}
				this.data = buf;
				break;
			}
			// 24-bit bytes are copied as stored, skipping the pad. Example: width 5 takes 15 bytes
			// from each 16-byte row.
			case 24: {
				int padBytes = imageSize/numRows - numCols*3;
				int rowStart = 0;
				int index = 0;
				int row = 0;
				int rowEnd = numCols*3;
				while (row < numRows) {
					int b = rowStart;
					while (b < rowEnd) {
						buf[index] = (byte)input.readByte(bitsPos + b);
						b++;
						index++;
					}
					row++;
					if (flipHoriz)  {
						reverseRows(index - numCols*3, index, buf);
					}
					rowStart = rowEnd + padBytes;
					rowEnd = numCols*3 + rowStart;
				}
				this.data = buf;
				break;
			}
			case 32: {
				int padBytes = imageSize/numRows - (numCols<<2);
				int rowStart = 0;
				int index = 0;
				int row = 0;
				int rowEnd = numCols<<2;
				while (row < numRows) {
					for (int b = rowStart; b < rowEnd; b++) {
						// three color bytes, the fourth one is skipped by the loop
						for (int c = 0; c < 3; c++) { 
							buf[index] = (byte)input.readByte(bitsPos + b);
							b++;
							index++;
						}
					}
					row++;
					if (flipHoriz) {
						reverseRows(index - numCols*3, index, buf);
					}
					rowStart = rowEnd + padBytes;
					rowEnd = (numCols<<2) + rowStart; 
				}
				this.data = buf;
				break;
			}
			default:
				break;
			}
			// A vertical flip swaps whole rows from both ends inward through a temporary row.
			if (flipVert) {
				int len = numCols*3;
				byte[] tmp = new byte[len];
				int first = 0;
				for (int last = (numRows - 1)*len; last > first; last -= len, first += len) {
					System.arraycopy(data,last,tmp,0,len);
					System.arraycopy(data,first,data,last,len);
					System.arraycopy(tmp,0,data,first,len);
				}
			}
			ret = true;
		} else {
			BlipStore.metafileNames[5]++;
			ret = false;
		}
		return ret;
	}

	/**
	 * Resets the brush and pen to style 0 with colour 0 and the font to TimesNewRoman at size 32;
	 * WMF playback and the EMF header read call it first.
	 */
	private void initDefaults() {
		brush = new BufferedSegment(0,0);
		pen = new BorderSpec(0,0);
		font = new FormatRun();
		font.face = "TimesNewRoman";
		font.size = 32;
	}
	
	/**
	 * Sends the pixels last decoded by readDib, which sit in data, as a type 75 shape at (x, y) of
	 * w by h layout units, with the bitmap's own size carried alongside. The border is a new
	 * ColorAdjuster built from the given one, and the fill a copy of textStyle carrying the raster
	 * operation. It must follow a successful readDib, since data changes with every decode.
	 */
	private void addBitmapItem(int imageHeight, int imageWidth, int h,
		int w, int x, int y, ColorAdjuster adjuster) {
		DrawShape bitmap = new DrawShape();
		bitmap.shapeType = 75;
		bitmap.noClip = true;
		bitmap.strokeStyle.hidden = true;
		bitmap.fillState.setEnabled(false);		
		bitmap.setBoundLeft(x); 
		bitmap.setBoundRight(bitmap.getBoundLeft(0) + w);
		bitmap.setBoundTop(y);
		bitmap.setBoundBottom(bitmap.getBoundTop(0) + h);
		bitmap.border = new ColorAdjuster(adjuster);	
		bitmap.fill = textStyle.copy();
		BlipShape bmp = new BlipShape(bitmap);
		bmp.data = data;
		bmp.size = data.length;
		bmp.sourceHeight = imageHeight;
		bmp.sourceWidth = imageWidth;
		bmp.height = h;
		bmp.width = w;
		bmp.channelCount = 3;
		bmp.bitDepth = 8;	
		bmp.processMode = 101;
		bitmap.imageState = bmp;
		InlineLayout clippingGroupB = new InlineLayout(bitmap);
		Log.logPrintf(2, ">Shape [Blip.convert()] type=%d", bitmap.shapeType);
		Log.logPrintf(2, "LTRB=%d/%d/%d/%d\n", bitmap.getBoundLeft(0),
			bitmap.getBoundTop(0), bitmap.getBoundRight(0), bitmap.getBoundBottom(0));
		sink.startDrawingItem(clippingGroupB);
		sink.endDrawingItem();							
	}
	
	/**
	 * Reverses the pixel order of one row in place, 3 bytes at a time, leaving a middle pixel
	 * where it is. Example: start 0 and end 9 swap pixels 0 and 2.
	 */
	private static void reverseRows(int start, int end, byte[] bytes) {
		for (end -= 3; start < end; end -= 3, start += 3) {
			for (int c = 0; c < 3; c++) {
				byte swap = bytes[end + c];
				bytes[end + c] = bytes[start + c];
				bytes[start + c] = swap;
			}
		}
	}
	
	/**
	 * Adds the object to the first free slot of the object table.
	 */
	private void addObject(FieldHandler object) {
		// The lowest listed free index below the table size wins and is removed from the free list
		// by value; free indices at or past the size, or an empty list, make the object append.
		// Example: size 5 with free slots 3 and 1 reuses slot 1.
		int size = objectTable.size();
		int deleted = freeSlots.size();
		int location;
		if (deleted > 0) {
			int RC = 0;
			location = size;
			while (RC < deleted) {
				int temp = (Integer)freeSlots.elementAt(RC);
				if (temp >= location) {
					temp = location;
				}
				RC++;
				location = temp;
			} 
		} else {
			location = size;
		}
		if (location != size) {
			objectTable.setElementAt(object,location);
			freeSlots.remove(new Integer(location));
		} else {
			objectTable.addElement(object);
		}
	}

	/**
	 * Names WMF functions for logging; unknown ones give UNKNOWN.
	 */
	private static String recordName(int type) {
		String recordName = "UNKNOWN";
		switch (type) {
		case 0x0000:
			recordName = "END";
			break;
		case 0x001E:
			recordName = "SAVEDC";
			break;
		case 0x0035:
			recordName = "REALISEPALETTE";
			break;
		case 0x00F7:
			recordName = "CREATEPALETTE";
			break;
		case 0x0102:
			recordName = "SETBKMODE";
			break;
		case 0x0103:
			recordName = "SETMAPMODE";
			break;
		case 0x0104:
			recordName = "SETROP2";
			break;
		case 0x0105:
			recordName = "SETRELABS";
			break;
		case 0x0106:
			recordName = "SETPOLYFILLMODE";
			break;
		case 0x0107:
			recordName = "SETSTRETCHBLTMODE";
			break;
		case 0x0108:
			recordName = "SETTEXTCHAREXTRA";
			break;
		case 0x0127:
			recordName = "RESTOREDC";
			break;
		case 0x012C:
			recordName = "SELECTCLIPREGION";
			break;
		case 0x012D:
			recordName = "SELECTOBJECT";
			break;
		case 0x012E:
			recordName = "SETTEXTALIGN";
			break;
		case 0x0142:
			recordName = "DIBCREATEPATTERNBRUSH";
			break;
		case 0x01F0:
			recordName = "DELETEOBJECT";
			break;
		case 0x0201:
			recordName = "SETBKCOLOR";
			break;
		case 0x0209:
			recordName = "SETTEXTCOLOR";
			break;
		case 0x020A:
			recordName = "SETTEXTJUSTIFICATION";
			break;
		case 0x020B:
			recordName = "SETWINDOWORG";
			break;
		case 0x020C:
			recordName = "SETWINDOWEXT";
			break;
		case 0x0213:
			recordName = "LINETO";
			break;
		case 0x0214:
			recordName = "MOVETO";
			break;
		case 0x0234:
			recordName = "SELECTPALETTE";
			break;
		case 0x02FA:
			recordName = "CREATEPENINDIRECT";
			break;
		case 0x02FB:
			recordName = "CREATEFONTINDIRECT";
			break;
		case 0x02FC:
			recordName = "CREATEBRUSHINDIRECT";
			break;
		case 0x0324:
			recordName = "POLYGON";
			break;
		case 0x0325:
			recordName = "POLYLINE";
			break;
		case 0x0412:
			recordName = "SCALEVIEWPORTEXT";
			break;
		case 0x0415:
			recordName = "EXCLUDECLIPRECT";
			break;
		case 0x0416:
			recordName = "INTERSECTCLIPRECT";
			break;
		case 0x0418:
			recordName = "ELLIPSE";
			break;
		case 0x041B:
			recordName = "RECTANGLE";
			break;
		case 0x0521:
			recordName = "TEXTOUT";
			break;
		case 0x0538:
			recordName = "POLYPOLYGON";
			break;
		case 0x061D:
			recordName = "PATBLT";
			break;
		case 0x0626:
			recordName = "ESCAPE";
			break;
		case 0x06FF:
			recordName = "CREATEREGION";
			break;
		case 0x0817:
			recordName = "ARC";
			break;
		case 0x0A32:
			recordName = "EXTTEXTOUT";
			break;
		case 0x0F43:
			recordName = "STRETCHDIB";
			break;
		default:
			break;
		}
		return recordName;
	}

	/**
	 * Maps a WMF x into layout units: extentX times the offset from the window origin over the
	 * window width, and in map mode 8 that truncated result times stretchX. Example: extentX
	 * 10000, origin 0, width 1000 and x 250 give 2500. state must not be null.
	 */
	private int scaleXToLayout(int x1) {
		return state.mapMode == 8
				? (int) ((int) (extentX * (x1 - state.windowOrg.x) / state.windowExt.x) * stretchX)
				: (int) (extentX * (x1 - state.windowOrg.x) / state.windowExt.x);
	}
	
	/**
	 * Same mapping for y, using extentY, the y origin and extent, and stretchY.
	 */
	private int scaleYToLayout(int y1) {
		return state.mapMode == 8
				? (int) ((int) (extentY * (y1 - state.windowOrg.y) / state.windowExt.y) * stretchY)
				: (int) (extentY * (y1 - state.windowOrg.y) / state.windowExt.y);
	}
	
	/**
	 * Replays EMF records from pos until the END record, throwing if end is reached first. Each
	 * run starts with a fresh state, save stack and handle map preloaded with stock brushes and
	 * pens, and selects the stock black brush and pen. Records give a type and a byte size;
	 * through recordingEmf, the scalers and draw helpers decide whether a pass only measures or
	 * emits.
	 */
	private void playEmf(BinaryReader input, int pos, int end, ColorAdjuster adjuster) {
		state = new DrawState();
		new DrawState();
		ArrayList storage = new ArrayList<>();
		mapMode = 1;
		Hashtable objects = new Hashtable<>();
		// stock objects
		BufferedSegment whiteBrush = new BufferedSegment(0, 0xFFFFFF);
		BufferedSegment lightGrayBrush = new BufferedSegment(0, 0xC0C0C0);
		BufferedSegment grayBrush = new BufferedSegment(0, 0x808080);
		BufferedSegment darkGrayBrush = new BufferedSegment(0, 0x404040);
		BufferedSegment blackBrush = new BufferedSegment(0, 0);
		BufferedSegment nullBrush = new BufferedSegment(1, 0xFFFFFF);
		BorderSpec whitePen = new BorderSpec(0, 0xFFFFFF);
		BorderSpec blackPen = new BorderSpec(0, 0);
		BorderSpec nullPen = new BorderSpec(5, 0xFFFFFF);
		// Handles read with readInt are sign-extended, so stock handles with the top bit set match
		// these negative keys; 0x80000000 equals -2147483648.
		objects.put(new Long(-2147483648L), whiteBrush);
		objects.put(new Long(-2147483647L), lightGrayBrush);
		objects.put(new Long(-2147483646L), grayBrush);
		objects.put(new Long(-2147483645L), darkGrayBrush);
		objects.put(new Long(-2147483644L), blackBrush);
		objects.put(new Long(-2147483643L), nullBrush);
		objects.put(new Long(-2147483642L), whitePen);
		objects.put(new Long(-2147483641L), blackPen);
		objects.put(new Long(-2147483640L), nullPen);
		loadStockObjects(objects);
		PolyBuilder path = null;
		int curY = 0;
		int curX = 0;
		int type;
		do {
			if (pos >= end) {
				throw new MetricsException("EMF missing end record");
			}
			// The type is the 16 bits at pos and the size the int after it, in bytes.
			type = input.readUnsignedShort(pos);
			int size = input.readInt(pos + 4);
			Log.logPrintf(0, "%d EMF record type=0x%x(" + emfRecordName(type) + ") size=%d\n", pos, type, size);
			switch (type) {
			case 6:
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				input.readInt(pos + 16);
				input.readInt(pos + 20);
				Log.logPrintf(2, ">%d lines [EMF POLYGON16]\n", input.readInt(pos + 24) - 1);
				break;
			// The x extent is stored as its absolute value, while y keeps its sign.
			case 9: { // SETWINDOWEXTEX
				int x = input.readInt(pos + 8);
				int y = input.readInt(pos + 12);
				windowExtentX = Math.abs(x);
				windowExtentY = y;
				state.windowExt.x = windowExtentX;
				state.windowExt.y = windowExtentY;
				Log.logPrintf(0, "Window extent x/y=%d/%d\n", x, y);
				break;
			}
			case 10: // SETWINDOWORGEX
				windowOriginX = input.readInt(pos + 8);
				windowOriginY = input.readInt(pos + 12);
				state.windowOrg.x = windowOriginX;
				state.windowOrg.y = windowOriginY;
				Log.logPrintf(lineWidthLevel(1), "Window origin x/y=%d/%d\n", windowOriginX, windowOriginY);
				break;
			case 11: // SETVIEWPORTEXTEX
				viewportExtentX = input.readInt(pos + 8);
				viewportExtentY = input.readInt(pos + 12);
				state.viewportExt.x = viewportExtentX;
				state.viewportExt.y = viewportExtentY;
				Log.logPrintf(lineWidthLevel(1), "Viewport extent x/y=%d/%d\n", viewportExtentX, viewportExtentY);
				break;
			case 12: // SETVIEWPORTORGEX
				viewportOriginX = input.readInt(pos + 8);
				viewportOriginY = input.readInt(pos + 12);
				state.viewportOrg.x = viewportOriginX;
				state.viewportOrg.y = viewportOriginY;
				Log.logPrintf(lineWidthLevel(1), "Viewport origin x/y=%d/%d\n", viewportOriginX, viewportOriginY);
				break;
			case 13:
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				break;
			case 14:
				break;
			// The map mode goes both to the field, read by SCALEWINDOWEXTEX, and to the state,
			// read by the scalers.
			case 17: // SETMAPMODE
				mapMode = input.readInt(pos + 8);
				state.mapMode = mapMode;
				Log.logPrintf(lineWidthLevel(1), "Map mode=%d\n", input.readInt(pos + 8));
				break;
			case 19: // SETPOLYFILLMODE
				state.polyFillMode = input.readInt(pos + 8);
				Log.logPrintf(lineWidthLevel(1), "polyFill mode=%d\n", input.readInt(pos + 8));
				break;
			case 20: // SETROP2
				textStyle.setSize(input.readInt(pos + 8));
				Log.logPrintf(lineWidthLevel(1), "Raster Operation mode=%d\n", textStyle.getMode());
				break;
			case 22:
				textAlign = input.readInt(pos + 8);
				Log.logPrintf(lineWidthLevel(1), "Text Alignment=0x%x\n", textAlign);
				break;
			case 24:
				textColor = input.readInt(pos + 8);
				Log.logPrintf(lineWidthLevel(1), "Text color=0x%x\n", textColor);
				break;
			case 25:
				bkColor = input.readInt(pos + 8);
				Log.logPrintf(lineWidthLevel(1), "BG color=0x%x\n", bkColor);
				break;
			// Inside a path during the emitting pass, the move also starts a subpath in the
			// builder (segment type 2); the current position updates in both passes.
			case 27: // MOVETOEX
				curX = scaleXEmf(input.readInt(pos + 8));
				curY = scaleYEmf(input.readInt(pos + 12));
				if (recordingEmf && pathActive) {
					path.addPoint(new int[] {curX, curY}, (short) 2);
					pathReady = true;
				}
				break;
			// The clip is set to this rectangle as given, with no intersection against an earlier
			// clip.
			case 30: { // INTERSECTCLIPRECT
				int left = scaleXEmf(input.readInt(pos + 8));
				int top = scaleYEmf(input.readInt(pos + 12));
				int right = scaleXEmf(input.readInt(pos + 16));
				int bottom = scaleYEmf(input.readInt(pos + 20));
				state.clipTopLeft = new PointD(left, top);
				state.clipBottomRight = new PointD(right, bottom);
				break;
			}
			// Only in map mode 8 is the window extent scaled, in integers: 1000 scaled by 1 over 2
			// becomes 500.
			case 32: { // SCALEWINDOWEXTEX
				int xNum = input.readInt(pos + 8);
				int xDenom = input.readInt(pos + 12);
				int yNum = input.readInt(pos + 16);
				int yDenom = input.readInt(pos + 20);
				if (mapMode == 8) {
					windowExtentX = xNum * windowExtentX / xDenom;
					windowExtentY = windowExtentY * yNum / yDenom;
					state.windowExt = new PointD(windowExtentX, windowExtentY);
				}
				break;
			}
			case 33: // SAVEDC
				new DrawState();
				storage.add(DrawState.copy(state));
				break;
			// The negative argument counts back from the top of the stack: with two saved, -1
			// restores and removes entry 1, and only that entry is removed. A clip item sent by
			// SELECTCLIPPATH is closed here with a startColor 13 item.
			case 34: { // RESTOREDC
				int relative = input.readInt(pos + 8);
				DrawState lastState = (DrawState) storage.get(storage.size() + relative);
				if (lastState != null) {
					state = DrawState.copy(lastState);
				}
				storage.remove(storage.size() + relative);
				if (groupPending) {
					DrawShape reset = new DrawShape();
					reset.fillState.startColor = 13;
					groupPending = false;
					pendingItem = null;
					InlineLayout item = new InlineLayout(reset);
					this.sink.startDrawingItem(item);
					this.sink.endDrawingItem();
				}
				break;
			}
			// The six matrix values are stored as float bit patterns in ints and converted with
			// toFloat.
			case 35: { // SETWORLDTRANSFORM
				float m11 = toFloat((long) input.readInt(pos + 8));
				float m12 = toFloat((long) input.readInt(pos + 12));
				float m21 = toFloat((long) input.readInt(pos + 16));
				float m22 = toFloat((long) input.readInt(pos + 20));
				float dx = toFloat((long) input.readInt(pos + 24));
				float dy = toFloat((long) input.readInt(pos + 28));
				state.transform = new Matrix2(m11, m12, m21, m22, dx, dy);
				break;
			}
			// Mode 1 resets to the identity, 2 prepends, 3 appends and 4 replaces the transform;
			// other modes leave it unchanged.
			case 36: { // MODIFYWORLDTRANSFORM
				float m11 = toFloat((long) input.readInt(pos + 8));
				float m12 = toFloat((long) input.readInt(pos + 12));
				float m21 = toFloat((long) input.readInt(pos + 16));
				float m22 = toFloat((long) input.readInt(pos + 20));
				float dx = toFloat((long) input.readInt(pos + 24));
				float dy = toFloat((long) input.readInt(pos + 28));
				Matrix2 modifier = new Matrix2(m11, m12, m21, m22, dx, dy);
				int mode = input.readInt(pos + 32);
				if (mode == 1) {
					state.transform = new Matrix2();
					break;
				}
				if (mode == 2) {
					state.transform.prepend(modifier);
					break;
				}
				if (mode == 3) {
					state.transform.append(modifier);
					break;
				}
				if (mode == 4) {
					state.transform = new Matrix2(m11, m12, m21, m22, dx, dy);
				}
				break;
			}
			// Unknown or deleted handles are ignored, keeping the current object.
			case 37: { // SELECTOBJECT
				long handle = input.readInt(pos + 8);
				FieldHandler object = (FieldHandler) objects.get(new Long(handle));
				if (object != null) {
					object.apply(this);
				}
				Log.logPrintf(lineWidthLevel(1), "select %x\n", (int) handle);
				break;
			}
			// A pen of style 0 with nonzero width is scaled as width 1; a scaled width of 0 or 1
			// becomes 1270 and anything else is multiplied by 635. Example: style 1, width 4, map
			// mode 1, extentX 10000 and windowWidth 500 give 80, so 50800.
			case 38: { // CREATEPEN
				long handle = input.readInt(pos + 8);
				int style = input.readInt(pos + 12);
				int width = input.readInt(pos + 16);
				int color = input.readInt(pos + 24);
				if (adjuster.hasAdjustments()) {
					color = adjuster.recolor(color);
				}
				BorderSpec newPen = new BorderSpec(style, color);
				newPen.color = color;
				int scaled = scalePenWidth(style == 0 && width != 0 ? 1 : width);
				newPen.width = scaled != 0 && scaled != 1 ? scaled * 635 : 1270;
				objects.put(new Long(handle), newPen);
				Log.logPrintf(lineWidthLevel(1), "Pen style %x\n", style);
				break;
			}
			case 39: { // CREATEBRUSHINDIRECT
				long handle = input.readInt(pos + 8);
				int style = input.readInt(pos + 12);
				int color = input.readInt(pos + 16);
				if (adjuster.hasAdjustments()) {
					color = adjuster.recolor(color);
				}
				BufferedSegment newBrush = new BufferedSegment(style, color);
				objects.put(new Long(handle), newBrush);
				Log.logPrintf(lineWidthLevel(1), "Brush color %x\n", color);
				break;
			}
			// Removing from the map works for stock handles too, which then select nothing.
			case 40: { // DELETEOBJECT
				long handle = input.readInt(pos + 8);
				objects.remove(new Long(handle));
				break;
			}
			case 42: // ELLIPSE
				drawEllipseRaw(scaleXEmf(input.readInt(pos + 8)), scaleYEmf(input.readInt(pos + 12)),
						scaleXEmf(input.readInt(pos + 16)), scaleYEmf(input.readInt(pos + 20)),
						brush.color, pen.color, true, true);
				break;
			case 43: // RECTANGLE
				drawRectRaw(scaleXEmf(input.readInt(pos + 8)), scaleYEmf(input.readInt(pos + 12)),
						scaleXEmf(input.readInt(pos + 16)), scaleYEmf(input.readInt(pos + 20)),
						brush.color, pen.color, true, true);
				break;
			// Box, then start and end points, drawn through drawArcRaw2.
			case 47:
				drawArcRaw2(scaleXEmf(input.readInt(pos + 8)), scaleYEmf(input.readInt(pos + 12)),
						scaleXEmf(input.readInt(pos + 16)), scaleYEmf(input.readInt(pos + 20)),
						scaleXEmf(input.readInt(pos + 24)), scaleYEmf(input.readInt(pos + 28)),
						scaleXEmf(input.readInt(pos + 32)), scaleYEmf(input.readInt(pos + 36)),
						brush.color, pen.color, true);
				break;
			// Inside a path the line joins the builder, preceded once by the current position as a
			// start point; otherwise it is drawn at once. Both ends are scaled in the first pass
			// as well, which is how lines widen the range.
			case 54: { // LINETO
				int x = input.readInt(pos + 8);
				int y = input.readInt(pos + 12);
				Log.logPrintf(lineWidthLevel(1), "Lineto x/y=%d/%d\n", x, y);
				int newX = scaleXEmf(x);
				int newY = scaleYEmf(y);
				if (recordingEmf && pathActive) {
					if (!pathReady) {
						path.addPoint(new int[] {curX, curY}, (short) 2);
						pathReady = true;
					}
					path.addPoint(new int[] {newX, newY}, (short) 0);
				} else {
					drawLine(curX, curY, newX, newY, pen.color);
				}
				curY = newY;
				curX = newX;
				break;
			}
			// A new builder replaces any earlier one.
			case 59: // BEGINPATH
				pathActive = true;
				pathReady = false;
				path = new PolyBuilder();
				break;
			// Ending a path appends segment type 3 and clears the clip-region flag.
			case 60: // ENDPATH
				pathActive = false;
				clipRegionSelected = false;
				path.addPoint(null, (short) 3);
				break;
			case 61:
				break;
			// The fill, stroke-and-fill and stroke cases differ only in the two flags; the builder
			// is dropped in either pass.
			case 62: // FILLPATH
				if (recordingEmf) {
					path.drawPolygon(brush, pen, false, true, this.sink, extentX, extentY, state);
				}
				path = null;
				break;
			case 63: // STROKEANDFILLPATH
				if (recordingEmf) {
					path.drawPolygon(brush, pen, true, true, this.sink, extentX, extentY, state);
				}
				path = null;
				break;
			case 64: // STROKEPATH
				if (recordingEmf) {
					path.drawPolygon(brush, pen, true, false, this.sink, extentX, extentY, state);
				}
				path = null;
				break;
			// When a polygon is still pending, a copy goes out as a clip item, and groupPending
			// makes the next RESTOREDC close it.
			case 67: // SELECTCLIPPATH
				input.readInt(pos + 8);
				if (pendingItem != null) {
					DrawShape clip = pendingItem.copy();
					clip.fillState.startColor = 14;	// a clip: kind 14 clips, then saves the state as 12 does
					groupPending = true;
					InlineLayout item = new InlineLayout(clip);
					this.sink.startDrawingItem(item);
					this.sink.endDrawingItem();
				}
				break;
			case 70:
				break;
			case 75: // EXTSELECTCLIPRGN
				clipRegionSelected = true;
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				break;
			// Reads the destination rectangle, raster operation and transform; a negative m11 or
			// m22 flips that axis and moves the destination corner by the signed size. Sizes are
			// scaled with scaleWidthEmf and scaleHeightEmf and kept at least 1.
			case 76: { // BITBLT
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				input.readInt(pos + 16);
				input.readInt(pos + 20);
				int xDest = input.readInt(pos + 24);
				int yDest = input.readInt(pos + 28);
				int cxDest = input.readInt(pos + 32);
				int cyDest = input.readInt(pos + 36);
				textStyle.setColor(input.readInt(pos + 40));
				input.readInt(pos + 44);
				input.readInt(pos + 48);
				float m11 = toFloat((long) input.readInt(pos + 52));
				toFloat((long) input.readInt(pos + 56));
				toFloat((long) input.readInt(pos + 60));
				float m22 = toFloat((long) input.readInt(pos + 64));
				toFloat((long) input.readInt(pos + 68));
				toFloat((long) input.readInt(pos + 72));
				input.readInt(pos + 76);
				int usage = input.readInt(pos + 80);
				int bmiOffset = input.readInt(pos + 84);
				input.readInt(pos + 88);
				int bitsOffset = input.readInt(pos + 92);
				input.readInt(pos + 96);
				boolean flipVert = false;
				boolean flipHoriz = false;
				if (cyDest > 0 && cyDest < 0 || cyDest < 0 && cyDest > 0) {
					flipVert = true;
				}
				if (cxDest > 0 && cxDest < 0 || cxDest < 0 && cxDest > 0) {
					flipHoriz = true;
				}
				if (m22 < 0.0F) {
					flipVert = true;
				}
				if (m11 < 0.0F) {
					flipHoriz = true;
				}
				if (flipHoriz) {
					xDest += cxDest;
				}
				if (flipVert) {
					yDest += cyDest;
				}
				int x = scaleXEmf(xDest);
				int y = scaleYEmf(yDest);
				int width = scaleWidthEmf(Math.abs(cxDest));
				int height = scaleHeightEmf(Math.abs(cyDest));
				if (height == 0) {
					height = 1;
				}
				if (width == 0) {
					width = 1;
				}
				PointD down = new PointD(cyDest, cxDest);
				// Only the emitting pass reads the bitmap; when the read fails and the raster
				// operation is 0xF00021, a brush-filled rectangle is drawn instead.
				if (recordingEmf) {
					boolean ok = readDib(input, pos + bmiOffset, pos + bitsOffset, down, usage, null, flipVert, flipHoriz, true);
					if (Math.abs(cxDest) != Math.abs(down.x) || Math.abs(cyDest) != Math.abs(down.y)) {
						Log.logPrintf(lineWidthLevel(1),
								"Warning DIB header source info does not match, source info read from the record");
					}
					if (ok) {
						addBitmapItem(Math.abs((int) down.y), Math.abs((int) down.x), Math.abs(height), Math.abs(width), x, y, adjuster);
						break;
					}
					// PATCOPY
					if (textStyle.getColor() == 0xF00021) {
						drawRectRaw(x, y, x + width, y + height, brush.color, pen.color, true, false);
						break;
					}
					Log.logPrintf(2, "DIBitmap Read Failed");
				}
				break;
			}
			// Only the 0xF00021 raster operation is drawn, as a rectangle over the scaled
			// destination; anything else is logged as unimplemented. The source coordinates still
			// pass through the scalers, widening the range in the first pass.
			case 77: { // STRETCHBLT
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				input.readInt(pos + 16);
				input.readInt(pos + 20);
				int x = scaleXEmf(input.readInt(pos + 24));
				int y = scaleYEmf(input.readInt(pos + 28));
				int width = scaleXEmf(input.readInt(pos + 32));
				int height = scaleYEmf(input.readInt(pos + 36));
				textStyle.setColor(input.readInt(pos + 40));
				scaleXEmf(input.readInt(pos + 44));
				scaleYEmf(input.readInt(pos + 48));
				input.readInt(pos + 52);
				input.readInt(pos + 56);
				input.readInt(pos + 60);
				input.readInt(pos + 64);
				input.readInt(pos + 68);
				input.readInt(pos + 72);
				input.readInt(pos + 76);
				input.readInt(pos + 80);
				input.readInt(pos + 84);
				input.readInt(pos + 88);
				input.readInt(pos + 92);
				input.readInt(pos + 96);
				scaleXEmf(input.readInt(pos + 100));
				scaleYEmf(input.readInt(pos + 104));
				new PointD(0, 0);
				if (recordingEmf) {
					// PATCOPY
					if (textStyle.getColor() == 0xF00021) {
						drawRectRaw(x, y, x + width, height + y, brush.color, pen.color, true, false);
						break;
					}
					if (recordingEmf) {
						Log.logPrintf(2, "!!! Unimplemented EMF record 0x%x(" + emfRecordName(type) + ") size=%d\n", type, size);
						BlipStore.metafileNames[0]++;
					}
				}
				break;
			}
			// Flips follow sign differences between source and destination and negative transform
			// scales, but the vertical flip is cancelled when cyDest is negative together with a
			// negative window height or transform scaleY. A vertical flip moves the top by cyDest.
			// Example: yDest 100, cyDest -50, cySrc 50, identity transform and positive window
			// height give top 50.
			case 81: { // STRETCHDIBITS
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				input.readInt(pos + 16);
				input.readInt(pos + 20);
				int xDest = input.readInt(pos + 24);
				int yDest = input.readInt(pos + 28);
				input.readInt(pos + 32);
				input.readInt(pos + 36);
				int cxSrc = input.readInt(pos + 40);
				int cySrc = input.readInt(pos + 44);
				int bmiOffset = input.readInt(pos + 48);
				input.readInt(pos + 52);
				int bitsOffset = input.readInt(pos + 56);
				input.readInt(pos + 60);
				int usage = input.readInt(pos + 64);
				textStyle.setColor(input.readInt(pos + 68));
				int cxDest = input.readInt(pos + 72);
				int cyDest = input.readInt(pos + 76);
				boolean flipVert = false;
				boolean flipHoriz = false;
				if (cySrc > 0 && cyDest < 0 || cySrc < 0 && cyDest > 0) {
					flipVert = true;
				}
				if (cxSrc > 0 && cxDest < 0 || cxSrc < 0 && cxDest > 0) {
					flipHoriz = true;
				}
				if (state.transform.scaleY < 0.0F) {
					flipVert = true;
				}
				if (state.transform.scaleX < 0.0F) {
					flipHoriz = true;
				}
				if (state.windowExt.y < 0.0 && cyDest < 0 || state.transform.scaleY < 0.0F && cyDest < 0) {
					flipVert = false;
				}
				if (flipHoriz) {
					xDest += cxDest;
				}
				int top = flipVert ? yDest + cyDest : yDest;
				int scaledWidth = scaleWidthEmf(Math.abs(cxDest));
				int scaledHeight = scaleHeightEmf(Math.abs(cyDest));
				int height = scaledHeight == 0 ? 1 : scaledHeight;
				int width = scaledWidth == 0 ? 1 : scaledWidth;
				int x = scaleXEmf(xDest);
				int y = scaleYEmf(top);
				PointD down = new PointD(cySrc, cxSrc);
				if (recordingEmf) {
					boolean ok = readDib(input, pos + bmiOffset, pos + bitsOffset, down, usage, null, flipVert, flipHoriz, true);
					if (Math.abs(cxSrc) != Math.abs(down.x) || Math.abs(cySrc) != Math.abs(down.y)) {
						Log.logPrintf(lineWidthLevel(1),
								"Warning DIB header source info does not match, source info read from the record");
					}
					if (ok) {
						addBitmapItem(Math.abs((int) down.y), Math.abs((int) down.x), Math.abs(height), Math.abs(width), x, y, adjuster);
						break;
					}
					Log.logPrintf(2, "DIBitmap Read Failed");
				}
				break;
			}
			// Reads height at +12, escapement and orientation in tenths of a degree, weight, the
			// italic, underline, strikeout and charset bytes, and a UTF-16 face name at +40. A
			// negative height is made positive and zero becomes 20; the emitting pass then scales
			// it with scaleFontSize and divides by 10.
			case 82: { // EXTCREATEFONTINDIRECTW
				long handle = input.readInt(pos + 8);
				fontSize = input.readInt(pos + 12);
				double escapement = input.readInt(pos + 20) / 10.0;
				int orientation = input.readInt(pos + 24) / 10;
				if (escapement != 0.0 && orientation == 0) {
					orientation = (int) Math.round(escapement);
				}
				int weight = input.readInt(pos + 28);
				int italic = input.readByte(pos + 32);
				int underline = input.readByte(pos + 33);
				int strikeOut = input.readByte(pos + 34);
				fontCharset = input.readByte(pos + 35);
				if (fontSize <= 0) {
					if (fontSize < 0) {
						fontSize = -fontSize;
					} else {
						fontSize = 20;
					}
				}
				if (recordingEmf) {
					fontSize = scaleFontSize(fontSize);
					fontSize /= 10;
				}
				fontName = input.readUtf16CString(pos + 40);
				mapFontName();
				FormatRun newFont = new FormatRun();
				newFont.face = fontName;
				newFont.charset = fontCharset;
				newFont.size = fontSize;
				// Weights of 700 and above count as bold.
				newFont.bold = weight >= 700;
				newFont.escapement = orientation;
				if (italic == 1) {
					newFont.italic = true;
				}
				if (underline == 1) {
					newFont.underline = true;
				}
				if (strikeOut == 1) {
					newFont.strikeout = true;
				}
				objects.put(new Long(handle), newFont);
				Log.logPrintf(lineWidthLevel(1), "EMF font size=%d name=" + fontName + "\n", fontSize);
				break;
			}
			// The reference point is at +36, the byte count at +44 and the characters at +76; the
			// count must stay within end, and the charset chooses the decoding as for WMF
			// EXTTEXTOUT.
			case 83: { // EXTTEXTOUTA
				int refX = input.readInt(pos + 36);
				int refY = input.readInt(pos + 40);
				int x = scaleXEmf(refX);
				int y = scaleYEmf(refY);
				int count = input.readInt(pos + 44);
				if (count < 0 || (long) pos + 76 + count > end) {
					throw new MetricsException("Invalid EXTTEXTOUTA length");
				}
				byte[] bytes = new byte[count];
				for (int i = 0; i < count; i++) {
					bytes[i] = (byte) input.readByte(pos + 76 + i);
				}
				String text;
				if (fontCharset != 0 && fontCharset != 1 && fontCharset != 2) {
					if (fontCharset == 128) {
						text = CharsetDecoder.decodeShiftJis(bytes);
					} else {
						Log.logPrintf(1, "!!! Unsupported charset; skipping...\n");
						text = "";
					}
				} else {
					text = input.readBoundedString(pos + 76, count);
				}
				Log.logPrintf(lineWidthLevel(1), "EMF String **%s** ", text);
				Log.logPrintf(lineWidthLevel(1), "x/y=%d/%d\n", x, y);
				drawText(x, y, text, null, null);
				break;
			}
			// UTF-16 text; an options value of exactly 4 clips it to the current clip rectangle.
			case 84: { // EXTTEXTOUTW
				input.readInt(pos + 4);
				input.readInt(pos + 24);
				toFloat((long) input.readInt(pos + 28));
				toFloat((long) input.readInt(pos + 32));
				int refX = input.readInt(pos + 36);
				int refY = input.readInt(pos + 40);
				int x = scaleXEmf(refX);
				int y = scaleYEmf(refY);
				int count = input.readInt(pos + 44);
				int options = input.readInt(pos + 52);
				input.readInt(pos + 72);
				String text = input.readUtf16BoundedString(pos + 76, count);
				if (recordingEmf) {
					Log.logPrintf(lineWidthLevel(1), "EMF String **%s** ", text);
					Log.logPrintf(lineWidthLevel(1), "x/y=%d/%d\n", x, y);
				}
				if (options == 4) {
					drawText(x, y, text, state.clipTopLeft, state.clipBottomRight);
					break;
				}
				drawText(x, y, text, null, null);
				break;
			}
			// This case starts from its own first point; POLYBEZIERTO16 below continues from the
			// current position or joins the open path.
			case 85: { // POLYBEZIER16
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				input.readInt(pos + 16);
				input.readInt(pos + 20);
				int count = input.readInt(pos + 24);
				drawPolyBezier(input, pos + 28, count, pen.color, true, curX, curY, path, false);
				Log.logPrintf(2, ">%d lines [EMF POLYGON16]\n", count - 1);
				break;
			}
			// Inside a path after EXTSELECTCLIPRGN, the polygon is built but held back as
			// pendingItem.
			case 86: { // POLYGON16
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				input.readInt(pos + 16);
				input.readInt(pos + 20);
				int count = input.readInt(pos + 24);
				if (pathActive && clipRegionSelected) {
					drawPolyPlain(input, pos + 28, count, pen.color, brush.color, true, true, true, true, false);
				} else {
					drawPolyPlain(input, pos + 28, count, pen.color, brush.color, true, true, true, false, false);
				}
				Log.logPrintf(2, ">%d lines [EMF POLYGON16]\n", count - 1);
				break;
			}
			case 87: { // POLYLINE16
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				input.readInt(pos + 16);
				input.readInt(pos + 20);
				int count = input.readInt(pos + 24);
				drawPolyPlain(input, pos + 28, count, pen.color, brush.color, true, false, false, false, true);
				Log.logPrintf(2, ">%d lines [EMF POLYLINE16]\n", count - 1);
				break;
			}
			case 88: { // POLYBEZIERTO16
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				input.readInt(pos + 16);
				input.readInt(pos + 20);
				int count = input.readInt(pos + 24);
				drawPolyBezier(input, pos + 28, count, pen.color, true, curX, curY, path, true);
				Log.logPrintf(2, ">%d lines [EMF POLYGON16]\n", count - 1);
				break;
			}
			// The current position moves to the last point, which sits at pos + 28 + 4 * (count -
			// 1).
			case 89: { // POLYLINETO16
				input.readInt(pos + 8);
				input.readInt(pos + 12);
				input.readInt(pos + 16);
				input.readInt(pos + 20);
				int count = input.readInt(pos + 24);
				drawPolyTo(input, pos + 28, count, true, true, path);
				if (count > 0) {
					curX = scaleXEmf((short) input.readUnsignedShort(pos + 24 + count * 4));
					curY = scaleYEmf((short) input.readUnsignedShort(pos + 26 + count * 4));
				}
				Log.logPrintf(2, ">%d lines [EMF POLYLINETO16]\n", count - 1);
				break;
			}
			// Polygon count at +24, total points at +28, and 32-bit counts from +32; the end
			// offset returned by readPolyData must equal the record end.
			case 90: { // POLYPOLYLINE16
				int polyCount = input.readInt(pos + 24);
				int pointCount = input.readInt(pos + 28);
				if (readPolyData(input, pos + 32, polyCount, pointCount, true, false) != pos + size) {
					throw new MetricsException("Invalid POLYPOLYLINE16 length");
				}
				Log.logPrintf(2, ">%d lines [EMF POLYPOLYLINE16]\n", pointCount);
				break;
			}
			case 91: { // POLYPOLYGON16
				int polyCount = input.readInt(pos + 24);
				int pointCount = input.readInt(pos + 28);
				if (readPolyData(input, pos + 32, polyCount, pointCount, true, true) != pos + size) {
					throw new MetricsException("Invalid POLYPOLYGON16 length");
				}
				Log.logPrintf(2, ">%d lines [EMF POLYPOLYGON16]\n", pointCount);
				break;
			}
			// The decoded pixels become a style 6 pattern brush, or a null pattern when decoding
			// failed.
			case 94: { // CREATEDIBPATTERNBRUSHPT
				long handle = input.readInt(pos + 8);
				int usage = input.readInt(pos + 12);
				int bmiOffset = input.readInt(pos + 16);
				input.readInt(pos + 20);
				int bitsOffset = input.readInt(pos + 24);
				input.readInt(pos + 28);
				BufferedSegment newBrush = new BufferedSegment();
				boolean ok = readDib(input, pos + bmiOffset, pos + bitsOffset, null, usage, newBrush, false, false, true);
				newBrush.style = 6;
				newBrush.pattern = ok ? this.data : null;
				objects.put(new Long(handle), newBrush);
				break;
			}
			// Style 0 forces width 1; widths of 0 or 1 become 1270, and others are multiplied by
			// 635 without scaling, so width 4 gives 2540.
			case 95: { // EXTCREATEPEN
				input.readInt(pos);
				long handle = input.readInt(pos + 8);
				int style = input.readInt(pos + 28);
				int width = input.readInt(pos + 32);
				input.readInt(pos + 36);
				int color = input.readInt(pos + 40);
				if (adjuster.hasAdjustments()) {
					color = adjuster.recolor(color);
				}
				BorderSpec newPen = new BorderSpec(style, color);
				if (style == 0) {
					width = 1;
				}
				int penWidth;
				if (width != 0 && width != 1) {
					penWidth = width * 635;
				} else {
					penWidth = 1270;
				}
				if (penWidth > 0) {
					newPen.width = penWidth;
				}
				objects.put(new Long(handle), newPen);
				break;
			}
			case 98:
				input.readInt(pos + 8);
				break;
			// Vertices take 16 bytes each from +36: x, y, then the bytes at offsets 45, 47 and 49
			// as colour. A mode of 2 at +32 means triangles of three 4-byte indices, otherwise
			// pairs of two; the meshes follow the vertices.
			case 118: { // GRADIENTFILL
				boolean rectangles = true;
				scaleXEmf(input.readInt(pos + 8));
				scaleYEmf(input.readInt(pos + 12));
				scaleXEmf(input.readInt(pos + 16));
				scaleYEmf(input.readInt(pos + 20));
				long vertexCount = input.readInt(pos + 24);
				long meshCount = input.readInt(pos + 28);
				if (input.readInt(pos + 32) == 2L) {
					rectangles = false;
				}
				ArrayList vertices = new ArrayList<>();
				for (int i = 0; i < vertexCount; i++) {
					GradientVertex vertex = new GradientVertex();
					vertex.x = scaleXEmf(input.readInt(pos + 36 + (i << 4)));
					vertex.y = scaleYEmf(input.readInt(pos + 40 + (i << 4)));
					vertex.red = input.readByte(pos + 45 + (i << 4));
					vertex.green = input.readByte(pos + 47 + (i << 4));
					vertex.blue = input.readByte(pos + 49 + (i << 4));
					input.readByte(pos + 51 + (i << 4));
					vertices.add(vertex);
				}
				int meshPos = (int) (pos + 36 + vertexCount * 16L);
				int meshSize;
				if (!rectangles) {
					meshSize = 12;
				} else {
					meshSize = 8;
				}
				int third = -1;
				for (int i = 0; i < meshCount; i++) {
					int first = input.readInt(i * meshSize + meshPos);
					int second = input.readInt(meshPos + 4 + i * meshSize);
					if (!rectangles) {
						third = input.readInt(meshPos + 8 + i * meshSize);
					}
					drawGradient(first, second, third, rectangles, vertices);
				}
				break;
			}
			default:
				if (recordingEmf) {
					Log.logPrintf(2, "!!! Unimplemented EMF record 0x%x(" + emfRecordName(type) + ") size=%d\n", type, size);
					BlipStore.metafileNames[0]++;
				}
				break;
			}
			// Record sizes are in bytes.
			pos += size;
		} while (type != 14);
	}
	
	/**
	 * Draws one mesh in the colour of its first vertex only: a rectangle from the first to the
	 * second vertex with no outline, or a triangle path through all three, filled unless the brush
	 * is style 1. The colour packs red low, then green, then blue, so 0xFF, 0x80, 0 give 0x0080FF.
	 */
	private void drawGradient(int first, int second, int third, boolean rectangles, ArrayList vertices) {
		GradientVertex v1 = (GradientVertex) vertices.get(first);
		GradientVertex v2 = (GradientVertex) vertices.get(second);
		GradientVertex v3;
		if (!rectangles) {
			v3 = (GradientVertex) vertices.get(third);
		} else {
			v3 = null;
		}
		int red = v1.red;
		int color = ((v1.green & 0xff) << 8) + ((v1.blue & 0xff) << 16) + (red & 0xff);
		if (rectangles) {
			drawRectRaw(v1.x, v1.y, v2.x, v2.y, color, 0, true, false);
		} else if (recordingEmf) {
			int pathsegCount = 3;
			if (brush.style != 1) {
				pathsegCount = 5;
			}
			DrawShape plg = new DrawShape();
			plg.setBoundLeft(0);
			plg.setBoundTop(0);
			plg.setBoundRight(extentX);
			plg.setBoundBottom(extentY);
			plg.shapeType = 0;
			plg.strokeStyle.hidden = false;
			plg.strokeStyle.hidden = true;
			plg.strokeStyle.color = 0;
			GuideLayout pathandgd = plg.geometry;
			pathandgd.lowShorts = new short[pathsegCount];
			pathandgd.stopCount = pathsegCount;
			pathandgd.highShorts = new short[pathsegCount];
			pathandgd.values = new int[6];
			pathandgd.valueCount = 6;
			pathandgd.rightEdge = extentX;
			pathandgd.bottomEdge = extentY;
			pathandgd.lowShorts[0] = 2;
			pathandgd.highShorts[0] = 1;
			pathandgd.values[0] = v1.x;
			pathandgd.values[1] = v1.y;
			pathandgd.lowShorts[1] = 0;
			pathandgd.highShorts[1] = 1;
			pathandgd.values[2] = v2.x;
			pathandgd.values[3] = v2.y;
			pathandgd.lowShorts[2] = 0;
			pathandgd.highShorts[2] = 1;
			pathandgd.values[4] = v3.x;
			pathandgd.values[5] = v3.y;
			if (brush.style != 1) {
				plg.fillState.endColor = color;
				plg.fillState.setEnabled(true);
				pathandgd.lowShorts[3] = 3;
				pathandgd.lowShorts[4] = 4;
				Log.logPrintf(0, "drawPoly16 filltype=%d, color=0x%x\n", plg.fillState.startColor, plg.fillState.endColor);
			} else {
				plg.fillState.setEnabled(false);
			}
			if (this.pen.style == 5) {
				plg.strokeStyle.hidden = true;
			}
			plg.strokeStyle.lineWidth = this.pen.width;
			InlineLayout clippingGroupB = new InlineLayout(plg);
			sink.startDrawingItem(clippingGroupB);
			sink.endDrawingItem();
		}
	}
	
	/**
	 * Scales an EMF height into layout units. Map mode 8 applies viewport over window extent and
	 * then the transform, mode 1 the transform alone, and both then multiply by extentY over
	 * scaleY; other modes use the first-pass span and give 0 when it is empty. Example for mode 1:
	 * height 100, identity transform, extentY 5000 and scaleY 500 give 1000.
	 */
	private int scaleHeightEmf(int height) {
		int mode = state.mapMode;
		int worldExt = (int) state.windowExt.y;
		int viewExt = (int) state.viewportExt.y;
		return worldExt != 0 && viewExt != 0 && mode == 8
				? (int) ((double) (height * viewExt / worldExt * state.transform.scaleY) * extentY / scaleY)
				: mode == 1 ? (int) ((double) (height * state.transform.scaleY) * extentY / scaleY)
				: windowSpanY == 0 ? 0 : extentY * height / windowSpanY;
	}
	
	/**
	 * Same as for heights, except that widths in other map modes come back unscaled.
	 */
	private int scaleWidthEmf(int width) {
		int mode = state.mapMode;
		int worldExt = (int) state.windowExt.x;
		int viewExt = (int) state.viewportExt.x;
		if (worldExt != 0 && viewExt != 0 && mode == 8) {
			width = (int) ((double) viewExt * (width * state.transform.scaleX) / worldExt * extentX / scaleX);
		} else if (mode == 1) {
			width = (int) ((double) (width * state.transform.scaleX) * extentX / scaleX);
		}
		return width;
	}
	
	/**
	 * In map mode 1 the width is scaled by extentX over windowWidth; in mode 8 with a window
	 * width, it is scaled by the transform and extentX over that width instead. Example: mode 1
	 * with extentX 10000, width 1 and windowWidth 500 gives 20.
	 */
	private int scalePenWidth(int width) {
		if (state.mapMode == 1) {
			width = extentX * width / windowWidth;
		}
		return state.windowExt.x != 0.0 && state.mapMode == 8
				? (int) (width * state.transform.scaleX * extentX / state.windowExt.x) : width;
	}
	
	/**
	 * Reinterprets the low 32 bits as an IEEE float by way of a hex string; 0x3F800000 gives 1.0,
	 * and negative ints keep their bit pattern.
	 */
	private static float toFloat(long bits) {
		String hex = Integer.toHexString(new Long(bits).intValue());
		return Float.intBitsToFloat(new Long(Long.parseLong(hex, 16)).intValue());
	}
	
	/**
	 * Replaces four specific full-width face names with the ASCII names shown and keeps any other
	 * name.
	 */
	private void mapFontName() {
		if (fontName.equals("\uff2d\uff33 \uff30\u30b4\u30b7\u30c3\u30af")) {
			fontName = "MS PGothic";
		}
		if (fontName.equals("\uff2d\uff33 \u30b4\u30b7\u30c3\u30af")) {
			fontName = "MS Gothic";
		}
		if (fontName.equals("\uff2d\uff33 \u660e\u671d")) {
			fontName = "MS Mincho";
		}
		if (fontName.equals("\uff2d\uff33 \uff30\u660e\u671d")) {
			fontName = "MS PMincho";
		}
	}

	/**
	 * Draws an arc as one segment of type 24 whose eight values are the box and the start and end
	 * points, on a shape spanning the whole extent; it is never filled, and nothing is sent while
	 * recordingEmf is false.
	 */
	private void drawArcRaw(int left, int top, int right, int bottom, int xStart,
		int yStart, int xEnd, int yEnd, int fillcolor, int penColor, boolean setPen) {
		if (recordingEmf) {
			DrawShape shape = new DrawShape();
			shape.setBoundLeft(0);
			shape.setBoundTop(0);
			shape.setBoundRight(extentX);
			shape.setBoundBottom(extentY);
			shape.shapeType = 0;
			GuideLayout pathandgd = shape.geometry;
			pathandgd.lowShorts = new short[1];
			pathandgd.stopCount = 1;
			pathandgd.highShorts = new short[1];
			pathandgd.values = new int[8];
			pathandgd.valueCount = 8;
			pathandgd.rightEdge = extentX;
			pathandgd.bottomEdge = extentY;
			pathandgd.values[0] = left;
			pathandgd.values[1] = top;
			pathandgd.values[2] = right;
			pathandgd.values[3] = bottom;
			pathandgd.values[4] = xStart;
			pathandgd.values[5] = yStart;
			pathandgd.values[6] = xEnd;
			pathandgd.values[7] = yEnd;
			pathandgd.lowShorts[0] = 24;
			pathandgd.highShorts[0] = 1;
			shape.fillState.setEnabled(false);
			if (pen.style == 5) {
				shape.strokeStyle.hidden = true;
			} else {
				shape.strokeStyle.hidden = false;
				shape.strokeStyle.color = penColor;
			}
			InlineLayout clippingGroupB = new InlineLayout(shape);
			sink.startDrawingItem(clippingGroupB);
			sink.endDrawingItem();
		}
	}
	
	/**
	 * Draws an arc on a shape bounded by the box, with values relative to its corner: the box
	 * centre as a start point, then a type 23 segment with the box and the start and end points.
	 * Unless the brush is style 1, the fill colour is used and segments 3 and 4 follow.
	 */
	private void drawArcRaw2(int left, int top, int right, int bottom, int xStart,
		int yStart, int xEnd, int yEnd, int fillcolor, int penColor, boolean setPen) {
		if (recordingEmf) {
			int pathsegCount = 2;
			if (brush.style != 1) {
				pathsegCount = 4;
			}
			DrawShape shape = new DrawShape();
			shape.setBoundLeft(left);
			shape.setBoundTop(top);
			shape.setBoundRight(right);
			shape.setBoundBottom(bottom);
			shape.shapeType = 0;
			GuideLayout pathandgd = shape.geometry;
			pathandgd.lowShorts = new short[pathsegCount];
			pathandgd.stopCount = pathsegCount;
			pathandgd.highShorts = new short[pathsegCount];
			pathandgd.values = new int[10];
			pathandgd.valueCount = 10;
			pathandgd.leftMargin = 0;
			pathandgd.topMargin = 0;
			pathandgd.rightEdge = right - left;
			pathandgd.bottomEdge = bottom - top;
			pathandgd.values[0] = pathandgd.rightEdge/2;
			pathandgd.values[1] = pathandgd.bottomEdge/2;
			pathandgd.values[2] = 0;
			pathandgd.values[3] = 0;
			pathandgd.values[4] = right - left;
			pathandgd.values[5] = bottom - top;
			pathandgd.values[6] = xStart - left;
			pathandgd.values[7] = yStart - top;
			pathandgd.values[8] = xEnd - left;
			pathandgd.values[9] = yEnd - top;
			pathandgd.lowShorts[0] = 2;
			pathandgd.lowShorts[1] = 23;
			pathandgd.highShorts[0] = 1;
			pathandgd.highShorts[1] = 1;
			if (brush.style != 1) {
				shape.fillState.endColor = fillcolor;
				shape.fillState.setEnabled(true);
				pathandgd.lowShorts[2] = 3;
				pathandgd.lowShorts[3] = 4;
			} else {
				shape.fillState.setEnabled(false);
			}
			if (pen.style == 5) {
				shape.strokeStyle.hidden = true;
			} else {
				shape.strokeStyle.hidden = false;
				shape.strokeStyle.color = penColor;
			}
			InlineLayout clippingGroupB = new InlineLayout(shape);
			sink.startDrawingItem(clippingGroupB);
			sink.endDrawingItem();
		}
	}

	/**
	 * Selects the stock black brush and pen and an Arial font of size 32.
	 */
	private void loadStockObjects(Hashtable stock) {
		brush = (BufferedSegment)stock.get(new Long(-2147483644L));
		pen = (BorderSpec)stock.get(new Long(-2147483641L));
		font = new FormatRun(32, "Arial");
	}
	
	/**
	 * In the first pass this only records the range and returns x unchanged. In the second, mode 8
	 * applies the transform, removes the window origin, scales by viewport over window width, adds
	 * the viewport origin and removes the frame corner; mode 1 skips the viewport step; both end
	 * by scaling with extentX over scaleX. Other modes scale over the first-pass range. Example
	 * for mode 1: x 300, identity, origin 0, frameLeft 100, extentX 8000 and scaleX 800 give 2000.
	 */
	private int scaleXEmf(int x1) {
		if (!recordingEmf) {
			// first pass: only collect the coordinate range
			if (x1 < minX) {
				minX = x1;
			}
			if (x1 > maxX) {
				maxX = x1;
			}
		} else {
			int mode = state.mapMode; 
			int worldExt = (int) state.windowExt.x;
			int viewExt = (int) state.viewportExt.x;
			int windOrg = (int) state.windowOrg.x;
			int viewOrg = (int) state.viewportOrg.x;
			if (worldExt != 0 && viewExt != 0 && mode == 8) {
				x1 = (int) ((viewExt * ((double) (x1 * state.transform.scaleX + state.transform.translateX) - windOrg) / worldExt
						+ viewOrg - frameLeft) * extentX / scaleX);
			}
			else if (mode == 1) {
				x1 = (int) (((double) (x1 * state.transform.scaleX + state.transform.translateX) - windOrg - frameLeft) * extentX / scaleX);
			} else if (x1 - minX == 0) {
				x1 = 0;
			} else {
				x1 = extentX * (x1 - minX) / windowSpanX; 
			}
		}
		return x1;
	}
	
	/**
	 * Same mapping for y, using frameTop and the y extents and origins.
	 */
	private int scaleYEmf(int y1) {
		if (!recordingEmf) {
			// first pass: only collect the coordinate range
			if (y1 < minY) {
				minY = y1;
			}
			if (y1 > maxY) {
				maxY = y1;
			}
		} else {
			int mode = state.mapMode; 
			int worldExt = (int) state.windowExt.y;
			int viewExt = (int) state.viewportExt.y;
			int windOrg = (int) state.windowOrg.y;
			int viewOrg = (int) state.viewportOrg.y;
			if (worldExt != 0 && viewExt != 0 && mode == 8) {
				y1 = (int) ((viewExt * ((double) (y1 * state.transform.scaleY + state.transform.translateY) - windOrg) / worldExt
						+ viewOrg - frameTop) * extentY / scaleY);
			}
			else if (mode == 1) {
				y1 = (int) (((double) (y1 * state.transform.scaleY + state.transform.translateY) - windOrg - frameTop) * extentY / scaleY);
			} else if (y1 - minY == 0) {
				y1 = 0;
			} else {
				y1 = extentY * (y1 - minY) / windowSpanY; 
			}
		}
		return y1;
	}
	
	/**
	 * Scales an EMF font height into layout units like scaleHeightEmf, except that mode 1 uses the
	 * smaller of the y and x ratios. Example: a transformed height of 200 with ratios 10 and 12
	 * gives 2000, which the caller divides by 10.
	 */
	private int scaleFontSize(int emfSize) {
		int mode = state.mapMode;
		int worldExt = (int) state.windowExt.y;
		int viewExt = (int) state.viewportExt.y;
		int layoutSize;
		if (worldExt != 0 && viewExt != 0 && mode == 8) {
			layoutSize = (int) ((double) (emfSize * viewExt / worldExt * state.transform.scaleY) * extentY / scaleY);
		} else if (mode == 1) {
			double scaled = emfSize * state.transform.scaleY;
			double yRatio = (double) extentY / scaleY;
			double xRatio = (double) extentX / scaleX;
			layoutSize = yRatio < xRatio ? (int) (scaled * yRatio) : (int) (scaled * xRatio);
		} else {
			layoutSize = windowSpanY == 0 ? 0 : extentY * emfSize / windowSpanY;
		}
		return layoutSize;
	}

	/**
	 * Sign-extends the low 16 bits: 0xFFFF gives -1, and 0x7FFF stays 32767.
	 */
	private static int toInt16(int val) {
		return (short)val;
	}
	
	/**
	 * Sends a type 20 shape whose bounds are the line's box, with flipH or flipV marking a line
	 * that runs right to left or bottom to top. Example: (100,50) to (20,80) gives left 20, right
	 * 100, flipH set and flipV clear. Nothing is sent while recordingEmf is false.
	 */
	private void drawLine(int x1, int y1, int x2, int y2, int penColor) {
		if (recordingEmf) {
			DrawShape line = new DrawShape(); 
			line.shapeType = 20; 				
			if (x1 <= x2) {
				line.setBoundLeft(x1); 
				line.setBoundRight(x2);
			} else {
				line.setBoundLeft(x2); 
				line.setBoundRight(x1);
				line.flipH = true;
			}
			if (y1 <= y2) {
				line.setBoundTop(y1);
				line.setBoundBottom(y2);
			} else {
				line.setBoundTop(y2);
				line.setBoundBottom(y1);
				line.flipV = true;
			}
			line.strokeStyle.hidden = false;
			line.strokeStyle.lineWidth = pen.width;
			if (pen.style == 5) {
				line.strokeStyle.hidden = true;
			}
			line.strokeStyle.color = penColor;
			InlineLayout clippingGroupB = new InlineLayout(line);
			sink.startDrawingItem(clippingGroupB);
			sink.endDrawingItem();
		}
	}

	/**
	 * Sends a type 3 shape over the box, stroked with the pen unless its style is 5 and filled
	 * unless the brush is style 1; pattern brushes attach their pixels and take the pen colour.
	 * Boxes with inverted bounds are dropped.
	 */
	private void drawEllipseRaw(int left, int top, int right, int bottom, int fillcolor, int penColor, boolean numpoints, boolean setPen) {
		if (recordingEmf) {
			DrawShape shape = new DrawShape();
			Log.logPrintf(2, "fillcolor %x\n",fillcolor);
			shape.shapeType = 3;
			shape.noClip = true;
			if (shape.fillState != null)
				shape.fillState.setEnabled(false);
			shape.setBoundLeft(left); 
			shape.setBoundRight(right);
			shape.setBoundTop(top);
			shape.setBoundBottom(bottom);
			if (pen.style != 5) {
				shape.strokeStyle.hidden = false;
				shape.strokeStyle.color = penColor;
			} else {
				shape.strokeStyle.hidden = true;
			}
			if (brush.style != 1) {
				if (shape.fillState == null) {
					shape.fillState = new ShadingFill();
				}
				shape.fillState.endColor = fillcolor;
				shape.fillState.setEnabled(true);
				if (brush.pattern != null) {
					shape.fillState.startColor = 1;
					shape.fillState.endColor = penColor;
					addFillBitmap(shape, brush.patternHeight, brush.patternWidth);
				}
			}
			shape.strokeStyle.lineWidth = pen.width;
			shape.fill = textStyle.copy();
			InlineLayout clippingGroupB = new InlineLayout(shape);
			Log.logPrintf(2, ">DrawingItem [EMF]\n");
			if (left <= right && top <= bottom) {
				sink.startDrawingItem(clippingGroupB);
				sink.endDrawingItem();														
			} else {
				Log.logPrintf(0, "rectangle - bad geometry, not sending it to layout\n");
			}
		}
	}

	/**
	 * Like drawEllipseRaw with shape type 1, except that setPen false always hides the outline.
	 */
	private void drawRectRaw(int left, int top, int right, int bottom, int fillcolor,
		 int penColor, boolean clip, boolean setPen) {
		if (recordingEmf) {
			DrawShape rectangle = new DrawShape();
			Log.logPrintf(2, "fillcolor %x\n",fillcolor);
			Log.logPrintf(2, "pencolor %x\n",penColor);
			rectangle.shapeType = 1;
			rectangle.noClip = true;
			if (rectangle.fillState != null)
				rectangle.fillState.setEnabled(false);
			rectangle.setBoundLeft(left);
			rectangle.setBoundRight(right);
			rectangle.setBoundTop(top);
			rectangle.setBoundBottom(bottom);	
			if (setPen && pen.style != 5) {
				rectangle.strokeStyle.hidden = false;
				rectangle.strokeStyle.color = penColor;
			} else {
				rectangle.strokeStyle.hidden = true;
			}
			if (brush.style != 1) {
				if (rectangle.fillState == null) {
					rectangle.fillState = new ShadingFill();
				}
				rectangle.fillState.endColor = fillcolor;
				rectangle.fillState.setEnabled(true);
				if (brush.pattern != null) {
					rectangle.fillState.startColor = 1;
					rectangle.fillState.endColor = penColor;
					addFillBitmap(rectangle, brush.patternHeight, brush.patternWidth);
				}
			}
			rectangle.strokeStyle.lineWidth = pen.width;
			rectangle.fill = textStyle.copy();
			InlineLayout clippingGroupB = new InlineLayout(rectangle);
			Log.logPrintf(2, ">DrawingItem [EMF]\n");
			if (left <= right && top <= bottom) {
				sink.startDrawingItem(clippingGroupB);
				sink.endDrawingItem();														
			} else {
				Log.logPrintf(0, "rectangle - bad geometry, not sending it to layout\n");
			}
		}
	}
									
	/**
	 * Attaches the current brush pattern as an image sized to the shape's bounds; the pattern's
	 * own size goes in as the source size, while the byte count comes from data.length.
	 */
	private void addFillBitmap(DrawShape shape, int patternHeight, int patternWidth) {
		int hh = shape.getBoundBottom(0) - shape.getBoundTop(0);
		int hj = shape.getBoundRight(0) - shape.getBoundLeft(0);
		BlipShape bmp = new BlipShape(shape);
		bmp.size = data.length;
		bmp.sourceHeight = patternHeight;
		bmp.sourceWidth = patternWidth;
		bmp.height = hh;
		bmp.width = hj;
		bmp.channelCount = 3;
		bmp.bitDepth = 8;	
		bmp.processMode = 101;
		shape.imageState = bmp;
		shape.imageState.data = brush.pattern;
		shape.imageState.height = shape.getBoundBottom(0) - shape.getBoundTop(0);
		shape.imageState.width = shape.getBoundRight(0) - shape.getBoundLeft(0);
	}

	/**
	 * Sends one text run in its own unwrapped box, sized from the sink's text measurement and the
	 * font height, and only while recordingEmf is set. Font attributes come from state.fill, with
	 * Arial when its face is null.
	 */
	private void drawText(int x1, int y1, String text, PointD rClipTL, PointD rClipBR) {
		if (recordingEmf) {
			FontInfo styles = new FontInfo(sink.layout);
			FormatRun attrs = state.fill;
			styles.context = sink.layout;
			if (attrs.face == null) {
				attrs.face = "Arial";
			}
			styles.setFace(attrs.face);
			styles.size = attrs.size;
			styles.color = textColor;
			styles.bold = attrs.bold;
			styles.italic = attrs.italic;
			styles.strikeout = attrs.strikeout;
			if (attrs.underline) {
				styles.underline = 1;
			}
			sink.applyFontInfo(styles);
			
			// Put text run in its own group
			DrawShape wrapperRect_B = new DrawShape();
			wrapperRect_B.shapeType = 1;
			wrapperRect_B.noClip = true;
			wrapperRect_B.strokeStyle.hidden = true;	
			wrapperRect_B.fillState.setEnabled(false);
			// The rotation is 360 minus the escapement, shifted left by 16 bits; an escapement of
			// 90 gives 270 << 16.
			if (attrs.escapement != 0) {
				wrapperRect_B.setRotation(360 - attrs.escapement << 16);
			}
			wrapperRect_B.wordWrap = false;
			// When a fresh FontInfo for the sink's layout matches, styles is marked as measured;
			// otherwise computeMetrics is run on it.
			FontInfo styles2 = new FontInfo(sink.layout);
			styles.context = sink.layout;
			if (styles2.matches(styles))
				styles.markMeasured();
			else
				styles2.computeMetrics(styles);
			wrapperRect_B.setBoundLeft(x1);
			wrapperRect_B.setBoundRight(Units.roundDouble(wrapperRect_B.getBoundLeft(0)+sink.measureText(text))); 
			// Alignment 8 puts y at the bottom, 26 and 30 put x at the right and y at the bottom,
			// and any other value puts y at the top.
			if (textAlign == 8) {
				wrapperRect_B.setBoundBottom(y1);
				wrapperRect_B.setBoundTop(Units.roundDouble(wrapperRect_B.getBoundBottom(0)-styles.getHeight()));
			} else if (textAlign != 30 && textAlign != 26) {
				wrapperRect_B.setBoundTop(y1);
				wrapperRect_B.setBoundBottom(Units.roundDouble(wrapperRect_B.getBoundTop(0)+styles.getHeight()));
			} else {
				wrapperRect_B.setBoundRight(x1);
				wrapperRect_B.setBoundLeft(Units.roundDouble(wrapperRect_B.getBoundRight(0)-
						sink.measureText(text)));
				wrapperRect_B.setBoundBottom(y1);
				wrapperRect_B.setBoundTop(Units.roundDouble(wrapperRect_B.getBoundBottom(0)-styles.getHeight()));
			}
			if (rClipTL != null) {
				// leave out unrotated text lying outside the clip rectangle
				if (attrs.escapement == 0 && 
						(wrapperRect_B.getBoundLeft(0) < 0 || wrapperRect_B.getBoundRight(0) < 0 
						|| wrapperRect_B.getBoundTop(0) < 0 || wrapperRect_B.getBoundBottom(0) < 0) &&
						(wrapperRect_B.getBoundLeft(0) + (wrapperRect_B.getBoundRight(0) - wrapperRect_B.getBoundLeft(0)) 
						< rClipTL.x || wrapperRect_B.getBoundLeft(0) > rClipTL.x + (rClipBR.x - rClipTL.x) 
						|| wrapperRect_B.getBoundTop(0) + (wrapperRect_B.getBoundBottom(0) - wrapperRect_B.getBoundTop(0)) < rClipTL.y 
						|| wrapperRect_B.getBoundTop(0) > rClipTL.y + (rClipBR.y - rClipTL.y))) {
					return;
				}
				// Otherwise the box is clamped into the clip: top and left first, then right and
				// bottom are rebuilt from the text size and clamped; noClip is cleared whenever a
				// side moves.
				if (wrapperRect_B.getBoundTop(0) > 0 && rClipTL.y > 0.0
						&& wrapperRect_B.getBoundTop(0) < rClipTL.y) {
					wrapperRect_B.setBoundTop((int)rClipTL.y);
					wrapperRect_B.noClip = false;
				}
				if (wrapperRect_B.getBoundTop(0) > rClipBR.y) {
					wrapperRect_B.setBoundTop((int)rClipBR.y);
					wrapperRect_B.noClip = false;
				}
				if (wrapperRect_B.getBoundLeft(0) < rClipTL.x) {
					wrapperRect_B.setBoundLeft((int)rClipTL.x);
					wrapperRect_B.noClip = false;
				}
				if (wrapperRect_B.getBoundLeft(0) > rClipBR.x) {
					wrapperRect_B.setBoundLeft((int)rClipBR.x);
					wrapperRect_B.noClip = false;
				}
				wrapperRect_B.setBoundRight(Units.roundDouble(wrapperRect_B.getBoundLeft(0)+sink.measureText(text))); 
				wrapperRect_B.setBoundBottom(Units.roundDouble(wrapperRect_B.getBoundTop(0)+styles.getHeight()));
				if (wrapperRect_B.getBoundBottom(0) > rClipBR.y) {
					wrapperRect_B.setBoundBottom((int)rClipBR.y);
					wrapperRect_B.noClip = false;
				}
				if (wrapperRect_B.getBoundRight(0) > rClipBR.x) {
					wrapperRect_B.setBoundRight((int)rClipBR.x);
					wrapperRect_B.noClip = false;
				}
			}
			// baseline alignment
			if (textAlign == 24 && attrs.escapement == 0) {
				wrapperRect_B.setBoundTop(Units.roundDouble(wrapperRect_B.getBoundTop(0)-styles.getAscent()));
				wrapperRect_B.setBoundBottom(Units.roundDouble(wrapperRect_B.getBoundTop(0)+styles.getHeight()));
			}
			
			// Rotated text shrinks to a 1 by 1 box at its corner: with alignment 24 only for
			// angles that are not multiples of 90, with any other alignment for every positive
			// angle.
			int angle = attrs.escapement;
			if (textAlign == 24 && angle > 0
					&& angle%90 != 0) {
				wrapperRect_B.setBoundRight(wrapperRect_B.getBoundLeft(0) + 1);
				wrapperRect_B.setBoundBottom(wrapperRect_B.getBoundTop(0) + 1);
			} else if (textAlign != 24 && angle > 0) {
				wrapperRect_B.setBoundRight(wrapperRect_B.getBoundLeft(0) + 1);
				wrapperRect_B.setBoundBottom(wrapperRect_B.getBoundTop(0) + 1);				
			}
			wrapperRect_B.insetLeft = 0;
			wrapperRect_B.insetRight = 0;	
			wrapperRect_B.insetTop = 0;	
			wrapperRect_B.insetBottom = 0;

			// The run goes out as one drawing item holding a single fixed-width paragraph with the
			// text in the computed styles; the log indent shifts are paired.
			InlineLayout clippingGroupB = new InlineLayout(wrapperRect_B);
			Log.logPrintf(2, ">DrawingItem [EMF]\n");
			sink.startDrawingItem(clippingGroupB);
			
			Log.shiftIndent(2,4);
			ParagraphLayout p = new ParagraphLayout();
			p.fixedWidth = true;
			Log.logPrintf(2, ">Para [EMF]\n");
			sink.addParagraph(p);					
			Log.shiftIndent(2,4);
			Log.logPrintf(2, "[%s]\n", text);
			sink.addText(text,styles);
			Log.shiftIndent(2,-4);
			sink.endParagraph();
			Log.shiftIndent(2,-4);
			sink.endDrawingItem();
		}
	}
	
	/**
	 * Builds one path over the whole extent from k 16-bit points. In the first pass only EMF
	 * points (units true) widen the range. In the emitting pass, WMF points go through
	 * scaleXToLayout and EMF points through scaleXEmf; the first point is a move (type 2) and the
	 * rest are lines (type 0).
	 */
	private void drawPolyPlain(BinaryReader input, int start, int k,
		int penColor, int fillcolor, boolean units, boolean closeShape, 
		boolean fillRegion, boolean deferred, boolean immediate) {
		if (!recordingEmf) {
			if (units) {
				for (int i = 0; i < k; ++i) {
					scaleXEmf((short)input.readUnsignedShort(start));
					scaleYEmf((short)input.readUnsignedShort(start+2));
					start += 4;
				}
			}
		} else if (k != 0) {
			// A filled polygon takes two more segments, 3 and 4, and no separate close; an
			// unfilled closed one takes the same two. Example: 4 filled points give segments 2, 0,
			// 0, 0, 3, 4.
			int pathsegCount;
			if (fillRegion && brush.style != 1) {
				pathsegCount = k + 2; // fill + end
				closeShape = false;
			} else {
				pathsegCount = k;
			}
			if (closeShape) {  pathsegCount += 2; }
			DrawShape plg = new DrawShape();
			plg.setBoundLeft(0);
			plg.setBoundTop(0);
			plg.setBoundRight(extentX);
			plg.setBoundBottom(extentY);
			plg.shapeType = 0;
			plg.strokeStyle.hidden = false;
			plg.strokeStyle.color = penColor;
			GuideLayout pathandgd = plg.geometry;
			pathandgd.lowShorts = new short[pathsegCount];
			pathandgd.stopCount = pathsegCount;
			pathandgd.highShorts = new short[pathsegCount];
			pathandgd.values = new int[k*2];
			pathandgd.valueCount = k*2;
			pathandgd.rightEdge = extentX;
			pathandgd.bottomEdge = extentY;
			int i = 0;
			int rot = 0;
			int av = 0;
			while (i < k) {
				int xPos;
				int yPos;
				if (!units) {
					xPos = scaleXToLayout((short)input.readUnsignedShort(start));
					yPos = scaleYToLayout((short)input.readUnsignedShort(start+2));
				} else {
					xPos = scaleXEmf((short)input.readUnsignedShort(start));
					yPos = scaleYEmf((short)input.readUnsignedShort(start+2));
				}
				// move to the first point, line to the others
				if (i == 0) 
					pathandgd.lowShorts[av] = 2;
				else 
					pathandgd.lowShorts[av] = 0;
				pathandgd.highShorts[av] = 1; 
				pathandgd.values[rot++] = xPos;
				pathandgd.values[rot++] = yPos;
				start += 4;
				i++;
				av++;
			}
			if (fillRegion && brush.style != 1) {
				plg.fillState.endColor = fillcolor;
				plg.fillState.setEnabled(true); 
				pathandgd.lowShorts[av++] = 3;
				pathandgd.lowShorts[av++] = 4;
				if (brush.pattern != null) {
					plg.fillState.startColor = 1;
					plg.fillState.endColor = fillcolor;
					// For WMF pattern fills with a selected clip region and a clip rectangle, the
					// shape's bounds become the clip rectangle unless there are exactly 5 points.
					if (!units && state.clipTopLeft != null && state.clipBottomRight != null && state.clipRegion != 0 && k != 5) {
						plg.setBoundLeft((int)state.clipTopLeft.x);
						plg.setBoundTop((int)state.clipTopLeft.y);
						plg.setBoundRight((int)state.clipBottomRight.x);
						plg.setBoundBottom((int)state.clipBottomRight.y);
					}  
					addFillBitmap(plg,brush.patternHeight,brush.patternWidth);
				}
				Log.logPrintf(0, 
					"drawPoly16 filltype=%d, color=0x%x\n", 
					plg.fillState.startColor, plg.fillState.endColor);
			} else {
				plg.fillState.setEnabled(false);
			}
			if (closeShape) {
				pathandgd.lowShorts[av++] = 3;
				pathandgd.lowShorts[av] = 4;
			}
			if (pen.style == 5) {
				plg.strokeStyle.hidden = true;
			}
			plg.strokeStyle.lineWidth = pen.width;
			plg.fill = textStyle.copy();
			// The copy kept as pendingItem is cleared whenever the shape is sent: at once when
			// immediate is set, when no path is open, or inside a path for a filled white brush
			// with zero pen width; otherwise it waits for SELECTCLIPPATH.
			pendingItem = plg.copy();
			if (immediate) {
				pendingItem = null;
				InlineLayout clippingGroupB = new InlineLayout(plg);
				sink.startDrawingItem(clippingGroupB);
				sink.endDrawingItem();														
			} else if (!deferred) {
				if (!pathActive) {
					pendingItem = null;
					InlineLayout clippingGroupB = new InlineLayout(plg);
					sink.startDrawingItem(clippingGroupB);
					sink.endDrawingItem();														
				} else if (pathActive && brush.style != 1 && brush.color == 0xffffff
						&& pen.width == 0) {
					pendingItem = null;
					InlineLayout clippingGroupB = new InlineLayout(plg);
					sink.startDrawingItem(clippingGroupB);
					sink.endDrawingItem();														
				}
			}
		}
	}
	
	/**
	 * The first pass only widens the range. In the emitting pass, with a path builder the points
	 * are appended as lines; without one they form a closed shape of k type-0 segments followed by
	 * segments 3 and 4.
	 */
	private void drawPolyTo(BinaryReader input, int start, int k,
		boolean units, boolean closeShape, PolyBuilder polyTemp) {
		if (!recordingEmf) {
			for (int i = 0; i < k; ++i) {
				scaleXEmf((short)input.readUnsignedShort(start));
				scaleYEmf((short)input.readUnsignedShort(start+2));
				start += 4;
			}
		} else if (k != 0) {			
			if (polyTemp != null) { 
				for (int i = 0; i < k; ++i) {
					polyTemp.addPoint(new int[] {scaleXEmf((short)input.readUnsignedShort(start)),
							scaleYEmf((short)input.readUnsignedShort(start+2))}, (short) 0);
					start += 4;
				}
			} else {
				int pathsegCount = k + 2;
				DrawShape plg = new DrawShape();
				plg.setBoundLeft(0);
				plg.setBoundTop(0);
				plg.setBoundRight(extentX);
				plg.setBoundBottom(extentY);
				plg.shapeType = 0;
				plg.strokeStyle.hidden = false;
				plg.strokeStyle.color = pen.color;
				GuideLayout pathandgd = plg.geometry;
				pathandgd.lowShorts = new short[pathsegCount];
				pathandgd.stopCount = pathsegCount;
				pathandgd.highShorts = new short[pathsegCount];
				pathandgd.values = new int[k*2];
				pathandgd.valueCount = k*2;
				pathandgd.rightEdge = extentX;
				pathandgd.bottomEdge = extentY;
				int av = 0;
				int rot = 0;
				for (int i = 0; i < k; ++i) {
					int px = scaleXEmf((short)input.readUnsignedShort(start));
					int py = scaleYEmf((short)input.readUnsignedShort(start+2));
					pathandgd.lowShorts[av] = 0;
					pathandgd.highShorts[av] = 1; 
					++av;
					pathandgd.values[rot++] = px;
					pathandgd.values[rot++] = py;
					start += 4;
				}
				if (brush.style != 1) {
					plg.fillState.endColor = brush.color;
					plg.fillState.setEnabled(true); 
					if (brush.pattern != null) {
						plg.fillState.startColor = 1;
						plg.fillState.endColor = pen.color;
						addFillBitmap(plg,brush.patternHeight,brush.patternWidth);
					}				
					Log.logPrintf(0, 
						"drawPoly16 filltype=%d, color=0x%x\n", 
						plg.fillState.startColor, plg.fillState.endColor);
				} else {
					plg.fillState.setEnabled(false);
				}
				pathandgd.lowShorts[av] = 3;
				av++;
				pathandgd.lowShorts[av] = 4;
				if (pen.style == 5) {
					plg.strokeStyle.hidden = true;
				}
				plg.strokeStyle.lineWidth = pen.width;
				plg.fill = textStyle.copy();
				InlineLayout clippingGroupB = new InlineLayout(plg);
				sink.startDrawingItem(clippingGroupB);
				sink.endDrawingItem();														
			}
		}
	}
	
	/**
	 * Draws a set of polygons and returns the position after the point data.
	 */
	private int readPolyData(BinaryReader input, int point, int polyCount, int k,
			boolean units, boolean fillRegion) {
		// Counts take 4 bytes each for EMF and 2 for WMF; points start after all counts and take 4
		// bytes each. Example: two EMF polygons of 3 and 4 points have their points start at
		// point+8 and end at point+36.
		int countSize = 4;
		if (!units) {
			countSize = 2;
		}
		int p = countSize * polyCount + point;
		// In the emitting pass, all polygons go into one shape, each starting with a move; a zero
		// count returns at once without sending anything. The fill carries the state's fill mode.
		if (recordingEmf) {
			DrawShape plg = new DrawShape();
			int av = 0;
			int rot = 0;
			int pathsegCount;
			if (fillRegion && brush.style != 1) {
				pathsegCount = k + 2; // fill + end
			} else {
				pathsegCount = k;
			}
			plg.setBoundLeft(0);
			plg.setBoundTop(0);
			plg.setBoundRight(extentX);
			plg.setBoundBottom(extentY);
			plg.shapeType = 0;
			plg.strokeStyle.hidden = false;
			plg.strokeStyle.color = pen.color;
			GuideLayout pathandgd = plg.geometry;
			pathandgd.lowShorts = new short[pathsegCount];
			pathandgd.stopCount = pathsegCount;
			pathandgd.highShorts = new short[pathsegCount];
			pathandgd.values = new int[k*2];
			pathandgd.valueCount = k*2;
			pathandgd.rightEdge = extentX;
			pathandgd.bottomEdge = extentY;
			int poly_id = 0;
			while (poly_id < polyCount) {
				int temp;
				if (units) {
					temp = input.readInt(point);
				} else {
					temp = input.readUnsignedShort(point);
				}
				if (temp == 0) 
					return p;
				int temp1 = p;
				int i = 0;
				while (i < temp) {
					int left;
					int top;
					if (!units) {
						left = scaleXToLayout((short)input.readUnsignedShort(temp1));
						top = scaleYToLayout((short)input.readUnsignedShort(temp1+2));
					} else {
						left = scaleXEmf((short)input.readUnsignedShort(temp1));
						top = scaleYEmf((short)input.readUnsignedShort(temp1+2));
					}
					if (i == 0) {
						pathandgd.lowShorts[av] = 2;
					} else {
						pathandgd.lowShorts[av] = 0;
					}
					pathandgd.highShorts[av] = 1;
					av++;
					pathandgd.values[rot++] = left;
					pathandgd.values[rot++] = top;
					i++;
					temp1 += 4;
				}
				point += countSize;
				poly_id++;
				p = (temp << 2) + p;
			}
			if (fillRegion && brush.style != 1) {
				plg.fillState.endColor = brush.color;
				plg.fillState.colorMode = (byte) state.polyFillMode;
				plg.fillState.setEnabled(true); 
				plg.geometry.lowShorts[av] = 3;
				plg.geometry.lowShorts[av + 1] = 4;
				if (brush.pattern != null) {
					plg.fillState.startColor = 1;
					plg.fillState.endColor = pen.color;
					addFillBitmap(plg,brush.patternHeight,brush.patternWidth);
				}
				Log.logPrintf(0, 
					"drawPoly16 filltype=%d, color=0x%x\n", 
					plg.fillState.startColor, plg.fillState.endColor);
			} else {
				plg.fillState.setEnabled(false);
			}
			if (pen.style == 5) {
				plg.strokeStyle.hidden = true;
			}
			plg.strokeStyle.lineWidth = pen.width;
			plg.fill = textStyle.copy();
			InlineLayout clippingGroupB = new InlineLayout(plg);
			sink.startDrawingItem(clippingGroupB);
			sink.endDrawingItem();
			return p;
		}
		// First pass: EMF points widen the range, while WMF points are only skipped.
		if (units) {
			int i = 0;
			while (i < k) {
				scaleXEmf((short)input.readUnsignedShort(p));
				scaleYEmf((short)input.readUnsignedShort(p+2));
				i++;
				p += 4;
			}
		}
		return p;
	}

	/**
	 * Names EMF record types for logging; unknown types give UNKNOWN.
	 */
	private static String emfRecordName(int type) {
		String recordName = "UNKNOWN";
		switch (type) {
			case 0x00000001:
				recordName = "HEADER";
				break;
			case 0x00000009:
				recordName = "SETWINDOWEXTEX";
				break;
			case 0x0000000A:
				recordName = "SETWINDOWORGEX";
				break;
			case 0x0000000B:
				recordName = "SETVIEWPORTEXTEX";
				break;
			case 0x0000000C:
				recordName = "SETVIEWPORTORGEX";
				break;
			case 0x0000000D:
				recordName = "SETBRUSHORGEX";
				break;
			case 0x0000000E:
				recordName = "END";
				break;
			case 0x00000011:
				recordName = "SETMAPMODE";
				break;
			case 0x00000012:
				recordName = "SETBKMODE";
				break;
			case 0x00000013:
				recordName = "SETPOLYFILLMODE";
				break;
			case 0x00000014:
				recordName = "SETROP2";
				break;
			case 0x00000015:
				recordName = "SETSTRETCHBLTMODE";
				break;
			case 0x00000016:
				recordName = "SETTEXTALIGN";
				break;
			case 0x00000018:
				recordName = "SETTEXTCOLOR";
				break;
			case 0x00000019:
				recordName = "SETBKCOLOR";
				break;
			case 0x0000001B:
				recordName = "MOVETOEX";
				break;
			case 0x0000001C:
				recordName = "SETMETARGN";
				break;
			case 0x0000001D:
				recordName = "EXCLUDECLIPRECT";
				break;
			case 0x0000001E:
				recordName = "INTERSECTCLIPRECT";
				break;
			case 0x00000021:
				recordName = "SAVEDC";
				break;
			case 0x00000022:
				recordName = "RESTOREDC";
				break;
			case 0x00000023:
				recordName = "SETWORLDTRANSFORM";
				break;
			case 0x00000024:
				recordName = "MODIFYWORLDTRANSFORM";
				break;
			case 0x00000025:
				recordName = "SELECTOBJECT";
				break;
			case 0x00000026:
				recordName = "CREATEPEN";
				break;
			case 0x00000027:
				recordName = "CREATEBRUSHINDIRECT";
				break;
			case 0x00000028:
				recordName = "DELETEOBJECT";
				break;
			case 0x0000002A:
				recordName = "ELLIPSE";
				break;
			case 0x0000002B:
				recordName = "RECTANGLE";
				break;
			case 0x00000030:
				recordName = "SELECTPALETTE";
				break;
			case 0x00000031:
				recordName = "CREATEPALETTE";
				break;
			case 0x00000034:
				recordName = "REALIZEPALETTE";
				break;
			case 0x00000036:
				recordName = "LINETO";
				break;
			case 58:
				recordName = "SETMITERLIMIT";
				break;
			case 59:
				recordName = "BEGINPATH";
				break;
			case 60:
				recordName = "ENDPATH";
				break;
			case 61:
				recordName = "CLOSEFIGURE";
				break;
			case 62:
				recordName = "FILLPATH";
				break;
			case 63:
				recordName = "STROKEANDFILLPATH";
				break;
			case 64:
				recordName = "STROKEPATH";
				break;
			case 67:
				recordName = "SELECTCLIPPATH";
				break;
			case 70:
				recordName = "COMMENT";
				break;
			case 75:
				recordName = "EXTSELECTCLIPRGN";
				break;
			case 76:
				recordName = "BITBLT";
				break;
			case 77:
				recordName = "STRETCHBLT";
				break;
			case 81:
				recordName = "STRETCHDIBITS";
				break;
			case 82:
				recordName = "EXTCREATEFONTINDIRECTW";
				break;
			case 83:
				recordName = "EXTTEXTOUTA";
				break;
			case 84:
				recordName = "EXTTEXTOUTW";
				break;
			case 0x00000055:
				recordName = "POLYBEZIER16";
				break;
			case 0x00000056:
				recordName = "POLYGON16";
				break;
			case 0x00000057:
				recordName = "POLYLINE16";
				break;
			case 0x00000058:
				recordName = "POLYBEZIER16";
				break;
			case 0x00000059:
				recordName = "POLYLINETO16";
				break;
			case 0x0000005B:
				recordName = "POLYPOLYGON16";
				break;
			case 0x0000005E:
				recordName = "CREATEDIBPATTERNBRUSHPT";
				break;
			case 0x0000005F:
				recordName = "EXTCREATEPEN";
				break;
			case 0x00000062:
				recordName = "SETICMMODE";
				break;
			case 0x00000073:
				recordName = "SETLAYOUT";
				break;
			case 0x00000076:
				recordName = "GRADIENTFILL";
				break;
			default:
				break;
		}
		return recordName;
	}
	
	/**
	 * Always returns 0, so every log call that uses it logs at level 0.
	 */
	private static int lineWidthLevel(int w) {
		return 0;
	}
	
	/**
	 * Builds cubic Bézier segments from k points. When continued is false, the first point is a
	 * move, the rest form k/3 curves (segment type 1), and segments 3 and 4 close the shape; k of
	 * 7 gives 2 curves. When continued is true, the curves start from the current position, or
	 * join the open path with no move when a builder is active.
	 */
	private void drawPolyBezier(BinaryReader input, int pos, int k,
			int penColor, boolean units, int startX, int startY, 
			PolyBuilder polyTemp, boolean continued) {
		if (!recordingEmf) {
			for (int i = 0; i < k; ++i) {
				scaleXEmf((short)input.readUnsignedShort(pos));
				scaleYEmf((short)input.readUnsignedShort(pos+2));
				pos += 4;
			}
		} else if (k != 0) {
			DrawShape plg = new DrawShape();
			plg.setBoundLeft(0);
			plg.setBoundTop(0);
			plg.setBoundRight(extentX);
			plg.setBoundBottom(extentY);
			plg.shapeType = 0;
			plg.strokeStyle.hidden = false;
			plg.strokeStyle.color = penColor;
			GuideLayout pathandgd = plg.geometry;
			pathandgd.stopCount = 4;		
			if (continued) {
				if (polyTemp != null && pathActive) {
					pathandgd.stopCount = 1;
					pathandgd.valueCount = k*2;
				} else {
					pathandgd.valueCount = (k<<1) + 2;
				}
			} else {
				pathandgd.valueCount = k<<1;
			}
			pathandgd.values = new int[pathandgd.valueCount];
			pathandgd.lowShorts = new short[pathandgd.stopCount];
			pathandgd.highShorts = new short[pathandgd.stopCount];
			pathandgd.rightEdge = extentX;
			pathandgd.bottomEdge = extentY;
			int rot = 0;
			int uq = 0;
			for (int i = 0; i < k; ++i) {
				int x = scaleXEmf((short)input.readUnsignedShort(pos));
				int y = scaleYEmf((short)input.readUnsignedShort(pos+2));
				if (i == 0) {
					if (continued) {
						// start from the current position unless inside a path
						if (!pathActive) {
							pathandgd.values[rot++] = startX;
							pathandgd.values[rot++] = startY;
							pathandgd.lowShorts[uq] = 2;
							pathandgd.highShorts[uq] = 1;
							++uq;
						}
						pathandgd.values[rot++] = x;
						pathandgd.values[rot++] = y;
						pathandgd.lowShorts[uq] = 1;
						pathandgd.highShorts[uq] = (short)(k/3);
						++uq;
					} else {
						pathandgd.values[rot++] = x;
						pathandgd.values[rot++] = y;
						pathandgd.lowShorts[uq] = 2;
						pathandgd.highShorts[uq] = 1;
						++uq;
						pathandgd.lowShorts[uq] = 1;
						pathandgd.highShorts[uq] = (short)(k/3);
						++uq;
					}
					pos += 4;
				} else {
					pathandgd.values[rot++] = x;
					pathandgd.values[rot++] = y;
					pos += 4;
				}
			}
			plg.fillState.setEnabled(false);
			if (!continued) {
				pathandgd.lowShorts[uq] = 3;
				pathandgd.highShorts[uq] = 1;
				pathandgd.lowShorts[uq + 1] = 4;
				pathandgd.highShorts[uq + 1] = 1;
			}
			if (pen.style == 5) {
				plg.strokeStyle.hidden = true;
			}
			plg.strokeStyle.lineWidth = pen.width;
			// Without a builder the shape is sent; with one, its segment types, counts and values
			// are appended to the builder's vectors in that order.
			if (polyTemp == null) {
				InlineLayout clippingGroupB = new InlineLayout(plg);
				sink.startDrawingItem(clippingGroupB);
				sink.endDrawingItem();
			} else {
				int[] gdpoints = plg.geometry.values;
				short[] gdpath = plg.geometry.lowShorts;
				short[] gdcount = plg.geometry.highShorts;
				if (gdpath != null) 
					for (int p = 0; p < gdpath.length; ++p)  {
						polyTemp.points.addElement(new Short(gdpath[p]));
					}
				if (gdcount != null && gdpath != null) 
					for (int p = 0; p < gdpath.length; ++p)  {
						polyTemp.pointTypes.addElement(new Short(gdcount[p]));
					}
				if (gdpoints != null) 
					for (int p = 0; p < gdpoints.length; ++p)  {
						polyTemp.pointIndices.addElement(new Integer(gdpoints[p]));
					}
			}
		}
	}
	
	/**
	 * Gives package code the current drawing state.
	 */
	final DrawState getState() {
		return state;
	}
	
	/** A vertex of a GRADIENTFILL record. */
	private final class GradientVertex {
		int x;
		int y;
		int red;
		int green;
		int blue;
	}
}
