/*
 * Base class for the Robolectric screen tests. Before each test it points the app's saved server
 * address at an ApiStub, created only on first use and then kept in a static field. Its helpers
 * pump the main looper until a view shows, lay out a list, start the next activity from its
 * intent, and simulate a server that is down at first and answers after a retry.
 */
package hu.brilador.marcali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import api.ApiStub;

/** Runs the app under Robolectric against the API stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {
    static ApiStub stub;
    HelperData HP;

    @Before
    public void pointAtStub() throws Exception {
        if (stub == null) stub = new ApiStub(0);
        HP = new HelperData(RuntimeEnvironment.getApplication());
        // The address is written through HelperData, so activities that read it for their requests
        // reach the stub.
        HP.setServerUrl(stub.getUrl());
    }

    /** Lets Volley's answers reach the main thread until done holds, for a few seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 250 rounds with a 20 ms sleep each, about five seconds plus idle time. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The card at position in the activity's list, laid out. */
    static View card(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Measuring and laying out at 720 by 5000 px makes the RecyclerView create its card views
        // without a window. The child index equals the list position as long as all cards fit.
        list.measure(0, 0);
        list.layout(0, 0, 720, 5000);
        return list.getChildAt(position);
    }

    /** Starts the activity that from started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen, as the welcome screen starts it after a tap on a flag. */
    MainActivity mainAfterFlag(int flag) {
        WellcomeActivity wellcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        wellcome.findViewById(flag).performClick();
        return next(wellcome, MainActivity.class);
    }

    /** Points the app at a free port where nothing listens, and returns that port. */
    int deadPort() throws Exception {
        // The socket binds a free port and closes at the end of the try, so the port is free with
        // nothing listening when the request is made.
        try (ServerSocket socket = new ServerSocket(0)) {
            HP.setServerUrl("http://127.0.0.1:" + socket.getLocalPort());
            return socket.getLocalPort();
        }
    }

    /** Waits for the error view, starts the stand-in at port, and retries until loaded shows. */
    static void retryOnceStubAnswers(Activity activity, int port, int loaded) throws Exception {
        waitFor(() -> shown(activity, R.id.error));
        // A new stub on the same port lets the retry reach a server. It is stopped even when the
        // wait fails, which frees the port.
        ApiStub again = new ApiStub(port);
        try {
            activity.findViewById(R.id.networkerrorbutton).performClick();
            waitFor(() -> shown(activity, loaded));
        } finally {
            again.stop();
        }
    }
}
