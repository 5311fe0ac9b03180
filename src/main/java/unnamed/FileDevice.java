/*
 * Writes print output to a local file and answers capability requests from stored arrays, filling
 * in defaults when an array is null. Each draw method copies its array into the caller's list; the
 * first call with a null field builds a default and caches it in the field, so later calls return
 * the same objects. The nested Descriptor holds the persisted description of such a file target
 * and creates sessions from its arrays. Its writeTo emits a tagged, versioned binary record. Its
 * readFrom dispatches on the version, and each newer reader first calls the older one, then reads
 * the sections added later, so the section order in writeTo must match that chain.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FileDevice extends SpooledOutput
{
   /**
    * The output path; Descriptor passes its address here.
    */
   private final String filePath;
   /**
    * Each capability array below may be null, which means "use the default". The default is built
    * on first request and stored back here.
    */
   private BoolBox[] options;
   private PaperSelection[] duplexModes;
   private IntBoolPair[] attributes;
   private VersionInfo[] statusCodes;
   private TypeValue[] colorModes;
   private ToggleValue[] flags;

   /**
    * The arrays are stored as passed, so a session created by Descriptor shares them with it until
    * a draw method replaces a null field.
    */
   FileDevice(String filePath2, VersionInfo[] statusCodes2, TypeValue[] colorModes2, IntBoolPair[] attributes2, ToggleValue[] flags2, BoolBox[] options2, PaperSelection[] duplexModes2)
   {
      this.filePath = filePath2;
      this.statusCodes = statusCodes2;
      this.colorModes = colorModes2;
      this.attributes = attributes2;
      this.flags = flags2;
      this.options = options2;
      this.duplexModes = duplexModes2;
   }

   /**
    * The type becomes the display name and the address becomes the output path; every capability
    * array starts null, so sessions use the defaults.
    */
   public static PrinterInfo3 createDescriptor(String type, String address)
   {
      Descriptor result = new Descriptor(type, address, null, null, null, null, null, null);
      return result;
   }

   /**
    * Missing parent directories and the file itself are created first. FileOutputStream opened
    * this way truncates an existing file, so each stream starts with empty output.
    */
   @Override
   public final OutputStream getOutputStream()
         throws IOException
   {
      OutputStream os = null;
      File handle = new File(this.filePath);
      if (!handle.exists())
      {
         File parent = handle.getParentFile();
         if (!parent.exists())
         {
            parent.mkdirs();
         }
         // Existence is checked again instead of trusting the mkdirs result; a path that still
         // cannot be created is reported with an IOException naming it.
         if (!parent.exists())
         {
            String message = "Could not create path to " + this.filePath;
            throw new IOException(message);
         }
         handle.createNewFile();
      }
      os = new FileOutputStream(handle);
      return os;
   }

   @Override
   public final int getPageStatus(int index, int count)
   {
      // Every page reports status 0, whatever its index or count.
      return 0;
   }

   @Override
   public final void drawRects(List<Duplex2> rects)
   {
   }

   @Override
   public final void drawTexts(List<IntBoolPair> texts)
   {
      // The default is a single IntBoolPair(1, true).
      if (this.attributes == null)
      {
         this.attributes = new IntBoolPair[] { new IntBoolPair(1, true) };
      }
      IntBoolPair[] arr$ = this.attributes;
      int len$ = arr$.length;
      for (int i$ = 0; i$ < len$; ++i$)
      {
         IntBoolPair text = arr$[i$];
         texts.add(text);
      }
   }

   @Override
   public final void drawImages(List<ToggleValue> images)
   {
      // The default is a single ToggleValue(true).
      if (this.flags == null)
      {
         this.flags = new ToggleValue[] { new ToggleValue(true) };
      }
      ToggleValue[] arr$ = this.flags;
      int len$ = arr$.length;
      for (int i$ = 0; i$ < len$; ++i$)
      {
         ToggleValue flag = arr$[i$];
         images.add(flag);
      }
   }

   @Override
   public final void drawLines(List<BoolBox> lines)
   {
      // The default is a single BoolBox(true).
      if (this.options == null)
      {
         this.options = new BoolBox[] { new BoolBox(true) };
      }
      BoolBox[] arr$ = this.options;
      int len$ = arr$.length;
      for (int i$ = 0; i$ < len$; ++i$)
      {
         BoolBox line = arr$[i$];
         lines.add(line);
      }
   }

   @Override
   public final void drawShapes(List<PaperSelection> shapes)
   {
      // The default has one PaperSelection per PAPER_SIZES entry, skipping index 0, and each index
      // p is stored at slot p - 1. For example, with five sizes, indices 1 to 4 fill slots 0 to 3.
      if (this.duplexModes == null)
      {
         this.duplexModes = new PaperSelection[Paper.PAPER_SIZES.length - 1];
         short paper = 1;
         while (paper < Paper.PAPER_SIZES.length)
         {
            PaperSelection shape = new PaperSelection(paper, Paper.PAPER_SIZES[paper]);
            this.duplexModes[(paper - 1)] = shape;
            ++paper;
         }
      }
      PaperSelection[] arr$ = this.duplexModes;
      int len$ = arr$.length;
      for (int i$ = 0; i$ < len$; ++i$)
      {
         PaperSelection paper = arr$[i$];
         shapes.add(paper);
      }
   }

   @Override
   public final void drawFonts(List<TypeValue> fonts)
   {
      if (this.colorModes == null)
      {
         // The default colour modes are TypeValue 0, 1 and 2, in that order.
         this.colorModes = new TypeValue[] { new TypeValue(0), new TypeValue(1), new TypeValue(2) };
      }
      TypeValue[] arr$ = this.colorModes;
      int len$ = arr$.length;
      for (int i$ = 0; i$ < len$; ++i$)
      {
         TypeValue mode = arr$[i$];
         fonts.add(mode);
      }
   }

   @Override
   public final void drawPaths(List<VersionInfo> paths)
   {
      // The default pairs each size from SettingsFacade with the name at the same index. When
      // there are fewer names, the trailing sizes get an empty name, and extra names are ignored.
      // For example, with 3 sizes and 2 names the third entry's name is "".
      if (this.statusCodes == null)
      {
         int[] sizes = SettingsFacade.getSizes();
         String[] names = SettingsFacade.getNames();
         this.statusCodes = new VersionInfo[sizes.length];
         for (int c = 0; c < sizes.length; ++c)
         {
            String name = "";
            if (c < names.length)
            {
               name = names[c];
            }
            VersionInfo paper = new VersionInfo(sizes[c], name);
            this.statusCodes[c] = paper;
         }
      }
      VersionInfo[] arr$ = this.statusCodes;
      int len$ = arr$.length;
      for (int i$ = 0; i$ < len$; ++i$)
      {
         VersionInfo path = arr$[i$];
         paths.add(path);
      }
   }

   @Override
   public final CodeDescriptor createSpoolFile()
   {
      // There is no spool state to report, so the result is always null.
      CodeDescriptor state = null;
      return state;
   }

   @Override
   public final int getMaxPages(int page, int count)
   {
      // Returns count unchanged and ignores page, so no page limit is applied.
      return count;
   }

   @Override
   public final boolean isDone()
   {
      return false;
   }

   @Override
   public final void setSettings(CacheEntry settings)
   {
   }

   @Override
   public final ByteRange getProgressInfo()
   {
      return null;
   }

   @Override
   public final boolean isOnline()
   {
      // Online status simply follows whether settings are editable.
      return SettingsFacade.isEditable();
   }

   @Override
   public final Collection<FontSpec2> filterItems(Collection<FontSpec2> items)
   {
      // Returns the same collection that was passed in; nothing is removed.
      return items;
   }

   @Override
   public final String getFileName()
   {
      return null;
   }

   @Override
   public final boolean isSpooling()
   {
      return false;
   }

   @Override
   public final void writeText(String text, int size, boolean ok)
         throws IOException
   {
   }

   /**
    * The serialisable description of a file output target. Its address is the file path, and
    * createSession turns the stored arrays into a FileDevice.
    */
   public static final class Descriptor extends AbstractPrinter
   {
      /**
       * Only readVersion6 sets this field; no constructor assigns it.
       */
      private Duplex2[] infoItems;
      private VersionInfo[] statusCodes;
      private TypeValue[] colorModes;
      private IntBoolPair[] attributes;
      private ToggleValue[] flags;
      private BoolBox[] options;
      private PaperSelection[] duplexModes;

      /**
       * Used before readFrom fills the fields.
       */
      public Descriptor()
      {
      }

      /**
       * Only the name and the address are taken from the arguments. All capability arrays start
       * null, and only readFrom can fill them.
       */
      public Descriptor(String displayName, String displayAddress, VersionInfo[] statusCodes2,
                        TypeValue[] colorModes2, IntBoolPair[] attributes2, ToggleValue[] flags2,
                        BoolBox[] options2, PaperSelection[] duplexModes2)
      {
         super(displayName);
         this.address = displayAddress;
         this.statusCodes = null;
         this.colorModes = null;
         this.attributes = null;
         this.flags = null;
         this.options = null;
         this.duplexModes = null;
      }

      @Override
      public final PageSink createSession()
      {
         // The arrays go to the session as references, and any defaults the session builds stay in
         // the session, not in this descriptor.
         return new FileDevice(this.address, this.statusCodes, this.colorModes, this.attributes, this.flags, this.options, this.duplexModes);
      }

      /**
       * Two descriptors match when they have exactly the same class and both addresses are
       * non-null and equal ignoring case. For example, "/a/B.prn" matches "/A/b.prn", but a
       * descriptor with a null address never matches, not even itself.
       */
      @Override
      public final boolean isSame(PrinterInfo3 other)
      {
         boolean same = false;
         if (other.getClass() == getClass())
         {
            Descriptor that = (Descriptor)other;
            if ((this.address != null) && (that.address != null) &&
                  (this.address.compareToIgnoreCase(that.address) == 0))
            {
               same = true;
            }
         }
         return same;
      }

      @Override
      public final String getTypeName()
      {
         // A fixed type identifier string returned for every instance.
         return "AD67ED33-BAC8-4a4d-8BB6-47F3741084C5";
      }

      @Override
      public final boolean isLocal()
      {
         return false;
      }

      @Override
      public final void writeTo(EndianDataOutput os)
            throws IOException
      {
         // Record layout: a tag and version pair, then the base fields, then seven sections in
         // this order: status codes, colour modes, attributes, duplex modes, options, flags, info
         // items. Each section is a presence boolean followed, when true, by an int count and the
         // elements.
         int version = 6;
         int TYPE_ID = 1179669321;
         Persister.writeIntPair(TYPE_ID, version, os);
         writeBaseFields(os);
         int c;
         // Unlike the other sections, an empty status array is written as absent. Only codes 0 to
         // 58 are written, and the first pass counts them so that the count matches the elements
         // that follow. For example, codes {3, 70, 58} write a count of 2 and then 3 and 58.
         if ((this.statusCodes != null) && (this.statusCodes.length > 0))
         {
            os.writeBoolean(true);
            int valid = 0;
            for (int i$ = 0; i$ < this.statusCodes.length; ++i$)
            {
               int code = this.statusCodes[i$].getCode();
               if ((code >= 0) && (code <= 58))
               {
                  ++valid;
               }
            }
            os.writeInt(valid);
            c = 0;
            while (c < this.statusCodes.length)
            {
               VersionInfo sc = this.statusCodes[c];
               int code = sc.getCode();
               if ((code >= 0) && (code <= 58))
               {
                  sc.write(os);
               }
               ++c;
            }
         }
         else
         {
            os.writeBoolean(false);
         }
         // An empty colour array, unlike status codes, is written as present with a count of 0.
         if (this.colorModes != null)
         {
            os.writeBoolean(true);
            os.writeInt(this.colorModes.length);
            TypeValue[] arr$ = this.colorModes;
            int len$ = arr$.length;
            for (int i$ = 0; i$ < len$; ++i$)
            {
               TypeValue mode = arr$[i$];
               mode.writeTo(os);
            }
         }
         else
         {
            os.writeBoolean(false);
         }
         if (this.attributes != null)
         {
            os.writeBoolean(true);
            os.writeInt(this.attributes.length);
            IntBoolPair[] arr$ = this.attributes;
            int len$ = arr$.length;
            for (int i$ = 0; i$ < len$; ++i$)
            {
               IntBoolPair attr = arr$[i$];
               attr.writeTo(os);
            }
         }
         else
         {
            os.writeBoolean(false);
         }
         if (this.duplexModes != null)
         {
            os.writeBoolean(true);
            os.writeInt(this.duplexModes.length);
            PaperSelection[] arr$ = this.duplexModes;
            int len$ = arr$.length;
            for (int i$ = 0; i$ < len$; ++i$)
            {
               PaperSelection shape = arr$[i$];
               shape.writeTo(os);
            }
         }
         else
         {
            os.writeBoolean(false);
         }
         if (this.options != null)
         {
            os.writeBoolean(true);
            os.writeInt(this.options.length);
            BoolBox[] arr$ = this.options;
            int len$ = arr$.length;
            for (int i$ = 0; i$ < len$; ++i$)
            {
               BoolBox option = arr$[i$];
               option.writeTo(os);
            }
         }
         else
         {
            os.writeBoolean(false);
         }
         if (this.flags != null)
         {
            os.writeBoolean(true);
            os.writeInt(this.flags.length);
            ToggleValue[] arr$ = this.flags;
            int len$ = arr$.length;
            for (int i$ = 0; i$ < len$; ++i$)
            {
               ToggleValue flag = arr$[i$];
               flag.writeTo(os);
            }
         }
         else
         {
            os.writeBoolean(false);
         }
         // Written last, matching the section that only readVersion6 reads.
         if (this.infoItems != null)
         {
            os.writeBoolean(true);
            os.writeInt(this.infoItems.length);
            Duplex2[] arr$ = this.infoItems;
            int i$ = 0;
            for (int len$ = arr$.length; i$ < len$; ++i$)
            {
               Duplex2 item = arr$[i$];
               item.writeTo(os);
            }
         }
         else
         {
            os.writeBoolean(false);
         }
      }

      @Override
      public final void readFrom(EndianDataInput source)
            throws IOException
      {
         Persister.VersionTag head = Persister.readIntPair(source);
         // A wrong tag is logged and rejected with a message-less IOException before any further
         // bytes are read.
         if (head.tag != 1179669321)
         {
            LogFacade.info("Version tag missmatch");
            throw new IOException();
         }
         // Each version selects the reader for its layout, and the newer readers build on the
         // older ones. Version 6 is what writeTo produces.
         switch (head.version)
         {
            case 1:
               readVersion12(source);
               break;
            case 2:
               readVersion22(source);
               break;
            case 3:
               readVersion32(source);
               break;
            case 4:
               readVersion42(source);
               break;
            case 5:
               readVersion5(source);
               break;
            case 6:
               readVersion6(source);
               break;
            // Unknown versions are logged with the tag and version joined by an underscore, then
            // rejected.
            default:
               String str1 = Integer.toString(1179669321);
               String str2 = Integer.toString(head.version);
               String message = "Cannot restore version: " + str1 + "_" + str2;
               LogFacade.info(message);
               throw new IOException();
         }
      }

      /**
       * Version 1 records carry only the base fields, so every array stays as it was.
       */
      private final void readVersion12(EndianDataInput source)
            throws IOException
      {
         readBaseFields(source);
      }

      /**
       * Reads the version 3 layout, then keeps only status codes below 32. For example, {5, 31,
       * 32, 40} becomes {5, 31}. With no status section, the field stays null and the method
       * returns early.
       */
      private final void readVersion22(EndianDataInput source)
            throws IOException
      {
         readVersion32(source);
         if (this.statusCodes == null)
         {
            return;
         }
         List<VersionInfo> all = new ArrayList<VersionInfo>();
         VersionInfo[] arr$ = this.statusCodes;
         int len$ = arr$.length;
         for (int i$ = 0; i$ < len$; ++i$)
         {
            VersionInfo sc = arr$[i$];
            if (sc.getCode() < 32)
            {
               all.add(sc);
            }
         }
         this.statusCodes = all.toArray(new VersionInfo[all.size()]);
      }

      /**
       * Fields are assigned only when their section is present. For status, colour and duplex, a
       * count of 0 or less also leaves the field untouched. Attributes are allocated straight from
       * the count, so a count of 0 gives an empty array rather than null.
       */
      private final void readVersion32(EndianDataInput source)
            throws IOException
      {
         readBaseFields(source);
         if (source.readBoolean())
         {
            int count = source.readInt();
            if (count > 0)
            {
               this.statusCodes = new VersionInfo[count];
               int c = 0;
               while (c < this.statusCodes.length)
               {
                  this.statusCodes[c] = new VersionInfo();
                  this.statusCodes[c].read(source);
                  ++c;
               }
            }
         }
         if (source.readBoolean())
         {
            int count = source.readInt();
            if (count > 0)
            {
               this.colorModes = new TypeValue[count];
               int c = 0;
               while (c < this.colorModes.length)
               {
                  this.colorModes[c] = new TypeValue();
                  this.colorModes[c].readFrom(source);
                  ++c;
               }
            }
         }
         if (source.readBoolean())
         {
            this.attributes = new IntBoolPair[source.readInt()];
            int c = 0;
            while (c < this.attributes.length)
            {
               this.attributes[c] = new IntBoolPair();
               this.attributes[c].readFrom(source);
               ++c;
            }
         }
         if (source.readBoolean())
         {
            int count = source.readInt();
            if (count > 0)
            {
               this.duplexModes = new PaperSelection[count];
               int c = 0;
               while (c < this.duplexModes.length)
               {
                  this.duplexModes[c] = new PaperSelection();
                  this.duplexModes[c].read(source);
                  ++c;
               }
            }
         }
      }

      /**
       * Version 4 appends the options section after the version 3 layout.
       */
      private final void readVersion42(EndianDataInput source)
            throws IOException
      {
         readVersion32(source);
         if (source.readBoolean())
         {
            this.options = new BoolBox[source.readInt()];
            int c = 0;
            while (c < this.options.length)
            {
               this.options[c] = new BoolBox();
               this.options[c].readFrom(source);
               ++c;
            }
         }
      }

      /**
       * Version 5 appends the flags section after the version 4 layout.
       */
      private final void readVersion5(EndianDataInput source)
            throws IOException
      {
         readVersion42(source);
         if (source.readBoolean())
         {
            this.flags = new ToggleValue[source.readInt()];
            int c = 0;
            while (c < this.flags.length)
            {
               this.flags[c] = new ToggleValue();
               this.flags[c].readFrom(source);
               ++c;
            }
         }
      }

      /**
       * Version 6 appends the info items section, completing the layout that writeTo produces.
       */
      private final void readVersion6(EndianDataInput source)
            throws IOException
      {
         readVersion5(source);
         if (source.readBoolean())
         {
            this.infoItems = new Duplex2[source.readInt()];
            int c = 0;
            while (c < this.infoItems.length)
            {
               this.infoItems[c] = new Duplex2();
               this.infoItems[c].read(source);
               ++c;
            }
         }
      }

      @Override
      public final CacheEntry getSettings()
      {
         // No settings are kept; setSettings below discards what it is given.
         return null;
      }

      @Override
      public final void setSettings(CacheEntry required)
      {
      }

      @Override
      public final String getUri()
      {
         // The URI is the stored file path.
         return this.address;
      }

      @Override
      public final String getHostName()
      {
         return null;
      }

      @Override
      public final boolean isAvailable()
      {
         return false;
      }

      @Override
      public final boolean isNetworkPrinter()
      {
         return false;
      }

      @Override
      public final byte getPort()
      {
         return 2;
      }

      @Override
      public final PrinterInfo3.ConnectionType getConnectionType()
      {
         // Reports a FILE connection, and the methods around it report the target as neither
         // local, available nor networked.
         return PrinterInfo3.ConnectionType.FILE;
      }

      @Override
      public final String getServerName()
      {
         return null;
      }
   }
}
