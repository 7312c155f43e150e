/*
 * Drives the Pag_principal screen under Robolectric, with a fresh activity per test from the field
 * initialiser. Each test checks what the first start writes to BD_ebooks against what the screen
 * shows. That covers the language's covers in the list, the category spinner, two distinct
 * highlight images, and the row ids that taps on a cover or a highlight pass to Ebook_online. The
 * Spanish case runs with the es qualifier. Screen state is read through StartApp's helpers, which
 * turn each ImageView back into the name of the resource it was drawn from.
 */
package pt.app.science4youebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Pag_principalTest {

    private final ActivityController<Pag_principal> main = Robolectric.buildActivity(Pag_principal.class).setup();

    @Test
    public void firstStartSeedsTheCatalogueOnceAndListsTheLanguagesCovers() {
        List<String> covers = covers();
        assertEquals(61, covers.size());
        assertEquals("bt_brachio", covers.get(0));
        assertEquals("bt_leopardo_nebuloso", covers.get(60));
        assertEquals("img_subtitulo", name(R.id.iv_sub_titulo));
        // The first start seeds both languages at once: 61 Portuguese and 35 Spanish rows.
        assertEquals(61, store().getAllRows_ling("pt").getCount());
        assertEquals(35, store().getAllRows_ling("es").getCount());

        main.pause().stop().destroy();
        Robolectric.buildActivity(Pag_principal.class).setup();
        // A second start finds the rows already there and adds none, so the total stays at 61 plus
        // 35.
        assertEquals(96, store().getAllRows().getCount());
    }

    @Test
    public void highlightsShowTwoDifferentHighlightRowsAndAreRedrawnOnResume() {
        List<String> highlightImages = new ArrayList<String>();
        Cursor rows = store().getDestaques("pt");
        // A do-while reads the first row before moving on, since the cursor comes back already
        // positioned on it.
        do {
            highlightImages.add(stored(rows));
        } while (rows.moveToNext());
        // 26 Portuguese rows are flagged as highlights; both views must show images from these,
        // never the same one twice.
        assertEquals(26, highlightImages.size());
        assertNotEquals(name(R.id.bt_destaque), name(R.id.bt_destaque1));
        assertTrue(highlightImages.contains(name(R.id.bt_destaque)));
        assertTrue(highlightImages.contains(name(R.id.bt_destaque1)));

        image(R.id.bt_destaque).setImageDrawable(null);
        image(R.id.bt_destaque1).setImageDrawable(null);
        // Clearing both images and then pausing and resuming shows the highlights are picked and
        // drawn again on resume.
        main.pause().resume();
        assertNotEquals(name(R.id.bt_destaque), name(R.id.bt_destaque1));
    }

    @Test
    public void categoryFilterListsOnlyThatCategoryAndAllListsEverything() {
        assertEquals(List.of("Todos", "Animais Selvagens", "Animais Pre-Historia", "Animais Quinta"), labels());
        pick("Animais Quinta");
        assertEquals(List.of("bt_cavalo_arabe", "bt_coelho", "bt_galo", "bt_vaca", "bt_ovelha", "bt_ovelha_negra", "bt_porca",
                "bt_burro", "bt_cavalo_andaluz", "bt_cavalo_appalosa", "bt_egua_lipizzaner"), covers());
        pick("Todos");
        assertEquals(61, covers().size());
    }

    @Test
    public void tapOnACoverOpensTheReaderWithThatRowsId() {
        shadowOf(list()).performItemClick(2);
        // Position 2 of the unfiltered list is the row whose link names the T. rex book.
        assertEquals("http://animalbooks.example/animalpdf/Ebook_t_rex.pdf", link(opened()));
    }

    @Test
    public void tapOnEitherHighlightOpensTheReaderWithItsRowId() {
        for (int highlight : new int[] { R.id.bt_destaque, R.id.bt_destaque1 }) {
            String image = name(highlight);
            image(highlight).performClick();
            Cursor row = store().getRow(Long.parseLong(opened().getStringExtra("id")));
            assertEquals(image, stored(row));
        }
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishDeviceShowsSpanishScreenWithoutHighlights() {
        assertEquals("img_sub_ebook_es", name(R.id.iv_sub_titulo));
        assertEquals(List.of("Todo", "Animales Salvajes", "Animales de la Prehistoria", "Animales de Granja"), labels());
        assertEquals(35, covers().size());
        assertEquals("bt_brachio_es", covers().get(0));
        assertNull(image(R.id.bt_destaque).getDrawable());
        assertNull(image(R.id.bt_destaque1).getDrawable());

        pick("Animales Salvajes");
        assertTrue(covers().containsAll(List.of("bt_crocodilo", "bt_peixe_palhaco", "bt_raposa_vermelha", "bt_urso_negro", "bt_zebra")));
        pick("Animales de Granja");
        assertEquals(7, covers().size());
        shadowOf(list()).performItemClick(0);
        // The first of the 7 farm covers opens the Spanish horse book.
        assertEquals("http://www.librosanimales.example/animalpdf/ebook_cavalo_es.pdf", link(opened()));
    }

    private Intent opened() {
        // Takes the next started intent off Robolectric's queue, so each call sees a new launch,
        // and checks it targets the reader.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Ebook_online.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String link(Intent opened) {
        return store().getRow(Long.parseLong(opened.getStringExtra("id"))).getString(BD_ebooks.COL_LINK);
    }

    private void pick(String label) {
        ((Spinner) main.get().findViewById(R.id.spinner)).setSelection(labels().indexOf(label));
        // Running the main looper lets the spinner's posted selection callback refilter the list
        // before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    private List<String> labels() {
        return StartApp.labels((Spinner) main.get().findViewById(R.id.spinner));
    }

    private List<String> covers() {
        List<String> covers = StartApp.covers(list());
        // imageName returns "(empty)" for a view without a drawable, so every cover must have its
        // image.
        assertFalse(covers.contains("(empty)"));
        return covers;
    }

    private ListView list() {
        return main.get().findViewById(R.id.lv_ver_brinquedo);
    }

    private ImageView image(int id) {
        return main.get().findViewById(id);
    }

    private String name(int id) {
        assertNotNull(image(id).getDrawable());
        return StartApp.imageName(image(id));
    }

    /** The name of the highlight image whose id the row stores. */
    private String stored(Cursor row) {
        // The highlight-image column holds a drawable resource id as decimal text, parsed and
        // turned back into its entry name.
        return main.get().getResources().getResourceEntryName(Integer.parseInt(row.getString(BD_ebooks.COL_IMG_DEST)));
    }

    private BD_ebooks store() {
        // Each call opens a new store over the activity's database, so reads see what the screen
        // wrote.
        return new BD_ebooks(main.get()).open();
    }
}
