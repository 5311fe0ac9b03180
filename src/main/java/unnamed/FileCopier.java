/*
 * Copies the contents of an open file descriptor to a file, either at a path given by the caller
 * or at the root of external storage under a cleaned name. Errors are logged, not thrown, so
 * callers cannot tell whether the copy succeeded.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCopier
{
   public static void copyToExternal (final FileDescriptor fd, final String name)
   {
      String fileName;
      // Only the part after the last '/' is kept.
      final int slashIx = name.lastIndexOf ('/');
      if (slashIx != - 1)
         fileName = name.substring (slashIx + 1);
      else
         fileName = name;

      // Replaces ':', '\', '*' and '?' with '-'; for example "a:b?.jpg" becomes "a-b-.jpg".
      fileName = fileName.replaceAll ("[:\\\\*?]", "-");
            
      final File path = new File (Environment.getExternalStorageDirectory ().toString ());
      FileCopier.copyToFile (fd, new File (path.getAbsolutePath () + '/' + fileName));
   }
   
   public static void copyToFile (final FileDescriptor fd, final File dest)
   {
      FileOutputStream fos = null;
      FileInputStream fdis = null;
      try
      {
         fos = new FileOutputStream (dest);
         fdis = new FileInputStream (fd);
         final byte[] buffer = new byte[4096];
         int read = fdis.read (buffer);
         // Copies in 4096-byte chunks until read returns -1; zero-length reads write nothing.
         while (read >= 0)
         {
            if (read != 0)
               fos.write (buffer, 0, read);
            
            read = fdis.read (buffer);
         }
         fos.flush ();
      }
      catch (final FileNotFoundException e)
      {
         LogFacade.logException (e);
      }
      catch (final IOException e)
      {
         LogFacade.logException (e);
      }
      finally
      {
         StreamUtils2.closeQuietly (fos);
         StreamUtils2.closeQuietly (fdis);
      }
   }
}
