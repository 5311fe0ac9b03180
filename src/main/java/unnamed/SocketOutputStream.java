package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class SocketOutputStream extends OutputStream
{
  private final StreamConnection socket;
  private final OutputStream output;

  public SocketOutputStream(String host, String localAddress, int port)
    throws IOException
  {
    this.socket = 
      ((StreamConnection)ResourceOpener.openResource(
      "socket://" + host + ":" + Integer.toString(port), localAddress));
    this.output = this.socket.openOutputStream();
  }

  @Override
  public final void close()
    throws IOException
  {
    ensureOpen();
    // Both directions are shut down before closing. Shutdown failures are logged so that the
    // stream and socket still get closed.
    if (this.socket != null) {
      try {
        this.socket.shutdownOutput();
      } catch (IOException e) {
        LogFacade.logException(e);
      }
      try {
        this.socket.shutdownInput();
      } catch (IOException e) {
        LogFacade.logException(e);
      }
    }
    StreamUtils2.close(this.output);
    StreamUtils2.close(this.socket);
  }

  @Override
  public final void flush()
    throws IOException
  {
    ensureOpen();
    this.output.flush();
  }

  @Override
  public final void write(byte[] b)
    throws IOException
  {
    ensureOpen();
    this.output.write(b);
  }

  @Override
  public final void write(int b)
    throws IOException
  {
    ensureOpen();
    this.output.write(b);
  }

  @Override
  public final void write(byte[] b, int off, int len)
    throws IOException
  {
    ensureOpen();
    this.output.write(b, off, len);
  }

  private void ensureOpen()
    throws IOException
  {
    // Every operation throws an IOException without a message if either field is unset.
    if ((this.socket == null) || (this.output == null))
      throw new IOException();
  }
}
