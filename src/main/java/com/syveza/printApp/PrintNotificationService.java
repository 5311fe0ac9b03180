package com.syveza.printApp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;

/**
 * Posts status bar notifications and remembers each one's owner by ID. This lets one owner's setup
 * notification suppress and replace that same owner's upgrade notification.
 */
public class PrintNotificationService extends Service 
{
	/**
	 * Owners are compared by reference, not by equals.
	 */
	static final class ActiveNotification
	{
		private Notification notification;
		private Object owner;
	}
	
	public final class LocalBinder extends Binder
	{
		public final PrintNotificationService getService()
    	{
    		return PrintNotificationService.this;
    	}
	}
	
	private final IBinder binder = new LocalBinder();
	private NotificationManager notificationManager;
	private final HashMap<Integer, ActiveNotification> activeNotifications = new HashMap<Integer, ActiveNotification>();
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// The map starts empty, so this clears an upgrade notification still posted from an
		// earlier instance.
		cancelNotification(UPGRADE_NOTIFICATION_ID);
	}

	@Override
	public void onDestroy() 
	{
		cancelNotification(UPGRADE_NOTIFICATION_ID);
		cancelNotification(SETUP_NOTIFICATION_ID);
		notificationManager = null;
		super.onDestroy();
	}

    @Override
	public IBinder onBind(Intent intent) 
	{
    	return binder;
	}

    public static final int UPGRADE_NOTIFICATION_ID = 1;
    public static final int SETUP_NOTIFICATION_ID = 2;

    /**
     * Shows a simple ticker style notification in the status bar
     * @param owner Owner of the notification
     * @param tickerText Initial ticker text to show
     * @param titleText Title of the notification
     * @param notificationText Text shown in the notification popup
     * @param notificationId Arbitrary ID to be used if referring to this notification in other
     * methods
     * @param iconId Resource ID of the icon to be used
     * @param targetIntent Intent to be executed on notification being clicked. Null for a
     * non-clickable ticker
     */
	public final void showNotification(Object owner, String tickerText, String titleText,
                                       String notificationText, int notificationId,
                                       int iconId,
                                       Intent targetIntent)
	{
		// Don't show the upgrade notification if the same owner already has a setup notification
		if (UPGRADE_NOTIFICATION_ID == notificationId)
		{
			final ActiveNotification activeNotification = activeNotifications.get(SETUP_NOTIFICATION_ID);
			if (activeNotification != null)
			{
				if (activeNotification.owner == owner)
				{
					// Notification is already being shown
					return;
				}
			}
		}


		PendingIntent notificationIntent = null;
        if (targetIntent != null)
        {
            notificationIntent = PendingIntent.getActivity(this, 0, targetIntent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        }
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        // Setup the notification parameters
        builder.setSmallIcon(iconId)
                .setContentText(notificationText)
                .setContentTitle(titleText)
                .setContentIntent(notificationIntent)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setOngoing(targetIntent != null && UPGRADE_NOTIFICATION_ID == notificationId);

        // Build the notification
        final Notification notification = builder.build();
        getNotificationManager().notify(notificationId, notification);

        // Looked up after the first notify but before the put below, so this is the previous entry
        // for this ID.
        final ActiveNotification activeNotification = activeNotifications.get(notificationId);

        // Cancel a notification of another owner that has the same ticker text
		if (activeNotification != null && activeNotification.owner != owner &&
                tickerText != null &&
                tickerText.equals(activeNotification.notification.tickerText))
		{
			// cancelNotification also removes the map entry; the notify below posts this
			// notification again.
			cancelNotification(notificationId);
		}
		
		// Update the notification in the bar so that it shows the notificationText
		getNotificationManager().notify(notificationId, notification);
		
		// Store the notification details so that it can be cleared
		final ActiveNotification notificationInfo = new ActiveNotification();
		notificationInfo.notification = notification;
		notificationInfo.owner = owner;
		
		// One entry per ID; a later call replaces the earlier owner.
		activeNotifications.put(notificationId, notificationInfo);
		
		// Check to see if the upgrade notification was previously shown by the same owner
		if (SETUP_NOTIFICATION_ID == notificationId)
		{
			final ActiveNotification upgradeNotification = activeNotifications.get(UPGRADE_NOTIFICATION_ID);
			if (upgradeNotification != null && upgradeNotification.owner == owner)
			{
				// Cancel the notification
				cancelNotification(UPGRADE_NOTIFICATION_ID);
			}
		}
	}
	
	/**
	 * Also forgets the owner, so later suppression checks no longer see it.
	 */
	public final void cancelNotification(int notificationId)
	{
		getNotificationManager().cancel(notificationId);
		activeNotifications.remove(notificationId);
	}
	
	/**
	 * Fetched lazily; after onDestroy clears it, the next call fetches it again.
	 */
	private NotificationManager getNotificationManager()
	{
		if (notificationManager == null)
		{
			notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		}
		
		return notificationManager;
	}
}
