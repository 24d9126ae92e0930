/*
 * Builds the content URIs for the wallpaper table, the category table and raw queries, and a
 * single shared UriMatcher that maps those same paths back to integer codes. The URIs and the
 * matcher paths are both made from DatabaseContract's authority, database name and table names, so
 * each built URI matches its own code. The database-name path alone maps to RAW_QUERY_CODE. A path
 * not registered here yields UriMatcher.NO_MATCH.
 */
package com.selmevel.relaxingnaturesounds.database;

import android.content.ContentResolver;
import android.content.UriMatcher;
import android.net.Uri;

import static com.selmevel.relaxingnaturesounds.database.DatabaseContract.CONTENT_AUTHORITY;
import static com.selmevel.relaxingnaturesounds.database.DatabaseContract.DB_NAME;
import static com.selmevel.relaxingnaturesounds.database.DatabaseContract.TABLE_CATEGORY;
import static com.selmevel.relaxingnaturesounds.database.DatabaseContract.TABLE_WALLPAPER;

public final class UriHelper {

    public static final Uri WALLPAPER_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority(CONTENT_AUTHORITY).appendPath(DB_NAME).appendPath(TABLE_WALLPAPER).build();
    public static final Uri CATEGORY_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority(CONTENT_AUTHORITY).appendPath(DB_NAME).appendPath(TABLE_CATEGORY).build();

    public static final Uri RAW_QUERY_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority(CONTENT_AUTHORITY).appendPath(DB_NAME).build();

    public static final int TABLE_WALLPAPER_CODE = 200;
    public static final int TABLE_CATEGORY_CODE = 300;
    public static final int RAW_QUERY_CODE = 1947;

    /**
     * The static block registers all three paths when the class is initialized, before any caller
     * can obtain this matcher.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(DatabaseContract.CONTENT_AUTHORITY, DatabaseContract.DB_NAME + "/" + DatabaseContract.TABLE_WALLPAPER, TABLE_WALLPAPER_CODE);
        URI_MATCHER.addURI(DatabaseContract.CONTENT_AUTHORITY, DatabaseContract.DB_NAME + "/" + DatabaseContract.TABLE_CATEGORY, TABLE_CATEGORY_CODE);
        // For raw queries
        URI_MATCHER.addURI(DatabaseContract.CONTENT_AUTHORITY, DatabaseContract.DB_NAME, RAW_QUERY_CODE);
    }

    /**
     * Returns the shared instance itself, so any addURI call on it changes matching for every
     * caller.
     */
    public static UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }


}
