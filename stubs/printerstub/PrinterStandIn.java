// Stand-in for a printer: accepts print jobs over LPR (RFC 1179) and raw socket (9100) on loopback, and over Bluetooth by OBEX Object Push on the streams of a connection it is given, and keeps each job's bytes in a file.
package printerstub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens on 127.0.0.1 for LPR (port 515 unless the setting printer.stub.lpr.port or the option
 * --lpr-port gives another) and for raw jobs (9100, printer.stub.raw.port / --raw-port). Each job's
 * data is written to its own file in the output folder (printer.stub.dir / --dir, default
 * ./printer-out): job-N-lpr.prn with its control file in job-N-lpr.cf, or job-N-raw.prn; an
 * object pushed over a Bluetooth connection (serveObex) goes to job-N-obex.EXT (.jpg for a JPEG
 * picture, else its name's extension).
 * Port 0 picks a free port. Start: {@code java printerstub.PrinterStandIn [--dir D] [--lpr-port N] [--raw-port N]}.
 */
public final class PrinterStandIn implements AutoCloseable {

    private final File dir;
    private final ServerSocket lpr;
    private final ServerSocket raw;
    private final AtomicInteger jobCount = new AtomicInteger();
    private final List<File> jobs = new ArrayList<File>();
    private volatile boolean closed;

    public PrinterStandIn(File dir, int lprPort, int rawPort) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        lpr = lprPort < 0 ? null : bind(loopback, lprPort);
        raw = rawPort < 0 ? null : bind(loopback, rawPort);
        if (lpr != null) accept(lpr, true);
        if (raw != null) accept(raw, false);
    }

    private static ServerSocket bind(InetAddress address, int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(address, port));
        return s;
    }

    public int getLprPort() {
        return lpr != null ? lpr.getLocalPort() : -1;
    }

    public int getRawPort() {
        return raw != null ? raw.getLocalPort() : -1;
    }

    public File getDir() {
        return dir;
    }

    /** The data files of the jobs received so far, in the order they ended. */
    public List<File> getJobs() {
        synchronized (jobs) {
            return new ArrayList<File>(jobs);
        }
    }

    /** Waits until at least count jobs have ended or the time is up; returns the jobs. */
    public List<File> awaitJobs(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (jobs) {
            while (jobs.size() < count && System.currentTimeMillis() < end) {
                jobs.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<File>(jobs);
        }
    }

    private void accept(final ServerSocket server, final boolean isLpr) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!closed) {
                    try {
                        final Socket client = server.accept();
                        Thread h = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (isLpr) serveLpr(client); else serveRaw(client);
                                } catch (IOException e) {
                                    System.err.println("printer stand-in: " + e);
                                } finally {
                                    try { client.close(); } catch (IOException ignored) { }
                                }
                            }
                        }, "printer-stand-in-job");
                        h.setDaemon(true);
                        h.start();
                    } catch (IOException e) {
                        if (!closed) System.err.println("printer stand-in: " + e);
                    }
                }
            }
        }, isLpr ? "printer-stand-in-lpr" : "printer-stand-in-raw");
        t.setDaemon(true);
        t.start();
    }

    private void finished(File data) {
        synchronized (jobs) {
            jobs.add(data);
            jobs.notifyAll();
        }
        System.out.println("printer stand-in: job " + data.getPath() + " (" + data.length() + " bytes)");
    }

    private void serveRaw(Socket client) throws IOException {
        File data = new File(dir, "job-" + jobCount.incrementAndGet() + "-raw.prn");
        OutputStream out = new FileOutputStream(data);
        try {
            copy(client.getInputStream(), out, -1);
        } finally {
            out.close();
        }
        // A connection that sends nothing (a port probe) is no job.
        if (data.length() == 0) {
            data.delete();
            return;
        }
        finished(data);
    }

    /** RFC 1179: daemon commands, and the receive-job subcommands. */
    private void serveLpr(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        OutputStream out = client.getOutputStream();
        String line = readLine(in);
        if (line == null || line.isEmpty()) return;
        int command = line.charAt(0);
        String queue = line.substring(1).trim();
        switch (command) {
            case 1: // print any waiting jobs
                break;
            case 2: // receive a printer job
                out.write(0);
                out.flush();
                receiveJob(in, out);
                break;
            case 3: // queue state, short
            case 4: // queue state, long
                out.write(("printer stand-in " + queue + ": ready, no entries\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                break;
            case 5: // remove jobs
                break;
            default:
                out.write(1);
                out.flush();
        }
    }

    private void receiveJob(InputStream in, OutputStream out) throws IOException {
        int n = jobCount.incrementAndGet();
        File data = null;
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int sub = line.charAt(0);
            if (sub == 1) { // abort job
                out.write(0);
                out.flush();
                continue;
            }
            if (sub != 2 && sub != 3) {
                out.write(1);
                out.flush();
                return;
            }
            String[] parts = line.substring(1).trim().split(" ", 2);
            long count = Long.parseLong(parts[0]);
            out.write(0);
            out.flush();
            File file = new File(dir, "job-" + n + "-lpr" + (sub == 2 ? ".cf" : ".prn"));
            OutputStream fo = new FileOutputStream(file, true);
            try {
                // A count of 0 sends the data until the connection ends.
                copy(in, fo, count == 0 ? -1 : count);
            } finally {
                fo.close();
            }
            if (count != 0) {
                in.read(); // the zero byte that ends the file
                out.write(0);
                out.flush();
            }
            if (sub == 3) data = file;
        }
        if (data != null) finished(data);
    }

    /**
     * OBEX Object Push (IrOBEX 1.2) on one Bluetooth connection, on its own thread: CONNECT, PUT
     * packets whose Body / End-of-Body headers make the object, DISCONNECT; each object is a job.
     */
    public void serveObex(final InputStream in, final OutputStream out) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    receiveObjects(new java.io.DataInputStream(in), out);
                } catch (IOException e) {
                    System.err.println("printer stand-in: " + e);
                }
            }
        }, "printer-stand-in-obex");
        t.setDaemon(true);
        t.start();
    }

    private void receiveObjects(java.io.DataInputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String name = "";
        int op;
        do {
            op = in.readUnsignedByte();
            byte[] packet = new byte[in.readUnsignedShort() - 3];
            in.readFully(packet);
            // headers follow CONNECT's version, flags and maximum packet length
            for (int i = op == 0x80 ? 4 : 0; i < packet.length;) {
                int id = packet[i] & 0xFF;
                int length = id >= 0xC0 ? 5 : id >= 0x80 ? 2 : ((packet[i + 1] & 0xFF) << 8) | (packet[i + 2] & 0xFF);
                if (id == 0x48 || id == 0x49) // body, end of body
                    body.write(packet, i + 3, length - 3);
                if (id == 0x01 && length > 5) // name, UTF-16 with its terminating zero
                    name = new String(packet, i + 3, length - 5, StandardCharsets.UTF_16BE);
                i += length;
            }
            if (op == 0x82) { // the final PUT
                // a JPEG picture (FF D8) is kept as one, anything else under its name's extension
                byte[] object = body.toByteArray();
                int dot = name.lastIndexOf('.');
                String extension = object.length > 1 && (object[0] & 0xFF) == 0xFF && (object[1] & 0xFF) == 0xD8 ? ".jpg"
                        : dot < 0 ? ".dat" : name.substring(dot);
                File data = new File(dir, "job-" + jobCount.incrementAndGet() + "-obex" + extension);
                FileOutputStream fo = new FileOutputStream(data);
                try {
                    body.writeTo(fo);
                } finally {
                    fo.close();
                }
                body.reset();
                finished(data);
            }
            // CONNECT: success, version 1.0, no flags, 256-byte packets; PUT: continue until the
            // final one; the rest: success
            out.write(op == 0x80 ? new byte[] { (byte) 0xA0, 0, 7, 0x10, 0, 0x01, 0x00 }
                    : new byte[] { (byte) (op == 0x02 ? 0x90 : 0xA0), 0, 3 });
            out.flush();
        } while (op != 0x81);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buf = new byte[8192];
        long left = count;
        while (count < 0 || left > 0) {
            int r = in.read(buf, 0, count < 0 ? buf.length : (int) Math.min(buf.length, left));
            if (r < 0) break;
            out.write(buf, 0, r);
            left -= r;
        }
    }

    @Override
    public void close() throws IOException {
        closed = true;
        if (lpr != null) lpr.close();
        if (raw != null) raw.close();
    }

    public static void main(String[] args) throws Exception {
        String dir = System.getProperty("printer.stub.dir", "printer-out");
        int lprPort = Integer.getInteger("printer.stub.lpr.port", 515);
        int rawPort = Integer.getInteger("printer.stub.raw.port", 9100);
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--dir".equals(args[i])) dir = args[i + 1];
            else if ("--lpr-port".equals(args[i])) lprPort = Integer.parseInt(args[i + 1]);
            else if ("--raw-port".equals(args[i])) rawPort = Integer.parseInt(args[i + 1]);
        }
        PrinterStandIn stub = new PrinterStandIn(new File(dir), lprPort, rawPort);
        System.out.println("printer stand-in: LPR on 127.0.0.1:" + stub.getLprPort() + ", raw on 127.0.0.1:"
                + stub.getRawPort() + ", jobs in " + stub.getDir().getAbsolutePath());
        Thread.currentThread().join();
    }
}
