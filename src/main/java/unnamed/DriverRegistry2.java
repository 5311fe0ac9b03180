/*
 * Builds, once at class load, a static list of printer driver specs and creates print jobs from a
 * chosen driver. Each spec is an anonymous FontSpec2 whose openFont builds a new PrintDriver,
 * often a Writable wrapping a formatter at a fixed resolution or one taken from
 * SettingsFacade.getIndex(). The static block picks which specs enter the public drivers list from
 * the bits of a flag mask derived from SettingsFacade.getLevel(). SPL and HBPL specs also need
 * classes that are loaded by reflection. createJob opens a driver through a FontOpener, wires the
 * sink, duplex mode and paper sizes into it, and wraps it in a RasterJob.
 */
package unnamed;

import com.syveza.rasterDriver.formatter.EpsonESCPRFormatter;
import com.syveza.rasterDriver.formatter.RPCSFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DriverRegistry2 {
    
	public static String CREATOR = "ExampleCreator";

	/**
	 * The list of supported drivers
	 */
	public final static ArrayList<FontSpec2> drivers = new ArrayList<FontSpec2>();
	

    /**
     * The EMF driver
     */
    private final static FontSpec2 emfDriver = 
        new FontSpec2( 32, -1, null, "EMF") {
        
        // Both arguments are ignored; every call returns a new EmfPrintDriver.
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            return new EmfPrintDriver();
        }
    };
    
    /**
     * The {@link PclXlDriver}
     */
    private final static FontSpec2 pclXlDriver = 
        new FontSpec2( 19, -1, null, "PCLXL") {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            
            // The guard skips the string concatenation when warnings are off. The pjl flag only
            // changes the log text here, because the driver is always built with the "PCLXL" mode
            // string.
            if( LogFacade.isWarnEnabled() )
                LogFacade.warn("Creating XL driver. PJL " +
                    (pjl ? "supported." : "not supported."));
            
            return new PclXlDriver( "PCLXL" );
        }
    };
    
    /**
     * The {@link PclXlDriver} in DPL mode
     */
    private final static FontSpec2 dplDriver = 
        new FontSpec2( 42, -1, null, "DPL") {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            // Same PclXlDriver class as pclXlDriver, but with the "DPL" mode string; logged
            // without an isWarnEnabled guard.
            LogFacade.warn("Creating raster driver with HBPL AIO formatter.");
            return new PclXlDriver( "DPL" );
        }
    };
    
    /**
     * The {@link PostScriptWriter} Level 3 driver
     */
    private final static FontSpec2 ps3Driver = 
        new FontSpec2( 18, 3, null, "PS3") {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            
            if( LogFacade.isWarnEnabled() )
                LogFacade.warn("Creating PSL3 driver. PJL " +
                    (pjl ? "supported." : "not supported."));
            
            // Unlike the XL spec, pjl is passed on to the driver here, together with level 3.
            return new PostScriptWriter(3, pjl);
        }
    };
    
    /**
     * The {@link PostScriptWriter} Level 2 driver
     */
    private final static FontSpec2 psDriver = 
        new FontSpec2( 18, -1, null, "PS") {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            
            if( LogFacade.isWarnEnabled() )
                LogFacade.warn("Creating PS driver. PJL " +
                    (pjl ? "supported." : "not supported."));
            
            // Same as ps3Driver except level 2.
            return new PostScriptWriter(2, pjl);
        }
    };
    
    /**
     * The PCL3 raster driver
     */
    private final static FontSpec2 pcl3Driver = 
        new FontSpec2( 21, -1, null, "PCL3" ) {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            
            //get the desired resolution
            int resolution = 300;
            // The settings index is read as a preferred resolution and accepted only if it is one
            // of 150, 300, 600 or 1200; e.g. 600 gives 600 dpi, while 720 or 0 keeps the default
            // 300.
            int prefResolution = SettingsFacade.getIndex();
            if( prefResolution == 150 || prefResolution == 300 || 
                prefResolution == 600 || prefResolution == 1200 )
            {
                resolution = prefResolution;
            }
            
            LogFacade.warn("Creating raster driver with PCL3GUI formatter: Resolution " + 
                Integer.toString(resolution));
            
            // The chosen value is used for both the horizontal and the vertical resolution.
            return new Writable(new EpsonRasterPrinter(), resolution, resolution);
        }
    };
    
    /**
     * The PCLGUI raster driver
     */
    private final static FontSpec2 pclGuiDriver = 
        new FontSpec2( 20, 3, "GUI", "PCLGUI" ) {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            
            //get the desired resolution
            int resolution = 300;
            // Same resolution rule and formatter as pcl3Driver; only the spec's constructor
            // arguments differ.
            int prefResolution = SettingsFacade.getIndex();
            if( prefResolution == 150 || prefResolution == 300 || 
                prefResolution == 600 || prefResolution == 1200 )
            {
                resolution = prefResolution;
            }
            
            LogFacade.warn("Creating raster driver with PCL3GUI formatter: Resolution " + 
                Integer.toString(resolution));
            
            return new Writable(new EpsonRasterPrinter(), resolution, resolution);
        }
    };
    
    /**
     * The {@link EpsonESCPRFormatter} in ESCPage colour mode
     */
    private final static FontSpec2 escPageColourDriver = 
        new FontSpec2( 51, 0, null, "ESCPage-Colour") {
        
        @Override
        public final PrintDriver openFont(String queue, boolean pjl) throws IOException {
            
            LogFacade.warn("Creating raster driver with ESCPage Colour formatter");
            
            // Formatter mode 3 at a fixed 300 by 300, with no settings lookup.
            return new Writable(new EpsonESCPRFormatter(3), 300, 300);
        }
    };
    
    /**
     * The {@link EpsonESCPRFormatter} in ESCPR mode
     */
    private final static FontSpec2 escPrDriver = 
        new FontSpec2( 24, 0, null, "ESCPR") {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            
            //get the desired resolution
            int resolution = 360;
            // Only 360 or 720 are accepted for this formatter, so a preference of 600 falls back
            // to 360.
            int prefResolution = SettingsFacade.getIndex();
            if( prefResolution == 360 || prefResolution == 720 )
                resolution = prefResolution;
            
            LogFacade.warn("Creating raster driver with ESC_PR formatter: Resolution " + 
                Integer.toString(resolution));
            
            // Mode 1 of the same formatter class that the two ESCPage specs use with modes 3 and
            // 2.
            return new Writable( new EpsonESCPRFormatter(1), resolution, resolution);
        }
    };
    
    /**
     * The {@link EpsonESCPRFormatter} in ESCPage mode
     */
    private final static FontSpec2 escPageDriver = 
        new FontSpec2( 50, 0, null, "ESCPage") {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            
            LogFacade.warn("Creating raster driver with ESCPage formatter");
            
            // Mode 2 at a fixed 300 by 300.
            return new Writable(new EpsonESCPRFormatter(2), 300, 300);
        }
    };
    
    /**
     * The {@link IvecFormatter}
     */
    private final static FontSpec2 ivecDriver = 
        new FontSpec2( 35, 0, null, "IVEC") {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            
            LogFacade.warn("Creating raster driver with IVEC formatter.");
            
            return new Writable(new IvecFormatter(), 300, 300);
        }
    };
    
    /**
     * The {@link RPCSFormatter} in raster mode
     */
    private static final FontSpec2 rpcsRasterDriver = 
        new FontSpec2( 48, 0, null, "RPCS Raster" ) {
        
        @Override
        public final PrintDriver openFont(String queue, boolean pjl) throws IOException {
            
            LogFacade.warn("Creating raster driver with RPCS Raster formatter.");
            // Mode 1 at 300 dpi, whereas rpcsDriver uses mode 0 at 600 dpi.
            return new Writable(new RPCSFormatter(1), 300, 300);
        }
    };
    
    /**
     * The {@link RPCSFormatter}
     */
    private static final FontSpec2 rpcsDriver = 
        new FontSpec2( 47, 0, null, "RPCS" ) {
        
        @Override
        public final PrintDriver openFont(String queue, boolean pjl) throws IOException {
            LogFacade.warn("Creating raster driver with RPCS formatter.");
            return new Writable(new RPCSFormatter(0), 600, 600);
        }
    };
    
    /**
     * The {@link CopyPrintJob}
     */
    private static final FontSpec2 pocketPrintDriver = 
        new FontSpec2( 45, 0, null, "PocketPrint" ) {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            LogFacade.warn("Creating raster driver with PocketPrint formatter.");
            // Mode 0 at 320 dpi; bluetoothDriver differs only in mode 1.
            return new Writable(new CopyPrintJob(0), 320, 320);
        }
    };
    
    /**
     * The {@link CopyPrintJob} (bluetooth)
     */
    private static final FontSpec2 bluetoothDriver = 
        new FontSpec2( 46, 0, null, "Bluetooth" ) {
        
        @Override
        public final PrintDriver openFont(final String name, final boolean pjl) throws IOException {
            LogFacade.warn("Creating raster driver with Bluetooth formatter.");
            return new Writable(new CopyPrintJob(1),
                320, 320);
        }
    };
    
	/**
	 * The SPLv3 printer driver
	 */
	private static final FontSpec2 spl3Driver =
		new FontSpec2( 38, 0, null, "SPL3" ) {

            @Override
            public final PrintDriver openFont(String queue, boolean pjl) throws IOException {
                LogFacade.warn("Creating raster driver with SPL V3 formatter.");
                // Mode 0 at 600 dpi; spl5Driver differs only in mode 1.
                return new Writable(new SplPrintJob(0), 600, 600);
            }
	};
	
	/**
	 * The SPLv5 printer driver
	 */
	private static final FontSpec2 spl5Driver =
		new FontSpec2( 39, 0, null, "SPL5" ) {

		@Override
		public final PrintDriver openFont(String queue, boolean pjl) throws IOException {
			LogFacade.warn("Creating raster driver with SPL V5 formatter.");
			return new Writable(new SplPrintJob(1), 600, 600);
		}
	};
	
	/**
	 * The HBPL SFP printer driver
	 */
	private static final FontSpec2 hbplSfpDriver =
		new FontSpec2( 40, 0, null, "HBPL SFP" ) {

            @Override
            public final PrintDriver openFont(String queue, boolean pjl) throws IOException {
                LogFacade.warn("Creating raster driver with HBPL SFP formatter.");
                // Loads a new formatter instance by reflection on each call. The spec is only
                // registered after a trial load succeeded, but a null delegate reaches Writable if
                // loading fails now.
                return new Writable(createHbplSfpFormatter(), 300, 300);
            }
    };
	
	/**
	 * The HBPL AIO printer driver
	 */
	private static final FontSpec2 hbplAioDriver =
		new FontSpec2( 41, 0, null, "HBPL AIO" ) {

            @Override
            public final PrintDriver openFont(String queue, boolean pjl) throws IOException {
                LogFacade.warn("Creating raster driver with HBPL AIO formatter.");
                // Same pattern as hbplSfpDriver, with the AIO formatter class.
                return new Writable(createHbplAioFormatter(), 300, 300);
            }
	};
	
	/**
	 * The Brother JPEG printer driver
	 */
	private static final FontSpec2 brJpegDriver =
		new FontSpec2( 52, -1, null, "BRJPEG" ) {

            @Override
            public final PrintDriver openFont(String queue, boolean openFont) throws IOException {
                LogFacade.warn("Creating raster driver with Brother JPEG formatter.");
                // The only spec that passes the queue name on to its formatter. The second
                // parameter, named openFont here, is the pjl flag and is not read.
                return new Writable(new ModelDriver(queue), 150, 150);
            }
	};
	
	/**
	 * The PrintStik printer driver
	 */
    private static final FontSpec2 printStikDriver =
    	new FontSpec2( 53, -1, null, "PRINTSTIK" ) {

            @Override
            public final PrintDriver openFont(final String queue, final boolean openFont) throws IOException {
                LogFacade.warn("Creating raster driver with PrintStik formatter.");
                // Fixed 200 dpi, the only greyscale-named formatter in the list.
                return new Writable( new GreyscalePrinter(), 200, 200);
            }
	};
	
	/**
	 * The URF printer driver
	 */
    private static final FontSpec2 urfDriver =
    	new FontSpec2( 54, -1, null, "URF" ) {

            @Override
            public final PrintDriver openFont(final String queue, final boolean openFont) throws IOException {
                LogFacade.warn("Creating raster driver with URF formatter");
                // Fixed 300 dpi.
                return new Writable(new BandedPrintJob(), 300, 300);
            }
	};
	
    static {
        
        //add drivers
        final int flags = NativeLibraries.applyBranding( SettingsFacade.getLevel() );
        
        // Each set bit of flags enables one or two specs, and the order of these checks fixes the
        // order of the drivers list; e.g. flags 0x9 yields pclXlDriver, dplDriver, ps3Driver,
        // psDriver in that order. A spec whose bit is clear never appears, so a flags value of 0
        // leaves the list empty.
        if( ( flags & 0x80000 ) != 0 )
            drivers.add( emfDriver );
        
        // One bit enables both PCL XL variants together.
        if( ( flags & 0x8 ) != 0 ) {
            drivers.add( pclXlDriver );
            drivers.add( dplDriver );
        }
        
        // Both PostScript levels share one bit, with level 3 added first.
        if( ( flags & 0x1 ) != 0 ) {
            drivers.add( ps3Driver );
            drivers.add( psDriver );
        }
        
        if( ( flags & 0x2 ) != 0 ) {
            drivers.add( pcl3Driver );
            drivers.add( pclGuiDriver );
        }
        if( ( flags & 0x4 ) != 0 ) {
            
            drivers.add(escPrDriver);
        }
        if( ( flags & 0x8000 ) != 0 )
            drivers.add(escPageColourDriver);
        
        if( (flags & 0x4000) != 0 )
            drivers.add(escPageDriver);
        
        if( ( flags & 0x10 ) != 0 )
            drivers.add( ivecDriver );
        
        if( ( flags & 0x1000 ) != 0 )
            drivers.add(rpcsDriver);
        
        if( ( flags & 0x2000 ) != 0 )
            drivers.add(rpcsRasterDriver);
        
        if( ( flags & 0x400 ) != 0)
            drivers.add(pocketPrintDriver);
        
        if( ( flags & 0x800 ) != 0)
            drivers.add(bluetoothDriver);
        
        // SPL specs need both the library class at runtime and their flag bit; the class check
        // runs first, once for both bits.
        if( isSplSupported() ) {
	        if ( ( flags & 0x20 ) != 0) {
	        	drivers.add( spl3Driver );
	        }
	        if ( ( flags & 0x40 ) != 0) {
	        	drivers.add( spl5Driver );
	        }
        }
        
        // The availability test instantiates a full formatter and discards it, so the HBPL
        // constructor runs once here at class load.
        if( isHbplSfpSupported() ) {
	        if ( ( flags & 0x80 ) != 0) {
	        	drivers.add( hbplSfpDriver );
	        }
        }
        
        if( isHbplAioSupported() ) {
	        if ( ( flags & 0x100 ) != 0 ) {
	        	drivers.add( hbplAioDriver );
	        }
        }
        
        // The last three bits each add a single spec and have no runtime class check.
        if ( ( flags & 0x10000 ) != 0) {
            drivers.add( brJpegDriver );
        }
        
        if ( ( flags & 0x20000 ) != 0 )
            drivers.add( printStikDriver );
        
        if ( ( flags & 0x40000 ) != 0 )
            drivers.add( urfDriver );
    }
    
	/**
	 * Constructs the driver and Job.
	 * 
	 * @param sink
	 *      the {@link PageWriter} to send the data to
	 * @param paperSizes
	 *      the paper size codes set on the driver
	 * @param opener
	 *      the {@link FontOpener} which helps to choose the required {@link PrintDriver} instance
	 * @param printer
	 *      the name of the queue
	 * @param pjl
	 *      tells if the printer supports PJL
	 * @param duplexModes
	 *      the duplex modes used to configure raster drivers
	 * 
	 * @return 
	 *      the new {@link RasterJob} instance, or <code>null</code> on failure
	 *      
	 * @throws IOException
	 *      on error
	 */
	public static final RasterJob createJob(
			final PageWriter sink, 
			final short[] paperSizes, 
			final FontOpener opener, 
			final String printer,
			final boolean pjl,
			final List<Duplex2> duplexModes) throws IOException 
	{
	    
	    // Declared final and assigned only inside try; the catch always returns, so newJob is
	    // definitely assigned at the final return.
	    final RasterJob newJob;
	    try {
	    	
	        //start the PrintDriver and set the PageWriter on it
	        final PrintDriver driver = opener.openFont( printer, pjl );
	        // The sink is attached before the output mode and paper sizes are set and before the
	        // driver is wrapped in a RasterJob.
	        driver.setPageWriter( sink );
	        // Only Writable drivers receive an output mode, computed by Duplex2.lastSides from the
	        // given modes with TWO_SIDED as the second argument.
	        if ( driver instanceof Writable ) {
	        	((Writable)driver).setOutputMode(Duplex2.lastSides( duplexModes, Duplex2.Sides.TWO_SIDED ));
	        }
	        //set required data for later usage on the driver
	        driver.setPaperSizes( paperSizes );
	        
            //create the job
            newJob = new RasterJob( driver );
	    }
	    catch( Exception e ) {
	        //the job could not be created, so close the sink
	        LogFacade.logException( e );
	        // The catch takes any Exception, including a NullPointerException from a null opener
	        // or from a null driver returned by openFont. The sink is then closed here, and an
	        // IOException from that close propagates out of createJob.
	        if( sink != null )
	            sink.close();
	        
	        // Callers must check for null, which stands for every failure caught above.
	        return null;
	    }
	    return newJob;
	}
	
	private static boolean isSplSupported() {
	    boolean res = false;
	    try {
	    	// Succeeds whenever the class can be found and linked; a missing class or a linkage
	    	// error is a Throwable caught below.
	    	if (Class.forName("com.sec.print.mobileprint.SPLComposer") != null) {
	    		res = true;
	    	}
	    } 
	    catch (Throwable t) {
	        // Any failure to find the class leaves res false.
	        LogFacade.warn("SPL Unsupported");
	    }
	    return res;
	}

	private static boolean isHbplSfpSupported() {
		// A non-null delegate means the class was found and its no-argument constructor ran
		// without throwing.
		PrinterDelegate sfp = createHbplSfpFormatter();
	    return sfp != null;
	}

    private static boolean isHbplAioSupported() {
    	PrinterDelegate aio = createHbplAioFormatter();
        return aio != null;
    }
    
    private static PrinterDelegate createHbplSfpFormatter() {
        // The fully qualified name must match the class in the optional library exactly, or the
        // lookup fails and HBPL SFP support is reported as absent.
        return loadFormatter("jp.co.fujixerox.prt.PrintUtil.HBPLFormatter.HBPL_SFP_Formatter");
    }
    
    private static PrinterDelegate createHbplAioFormatter() {
        // Same lookup as the SFP method, with the AIO formatter class name.
        return loadFormatter("jp.co.fujixerox.prt.PrintUtil.HBPLFormatter.HBPL_AIO_Formatter");
    }
    
    /**
     * Instantiates the named formatter class by reflection and wraps it,
     * returning <code>null</code> if it is not available.
     */
    private static PrinterDelegate loadFormatter(String formatterClassName) {
        PrinterDelegate formatterDelegate;
        try {
            // Class.newInstance needs an accessible no-argument constructor; anything the
            // constructor throws is also caught by the Throwable handler below.
            Object formatter = Class.forName(formatterClassName).newInstance();
            // The loaded object is handled only through this delegate, so no compile-time
            // dependency on the formatter class is needed.
            formatterDelegate = new ReflectivePrinterDelegate(formatter);
        }
        catch (Throwable t) 
        {
            // Every failure, whether class lookup, instantiation or wrapping, is logged with the
            // same message and turned into null, which both availability checks read as
            // unsupported.
            LogFacade.warn("HBPL Unsupported");
            formatterDelegate = null;
        } 
        return formatterDelegate;
    }
    
}
