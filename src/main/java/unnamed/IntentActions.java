/*
 * Holds a fixed table of accepted intent actions with a kind and a flags byte each, and looks up
 * an action string in it. It also prepares incoming intents. collectStreamUris gathers display
 * names for a multi-stream intent and accepts it only if every stream has a raster data type.
 * normalizeMimeType corrects an intent's MIME type. convertToDocumentIntent and
 * wasConvertedToDocument rewrite an intent to the merge-into-document action and later detect that
 * rewrite through the saved original action.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class IntentActions
{
  public static final class ActionKind
  {
    public static final int KIND_SINGLE = 1;
    public static final int KIND_MULTIPLE = 2;
    
    private static final int[] KINDS = new int[] { KIND_SINGLE, KIND_MULTIPLE };
    
    protected ActionKind() {}
  }
  
  public static final class ActionKinds
  {
    /**
     * True for kinds 1 and 2, so the QR print entry (kind 2) passes and the printer chooser (kind
     * 4) does not.
     */
    public static boolean isPrintable(final byte kind)
    {
      return kind == 1 || kind == 2;
    }
    
    public static boolean isChooser(final byte kind)
    {
      return kind == 4;
    }
  }
  
  /**
   * Describes an accepted intent action. ActionKinds tests the kind; among these entries, flags
   * are 1 for single-item actions, 2 for multiple-item ones and 3 for several items merged into
   * one document.
   */
  public static final class ActionInfo
  {
    public final String action;
    public final byte kind;
    public final byte flags;
    
    public ActionInfo(final String action, final byte kind, final byte flags)
    {
      this.action = action;
      this.kind = kind;
      this.flags = flags;
    }
    
  }
  
  private static final ActionInfo printAction = new ActionInfo("com.thinkfree.android.intent.action.PRINT", (byte)1, (byte)1);
  private static final ActionInfo printMultipleAction = new ActionInfo("com.thinkfree.android.intent.action.PRINT_MULTIPLE", (byte)1, (byte)2);
  private static final ActionInfo directPrintAction = new ActionInfo("com.directoffice.android.intent.action.PRINT", (byte)1, (byte)1);
  private static final ActionInfo directPrintQrAction = new ActionInfo("com.directoffice.android.intent.action.PRINT_QR", (byte)2, (byte)1);
  private static final ActionInfo sendAction = new ActionInfo(Intent.ACTION_SEND, (byte)1, (byte)1);
  private static final ActionInfo sendMultipleAction = new ActionInfo(Intent.ACTION_SEND_MULTIPLE, (byte)1, (byte)2);
  private static final ActionInfo viewAction = new ActionInfo(Intent.ACTION_VIEW, (byte)1, (byte)1);
  private static final ActionInfo choosePrinterAction = new ActionInfo("com.directoffice.android.intent.action.CHOOSE_PRINTER_AND_SETTINGS_PRINT_SERVICE", (byte)4, (byte)1);
  private static final ActionInfo printMultipleAsDocumentAction = new ActionInfo("com.directoffice.android.intent.action.PRINT_MULTIPLE_AS_DOCUMENT", (byte)1, (byte)3);
  
  /**
   * Every action string in the table is distinct, so findAction's first match is the only match.
   */
  private static final ActionInfo[] allActions =
  {
    printAction,
    printMultipleAction,
    directPrintAction,
    directPrintQrAction,
    sendAction,
    sendMultipleAction,
    viewAction,
    choosePrinterAction,
    printMultipleAsDocumentAction,
  };
  
  /**
   * Linear scan with an exact, case-sensitive comparison; a null action or no match returns null.
   */
  public static final ActionInfo findAction(final String action)
  {
    ActionInfo info = null;
    if (action != null)
    {
      for (int i = 0; i < allActions.length; i++)
      {
        if (allActions[i] != null)
        {
          if (allActions[i].action.compareTo(action) == 0)
          {
            info = allActions[i];
            break;
          }
        }
      }
    }
    return info;
  }
  
  /**
   * True only for the entry whose kind is 4.
   */
  public static final boolean isPrinterChooser(final String action)
  {
    ActionInfo info = findAction(action);
    return info != null && ActionKinds.isChooser(info.kind);
  }
  
  /**
   * Walks the EXTRA_STREAM URIs in order. For a file scheme the data type comes from the path
   * extension, and for a content scheme from the resolver's MIME type. Any other scheme leaves the
   * type at -1, which the raster check then rejects. The loop stops at the first URI with no
   * scheme or a non-raster type. The result is true only when the list is non-empty and fileNames
   * ends up as long as the URI list; otherwise fileNames is cleared. Example: of 3 URIs the second
   * is not raster, so one name is added, 1 differs from 3, and the call returns false.
   */
  public static boolean collectStreamUris(final ContentResolver contentResolver, final Intent streamIntent, final List<String> fileNames)
  {
    int filesSize = -1;
    ArrayList<Uri> uris = streamIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    List<String> displayNames = fileNames;
    if (uris != null)
    {
      filesSize = uris.size();
      int i = 0;
      boolean gotType;
      while (i < filesSize)
      {
        Uri u = uris.get(i);
        int dataType = -1;
        String scheme = null;
        if (u != null)
        {
          scheme = u.getScheme();
        }
        if (scheme != null && u != null)
        {
          String schemeSpecific = u.getSchemeSpecificPart();
          if ("file".compareToIgnoreCase(scheme) == 0)
          {
            // The extension keeps its dot, e.g. "/sdcard/a.png" gives ".png"; a path with no dot
            // gives an empty extension.
            int pos = schemeSpecific.lastIndexOf('.');
            String ext = "";
            if (pos != -1)
            {
              ext = schemeSpecific.substring(pos);
            }
            dataType = MimeTypes.findIndexByExtension(ext);
          }
          else if (scheme.compareToIgnoreCase("content") == 0)
          {
            String rawMimeType = contentResolver.getType(u);
            if (rawMimeType != null)
            {
              dataType = MimeTypes.findTypeIndex(rawMimeType);
            }
          }
          gotType = MimeTypes.isRasterFormat(dataType);
          if (!gotType)
          {
            break;
          }
          String displayName = DocumentSource2.queryDisplayName(u,
              contentResolver, null, null, null);
          if (displayName == null)
          {
            // A URI with no queryable display name falls back to its scheme-specific part, so each
            // accepted URI adds exactly one name.
            displayName = schemeSpecific;
          }
          displayNames.add(displayName);
        }
        else
        {
          break;
        }
        i++;
      }
    }
    boolean ok = filesSize > 0 && filesSize == fileNames.size();
    if (!ok)
    {
      fileNames.clear();
    }
    return ok;
  }

  /**
   * Does nothing when the intent has no type. A type that MimeTypes does not know (index -1) is
   * replaced by one guessed from the resolved URI's path extension, if that guess succeeds. The
   * merge-into-document action always forces the type at index 33.
   */
  public static final void normalizeMimeType(final Intent intent)
  {
    String mimeType = intent.getType();
    if (mimeType != null)
    {
      boolean typeChanged = false;
      Uri data = PrintSourceFactory.resolveUri(intent.getData(), intent.getParcelableExtra(Intent.EXTRA_STREAM));
      int typeIndex = MimeTypes.findTypeIndex(mimeType);
      if (data != null && typeIndex == -1)
      {
        String mimeTypeTmp = MimeTypes.getTypeForExtension(data.getPath());
        if (mimeTypeTmp != null)
        {
          mimeType = mimeTypeTmp;
          typeChanged = true;
        }
      }
      String action = intent.getAction();
      if (action != null && action.compareTo("com.directoffice.android.intent.action.PRINT_MULTIPLE_AS_DOCUMENT") == 0)
      {
        mimeType = MimeTypes.getTypeStringAt(33);
        typeChanged = true;
      }
      // Writes back only on a change. When a URI was resolved, data and type are set together,
      // because Intent.setType on its own clears the intent's data.
      if (typeChanged)
      {
        if (data != null)
        {
          intent.setDataAndType(data, mimeType);
        }
        else
        {
          intent.setType(mimeType);
        }
      }
    }
  }

  /**
   * The original action must be saved before it is overwritten, and normalizeMimeType must run
   * last. It checks the new action to force the document MIME type.
   */
  public static final void convertToDocumentIntent(final Intent intent, final String docTitle)
  {
    intent.putExtra("com.directoffice.android.intent.extra.ORG_INTENT_ACTION", intent.getAction());
    intent.setAction("com.directoffice.android.intent.action.PRINT_MULTIPLE_AS_DOCUMENT");
    if (docTitle != null)
    {
      intent.putExtra("com.directoffice.android.intent.extra.TITLE", docTitle);
    }
    normalizeMimeType(intent);
  }

  /**
   * True only when the current action maps to an entry with flags 3 and the original-action extra
   * is present, which is the state convertToDocumentIntent leaves behind.
   */
  public static final boolean wasConvertedToDocument(final Intent intent)
  {
    ActionInfo info = IntentActions.findAction(intent.getAction());
    boolean result = false;
    if(info != null && info.flags == 3)
    {
      result = intent.getStringExtra("com.directoffice.android.intent.extra.ORG_INTENT_ACTION") != null;
    }
    return result;
  }
  
  
}
