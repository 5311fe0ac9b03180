package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.syveza.printApp.WrapperActivity;

/**
 * Entry points for asking the user for printer credentials and for handling what comes back.
 */
public final class PrinterCredentials
{
  /**
   * Same as the six-argument form with dialogOption false.
   */
  public static void launchCredentials(Fragment sourceFragment, 
      Activity sourceActivity, Printer2 source, Intent parentIntent,
      boolean refresh)
  {
    launchCredentials(sourceFragment, sourceActivity, source, parentIntent,
        refresh, false);
  }
  /**
   * Shows the credentials screen for a printer, as a dialog when a fragment is given, otherwise as an activity.
   * @param sourceFragment Fragment hosting the dialog, or null to start an activity
   * @param sourceActivity Parent activity
   * @param source Current printer
   * @param parentIntent Intent whose extras are passed on, or null
   * @param refresh Whether the printer is refreshed once the credentials are given
   * @param dialogOption Flag passed on to the credentials dialog
   */
  public static void launchCredentials(Fragment sourceFragment, 
      Activity sourceActivity, Printer2 source, Intent parentIntent,
      boolean refresh, boolean dialogOption)
  {
    // Extras of the parent intent go with the request, so the caller's context survives the round
    // trip.
    Bundle b = null;
    if (null != parentIntent)
    {
      b = parentIntent.getExtras();
    }
    // With no fragment the screen is started as an activity, and its answer arrives through
    // handleResult.
    if (sourceFragment == null)
    {
      
    Intent credentialsIntent = new Intent();
    if (b != null)
    {
      credentialsIntent.putExtras(b);
    }
    credentialsIntent.setClass(sourceActivity, WrapperActivity.class);
    credentialsIntent.putExtra("ToLaunch", 5);
    // The keys below are the same as in the dialog branch and must be changed in both places.
    credentialsIntent.putExtra("com.syveza.printApp.TileString",
        buildTileString(sourceActivity, source));
    credentialsIntent.putExtra("com.syveza.printApp.HeaderString",
        sourceActivity.getString(R.string.printerCredentials));
    credentialsIntent.putExtra("com.syveza.printApp.ServerString",
        source.getInfo().getHostName());
    // The second flag is true exactly when a parent intent was given; it becomes shouldRetry in
    // the request.
    credentialsIntent.putExtra("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS",
        new CredentialRequest(source, parentIntent != null, refresh));
    CacheEntry entry = source.getInfo().getSettings();
    credentialsIntent.putExtra("com.syveza.printApp.DOMAIN_CREDENTAILS", new SerializableSettings(entry));
    // resolveResult only acts on this request code, so the two values must stay equal.
    sourceActivity.startActivityForResult(credentialsIntent, 21059);
    }
    else
    {
      Bundle dataBundle = null;
      if (null != b)
      {
        // A copy, so the dialog's arguments can change without touching the parent intent's
        // extras.
        dataBundle = new Bundle(b);
      }
      else
      {
        dataBundle = new Bundle();
      }
      dataBundle.putString("com.syveza.printApp.TileString", 
        buildTileString(sourceActivity, source));
      dataBundle.putString("com.syveza.printApp.HeaderString", 
          sourceActivity.getString(R.string.printerCredentials));
      dataBundle.putString("com.syveza.printApp.ServerString", 
          source.getInfo().getHostName());
      dataBundle.putSerializable("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS",
          new CredentialRequest(source, parentIntent != null, refresh));
      CacheEntry entry = source.getInfo().getSettings();
      dataBundle.putSerializable("com.syveza.printApp.DOMAIN_CREDENTAILS", new SerializableSettings(entry));
      if (dialogOption)
      {
        CredentialsDialog.showDialog(sourceFragment, dataBundle, true);
      }
      else
      {
        CredentialsDialog.showDialog(sourceFragment, dataBundle);
      }
    }
  }
  
  /**
   * Does nothing when no credentials dialog is attached to the manager.
   */
  public static void dismissDialog(FragmentManager manager)
  {
    DialogFragment df = (DialogFragment)manager.findFragmentByTag(CredentialsDialog.TAG); 
    if (df != null)
    {
      df.dismiss();
    }
  }
  
  /**
   * Handles the data returned by the credentials activity.
   * @param sourceActivity parent activity
   * @param requestCode code associated with called intent
   * @param result result code of the activity
   * @param data resulting data of the intent
   * @return 0 if nothing was done, 1 if an error was shown, 2 if the request was cancelled or rejected,
   *         3 if a retry is needed, 4 or 5 whether a refresh was started or not, 6 if the print setup was shown
   */
  public static byte handleResult(Activity sourceActivity, int requestCode, int result, Intent data)
  {
    byte resultCode = 0;

    resultCode = resolveResult(sourceActivity, requestCode, result, data);
    return resultCode;
  }

  private static byte resolveResult(Activity sourceActivity, int requestCode, int result, Intent data)
  {
    byte resultCode = 0;
    // Only this request code is handled; any other code returns 0.
    if (21059 == requestCode && Activity.RESULT_OK == result)
    {
      // data must not be null when the result is RESULT_OK.
      CredentialRequest request = (CredentialRequest) data.getSerializableExtra("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS");
      
      // A request with neither flag set leaves the result at 0.
      if (request != null 
          && (request.shouldRetry || request.shouldRefresh))
      {
        if (!request.isDefault)
        {
          switch (request.statusCode)
          {
            case -6:
              resultCode = 2;
              break;
            case -5:
            case -4:
            case -3:
            case -2:
            case 508:
              PrintAppActivity.showErrorToast(sourceActivity);
              resultCode = 1;
              break;
            default:
              // A pending retry wins, and refresh and setup are then skipped.
              if (request.needsRetry)
              {
                resultCode = 3;
                break;
              }
              Printer2 p = request.getPrinter();
              boolean updated = false;
              if (request.shouldRefresh)
              {
                updated = refreshPrinter(sourceActivity, p);
                resultCode = updated ? (byte)4 : 5;
              }
              // Runs after the refresh, so with both flags the result is 6 even though a refresh
              // was started.
              if (request.shouldRetry)
              {
                resultCode = 6;
                IntentUtils.showForFragment(null, data, p);
              }
              
              break;
          }
        }
        else
        {
          resultCode = 2;
        }
      }
    }
    else if (21059 == requestCode && Activity.RESULT_CANCELED == result)
    {
      resultCode = 2;
    }

    return resultCode;
  }
  
  
  
  /**
   * Passes the credentials on to the matching favourite printer and starts a status refresh if required.
   * @param sourceactivity parent activity
   * @param printer printer the credentials were entered for
   * @return true if a status refresh of the printer was started
   */
  public static boolean refreshPrinter(Activity sourceactivity, Printer2 printer)
  {
    boolean recollate = false;
    boolean updateHosts = false;
    // Without an application instance nothing changes and false is returned.
    PrintApplication application = PrintApplication.getInstance(sourceactivity);

    if (null != application)
    {
      PrinterList favorites = application.getFavourites();
      Printer2 sourcePrinter = favorites.findPrinter(printer);

      // findPrinter may return the stored favourite rather than the instance passed in. The
      // credentials are moved onto the stored one so they persist.
      if (sourcePrinter != printer)
      {
        CacheEntry credentials = printer.getSettings();
        if (credentials != null)
        {
          sourcePrinter.setSettings(credentials);
        }
        updateHosts = true;
      }

      // Only a printer that is not collated gets the refresh flag and a location request; this is
      // the only path that returns true.
      if (!sourcePrinter.isCollate())
      {
        PropertyStore store = PropertyRegistry.getStore(sourcePrinter.getInfo());
        store.setProperty("com.syveza.printApp.REFRESH_STATUS", true);
        LocationRequester.requestLocation(favorites, application, application, sourcePrinter, sourceactivity);
        recollate = true;
      }
      else 
      {
        // A collated printer only needs listeners told of the change, and only when the stored
        // instance differed.
        if (updateHosts)
        {
          application.saveFavourites(favorites, true);
        }
      }
      // Runs on both paths, so the list always holds the updated entry.
      favorites.updatePrinter(sourcePrinter);
    }
    return recollate;
  }
  
  public static Printer2 extractPrinter(Intent data)
  {
    // data must not be null; returns null when the extra is absent.
    CredentialRequest request = (CredentialRequest) data.getSerializableExtra("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS");
    Printer2 printer = null;
    if (request != null)
    {
      printer = request.getPrinter();
    }
    return printer;
  }
  
  private static String buildTileString(Activity sourceActivity, Printer2 source)
  {
    PrinterInfo3 si = source.getInfo();
    String connectionType;
    String serverName = si.getServerName();
    // A missing server name is shown as the local network.
    if (null == serverName)
    {
      serverName= sourceActivity.getString(R.string.localNetwork);
    }
    // Only the print-by-PC label includes the server name.
    if (si.getConnectionType() == PrinterInfo3.ConnectionType.PRINT_BY_PC)
    {
      connectionType = sourceActivity.getString(R.string.winrepAtServer, sourceActivity.getString(R.string.printByPC), serverName);
    }
    else if (si.getConnectionType() == PrinterInfo3.ConnectionType.WIN_RPC)
    {
      connectionType = sourceActivity.getString(R.string.winRPC);
    }
    else
    {
      connectionType = sourceActivity.getString(R.string.unknownConnection);
    }
    return connectionType;
  }
 
}
