package unnamed;

/**
 * Factory that is used in the de-serialisation of persisted
 * objects.  Extends Persister to provide a createInstance() method
 * that creates instances of serialisable things depending on their
 * UUID parameter.
 */
public final class ObjectFactory extends Persister {
   /**
    * Takes a UUID and returns a persistable object defined in this factory
    * with the given UUID
    */
   @Override
   protected final Persistable createInstance(final String uuid) {
      // Returns null for an unknown id. compareTo is case-sensitive, so ids must match the listed
      // case exactly, and a null uuid throws. Persisted data refers to these ids, so they must not
      // change.
      Persistable p = null;

      if (uuid.compareTo("14E2BC38-927A-4bb7-8C2A-E6B2FEE6FDA8") == 0)
         p = new ConnectionHandle();
      else if (uuid.compareTo("25003D46-B5EF-4c09-9588-04BE3B84F446") == 0)
         p = new CachedPrinterAddress.PrinterServiceDescriptor();
      else if (uuid.compareTo("AD67ED33-BAC8-4a4d-8BB6-47F3741084C5") == 0)
         p = new FileDevice.Descriptor();
      else if (uuid.compareTo("188BA2A9-F784-416d-B442-94D686A20550") == 0)
         p = new PrintServerEntry();
      else if (uuid.compareTo("115CF7FE-DE25-483d-9F82-34D159DDF688") == 0)
         p = new CachedBlob();
      else if(uuid.compareTo("479CE437-FFFD-4f4b-AA18-76078A79DA4E") == 0)
         p = new JobSettings();
      else if(uuid.compareTo("3D4FCDAF-383E-4e87-AE65-4DE8D2BBF426") == 0)
         p = new UsbPrinterPort();
      else if(uuid.compareTo("7521B3F5-9C5E-409B-A74A-51391FA5106E") == 0)
         p = new BluetoothPrinterDevice();
      else if(uuid.compareTo("EED85E58-2F06-4DEF-9125-4FD9DAC052B4") == 0)
         p = new PrintStikPrinterDevice();
      else if (uuid.compareTo("2E685E95-45A0-4C41-8C65-6D43798CD3B8") ==0)
         p = new UsbPrinterService();
      else if (uuid.compareTo("D0FB5A5D-9387-4D47-9F7D-AFB98D3E8A88")==0)
         p = new WifiDirectPrinter2();
      else if (uuid.compareTo(PrinterFavourites.FavouriteState.typeName)==0)
         p = new PrinterFavourites.FavouriteState();
      else if (uuid.compareTo("97110331-F135-4a37-8035-8B5B4C870D6A")==0)
         p = new PaperSetting();
      else if (uuid.compareTo("2FDE235A-635B-4e57-A74F-DD3BCA5415C3")==0)
         p = new WinRpcPrinterPath();


      // Log the fact we created it
      if (LogFacade.isErrorEnabled()) {
        // The trace and debug calls happen only when error-level logging is enabled.
        if (p != null)
           LogFacade.trace("Created object with ID " + uuid);
        else
           LogFacade.debug("Did not recognise ID "+uuid);
      }

      // .. and return it
      return p;
   }
}
