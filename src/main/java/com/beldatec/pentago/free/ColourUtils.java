/*
 * Colour helpers: one compares two packed colours channel by channel within a tolerance, and one
 * reads the pixel colour at a point of an ImageView's drawing cache, giving 0 when the view or its
 * bitmap can't be obtained.
 */
package com.beldatec.pentago.free;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

public class ColourUtils {
    private static int DEFAULT_TOLERANCE = 25;

    public static boolean closeMatch(int c1, int c2) {
        return closeMatch(c1, c2, DEFAULT_TOLERANCE);
    }

    /**
     * Alpha is ignored and the limit is inclusive: 0xFF102030 and 0xFF283840 differ by 24 in each
     * channel, so they match at tolerance 25.
     */
    public static boolean closeMatch(int c1, int c2, int tol) {
        if (Math.abs(Color.red(c1) - Color.red(c2)) > tol) {
            return false;
        } else if (Math.abs(Color.green(c1) - Color.green(c2)) > tol) {
            return false;
        } else {
            return Math.abs(Color.blue(c1) - Color.blue(c2)) <= tol;
        }
    }

    public static int getHotspotColor(int hotspotId, int x, int y, Activity activity) {
        ImageView img = activity.findViewById(hotspotId);
        if (img == null) {
            Log.d("ColourUtils", "Hotspot image " + hotspotId + " not found");
            return 0;
        } else {
            img.setDrawingCacheEnabled(true);
            Bitmap cache = img.getDrawingCache();
            // The cache is copied before the drawing cache is switched off, so the pixel is read
            // from that copy; x and y must lie inside the bitmap.
            Bitmap hotspots = cache == null ? null : Bitmap.createBitmap(cache);
            if (hotspots == null) {
                Log.d("ColourUtils", "Hotspot bitmap " + hotspotId + " was not created");
                return 0;
            } else {
                img.setDrawingCacheEnabled(false);
                return hotspots.getPixel(x, y);
            }
        }
    }


}
