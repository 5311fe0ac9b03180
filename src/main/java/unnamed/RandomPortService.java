package unnamed;

import java.util.Random;

public abstract class RandomPortService {
	
	/** Random source for port numbers. */
	protected static Random random = new Random(System.currentTimeMillis());
	
	/** Receiving thread. */
	protected ReceiveThread thread;
	
	/** Network socket. */
	protected NetworkEndpoint socket;
	
	protected RandomPortService() {
		super();
	}	
	
	/**
	 * Stops the receiving thread and releases the socket.
	 */	
	public void stop() {
		stopThread(thread);
		thread = null;
		socket = null;
	}
	
	/**
	 * Ends the thread and waits for it to finish.
	 */
	protected static final void stopThread(ReceiveThread rt) {
		if(rt != null) {
			rt.end();
			try {
				rt.join();
			} catch (InterruptedException e) {
				LogFacade.logException(e);
			}
		}
	}
	
	/**
	 * Returns a generated port between 1025 and 65535.
	 * 
	 * @return the generated port number.
	 */
	public static int randomPort() {
		return randomInRange(1025, 65535);
	}
	
	/**
	 * @param low the lower bound.
	 * @param high the upper bound.
	 * @return a random number within the range.
	 */
	public static int randomInRange(int low, int high) {
		// nextInt() / 2^31 lies in [-1, 1), so abs gives [0, 1]. Both bounds can result. Example:
		// x = 0.5 gives round(0.5 * 64510 + 1025) = 33280.
		float x = Math.abs(random.nextInt() / 2147483648f);
		return Math.round(x * (high - low) + low);
	}
}
