package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public final class PrinterConnector
{
  private static final int[] PORTS_DEFAULT = { 515, 9100 };
  private static final int[] PORTS_PREFERRED = { 515, 9100 };

  private int[] ports;
  private final String host;
  private final String localAddress;

  public PrinterConnector(String host)
  {
    this.host = host;
    this.localAddress = WifiService.getHostName();
  }

  public PrinterConnector(String host, String localAddress) {
    this.host = host;
    this.localAddress = localAddress;
  }

  /**
   * Open ports are probed once per instance, with a 6 s timeout each, and then cached. Port 515
   * gets an LPR stream; any other port gets a raw socket stream.
   */
  public final OutputStream getOutputStream() throws IOException {
    if (this.ports == null) {
      this.ports = findOpenPorts(this.host, this.localAddress, PORTS_DEFAULT);
    }
    OutputStream outputStream;
    if ((this.ports == null) || (this.ports.length <= 0)) {
      throw new IOException("No available ports");
    }
    int chosenPortNumber = choosePort(this.ports);
    if (chosenPortNumber == 515)
      outputStream = new LprOutputStream(this.host, this.localAddress);
    else {
      outputStream = new SocketOutputStream(this.host, this.localAddress, chosenPortNumber);
    }
    return outputStream;
  }

  // Position of the port in the preference list; unknown ports rank last
  private static final int portRank(int port) {
    int rank = 0;
    for (int current : PORTS_PREFERRED) {
      if (port == current) {
        break;
      }
      rank++;
    }

    return rank;
  }

  private static final int choosePort(int[] openPorts) {
    // Ports of equal rank compare as equal, so the set keeps only the first of them.
    SortedSet sortedSet = 
      new TreeSet(
      new Comparator()
    {
      @Override
      public final int compare(Object lhs, Object rhs)
      {
        return comparePortRank((Integer)lhs,(Integer)rhs);
      }
      private int comparePortRank(Integer l,Integer r){
    	  return portRank(l)-portRank(r);
    	  
      }
    });
    for (int port : openPorts) {
      // A port is kept only if all of its bits are set in the settings mask. If no port passes,
      // first() throws NoSuchElementException.
      if ((SettingsFacade.getOffset() & port) == port) {
        sortedSet.add(Integer.valueOf(port));
      }
    }

    return (int)((Integer)sortedSet.first());
  }

  public static final boolean isReachable(String host, int tries, int timeoutMillis)
  {
    return probeReachable(host, WifiService.getHostName(), tries, timeoutMillis);
  }

  /**
   * Each try builds a new probe, because its threads cannot be restarted. If tries is zero or
   * less, the result is false.
   */
  public static final boolean probeReachable(String host, String local, int tries, int timeoutMillis)
  {
    boolean result = false;
    for (int j = 0; j < tries; j++) {
      if (probeOnce(host, local, timeoutMillis)) {
        result = true;
        break;
      }
    }

    return result;
  }

  private static boolean probeOnce(String host, String local, int timeoutMillis)
  {
    return 
      new ReachablePorts(host, local, PORTS_DEFAULT, timeoutMillis).anyReachable();
  }

  private static final int[] findOpenPorts(String host, String local, int[] toTest) {
    return new ReachablePorts(host, local, toTest, 6000).getReachablePorts();
  }
}
