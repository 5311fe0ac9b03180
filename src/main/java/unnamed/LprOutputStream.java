/*
 * Sends one print job to an LPD queue over a TCP socket. The constructor only builds job names and
 * control file bytes; the first write opens the connection and sends the job, control file and
 * data file commands, retrying on failed acknowledgements. Each command is built into a reused
 * buffer, written, flushed, and followed by a one-byte acknowledgement read. After that, written
 * bytes go straight to the socket as the data file content. close ends both the socket and any
 * pending retry loop.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Output stream that sends a print job to an LPD queue.
 * 
 * Queue initialisation is retried, with a reconnect, when the
 * LPD fails to acknowledge a command.
 * 
 */
public final class LprOutputStream extends OutputStream 
{
    /**
     * Generate unique job tags
     */
    private static int jobCounter;
    /** 
     * Single byte buffer for reading acknowledgements
     */
    private static final byte[] buffer = new byte[1];

    /** 
     * Descriptive name of data file
     */
    private final String dataFileName;
    /**
     * Descriptive name of control file
     */
    private final String controlFileName;
    /**
     * Control file content, terminated by a zero byte
     */
    private final byte[] controlFileBytes;
    /**
     * Socket stream for writing bytes
     */
    private OutputStream output;
    /**
     * Socket stream for reading bytes
     */
    private InputStream input;
    /** 
     * Socket hosting stream data
     */
    private Socket socket;
    /** 
     * Host to connect to
     */
    private final String host;
    /**
     * Local address to bind socket to
     */
    private final String localAddress;
    /**
     * Command buffer
     */
    private byte[] buffer1;
    /**
     * Controls whether stream is closed
     */
    private boolean closed;
    /** 
     * Controls subsequent initialisation of stream
     */
    private boolean initialised;
    
    /**
     * Thrown when unable to retrieve acknowledgement for received data
     */
    static final class LprAckException extends IOException
    {
        private static final long serialVersionUID = -1186494113818742554L;

        public LprAckException()
        { super("Failed acknowledgement from LPD"); }
    }
    
    /**
     * Container for data to be sent to printer for immediate action
     */
    static final class PrintCommand
    {
        /**
         * Valid bytes are only data[0..length): the array is the shared command buffer and may be
         * longer than the command.
         */
        final byte[] data;
        final int length;
        
        PrintCommand(byte[] data, int length)
        {
            this.data = data;
            this.length = length;
        }
    }
    /**
     * Produces a three-digit job number from a counter shared by all instances, synchronized so
     * concurrent constructors get distinct values. Example: counter 7 gives "007", 42 gives "042",
     * 999 gives "999". Once the counter exceeds 999, that call returns "000" and resets the
     * counter to 1.
     */
    private static final synchronized String nextJobId()
    {
        StringBuilder builder = new StringBuilder();
        String jobId = null;
        if (jobCounter < 10)
        {
            builder.append("00");
            builder.append(jobCounter++);
        }
        else if (jobCounter < 100)
        {
            builder.append("0");
            builder.append(jobCounter++);
        }
        else if (jobCounter <= 999)
        {
            builder.append(jobCounter++);
        }
        else if (jobCounter > 999)
        {
            builder.append("000");
            jobCounter = 1;
        }
        jobId = builder.toString();
        
        return jobId;
    }
    
    /**
     * Example: tag "dfA", job "007", originator "host" gives "dfA007host".
     */
    private static final String joinNames(String tag, String jobId, String originatorName)
    { 
        return new StringBuffer(tag).append(jobId).append(originatorName).toString(); 
    }
    
    /**
     * Each line is a one-letter tag followed by its value and a newline; the data file name
     * appears under both "l" and "U".
     */
    private static byte[] buildControlFile(String originatorName, String ownerName, String title, String dataFileName)
    {
        StringBuffer builder = new StringBuffer();
        appendLine(builder, "H", originatorName);
        appendLine(builder, "P", ownerName);
        appendLine(builder, "J", title);
        appendLine(builder, "l", dataFileName);
        appendLine(builder, "U", dataFileName);
        appendLine(builder, "N", title);
        
        // Each char is narrowed to its low byte, and one extra slot holds the terminating zero
        // byte.
        byte[] fileData = new byte[builder.length() + 1];
        for (int ii = 0; ii < fileData.length - 1; ++ii)
        { fileData[ii] = (byte)builder.charAt(ii); }
        fileData[fileData.length - 1] = 0;
        
        return fileData;
    }
    
    LprOutputStream(String host, String localAddress)
    throws UnknownHostException
    {
        this.host = host;
        String jobId = nextJobId();
        
        // Allow for local address to be used when binding socket
        this.localAddress = localAddress;
        // The local host name, cut to 15 characters, becomes the originator used in the "H" line
        // and in both file names.
        InetAddress address = InetAddress.getByName(localAddress);
        if (address == null)
        { throw new UnknownHostException(); }
        
        String originatorName = address.getHostName();
        if (originatorName.length() > 15)
        { originatorName = originatorName.substring(0, 15); }
        
        String ownerName = "DOMPUser";
        StringBuffer builder = new StringBuffer("DOMPDoc").append(jobId);
        String title = builder.toString();
        
        this.dataFileName = joinNames("dfA", jobId, originatorName);
        this.controlFileName = joinNames("cfA", jobId, originatorName);
        this.controlFileBytes = buildControlFile(originatorName, ownerName, title, this.dataFileName);
    }

    /**
     * Every write first makes sure the queue setup has succeeded, then flushes at once, so each
     * call reaches the socket immediately.
     */
    @Override
    public final void write(int data) throws IOException
    {
        this.ensureInitialised();
        if (output != null) this.output.write(data);
        if (output != null) this.output.flush();
    }
    
    @Override
    public final void write(byte[] data, int offset, int count)
    throws IOException
    {
        this.ensureInitialised();
        if (output != null) this.output.write(data, offset, count);
        if (output != null) this.output.flush();
    }
    
    /**
     * Flush failures are logged rather than thrown, so callers never see an exception from flush.
     */
    @Override
    public final void flush()
    {
        try
        {
            if (output != null) this.output.flush();
        }
        catch (IOException e)
        { LogFacade.logException(e); }
    }
    
    /**
     * closed is set before disconnecting so that a retry loop in ensureInitialised stops at its
     * next check.
     */
    @Override
    public final void close()
    {
        closed = true;
        this.disconnect();
    }
    
    /**
     * Tries the queue setup up to 90 times, two seconds apart. Only acknowledgement failures are
     * retried, after dropping the connection; other IOExceptions from connecting or sending
     * propagate at once. An interrupt during the wait restores the interrupt flag and stops
     * retrying.
     */
    private final void ensureInitialised() throws IOException
    {
        if (!initialised)
        {
            int ii = 90;
            while (ii-- > 0 && !closed)
            {
                try
                {
                    this.initialiseQueue();
                    this.initialised = true;
                    break;
                }
                catch (LprAckException ae)
                {
                    this.disconnect();
                    LogFacade.logException(ae);
                    try
                    { Thread.sleep(2000L); }
                    catch (InterruptedException e)
                    {
                        LogFacade.logException(e);
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            // Reached with initialised still false after all attempts fail, after close, or after
            // an interrupt.
            if (!initialised)
            { throw new IOException("Unable to initialise to LPR"); }
        }
    }
    
    /**
     * The order is fixed: job command, control file announcement, control file bytes, then data
     * file announcement. Each step must be acknowledged before the next is sent.
     */
    private final void initialiseQueue() throws IOException
    {
        this.connect();
        // Receive a printer job
        this.sendCommand((byte) 2, new String[] { "DOMPQueue" });
        // Receive control file
        this.sendCommand((byte) 2, new String[] { 
            Integer.toString(controlFileBytes.length - 1), this.controlFileName });
        // The announced size excludes the trailing zero byte, which is sent right after the
        // control file content.
        this.sendControl(this.controlFileBytes);
        
        // Receive data file
        this.sendCommand((byte) 3, new String[] { 
            "125899906843000", this.dataFileName });
    }
    
    private final void connect() throws IOException
    {
        // Any earlier socket is torn down first, so each retry starts a fresh connection.
        this.disconnect();
        InetSocketAddress addr = new InetSocketAddress(NetSettings.address(host), NetSettings.port(515));
        this.socket = new Socket();
        this.socket.setKeepAlive(true);
        // A null local address leaves binding to the socket's connect; otherwise port 0 lets the
        // system choose a free local port.
        if (this.localAddress != null)
        {
            InetSocketAddress localAddr = new InetSocketAddress(NetSettings.address(localAddress), 0);
            this.socket.bind(localAddr);
        }
        // The connect wait is 5000 milliseconds.
        this.socket.connect(addr, 5000);
        this.output = this.socket.getOutputStream();
        this.input = this.socket.getInputStream();
    }
    
    /**
     * Each shutdown and close is tried separately and only logged, so one failure does not skip
     * the rest. Nulling the streams makes later writes skip the socket instead of failing.
     */
    private final void disconnect()
    {
        if (socket != null)
        {
            try
            { socket.shutdownOutput(); }
            catch (IOException e)
            { LogFacade.logException(e); }

            try
            { socket.shutdownInput(); }
            catch (IOException e)
            { LogFacade.logException(e); }
         }
        
        StreamUtils2.closeQuietly(this.output);
        output = null;
        StreamUtils2.closeQuietly(this.input);
        input = null;
        
        if (this.socket != null)
        {
            try
            { socket.close(); }
            catch (IOException e)
            { LogFacade.logException(e); }

            socket = null;
        }
    }
    
    private final void sendCommand(byte code, String[] args)
    throws IOException
    {
        PrintCommand content = this.buildCommand(code, args);
        this.sendBytes(content.data, content.length);
    }
    
    /**
     * Layout is the code byte, the arguments separated by single spaces, then a newline. Example:
     * code 2 with "DOMPQueue" gives 11 bytes: 0x02, nine characters, 0x0A.
     */
    private final PrintCommand buildCommand(byte code, String[] args)
    {
        int len = commandLength(args);
        byte[] chars = this.ensureBuffer(len);
        
        int ii = 0, jj = 1;
        chars[0] = code;
        int last = args.length - 1;
        for (int spaces = last; ii < spaces; ++ii)
        {
            String arg = args[ii];
            jj = copyString(chars, jj, arg);
            chars[jj++] = 0x20;
        }
        // The last argument is copied outside the loop so it is followed by the newline instead of
        // a space.
        jj = copyString(chars, jj, args[last]);
        chars[jj++] = 0x0A;
        
        return new PrintCommand(chars, jj);
    }
    
    /**
     * Every write waits for one acknowledgement byte before returning.
     */
    private final void sendBytes(byte[] bytes, int len)
    throws IOException
    {
        if (output != null) this.output.write(bytes, 0, len);
        if (output != null) this.output.flush();
        this.readAcknowledgement();
    }
    
    private final void sendControl(byte[] bytes)
    throws IOException
    {
        this.sendBytes(bytes, bytes.length);
    }
    
    private final void readAcknowledgement()
    throws IOException
    {
        // Any byte other than zero, including end of stream (-1), counts as a failed
        // acknowledgement; with no input stream the check is skipped.
        if (input != null && input.read() != 0)
        {
            LogFacade.info("Failed acknowledgement from LPD");
            throw new LprAckException();
        }
    }
    
    /**
     * One byte for the code, one space between each pair of arguments, one newline, plus the
     * argument characters. Example: two arguments of 3 and 10 characters give 1 + 2 + 13 = 16.
     */
    private static final int commandLength(String[] args)
    {
        int length = 2;
        if (args != null)
        {
            length = (args.length - 1) + 2;
            for (int ii = 0; ii < args.length; ++ii)
            {
                String arg = args[ii];
                if (arg != null) length += arg.length();
            }
        }
        
        return length;
    }
    
    /**
     * The buffer only grows, so it is reused for shorter commands and its length may exceed the
     * current command.
     */
    private final byte[] ensureBuffer(int requiredCapacity)
    {
        if (buffer1 == null)
        {
            buffer1 = new byte[requiredCapacity];
        }
        else if (requiredCapacity > buffer1.length)
        {
            buffer1 = new byte[requiredCapacity];
        }
        
        return buffer1;
    }

    private static final void appendLine(StringBuffer builder, String tag, String value)
    {
        builder.append(tag).append(value).append("\n");
    }
    
    /**
     * Returns the offset just past the copied characters, each narrowed to its low byte.
     */
    private static final int copyString(byte[] buffer, int offset, String value)
    {
        int length = value.length();
        offset += length;
        if (offset > buffer.length)
        { throw new ArrayIndexOutOfBoundsException(); }
        
        int ii = 0, jj = offset - length;
        while (jj < offset)
        { buffer[jj++] = (byte)value.charAt(ii++); }
        
        return offset;
    }
}
