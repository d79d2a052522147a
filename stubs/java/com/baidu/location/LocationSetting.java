// Stand-in helper for the Baidu location SDK (not an SDK class): the one place that reads the
// stand-in's location setting, so every fix, geocode and place search answers from the same place.
package com.baidu.location;

/**
 * The device position comes from the system property {@code stub.location} ("lat,lng", bd09ll);
 * without it the fixed default below is used. {@code stub.location.address} and
 * {@code stub.location.name} may name the address and the place at that position, and
 * {@code stub.location.city} its city; when they are not set, nothing is known about the position
 * but its coordinates.
 */
public final class LocationSetting {

    static final double DEFAULT_LATITUDE = 39.915119;
    static final double DEFAULT_LONGITUDE = 116.403963;

    private LocationSetting() {
    }

    /** {latitude, longitude} from {@code stub.location}, or the default. */
    public static double[] position() {
        String value = System.getProperty("stub.location");
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
                } catch (NumberFormatException ignored) {
                    // falls through to the default
                }
            }
        }
        return new double[]{DEFAULT_LATITUDE, DEFAULT_LONGITUDE};
    }

    /** The address set for the position, or null. */
    public static String address() {
        return nonEmpty(System.getProperty("stub.location.address"));
    }

    /** The name of the place set for the position, or null. */
    public static String name() {
        return nonEmpty(System.getProperty("stub.location.name"));
    }

    /** The city set for the position, or null. */
    public static String city() {
        return nonEmpty(System.getProperty("stub.location.city"));
    }

    private static String nonEmpty(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
