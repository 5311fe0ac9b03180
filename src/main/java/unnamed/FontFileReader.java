/*
 * Reads the table directory of an sfnt font file through a BinaryReader into a fixed array of 36
 * table records, one slot per recognised tag. open checks the data and returns a TtfFontSource or
 * TtcFontSource, or null when neither test matches. Neither reader nor offset is assigned in this
 * class, so they must be set before rewindReader or readTables. Until readTables runs, every slot
 * is empty, so the offset and length getters give -1 and getTableRecord gives null.
 */
package unnamed;

import java.io.IOException;

public abstract class FontFileReader {   

  /**
   * Stores only the type; reader and offset are left for other code to set.
   */
  protected FontFileReader(byte type) {
      super();
      this.fontType = type;
  }
  
  /**
   * Every caller gets the same reader, so any read moves it for all of them. A failed seek is only
   * logged, which can leave the reader where it was.
   */
  public final BinaryReader rewindReader() {
      try {
        this.reader.seek(0L, 0);
      } catch (HandleException e) {
        LogFacade.logException(e);
      }
      return this.reader;
  }
    
  /**
   * Returns null when detectType finds neither format, so callers must check.
   */
  public static final FontFileReader open(BinaryReader literalReader) throws ValidationException {
    FontFileReader fontSource = null;
    switch(FontFileReader.detectType(literalReader)){
       case 1:
         fontSource = new TtfFontSource(literalReader);
         break;
       case 2:
         fontSource = new TtcFontSource(literalReader);
         break;
    }
    return fontSource;
  }

  public final void readTables() throws ValidationException {
    // Equals the size of tables, so a directory claiming more than 36 tables is rejected before
    // any record is read.
    final int maxTableCount = 36;
    try {
      this.reader.seek(this.offset, 0);
      int fontVersion = this.reader.readInt();
      // Only three version values are accepted; any other fails with the value shown in hex.
      if((fontVersion != 65536) && (fontVersion != 1953658213) && 
              (fontVersion != 1330926671))
          throw new ValidationException("Unsupported sfnt version number: " + Integer.toHexString(fontVersion));
      int tableCount = this.reader.readShort();
      if(tableCount > maxTableCount)
          throw new ValidationException("Invalid number of font file tables: " + Integer.toString(tableCount));
      // Skips the three remaining header shorts to reach the first 16-byte table record.
      this.reader.readShort();
      this.reader.readShort();
      this.reader.readShort();  
            
      for(int i=0;i<tableCount;i++){
          int tag = this.reader.readInt();
          // slot of the table record, -1 for tables that are skipped
          int recordIndex = -1;
          // Known tags map to fixed slots 0 to 35, leaving out 21. A tag that appears twice
          // overwrites the earlier record in its slot.
          switch(tag) {
            case 1111577413:
              recordIndex = 0;
              break;
            case 1128678944:
              recordIndex = 1;
              break;
            case 1146308935:
              recordIndex = 2;
              break;
            case 1161970772:
              recordIndex = 3;
              break;
            case 1161972803:
              recordIndex = 4;
              break;
            case 1161974595:
              recordIndex = 5;
              break;
            case 1195656518:
              recordIndex = 6;
              break;
            case 1196445523:
              recordIndex = 7;
              break;
            case 1196643650:
              recordIndex = 8;
              break;
            case 1246975046:
              recordIndex = 9;
              break;
            case 1280594760:
              recordIndex = 10;
              break;
            case 1330851634:
              recordIndex = 11;
              break;
            case 1330926671:
              recordIndex = 12;
              break;
            case 1346587732:
              recordIndex = 13;
              break;
            case 1447316824:
              recordIndex = 14;
              break;
            case 1448038983:
              recordIndex = 15;
              break;
            case 1651731566:
              recordIndex = 16;
              break;
            case 1668112752:
              recordIndex = 17;
              break;
            case 1668707360:
              recordIndex = 18;
              break;
            case 1718642541:
              recordIndex = 19;
              break;
            case 1734439792:
              recordIndex = 20;
              break;
            case 1735162214:
              recordIndex = 22;
              break;
            case 1751412088:
              recordIndex = 23;
              break;
            case 1751474532:
              recordIndex = 24;
              break;
            case 1751672161:
              recordIndex = 25;
              break;
            case 1752003704:
              recordIndex = 26;
              break;
            case 1801810542:
              recordIndex = 27;
              break;
            case 1819239265:
              recordIndex = 28;
              break;
            case 1835104368:
              recordIndex = 29;
              break;
            case 1851878757:
              recordIndex = 30;
              break;
            case 1886352244:
              recordIndex = 31;
              break;
            case 1886545264:
              recordIndex = 32;
              break;
            case 1953784678:
              recordIndex = 33;
              break;
            case 1986553185:
              recordIndex = 34;
              break;
            case 1986884728:
              recordIndex = 35;
              break;
          }
          // Unknown tags still have checksum, offset and size read, so the reader lands on the
          // next record.
          if(recordIndex == -1) {
            this.reader.readInt();
            this.reader.readUnsignedInt();
            this.reader.readInt();
          } else {
            if(this.tables[recordIndex] == null)
                this.tables[recordIndex] = new FontFileReader.TableRecord();
            this.tables[recordIndex].read(tag, this.reader);
          }       
      }
      // Slot 21 is always replaced by a record with zero checksum, offset and size.
      this.tables[21] = new FontFileReader.TableRecord();
      this.tables[21].setAsHead(1734633842);
    } catch (TransferException e) {
      LogFacade.logException(e);
      throw new ValidationException("Unreadable font file table directory: " + e.getMessage());
    } catch(IOException e) {
        LogFacade.logException(e);
        throw new ValidationException("Unreadable font file table directory: " + e.getMessage());
    } catch (HandleException e) {
      LogFacade.logException(e);
      throw new ValidationException("Unreadable font file table directory: " + e.getMessage());
    }                
  }

  /**
   * The tag is used as the index directly, so it must be 0 to 35.
   */
  public final FontFileReader.TableRecord getTableRecord(byte tag) {
      return this.tables[tag];
  }
 
  /**
   * Gives -1 for tags from 36 up, for empty slots and when tables is null.
   */
  public final long getTableOffset(byte tag) {
    return (tag<36)&&(this.tables!=null) ? ((this.tables[tag]!=null) ? this.tables[tag].getOffset() : -1L): -1L;
  }
  
  public final int getTableLength(byte tag) {
    return (tag<36) ? ((this.tables[tag]!=null) ? this.tables[tag].getSize() : -1) : -1;
  }
  
  protected BinaryReader reader;
  
  protected long offset;

  /**
   * One directory entry; every field is -1 until read or set.
   */
  public static final class TableRecord {
      private final void setAsHead(final int headTag) {
          this.tag = 1734633842;
          this.checksum = 0;
          this.offset = 0L;
          this.size = 0;
          
      }

      /**
       * The caller has already consumed the tag. A read failure is only logged, leaving the fields
       * not yet read at their old values.
       */
      private final void read(final int tag, final BinaryReader reader) {
          try {
            this.tag = tag;
            this.checksum = reader.readInt();
            this.offset = reader.readUnsignedInt();
            this.size = reader.readInt();
          } catch (TransferException e) {
            LogFacade.logException(e);
          } catch (IOException e) {
            LogFacade.logException(e);
          } catch (HandleException e) {
              LogFacade.logException(e);
          }
      }
      
      /**
       * Offset is reset to 0 because TableWriter.writeTableRecords computes offsets itself and
       * never reads it.
       */
      public final void set(final int tag, final int checksum, final int size) {
        this.tag = tag;
        this.checksum = checksum;
        this.offset = 0L;
        this.size = size;
      }

      public final int getTag() {
          return this.tag;
      }
        
      public final int getChecksum() {
          return this.checksum;
      }
        
      public final long getOffset() {
          return this.offset;
      }
        
      public final int getSize() {
          return this.size;
      }
        
      private int tag = -1;
  
      private int checksum = -1;
        
      private long offset = -1L;
  
      private int size = -1;
  }
                                                                              
  private final byte fontType;
  
  /**
   * 36 slots, matching maxTableCount and the bound checks in the getters.
   */
  private final TableRecord[] tables = new TableRecord[36];                                
        
  /**
   * The single-font test runs first, so data that passes both tests counts as 1. Data that passes
   * neither gives 0.
   */
  private static final byte detectType(BinaryReader reader) {
      int fileType = 0;
      if(TtfFontSource.isSingleFontFile(reader))
        fileType = 1;
      else  if(TtcFontSource.isTtcFile(reader))
        fileType = 2;
      return (byte)fileType;
  }
  
}
