/*
 * Resolves hostnames to IPv4 addresses, and IPv4 addresses to hostnames, over UDP DNS. The public
 * lookup methods send one query to every configured server, each on its own QueryThread, and the
 * caller waits on the shared handler's monitor until a thread posts results or two seconds pass.
 * Each per-server query builds a recursive question, binds a fresh socket on a random local port,
 * sends the message to port 53, and polls the response listener until a reply arrives or its
 * timeout runs out.
 */
package unnamed;

import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DnsLookup extends RandomPortService {

	/**
	 * Query the given address for addresses under it
	 * 
	 * @param address
	 *        The dns service address
	 * @param hostname
	 *        The hostname for which to find associated addresses
	 * @param timeout
	 *        Milliseconds to wait before timing out the query
	 * @return A String[] of addresses associated with the given hostname
	 * @throws IOException
	 *         If the query fails
	 */
	public static String[] queryAddresses(final String address, final String hostname, final int timeout) throws IOException {
		final ArrayList<String> ret = new ArrayList<String>();
		// A hostname that is already an IP address is returned as its own single answer, and no
		// query is sent.
		if (DhcpInfoReader.isIpAddress(hostname)) {
			ret.add(hostname);
		} else {
			// Every query uses id 0, and the response listener stores whatever message it parses
			// from the socket without comparing ids.
			DnsMessage msg = DnsMessage.newQuery(0); // query id 0

			msg.setRecursionDesired();
			final ObjectName name = new ObjectName(hostname, 1, 1); // type A, class IN
			msg.addQuestion(name);

			final DnsLookup lookup = new DnsLookup();

			// sendQuery returns null when no reply came in time; in that case, or on a nonzero
			// response code, the result is an empty array rather than null.
			msg = lookup.sendQuery(WifiService.getHostName(), address, msg, timeout);
			if (msg != null) {
				if (msg.getResponseCode() == 0) {
					// Only answer-section records of type 1 are kept, and the cast relies on those
					// being ARecord instances. Other answers, such as CNAME records in the chain,
					// add nothing.
					final List<DnsRecord> ans = msg.getAnswersOfType(1); // A records
					for (final DnsRecord ansRec: ans) {
						final ARecord aRec = (ARecord) ansRec;
						ret.add(aRec.getAddress());
					}
				}
			}
		}
		// debug
		if (LogFacade.isErrorEnabled()) {
			LogFacade.trace("Lookup on: " + hostname);
			if (ret.size() > 0) {
				final Iterator<String> retIter = ret.iterator();
				while (retIter.hasNext()) {
					LogFacade.trace("\t" + retIter.next());
				}
			} else {
				LogFacade.trace("\tNo replies");
			}
		}
		// end debug
		return ret.toArray(new String[ret.size()]);
	}


	/**
	 * Reverse lookup: turns ip into its in-addr.arpa name and asks for PTR records. Unlike
	 * queryAddresses, it returns null rather than an empty array when there is no reply, an error
	 * code or no PTR answer. A malformed IPv4 address throws IOException before anything is sent.
	 */
	public static String[] queryHostnames(final String address, final String ip, final int timeout) throws IOException {
		final String name = toReverseName(ip);
		DnsMessage msg = DnsMessage.newQuery(0); // query id 0

		msg.setRecursionDesired();
		final ObjectName objName = new ObjectName(name, 12, 1); // type PTR, class IN
		msg.addQuestion(objName);

		final DnsLookup lookup = new DnsLookup();

		msg = lookup.sendQuery(WifiService.getHostName(), address, msg, timeout);

		String[] ret = null;
		if (msg != null) {
			if (msg.getResponseCode() == 0) {
				final List<DnsRecord> ans = msg.getAnswersOfType(12); // PTR records
				final ArrayList<String> retList = new ArrayList<String>();
				for (final DnsRecord ansRec: ans) {
					final PTRRecord ptrRec = (PTRRecord) ansRec;
					retList.add(ptrRec.getHostname());
				}
				if (retList.size() > 0) {
					ret = retList.toArray(new String[retList.size()]);
				}
			}
		}
		// debug
		if (LogFacade.isErrorEnabled()) {
			LogFacade.trace("Reverse lookup on: " + ip);
			if (ret != null && ret.length > 0) {
				for (int i = 0; i < ret.length; i++) {
					LogFacade.trace("\t" + ret[i]);
				}
			} else {
				LogFacade.trace("\tNo replies");
			}
		}
		// end debug
		return ret;
	}


	/**
	 * Asks every configured server at once and returns the first results collected. A failing
	 * per-server query is logged and counts as no reply, so this method does not throw, and it
	 * returns an empty array when nothing arrives.
	 */
	public static String[] lookupAddresses(final String hostname) {
		return queryServers(hostname, new QueryThread.QueryHandler() {
			@Override
			public final String[] query(final String server, final String hostname, final int timeout) {
				String[] replies = null;
				try {
					replies = DnsLookup.queryAddresses(server, hostname, timeout);
				} catch (final IOException e) {
					LogFacade.logException(e);
				}
				return replies;
			}
		}, 2000);
	}


	/**
	 * Same scheme as lookupAddresses but for reverse lookups; despite its name, the argument must
	 * be a dotted IPv4 address.
	 */
	public static String[] lookupHostnames(final String hostname) {
		return queryServers(hostname, new QueryThread.QueryHandler() {
			@Override
			public final String[] query(final String server, final String hostname, final int timeout) {
				String[] replies = null;
				try {
					replies = DnsLookup.queryHostnames(server, hostname, timeout);
				} catch (final IOException e) {
					LogFacade.logException(e);
				}
				return replies;
			}
		}, 2000);
	}


	private static String[] queryServers(final String query, final QueryThread.QueryHandler handler, final int timeout) {
		final ArrayList<String> ret = new ArrayList<String>();
		// Get current list of servers
		final String[] servers = WifiService.getDnsServers();

		// With no servers, no threads are made and the result is empty.
		if (servers != null && servers.length > 0) {
			// Create a list of threads to hold each socket and kick off all requests
			final ArrayList<QueryThread> threads = new ArrayList<QueryThread>();
			for (final String address: servers) {
				threads.add(new QueryThread(address, query, 2000, handler));
			}
			// Threads start while this thread holds the handler's monitor. A thread that finishes
			// at once therefore blocks in its own synchronized block until wait releases the
			// monitor, so its notifyAll cannot fire before anyone waits.
			synchronized (handler) {
				for (final QueryThread thread: threads) {
					thread.start();
				}
				// Wait up to 2 seconds for replies
				final long stime = System.currentTimeMillis();
				long ctime = 0;
				try {
					// Wakes on the first notifyAll from any finished thread, whether or not it had
					// results, or after 2000 ms.
					handler.wait(2000);
					ctime = System.currentTimeMillis() - stime;
				} catch (final InterruptedException e) {
					LogFacade.logException(e);
				}

				// If no replies and we haven't exceeded the timeout threshold, enter a delay cycle
				while (!collectResults(ret, threads) && ctime < 2000) {
					final long timeLeft = 2000 - ctime;
					try {
						handler.wait(timeLeft);
					} catch (final InterruptedException e) {
						LogFacade.logException(e);
					}
					ctime = System.currentTimeMillis() - stime;
				}
			}
		}
		return ret.toArray(new String[ret.size()]);
	}


	/**
	 * Copies results from the threads, in list order, into target, skipping values already
	 * present. It stops after the first thread that adds something and returns whether anything
	 * was added. Threads whose results are still null are passed over.
	 */
	private static final boolean collectResults(final ArrayList<String> target, final ArrayList<QueryThread> threads) {
		boolean hasValues = false;
		for (final QueryThread t: threads) {
			if (t.results != null) {
				final String[] rets = t.results;
				for (final String ret: rets) {
					if (!target.contains(ret)) {
						target.add(ret);
						hasValues = true;
					}
				}
			}
			if (hasValues) {
				break;
			}
		}
		return hasValues;
	}


	/**
	 * Runs one server's query and publishes the answer in results, then wakes waiters on the
	 * handler. All threads of one lookup share the same handler instance, which serves as their
	 * common monitor.
	 */
	static final class QueryThread extends Thread {
		private final int       timeout;
		private final QueryHandler handler;
		private final String    server;
		private final String    name;
		/**
		 * Null until the handler returns, and it stays null if the handler itself returns null.
		 */
		String[]  results;

		QueryThread(final String server, final String nm, final int timeout, final QueryHandler handler) {
			super("ServerQueryThread");
			this.server = server;
			this.name = nm;
			this.handler = handler;
			this.timeout = timeout;
		}

		@Override
		public final void run() {
			// The assignment comes before the synchronized notify, so a waiter that reacquires the
			// monitor sees the stored results.
			this.results = this.handler.query(this.server, this.name, this.timeout);
			synchronized (handler) {
				this.handler.notifyAll();
			}
		}

		interface QueryHandler {
			String[] query(String server, String name, int timeout);
		}
	}


	private static String toReverseName(final String ip) throws IOException {
		String[] ipParts = null;
		if (ip != null) {
			ipParts = ip.split("\\.");
			if (ipParts.length == 4) {
				try {
					for (int i = 0; i < ipParts.length; i++) {
						final int x = Integer.parseInt(ipParts[i]);
						if (x < 0 || x > 255) {
							ipParts = null;
							break;
						}
					}
				} catch (final NumberFormatException e) {
					ipParts = null;
				}
			} else {
				ipParts = null;
			}
		}

		if (ipParts == null) {
			throw new IOException("Invalid IPV4 address");
		}

		final StringBuilder buff = new StringBuilder();
		// Counts down from the last part to reverse the octet order.
		for (int i = ipParts.length; --i >= 0;) {
			buff.append(ipParts[i]);
			buff.append(".");
		}
		buff.append("in-addr.arpa");
		return buff.toString();
	}


	/**
	 * Sends msg from the client address and returns the parsed reply, or null if none arrives
	 * within timeout milliseconds. It reuses the socket and receive-thread fields of this object.
	 */
	private DnsMessage sendQuery(final String client, final String address, final DnsMessage msg, int timeout) throws IOException {
		// prepare responder in advance of query
		final DnsResponseListener listener = new DnsResponseListener();

		int defaultPort;

		// Any socket left from an earlier call on this object is closed before a new one is bound.
		if (socket != null) {
			socket.close();
		}

		// SOCKET BINDER
		// 5 attempts to bind a socket on a random port
		// If unable to bind socket after 5 different ports are tried, give up
		boolean socketCreated = false;
		BindException lastException = null;
		// Tries up to five random ports; only BindException causes a retry. If the fifth attempt
		// also fails, the last BindException is thrown, while other IOExceptions from open
		// propagate at once.
		for (int attempts = 5; !socketCreated && attempts-- > 0;) {
			// Prepare a random port to listen on
			defaultPort = randomPort();
			socket = new UdpEndpoint(client, defaultPort);
			socket.setListener(listener);
			// Cleared on each attempt so that a success after earlier failures does not throw.
			lastException = null;
			try {
				socket.open();
				socketCreated = true;
			} catch (final BindException e) {
				lastException = e;
				if (LogFacade.isWarnEnabled()) {
					LogFacade.warn(String.format("Failed bind to %s:%d", client, defaultPort));
				}
				LogFacade.logException(e);
			}
		}
		if (lastException != null) {
			throw lastException;
		}
		// END SOCKET BINDER

		thread = new ReceiveThread("DNSReceiver", socket);
		thread.start();
		try {
			// The message is capped at the client interface's MTU, so toWire drops records that do
			// not fit and sets the truncated bit. If sending fails, the receiver is stopped before
			// the exception is rethrown.
			socket.send(address, 53, msg.toWire(WifiService.getMtu(client)));
		} catch (final IOException e) {
			// shutdown listener thread
			this.stop();
			throw e;
		}

		// Polls every 100 ms, so the wait runs in 100 ms steps; a timeout of 2000 allows at most
		// 20 sleeps.
		final long wait = 100L;
		// wait for response...
		while (!listener.hasResponse() && timeout > 0) {
			try {
				Thread.sleep(wait);
			} catch (final InterruptedException e) {
				LogFacade.logException(e);
			}
			timeout -= wait;
		}

		// shutdown listener thread
		this.stop();

		// Null when no message was parsed before the timeout.
		return listener.getResponse();
	}
}
