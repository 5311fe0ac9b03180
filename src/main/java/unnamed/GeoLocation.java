/*
 * Declares access to a point's latitude and longitude, a check for whether a point is set, a
 * distance query, and setters for free-text location and region.
 */
package unnamed;

/**
 * Contract for GPS coordinates
 *
 */
public interface GeoLocation {

    boolean hasLocation();

    double getLatitude();

    double getLongitude();

    double distanceTo(double loclon, double loclat);

    void setRegion(String region);

    void setLatitude(double latitude);

    void setLocation(String location);

    void setLongitude(double longitude);

}
