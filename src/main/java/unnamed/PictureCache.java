/*
 * Keeps Picture objects in memory under random UUID strings. Both store and fetch lock the map, so
 * different threads can use the cache at the same time.
 */
package unnamed;

import android.graphics.Picture;

import java.util.HashMap;
import java.util.UUID;

public final class PictureCache
{
   private final HashMap<String, Picture> pictures;

   
   public PictureCache ()
   {
      this.pictures = new HashMap<String, Picture> ();
   }

   
   /**
    * Returns null and stores nothing when picture is null.
    */
   public String store (final Picture picture)
   {
      String id = null;
      if (picture != null)
      {
         synchronized (this.pictures)
         {
            id = UUID.randomUUID().toString();
            this.pictures.put (id, picture);
         }
      }
      return id;
   }

   public Picture fetch (final String id)
   {
      Picture picture = null;
      // A null, empty or unknown id gives null.
      if (id != null && id.length () > 0)
      {
         synchronized (this.pictures)
         {
            if (this.pictures.containsKey (id))
               picture = this.pictures.get (id);
         }
      }
      return picture;
   }
}
