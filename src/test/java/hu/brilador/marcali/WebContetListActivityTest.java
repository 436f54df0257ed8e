/*
 * Checks the info list reached from the main screen's menu: its title and page titles in the
 * chosen language, its parent activity, a page opening with its HTML, and the error view
 * recovering after a retry.
 */
package hu.brilador.marcali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import org.junit.Test;

public class WebContetListActivityTest extends ApiTest {

    /** The info list, opened from the main screen's menu entry. */
    WebContetListActivity infoList(int flag) throws Exception {
        MainActivity main = mainAfterFlag(flag);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The menu is filled only once onCreateOptionsMenu has run, so the helper waits for its
        // single entry.
        waitFor(() -> toolbar.getMenu().size() == 1);
        assertEquals(HP.getInfoMenuTitle(), toolbar.getMenu().getItem(0).getTitle());
        // Calling onOptionsItemSelected directly acts as a tap; MainActivity opens the list for
        // any item.
        main.onOptionsItemSelected(toolbar.getMenu().getItem(0));
        WebContetListActivity list = next(main, WebContetListActivity.class);
        // Waits for either outcome, so the error test can use the same helper.
        waitFor(() -> shown(list, R.id.list) || shown(list, R.id.error));
        return list;
    }

    @Test
    public void listsPagesOfChosenLanguage() throws Exception {
        WebContetListActivity list = infoList(R.id.flagde);
        assertEquals("Informationen", text(list.getWindow().getDecorView(), R.id.toolbartitle));
        assertEquals("Nützliche Nummern", text(card(list, 0), R.id.title));
        assertEquals("Über die Stadt", text(card(list, 1), R.id.title));
        // The parent comes from the manifest entry that NavUtils reads.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(list));
    }

    @Test
    public void pageOpensWithItsHtml() throws Exception {
        WebContetListActivity list = infoList(R.id.flagen);
        card(list, 1).performClick();
        WebContentActivity page = next(list, WebContentActivity.class);
        assertEquals("About the town", text(page.getWindow().getDecorView(), R.id.toolbartitle));
        WebView browser = page.findViewById(R.id.browser);
        // A '%' or '#' in the page reaches the WebView as it is, not read as URL encoding.
        assertEquals("<p>Marcali is a town in Somogy county.</p><p>Spa: 20% off on weekdays, see #spa.</p>",
                shadowOf(browser).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void errorViewAndRetry() throws Exception {
        // The dead port makes the list's first load fail; the retry succeeds once a stub listens
        // there.
        int port = deadPort();
        WebContetListActivity list = infoList(R.id.flaghu);
        retryOnceStubAnswers(list, port, R.id.list);
        assertEquals("Nincs hálózati kapcsolat.", text(list.getWindow().getDecorView(), R.id.networkerrortext));
    }
}
