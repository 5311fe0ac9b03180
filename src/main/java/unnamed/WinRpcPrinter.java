/*
 * Wraps a print-spooler RPC session for one named printer on one host. The constructor builds an
 * NtlmAuthenticator and an RpcClient, and openPrinter connects and obtains a printer handle that
 * most query and job methods then share. A print job runs startDocPrinter, then startPagePrinter,
 * writePrinter and endPagePrinter for each page, then endDocPrinter. docId and pageCount track
 * that progress, so close can abort an unfinished document before it closes the handle and the
 * client. The query methods share one pattern: a first call with no buffer reports the needed
 * size, and the call is repeated with a buffer of that size until it succeeds.
 */
package unnamed;

import java.io.IOException;

public final class WinRpcPrinter  {
    
    /**
     * Only builds objects and makes no connection; openPrinter must run before the handle-based
     * calls do anything beyond logging.
     */
    public WinRpcPrinter(String hostName, String printerName, CacheEntry auth)
    {
        rpcContext = new NtlmAuthenticator(auth);
        rpcClient = new RpcClient(hostName, rpcContext);
        this.printerName = printerName;
    }
    
    /**
     * Tears down in three steps: abort a document left open, close the printer handle, then close
     * the RPC client. Failures in the first two steps are logged, not thrown, so the later steps
     * still run.
     */
    public void close(){
        LogFacade.trace("WinRpcPrinter: close");
        // A docId other than -1 means startDocPrinter ran without a matching endDocPrinter.
        if(docId != -1)
        {
        	Throwable error = null;
            try{
                abortPrinter();
            }catch(Throwable t){
                error = t;
            }
            if(error != null)
            	LogFacade.logException(error);
        }
    	Throwable error = null;
        try{
            closePrinter();
        }catch(Throwable t){
            error =  t;
        }
        if(error != null)
        	LogFacade.logException(error);
        rpcClient.close();
    }

    /**
     * Opens the client on every call but asks for a handle only when none is held, so a repeated
     * call reuses the existing handle. On failure the partly opened handle is released before
     * throwing: the listed access and logon codes become FriendlyException and all others become
     * RpcException.
     */
    public synchronized void openPrinter() throws IOException{

        LogFacade.trace("WinRpcPrinter: openPrinter");

        rpcClient.open();
        
        if(printerHandle.handle == null)
        {
            int status = rpcClient.openPrinter(printerName, printerHandle);
            switch(status){
            case 0:
                break;
            // access and logon failures
            case 5:
            case 1317:
            case 1326:
            case 1347:
            case 1355:
                closePrinterQuietly();
                throw new FriendlyException(status);
            default :
                closePrinterQuietly();
                throw new RpcException(status);
            }
        }
    }
    
    /**
     * Used on error paths. Close errors are only logged, and the handle field is cleared even when
     * the close failed, so later calls see the printer as not open.
     */
    private void closePrinterQuietly() {
        if (printerHandle.handle != null)
        {
            try{
            	rpcClient.closePrinter(printerHandle.handle);
            }catch(IOException e) {
            	LogFacade.logException(e);
            }
            printerHandle.handle = null;
        }
    }
    
    /**
     * Clears the handle and closes the client before it checks the status, so local state is
     * already reset when a nonzero status is thrown as RpcException. A handle that reports itself
     * invalid is left untouched.
     */
    private synchronized void closePrinter() throws IOException{
        

        LogFacade.trace("WinRpcPrinter: closePrinter");
        
        if(printerHandle.handle != null){
            if(!printerHandle.handle.isInvalid()){
                
                int status = rpcClient.closePrinter(printerHandle.handle);
                
                printerHandle.handle = null;
                
                rpcClient.close();
                
                if(status != 0)
                    throw new RpcException(status);
            }
        }
    }
    
    /**
     * The first call passes a null buffer so that the server fills required with the byte count it
     * needs. Only 122 is accepted at that point; any other status, including 0, throws. When no
     * handle is held, TypedRecord.create receives a null buffer.
     */
    public synchronized TypedRecord getPrinter(int level) throws IOException {
        
        LogFacade.trace("WinRpcPrinter: getPrinter( " + Integer.toString(level) + ")");
        
        RpcClient.CallResult required = new RpcClient.CallResult();

        byte []rawData = null;
        
        if(printerHandle.handle != null){
            
            int status = rpcClient.getPrinter(printerHandle.handle, level, null, required);
            
            switch(status){
            case 122: // ERROR_INSUFFICIENT_BUFFER
                // Each pass allocates exactly required.value bytes. For example, if the server
                // first reports 512 and then, because the data grew, answers 122 again with 600,
                // the next pass allocates 600 bytes.
                while(status == 122){
                    rawData = new byte[(int) required.value];
                    status = rpcClient.getPrinter(printerHandle.handle, level, rawData, required);
                    switch(status){
                    case 122:
                        break;
                    case 0:
                        // The server may report fewer bytes than were allocated, so the buffer is
                        // cut to the reported size before it is parsed.
                        rawData = truncate(rawData, (int) required.value);
                        break;
                    default:
                        throw new RpcException(status);
                    }
                }
                break;
            default:
                throw new RpcException(status);
            }
        }else{
            LogFacade.info("getPrinter(): Printer is not open");
        }
        return TypedRecord.create(rawData, level);
    }
    
    /**
     * Pairs an architecture string with the major and minor driver version passed to the driver
     * query.
     */
    static final class DriverEnvironment{
        String name;
        int majorVersion;
        int minorVersion;
        DriverEnvironment(final String name, final int major, final int minor){
            this.name = name;
            this.majorVersion = major;
            this.minorVersion = minor;
        }
    }
    
    /**
     * Probe order for getPrinterDriver: the first entry that yields a non-null Table wins, so
     * earlier entries take priority.
     */
    private static DriverEnvironment driverEnvironments[] = {    
        new DriverEnvironment("Windows NT x86", 6, 0),
        new DriverEnvironment("Windows NT x86", 5, 1),
        new DriverEnvironment("Windows NT x86", 5, 2),
        new DriverEnvironment("Windows NT x86", 5, 0),
        new DriverEnvironment("Windows NT x86", 4, 0),
        new DriverEnvironment("Windows x64",    6, 0),
        new DriverEnvironment("Windows x64",    5, 0),
        new DriverEnvironment("Windows x64",    5, 2)};
    
    /**
     * Queries level 6 for each environment in table order and stops at the first non-null Table.
     * It returns null when no entry gave one.
     */
    public  synchronized Table getPrinterDriver() throws IOException {
        LogFacade.trace("WinRpcPrinter: getPrinterDriver2( " + Integer.toString(6) + ")");
        Table result = null;
        for(final DriverEnvironment env : driverEnvironments)
            if((result = getDriverFor(env.name, 6, env.minorVersion, env.majorVersion)) != null)
                break;
        return result;
    }
    
    /**
     * Addresses the server by the client's local server name rather than by printer handle, so it
     * runs without checking whether the printer is open. It uses the same size negotiation as
     * getPrinter but parses the whole buffer without truncating it.
     */
    public  synchronized String[] getDataTypes(final String arch) throws IOException {

        LogFacade.trace("WinRpcPrinter: getDataTypes( " + arch + ")" );

        RpcClient.CallResult rc = new RpcClient.CallResult();

        String serverName = rpcClient.getLocalServerName();

        int status = rpcClient.getDataTypes(serverName, arch, null, rc);
        StringTable table = null;
        
        switch(status)
        {
        case 122: // ERROR_INSUFFICIENT_BUFFER
            while(status == 122){
                final byte []rawData = new byte[(int) rc.value];
                status = rpcClient.getDataTypes(serverName, arch, rawData, rc);
                switch(status){
                case 122:
                    break;
                case 0:
                    table = new StringTable(rawData);
                    break;
                default:
                    throw new RpcException(status);
                }
            }
            return table != null ? table.getStrings() : null;
        default:
            
            throw new RpcException(status);
        }
    }
    
    private synchronized Table getDriverFor(final String arch, final int level, final int minorVersion, final int majorVersion) throws IOException{
        return getPrinterDriver2(arch, 6, minorVersion, majorVersion);
    }
    
    /**
     * Same size negotiation as getPrinter. Status 1797 means no driver matches this architecture
     * and version, so it is only logged and rawData stays null for Table.create.
     */
    private  synchronized Table getPrinterDriver2(final String arch, final int level, final int minorVersion, final int majorVersion) throws IOException {

        LogFacade.trace("WinRpcPrinter: getPrinterDriver2()");

        byte []rawData = null;
        RpcClient.CallResult required = new RpcClient.CallResult();
        
        if(printerHandle.handle != null){
            
            int status = rpcClient.getPrinterDriver(printerHandle.handle, arch, level,null, required, minorVersion, majorVersion, null, null);
            
            switch(status){
            case 122: // ERROR_INSUFFICIENT_BUFFER
                while(status == 122){
                    rawData = new byte[(int) required.value];
                    status = rpcClient.getPrinterDriver(printerHandle.handle, arch, level, rawData, required, minorVersion, majorVersion, null, null);
                    switch(status){
                    case 122:
                        break;
                    case 0:
                        rawData = truncate(rawData, (int) required.value);
                        break;
                    default:
                        throw new RpcException(status);
                    }
                }
                break;
            case 1797: // ERROR_UNKNOWN_PRINTER_DRIVER
                LogFacade.trace("Architecture or Version miss-match");
                break;
            default:
                throw new RpcException(status);
            }
        }else
            LogFacade.info("getPrinterDriver2(): Printer is not open");
        return Table.create(rawData, level);
    }
    
    /**
     * Negotiates with ERROR_MORE_DATA instead of ERROR_INSUFFICIENT_BUFFER. The type result is
     * filled by the call and passed with the bytes to DataBlock.create. Status 2 is not an error:
     * the method returns a block built from a null buffer.
     */
    public  synchronized DataBlock getPrinterData(final String printer, final String field) throws IOException {

        LogFacade.trace("WinRpcPrinter: getPrinterDataEx()");
        
        RpcClient.CallResult type = new RpcClient.CallResult();
        RpcClient.CallResult required = new RpcClient.CallResult();
        
        byte []rawData = null;
        
        if(printerHandle.handle != null){
            
            int status = rpcClient.getPrinterData(printerHandle.handle, printer, field, null, type, required);
            
            switch(status){
            case 234: // ERROR_MORE_DATA
                while(status == 234){
                    rawData = new byte[(int) required.value];
                    status = rpcClient.getPrinterData(printerHandle.handle, printer, field, rawData, type, required);
                    switch(status)
                    {
                    case 234:
                        break;
                    case 0:
                        rawData = truncate(rawData, (int) required.value);
                        break;
                    default:
                        throw new RpcException(status);
                    }
                    // Any status other than 0 or 234 after the resized call throws; another
                    // 234 repeats the resize with the newly reported size.
                    if(status != 0 && status != 234)
                        throw new RpcException(status);
                }
                break;
            case 2: // ERROR_FILE_NOT_FOUND
                break;
            default:
                throw new RpcException(status);
            }
        }else
            LogFacade.info("getPrinterDataEx(): Printer is not open");
        return DataBlock.create(rawData, (int) type.value);
    }
    
    /**
     * Resets pageCount and stores the job id in docId, which close checks to decide whether to
     * abort. Without a handle no call is made, and docId takes the value of the untouched
     * CallResult.
     */
    public  synchronized int startDocPrinter(final String docName, final String dataType) throws IOException{

        LogFacade.trace("WinRpcPrinter: startDocPrinter()");

        pageCount = 0;
        RpcClient.CallResult docId = new RpcClient.CallResult();
        
        if(printerHandle.handle != null){
            ProcessSpec info = new ProcessSpec(docName, null, dataType);
            int status = rpcClient.startDocPrinter(printerHandle.handle, info, docId);
            
            if(status != 0)
                throw new RpcException(status);
        }else
            LogFacade.info("startDocPrinter(): Printer is not open");

        this.docId = (int) docId.value;
        return this.docId;
    }
    
    /**
     * pageCount rises even when the printer is not open, because the increment follows the handle
     * check either way. endPagePrinter relies on it being above zero.
     */
    public  synchronized void startPagePrinter() throws IOException{
        
        LogFacade.trace("WinRpcPrinter: startPagePrinter()");

        if(printerHandle.handle != null){
            int status = rpcClient.startPagePrinter(printerHandle.handle);
            if(status != 0)
                throw new RpcException(status);
        }else
            LogFacade.info("startPagePrinter(): Printer is not open");
        pageCount++;
    }
    
    /**
     * Clears docId first so that close will not abort this document even if ending it fails.
     * Failures are logged and never thrown.
     */
    public  synchronized void endDocPrinter()
    {
        LogFacade.trace("WinRpcPrinter: endDocPrinter()");
        docId = -1;
        try{
	        if(printerHandle.handle != null){
	            if(rpcClient.endDocPrinter(printerHandle.handle) != 0)
	                LogFacade.info("Failed end doc printer");
	        }else
	            LogFacade.info("endDocPrinter(): Printer is not open");
        }catch(IOException e) {
        	LogFacade.logException(e);
        }
    }

    /**
     * Acts only after at least one startPagePrinter since the last startDocPrinter. pageCount is
     * never decremented, so later calls within the same document are also sent.
     */
    public  synchronized void endPagePrinter() throws IOException {
        
        LogFacade.trace("WinRpcPrinter: endPagePrinter()");

        if(pageCount  > 0){
            if(printerHandle.handle != null){
                int status = rpcClient.endPagePrinter(printerHandle.handle);
                if(status == 0)
                    return;
                throw new RpcException(status);
            }
            LogFacade.info("endPagePrinter(): Printer is not open");
        }else
            LogFacade.info("Page is not open");
    }
    
    public  synchronized void abortPrinter() throws IOException {

        LogFacade.trace("WinRpcPrinter: abortPrinter()");
        
        if(printerHandle.handle != null){
            final int status = rpcClient.abortPrinter(printerHandle.handle);
            
            if(status != 0)
                throw new RpcException(status);
        }else
            LogFacade.info("abortPrinter(): Printer is not open");
    }
    
    /**
     * Returns the value the server reports in needed. When count is zero or no handle is held, no
     * call is made and the fresh CallResult's value is returned.
     */
    public  synchronized long writePrinter(final byte buffer[], final int offset, final int count) throws IOException {

        LogFacade.trace("WinRpcPrinter: writePrinter()");
        
        final RpcClient.CallResult needed = new RpcClient.CallResult();
        
        if(count > 0){
	        if(printerHandle.handle != null){
	            final int status = rpcClient.writePrinter(printerHandle.handle, buffer, offset, count, needed);
	            if(status != 0)
	                throw new RpcException(status);
	        }else
	            LogFacade.info("writePrinter(): Printer is not open");
        }
        
        return needed.value;
    }
    
    private final String printerName;
    
    private final NtlmAuthenticator rpcContext;

    private final RpcClient rpcClient;
    
    /**
     * Shared by every handle-based call; a null handle field means the printer is not open.
     */
    private final RpcClient.PrinterHandle printerHandle = new RpcClient.PrinterHandle();
    
    /**
     * -1 means no document in progress. startDocPrinter sets it and endDocPrinter resets it.
     */
    private int docId = -1;
    
    private int pageCount;
    
    /**
     * Returns a copy cut to realSize when the buffer is longer, otherwise the same array. For
     * example, a 600-byte buffer with realSize 512 gives a new 512-byte array, while realSize 700
     * returns the original.
     */
    private static byte[] truncate(byte[] buffer, final int realSize){
        if(buffer.length > realSize){
            final byte []tmp = new byte[realSize];
            System.arraycopy(buffer, 0, tmp, 0, realSize);
            buffer = tmp;
        }
        return buffer;
    }
    
}
