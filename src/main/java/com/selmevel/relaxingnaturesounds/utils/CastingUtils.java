/*
 * Column-name arrays used as projections so that a query returns every column of a table in a
 * fixed order. Each array lists the same columns, in the same order, as the matching CREATE TABLE
 * statement in SQLQueries, so values can be read by index. A column added to the schema must be
 * added here in the same place.
 */
package com.selmevel.relaxingnaturesounds.utils;

import com.selmevel.relaxingnaturesounds.database.DatabaseContract.CategoriesEntry;
import com.selmevel.relaxingnaturesounds.database.DatabaseContract.WallpaperEntry;

/**
 * The projections of all columns of each table.
 */
public final class CastingUtils {

    public static final String[] categorySelectionArray = {
            CategoriesEntry.categoryId, CategoriesEntry.name, CategoriesEntry.description,
            CategoriesEntry.created, CategoriesEntry.updated, CategoriesEntry.position};

    public static final String[] wallpapersSelectionArray = {
            WallpaperEntry.wallpaperId, WallpaperEntry.categoryId, WallpaperEntry.wallpaperUrl,
            WallpaperEntry.wallpaperUrlhdpi, WallpaperEntry.wallpaperUrlxhdpi, WallpaperEntry.wallpaperUrlxxhdpi,
            WallpaperEntry.wallpaperUrlxxxhdpi, WallpaperEntry.name, WallpaperEntry.description,
            WallpaperEntry.soundUrl, WallpaperEntry.created, WallpaperEntry.updated, WallpaperEntry.position,
            WallpaperEntry.isFav, WallpaperEntry.isBuffering, WallpaperEntry.downloadingPercentage,
            WallpaperEntry.packageName, WallpaperEntry.price, WallpaperEntry.numberOfDownloads, WallpaperEntry.type};

    private CastingUtils() {
    }
}
