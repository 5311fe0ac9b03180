package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.Header;
import org.apache.http.HttpConnectionMetrics;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.params.BasicHttpParams;

/**
 * This class opens connections and sends HTTP messages along.
 *
 */
final class HttpSender
{
    ResponseListener listener;

    DefaultHttpClientConnection connection = new DefaultHttpClientConnection();
    /**
     * Once cleared by a response, nothing here sets it back to true.
     */
    boolean keepAlive = true;

    /**
     * Holds the status of the most recent response read, so after a failure it is the error status
     * passed to the listener.
     */
    int statusCode;
    HttpHost host;
    SocketFactory socketFactory;

    public HttpSender(HttpHost host)
    {
        this(host, new PlainSocketFactory());
    }

    private HttpSender(HttpHost host, SocketFactory socketFactory)
    {
        this.host = host;
        this.socketFactory = socketFactory;
    }

    /**
     * Tries to close the connection.
     */
    private void closeConnection()
    {
        // Errors on close are ignored, so this can be called repeatedly or on an already closed
        // connection.
        if ((this.connection != null) && this.connection.isOpen())
        {
            try
            {
                this.connection.close();
            }
            catch (IOException e)
            {
                // continue
            }
        }
    }

    /**
     * Tries to open a connection if there is no current connection.
     *
     * @throws IOException
     *             if the socket factory cannot create sockets.
     */
    private void ensureConnected() throws IOException
    {
        // Reuses an open connection so several requests can share one socket; a closed one is
        // rebound to a fresh socket.
        if ((this.connection == null) || !this.connection.isOpen())
        {
            BasicHttpParams params = new BasicHttpParams();
            Socket socket = this.socketFactory.createSocket();
            // A null local address and port 0 let the system pick the local end; the host's port
            // is used as given.
            socket = this.socketFactory.connectSocket(socket, this.host.getHostName(), this.host.getPort(), null, 0, params);
            // Sets an 8192 byte receive buffer on the socket before binding.
            socket.setReceiveBufferSize(8192);
            this.connection.bind(socket, params);
        }
    }

    /**
     * Sets the listener for responses.
     *
     * @param listener
     *            the listener to set.
     */
    public final void setListener(ResponseListener listener)
    {
        this.listener = listener;
    }

    /**
     * Sends the request header and entity, opening the connection first if needed.
     *
     * @param request
     *            the request to send.
     * @throws HttpException
     *             if the associated http message is invalid.
     * @throws IOException
     *             if the socket is closed.
     */
    public final void sendRequest(HttpEntityEnclosingRequest request) throws HttpException, IOException
    {
        // Header and entity are only written to the connection's buffer here; nothing is
        // guaranteed on the wire until readResponses flushes.
        this.ensureConnected();
        this.connection.sendRequestHeader(request);
        this.connection.sendRequestEntity(request);
    }

    /**
     * Flushes the requests sent by {@link #sendRequest} and reads their responses.
     *
     * @throws IOException
     *             if the socket is closed.
     * @throws HttpException
     *             if the associated http message is invalid.
     */
    public final void readResponses() throws IOException, HttpException
    {
        // Flush all requests down the socket.
        this.connection.flush();
        // Pull the metrics to see how much we wrote.
        HttpConnectionMetrics metrics = this.connection.getMetrics();
        // Make sure there was a response for each request.
        while (metrics.getResponseCount() < metrics.getRequestCount())
        {
            // Read the next response header.
            HttpResponse response = this.connection.receiveResponseHeader();
            // The listener must be set before reading responses, since it is called without a null
            // check. Anything older than HTTP/1.1 is treated as closing after this response.
            if (!response.getStatusLine().getProtocolVersion().greaterEquals(HttpVersion.HTTP_1_1))
            {
                this.listener.onConnectionClosing();
                this.keepAlive = false;
            }
            // Check for a "connection: close".
            Header[] connection_headers = response.getHeaders("Connection");
            if (connection_headers != null)
            {
                // Each "close" value fires onConnectionClosing again, so the listener may hear it
                // more than once per response, including after the version check.
                for (Header header : connection_headers)
                {
                    if ("close".equalsIgnoreCase(header.getValue()))
                    {
                        this.listener.onConnectionClosing();
                        this.keepAlive = false;
                    }
                }
            }

            // Report success or failure of the request.
            this.statusCode = response.getStatusLine().getStatusCode();
            // Only 200 counts as sent; any other status, including other 2xx codes, is reported as
            // an error.
            if (this.statusCode == HttpStatus.SC_OK)
            {
                // It is necessary to read the data off the response stream but the contents do not matter.
                this.connection.receiveResponseEntity(response);
                // The body must be drained so the next pipelined response header starts at the
                // right place in the stream.
                response.getEntity().consumeContent();
                this.listener.requestSent();
                if (AnalyticsConfig.getInstance().isDebugEnabled())
                {
                    Log.v("GoogleAnalyticsTracker", "HTTP Response Code: " + response.getStatusLine().getStatusCode());
                }
            }
            else
            {
                // Report the error status, drop the connection and stop reading.
                this.listener.onHttpError(this.statusCode);
                // The error body is left unread, so the stream is out of step and the connection
                // cannot be reused; remaining requests get no response read.
                this.closeConnection();
                return;
            }
            // With keep-alive off the socket is closed even if requests are still unanswered; the
            // next sendRequest opens a new one.
            if (!this.keepAlive)
            {
                this.closeConnection();
                return;
            }
        }
    }

    /**
     * Tries to close the connection.
     */
    public final void close()
    {
        this.closeConnection();
    }

    /**
     * Callbacks for the outcome of sent requests.
     *
     */
    interface ResponseListener
    {
        public void onHttpError(int errorCode);

        public void onConnectionClosing();

        public void requestSent();
    }
}
