/*
 * Sets up app-wide state when the app starts. onCreate stores the instance for the static
 * getInstance lookup and initialises Fresco before any screen inflates a SimpleDraweeView.
 */
package hu.brilador.marcali;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: it holds the one Volley queue that every screen sends its API requests to,
 * and initialises Fresco for the SimpleDraweeViews.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Fresco.initialize(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The queue is built on first use with the application context, and every later request
        // goes into that same queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
