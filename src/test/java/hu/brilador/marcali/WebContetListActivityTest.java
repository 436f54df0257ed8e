package hu.brilador.marcali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import api.ApiStub;

public class WebContetListActivityTest extends ApiTest {

    /** The info list, opened from the main screen's menu entry. */
    WebContetListActivity infoList(int flag) throws Exception {
        MainActivity main = mainAfterFlag(flag);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().size() == 1);
        assertEquals(HP.getInfoMenuTitle(), toolbar.getMenu().getItem(0).getTitle());
        main.onOptionsItemSelected(toolbar.getMenu().getItem(0));
        return next(main, WebContetListActivity.class);
    }

    static View card(WebContetListActivity list, int position) {
        RecyclerView cards = list.findViewById(R.id.list);
        cards.measure(0, 0);
        cards.layout(0, 0, 720, 5000);
        return cards.getChildAt(position);
    }

    @Test
    public void listsPagesOfChosenLanguage() throws Exception {
        WebContetListActivity list = infoList(R.id.flagde);
        waitFor(() -> shown(list, R.id.list));
        assertEquals("Informationen", ((TextView) list.findViewById(R.id.toolbartitle)).getText());
        assertEquals("Nützliche Nummern", ((TextView) card(list, 0).findViewById(R.id.title)).getText());
        assertEquals("Über die Stadt", ((TextView) card(list, 1).findViewById(R.id.title)).getText());
    }

    @Test
    public void pageOpensWithItsHtml() throws Exception {
        WebContetListActivity list = infoList(R.id.flagen);
        waitFor(() -> shown(list, R.id.list));
        card(list, 1).performClick();
        WebContentActivity page = next(list, WebContentActivity.class);
        assertEquals("About the town", ((TextView) page.findViewById(R.id.toolbartitle)).getText());
        WebView browser = page.findViewById(R.id.browser);
        assertEquals("<p>Marcali is a town in Somogy county.</p>", shadowOf(browser).getLastLoadData().data);
    }

    @Test
    public void errorViewAndRetry() throws Exception {
        WebContetListActivity list = infoList(R.id.flaghu);
        waitFor(() -> shown(list, R.id.list));
        int port = deadPort();
        list.findViewById(R.id.toolbarreload).performClick();
        waitFor(() -> shown(list, R.id.error));
        assertEquals("Nincs hálózati kapcsolat.", ((TextView) list.findViewById(R.id.networkerrortext)).getText());
        ApiStub again = new ApiStub(port);
        try {
            list.findViewById(R.id.networkerrorbutton).performClick();
            waitFor(() -> shown(list, R.id.list));
        } finally {
            again.stop();
        }
    }
}
