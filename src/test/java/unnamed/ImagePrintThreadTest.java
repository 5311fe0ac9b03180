package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

/**
 * The image print job: PrintManager's ImagePrintThread runs an image file (or a compound file of
 * several shared images, as DocumentSource2.convertToTemp writes it) into the driver, one page an
 * image, each image fitted inside the page margins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImagePrintThreadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What the driver received: "page", the image shapes and "end" in order. */
    private final List<Object> received = java.util.Collections.synchronizedList(new ArrayList<Object>());

    private RasterJob driver() {
        final float[] resolution = new float[2];
        final PaperSizeRegistry sizes = new PaperSizeRegistry() {
            @Override
            protected short[] getSupportedIds() {
                return new short[] { 1 };
            }
        };
        sizes.setSizes(null);
        final PrintDriver driver = (PrintDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PrintDriver.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getPaperSizes":
                        return sizes;
                    case "setResolution":
                        resolution[0] = (Float) args[0];
                        resolution[1] = (Float) args[1];
                        return null;
                    case "getX":
                        return resolution[0];
                    case "getY":
                        return resolution[1];
                    case "writePage":
                        received.add("page");
                        return null;
                    case "writeShape":
                        received.add(args[0]);
                        return null;
                    case "endPage":
                        received.add("end");
                        return null;
                    default:
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class) {
                            return false;
                        }
                        if (type == float.class) {
                            return 0f;
                        }
                        if (type == int.class) {
                            return 0;
                        }
                        return null;
                    }
                });
        return new RasterJob(driver);
    }

    private static byte[] image(final String format, final int width, final int height) throws IOException {
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, x < width / 2 ? 0xFF0000 : 0x0000FF);
            }
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(image, format, out));
        return out.toByteArray();
    }

    private List<Object> print(final File file) {
        setUp();
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        final ImagePrintThread thread = new ImagePrintThread();
        thread.setJob(new PrintThread.PrintJobSpec(new PrintThreadSpec(2, ImagePrintThread.class), file.getPath(), file.getName(), file.getName()), settings);
        thread.setPrinter(driver(), null);
        thread.run();
        return received;
    }

    private void setUp() {
        // What PrintApplication sets up at start, with the ConnectionOpener that opens file: URLs.
        WifiService.setBackend(new LoopbackWifi());
        ResourceOpener.setFactory(new ConnectionOpener());
        // The job keeps its file afterwards when isSelected answers true.
        SettingsFacade.setDelegate((SettingsDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SettingsDelegate.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null));
    }

    @Test
    public void printsAnImageFittedInsideTheMargins() throws IOException {
        final File file = folder.newFile("wide.png");
        final FileOutputStream out = new FileOutputStream(file);
        out.write(image("png", 40, 20));
        out.close();

        final List<Object> sent = print(file);

        assertEquals(3, sent.size());
        assertEquals("page", sent.get(0));
        assertEquals("end", sent.get(2));
        final PathShape shape = (PathShape) sent.get(1);
        // Fitted to the page with the image's proportions kept.
        final RectF2 target = ((ImageElement) shape.getStyle()).getTargetRect();
        assertEquals(2.0f, target.width / target.height, 0.01f);
        assertTrue(target.width > 1000);
    }

    @Test
    public void printsEachImageOfACompoundFileOnItsOwnPageAndSkipsWhatIsNoImage() throws IOException {
        final byte[][] items = { image("jpeg", 30, 30), "not an image".getBytes(), image("bmp", 10, 20), image("gif", 8, 8),
                image("tiff", 12, 6) };
        final String[] names = { "a.jpg", "b.txt", "c.bmp", "d.gif", "e.tif" };
        final File file = folder.newFile("compound");
        final FileOutputStream out = new FileOutputStream(file);
        final byte[] head = PrintThreadSpec.COMPOUND_DOCUMENT_NAME;
        out.write(ByteBuffer.allocate(8).putLong(head.length).array());
        out.write(head);
        out.write(ByteBuffer.allocate(8).putLong(items.length).array());
        for (int i = 0; i < items.length; i++) {
            out.write(ByteBuffer.allocate(8).putLong(items[i].length).array());
            out.write(ByteBuffer.allocate(8).putLong(names[i].length()).array());
            out.write(names[i].getBytes());
            out.write(items[i]);
        }
        out.close();

        final List<Object> sent = print(file);

        assertEquals(12, sent.size());
        for (int page = 0; page < 4; page++) {
            assertEquals("page", sent.get(page * 3));
            assertTrue(sent.get(page * 3 + 1) instanceof PathShape);
            assertEquals("end", sent.get(page * 3 + 2));
        }
    }

    /**
     * Several shared images merged into one document (PRINT_MULTIPLE_AS_DOCUMENT), as
     * PrinterManager turns the share: its print source writes them into one file, and PrintManager
     * prints that as one job, a page an image.
     */
    @Test
    public void sharedImagesMergedIntoOneDocumentPrintAsOneJob() throws Exception {
        final ArrayList<Parcelable> uris = new ArrayList<Parcelable>();
        final String[] names = { "a.png", "b.jpg" };
        for (final String name : names) {
            final File file = folder.newFile(name);
            final FileOutputStream out = new FileOutputStream(file);
            out.write(image(name.endsWith("png") ? "png" : "jpeg", 20, 10));
            out.close();
            uris.add(Uri.fromFile(file));
        }
        final Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        IntentActions.convertToDocumentIntent(share, "a.png, b.jpg");
        // what PrintApplication sets up at start
        NameRegistry.setProvider(new ResourceStringTable(RuntimeEnvironment.getApplication()));
        final DocumentSource source = PrintSourceFactory.createPrintSource(RuntimeEnvironment.getApplication(), share);
        final String merged = source.convertToTemp(folder.newFolder("spool").getPath() + File.separator, ".SPL_1", false);

        setUp();
        PrintManager.create(true);
        final java.util.Map<String, Object> answers = new java.util.HashMap<String, Object>();
        answers.put("getCapabilities", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DeviceCapabilities.class },
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) method.getName().equals("isDuplexDefault") : null));
        answers.put("attachListener", driver());
        final Printer2 printer = (Printer2) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Printer2.class },
                (proxy, method, args) -> answers.get(method.getName()));
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        assertTrue(PrintManager.printDocument(merged, printer, settings, null).handler instanceof ImagePrintThread);
        for (int wait = 0; wait < 100 && received.size() < 6; wait++) {
            Thread.sleep(100);
        }
        assertEquals(6, received.size());
        for (int page = 0; page < 2; page++) {
            assertEquals("page", received.get(page * 3));
            assertTrue(received.get(page * 3 + 1) instanceof PathShape);
            assertEquals("end", received.get(page * 3 + 2));
        }
    }
}
