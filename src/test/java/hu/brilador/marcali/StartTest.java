/*
 * Starts the app from its launcher intent and checks that the first screen is the welcome screen
 * with all four language flags visible, then draws that screen into a PNG file. The phone-sized
 * qualifiers fix the window size, and native graphics mode makes the drawing produce real pixels.
 */
package hu.brilador.marcali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the app, with the API stand-in, launched as the launcher does, on a phone
 * sized screen. Its first screen is saved as target/wellcome.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ApiTest {

    @Test
    public void launcherShowsFourLanguages() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("hu.brilador.marcali");
        // The activity class is taken from the package's launch intent rather than named, so the
        // test follows the manifest's launcher entry.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int flag : new int[]{R.id.flagde, R.id.flagen, R.id.flaghu, R.id.flagpl}) {
            assertTrue(activity.findViewById(flag).isShown());
        }
        assertEquals(WellcomeActivity.class, activity.getClass());

        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view: 720 by 1280 px, since 360 by 640 dp at xhdpi is
        // scaled by 2.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/wellcome.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The welcome screen is saved as " + png.getAbsolutePath());
    }
}
