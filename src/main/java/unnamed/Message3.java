/*
 * Mutable message record with public fields, filled by the constructor from an id, Uri, address,
 * body and timestamp; every other field gets a fixed default: priority 2, size limit 190, and
 * zero, null or false for the rest.
 */
package unnamed;

import android.net.Uri;

public final class Message3 {
    public int mId;
    public Uri mUri;
    public String mimeType;
    public String subject;
    public String body;
    public String text;
    public int mDirection;
    public int mVisibility;
    public int priority;
    public int sizeLimit;
    public int flags;
    public int status;
    public long mTimestamp;
    public boolean read;

    public Message3(int mId, Uri mUri, String address, String body, int timestamp) {
        this.mId = mId;
        this.mUri = mUri;
        this.subject = null;
        this.text = null;
        // The address argument is stored in mimeType, the only field it fills.
        this.mimeType = address;
        this.mDirection = 0;
        this.body = body;
        this.mVisibility = 0;
        this.priority = 2;
        this.sizeLimit = 190;
        this.flags = 0;
        this.status = 0;
        // The int timestamp widens to the long field.
        this.mTimestamp = timestamp;
        this.read = false;
    }
}
