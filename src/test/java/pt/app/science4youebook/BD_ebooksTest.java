/*
 * Exercises the BD_ebooks store on a Robolectric application context. One test drives a store
 * through insert, lookup, the language, highlight and category filters, update and delete. The
 * other plants a table from the previous schema version and checks that opening the store replaces
 * it. Cursors from getRow and the filters are read without moveToFirst, so the tests expect them
 * already on their first row.
 */
package pt.app.science4youebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BD_ebooksTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storeAddsFindsUpdatesAndDeletesRows() {
        BD_ebooks bd = new BD_ebooks(context).open();
        // Arguments run link, image, highlight flag, category, highlight image, language; farm and
        // spanish are flagged "1", wild "0".
        long farm = bd.insertRow("http://a.example/farm.pdf", "11", "1", "Animais Quinta", "12", "pt");
        long wild = bd.insertRow("http://a.example/wild.pdf", "21", "0", "Animais Selvagens", "22", "pt");
        long spanish = bd.insertRow("http://a.example/granja.pdf", "31", "1", "Animales de Granja", "32", "es");

        Cursor row = bd.getRow(farm);
        assertEquals("http://a.example/farm.pdf", row.getString(BD_ebooks.COL_LINK));
        assertEquals("11", row.getString(BD_ebooks.COL_IMG));
        assertEquals("12", row.getString(BD_ebooks.COL_IMG_DEST));
        assertEquals(2, bd.getAllRows_ling("pt").getCount());
        // Only farm matches: wild is unflagged and spanish is flagged but stored under "es".
        assertEquals(farm, bd.getDestaques("pt").getLong(BD_ebooks.COL_ROWID));
        assertEquals(1, bd.getDestaques("pt").getCount());
        assertEquals(wild, bd.getCategoria("Animais Selvagens", "pt").getLong(BD_ebooks.COL_ROWID));
        // That category exists only as an "es" row, so the language filter leaves nothing.
        assertEquals(0, bd.getCategoria("Animales de Granja", "pt").getCount());

        assertTrue(bd.updateRow(wild, "http://a.example/new.pdf", "41", "1", "Animais Quinta", "42", "pt"));
        assertEquals("http://a.example/new.pdf", bd.getRow(wild).getString(BD_ebooks.COL_LINK));
        // Flagging wild with "1" raises the "pt" highlights from one to two.
        assertEquals(2, bd.getDestaques("pt").getCount());
        assertFalse(bd.updateRow(999, "x", "1", "0", "c", "2", "pt"));

        assertTrue(bd.deleteRow(spanish));
        assertFalse(bd.deleteRow(spanish));
        assertEquals(0, bd.getAllRows_ling("es").getCount());
        bd.deleteAll();
        assertEquals(0, bd.getAllRows().getCount());
        // After deleteAll the next id still exceeds the last one handed out, so ids are not
        // reused.
        assertTrue(bd.insertRow("http://a.example/next.pdf", "1", "0", "c", "2", "pt") > spanish);
        bd.close();
    }

    @Test
    public void newDatabaseVersionDropsAndRecreatesTheTable() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(BD_ebooks.DATABASE_NAME), null);
        old.execSQL("create table " + BD_ebooks.DATABASE_TABLE + " (_id integer primary key, link text)");
        old.execSQL("insert into " + BD_ebooks.DATABASE_TABLE + " (link) values (?)", new Object[] { "http://a.example/old.pdf" });
        // Setting the version one below the current one makes opening the store run its upgrade on
        // this two-column table.
        old.setVersion(BD_ebooks.DATABASE_VERSION - 1);
        old.close();

        BD_ebooks bd = new BD_ebooks(context).open();
        // The old row is gone and the new columns exist, so the table was dropped and recreated
        // rather than kept.
        assertEquals(0, bd.getAllRows().getCount());
        long id = bd.insertRow("http://a.example/new.pdf", "1", "0", "c", "2", "pt");
        assertEquals("2", bd.getRow(id).getString(BD_ebooks.COL_IMG_DEST));
        bd.close();
    }
}
