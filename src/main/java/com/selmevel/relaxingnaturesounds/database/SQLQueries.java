/*
 * Holds the SQL text for two jobs. The two CREATE TABLE statements build a fresh database with
 * every column. The ALTER TABLE steps add the columns missing from databases built at earlier
 * schema versions. A version 1 database lacks price, numberOfDownloads and type, so it needs all
 * three steps in order; a version 2 database needs only the two 2-to-3 steps. A new column must go
 * into both the CREATE statement and a new upgrade step, or new and upgraded databases will
 * differ.
 */
package com.selmevel.relaxingnaturesounds.database;

import com.selmevel.relaxingnaturesounds.database.DatabaseContract.CategoriesEntry;
import com.selmevel.relaxingnaturesounds.database.DatabaseContract.WallpaperEntry;

import static com.selmevel.relaxingnaturesounds.database.DatabaseContract.TABLE_CATEGORY;
import static com.selmevel.relaxingnaturesounds.database.DatabaseContract.TABLE_WALLPAPER;

/**
 * The tables of DatabaseHelper at DB_VERSION 3, and the steps that bring older ones there.
 */
public final class SQLQueries {

    /**
     * categoryId is the primary key, so inserting a second row with the same id fails instead of
     * adding a duplicate.
     */
    public static final String CREATE_CATEGORY_TABLE_QUERY = "CREATE TABLE " + TABLE_CATEGORY + " ("
            + CategoriesEntry.categoryId + " TEXT PRIMARY KEY, "
            + CategoriesEntry.name + " TEXT, "
            + CategoriesEntry.description + " TEXT, "
            + CategoriesEntry.created + " TEXT, "
            + CategoriesEntry.updated + " TEXT, "
            + CategoriesEntry.position + " INTEGER)";

    /**
     * The columns appear in the same order as in CastingUtils.wallpapersSelectionArray. The last
     * three columns are the ones the upgrade steps add.
     */
    public static final String CREATE_WALLPAPERS_TABLE_QUERY = "CREATE TABLE " + TABLE_WALLPAPER + " ("
            + WallpaperEntry.wallpaperId + " TEXT PRIMARY KEY, "
            + WallpaperEntry.categoryId + " TEXT, "
            + WallpaperEntry.wallpaperUrl + " TEXT, "
            + WallpaperEntry.wallpaperUrlhdpi + " TEXT, "
            + WallpaperEntry.wallpaperUrlxhdpi + " TEXT, "
            + WallpaperEntry.wallpaperUrlxxhdpi + " TEXT, "
            + WallpaperEntry.wallpaperUrlxxxhdpi + " TEXT, "
            + WallpaperEntry.name + " TEXT, "
            + WallpaperEntry.description + " TEXT, "
            + WallpaperEntry.soundUrl + " TEXT, "
            + WallpaperEntry.created + " TEXT, "
            + WallpaperEntry.updated + " TEXT, "
            + WallpaperEntry.position + " INTEGER, "
            + WallpaperEntry.isFav + " INTEGER, "
            + WallpaperEntry.isBuffering + " INTEGER, "
            + WallpaperEntry.downloadingPercentage + " INTEGER, "
            + WallpaperEntry.packageName + " TEXT, "
            + WallpaperEntry.price + " REAL, "
            + WallpaperEntry.numberOfDownloads + " INTEGER, "
            + WallpaperEntry.type + " TEXT)";

    public static final String UPGRADE_FROM_1_TO_2 = "ALTER TABLE " + TABLE_WALLPAPER + " ADD COLUMN "
            + WallpaperEntry.price + " REAL";
    /**
     * SQLite's ALTER TABLE adds only one column per statement, so the 2-to-3 step is split into
     * two strings.
     */
    public static final String UPGRADE_FROM_2_TO_3_A = "ALTER TABLE " + TABLE_WALLPAPER + " ADD COLUMN "
            + WallpaperEntry.numberOfDownloads + " INTEGER";
    public static final String UPGRADE_FROM_2_TO_3_B = "ALTER TABLE " + TABLE_WALLPAPER + " ADD COLUMN "
            + WallpaperEntry.type + " TEXT";

    private SQLQueries() {
    }
}
