package com.google.android.gms.ads;

/**
 * Stand-in for AdMob (not served): an ad's size in dp; FULL_WIDTH is the screen's width.
 */
public class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    /**
     * No getWidth or getHeight here, unlike AdMob's AdSize.
     */
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
