/*
 * Runs one document conversion and then clears the static state that the conversion classes keep
 * between jobs. convert opens the file, hands it to an OfficeDocumentLoader constructor chosen by
 * the Sniffer format code, and turns failures into a DataException, a MetricsException or the
 * rethrown OutOfMemoryError. jobEnd resets the shared caches and requests garbage collection.
 * cleanupAll logs missing features and releases fonts and parameters before it calls jobEnd.
 */
package com.syvinex.zmps.conversion;

import com.syvinex.metrics.DataException;
import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.PhaseState;
import com.syvinex.metrics.SeekableSource;
import com.syvinex.shared.SharedCache;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.charprops.NoteNumbering;
import com.syvinex.zmps.conversion.charprops.PieceTableIterator;
import com.syvinex.zmps.conversion.charprops.SlideTextWriter;
import com.syvinex.zmps.conversion.docx.DocxConverter;
import com.syvinex.zmps.conversion.docx.FieldConverter;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.GlyphMapping;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.LayoutTracker;
import com.syvinex.zmps.conversion.params.ParameterCache;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.compatibility.CompatibilityReport;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Convert
{
	public static void convert (String fileName, InputStream stream, PostScriptOutput pso, OutputStream logStream, int format)
		throws DataException
	{
		InputStream cis = null;
        boolean streamWasOpened = false;
		try
        {
            try
            {
                cis = new FileInputStream (fileName);
                streamWasOpened = true;
            }catch (IOException e){
            	cleanupAll();
            	throw new MetricsException (e.toString(), e);
			}
            
            // FAT (1) passes the open stream to the compound-file loader, while ZIP (2) lets the
            // loader open the package itself from fileName; DONT_KNOW, NOT_FOUND and any other
            // code fall to default.
            switch (format){
            	case Sniffer.FAT:
            		new OfficeDocumentLoader (fileName, cis, pso, logStream);
            		break;
            	case Sniffer.ZIP:
            		new OfficeDocumentLoader (fileName, pso, logStream);
            		break;
            	default:
            		// cis is closed and set to null so the handlers below skip closing it again;
            		// the DataException thrown here is caught by the DataException handler of this
            		// same try.
            		try	{ cis.close(); }
            		catch (IOException e){}
            		cis = null;
            		System.out.printf ("!!! Sniffer type unknown or not found!\n");
            		CompatibilityReport.extraInfo = String.format ("magic0=0x%x magic1=0x%x\n",
            				new Integer (Sniffer.magic0), new Integer (Sniffer.magic1));
            		throw new DataException ("Unrecognized file (not FAT or ZIP)");
            }
        }
		catch (OutOfMemoryError mErr)
		{
			// jobEnd runs under its own guard, then cleanupAll runs it a second time before the
			// same error object is rethrown.
			try	{
				jobEnd();
			}
			catch (Throwable t) {System.out.printf ("!!! can't cleanup after memory error\n");}
			cleanupAll();
			if (cis != null && streamWasOpened)
	        	try	{ cis.close(); }
	        	catch (IOException e){}
			throw mErr;
		}
		catch (DataException exc)
		{
			// Either report the unsupported job or pass the error on to the caller
			if (Settings.rethrowErrors)
			{
				// When Settings.rethrowErrors is true (its default) the error becomes an
				// unsupported-document report on pso and is swallowed, so the method returns after
				// the cleanup at its end; otherwise state is cleared and the exception propagates
				// unchanged.
				CompatibilityReport.technicalInfo = exc.getMessage();
				CompatibilityReport.writeUnsupportedReport (pso);
			}
			else
			{
				cleanupAll();
				if (cis != null && streamWasOpened)
					try	{ cis.close(); }
					catch (IOException e){}
				throw exc;
			}
		}
		catch (Exception exc)
		{
			// Only jobEnd runs here, without the feature logging, font release and parameter
			// clearing that cleanupAll adds; the wrapped exception is kept as the cause.
			try	{
				jobEnd();
			}
			catch (Throwable t) {System.out.printf("!!! can't cleanup after unknown error\n");}
			if (cis != null && streamWasOpened)
				try	{ cis.close(); }
	        	catch (IOException e){}
			throw new MetricsException (exc.toString(), exc);
		}
		cleanupAll();
		if (cis != null && streamWasOpened)
        	try	{ cis.close(); }
        	catch (IOException e){}
	}
	
	/**
	 * All resets share one try, so a Throwable from one skips every later reset and is only
	 * printed. Clearing the font mapper makes the next Settings.getFontMapper call build a new
	 * FontMapper with an empty cache.
	 */
	public static void jobEnd()
	{
		try
		{
			PieceTableIterator.reset();
			PlaybackBuffer.reset();
			FontInfo.resetCache();
			SlideTextWriter.clearLayout();
			SharedCache.clear();
			MetafileBlip.clearCache();
			
			LayoutContext.shutdown();
			DocxConverter.resetCaches();
			LayoutTracker.reset();
			FieldConverter.reset();
			GlyphMapping.clearCaches();
			SeekableSource.closeAll();
			Settings.resetFontMapper ((FontMapper) null);
			
			PhaseState.resetPhase();
			
			NoteNumbering.resetNumbering();
			CompatibilityReport.reset();
		}
		catch (Throwable t)
		{
			System.out.printf ("!!! Convert.jobEnd(): error cleaning up\n");
		}
		Runtime rt = Runtime.getRuntime();
        System.gc();
        rt.freeMemory();
        rt.totalMemory();
	}

	/**
	 * Missing features are logged and fonts and parameters released before jobEnd resets the
	 * shared caches and the compatibility report.
	 */
	private static void cleanupAll()
	{
		FeatureTracker.logMissing();
		
		FontInfo.releaseFonts();
		ParameterCache.clear();
		jobEnd();
	}
}
