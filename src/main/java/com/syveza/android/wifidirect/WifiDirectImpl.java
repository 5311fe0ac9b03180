/*
 * Drives Android Wi-Fi Direct peer discovery and connection, and reports progress to registered
 * discovery and connection listeners. initialize lazily gets the WifiP2pManager, opens a channel
 * whose callbacks run on a dedicated HandlerThread, and registers a broadcast receiver on that
 * thread; shutdown undoes this. The discovery flag, the discovered-device list and both lock
 * objects are static, so every instance shares them, while listeners and connect state belong to
 * each instance. A connect inspects the current group, removes a group owned by another device,
 * restarts discovery until the target is seen, then connects with push-button WPS, and counts a
 * formed group owned by the target as success. resolveAddress wraps this in a blocking wait on
 * connectLock that setConnectResult ends.
 */
package com.syveza.android.wifidirect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.ConnectionInfoListener;
import android.net.wifi.p2p.WifiP2pManager.GroupInfoListener;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.syveza.android.io.net.NetworkStatus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.LogFacade;
import unnamed.P2pDeviceInfo;
import unnamed.P2pGroupInfo;
import unnamed.TimeoutTask;
import unnamed.TimeoutTask.TimeoutListener;
import unnamed.WifiDirectBackend;
import unnamed.WifiDirectConnectionListener;
import unnamed.WifiDirectConnectionListener.ConnectEvent;
import unnamed.WifiDirectConnectionListener.ConnectResult;
import unnamed.WifiDirectDiscoveryListener;
import unnamed.WifiDirectDiscoveryListener.DiscoveryEvent;
import unnamed.WifiDirectDiscoveryListener.DiscoveryResult;
import unnamed.WifiDirectPeer;
import unnamed.WifiDirectPeerId;

/**
 * Implements the platform ConnectionInfoListener and GroupInfoListener itself, so
 * requestConnectionInfo and requestGroupInfo can pass this. Those callbacks act only while a
 * connect is in progress.
 */
public final class WifiDirectImpl implements ConnectionInfoListener, GroupInfoListener, WifiDirectBackend {

	/**
	 * Devices seen during the current discovery, unique by device address. It is cleared when a
	 * new discovery starts, and callers outside this class read only copies.
	 */
	static ArrayList<WifiDirectPeer> discoveredDevices = new ArrayList<WifiDirectPeer>();
	
	private static boolean initialized = false;
	/**
	 * Set when discoverPeers is requested and cleared on failure, stop, timeout or shutdown. While
	 * it is set, another registration replays the known devices instead of starting a new
	 * discovery.
	 */
	private static boolean discovering = false;
	private HandlerThread discoveryThread;
	private WifiP2pManager wifiP2pManager;

	IntentFilter intentFilter;
	BroadcastReceiver wifiReceiver;
	/**
	 * Recreated by each initialize; every manager call uses the current channel.
	 */
	private WifiP2pManager.Channel channel;
	Context context;

	private static Object initLock = new Object();
	ArrayList<WifiDirectConnectionListener> connectionListeners;
	ArrayList<WifiDirectDiscoveryListener> discoveryListeners;
	/**
	 * Reset by every registerDiscoveryListener call, so a later registration pushes back the
	 * discovery timeout.
	 */
	long startTime;
	/**
	 * connecting is true from resetConnectionState until setConnectResult. Most callbacks check
	 * it, so platform replies that arrive after success, failure or cancel do nothing.
	 */
	private volatile boolean connecting;
	/**
	 * Stays false during an attempt. A found target is connected to only while it is false.
	 */
	private volatile boolean connectFailed;
	private String targetAddress;
	/**
	 * Counts consecutive null group-info replies (see onGroupInfoAvailable).
	 */
	private int retryCount;
	/**
	 * Set by ConnectionAttempt on success and returned by resolveAddress; otherwise null.
	 */
	String connectedAddress;
	/**
	 * Guards the connect state and is the monitor that resolveAddress waits on.
	 */
	private static Object connectLock = new Object();

	private synchronized static void clearDiscoveredDevices() {
		discoveredDevices.clear();
	}

	/**
	 * A linear scan that matches on device address, so a peer reported again by a later
	 * peers-changed broadcast is neither added nor announced twice.
	 */
	private synchronized static boolean  isDeviceKnown(WifiDirectPeer device) {
		for (WifiDirectPeer peer : discoveredDevices) {
			if (peer.getDeviceAddress().equals(device.getDeviceAddress())) {
				return true;
			}
		}
		return false;
	}

	private synchronized static void addDiscoveredDevice(WifiDirectPeer device) {
		discoveredDevices.add(device);
	}

	/**
	 * Returns a copy, so callers can iterate while listeners run without holding the class lock.
	 */
	private synchronized static ArrayList<WifiDirectPeer> getDiscoveredDevices() {
		ArrayList<WifiDirectPeer> result = new ArrayList<WifiDirectPeer>();
		result.addAll(discoveredDevices);
		return result;
	}
	
	public WifiDirectImpl(Context context) {
		super();
		this.context = context;
		connectionListeners = new ArrayList<WifiDirectConnectionListener>();
		discoveryListeners = new ArrayList<WifiDirectDiscoveryListener>();
	}

	private
	void removeDiscoveryListener(WifiDirectDiscoveryListener listener) {
		if (listener != null) {
			try {
				synchronized (this) {
					discoveryListeners.remove(listener);
				}
			} catch (Exception e) {
				LogFacade.logWithException("Failed to remove WIFI direct listener",e);
			}
		}
	}

	/**
	 * Ignores null and duplicates, so each listener receives an event once.
	 */
	private
	void addDiscoveryListener(WifiDirectDiscoveryListener listener) {
		if (listener != null) {
			synchronized (this) {
				if (!discoveryListeners.contains(listener)) {
					discoveryListeners.add(listener);
				}
			}
		}
	}

	private
	void removeConnectionListener2(WifiDirectConnectionListener dl) {
		if (dl != null) {
			try {
				synchronized (this) {
					connectionListeners.remove(dl);
				}
			} catch (Exception e) {
				LogFacade.logWithException("Failed to remove WIFI direct listener",e);
			}
		}
	}

	public final
	void addConnectionListener(WifiDirectConnectionListener dl) {
		if (dl != null) {
			synchronized (this) {	
				if (!connectionListeners.contains(dl)) {
					connectionListeners.add(dl);
				}
			}
		}
	}			

	/**
	 * Static synchronized accessors lock on the class, which keeps these flags consistent across
	 * every instance and thread.
	 */
	static synchronized void setDiscovering(boolean state) {
		discovering = state;
	}
	
	private static synchronized boolean isDiscovering() {
		return discovering;
	}

	private static synchronized void setInitialized(boolean state) {
		initialized = state;
	}
	
	private static synchronized boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Snapshots the listeners under the lock and calls them outside it. This lets a listener
	 * unregister itself inside its callback, as the connect-discovery listener does. An exception
	 * from one listener is logged and the remaining listeners still run.
	 */
	private void notifyDiscoveryListeners(DiscoveryEvent event, DiscoveryResult reason, Object data) {
		ArrayList<WifiDirectDiscoveryListener> target = new ArrayList<WifiDirectDiscoveryListener>();
		synchronized (this) {
			target.addAll(discoveryListeners);
		}
		LogFacade.warn("updateDiscoveryListeners event:"+event+" reason:"+reason+" data:"+data);
		for (WifiDirectDiscoveryListener s : target) {
			try {
				s.onDiscoveryEvent(event, reason, data);
			} catch (Exception e) {
				LogFacade.info("updateDiscoveryListeners - listener has probably disappeared:"+e.getMessage());
				LogFacade.logException(e);
			}
		}		
	}

	/**
	 * Uses the same snapshot-and-call pattern for connection listeners.
	 */
	private void notifyConnectionListeners(ConnectEvent event, ConnectResult reason, Object data) {
		ArrayList<WifiDirectConnectionListener> target = new ArrayList<WifiDirectConnectionListener>();
		synchronized (this) {
			target.addAll(connectionListeners);
		}
		LogFacade.warn("updateDiscoveryListeners event:"+event+" reason:"+reason+" data:"+data);
		for (WifiDirectConnectionListener s : target) {
			try {
				s.onConnectionEvent(event, reason, data);
			} catch (Exception e) {
				LogFacade.info("updateDiscoveryListeners - listener has probably disappeared:"+e.getMessage());
				LogFacade.logException(e);
			}
		}		
	}

	/**
	 * Initializes first, so the manager and channel exist before discovery is requested. Resetting
	 * startTime restarts the timeout window even when discovery is already running.
	 */
	@Override
	public final
	boolean registerDiscoveryListener(WifiDirectDiscoveryListener listener)	{
		initialize();			
		addDiscoveryListener(listener);
		resetStartTime();
		return startDiscoveryInternal(listener);
	}

	/**
	 * Holds the instance lock, so two registrations cannot both start discovery. If discovery is
	 * already running, only the new listener is given the devices found so far. Otherwise the list
	 * is cleared, and the 120000 ms (two-minute) timeout starts only once the platform accepts the
	 * request. A rejected request clears the flag and reports the platform reason code as the
	 * event data. Always returns true.
	 */
	private synchronized boolean startDiscoveryInternal(final WifiDirectDiscoveryListener listener) {
		if (!isDiscovering()) {
			setDiscovering(true);
			clearDiscoveredDevices();
			LogFacade.trace("safeStartDiscovery");
			wifiP2pManager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
				@Override
				public final void onSuccess() {
					LogFacade.trace("discoverPeers Success");
					startDiscoveryTimeout(120000);
				}

				@Override
				public final void onFailure(int reasonCode) {
					setDiscovering(false);
					LogFacade.trace("discoverPeers failed:"+reasonCode);
					notifyDiscoveryListeners(DiscoveryEvent.PEER_DISCOVERY_ENDED, DiscoveryResult.PEER_DISCOVERY_START_FAILED, reasonCode);
				}
			});
		} else {
			LogFacade.warn("Discovery not restarted - outputting existing devices");
			for (WifiDirectPeer peer : getDiscoveredDevices()) {
			  listener.onDiscoveryEvent(DiscoveryEvent.DEVICE_DISCOVERED, DiscoveryResult.PEER_DISCOVERY_OK, peer);
			}
		}
		return true;
	}

	private synchronized void resetStartTime() {
		startTime = System.currentTimeMillis();
	}

	private synchronized long getStartTime() {
		return startTime;
	}

	/*
	 * Polls until discovery stops or the timeout elapses; on timeout it stops discovery
	 * and reports the end of discovery as timed out.
	 */
	final void startDiscoveryTimeout(final int timoutMilliseconds) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean timedOut = false;
				// The loop also ends without a timeout when discovery is stopped elsewhere; if
				// still initialized, nothing more is reported then. For example, with startTime T
				// the check becomes true from T+120000 on.
				while (isInitialized() && !timedOut && discovering) {
					if ((System.currentTimeMillis() - getStartTime()) >= timoutMilliseconds) {
						timedOut = true;
					}
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
				// stopDiscovery calls initialize, which is why this runs only while still
				// initialized.
				if (timedOut && isInitialized()) {
					stopDiscovery(null);
					notifyDiscoveryListeners(DiscoveryEvent.PEER_DISCOVERY_ENDED, DiscoveryResult.PEER_DISCOVERY_TIMEDOUT, null);
				} else if (!isInitialized()) {
					// A shutdown ended the discovery; the flag is cleared so that the next one starts.
					setDiscovering(false);
				}
			}
		}).start();
	}

	@Override
	public final
	void unregisterDiscoveryListener(WifiDirectDiscoveryListener listener)	{
		removeDiscoveryListener(listener);
	}
			    
	/**
	 * Clears the flag right after issuing the request, without waiting for the platform's answer.
	 * The given listener, which may be null, receives that answer.
	 */
	private void stopDiscovery(WifiP2pManager.ActionListener listener) {
			initialize();
			LogFacade.trace("safeStopDiscovery");
			wifiP2pManager.stopPeerDiscovery(channel, listener);
			setDiscovering(false);
	}

	/**
	 * Double-checked under initLock, so concurrent callers create one channel and register the
	 * receiver once. The flag is set last, so other callers see initialized only after the
	 * receiver is registered.
	 */
	public final
	void initialize() {
		if (!isInitialized()) {
			synchronized (initLock) {
				if (isInitialized()) {
					return;
				}
				wifiP2pManager = (WifiP2pManager)context.getSystemService(Context.WIFI_P2P_SERVICE);
				//
				// run listeners on a background thread - not on the calling thread!
				//
				if (discoveryThread == null) {
					discoveryThread = new HandlerThread("WifiDirectDiscoveryThread");
					discoveryThread.start();
				}
				Looper discoveryLooper = discoveryThread.getLooper();
				channel = wifiP2pManager.initialize(context, discoveryLooper, null);
				wifiReceiver = new WiFiDirectBroadcastReceiver();
				registerWifiReceiver();
				setInitialized(true);
			}
		}
	}

	/**
	 * The Handler on the discovery looper makes onReceive run on the discovery thread, alongside
	 * the channel callbacks, rather than on the main thread.
	 */
	private void registerWifiReceiver() {
		intentFilter = new IntentFilter();
	    intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
	    intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
	    intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
	    intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
	    Handler handler = new Handler(discoveryThread.getLooper());
	    context.registerReceiver(wifiReceiver, intentFilter, null, handler);
	}

	/**
	 * Always unregisters the receiver. The thread quits only when asked, because shutdown(false)
	 * is called from a channel callback that is itself running on that thread.
	 */
	private synchronized void teardown(boolean haltThread) {
    	context.unregisterReceiver(wifiReceiver);
    	if (haltThread && discoveryThread != null) {
    		discoveryThread.quit();
    		discoveryThread = null;
    	}
	}
	

	public final void shutdown() {
		shutdown(true);
	}
	/**
	 * Does nothing when not initialized, so repeated shutdowns have no further effect.
	 */
	public final void shutdown(boolean haltThread) {
		synchronized (initLock) {
			if (isInitialized()) {
				teardown(haltThread);
				setInitialized(false);
			}
		}
	}
	
	/**
	 * Starts the connect sequence without blocking; results arrive through the given listener.
	 */
	@Override
	public final void connectDevice(String deviceAddress, WifiDirectConnectionListener cl) {
		addConnectionListener(cl);
		targetAddress = deviceAddress;
		resetConnectionState();
		initialize();
		checkGroupOwner();		
	}

	/**
	 * Blocks until the attempt settles or timeout milliseconds pass, and returns null if no connection was
	 * made. It must not run on discoveryThread, since the callbacks that end the wait run there.
	 */
	@Override
	public final String resolveAddress(String deviceId, int timeout) { 
		targetAddress = deviceId;				
		resetConnectionState();
		initialize();		
		// The attempt registers itself and starts the group check on another thread while this
		// thread waits below.
		final ConnectionAttempt connectionAttempt = new ConnectionAttempt();	
		final int timeoutMilliseconds = timeout;
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectionAttempt.startTimeout(timeoutMilliseconds);
			}
		}).start();
		// Loops on isConnecting to get past interrupts and spurious wakeups. The notifyAll in
		// setConnectResult ends the wait.
		synchronized(connectLock) {
			while (isConnecting()) {
				try {
					connectLock.wait();
				} catch (InterruptedException e) {
				} 
			}
		}
		// removeConnectionListener also shuts everything down, including quitting the discovery
		// thread.
		removeConnectionListener(connectionAttempt);
		return connectedAddress;
	}

	/**
	 * Turns connection events into the end of a resolveAddress wait, with a TimeoutTask as the
	 * fallback.
	 */
	final class ConnectionAttempt implements TimeoutListener, WifiDirectConnectionListener {
		private TimeoutTask timeoutTimer;
		@Override
		public final void onConnectionEvent(ConnectEvent event, ConnectResult reason, Object data) {
			switch (event) {
			case DEVICE_CONNECTED:
				// connectedAddress comes from the peer id of the event data and is set before the
				// wait is released.
				WifiDirectPeerId info = (WifiDirectPeerId)data;
				connectedAddress = info.getPeerId();
				if (timeoutTimer != null) {
					timeoutTimer.cancel();
				}
				setConnectResult(true);
				break;
			case WPS_REQUIRED:
				LogFacade.warn("WFD: Press WPS");
				break;
			case DEVICE_CONNECT_FAILED:
				// A discovery start failure carries the platform reason code. A BUSY code triggers
				// another stop-and-restart of discovery instead of ending the attempt, and other
				// codes leave the ending to the timer.
				if (reason.equals(ConnectResult.DISCOVERY_FAILED)) {
					int reasonCode = ((Integer)(data)).intValue();
					if (reasonCode == WifiP2pManager.BUSY) {
						stopDiscoveryForConnect();
					}
				} else {
					LogFacade.warn("WFD: DEVICE_CONNECT_FAILED: reason not failed");
					// Only these connect failures end the wait early. A TIMEOUT from discovery
					// does not, so the TimeoutTask ends it.
					if (reason == ConnectResult.P2P_UNSUPPORTED || reason == ConnectResult.BUSY || reason == ConnectResult.FAILED) {
						if (timeoutTimer != null) {
							timeoutTimer.cancel();
						}
						setConnectResult(false);
					}
				}
				break;
			case DEVICE_DISCONNECTED:
				LogFacade.warn("WFD: DEVICE_DISCONNECTED");
				break;
			case DEVICE_DISCONNECT_FAILED:
				LogFacade.warn("WFD: DEVICE_DISCONNECT_FAILED");
				break;
			}				
		}

		@Override
		public final void timedOut() {
			// Ends the wait as a failure only if no result has arrived yet.
			timeoutTimer = null;
			if (isConnecting()) {
				setConnectResult(false);
			}
		}

		/**
		 * Registers before starting the group check so no event of this attempt is missed; the
		 * timer starts afterwards.
		 */
		final void startTimeout(int timeoutMilliseconds) {
			addConnectionListener(this);
			checkGroupOwner();
			timeoutTimer = new TimeoutTask(this, timeoutMilliseconds);
		}
		
	}

	/**
	 * First step of a connect. A group owned by the target is reused through connection info, a
	 * group owned by another device is removed, and with no group discovery is restarted. The
	 * remove path restarts discovery whether or not the removal succeeds.
	 */
	private void checkGroupOwner() {
		wifiP2pManager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {
			@Override
			public void onGroupInfoAvailable(WifiP2pGroup group) {
				if (group != null) {
					if (!group.getOwner().deviceAddress.equals(targetAddress)) {
						removeGroup();
					} else {
						//the group corresponds to the requested group. Just connect to it.
						wifiP2pManager.requestConnectionInfo(channel, WifiDirectImpl.this);
					}
				} else {
					stopDiscoveryForConnect();
				}
			}
		});			
	}
	
	private void removeGroup() {
		wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
		    @Override
		    public final void onSuccess() {
		        LogFacade.warn("Disconnected");
				stopDiscoveryForConnect();
		    }
		    
		    @Override
		    public final void onFailure(int reason) {
		        LogFacade.warn("Disconnected Failure");
				stopDiscoveryForConnect();
		    }
		});
	}	
	/**
	 * Runs at the start of every connect. Clearing connectedAddress makes resolveAddress return
	 * null unless this attempt succeeds.
	 */
	private void resetConnectionState() {
		synchronized (connectLock) {
			connectedAddress = null;
			connectFailed = false;
			connecting = true;
		}
	}
	
	/**
	 * Callers pass true on success and false on failure. Either way connecting becomes false and
	 * every waiter on connectLock wakes; connectFailed becomes true only for false.
	 */
	private void setConnectResult(boolean failed) {
		synchronized (connectLock) {
			connectFailed = !failed;
			connecting = false;
			connectLock.notifyAll();
		}
	}

	private boolean isConnecting() {
		synchronized (connectLock) {
			return connecting;
		}
	}
	
	/**
	 * If the stop is accepted and a connect is still running, the receiver and channel are rebuilt
	 * on the kept thread and connect discovery starts. A refused stop is reported as a CONNECTING
	 * event with DISCOVERY_FAILED and the reason code.
	 */
	private void stopDiscoveryForConnect() {
		stopDiscovery(new ActionListener() {
			@Override
			public final void onSuccess() {
				if (isConnecting()) {
					shutdown(false);
					initialize();
					startConnectDiscovery();
				}
			}
			@Override
			public void onFailure(int stopReason) {
				if (isConnecting()) {
					notifyConnectionListeners(ConnectEvent.CONNECTING, ConnectResult.DISCOVERY_FAILED, stopReason);
				}
			}
		});		
	}
	
	/**
	 * Uses the normal discovery path, so if discovery is already running, the devices found so far
	 * are replayed to this listener at once.
	 */
	private void startConnectDiscovery() {
		LogFacade.warn("startConnectDiscovery() :"+targetAddress);				
		registerDiscoveryListener(new WifiDirectDiscoveryListener() {
			@Override
			public final void onDiscoveryEvent(DiscoveryEvent event, DiscoveryResult reason, Object data) {
				switch (event) {
				case DEVICE_DISCOVERED:
					if (data instanceof WifiDirectPeer) {
						WifiDirectPeer peer = (WifiDirectPeer)data;
						if (peer.getDeviceAddress().equals(targetAddress )) {	
							LogFacade.warn("startConnectDiscovery found device:"+peer.getDeviceAddress());
							// Unregisters before connecting so later discovery events no longer
							// reach this listener.
							unregisterDiscoveryListener(this);
							if (!connectFailed) {
								connectToTarget();
							}
						}
					}
					break;
				case PEER_DISCOVERY_ENDED:
					if (isConnecting()) {
						// Only a start failure or a timeout becomes a connect failure; any other
						// end reason just unregisters.
						if (reason == DiscoveryResult.PEER_DISCOVERY_START_FAILED) {
							notifyConnectionListeners(ConnectEvent.DEVICE_CONNECT_FAILED, ConnectResult.DISCOVERY_FAILED,data);
						} else if (reason == DiscoveryResult.PEER_DISCOVERY_TIMEDOUT) {
							notifyConnectionListeners(ConnectEvent.DEVICE_CONNECT_FAILED, ConnectResult.TIMEOUT,targetAddress);
						}
					}
					unregisterDiscoveryListener(this);
					break;
				}
			}
		});		
	}

	private void connectToTarget() {
		if (isConnecting()) {
			notifyConnectionListeners(ConnectEvent.CONNECTING,ConnectResult.OK, targetAddress);
			connectWithConfig(createConfig(targetAddress));
		}
	}
	
	/**
	 * Push-button WPS with a group owner intent of 0, the lowest value, which asks for the peer
	 * rather than this device to own the group. That matches the owner check in
	 * onGroupInfoAvailable.
	 */
	private static WifiP2pConfig createConfig(String deviceAddress) {
    	WifiP2pConfig config = new WifiP2pConfig();
    	config.deviceAddress = deviceAddress;
    	config.wps.setup = WpsInfo.PBC;
    	config.groupOwnerIntent = 0;
		return config;
	}

    /**
     * Announces WPS_REQUIRED before connecting. Success is silent because completion arrives as a
     * connection-changed broadcast. Failure codes map to results, and unknown codes stay FAILED;
     * for example, BUSY becomes ConnectResult.BUSY, which ends a resolveAddress wait.
     */
    private void connectWithConfig(final WifiP2pConfig config) {
		if (isConnecting()) {
			notifyConnectionListeners(ConnectEvent.WPS_REQUIRED,ConnectResult.OK, null);
			wifiP2pManager.connect(channel, config, new ActionListener() {				
				@Override
				public final void onSuccess() {
				}
				
				@Override
				public final void onFailure(int reasonCode) {
					if (isConnecting()) {
						ConnectResult result = ConnectResult.FAILED;
						switch (reasonCode) {
						case WifiP2pManager.P2P_UNSUPPORTED:
							result = ConnectResult.P2P_UNSUPPORTED;
							break;
						case WifiP2pManager.BUSY:
							result = ConnectResult.BUSY;
							break;
						case WifiP2pManager.ERROR:
							result = ConnectResult.FAILED;
							break;
						}
						notifyConnectionListeners(ConnectEvent.DEVICE_CONNECT_FAILED, result, config.deviceAddress); 
					}
				}
			});
		}
    }	

	private void requestConnectionInfo() {
		wifiP2pManager.requestConnectionInfo(channel, this);
	}

	final void requestGroupInfo() {
		wifiP2pManager.requestGroupInfo(channel, this);
	}

	/**
	 * Removes the listener and ends any blocking wait as a failure before stopping discovery and
	 * cancelling. Shutdown follows whichever way the cancel turns out.
	 */
	@Override
	public final
	void cancelConnect(WifiDirectConnectionListener cl) {
		removeConnectionListener2(cl);
		setConnectResult(false);
		stopDiscovery((ActionListener)null);
		wifiP2pManager.cancelConnect(channel, new ActionListener() {
			@Override
			public final void onSuccess() {
				LogFacade.warn("cancelConnect succeeded");
				shutdown();
			}
			@Override
			public final void onFailure(int reason) {
				LogFacade.warn("cancelConnect failed:"+reason);
				shutdown();
			}
		});
	}

	/**
	 * Reached after a connected broadcast or a retry. A group owned by the target moves on to
	 * connection info, and another owner's group is removed with no follow-up. With no group yet
	 * it retries twice, 500 ms apart: the first and second nulls set retryCount to 1 and 2 and
	 * schedule retries, and the third finds 2, resets the count and restarts discovery.
	 */
	@Override
	public final void onGroupInfoAvailable(final WifiP2pGroup info) {
		if (isConnecting()) {
			if (info != null) {
				if (targetAddress.equals(info.getOwner().deviceAddress)) {
					requestConnectionInfo();
				} else {
					wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
					    @Override
					    public void onSuccess() {
					    }
					
					    @Override
					    public void onFailure(int reason) {
					    }
					});
				}
			} else {
				if (retryCount < 2) {
					retryCount++;
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							requestGroupInfo();
						}
					};		
					Timer t = new Timer();
					t.schedule(task,500L);
				} else {
					retryCount = 0;
					stopDiscoveryForConnect();
				}
			}
		}
	}
	
	/**
	 * Success needs a formed group. Listeners get a P2pGroupInfo built from the info and the
	 * target address before the wait is released.
	 */
	@Override
	public final void onConnectionInfoAvailable(WifiP2pInfo info) {
		if (isConnecting()) {
			if (info.groupFormed) {
				LogFacade.warn("INFO Available:"+info.toString());
				P2pGroupInfo result = new P2pGroupInfo(info, targetAddress);
				
				notifyConnectionListeners(ConnectEvent.DEVICE_CONNECTED, ConnectResult.OK, result);
				setConnectResult(true);
			}
		}
	}

	/**
	 * Runs on the discovery thread. New peers, unique by address, are recorded and announced as
	 * DEVICE_DISCOVERED. A connected network info triggers the group-info check that completes a
	 * connect, and the other registered actions are not acted on.
	 */
	public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {
	    @Override
		public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
	            wifiP2pManager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
					public void onPeersAvailable(WifiP2pDeviceList peers) {
		                for(WifiP2pDevice device:peers.getDeviceList()) {
		                	P2pDeviceInfo info = new P2pDeviceInfo(device);
		                	if (!isDeviceKnown(info)) {
		                		addDiscoveredDevice(info);
		                		notifyDiscoveryListeners(DiscoveryEvent.DEVICE_DISCOVERED,DiscoveryResult.PEER_DISCOVERY_OK, info);
		                	}
		                }
	            	}
	            });
	        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
	        	NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
	        	if (networkInfo.isConnected()) {
	        		requestGroupInfo();
	        	}
	        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
	        } 
	    }
	}

	/**
	 * Delegates saving, and later restoring, the current Wi-Fi network to NetworkStatus around a
	 * session.
	 */
	@Override
	public final void beginSession() {
		NetworkStatus.saveWifiNetworkId(context);    		
	}

	@Override
	public final void endSession() {
		NetworkStatus.restoreWifiNetwork(context);    		
		
	}


	/**
	 * Besides removing the listener, this shuts everything down, including the discovery thread,
	 * so the next operation initializes again.
	 */
	@Override
	public final void removeConnectionListener(WifiDirectConnectionListener cl) {
		removeConnectionListener2(cl);
		shutdown();
	}

}
