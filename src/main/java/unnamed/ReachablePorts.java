package unnamed;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/**
 * Probes each port on its own thread by opening a TCP connection from the given local address.
 * Each instance serves one probe call only, because a Java thread cannot be started twice.
 */
public final class ReachablePorts
{
  private final PortCheckThread[] portChecks;
  private final String host;
  private final String localAddress;
  private final int timeoutMillis;
  private final Object lock = new Object();

  static {
    try {
      Class.forName(PortCheckThread.class.getCanonicalName());
    }
    catch (ClassNotFoundException e)
    {
    }
  }

  public ReachablePorts(String host, String localAddress, int[] ports, int timeoutMillis) {
    this.host = host;
    this.timeoutMillis = timeoutMillis;
    this.localAddress = localAddress;
    this.portChecks = new PortCheckThread[ports.length];
    for (int port = 0; port < ports.length; port++)
      this.portChecks[port] = new PortCheckThread(ports[port]);
  }

  /**
   * Returns as soon as any port connects; the remaining threads keep running until they finish or
   * time out.
   */
  public final boolean anyReachable()
  {
    startChecks();
    waitForChecks(false);
    return countReachable() > 0;
  }

  /**
   * Waits for every port. Returns null rather than an empty array when none is reachable, and
   * keeps the order of the ports given.
   */
  public final int[] getReachablePorts()
  {
    startChecks();
    waitForChecks(true);
    int[] result = null;
    int count = countReachable();
    if (count > 0) {
      result = new int[count];
      int k = 0;
      for (int j = 0; j < this.portChecks.length; j++) {
        if ((!this.portChecks[j].reachable) || (k >= result.length)) continue;
        result[k] = this.portChecks[j].port;

        k++;
      }
    }

    return result;
  }

  private final void startChecks() {
    for (int i = 0; i < this.portChecks.length; i++) {
      this.portChecks[i].start();
      // Waits until the thread has left IDLE, meaning it has entered the lock and is waiting to be
      // released, before the next thread is started.
      while (this.portChecks[i].state == PortState.IDLE)
        Thread.yield();
    }
  }

  /**
   * The caller must hold the lock, because notifyAll throws otherwise.
   */
  private final void wakeWaiters() {
    for (int j = 0; j < this.portChecks.length; j++) {
      if (this.portChecks[j].state == PortState.WAITING) {
        this.portChecks[j].state = PortState.NOTIFIED;
      }
    }
    this.lock.notifyAll();
  }

  private final boolean allFinished()
  {
    boolean result = false;

    for (int j = 0; j < this.portChecks.length; j++) {
      if (this.portChecks[j].state != PortState.FINISHED) {
        return result;
      }
    }

    result = true;
    return result;
  }

  private final boolean hasReachablePort() {
    boolean result = false;
    for (int i = 0; i < this.portChecks.length; i++) {
      if (this.portChecks[i].reachable) {
        result = true;
        break;
      }
    }

    return result;
  }

  private final void waitForChecks(boolean waitAll) {
    while (!allFinished()) {
      try {
        synchronized (this.lock) {
          wakeWaiters();
          // Re-checking under the lock means no wakeup is lost: threads set FINISHED under this
          // same lock before notifying.
          if (!allFinished())
            this.lock.wait();
        }
      } catch (InterruptedException e) {
        // An interrupt is only logged, and waiting continues.
        LogFacade.logException(e);
      }
      if ((!waitAll) && (hasReachablePort()))
      {
        break;
      }
    }
  }

  private final int countReachable() {
    int x = 0;
    for (int i = 0; i < this.portChecks.length; i++) {
      if (this.portChecks[i].reachable) {
        x++;
      }
    }

    if (LogFacade.isWarnEnabled()) {
      LogFacade.warn("Reachable count on " + this.host + ": " + Integer.toString(x));
    }

    return x;
  }

  static final class PortState {
    public static final int IDLE = 1;
    public static final int WAITING = 2;
    public static final int NOTIFIED = 3;
    public static final int FINISHED = 4;

    private static final int[] STATES = { 1, 2, 3, 4 };

    protected PortState()
    {
    }
  }

  class PortCheckThread extends Thread
  {
    private final int port;
    volatile int state = PortState.IDLE;
    boolean reachable;

    PortCheckThread(int port)
    {
      super("CheckPort");
      this.port = port;
    }

    @Override
    public final synchronized void start()
    {
      super.start();
    }

    /**
     * A connection is attempted only when a local address is set; without one, the port is
     * reported unreachable. I/O failures are caught so that FINISHED is still set.
     */
    @Override
    public final void run() {
      Socket socket = null;
      long start = 0L; long duration = -1L;

      synchronized (ReachablePorts.this.lock) {
        try {
          while (this.state == PortState.IDLE) {
            this.state = PortState.WAITING;
            ReachablePorts.this.lock.wait();
          }
        } catch (InterruptedException e) {
          LogFacade.logException(e);
        }
      }
      try
      {
        SocketAddress inner = new InetSocketAddress(NetSettings.address(ReachablePorts.this.host), NetSettings.port(this.port));
        SocketAddress outer;
        if (ReachablePorts.this.localAddress != null) {
          // Binds to a random local port on the given address before connecting.
          outer = new InetSocketAddress(NetSettings.address(ReachablePorts.this.localAddress), 
            RandomPortService.randomPort());
          socket = new Socket();
          socket.bind(outer);
          start = System.currentTimeMillis();
          socket.connect(inner, ReachablePorts.this.timeoutMillis);
          duration = System.currentTimeMillis() - start;
          this.reachable = true;
          socket.close();
        }
      }
      catch (SocketTimeoutException e) {
        if (LogFacade.isDebugEnabled()) {
          LogFacade.debug(String.format(
            "ReachablePortCheck: Timed out connecting to %s:%d", new Object[] { 
            ReachablePorts.this.host, Integer.valueOf(this.port) }));
        }
      } catch (ConnectException e) {
        if (LogFacade.isDebugEnabled())
          LogFacade.debug(String.format(
            "ReachablePortCheck: %s", new Object[] { e.getMessage() }));
      } catch (IOException e) {
        LogFacade.logException(e);
      } finally {
        StreamUtils2.closeQuietly(socket);
      }
      // FINISHED is set under the lock, with notifyAll, so that waitForChecks wakes and re-checks.
      synchronized (ReachablePorts.this.lock) {
        this.state = PortState.FINISHED;
        ReachablePorts.this.lock.notifyAll();
      }
      if (LogFacade.isWarnEnabled())
        if (this.reachable) {
          LogFacade.warn(
            "Reachable: " + ReachablePorts.this.host + ":" + Integer.toString(this.port) + ". Duration (ms) = " + 
            Integer.toString((int)duration));
        }
        else
          LogFacade.warn(
            "Unreachable: " + ReachablePorts.this.host + ":" + Integer.toString(this.port) + ". Timeout (ms) = " + 
            Integer.toString(ReachablePorts.this.timeoutMillis));
    }
  }
}
