/*
 * Picks and runs the format-specific converter for an Office document, and each converter does its
 * work inside its own constructor. The four-argument constructor reads a compound file and
 * dispatches on which named stream it holds. The three-argument constructor opens an OPC package
 * by file name and dispatches on the content type of the part that the officeDocument relationship
 * points to. Both send logging to logStream when one is given and reset FeatureTracker first. The
 * two colour helpers wrap Android's Color conversions.
 */
package com.syvinex.zmps.conversion;

import android.graphics.Color;

import com.syvinex.metrics.DataException;
import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.charprops.SectorStream;
import com.syvinex.zmps.conversion.charprops.CompoundFileReader;
import com.syvinex.zmps.conversion.charprops.PptDocumentConverter;
import com.syvinex.zmps.conversion.charprops.WordShapeConverter;
import com.syvinex.zmps.conversion.chart2.SheetLoader;
import com.syvinex.zmps.conversion.chart2.WorkbookReader;
import com.syvinex.zmps.conversion.docx.DocxConverter;
import com.syvinex.zmps.conversion.opc.OpcPackage;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.slide.ConversionContext;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Glue between top-level calls and MSO compound file or OFFICEX/OPC package content parsing
 */
 
public class OfficeDocumentLoader
{
    
    /**
     * Creates an instance that converts nothing.
     */
    public OfficeDocumentLoader(){
        
    }
    /**
     * hue is in degrees from 0 to 360, and saturation and value run from 0 to 1; the returned ARGB
     * int is fully opaque.
     */
    public int hsvToColor(float hue, float saturation, float value) {
        float[] hsv = new float[]{
                hue, saturation, value
        } ;
        return Color.HSVToColor(hsv);
    }
    
    /**
     * r, g and b take 0 to 255. The results fill hsv, or a new three-element array when it is
     * null, with hue from 0 to 360 and saturation and value from 0 to 1.
     */
    public float[] rgbToHsv(int r, int g, int b, float[] hsv) {
        if(hsv == null)hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        return hsv;
    }
    
	OfficeDocumentLoader (String fileName, InputStream stream, PostScriptOutput pso, OutputStream logStream)
	throws DataException
	{
		if (logStream != null)
			Log.setStream (logStream);
		FeatureTracker.reset();
		CompoundFileReader compoundStream = new CompoundFileReader (stream);
		compoundStream.rootName = fileName;
		
		// Streams are checked in order and the first one present wins, so an EncryptedSummary
		// stream rejects the file even when a WordDocument stream is also there.
		SectorStream stream2 = compoundStream.getStream ("EncryptedSummary");
		if (stream2 != null)
		{
			throw new DataException ("File is RC4 encrypted");
		}
		else if (null != (stream2 = compoundStream.getStream ("WordDocument")))
		{
			Log.logPrintf (Log.MESSAGE, "IPS Direct Office processing a Word file\n");
			new WordShapeConverter (compoundStream, stream2, pso);
		}
		else if (null != (stream2 = compoundStream.getStream ("PowerPoint Document")))
		{
			Log.logPrintf (Log.MESSAGE, "IPS Direct Office processing a PowerPoint file\n");
			new PptDocumentConverter (compoundStream, stream2, pso);
		}
		else if (null != (stream2 = compoundStream.getStream ("Workbook")))
		{
			Log.logPrintf (Log.MESSAGE, "IPS Direct Office processing an Excel file\n");
			
			// Excel can take two passes: officeVariant 3 adds one with secondPass true, then
			// convertShapes adds one with secondPass false, and setSecondPass also reselects the
			// MultiMasterFonts file names. With the defaults, officeVariant 2 and convertShapes
			// true, one pass runs; with neither setting, the workbook is not converted.
			if (Settings.officeVariant == 3)
			{
				Settings.setSecondPass (true);
				new SheetLoader (compoundStream, stream2, pso, 0.0);
			}

			if (Settings.convertShapes)
			{
				Settings.setSecondPass (false);
				new SheetLoader (compoundStream, stream2, pso, 0.0);
			}
		}
		else if (null != compoundStream.getStream ("Book"))
		{
			// A Book stream without a Workbook stream is reported as probably Excel 95.
			Log.logPrintf (Log.MESSAGE, "Don't recognize file \n");
			throw new DataException ("Unsupported MSO file: Probably Excel 95");
		}
		else
		{
			Log.logPrintf (Log.MESSAGE, "Don't recognize file \n");
			throw new DataException ("Unrecognized MSO file");
		}
	}
	
	OfficeDocumentLoader (String fileName, PostScriptOutput pso, OutputStream logStream)
	throws DataException, MetricsException
	{
		if (logStream != null)
			Log.setStream (logStream);
		FeatureTracker.reset();
		OpcPackage opcPackage = null;
		try
		{
			Log.logPrintf (Log.PARSER, "Opening package named \"%s\"\n", fileName);
			opcPackage = new OpcPackage (fileName);
			// The officeDocument relationship names the main part, and that part's content type
			// selects the converter.
			String mainPartName = opcPackage.findRelationship ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
			String mainType = opcPackage.getPart (mainPartName).getContentType().getValue();
			// Same two-pass pattern as the compound-file workbook; PPTX goes to ConversionContext,
			// and both DOCX and macro-enabled DOCM go to DocxConverter.
			if (mainType.equals ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml"))		// .XLSX object
			{
				if (Settings.officeVariant == 3)
				{
					Settings.setSecondPass (true);
					new WorkbookReader (opcPackage, mainPartName, pso);
				}
				
				if (Settings.convertShapes)
				{
					Settings.setSecondPass (false);
					new WorkbookReader (opcPackage, mainPartName, pso);
				}
			}
			else if (mainType.equals ("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml"))		// .PPTX object
				new ConversionContext (opcPackage, mainPartName, pso);
			else if (mainType.equals ("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"))	// .DOCX object
				new DocxConverter (opcPackage, mainPartName, pso);
			else if (mainType.equals ("application/vnd.ms-word.document.macroEnabled.main+xml"))		// .DOCM object
				new DocxConverter (opcPackage, mainPartName, pso);
			else
			{
				System.err.println ("Unrecognizable file format");
				throw new DataException ("Unrecognized MSOX file");
			}
		}
		catch (IOException exc)
		{			
			// The package is closed before wrapping, and the printed text names the file for any
			// IOException raised in the block.
			if (opcPackage != null)
				try	{ opcPackage.close(); }
				catch (IOException e){}
			System.err.println ("No file named \"" + fileName + "\"");
			throw new MetricsException (exc.getMessage(), exc);
		}
		catch (URISyntaxException exc)
		{			
			// The resulting DataException carries only the message, not the cause.
			System.err.println (exc.toString());
			throw new DataException (exc.getMessage());
		}
		catch (DataException exc)
		{
			// This includes the unrecognized content type thrown above; the package is closed and
			// the exception rethrown unchanged.
			if (opcPackage != null)
				try	{ opcPackage.close(); }
				catch (IOException e){}
			throw exc;
		}
		catch (Exception exc)
		{			
			// Any other exception closes the package and is wrapped in a MetricsException that
			// keeps it as the cause.
			if (opcPackage != null)
				try	{ opcPackage.close();  opcPackage = null; }
				catch (IOException e){}
				
			System.err.println (exc.toString());
			throw new MetricsException (exc.toString(), exc);
		}
		// On success the package is closed once conversion returns, and an error while closing is
		// ignored.
		try	{ opcPackage.close(); }
		catch (IOException e){}
	}
}
