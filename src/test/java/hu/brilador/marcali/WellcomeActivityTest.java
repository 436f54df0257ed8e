/*
 * Checks the welcome screen. A flag saves its language and opens the main screen, and the policy
 * link opens the server's /policy page. startMainActivity with a view other than a flag leaves the
 * saved language unchanged.
 */
package hu.brilador.marcali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WellcomeActivityTest extends ApiTest {

    @Test
    public void flagStoresLanguageAndStartsMain() {
        mainAfterFlag(R.id.flagde);
        assertEquals("DE", HP.getLangCode());
        assertEquals("Teilen über", HP.getShareViaText());
    }

    @Test
    public void policyOpensViewIntent() {
        WellcomeActivity wellcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        wellcome.findViewById(R.id.policy).performClick();
        Intent intent = shadowOf(wellcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(stub.getUrl() + "/policy", intent.getDataString());
    }

    @Test
    public void otherViewKeepsLanguage() {
        HP.setLangPL();
        WellcomeActivity wellcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        // A bare View has none of the flag ids, so no language is written and the PL set above
        // stays.
        wellcome.startMainActivity(new View(wellcome));
        next(wellcome, MainActivity.class);
        assertEquals("PL", HP.getLangCode());
    }
}
