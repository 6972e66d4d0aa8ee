/*
 * Buckets screen density in dpi into five inclusive ranges, each carrying a width and height, and
 * looks up the bucket or its size for a given dpi.
 */
package com.beltevik.propelit.commons.enums;

public enum ScreenSizeEnum {
    MDPI(0, 160, 320, 533),
    HDPI(161, 240, 480, 800),
    XDPI(241, 320, 640, 1066),
    XXDPI(321, 480, 960, 1600),
    XXXDPI(481, 640, 1280, 2133);

    private int minDensityDpi;
    private int maxDensityDpi;
    private int width;
    private int height;

    ScreenSizeEnum(int minDensityDpi, int maxDensityDpi, int width, int height) {
        this.minDensityDpi = minDensityDpi;
        this.maxDensityDpi = maxDensityDpi;
        this.width = width;
        this.height = height;
    }

    /**
     * Scans constants in declaration order and returns the first whose inclusive range holds the
     * dpi; e.g. 320 falls in 241 to 320 and gives XDPI, while a negative dpi or one above 640
     * gives null.
     */
    public static ScreenSizeEnum getEnumFromDpi(int screenDpi) {
        for (int i = 0; i < ScreenSizeEnum.values().length; i++) {
            if (ScreenSizeEnum.values()[i].minDensityDpi <= screenDpi && ScreenSizeEnum.values()[i].maxDensityDpi >= screenDpi) {
                return ScreenSizeEnum.values()[i];
            }
        }
        return null;
    }

    /**
     * Uses the same range match but returns that bucket's height, or 0 when no range holds the
     * dpi; e.g. 400 lands in XXDPI and gives 1600.
     */
    public static int getHeight(int screenDpi) {
        for (int i = 0; i < ScreenSizeEnum.values().length; i++) {
            if (ScreenSizeEnum.values()[i].minDensityDpi <= screenDpi && ScreenSizeEnum.values()[i].maxDensityDpi >= screenDpi) {
                return ScreenSizeEnum.values()[i].height;
            }
        }
        return 0;
    }

    /**
     * Returns the matched bucket's width, or 0 outside every range; e.g. 160, MDPI's inclusive
     * upper bound, gives 320.
     */
    public static int getWidth(int screenDpi) {
        for (int i = 0; i < ScreenSizeEnum.values().length; i++) {
            if (ScreenSizeEnum.values()[i].minDensityDpi <= screenDpi && ScreenSizeEnum.values()[i].maxDensityDpi >= screenDpi) {
                return ScreenSizeEnum.values()[i].width;
            }
        }
        return 0;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
