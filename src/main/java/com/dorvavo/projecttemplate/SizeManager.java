/*
 * Turns lengths in inches into pixel sizes for the overlay by multiplying by the display's pixels
 * per inch. The value is read afresh from the default display on each call, and one lazily created
 * instance is shared.
 */
package com.dorvavo.projecttemplate;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class SizeManager {
    /**
     * Lengths in inches, e.g. sMinWidth 0.1 at 420 dpi gives 42 px.
     */
    public final double sMinWidth = 0.1;
    public final double sMinHeight = 0.1;
    public final double sMaxWidth = 2.0;
    public final double sMaxHeight = 0.5;

    private WindowManager windowManager;
    private static SizeManager sSizeManager;

    public static SizeManager getInstance() {
        if (sSizeManager == null) {
            sSizeManager = new SizeManager();
        }
        return sSizeManager;
    }

    public SizeManager() {
        windowManager = (WindowManager) CoreApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * A new DisplayMetrics is filled on each call, so the value follows the current display; it is
     * also logged.
     */
    private float getXPPI() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        Log.w("XDPI", "" + dm.xdpi);
        return dm.xdpi;
    }

    private float getYPPI() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        Log.w("YDPI", "" + dm.ydpi);
        return dm.ydpi;
    }

    public int getMinWidth() {
        return (int) (sMinWidth * getXPPI());
    }

    public int getMinHeight() {
        return (int) (sMinHeight * getYPPI());
    }

    /**
     * Unlike the other getters, this returns the screen width in pixels rather than an inch-based
     * size.
     */
    public int getMaxWidth() {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public int getMaxHeight() {
        return (int) (sMaxHeight * getYPPI());
    }

    /**
     * The cast truncates toward zero, e.g. 0.24 × 420 dpi = 100.8 becomes 100.
     */
    public int getWidth(double width) {
        return (int) (width * getXPPI());
    }

    public int getHeight(double height) {
        return (int) (height * getYPPI());
    }
}
