package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.EventListener;

/**
 * Wifi Direct Controller.
 */
public final class WifiDirectController {
    /**
     * Created on construction, but only ever given a context through start().
     */
    private final WifiManagerHolder wifiManagerHolder = new WifiManagerHolder();
    private final WifiP2pSession session               = new WifiP2pSession();
    private       InetAddress     broadcastAddress;
    private Context context = null;

    /**
     * The broadcast address is resolved once here. If resolution fails it stays null, so later
     * users must handle null.
     */
    public WifiDirectController() {
        try {
            broadcastAddress = InetAddress.getByName("255.255.255.255");
        } catch (UnknownHostException e) {
            broadcastAddress = null;
        }
    }

    /**
     * Start controller.
     * @param context             Application context.
     * @param connectionListener  Listener notified when connection information is available.
     * @return                    true if the Wifi P2P session started, otherwise false.
     */
    public final boolean start(Context context, WifiP2pSession.ConnectionListener connectionListener) {
        // Kept even when the session fails to start.
        this.context = context;

        // Runs before the session starts, so the holder gets its context whatever session.start
        // returns.
        wifiManagerHolder.init(context);

        // False when Wifi P2P classes or the P2P system service are missing, or when
        // connectionListener is null.
        return session.start(context, connectionListener);
    }

    /**
     * Only the P2P session is stopped; the context and the WifiManagerHolder keep their
     * references.
     */
    public final void shutdown() {
        session.stop();
    }

    /**
     * Class for support Wifi Direct.
     */
    public static final class WifiP2pSession {
        /**
         * Filter for broadcast receivers.
         */
        private static final IntentFilter INTENT_FILTER = new IntentFilter();
        /**
         * WifiP2p System manager.
         */
        private WifiP2pManager wifiP2pManager = null;
        /**
         * Channel needed to any requests through WifiP2p System manager.
         */
        private WifiP2pManager.Channel channel = null;
        /**
         * Application context.
         */
        private Context mContext = null;
        /**
         * Connection data.
         */
        private WifiP2pInfo connectionInfo = null;
        /**
         * Current state of supporting Wifi P2p services.
         */
        private int wifiP2pState = WifiP2pManager.WIFI_P2P_STATE_DISABLED;
        /**
         * Describing current device.
         */
        WifiP2pDevice thisDevice = null;
        /**
         * Listener for changes in connection state.
         */
        private WifiP2pManager.ConnectionInfoListener connectionInfoListener = null;
        /**
         * Receiver for some of broadcast messages.
         */
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            /**
             * Handles broadcast messages.
             * NOTE for developers: when adding possible intent to the intent filter you need to process it here.
             * @param context   System context.
             * @param intent    Message.
             */
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Handles only the actions added to INTENT_FILTER. Anything else falls through
                // without effect.
                String action = intent.getAction();
                DebugLog.debug("WiFiControl", "onReceive("+action);
                if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                    // Determine if Wifi P2P mode is enabled or not.
                    wifiP2pState = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
                    // Any state other than enabled drops the cached connection info, so it never
                    // outlives the P2P mode.
                    if(wifiP2pState != WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                        connectionInfo = null;
                    }
                } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                    // The extra is cast without a type check, so it must be a NetworkInfo.
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                    if (networkInfo.isConnected()) {
                        DebugLog.debug("WiFiControl", "wifidirect networkInfo.isConnected()=true");
                        // Asynchronous: connectionInfo is set later by connectionInfoListener, not
                        // here.
                        refreshConnectionInfo();
                    } else {
                        DebugLog.debug("WiFiControl", "wifidirect networkInfo.isConnected()=false (no divices)");
                        // Disconnecting clears the cached info straight away, before any later
                        // refresh.
                        connectionInfo = null;
                    }
                } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
                    // Replaced on every broadcast. It stays null until the first one arrives.
                    thisDevice = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
                }
            }
        };

        static {
            // Static and filled once per class load, so all sessions share the same action set.
            INTENT_FILTER.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
            INTENT_FILTER.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
            INTENT_FILTER.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
            INTENT_FILTER.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        }

        /**
         * public constructor.
         */
        public WifiP2pSession() {
            // On platforms without the P2P classes, building the listener throws
            // NoClassDefFoundError. The listener then stays null and start() returns false.
            try {
                connectionInfoListener = new WifiP2pManager.ConnectionInfoListener() {
                    @Override
                    public final void onConnectionInfoAvailable(final WifiP2pInfo info) {
                        connectionInfo = info;
                    }
                };
            } catch(java.lang.NoClassDefFoundError e) {
            }
        }

        /**
         * Start (initialize) class.
         * @param context             Application context.
         * @param connectionListener  Listener notified when connection information is available.
         * @return          true if start complete successfully, otherwise false.
         */
        public final boolean start(Context context, ConnectionListener connectionListener) {
            // Stored before the checks below, so stop() can see a context even when start returned
            // false early.
            mContext = context;

            // Null only when the constructor could not load the P2P classes.
            if (connectionInfoListener == null) {
                return false;
            }

            wifiP2pManager = (WifiP2pManager) mContext.getSystemService(Context.WIFI_P2P_SERVICE);
            if(wifiP2pManager == null) {
                return false;
            }

            // Callbacks for this channel run on the main looper. No ChannelListener is passed, so
            // channel loss is not reported.
            channel = wifiP2pManager.initialize(mContext, mContext.getMainLooper(), null);
            // The receiver stays registered even if the request below returns false. stop() is
            // what unregisters it.
            mContext.registerReceiver(receiver, INTENT_FILTER);

            return requestConnectionInfo(connectionListener);
        }

        /**
         * Finalize work with Wifi P2P manager system.
         * @return  this object.
         */
        public final WifiP2pSession stop() {
            // Unregisters only when a start() got as far as registering the receiver.
            if (mContext != null && channel != null) {
                mContext.unregisterReceiver(receiver);
                channel = null;
            }
            // Returns this so calls can be chained.
            return this;
        }

        /**
         * Request connection information.
         * @param connectionListener    Listener to response.
         * @return                      true if request sent successfully.
         */
        private boolean requestConnectionInfo(ConnectionListener connectionListener) {
            if ((wifiP2pManager == null) || (connectionListener == null)) {
                return false;
            }

            // The info passed to this callback is not stored. Only connectionInfoListener updates
            // connectionInfo.
            wifiP2pManager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
                @Override
                public final void onConnectionInfoAvailable(WifiP2pInfo info) {
                    connectionListener.onConnected();
                }
            });

            return true;
        }

        private void refreshConnectionInfo() {
            // All three must be set, so refreshes before a successful start() are ignored.
            if ((wifiP2pManager == null) || (channel == null) ||(connectionInfoListener == null)) {
                return;
            }

            wifiP2pManager.requestConnectionInfo(channel, connectionInfoListener);
        }

        /**
         * Listener interface to response of Connection Request
         */
        public interface ConnectionListener extends EventListener {
            void onConnected();
        }
    }

    /**
     * Inner class, so each instance holds a reference to its WifiDirectController.
     */
    public final class WifiManagerHolder {
        private WifiManager wifiManager = null;
        private Context mContext = null;

        public final void init(Context context) {
            mContext = context;
            wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }
    }
}
