/*
 * Opens the SQLite database named in DatabaseContract and reads and writes its category and
 * wallpaper tables. Reads return cursors already moved to the first row, and writes return URIs or
 * counts. Wallpaper writes may carry category fields in the same ContentValues, under keys
 * prefixed with the table name and a dot, and the two extract methods split these apart. The
 * insert, update and delete methods keep the tables linked: a wallpaper insert may add its
 * category first, a wallpaper delete can drop a category left empty, and a category delete is
 * refused while wallpapers match. Each write runs in its own transaction, ended in a finally
 * block.
 */
package com.selmevel.relaxingnaturesounds.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.selmevel.relaxingnaturesounds.utils.CastingUtils;

import static com.selmevel.relaxingnaturesounds.database.DatabaseContract.DB_NAME;
import static com.selmevel.relaxingnaturesounds.database.DatabaseContract.TABLE_CATEGORY;
import static com.selmevel.relaxingnaturesounds.database.DatabaseContract.TABLE_WALLPAPER;
import static com.selmevel.relaxingnaturesounds.utils.CastingUtils.categorySelectionArray;
import static com.selmevel.relaxingnaturesounds.utils.CastingUtils.wallpapersSelectionArray;

/**
 * DatabaseHelper class is separator between projection and database operation
 * it contains all methods for providing data in form of cursor
 */


public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Version 3 is the target of the last step in onUpgrade, so raising this number needs a
     * matching new step there.
     */
    public static final int DB_VERSION = 3;
    private Context context;
    private static final String TAG = "Database";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // On a fresh database SQLiteOpenHelper calls only onCreate and records DB_VERSION, so
        // these create queries must already build the version-3 schema.
        if (db != null) {
            db.execSQL(SQLQueries.CREATE_CATEGORY_TABLE_QUERY);
            db.execSQL(SQLQueries.CREATE_WALLPAPERS_TABLE_QUERY);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step runs for every oldVersion below the version it leads to, so a database on
        // version 1 gets both steps. Errors are only printed, and SQLiteOpenHelper still records
        // newVersion once this returns, so a failed step is not run again.
        try {
            if (oldVersion == 1) {
                db.execSQL(SQLQueries.UPGRADE_FROM_1_TO_2);
            }
            if (oldVersion <= 2) {
                db.execSQL(SQLQueries.UPGRADE_FROM_2_TO_3_A);
                db.execSQL(SQLQueries.UPGRADE_FROM_2_TO_3_B);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selection, sort order and projection are passed to SQLite as given. When nothing
     * matches, a cursor with zero rows is still returned, so callers check getCount before
     * reading.
     */
    public Cursor selectFromCategory(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Cursor cursor = getReadableDatabase().query(TABLE_CATEGORY, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    public Cursor selectFromWallpaper(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Cursor cursor = getReadableDatabase().query(TABLE_WALLPAPER, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    // Used to check whether the category exists locally or not
    private Cursor selectCategoryWithID(String categoryId) {
        final String selection = String.format("%s=?", DatabaseContract.CategoriesEntry.categoryId);
        final String[] selectionArgs = {
                categoryId
        };
        final Cursor cursor = getReadableDatabase().query(
                TABLE_CATEGORY,
                categorySelectionArray,
                selection,
                selectionArgs,
                null, null,
                DatabaseContract.CategoriesEntry.categoryId);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns a relative URI of the form "category/<rowId>". SQLiteDatabase.insert returns -1 on
     * failure, so a failed insert yields "category/-1" rather than an exception.
     */
    public Uri insertCategory(ContentValues values) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.beginTransaction();
            Log.d(TAG, "insertCategory: Transaction Started");
            long newRowId = database.insert(TABLE_CATEGORY, null, values);
            Uri newUri = Uri.parse(TABLE_CATEGORY + "/" + newRowId);
            database.setTransactionSuccessful();
            Log.d(TAG, "insertCategory: Transaction Successful");
            return newUri;
        } finally {
            database.endTransaction();
            Log.d(TAG, "insertCategory: Transaction Ended");
        }
    }


    /**
     * Expects prefixed keys. For example, {"wallpaper.categoryId":"5", "category.categoryId":"5",
     * "category.name":"Birds"} splits into category values {categoryId:5, name:Birds} and
     * wallpaper values {categoryId:5}. The category is looked up by the wallpaper's categoryId and
     * inserted only when it is absent and category fields were given. That insert commits in its
     * own transaction, so it remains even if the wallpaper insert then fails.
     */
    public Uri insertWallpaper(ContentValues values) {
        final ContentValues categoryValues = extractCategoryValues(values);
        final ContentValues wallpapersValues = extractWallpaperValues(values);
        final String categoryId = wallpapersValues.getAsString(DatabaseContract.WallpaperEntry.categoryId);
        final Cursor cursor = selectCategoryWithID(categoryId);
        final int categoryCount = cursor.getCount();
        cursor.close();
        if (categoryCount == 0 && !categoryValues.valueSet().isEmpty()) {
            insertCategory(categoryValues);
        }
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.beginTransaction();
            Log.d(TAG, "insertWallpaper: Transaction Started");
            long newRowId = database.insert(TABLE_WALLPAPER, null, wallpapersValues);
            Uri newUri = Uri.parse(TABLE_WALLPAPER + "/" + newRowId);
            database.setTransactionSuccessful();
            Log.d(TAG, "insertWallpaper: Transaction Successful");
            return newUri;
        } finally {
            database.endTransaction();
            Log.d(TAG, "insertWallpaper: Transaction Ended");
        }
    }

    /**
     * Keeps keys starting with "category" and strips the "category." prefix, so "category.name"
     * becomes "name". An unprefixed key such as "categoryId" also passes the test and is copied
     * under its own name. Only String and Integer values are copied; values of any other type are
     * dropped.
     */
    private ContentValues extractCategoryValues(ContentValues contentValues) {
        final ContentValues values = new ContentValues();
        for (String key : contentValues.keySet()) {
            if (key.startsWith(DatabaseContract.TABLE_CATEGORY)) {
                String newKey = key.replace(DatabaseContract.TABLE_CATEGORY + ".", "");
                if (contentValues.get(key) instanceof String)
                    values.put(newKey, (String) contentValues.get(key));
                if (contentValues.get(key) instanceof Integer)
                    values.put(newKey, (Integer) contentValues.get(key));
            }
        }
        return values;
    }

    /**
     * Same split for keys starting with "wallpaper", also copying Float values. Unprefixed keys
     * such as "wallpaperUrl" pass the test unchanged. For the isFav key the value is unboxed as a
     * boolean, so a null or non-Boolean value there throws.
     */
    private ContentValues extractWallpaperValues(ContentValues contentValues) {
        final ContentValues values = new ContentValues();
        for (String key : contentValues.keySet()) {
            if (key.startsWith(DatabaseContract.TABLE_WALLPAPER)) {
                String newKey = key.replace(DatabaseContract.TABLE_WALLPAPER + ".", "");
                if (contentValues.get(key) instanceof String)
                    values.put(newKey, (String) contentValues.get(key));
                if (contentValues.get(key) instanceof Integer)
                    values.put(newKey, (Integer) contentValues.get(key));
                if (contentValues.get(key) instanceof Float)
                    values.put(newKey, (Float) contentValues.get(key));
                if (DatabaseContract.WallpaperEntry.isFav.equals(newKey))
                    values.put(newKey, (boolean) contentValues.get(key));
            }
        }
        return values;
    }

    /**
     * The selection is first run against the wallpaper table, so it must name columns both tables
     * share, such as categoryId. For example, "categoryId=?" with {"5"} deletes nothing and
     * returns -1 while any wallpaper has categoryId 5. Otherwise it returns the number of category
     * rows deleted.
     */
    public int deleteCategory(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getReadableDatabase();
        final Cursor cursor = database.query(DatabaseContract.TABLE_WALLPAPER, CastingUtils.wallpapersSelectionArray, selection, selectionArgs, null, null, null);
        final int wallpaperCount = cursor.getCount();
        cursor.close();
        int count = -1;
        if (wallpaperCount == 0) {
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                Log.d(TAG, "deleteCategory: Transaction Started");
                count = database.delete(DatabaseContract.TABLE_CATEGORY, selection, selectionArgs);
                database.setTransactionSuccessful();
                Log.d(TAG, "deleteCategory: Transaction Successful");
            } finally {
                database.endTransaction();
                Log.d(TAG, "deleteCategory: Transaction Ended");
            }
        }
        return count;

    }

    public int deleteWallpaper(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getReadableDatabase();

        // Getting Category id from provided wallpaper
        final Cursor wallpaperCursor = database.query(
                TABLE_WALLPAPER,
                wallpapersSelectionArray,
                selection,
                selectionArgs, null,
                null, wallpapersSelectionArray[0]);
        // The categoryId is taken from the first match, ordered by wallpapersSelectionArray[0]
        // (wallpaperId). When the selection matches no wallpaper, nothing is deleted and 0 is
        // returned.
        if (!wallpaperCursor.moveToFirst()) {
            wallpaperCursor.close();
            return 0;
        }
        // Reads the wallpaper's categoryId column by the category constant, which holds the same
        // string. wallpapersSelectionArray must include that column, or the index lookup fails.
        final String categoryId =
                wallpaperCursor.getString(wallpaperCursor.getColumnIndex(DatabaseContract.CategoriesEntry.categoryId));
        wallpaperCursor.close();

        final Cursor cursor;
        int count = -1;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            Log.d(TAG, "deleteWallpaper: Transaction Started");
            // Deletes every wallpaper the selection matches. Only the category of the first match
            // is checked afterwards, so other categories the selection touched are left even if
            // now empty.
            count = database.delete(TABLE_WALLPAPER, selection, selectionArgs);
            final String categorySelection = String.format("%s=?", DatabaseContract.CategoriesEntry.categoryId);
            final String[] categorySelectionArgs = {
                    categoryId
            };

            cursor = database.query(
                    TABLE_WALLPAPER,
                    wallpapersSelectionArray,
                    categorySelection,
                    categorySelectionArgs,
                    null, null,
                    categorySelection);
            // Remove the category once it has no wallpapers left
            if (cursor.getCount() == 0) {
                // When the category is removed, count is replaced with the number of category rows
                // deleted, and that is what the method returns.
                count = database.delete(TABLE_CATEGORY, categorySelection, categorySelectionArgs);
            }
            database.setTransactionSuccessful();
            Log.d(TAG, "deleteWallpaper: Transaction Successful");

        } finally {
            database.endTransaction();
            Log.d(TAG, "deleteWallpaper: Transaction Ended");
        }
        cursor.close();
        return count;

    }

    /**
     * Works as an upsert inside one transaction. When the selection matches no category, the
     * values are inserted and the new row id is returned instead of a count: no match and a new
     * row id of 7 returns 7. A failed insert returns -1.
     */
    public int updateCategory(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.beginTransaction();
            Log.d(TAG, "updateCategory: Transaction Started");
            final Cursor cursor = database.query(TABLE_CATEGORY, categorySelectionArray, selection, selectionArgs, null, null, null);
            int count;
            if (cursor.getCount() == 0)
                count = (int) database.insert(TABLE_CATEGORY, null, values);
            else
                count = database.update(TABLE_CATEGORY, values, selection, selectionArgs);

            database.setTransactionSuccessful();
            cursor.close();

            Log.d(TAG, "updateCategory: Transaction Successful");

            return count;
        } finally {
            database.endTransaction();
            Log.d(TAG, "updateCategory: Transaction Ended");
        }
    }

    public int updateWallpaper(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase database = getWritableDatabase();
        final ContentValues categoryValues = extractCategoryValues(values);
        ContentValues wallpaperValues = values;
        // if the values carry more than one category field, only the wallpaper fields go to the wallpaper table
        if (categoryValues.size() > 1) {
            wallpaperValues = extractWallpaperValues(values);
        }
        try {
            database.beginTransaction();
            Log.d(TAG, "updateWallpaper: Transaction Started");
            final Cursor cursor = database.query(
                    TABLE_WALLPAPER,
                    wallpapersSelectionArray,
                    selection,
                    selectionArgs,
                    null, null,
                    null);
            final int count;
            // A new category plus wallpaper pair is inserted only when nothing matches and
            // prefixed category fields were given. In that case count is the wallpaper row id. No
            // lookup of an existing category precedes this category insert, unlike in
            // insertWallpaper.
            if (cursor.getCount() == 0 && categoryValues.size() > 1) {
                database.insert(TABLE_CATEGORY, null, categoryValues);
                count = (int) database.insert(TABLE_WALLPAPER, null, wallpaperValues);
            } else
                count = database.update(TABLE_WALLPAPER, wallpaperValues, selection, selectionArgs);

            database.setTransactionSuccessful();
            cursor.close();
            Log.d(TAG, "updateWallpaper: Transaction Successful");
            return count;

        } finally {
            database.endTransaction();
            Log.d(TAG, "updateWallpaper: Transaction Ended");
        }
    }

    /**
     * Runs the given SQL text with no bind arguments and returns its cursor positioned on the
     * first row, if there is one.
     */
    public Cursor rawQuery(String query) {
        final SQLiteDatabase database = getReadableDatabase();
        final Cursor cursor = database.rawQuery(query, null);
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }
}
