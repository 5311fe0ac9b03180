/*
 * Holds the birthday, gender code, keyword set, child-directed flag and location handed to the
 * adapters' request methods; the fields are stored as given and no accessors are provided.
 */
package unnamed;

import android.location.Location;

import java.util.Date;
import java.util.Set;

@Deprecated
public final class MediationAdRequest {
    private final Date birthday;
    private final boolean childDirected;
    private final int gender;
    private final Set<String> keywords;
    private final Location location;

    public MediationAdRequest(Date birthday, int gender, Set<String> keywords, boolean childDirected, Location location) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.childDirected = childDirected;
        this.location = location;
    }
}
