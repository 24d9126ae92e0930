/*
 * Holds the names the database layer shares: the content authority, the database name, the two
 * table names, and the column names of each table as static strings. DatabaseHelper builds its
 * queries and ContentValues keys from these, and UriHelper builds its content URIs and matcher
 * paths from them. Changing a string therefore changes the table or column that every caller using
 * the constant reaches.
 */
package com.selmevel.relaxingnaturesounds.database;

public final class DatabaseContract {

    private DatabaseContract() {
    }

    /**
     * Used as the authority of every content URI built and matched in UriHelper.
     */
    public static final String CONTENT_AUTHORITY = "com.selmevel.naturebirdsounds";

    public static final String DB_NAME = "naturebirdsounds";
    public static final String TABLE_CATEGORY = "category";
    public static final String TABLE_WALLPAPER = "wallpaper";


    /**
     * Column names of the category table. categoryId also names the wallpaper column that links a
     * wallpaper to its category.
     */
    public static class CategoriesEntry {
        public static String categoryId = "categoryId";
        public static String name = "name";
        public static String description = "description";
        public static String created = "created";
        public static String updated = "updated";
        public static String position = "position";
    }

    public static class WallpaperEntry {
        public static String wallpaperId = "wallpaperId";
        public static String categoryId = "categoryId";
        public static String wallpaperUrl = "wallpaperUrl";
        public static String wallpaperUrlhdpi = "wallpaperUrlhdpi";

        public static String wallpaperUrlxhdpi = "wallpaperUrlxhdpi";
        public static String wallpaperUrlxxhdpi = "wallpaperUrlxxhdpi";
        public static String wallpaperUrlxxxhdpi = "wallpaperUrlxxxhdpi";

        public static String name = "name";
        public static String description = "description";
        public static String soundUrl = "soundUrl";
        public static String created = "created";
        public static String updated = "updated";
        public static String position = "position";
        /**
         * Wallpaper values under this key must hold a Boolean, because DatabaseHelper unboxes it
         * with a cast when it splits incoming values.
         */
        public static String isFav = "isFav";
        public static String isBuffering = "isBuffering";
        public static String downloadingPercentage = "downloadingPercentage";
        public static String packageName = "packageName";
        public static String price = "price";
        public static String numberOfDownloads = "numberOfDownloads";
        public static String type = "type";
    }
}
