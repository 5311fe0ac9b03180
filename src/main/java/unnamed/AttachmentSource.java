/*
 * Read access to an attachment's byte stream, content id and MIME type.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface AttachmentSource
{
    InputStream getInputStream() throws IOException;
    
    String getContentId();
    
    String getMimeType();
}
