/*
 * Static slots for bitmaps, the screen height and the per-category sticker path lists that screens
 * share, plus listAssets, which turns an asset folder into sorted "folder/name" paths.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AssetUtils {
    public static Bitmap currentBitmap, originalBitmap;
    public static int screenHeight;
    public static ArrayList<String> hairList, beardList, glassesList, tattooList, capsList;

    /**
     * Lists an asset folder as "folder/name" paths, sorted by name, ready for getAssets().open.
     */
    public static ArrayList<String> listAssets(Context context, String folder) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            // Sorting gives a stable order across calls, so a position always maps to the same
            // file.
            Arrays.sort(names);
            for (String name : names) {
                paths.add(folder + "/" + name);
            }
        } catch (IOException e) {
            Log.e("AssetUtils", "cannot list " + folder, e);
        }
        return paths;
    }
}
