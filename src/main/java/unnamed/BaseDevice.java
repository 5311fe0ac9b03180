/*
 * Describes a device whose subclasses add their attributes, info items, colour modes, duplex modes
 * and status codes to lists the caller supplies. The constructor builds the shared PrinterId2
 * config from the mdns string, or an empty one when it is null, and then sets the fallback ids on
 * it. The static create runs a PrinterSearch query and falls back to a NullPrinterInfo, so it
 * never returns null.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDevice
{
   protected final PrinterId2 config;
   protected final String deviceName;

   /**
    * Collects the subclass's status codes into a scratch list and appends a single
    * ToggleValue(true) at the first one with code 35. The loop breaks there, so at most one flag
    * is added, and none when no code matches.
    */
   public final void addCapabilityFlags(List<ToggleValue> list)
   {
      List<VersionInfo> scList = new ArrayList<VersionInfo>();
      addStatusCodes(scList);
      for (VersionInfo sc : scList)
      {
         if (sc.getCode() == 35)
         {
            ToggleValue flag = new ToggleValue(true);
            list.add(flag);
            break;
         }
      }
   }

   protected BaseDevice(String name, String mdns, String uri, String id_str)
   {
      this.deviceName = name;
      if (mdns != null)
      {
         this.config = PrinterId2.fromDeviceId(mdns);
      }
      else
      {
         this.config = PrinterId2.empty();
      }
      // This runs after either branch, so an empty config also gets the fallback ids; StatusReader
      // passes null for both.
      this.config.setFallbackIds(uri, id_str);
   }

   public abstract void addAttributes(List<IntBoolPair> paramList);

   public abstract void addInfoItems(List<Duplex2> items);

   public abstract void addColorModes(List<TypeValue> modes);

   public abstract void addDuplexModes(List<PaperSelection> modes);

   public abstract void addStatusCodes(List<VersionInfo> infos);

   public abstract CodeDescriptor getStatus();

   public abstract String getDisplayName();

   public PrinterId2 getConfig()
   {
      return this.config;
   }

   public boolean isFeatureEnabled()
   {
      return this.config.hasCommandSets();
   }

   public static BaseDevice forName(String name)
   {
      // Uses the Wi-Fi host name as the mdns value and does not restrict the query to mdns.
      String default_service = WifiService.getHostName();
      BaseDevice info = create(name, default_service, false);
      return info;
   }

   public static BaseDevice create(String name, String mdns, boolean mdnsOnly)
   {
      BaseDevice info = null;
      // A null name skips the query entirely and goes straight to the NullPrinterInfo fallback.
      if (name != null)
      {
         try
         {
            info = PrinterSearch.query(name, mdns, mdnsOnly);
         }
         catch (IOException e)
         {
            // The I/O error is logged and swallowed, and info stays null, so the caller gets the
            // fallback instead of an exception.
            LogFacade.logException(e);
         }
      }
      if (info == null)
      {
         info = new NullPrinterInfo(name);
      }
      return info;
   }
}
