/*
 * Checks the Ebook_online reader. Given an "id" extra, it loads that row's link URL-encoded behind
 * a document viewer prefix and keeps followed links in the same WebView. The back key walks back
 * through history before finishing the activity. An unknown id falls back to a fixed store
 * address, and the wait dialog closes on a timer.
 */
package pt.app.science4youebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Ebook_onlineTest {

    private static final String VIEWER = "http://docs.google.com/gview?embedded=true&url=";

    @Test
    public void readerLoadsTheRowsLinkKeepsFollowedLinksAndStepsBackThenLeaves() throws Exception {
        // Starting the main screen first seeds the catalogue, so row 3 exists for the reader to
        // look up.
        Robolectric.buildActivity(Pag_principal.class).setup();
        Ebook_online reader = open("3");
        WebView web = reader.findViewById(R.id.ebookonline);
        String book = VIEWER + "http%3A%2F%2Fanimalbooks.example%2Fanimalpdf%2FEbook_stegosaurus.pdf";
        assertEquals(book, shadowOf(web).getLastLoadedUrl());
        // The shadow WebView keeps no history of its own, so each load is recorded by hand for
        // back to step through.
        shadowOf(web).pushEntryToHistory(book);

        // True means the client handled the link itself by loading it in this view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://page.example/next"));
        assertEquals("http://page.example/next", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://page.example/next");

        back(reader);
        assertEquals(book, web.getUrl());
        assertFalse(reader.isFinishing());
        // With only the book left in history, back has nowhere to go and ends the activity.
        back(reader);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void unknownIdLoadsTheFallbackUrl() {
        WebView web = open("999").findViewById(R.id.ebookonline);
        assertEquals(VIEWER + "http%3A%2F%2Fwww.ebookstore.example%2F", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void waitDialogClosesAfterFiveAndAHalfSeconds() throws Exception {
        open("1");
        Dialog wait = ShadowDialog.getLatestDialog();
        // The dialog must still be up at 5 s and gone at 6.5 s, bracketing its timed dismissal.
        Thread.sleep(5000);
        ShadowLooper.idleMainLooper();
        assertTrue(wait.isShowing());
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertFalse(wait.isShowing());
    }

    private static Ebook_online open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ebook_online.class).putExtra("id", id);
        return Robolectric.buildActivity(Ebook_online.class, intent).setup().get();
    }

    private static void back(Ebook_online reader) {
        // A full press, down then up, as a hardware key delivers it.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
