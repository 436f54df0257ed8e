package hu.brilador.marcali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import api.ApiStub;

public class MainActivityTest extends ApiTest {

    static View card(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 5000);
        return list.getChildAt(position);
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPlacesWithDistances() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = mainAfterFlag(R.id.flagen);
        waitFor(() -> shown(main, R.id.list));
        assertEquals("Town museum", text(card(main, 1), R.id.title));
        assertTrue(card(main, 1).findViewById(R.id.distanceprogress).isShown());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(46.58);
        fix.setLongitude(17.41);
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        waitFor(() -> !card(main, 1).findViewById(R.id.distanceprogress).isShown());
        assertTrue(text(card(main, 1), R.id.distance).matches("\\d{3} m"));
        assertTrue(text(card(main, 2), R.id.distance).matches("2\\.\\d km"));
    }

    @Test
    public void placeOpensItsArticle() throws Exception {
        MainActivity main = mainAfterFlag(R.id.flaghu);
        waitFor(() -> shown(main, R.id.list));
        card(main, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("contentid", 0));
        assertEquals("Városi múzeum", intent.getStringExtra("title"));
        assertEquals(stub.getUrl() + "/img/museum.png", intent.getStringExtra("coverimg"));
    }

    @Test
    public void errorViewAndRetry() throws Exception {
        int port = deadPort();
        MainActivity main = mainAfterFlag(R.id.flagen);
        waitFor(() -> shown(main, R.id.error));
        assertEquals("No network connection.", ((TextView) main.findViewById(R.id.networkerrortext)).getText());
        ApiStub again = new ApiStub(port);
        try {
            main.findViewById(R.id.networkerrorbutton).performClick();
            waitFor(() -> shown(main, R.id.list));
            assertEquals("Parish church", text(card(main, 0), R.id.title));
        } finally {
            again.stop();
        }
    }

    @Test
    public void distanceTextRule() {
        Place place = new Place("{\"contentid\":\"7\",\"title\":\"t\",\"imageurl\":\"u\",\"lat\":0,\"lon\":0}");
        assertFalse(place.getHasDistance());
        Location near = new Location("");
        near.setLatitude(0.00315);
        place.setDistance(near);
        assertTrue(place.getHasDistance());
        assertEquals("348 m", place.getReadableDistanceText());
        Location far = new Location("");
        far.setLatitude(0.0217);
        place.setDistance(far);
        assertEquals("2.4 km", place.getReadableDistanceText());
        assertNull(new Place("{\"contentid\":\"x\",\"title\":\"t\"}").getTitle());
    }
}
