/*
 * Connects to a Wi-Fi Direct printer behind a cancellable progress dialog and reports through
 * ConnectCallback. The background step returns at once when the printer already reports a
 * connection. Otherwise it starts a WifiDirectConnectThread, which turns WifiDirectManager events
 * into state changes and, once connected, binds the printer's session before waking the task
 * through the shared monitor and threadDone flag. onCancel, called from the dialog, also sets
 * threadDone, reports onFinished and cancels the thread. onPostExecute restores the saved Wi-Fi
 * network, dismisses the dialog as configured, and reports success or failure unless the user
 * cancelled.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.syveza.android.io.net.NetworkStatus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Connects to a Wi-Fi Direct printer in the background
 * while a cancellable progress dialog is shown.
 */
public final class WifiDirectConnectTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object[] params)
    {
    	
        return connectInBackground();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        onConnectFinished();
    }
    
    /**
     * holdNetwork restores the Wi-Fi network saved in onPreExecute once the attempt ends, and
     * dismissOnFinish closes the progress dialog then. The short overload turns both on.
     */
    public static WifiDirectConnectTask create(FragmentActivity activity, ConnectCallback callback, Printer2 printer, boolean holdNetwork, boolean dismissOnFinish)
    {
        WifiDirectConnectTask task = new WifiDirectConnectTask();
        task.init(activity, callback, printer, holdNetwork, dismissOnFinish);
        return task;
    }

    public static WifiDirectConnectTask create(FragmentActivity activity, ConnectCallback callback, Printer2 printer)
    {
        return create(activity, callback, printer, true, true);
    }

    /**
     * Runs without calling AsyncTask.cancel, so onPostExecute still runs later. The cancelled flag
     * then keeps it from reporting a second result.
     */
    public final void onCancel()
    {
        cancelled = true;
        // Wake the background task waiting for the connector thread
        synchronized (monitor)
        {
            threadDone = true;
            monitor.notifyAll();
        }
        if (callback != null)
        {
        	// onFinished gets false only when a connector thread exists and its pendingState is
        	// not 2. With no thread, before the background step creates one or after it clears it,
        	// or with pendingState 2, it gets true.
        	boolean pendingConnection = connectorThread != null && !connectorThread.isRetryPending();
        	callback.onFinished(!pendingConnection);
        }
        
        // If a connector thread exists cancel it
        if (connectorThread != null)
        	connectorThread.cancel();
    }    
    
    /**
     * Show the progress dialog before connecting
     */
    @Override
    protected final void onPreExecute()
    {
        progressDialog = ConnectProgressDialog.newInstance(this,
        		 context.getString(R.string.wifiDirectConnectMessage), 
        		 context.getString(R.string.wifiDirectConnectDetailedMessage), 
        		 context.getString(R.string.cancel));
        progressDialog.show(activity.getSupportFragmentManager(), "progressDialog");
        // Saved here so onConnectFinished can restore it when holdNetwork is set.
        NetworkStatus.saveWifiNetworkId(context);
        
    }

    /**
     * Establish the connection to the printer in the background
     * and wait until the connection is established or an error occurs.
     */
    private Void connectInBackground()
    {
    	// Check whether a connection is already established
        connected = printer.isDuplex();
        if (!connected)
        {
        	connectorThread = new WifiDirectConnectThread(printer);
            connectorThread.setName("WifiDirectConnector");
            // Start the connector thread and wait until it finishes or the task is cancelled
            synchronized (monitor)
            {
                // The thread is started while the monitor is held, so its final notify cannot run
                // before this loop waits. The loop also absorbs spurious wakeups.
                connectorThread.start();
                while (!threadDone) 
                {
                    try
                    {
                        // An interrupt is only logged; the wait ends only once threadDone is true.
                        monitor.wait();
                    }
                    catch (InterruptedException exception)
                    {
                        LogFacade.logException(exception);
                    }
                }
            }
            // Read from the thread's state at wake time. Clearing the reference afterwards makes a
            // later onCancel report true and skip the thread cancel.
            connected = connectorThread.isConnected();
            connectorThread = null;
        } else
         {
             LogFacade.trace("WFD Connection: Connection already Established");
         }
        return null;
    }

    /**
     * Dismiss the dialog when the connection attempt 
     * has ended and report the result
     */
    private void onConnectFinished()
    {
        if (holdNetwork)
        	NetworkStatus.restoreWifiNetwork(context);
        
        // Dismiss the Dialog if showed
        if (dismissOnFinish && progressDialog.isShowing())
            progressDialog.dismissAllowingStateLoss();
        
        // Report the result unless the task was cancelled
        if (!cancelled && callback != null)
        {
            if (connected)
                callback.onSuccess();
            else
                callback.onFinished(false);
        }
    }

    /**
     * Progress dialog shown while connecting;
     * cancelling it cancels the task.
     */
    public static final class ConnectProgressDialog extends NegativeButtonDialog
    {

        public static ConnectProgressDialog newInstance(WifiDirectConnectTask task, 
        		String title, String message, String cancel)
        {
            ConnectProgressDialog progressDialog = new ConnectProgressDialog();
            progressDialog.title = title;
            progressDialog.message = message;
            progressDialog.buttonText = cancel;
            progressDialog.owner = task;
            return progressDialog;
        }

        @Override
        public final void onClick(DialogInterface di, int which)
        {
            // Both the negative button and a dialog cancel go to the owning task's onCancel; a
            // dialog without an owner only closes.
            if ((which == DialogInterface.BUTTON_NEGATIVE) && (owner != null))
                owner.onCancel();
            super.onClick(di, which);
        }


        @Override
        public final void onCancel(DialogInterface dialog)
        {
            if (owner != null)
                owner.onCancel();
            super.onCancel(dialog);
        }

        WifiDirectConnectTask owner;
    }

    /**
     * Receives the result of the connection attempt
     */
    public static interface ConnectCallback
    {

        void onSuccess();
        void onFinished(boolean flag);
    }

    private void init(FragmentActivity activity, ConnectCallback connectcallback, Printer2 printer, boolean holdNetwork, boolean dismissOnFinish)
    {
        // The application context is kept for string and network calls made after the activity
        // reference was taken.
        context = activity.getApplicationContext();
        this.activity = activity;
        callback = connectcallback;
        this.printer = printer;
        this.holdNetwork = holdNetwork;
        this.dismissOnFinish = dismissOnFinish;
    }

    private boolean connected;
    private ConnectProgressDialog progressDialog;
    private ConnectCallback callback;
    private FragmentActivity activity;
    private boolean cancelled;
    private Printer2 printer;
    private WifiDirectConnectThread connectorThread;
    private Context context;
    private boolean holdNetwork;
    private boolean dismissOnFinish;
    /**
     * Guards threadDone. The background step waits on it, and both the connector thread and
     * onCancel notify it.
     */
    private final Object monitor = new Object();
    public boolean threadDone;

    /**
     * Connects to the Wi-Fi Direct printer, binds the
     * driver session once connected and wakes the task
     */
    final class WifiDirectConnectThread extends Thread 
    	implements WifiDirectConnectionListener
    {

    	/**
    	 * Caches the printer's info, address and renderer. The renderer is cast to WifiPortDriver,
    	 * and the info is cast to WifiDirectPrinter2 when the session is bound.
    	 */
    	WifiDirectConnectThread(Printer2 printer)
        {
    		
            state = ConnectState.STATE_CONNECTING;
            lock = new Object();
            device = printer.getInfo();
            session = (WifiPortDriver)printer.getRenderer();
            this.printer = printer;
            address = device.getAddress();
        }
    	/**
    	 * Start the connection and wait until it is established
    	 * or cancelled; when connected, bind the session and
    	 * retrieve the capabilities if needed.
    	 */
    	@Override
    	public final void run()
        {
            setState(ConnectState.STATE_CONNECTING);
            // Registers this thread as the listener and starts the attempt; from then on,
            // onConnectionEvent drives the state.
            WifiDirectManager.connectDevice(address, this);
            synchronized (lock)
            {
                // Only wakeWaiter ends this wait, and only CONNECTED or CANCELLED trigger it.
                // Interrupts are logged and the wait continues.
                while (!signaled) 
                {
                    try
                    {
                		lock.wait();	
                    }
                    catch (InterruptedException exception)  
                    {
                        LogFacade.logException(exception);
                    }
                }
            }
            if (getConnectState() == ConnectState.STATE_CONNECTED)
            {
                // Binding and the capability refresh run on this thread before the task is woken;
                // capabilities are refreshed only when the list is empty.
                session.bindTo(deviceId, (WifiDirectPrinter2) device);
                boolean cap = printer.getCapabilities().isEmpty();
                if (cap)
                {
                	LogFacade.trace("WFDC Retrieving Capabilities");
                	printer.refresh();
                }
            }
            // threadDone is set on every path, connected or cancelled, so the waiting task always
            // resumes.
            synchronized (monitor)
            {
                threadDone = true;
                monitor.notifyAll();
            }
        }

        /**
         * The rules are decided under this object's lock and the side effects run after it.
         * Cancelling is always accepted. A call with the current state also passes, so its logging
         * and side effects run again. Example: in DISCOVERED, a CONNECTING call leaves state 2 and
         * runs nothing. In CONNECTING, a CONNECTED call sets 3, wakes run() and sets pendingState
         * to 2.
         */
        private void setState(int newState)
        {
        	// A cancelled connection keeps its state and a
        	// discovered one does not go back to connecting
            boolean hasState;
            synchronized (this)
            {
                hasState = true;
                if (newState != state)
                {
                    switch (newState)
                    {

                    default:
                        break;

                    case 4: // '\004'
                        break;

                    case 3: // '\003'
                        if (state == 4)
                            hasState = false;
                        break;

                    case 2: // '\002'
                        if (state == 4)
                            hasState = false;
                        break;

                    case 1: // '\001'
                        if (state != 2 && state != 4)
                            break;
                        hasState = false;
                        break;
                    }
                    if (hasState)
                        state = newState;
                }
            }
            if (hasState)
            {
                switch (newState)
                {
                case 1: // '\001'
                    LogFacade.trace("WFDC CONNECTING");
                    break;

                case 2: // '\002'
                    LogFacade.trace("WFDC DISCOVERED");
                    setPendingState(2);
                    break;

                case 3: // '\003'
                    LogFacade.trace("WFDC CONNECTED");
                    wakeWaiter();
                    setPendingState(2);
                    break;

                case 4: // '\004'
                    LogFacade.trace("WFDC CANCELLED");
                    wakeWaiter();
                    WifiDirectManager.removeConnectionListener(this);
                    break;
                }
            }
        }

        /**
         * signaled is set under the lock before notifying, so a wake that comes before run()
         * reaches wait() is not lost.
         */
        private void wakeWaiter()
        {
            synchronized (lock)
            {
                signaled = true;
                lock.notifyAll();
            }
        }

        public final void cancel()
        {
            setState(ConnectState.STATE_CANCELLED);
        }

        public final boolean isConnected()
        {
            return getConnectState() == ConnectState.STATE_CONNECTED;
        }

        @Override
        public final void onConnectionEvent(ConnectEvent event, ConnectResult result, Object extra)
        {
            switch (event)
            {
            case DEVICE_CONNECTED:
            	
                // Stored before the state change, so the woken run() already has the peer id when
                // it binds the session.
                deviceId = ((WifiDirectPeerId)extra).getPeerId();
                setState(ConnectState.STATE_CONNECTED);
                WifiDirectManager.removeConnectionListener(this);
                break;

            case CONNECTING:
                // For DISCOVERY_FAILED, extra is an Integer code. A code of 2 schedules a restart,
                // and any other code only reasserts CONNECTING, as every other CONNECTING result
                // does.
                if (result.equals(ConnectResult.DISCOVERY_FAILED))
                {
                	int errorCode = ((Integer)extra).intValue();
                    if (errorCode != 2)
                    {
                        setState(ConnectState.STATE_CONNECTING);
                        break;
                    }
                    scheduleRestart(this);
                    break;
                }
                setState(ConnectState.STATE_CONNECTING);
                break;

            case WPS_REQUIRED:
                setState(ConnectState.STATE_DISCOVERED);
                break;

            // All three failure events schedule a restart. A TIMEOUT result also sets pendingState
            // to 1, unless it is already 2.
            case DEVICE_CONNECT_FAILED: // fall through
            case DEVICE_DISCONNECTED: // fall through
            case DEVICE_DISCONNECT_FAILED:
                if (result.equals(ConnectResult.TIMEOUT))
                {
                	LogFacade.trace("WFD Timeout");
                    setPendingState(1);
                }
                scheduleRestart(this);
                break;
            }
            
        }

        /**
         * 2 always wins and is never replaced, while 1 is taken only when the value is not 2.
         * Example: TIMEOUT then discovery gives 2, and discovery then TIMEOUT keeps 2. Shares the
         * object lock with setState and getConnectState.
         */
        private synchronized void setPendingState(int newState)
        {
            if (newState != pendingState)
            {
                switch (newState)
                {
                default:
                    break;

                case 2: // '\002'
                    pendingState = newState;
                    break;

                case 1: // '\001'
                    if (pendingState != 2)
                        pendingState = newState;
                    break;
                }
            }
        }

        public final synchronized boolean isRetryPending()
        {
            return pendingState == 2;
        }

        /**
         * Each call makes its own Timer that fires once after 2000 ms. The attempt is restarted
         * only if the state is still CONNECTING, so a discovered, connected or cancelled thread is
         * left alone. The timer is then cancelled to end its thread.
         */
        private void scheduleRestart(final WifiDirectConnectionListener listener)
        {
            final Timer timer = new Timer();
            TimerTask task = new TimerTask()
            {

                @Override
                public final void run()
                {
                    if (getConnectState() == ConnectState.STATE_CONNECTING)
                    {
                        LogFacade.warn("Connection restarted");
                        WifiDirectManager.connectDevice(address, listener);
                    }
                    timer.cancel();
                }
            };
            timer.schedule(task, 2000L);
        }

        protected final int getConnectState()
        {
            synchronized (this)
            {
                return state;
            }
        }

        /**
         * Starts at CONNECTING from the constructor; read and written only under this object's
         * lock.
         */
        private int state;
        private final PrinterInfo device;
        private final Printer2 printer;
        /**
         * Guarded by lock; once true it stays true.
         */
        private boolean signaled;
        private final Object lock;
        private String deviceId;
        private final WifiPortDriver session;
        private final String address;
        /**
         * Starts at 0 and is read through isRetryPending.
         */
        private int pendingState;

    }
    
    /**
     * Connection states of the connector thread
     */
    static final class ConnectState
    {
        public static final int STATE_CONNECTING = 1;
        public static final int STATE_DISCOVERED = 2;
        public static final int STATE_CONNECTED = 3;
        public static final int STATE_CANCELLED = 4;

        /**
         * Returns a clone so callers cannot alter the shared array.
         */
        public static int[] copyValues()
        {
            return (int[])VALUES.clone();
        }

        private static final int VALUES[];

        static
        {
            VALUES = (new int[] {
                1, 2, 3, 4
            });
        }

        protected ConnectState()
        {
        }
    }
    
}
