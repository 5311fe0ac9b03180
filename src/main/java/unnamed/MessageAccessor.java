/*
 * Lookup contract for named string properties, files and image resources, plus availability,
 * summary and stepping with next.
 */
package unnamed;

import java.io.File;

public interface MessageAccessor
{
    boolean isAvailable();
    
    String getSummary();
    
    File getFile(final String p0);
    
    ImageDecoder getResource(final String p0);
    
    String getProperty(final String p0);
    
    boolean next();
}
