/*
 * Holds one place parsed from a JSON object string and, once setDistance runs, its straight-line
 * distance in metres from a device location. getHasDistance tells a real distance apart from the
 * initial 0, which getReadableDistanceText would print as "0 m".
 */
package hu.brilador.marcali;

import android.location.Location;

import org.json.JSONObject;

import java.util.Locale;

/**
 * One element of the places list. If parsing fails, fields stay at their defaults (0 or null).
 * The distance is unknown until the device's location is set.
 */
public class Place {
    private int ContentID;
    private String Title;
    private String ImageUrl;
    private double Lat;
    private double Lon;
    private float Distance;
    private boolean HasDistance = false;

    /**
     * All keys are read and the id parsed before any field is set, so a bad element leaves every
     * field unset.
     */
    public Place(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // The id arrives as a JSON string; one that is not a number, such as "x", makes
            // parseInt throw.
            int contentid = Integer.parseInt(json.getString("contentid"));
            String title = json.getString("title");
            String imageurl = json.getString("imageurl");
            double lat = json.getDouble("lat");
            double lon = json.getDouble("lon");
            ContentID = contentid;
            Title = title;
            ImageUrl = imageurl;
            Lat = lat;
            Lon = lon;
        } catch (Exception e) {
        }
    }

    public void setDistance(Location location) {
        float[] results = new float[1];
        // distanceBetween puts the distance in metres into results[0].
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), Lat, Lon, results);
        Distance = results[0];
        HasDistance = true;
    }

    public int getContentID() { return ContentID; }

    public String getTitle() { return Title; }

    public String getImageUrl() { return ImageUrl; }

    public boolean getHasDistance() { return HasDistance; }

    /** Metres below 1 km, for example "350 m", and kilometres with one decimal above, "2.4 km". */
    public String getReadableDistanceText() {
        if (Distance < 1000) {
            // Rounds to whole metres, so 348.3 gives "348 m"; 999.6 is still below 1000 and gives
            // "1000 m".
            return Math.round(Distance) + " m";
        }
        // Locale.US keeps the decimal point a dot on any device locale; 2399.5 m gives 2.3995,
        // printed as "2.4 km".
        return String.format(Locale.US, "%.1f km", Distance / 1000);
    }
}
