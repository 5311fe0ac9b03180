/*
 * Tracks which mobile, wifi and ethernet connections exist, using the bit flags 1, 2 and 4, and
 * tells registered Handlers when a watched network connects, disconnects or moves to another wifi
 * hotspot. updateNetworkState polls ConnectivityManager to rebuild activeNetworks, and onReceive
 * keeps that map current from connectivity broadcasts. getConnectionFlags reads the map. The
 * static saveWifiNetworkId sets wifiNetworkSaved, which stops onReceive from notifying anyone
 * until restoreWifiNetwork or updateNetworkState clears it.
 */
package com.syveza.android.io.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import unnamed.WifiService;
import unnamed.LogFacade;
import unnamed.SettingsFacade;

public class NetworkStatus extends BroadcastReceiver {

	private final Context context;
	
	private String lastBssid;
	
	/**
	 * Maps each handler to the bitmask of network flags it wants to hear about. Every access locks
	 * on the map itself. Registering the same handler again replaces its mask.
	 */
	private final HashMap<Handler, Integer> listeners = new HashMap<Handler, Integer>();

	/**
	 * When true, getConnectionFlags reports wifi and ethernet as connected whatever the real
	 * state.
	 */
	public static boolean connectedOverride=false;
	/**
	 * While true, onReceive makes no listener notifications and no WifiService disconnect. It is
	 * volatile because the static save and restore methods write it outside any instance.
	 */
	static volatile boolean wifiNetworkSaved=false;
	static int savedWifiNetworkId;

	/**
	 * Keyed by the flag from getNetworkType, so only one NetworkInfo is kept per kind and a later
	 * one overwrites an earlier one.
	 */
	private final HashMap<Integer, NetworkInfo> activeNetworks = new HashMap<Integer, NetworkInfo>();

	public NetworkStatus(Context context) {
		this.context = context;
	}

	/**
	 * Returns true when any wifi or ethernet entry is reported, whatever its connection state.
	 * Mobile alone gives false. It also resets wifiNetworkSaved, and it calls WifiService.connect
	 * only in the true case.
	 */
	public final boolean updateNetworkState()
	{
		boolean networkAvailable=false;

		if( activeNetworks.size()>0 )
			activeNetworks.clear();

		ConnectivityManager conMan = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = conMan.getAllNetworkInfo();

		if( networkInfo!=null )
		{
			int networkType;
			for (NetworkInfo info : networkInfo) {
				if( info!=null )
				{
					 networkType = getNetworkType( info );
					 if( networkType!=0 )
					 {
						 activeNetworks.put(networkType, info);
						 
						 // anything other than mobile counts as available
						 if(  networkType!=1)
								 networkAvailable = true;
					 }
				}
			}
		}

		// Records the current BSSID so that the next wifi broadcast in onReceive can detect a
		// hotspot change.
		lastBssid = getBssid();
		wifiNetworkSaved=false;

    	if( networkAvailable )
		{
			WifiService.connect();
		}
		return networkAvailable;
	}
	
	private final String getBssid()
	{
	    WifiManager wfm = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo wfinfo;
	    
	    if( wfm!=null && (wfinfo = wfm.getConnectionInfo())!=null )
	    	return wfinfo.getBSSID();
	    
	    return null;
	}


	/**
	 * A null handler is ignored. networkTypes is matched bitwise in onReceive, so 3 subscribes to
	 * mobile and wifi.
	 */
	public final void registerHandler( Handler handler, int networkTypes )
	{
		if( handler!=null )
		{
			synchronized( this.listeners ) 
			{
				this.listeners.put(handler, networkTypes);
			}
		}
	}
	
	/**
	 * ORs together the keys of entries whose state is CONNECTED. For example, wifi CONNECTED and
	 * mobile CONNECTING give 2.
	 */
	public final int getConnectionFlags()
	{
		// 1 = mobile, 2= wifi, 4=ethernet
		int flags=0;
		
		for(Map.Entry<Integer, NetworkInfo> entry : this.activeNetworks.entrySet() )
		{
			if( entry.getValue().getState() == NetworkInfo.State.CONNECTED )
				flags |= entry.getKey();
		}
		
		// 6 is wifi (2) plus ethernet (4).
		if( NetworkStatus.connectedOverride || SettingsFacade.isActive() )
			flags |= 6;
		
		return flags;
	}

	/**
	 * Concatenates without separators: the active network type name, the wifi SSID, then dns1,
	 * dns2 and gateway as decimal ints. Any part that is unavailable is skipped, so the result can
	 * be an empty string.
	 */
	public final String getNetworkDescription() {
		String addressHint=null;
		
		WifiManager wfm = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wfinfo=null;
		DhcpInfo addressHintDhcp=null;
		
		if( wfm!=null )
		{
			wfinfo = wfm.getConnectionInfo();
			addressHintDhcp = wfm.getDhcpInfo();
		}

	    ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo net = null;
		if( cm!=null )
			net = cm.getActiveNetworkInfo();
		
		// describe the connection: type, SSID, DNS servers and gateway
		StringBuilder sb = new StringBuilder();
		if( net!=null )
			sb.append(net.getTypeName());
		
		if( wfinfo!=null )
		{
			addressHint = wfinfo.getSSID();
			
			if( addressHint!=null )
				sb.append(addressHint);
		}
		
		if( addressHintDhcp!=null )
		{
			sb.append(addressHintDhcp.dns1);
			sb.append(addressHintDhcp.dns2);
			sb.append(addressHintDhcp.gateway);
		}
		
		return sb.toString();
	}

    @Override
	public void onReceive(Context context, Intent intent) {
    	NetworkInfo newConnectionInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		
		if( LogFacade.isWarnEnabled() )
		{
			if( newConnectionInfo != null )
			{
				LogFacade.warn("Received connection information:");
				LogFacade.warn("\tType: " + newConnectionInfo.getTypeName());
				LogFacade.warn("\tSubtype: " + newConnectionInfo.getSubtypeName());
				LogFacade.warn("\tReason: " + newConnectionInfo.getReason());
				
				NetworkInfo.DetailedState detState = newConnectionInfo.getDetailedState();
				
				if( detState != null )
					LogFacade.warn("\tDetailed state:" + detState.toString());
				else
					LogFacade.warn("\tNo detailed state available" );

				NetworkInfo.State netState = newConnectionInfo.getState();
				if( netState != null )
					LogFacade.warn("\tCoarse state:" + netState.toString());
				else
					LogFacade.warn("\tNo coarse state available" );
			}
			else
			{
				LogFacade.warn("No network info extra available");
			}
		}
		
		boolean update=false;
		NetworkInfo prevState = null;
		String bssid=null;
		boolean disconnected=false;
		int connectionType=0;

		// A no-connectivity broadcast drops every known network. connectionType stays 0, so the
		// notify loop reaches listeners only through the disconnected branch, which covers all of
		// them.
		if( intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false ) )
		{
			disconnected = true;
			update = true;
			if( this.activeNetworks.size()>0 )
				this.activeNetworks.clear();
		}
		else
		{
			// work out the type
			connectionType = getNetworkType(newConnectionInfo);
			
			// Types that map to 0 (for example bluetooth) are ignored entirely: no map change, no
			// BSSID update, no notification.
			if( connectionType !=0 )
			{
				Integer key = new Integer( connectionType );

				if( this.activeNetworks.containsKey(key) )
					prevState = this.activeNetworks.get(key);

				this.activeNetworks.put(key, newConnectionInfo);	

				// sPrevious holds the previous state and sCurrent the new one. Both are null when no
				// info is present.
				NetworkInfo.State sPrevious = prevState!=null ? prevState.getState() : null;
				NetworkInfo.State sCurrent = newConnectionInfo!=null ? newConnectionInfo.getState() : null;

				bssid=getBssid();

				// Only a transition into CONNECTED or DISCONNECTED notifies. CONNECTING to
				// CONNECTED notifies, while CONNECTED to CONNECTING does not.
				if( sPrevious != sCurrent )
				{
					// State changed..
					// We need to take action in 2 cases. One, the network has become connected, two the network has become disconnected
					if( sCurrent == NetworkInfo.State.CONNECTED || sCurrent == NetworkInfo.State.DISCONNECTED )
						update = true;
				}
				else
				{
					// if the network is the wireless and the bssid has changed (i.e. a different hotspot)
					if( connectionType==2 && bssid!=null )
					{
						// A null lastBssid counts as a change, so the first wifi broadcast with a
						// BSSID notifies listeners.
						if( this.lastBssid==null || bssid.compareToIgnoreCase(this.lastBssid)!=0 )
							update=true;
					}
				}

				// Updated for every supported type, including mobile events.
				this.lastBssid = bssid;
			}
		}
		
		if( !wifiNetworkSaved && update ) 
		{
			if( disconnected )
				WifiService.disconnect();
				
			synchronized( this.listeners )
			{
				int nTypes;
				for( Map.Entry<Handler, Integer> entry : this.listeners.entrySet() )
				{
					nTypes = entry.getValue();
					
					// Only listeners registered for this network type are notified.
					if( disconnected || (nTypes&connectionType)>0 )
					{					
						Handler handle = entry.getKey();
						// arg1 is always 1 and arg2 is 1 on disconnect. obj is the broadcast
						// NetworkInfo, which can be null.
						Message msg = handle.obtainMessage(5133124, 1, disconnected ? 1 : 0, newConnectionInfo);
						
						handle.sendMessage(msg);
					}
				}
			}
		}
	}
	
	
    /**
     * Returns 1, 2 or 4, or 0 for null or any other type. Devices that report ethernet under a
     * nonstandard type id are still caught by the type name "ETH" or "ETHERNET".
     */
    private final static int getNetworkType( NetworkInfo info )
	{
		// restricted to Wifi, Ethernet and Mobile.. anything else are ignored (i.e. bluetooth)

    	int type=0;
		if( info!=null )
		{
			switch( info.getType() )
			{
				case ConnectivityManager.TYPE_MOBILE:
					type = 1;
					break;
				case ConnectivityManager.TYPE_WIFI:
					type = 2;
					break;
				case ConnectivityManager.TYPE_ETHERNET:
					type = 4;
					break;
				default:
					String tname = info.getTypeName();
					if( tname!=null )
					{
						if( tname.equalsIgnoreCase("ETH") || tname.equalsIgnoreCase("ETHERNET"))
							type = 4;
					}
					break;
			}
		}
		
		return type;
	}

    /**
     * Captures the wifi network id only on the first call after a reset, so repeated saves keep
     * the original network. The flag is set even when WifiManager is unavailable.
     */
    public final static void saveWifiNetworkId( Context context )
    {
		WifiManager wfm;
		
		if( (wfm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE))!=null )
		{
			// save the current connection status
			if( !wifiNetworkSaved )
			{
				WifiInfo wfinfo = wfm.getConnectionInfo();
				NetworkStatus.savedWifiNetworkId = wfinfo.getNetworkId();
			}
		}
		
		wifiNetworkSaved=true;
    }
    
    /**
     * When the current wifi network differs from the saved id, it disconnects, enables the saved
     * network while disabling the others (the second argument), and reconnects. The flag is
     * cleared in every case, so a second restore does nothing.
     */
    public final static void restoreWifiNetwork( Context context )
    {
		WifiManager wfm;
		
		if( (wfm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE))!=null )
		{
			// reconnect to the saved network if another one is now in use
			if( wifiNetworkSaved )
			{
				WifiInfo wfinfo = wfm.getConnectionInfo();
				
				if( wfinfo.getNetworkId() != NetworkStatus.savedWifiNetworkId )
				{
					wfm.disconnect();
					wfm.enableNetwork(NetworkStatus.savedWifiNetworkId, true);
					wfm.reconnect();
				}
			}
		}
		
		wifiNetworkSaved=false;
    }
}
