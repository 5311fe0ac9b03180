/*
 * Repeatedly multicasts mDNS queries for a fixed set of question names on its own daemon thread,
 * with a growing interval between rounds, until the shared endpoint is closed.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;

public final class ContinuousQuery implements Runnable {
    private final NetworkEndpoint socket;
    private final int flags;
    private final Collection<ObjectName> records;
    private int delay = 1000;

    private ContinuousQuery(Collection<ObjectName> records, NetworkEndpoint socket, int flags){
        this.records = records;
        this.socket = socket;
        this.flags = flags;
    }

    @Override
    public final void run(){
        // This is the only way out of the loop; send and sleep failures are logged and the next
        // round still runs.
        while(!socket.isClosed()){
            DnsMessage message = MdnsService.buildMessage(records);
            try{
                socket.send("224.0.0.251",5353, message.toWire(flags));
            }
            catch(IOException ex){LogFacade.logException(ex);}

            try{
                // The sleep comes before the backoff, so the interval doubles from 1000 ms (1000,
                // 2000, 4000 ...); once it has reached 3600000 or more it is set to 3600000 for
                // every later round.
                Thread.sleep(delay);
            }
            catch(InterruptedException ex){LogFacade.logException(ex);}

            // Backoff algorithm
            if (delay < 3600000) delay *= 2;
            else delay = 3600000;
        }
    }

    /**
     * With a null socket no thread is created and nothing is sent.
     */
    static void start(Collection<ObjectName> records, NetworkEndpoint socket, int flags){
        if (socket != null) {
            Thread thread = new Thread(
                new ContinuousQuery(records, socket,flags),
                "mDNSContinuousQuery"
            );
            // Daemon, so this thread alone does not keep the JVM running.
            thread.setDaemon(true);
            thread.start();
        }
    }
}
