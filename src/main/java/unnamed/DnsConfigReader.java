/*
 * Reads WINS servers, DNS servers and domain name suffixes from the file named by
 * ConfigText.FILENAME, all in the constructor, and serves them as string arrays. Lines starting
 * with ';' are skipped. A later matching line overwrites an earlier one. Any list that was never
 * read, or was emptied by filtering, stays null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

public final class DnsConfigReader implements StringTableProvider
{
   private String[] wins;
   private String[] dns;
   private String[] domainSuffixes;
   
   
   public DnsConfigReader ()
   {
      super ();
      
      BufferedReader br = null;
      try 
      {
         try
         {
            br = new BufferedReader (new FileReader (ConfigText.FILENAME));
            String line;
            do
            {
               line = br.readLine ();
               if (line != null && ! line.startsWith (";"))
               {
                  // Checked in this order, so a line containing more than one key is parsed only
                  // for the first key found.
                  if (line.contains ("WINS:"))
                  {
                     this.wins = DnsConfigReader.parseList (line, "WINS:");
                  }
                  else if (line.contains ("DNS:"))
                  {
                     this.dns = DnsConfigReader.parseList (line, "DNS:");
                  }
                  else if (line.contains ("DomainNameSuffixes:"))
                  {
                     this.domainSuffixes = splitValues (line, "DomainNameSuffixes:");
                  }
               }
            }
            while (line != null);
         } 
         catch (final Exception e)
         {
            // A missing file or read error is logged, and the fields not yet set stay null.
            LogFacade.logException (e);
         }
      } 
      finally
      {
         StreamUtils2.closeQuietly (br);
      }
   }


   @Override
   public final String[] getWinsServers ()
   {
      return this.wins;
   }

   @Override
   public final String[] getDnsServers ()
   {
      return this.dns;
   }

   @Override
   public final String[] getDomainNameSuffixes ()
   {
      return this.domainSuffixes;
   }
   
   /**
    * Keeps only entries that DhcpInfoReader.isValidAddress accepts. It returns null rather than an
    * empty array when none pass.
    */
   private static final String[] parseList (final String s, final String match)
   {
      final String[] list = splitValues (s, match);
      if (list == null)
         return null;
      
      final ArrayList<String> dest = new ArrayList<String> ();
      for (final String o : list)
         if (DhcpInfoReader.isValidAddress (o))
            dest.add (o);

      final int size = dest.size ();
      return (size > 0) ? dest.toArray (new String [size]) : null;
   }
   
   private static final String[] splitValues (final String s, final String match)
   {
      final String[] sublist = s.split (match);
      return (sublist != null && sublist.length == 2) ? sublist[1].split (",") : null;
   }
}
