/*
 * Content provider that routes each call by matching its URI with UriHelper's matcher and handing
 * the arguments to the matching DatabaseHelper method. onCreate builds the helper once, and every
 * later call relies on it. Query, insert, delete and update each accept the wallpaper and category
 * table URIs; only query also accepts the raw-query URI. Any URI the matcher does not recognise
 * fails with IllegalArgumentException, and so does the raw-query URI on the three write methods.
 */
package com.selmevel.relaxingnaturesounds.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Hands the URIs of UriHelper to DatabaseHelper; RAW_QUERY_URI runs the selection as its SQL.
 */
public class DatabaseProvider extends ContentProvider {

    private DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A URI that matches none of the codes falls to the default branch, which throws instead
        // of returning a null cursor.
        switch (UriHelper.getUriMatcher().match(uri)) {
            case UriHelper.TABLE_WALLPAPER_CODE:
                return databaseHelper.selectFromWallpaper(projection, selection, selectionArgs, sortOrder);
            case UriHelper.TABLE_CATEGORY_CODE:
                return databaseHelper.selectFromCategory(projection, selection, selectionArgs, sortOrder);
            case UriHelper.RAW_QUERY_CODE:
                // This branch ignores projection, selectionArgs and sortOrder, so the whole
                // statement must arrive in selection.
                return databaseHelper.rawQuery(selection);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (UriHelper.getUriMatcher().match(uri)) {
            case UriHelper.TABLE_WALLPAPER_CODE:
                return databaseHelper.insertWallpaper(values);
            case UriHelper.TABLE_CATEGORY_CODE:
                return databaseHelper.insertCategory(values);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (UriHelper.getUriMatcher().match(uri)) {
            case UriHelper.TABLE_WALLPAPER_CODE:
                // Unlike insert, delete and update pass the URI itself on to DatabaseHelper along
                // with the selection.
                return databaseHelper.deleteWallpaper(uri, selection, selectionArgs);
            case UriHelper.TABLE_CATEGORY_CODE:
                return databaseHelper.deleteCategory(uri, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (UriHelper.getUriMatcher().match(uri)) {
            case UriHelper.TABLE_WALLPAPER_CODE:
                return databaseHelper.updateWallpaper(uri, values, selection, selectionArgs);
            case UriHelper.TABLE_CATEGORY_CODE:
                return databaseHelper.updateCategory(uri, values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }
}
