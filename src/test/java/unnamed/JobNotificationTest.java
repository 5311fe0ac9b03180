package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.syveza.printApp.PrintNotificationService;
import com.syveza.printApp.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A print job's outcome reaches the status bar: the spooler tells the app, which posts it through
 * its bound PrintNotificationService; a later job of another owner with the same text replaces it,
 * and dismissing clears the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class JobNotificationTest {

    private static DownloadItem job(final int state, final String name) {
        final ConnectionHandle printer = ConnectionHandle.create(
                new CachedPrinterAddress.PrinterServiceDescriptor("Office", "Office", "127.0.0.1", "Office"));
        return (DownloadItem) Proxy.newProxyInstance(DownloadItem.class.getClassLoader(),
                new Class<?>[] { DownloadItem.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getState": return state;
                    case "isResumable": return true;
                    case "getDisplayName": return name;
                    case "getSource": return printer;
                    case "getUrl": return "application/pdf";
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default: return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    @Test
    public void finishedJobIsPostedAndDismissed() {
        Application context = RuntimeEnvironment.getApplication();
        PrintAppActivity app = PrintAppActivity.getInstance(context);
        // The system connects the notification service that the app bound at its start.
        Intent bind = new Intent(context, PrintNotificationService.class);
        app.onServiceConnected(new ComponentName(context, PrintNotificationService.class),
                Robolectric.buildService(PrintNotificationService.class, bind).create().get().onBind(bind));
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertNotNull("the app starts the spooler", PrintApplication.printEngine);

        ((ItemObserver) PrintApplication.printEngine).onItemChanged(job(8, "report.pdf"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.downloadCompleted), posted.tickerText.toString());
        assertNotNull("tapping opens the job list", posted.contentIntent);

        ((ItemObserver) PrintApplication.printEngine).onItemChanged(job(8, "letter.pdf"));
        assertEquals(1, shadowOf(manager).size());

        app.cancelAllNotifications();
        assertEquals(0, shadowOf(manager).size());
    }
}
