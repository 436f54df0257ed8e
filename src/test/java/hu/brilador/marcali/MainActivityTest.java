/*
 * Checks the places screen against the stub. Distances appear after a simulated GPS location, a
 * card opens its article with the right extras, and the error view recovers after a retry. Place's
 * distance formatting and its parse failure are also checked on their own.
 */
package hu.brilador.marcali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ApiTest {

    @Test
    public void listsPlacesWithDistances() throws Exception {
        // The permission is granted before the activity starts, so startLocationUpdates registers
        // the GPS listener instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = mainAfterFlag(R.id.flagen);
        waitFor(() -> shown(main, R.id.list));
        assertEquals("Town museum", text(card(main, 1), R.id.title));
        assertTrue(card(main, 1).findViewById(R.id.distanceprogress).isShown());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(46.58);
        fix.setLongitude(17.41);
        // The shadow LocationManager hands the location to the registered listener, which runs
        // setDistances.
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitFor(() -> !card(main, 1).findViewById(R.id.distanceprogress).isShown());
        assertEquals("474 m", text(card(main, 1), R.id.distance));
        assertEquals("2.6 km", text(card(main, 2), R.id.distance));
    }

    @Test
    public void placeOpensItsArticle() throws Exception {
        MainActivity main = mainAfterFlag(R.id.flaghu);
        waitFor(() -> shown(main, R.id.list));
        card(main, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("contentid", 0));
        // The Hungarian flag gives the Hungarian title of place 2.
        assertEquals("Városi múzeum", intent.getStringExtra("title"));
        assertEquals(stub.getUrl() + "/img/museum.png", intent.getStringExtra("coverimg"));
    }

    @Test
    public void errorViewAndRetry() throws Exception {
        int port = deadPort();
        MainActivity main = mainAfterFlag(R.id.flagen);
        retryOnceStubAnswers(main, port, R.id.list);
        // After the retry, the texts set in onCreate stay in the language chosen by the flag.
        assertEquals("No network connection.", text(main.getWindow().getDecorView(), R.id.networkerrortext));
        assertEquals("Parish church", text(card(main, 0), R.id.title));
    }

    @Test
    public void distanceTextRule() {
        Place place = new Place("{\"contentid\":\"7\",\"title\":\"t\",\"imageurl\":\"u\",\"lat\":0,\"lon\":0}");
        assertFalse(place.getHasDistance());
        Location fix = new Location("");
        // From (0, 0), 0.00315 degrees of latitude is about 348 m, at roughly 110.6 km a degree
        // near the equator. 0.0217 degrees is about 2399 m, shown as 2.4 km.
        fix.setLatitude(0.00315);
        place.setDistance(fix);
        assertTrue(place.getHasDistance());
        assertEquals("348 m", place.getReadableDistanceText());
        fix.setLatitude(0.0217);
        place.setDistance(fix);
        assertEquals("2.4 km", place.getReadableDistanceText());
        // A non-numeric contentid stops the whole parse, so even the title, which is present,
        // stays null.
        assertNull(new Place("{\"contentid\":\"x\",\"title\":\"t\"}").getTitle());
    }
}
