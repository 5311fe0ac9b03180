package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The saved printers and the favourite are kept across a restart: PrinterFavourites writes them
 * through the Persister the application installs and reads them back on its restore thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinterFavouritesTest {

    private static ConnectionHandle printer(String name, String host) {
        return ConnectionHandle.create(new CachedPrinterAddress.PrinterServiceDescriptor(name, name, host, name));
    }

    @Test
    public void printersAndFavouriteSurviveARestart() throws Exception {
        WifiService.setBackend(new LoopbackWifi());
        Persister.setImplementation(new ObjectFactory());
        PrinterFavourites saved = new PrinterFavourites();
        saved.addPrinter(printer("Office", "127.0.0.1"));
        ConnectionHandle lab = printer("Lab", "127.0.0.2");
        saved.addPrinter(lab);
        saved.setFavourite(lab);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.saveTo(out);

        PrinterFavourites restored = new PrinterFavourites();
        assertEquals(2, restored.readCount(new ByteArrayInputStream(out.toByteArray())));
        restored.restoreFrom(new ByteArrayInputStream(out.toByteArray()));
        restored.waitForRestore();

        assertEquals(2, restored.getSize());
        assertEquals(saved.getPrinterAt(0).toString(), restored.getPrinterAt(0).toString());
        assertEquals(lab.toString(), restored.getPrinterAt(1).toString());
        assertSame(restored.getPrinterAt(1), restored.getFavourite());
    }
}
