/*
 * Prints a picture stored in the application preferences under the source URI string. It renders
 * the picture through a PagePrinter into one output file. The constructor loads the picture, and
 * createTask replaces the URI list with the printer's output file. canHandle stays true while no
 * attributes are saved or they differ from the new request's orientation or paper size; cleanup
 * clears them, so the next check asks for a new task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import android.net.Uri;

import java.io.File;

public final class PicturePrintSource extends DocumentSource2 {
	private DocumentInfo printAttributes;
	private final String sourceUriString;
	private final String title;
	private Picture picture;

	public PicturePrintSource(Uri uri, Intent intent, Context context, String name) {
		super(uri, context, intent.getType(), shouldDeleteFiles(intent));
		title = name;
		sourceUriString = uri.toString();
		final PrintApplication applicationBase = PrintApplication.getInstance(context);
		// Without a PrintApplication instance the picture cannot be looked up, so construction
		// fails.
		if (applicationBase == null) {
			throw new IllegalArgumentException("Application context needs to extend PrintAppBase");
		}
		picture = applicationBase.getPreferences().fetch(sourceUriString);
	}

	@Override
	public final CancellableTask createTask(DocumentInfo info) {
        cleanup();

	    PagePrinter printer = null;
	    // With no stored picture the task is null; with no output path a printer is returned
	    // without saving attributes, so canHandle stays true.
	    if (picture != null) {
    		printer = new PagePrinter(info, sourceUriString, picture);
    		if (printer.getOutputPath() != null) {
    			printAttributes = info.getOriginal();
    			uris.clear();
    			Uri uri = Uri.fromFile(new File(printer.getOutputPath()));
    			uris.add(uri);
    		}
	    }
		return printer;
	}

	@Override
	public final boolean canHandle(DocumentInfo info) {
		return printAttributes == null || printAttributes.getOrientation() != info.getOrientation()
				|| printAttributes.getPaperSize() != info.getPaperSize();
	}

	@Override
	public final String getPageText(int index) {
		return getPageImage(0);
	}

	@Override
	public final String getPageName(int index) {
		return this.title;
	}

	@Override
	public final String getOutputPath() {
		return ".rasb";
	}

	@Override
	public final void cleanup() {
		printAttributes = null;
        String path = getPageText(0);
        if (path != null && !"".equals(path)) {
            File tempFile = new File(Uri.parse(path).getPath());
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
	}
}
