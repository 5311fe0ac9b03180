package unnamed;

import com.syveza.contentHandler.OfficePrintThread;
import com.syveza.contentHandler.OfficeXPrintThread;

public final class PrintManager {

    private static PrintRegistry registry;
    private static Class<? extends PrintThread> officePrintClass;
    private static Class<? extends PrintThread> officeXPrintClass;
    private static Class<? extends PrintThread> defaultPrintClass;

    /**
     * Setup the print manager ready for use
     */
    public static void create(boolean isForcedHeadless) {

        /** use headless mode */
        if(isForcedHeadless || SettingsFacade.isOpen()){

            defaultPrintClass = JOfficePrintThread.class;

        } else {

            officeXPrintClass = OfficeXPrintThread.class;
            defaultPrintClass = OfficeXPrintThread.class;
            officePrintClass = OfficePrintThread.class;
        }
        
        registry = new PrintRegistry();
        registry.registerDefaults();
    }

    /**
     * Get print stream
     *
     * @param file name of file
     * @return RenderState2 with the print status
     */
    public static RenderState2 printDocument(String file, Printer2 printer, DocumentInfo documentInfo, JobListener listener){
        if(registry == null) {
            throw new IllegalStateException("Missing implementation");
        }
        
        // The type comes from the file name's extension, so a file with a wrong extension is
        // looked up under the wrong spec.
        return registry.printDocument(file, printer, documentInfo, listener, PrintManager.typeFromName(file));
    }

    public static void printDocumentQuietly(String file, RasterJob job, DocumentInfo documentInfo, int p){
        if(registry == null) {
            throw new IllegalStateException("Missing implementation");
        }

        registry.printPreview(file, null, job, documentInfo, p);
    }

    public static PrintThreadSpec getSpec(int type) {
        if(registry == null) {
            throw new IllegalStateException("Missing implementation");
        }

        return registry.getSpec(type);
    }


    /**
     * return index value for given filename
     *
     * @param p_file name of file
     * @return index of file type
     */
    private static int typeFromName(final String p_file){
        return PrintRegistry.typeFromName(p_file);
    }

    /**
     * Can we print this filetype
     *
     * @param type index
     * @param printer
     * @return true if supported
     */
    public static boolean canPrint(final int type, final Printer2 printer){

        if(registry == null) {
            throw new IllegalStateException("Missing implementation");
        }

        return registry.canPrint(type, printer, -1);
    }

    /**
     * Does type have a printer class
     *
     * @param type index
     * @return true if has print thread
     */
    public static boolean hasHandler(final int type){

        if(registry == null) {
            throw new IllegalStateException("Missing implementation");
        }

        return registry.hasHandler(type);
    }

    /**
     * Only type 1 reads a version from the file. The result is passed on as the page argument of
     * the support checks; every other type gets 0.
     */
    private static int parseNumber(String file, int type){

        return type==1 ? StreamUtils.readFileVersion(file) : 0;
    }

    public static Class<? extends PrintThread> getDefaultPrintClass() {
        return defaultPrintClass;
    }

    /**
     * class to hold ordered registry of document handlers
     */
    final static class PrintRegistry {
        /**
         * specs indexed by type
         */
        private final PrintThreadSpec[] specs=new PrintThreadSpec[0x3B];
        /**
         * register a new spec
         * @param spec
         */
        private void register(PrintThreadSpec spec){
            // Stored under the primary type even when an alternate exists. A second spec with the
            // same primary type replaces the first.
            this.registerAt(spec.primaryType, spec);
        }
        /**
         * put spec at index i
         */
        private void registerAt(int index, PrintThreadSpec spec){
            // Out-of-range types are dropped without any error.
            if (index >= 0 && index <= 58) {
                specs[index] = spec;
            }
        }       
        /**
         * checks whether the document can be printed directly on the device
         */
        private static final boolean isDirectPrint(PrintThreadSpec spec, DeviceCapabilities capabilities, DocumentInfo documentInfo, int page){
            
            // Direct printing is refused whenever settings are signed.
            boolean hasAccess = !SettingsFacade.isSigned();
            
            if (hasAccess) {
                hasAccess = spec.checkSupport(capabilities, page);
                if ( hasAccess) {
                    // For type 1 on a duplex-default device, the document info's flag has the
                    // final say.
                    if (spec.getTypeCode() == 1 && capabilities.isDuplexDefault()) {
                        hasAccess = documentInfo.isEnabled();
                    }
                }
            }
            
            return hasAccess;
        }
        /**
         *
         * @param file filename
         * @param printer printer to print on
         * @param place listener for print events
         @return RenderState containing values about page to be rendered
         */
        public final RenderState2 printDocument(String file, Printer2 printer, DocumentInfo documentInfo, JobListener place, int type){

            RenderState2 renderIt = new RenderState2();

            PrintThreadSpec spec = getSpec(type);
            if (spec != null) {
                DeviceCapabilities capabilities = printer.getCapabilities();
                int page = parseNumber(file, type);
                RasterJob pageWriter = null;
                try {
                    
                    pageWriter=printer.attachListener(place);

                    if (pageWriter != null) {
                        // This mutates the shared registered spec on every call, so concurrent
                        // jobs of one type can see each other's flag.
                        spec.setEnabled(pageWriter.getDriver().getPageLayout() == PrintDriver.PageLayout.ONE_UP);
                        final PrintThread.PrintJobSpec printTask = spec.openSource(file, documentInfo, pageWriter, printer);
                        // Direct printing is preferred. Conversion is the fallback, and if neither
                        // applies, handler stays null.
                        if (isDirectPrint(spec, capabilities, documentInfo, page)) {
                            //send directly to device
                            renderIt.handler = printTask.createStreamThread(printer.openStream(place), documentInfo);
                        } else if (spec.isCompatible(capabilities)) {
                            renderIt.handler = printTask.createPrinterThread(pageWriter, documentInfo, printer);
                        } else {
                            PrintThread.cleanup(true, pageWriter, null, null);
                            renderIt.pageCount = 11;
                        }
                    } else {
                        renderIt.pageCount = 9;
                    }

                    } catch(final Throwable e){
                        LogFacade.logException(e);
                        PrintThread.cleanup(true, pageWriter, null, null);
                        renderIt.pageCount = 11;
                    }

                // Any handler, direct or converted, overrides the code set above. Exceptions are
                // logged and end the job aborted (11), its printer let go as a failed thread's is.
                if (renderIt.handler != null) renderIt.pageCount = 4;
            } else {
                renderIt.pageCount = 12;
            }
            return renderIt;
        }

        /**
         *
         * @param file filename and path
         * @param printer not used
		 * @return the started operation, or null
         */
        public final PrintOperation printPreview(String file, Printer2 printer, RasterJob rasterJob, DocumentInfo documentInfo, int type){

            PrintOperation handler=null;
            PrintThreadSpec spec = getSpec(type);
            if (spec != null) {
                try {
                    spec.setEnabled(rasterJob.getDriver().getPageLayout() == PrintDriver.PageLayout.ONE_UP);
                    handler = spec.openSource(file, documentInfo, rasterJob, null).createPrinterThread(rasterJob, documentInfo, null);
                } catch (final Throwable e) {
                    LogFacade.logException(e);
                }
            }

            return handler;
        }
        /**
         * get spec of index i
         */
        public final PrintThreadSpec getSpec(int index){
            // Out-of-range and unregistered types both return null.
            return (index>58 || index<0) ? null : specs[index];
        }
        /**
         * @return the int index corresponding to the type
         */
        public final static int typeFromName(String file){
            return MimeTypes.findIndexByExtension(file);
        }
        /**
         * put the default registrations in place
         */
        public final void registerDefaults(){

            // In headless mode the office classes are null, so types 0, 10, 12, 11 and 13 stay
            // unregistered. Type 4 is always registered.
            if(officePrintClass!=null) {
                register(new PrintThreadSpec(0, officePrintClass));
                register(new PrintThreadSpec(10, officePrintClass));
                register(new PrintThreadSpec(12, officePrintClass));
            }

            register(new PrintThreadSpec(4, PrintManager.defaultPrintClass));

            if(officeXPrintClass!=null){
                register(new PrintThreadSpec(11, officeXPrintClass));
                register(new PrintThreadSpec(13, officeXPrintClass));
            }

            register(new PrintThreadSpec(1, PdfDocPrintThread.class));

            register(new PrintThreadSpec(2, ImagePrintThread.class));
            register(new PrintThreadSpec(3, ImagePrintThread.class));
            register(new PrintThreadSpec(8, ImagePrintThread.class));
            register(new PrintThreadSpec(9, ImagePrintThread.class));
            register(new PrintThreadSpec(16, ImagePrintThread.class));
			register(new PrintThreadSpec(33, ImagePrintThread.class));

			register(new PrintThreadSpec(44, PrintableAreaThread.class));

			register(new PrintThreadSpec(30, RasterBandPrintThread.class));

			// These three register at their own primary types and replace any earlier entry at the
			// same index.
			register(new SkiaRasterFormatter());

            register(new PdfFormatHandler());
            register(new BitmapFileHandler());
		}

        /**
         * can we print this filetype
         * @param type int index of file
         * @param printer
         * @return boolean printable
         */
        public final boolean canPrint(final int type, final Printer2 printer, final int p_pageCount){
            PrintThreadSpec spec = getSpec(type);
            // An unknown type or a missing printer counts as printable. Only a known spec with a
            // printer can refuse.
            return spec == null || printer == null || spec.isSupported(printer.getCapabilities(), -1);
        }

        /**
         * do we have a printer class
         * @param type
         * @return boolean hasthreadclass
         */
        public final boolean hasHandler(final int type){

            PrintThreadSpec spec = getSpec(type);
            return spec != null && spec.hasThreadClass();
        }
    }
}
