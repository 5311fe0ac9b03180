/*
 * Chooses and builds the DocumentSource for an incoming intent. createPrintSource rejects a null
 * action or one matching a registry name, then looks up the action's info. For printable kinds it
 * branches on the flags: flags 3 and 2 build sources from the EXTRA_STREAM list, and flag 1
 * delegates to buildPrintSource. buildPrintSource maps the MIME type index to a specialised source
 * and falls back to a stream source. appendSourceNames writes a source's temp path or page names
 * into a builder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PrintSourceFactory {
    public static DocumentSource createPrintSourceFor(Activity activity) {
        return createPrintSource(activity, activity.getIntent());
    }

    public static DocumentSource createPrintSource(Context context, Intent intent) {
        DocumentSource printSource = null;

        String action = intent.getAction();
        // A null action yields no source, and so does the action named by the registry lookup.
        if (action == null || action.equals(NameRegistry.lookupName(1129270867, 1))) {
            return null;
        }
        String type = intent.getType();
        IntentActions.ActionInfo actionInfo = IntentActions.findAction(action);
        // calculate application context
        context = context.getApplicationContext();

        // Actions with no info or a non-printable kind leave printSource null; only the
        // missing-info case is logged.
        if (actionInfo != null && IntentActions.ActionKinds.isPrintable(actionInfo.kind)) {
            // Flags 3 and 2 both read EXTRA_STREAM, but only flag 2 can produce a
            // ShareUriPrintSource, for type index 15.
            if (actionInfo.flags == 3) {
                ArrayList<Parcelable> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uriList != null && uriList.size() > 0) {
                    if (MimeTypes.findTypeIndex(type) == 5) {
                        printSource = new TextPrintSource(uriList, intent, context);
                    } else {
                        printSource = new StreamPrintSource(uriList, intent, context);
                    }
                } else {
                    LogFacade.info("Expecting non-null and non-empty EXTRA_STREAM array list");
                }
            } else if (actionInfo.flags == 2) {
                ArrayList<Parcelable> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uriList != null && uriList.size() > 0) {
                    int typeIndex = MimeTypes.findTypeIndex(type);
                    if (typeIndex == 15) {
                        printSource = new ShareUriPrintSource(uriList, context, intent);
                    } else if (typeIndex == 5) {
                        printSource = new TextPrintSource(uriList, intent, context);
                    } else {
                        printSource = new StreamPrintSource(uriList, intent, context);
                    }
                } else {
                    LogFacade.info("Expecting non-null and non-empty EXTRA_STREAM array list");
                }
            } else if (actionInfo.flags == 1) {
                // Process single URI
                DocumentSource tempSource = buildPrintSource(intent, context);
                // buildPrintSource always returns a source, so tempSource is non-null here. An
                // encrypted source is returned as is. An unencrypted one is kept only for type
                // index 5 or 30, and any other index leaves printSource null.
                if (!tempSource.isEncrypted()) {
                    int typeIndex = MimeTypes.findTypeIndex(type);
                    switch (typeIndex) {
                    case 5:
                        printSource = tempSource;
                        break;
                    case 30:
                        printSource = tempSource;
                        break;
                    default:
                        break;
                    }
                } else {
                    printSource = tempSource;
                }
            }
        } else if (actionInfo == null) {
            LogFacade.info("Expecting non-null Action Type");
        }
        return printSource;
    }

    private static DocumentSource buildPrintSource(Intent intent, Context context) {
        DocumentSource printSource = null;
        Uri uriData = intent.getData();
        String type = intent.getType();
        Parcelable extrasStream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        String extrasText = intent.getStringExtra(Intent.EXTRA_TEXT);
        // For type index 31 the text comes from a registry-named extra instead of EXTRA_TEXT, and
        // it becomes the NamedPrintSource name.
        if (MimeTypes.findTypeIndex(type) == 31) {
            extrasText = intent.getStringExtra(NameRegistry.lookupName(1129270867, 23));
        }
        // Intent data takes priority over EXTRA_STREAM, and a file-scheme URI with no path is
        // dropped to null.
        Uri uri = resolveUri(uriData, extrasStream);
        String scheme = uri != null ? uri.getScheme() : null;
        if (uri != null && scheme != null && scheme.compareTo("file") == 0 && uri.getPath() == null) {
            uri = null;
        }
        int typeIndex = MimeTypes.findTypeIndex(type);
        context = context.getApplicationContext();

        // Each case sets a source or null. Any null, such as a type 37 intent whose action kind is
        // not 2, or type 30 or 31 without text, falls through to a StreamPrintSource below.
        switch (typeIndex) {
        case 37:
            IntentActions.ActionInfo actionInfo = IntentActions.findAction(intent.getAction());
            if (actionInfo != null && actionInfo.kind == 2) {
                printSource = new QrCodePrintSource(uri, intent, context);
            } else {
                printSource = null;
            }
            break;
        case 5:
            printSource = new TextPrintSource(uri, intent, context, extrasText);
            break;
        case 30:
            if (extrasText != null) {
                printSource = new PicturePrintSource(uri, intent, context, extrasText);
            } else {
                printSource = null;
            }
            break;
        case 15:
            printSource = new ShareUriPrintSource(uri, context, intent);
            break;
            case 31:
        if (extrasText != null) {
                printSource = new NamedPrintSource(uri, intent, context, extrasText);
        } else {
                printSource = null;
        }
            break;
            default:
        printSource = null;
        break;
        }

        if (printSource == null) {
            printSource = new StreamPrintSource(uri, intent, context);
        }
        return printSource;
    }

    public static Uri resolveUri(Uri data, Parcelable extraStream) {
        if (data == null) {
            if (extraStream != null) {
                data = Uri.parse(extraStream.toString());
            } else {
                data = null;
            }
        }
        return data;
    }

    /**
     * A non-null temp path is appended alone. Otherwise a single-page source whose output path
     * maps to index 31 or 30 contributes its page name. All other sources join getPageText of each
     * page with commas, so three pages give t0,t1,t2 and zero pages append nothing.
     */
    public static void appendSourceNames(StringBuilder builder, DocumentSource source) {
        String temp = source.getTempPath();
        if (temp != null) {
            builder.append(temp);
            return;
        }
        int pageCount = source.getCount();
        int typeIndex = MimeTypes.findIndexByExtension(source.getOutputPath());
        if ((typeIndex == 31 || typeIndex == 30) && pageCount == 1) {
            builder.append(source.getPageName(0));
        } else {
            for (int i = 0; i < pageCount; i++) {
                builder.append(source.getPageText(i));
                if (i < pageCount - 1) {
                    builder.append(",");
                }
            }
        }
    }
}
