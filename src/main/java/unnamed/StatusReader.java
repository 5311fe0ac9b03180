/*
 * Builds a device's capability lists and live status from its configuration and a status query.
 * Colour and paper choices are fixed, while status codes, info items and the display name come
 * from the PrinterId2 config built from the mdns string. getStatus queries a ServiceInfoPacket by
 * device name, parses it into a BjnpPrinterStatus and takes its command items. It keeps the items
 * that report a condition, sorts them by a fixed type priority, and lets the first one overwrite a
 * "Ready to print" default. A null at any stage of that chain makes the status null.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class StatusReader extends BaseDevice
{
   public StatusReader(String name, String mdns)
   {
      // Passes no uri or id, so the config's fallback ids are null.
      super(name, mdns, null, null);
   }

   @Override
   public final PrinterId2 getConfig()
   {
      return this.config;
   }

   @Override
   public final void addAttributes(List<IntBoolPair> attributes)
   {
   }

   @Override
   public final void addColorModes(List<TypeValue> colorModes)
   {
      // Offers exactly one colour mode, TypeValue 0.
      colorModes.add(new TypeValue(0));
   }

   @Override
   public final void addDuplexModes(List<PaperSelection> duplexModes)
   {
      // Adds paper indices 9 and then 1, looked up in PAPER_SIZES, which therefore needs at least
      // 10 entries.
      short[] arr$ = {9, 1};
      int len$ = arr$.length;
      for (int i$ = 0; i$ < len$; ++i$)
      {
         short paper = arr$[i$];
         PaperSelection paperSelection = new PaperSelection(paper, Paper.PAPER_SIZES[paper]);
         duplexModes.add(paperSelection);
      }
   }

   @Override
   public final void addStatusCodes(List<VersionInfo> statusCodes)
   {
      if (this.config != null)
      {
         // These command sets are also what BaseDevice.addCapabilityFlags scans; a null list adds
         // nothing.
         List<VersionInfo> list = this.config.getCommandSets();
         if (list != null)
         {
            statusCodes.addAll(list);
         }
      }
   }

   @Override
   public final void addInfoItems(List<Duplex2> infoItems)
   {
      // Adds exactly one info item, built from the config's protocol code.
      int protocol = this.config.getProtocolCode();
      Duplex2 item = new Duplex2(protocol);
      infoItems.add(item);
   }

   @Override
   public final CodeDescriptor getStatus()
   {
      ServiceInfoPacket document = null;
      int remaining = 3;
      // up to three attempts while the query returns nothing; an I/O error ends them
      while ((document == null))
      {
         // The count drops before each attempt, so starting from 3 allows three queries. For
         // example, if all three return null, remaining reaches -1 on the fourth pass and the loop
         // stops with document null.
         remaining -= 1;
         if (remaining < 0)
         {
            break;
         }
         try
         {
            document = ServiceInfoPacket.query(this.deviceName);
         }
         catch (IOException e)
         {
            LogFacade.logException(e);
            break;
         }
      }
      CodeDescriptor status = statusFromDocument(document);
      return status;
   }

   @Override
   public final boolean isFeatureEnabled()
   {
      return this.config.hasCommandSets();
   }

   @Override
   public final String getDisplayName()
   {
      return this.config.getMakeAndModel();
   }

   /**
    * Each helper in this chain returns null for null input, so a missing packet, parse result or
    * command list all produce a null status.
    */
   private static final CodeDescriptor statusFromDocument(ServiceInfoPacket document)
   {
      CodeDescriptor status = null;
      if (document != null)
      {
         BjnpPrinterStatus service = document.parseInfo();
         status = statusFromChannel(service);
      }
      return status;
   }

   private static final CodeDescriptor statusFromChannel(BjnpPrinterStatus service)
   {
      CodeDescriptor status = null;
      if (service != null)
      {
         NamedCommand response = service.getIjStatus();
         status = statusFromResponse(response);
      }
      return status;
   }

   private static final CodeDescriptor statusFromResponse(NamedCommand response)
   {
      CodeDescriptor status = null;
      if (response != null)
      {
         StatusItem[] commands = response.getCommands();
         // The full command dump is built only when error logging is enabled, and it is then
         // written at trace level.
         if (LogFacade.isErrorEnabled())
         {
            String dump = StatusItem.serialize(commands);
            LogFacade.trace(dump);
         }
         Collection<StatusItem> filtered = filterCommands(commands);
         // This default (group 1, code 507, subcode 0) is what is returned when no item survives
         // filtering.
         status = new CodeDescriptor();
         status.group = 1;
         status.code = 507;
         status.subcode = 0;
         status.description = "Ready to print";
         if (filtered.size() > 0)
         {
            // the first item in type order decides the reported state
            StatusItem item = filtered.iterator().next();
            ItemType type = item.getType();
            // Each type is cast to its class, which writes its own fields into the status. An
            // unknown type leaves the default and is only logged at debug level.
            switch (type)
            {
               case DSC:
                  ServiceCallStatus DSC = (ServiceCallStatus)item;
                  DSC.applyTo(status);
                  break;
               case DWS:
                  WarningListElement DWS = (WarningListElement)item;
                  DWS.applyTo(status);
                  break;
               case DOC:
                  DocItem DOC = (DocItem)item;
                  DOC.applyTo(status);
                  break;
               case DBS:
                  DbsItem DBS = (DbsItem)item;
                  DBS.applyTo(status);
                  break;
               case DJS:
                  DjsItem DJS = (DjsItem)item;
                  DJS.applyTo(status);
                  break;
               default:
                  if (LogFacade.isDebugEnabled())
                  {
                     LogFacade.debug("Unhandled status command code");
                  }
            }
         }
      }
      return status;
   }

   // keeps only the items that report a condition, sorted by type
   private static final Collection<StatusItem> filterCommands(StatusItem[] commands)
   {
      Comparator<StatusItem> comparator = new TypeComparator();
      // Dropped items: DSC without a service call, DWS and DOC whose first warning or entry is NO
      // or whose array is null or empty, and DBS or DJS in the NO state. Other types are never
      // kept. The TreeSet treats items of the same type as equal, so only the first one of each
      // type survives. For example, of two DWS items that both carry warnings, only the earlier is
      // kept.
      Collection<StatusItem> result = new TreeSet<StatusItem>(comparator);
      StatusItem[] arr$ = commands;
      for (StatusItem item : arr$)
      {
         ItemType type = item.getType();
         switch (type)
         {
            case DSC:
               ServiceCallStatus DSC = (ServiceCallStatus) item;
               ServiceError call = DSC.getServiceCall();
               if (call != ServiceError.NO)
               {
                  result.add(DSC);
               }
               break;
            case DWS:
               WarningListElement DWS = (WarningListElement) item;
               WarningCode[] warnings = DWS.getWarnings();
               if ((warnings != null) && (warnings.length > 0))
               {
                  WarningCode none = warnings[0];
                  if (none != WarningCode.NO)
                  {
                     result.add(DWS);
                  }
               }
               break;
            case DOC:
               DocItem DOC = (DocItem) item;
               DocItem.DocEntry[] entries = DOC.getEntries();
               if ((entries != null) && (entries.length > 0))
               {
                  DocItem.DocEntry entry = entries[0];
                  PrinterError ok = entry.getLevel();
                  if (ok != PrinterError.NO)
                  {
                     result.add(DOC);
                  }
               }
               break;
            case DBS:
               DbsItem DBS = (DbsItem) item;
               BusyState busy = DBS.getBusy();
               if (busy != BusyState.NO)
               {
                  result.add(DBS);
               }
               break;
            case DJS:
               DjsItem DJS = (DjsItem) item;
               JobOperation state = DJS.getState();
               if (state != JobOperation.NO)
               {
                  result.add(DJS);
               }
               break;
            default:

         }
         
      }
      return result;
   }

   /**
    * Orders items DSC, DOC, DWS, DBS, DJS. Any type missing from the table sorts after all listed
    * types, and two missing types compare equal. It is a raw Comparator, so both arguments are
    * cast to StatusItem.
    */
   static final class TypeComparator
         implements Comparator {

      private static final Map<ItemType, Integer> TYPE_ORDER;
      static {
         Map<ItemType, Integer> localMap = new TreeMap<ItemType, Integer>();
         localMap.put(ItemType.DSC, 0);
         localMap.put(ItemType.DOC, 1);
         localMap.put(ItemType.DWS, 2);
         localMap.put(ItemType.DBS, 3);
         localMap.put(ItemType.DJS, 4);
         TYPE_ORDER = localMap;
      }

      private TypeComparator()
      {
      }

      @Override
      public final int compare(Object a, Object b)
      {
         StatusItem str1 = (StatusItem)a;
         StatusItem str2 = (StatusItem)b;
         int result = compareByType(str1, str2);

         return result;
      }

      private static int compareByType(StatusItem str1, StatusItem str2)
      {
         int result = 0;
         ItemType type1 = str1.getType();
         ItemType type2 = str2.getType();
         if (TYPE_ORDER.containsKey(type1))
         {
            if (TYPE_ORDER.containsKey(type2))
            {
               Integer str1Index = TYPE_ORDER.get(type1);
               Integer str2Index = TYPE_ORDER.get(type2);
               // The indices run from 0 to 4, so the difference cannot overflow. For example, DSC
               // against DJS gives 0 - 4 = -4, putting DSC first.
               result = str1Index.intValue() - str2Index.intValue();
               return result;
            }
            else
            {
               result = -1;
            }
         }
         else if (TYPE_ORDER.containsKey(type2))
         {
            result = 1;
         }
         return result;
      }
   }
}
