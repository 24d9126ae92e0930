/*
 * Tests the app's content provider through the application's ContentResolver. Sounds go in as one
 * ContentValues holding both wallpaper and category columns, and the tests check four things:
 * sounds share one category row, a category leaves only with its last sound, an update of missing
 * rows inserts them, and the raw-query URI runs its selection as SQL. The last two tests build a
 * database file at an older schema version so that the provider's upgrade step has to add the
 * missing columns. Every count assumes the test starts from an empty database.
 */
package com.selmevel.relaxingnaturesounds.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private static final String BY_CATEGORY = "categoryId=?";
    private static final String[] C1 = {"c1"};

    /**
     * Keys carry a "wallpaper." or "category." prefix so that one set of values fills both tables.
     * For example, sound("w1", "c1") gives wallpaper w1 named "Rain w1", not a favourite, in
     * category c1 named "Nature".
     */
    private static ContentValues sound(String id, String categoryId) {
        ContentValues values = new ContentValues();
        values.put("wallpaper.wallpaperId", id);
        values.put("wallpaper.categoryId", categoryId);
        values.put("wallpaper.name", "Rain " + id);
        values.put("wallpaper.isFav", false);
        values.put("category.categoryId", categoryId);
        values.put("category.name", "Nature");
        return values;
    }

    /**
     * try-with-resources closes each cursor after its count is read.
     */
    private int count(Uri uri, String selection, String[] args) {
        try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void insertingASoundAddsItsCategoryOnce() {
        resolver.insert(UriHelper.WALLPAPER_URI, sound("w1", "c1"));
        resolver.insert(UriHelper.WALLPAPER_URI, sound("w2", "c1"));
        // Both sounds share category c1, so the category insert must not add a second row.
        assertEquals(2, count(UriHelper.WALLPAPER_URI, BY_CATEGORY, C1));
        try (Cursor cursor = resolver.query(UriHelper.CATEGORY_URI, null, BY_CATEGORY, C1, null)) {
            assertEquals(1, cursor.getCount());
            assertEquals("Nature", cursor.getString(cursor.getColumnIndex("name")));
        }
    }

    @Test
    public void categoryGoesOnlyWithItsLastSound() {
        resolver.insert(UriHelper.WALLPAPER_URI, sound("w1", "c1"));
        // While a sound still uses c1, deleting the category returns -1 and the row stays.
        assertEquals(-1, resolver.delete(UriHelper.CATEGORY_URI, BY_CATEGORY, C1));
        assertEquals(1, count(UriHelper.CATEGORY_URI, BY_CATEGORY, C1));
        assertEquals(1, resolver.delete(UriHelper.WALLPAPER_URI, "wallpaperId=?", new String[]{"w1"}));
        // The second delete finds no row and returns 0.
        assertEquals(0, resolver.delete(UriHelper.WALLPAPER_URI, "wallpaperId=?", new String[]{"w1"}));
        // Removing the last sound in c1 also removed its category.
        assertEquals(0, count(UriHelper.CATEGORY_URI, BY_CATEGORY, C1));
        assertEquals(0, count(UriHelper.WALLPAPER_URI, BY_CATEGORY, C1));
    }

    @Test
    public void updatingMissingRowsInsertsThem() {
        ContentValues category = new ContentValues();
        category.put("categoryId", "c2");
        category.put("name", "Birds");
        // The category table has no c2 yet, so this update must create it.
        resolver.update(UriHelper.CATEGORY_URI, category, BY_CATEGORY, new String[]{"c2"});
        assertEquals(1, count(UriHelper.CATEGORY_URI, BY_CATEGORY, new String[]{"c2"}));

        // An update for a missing sound inserts it and its category together, just as insert does.
        resolver.update(UriHelper.WALLPAPER_URI, sound("w1", "c1"), "wallpaperId=?", new String[]{"w1"});
        assertEquals(1, count(UriHelper.WALLPAPER_URI, BY_CATEGORY, C1));
        assertEquals(1, count(UriHelper.CATEGORY_URI, BY_CATEGORY, C1));
    }

    @Test
    public void rawQueryRunsTheSelection() {
        resolver.insert(UriHelper.WALLPAPER_URI, sound("w1", "c1"));
        // On this URI the selection is the complete SQL statement, and the result's first column
        // holds the count.
        try (Cursor cursor = resolver.query(UriHelper.RAW_QUERY_URI, null,
                "SELECT COUNT(*) FROM wallpaper JOIN category USING (categoryId)", null, null)) {
            assertEquals(1, cursor.getInt(0));
        }
    }

    /**
     * Creates the current tables, drops the columns added after the given version and stamps that
     * version. The provider's next open then sees an older user_version and runs its upgrade.
     */
    private static void oldDatabase(int version, String... newerColumns) {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(DatabaseContract.DB_NAME), null);
        old.execSQL(SQLQueries.CREATE_CATEGORY_TABLE_QUERY);
        old.execSQL(SQLQueries.CREATE_WALLPAPERS_TABLE_QUERY);
        for (String column : newerColumns) {
            old.execSQL("ALTER TABLE wallpaper DROP COLUMN " + column);
        }
        old.setVersion(version);
        old.close();
    }

    @Test
    public void versionTwoDatabaseGetsTheNewColumns() {
        // A version 2 file lacks numberOfDownloads and type.
        oldDatabase(2, "numberOfDownloads", "type");
        ContentValues values = sound("w1", "c1");
        values.put("wallpaper.numberOfDownloads", 12);
        values.put("wallpaper.type", "free");
        resolver.insert(UriHelper.WALLPAPER_URI, values);
        // This row is found only if the upgrade added both columns and the insert stored their
        // values.
        assertEquals(1, count(UriHelper.WALLPAPER_URI, "type=? AND numberOfDownloads=12", new String[]{"free"}));
    }

    @Test
    public void versionOneDatabaseGetsEveryLaterColumn() {
        // A version 1 file also lacks price, so every later upgrade step has to run.
        oldDatabase(1, "price", "numberOfDownloads", "type");
        ContentValues values = sound("w1", "c1");
        values.put("wallpaper.price", 1.5f);
        values.put("wallpaper.type", "paid");
        resolver.insert(UriHelper.WALLPAPER_URI, values);
        // 1.5 is exact in binary floating point, so the equality test matches the stored float.
        assertEquals(1, count(UriHelper.WALLPAPER_URI, "type=? AND price=1.5", new String[]{"paid"}));
    }
}
