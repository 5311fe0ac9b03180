/*
 * Stores a latitude and longitude pair with optional location and region texts, measures
 * great-circle distance from it, and persists it in a tagged, versioned binary layout. Both
 * coordinates start at 720, which hasLocation treats as unset. writeTo always emits version 2.
 * readFrom checks the tag and then dispatches to the reader for version 1 or 2. readLegacy reads
 * an untagged layout that has an extra leading string.
 */
package unnamed;

import java.io.IOException;

/**
 * Default implementation for GPS coordinates
 */
public final class GeoPoint implements GeoLocation {

    private String location;
    /**
     * 720 lies outside every valid degree range, so it serves as the unset marker checked by
     * hasLocation.
     */
    private double longitude = 720d;
    private double latitude = 720d;
    private String region;

    @Override
    public final void setLocation(String location) {
        this.location = location;
    }

    @Override
    public final boolean hasLocation() {
        // True when either coordinate differs from 720, so setting only one of them already counts
        // as having a location.
        Double dlat = new Double(latitude);
        Double dlon = new Double(longitude);
        return dlat.compareTo(Double.valueOf(720d)) != 0 || dlon.compareTo(Double.valueOf(720d)) != 0;
    }

    /**
     * Get geo longitude coordinate. (East - West)
     *
     * @return Double longitude
     */
    @Override
    public final double getLongitude() {
        return this.longitude;
    }

    @Override
    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Get geo latitude coordinate. (South - North)
     *
     * @return Double latitude
     */
    @Override
    public final double getLatitude() {
        return this.latitude;
    }

    @Override
    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public final void setRegion(String support) {
        this.region = support;
    }

    /**
     * Haversine formula on a sphere of radius 6371000, so the result is in metres; note that
     * longitude is the first argument. Example: from (0°, 0°) to latitude 1°, longitude 0°,
     * halfSpan1 is 0.0087266 rad, combinedChord is about 7.615e-5 and centralAngle about 0.0174533
     * rad, giving about 111195 m.
     */
    @Override
    public final double distanceTo(double loclon, double loclat) {

        double latitudeExtent1 = Math.toRadians(this.latitude);
        double longitudeExtent1 = Math.toRadians(this.longitude);
        double latitudeExtent2 = Math.toRadians(loclat);
        double longitudeExtent2 = Math.toRadians(loclon);

        final double earthRadius = 6371000.0D;
        double halfSpan1 = (latitudeExtent1 - latitudeExtent2) / 2D;
        double halfSpan2 = (longitudeExtent1 - longitudeExtent2) / 2D;
        double combinedChord = Math.sin(halfSpan1) * Math.sin(halfSpan1)
                + Math.cos(latitudeExtent1) * Math.cos(latitudeExtent2) * Math.sin(halfSpan2) * Math.sin(halfSpan2);
        double centralAngle = 2D * Math.atan2(Math.sqrt(combinedChord), Math.sqrt(1D - combinedChord));
        double distance = earthRadius * centralAngle;
        return distance;
    }

    /**
     * Writes the coordinates, location and region in format version 2.
     *
     * @param out Output stream
     * @throws IOException
     */
    public final void writeTo(EndianDataOutput out) throws IOException {
        // This pair is the tag and version that readFrom checks, so changing the field layout
        // needs a new version number and a matching reader.
        int version = 2;
        Persister.writeIntPair(1280262985, version, out);
        out.writeDouble(this.longitude);
        out.writeDouble(this.latitude);
        out.writeNullableUtf8(location);
        out.writeNullableUtf8(region);
    }

    public final void readFrom(EndianDataInput is) throws IOException {
        // A different tag or an unknown version is logged and rejected with an IOException before
        // any field is read, so the fields keep their old values.
        Persister.VersionTag tag = Persister.readIntPair(is);
        if (tag.tag != 1280262985) {
            LogFacade.info("Version tag missmatch");
            throw new IOException();
        } else {
            switch (tag.version) {
                case 1:
                    this.readVersion1(is);
                    break;
                case 2:
                    this.readVersion2(is);
                    break;
                default:
                    LogFacade.info("Cannot restore version: "
                            + Integer.toString(1280262985) + "_" + Integer.toString(tag.version));
                    throw new IOException();
            }
        }
    }

    /**
     * Reads the version 1 layout.
     *
     * @param in Input stream
     * @throws IOException
     */
    private void readVersion1(EndianDataInput in) throws IOException {
        // Same field order as version 2, but the texts are read with readNullableString instead of
        // readNullableUtf8.
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.location = in.readNullableString();
        this.region = in.readNullableString();
    }

    /**
     * Reads the version 2 layout.
     *
     * @param in Input stream
     * @throws IOException
     */
    private void readVersion2(EndianDataInput in) throws IOException {
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.location = in.readNullableUtf8();
        this.region = in.readNullableUtf8();
    }

    /**
     * Reads an untagged layout in which a non-nullable string sits between the coordinates and the
     * location; that string is returned rather than stored.
     */
    protected final String readLegacy(EndianDataInput is) throws IOException {
        this.longitude = is.readDouble();
        this.latitude = is.readDouble();
        String scs = is.readString();
        this.location = is.readNullableString();
        this.region = is.readNullableString();
        return scs;
    }

}
