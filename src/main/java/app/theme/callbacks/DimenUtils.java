/*
 * Maps sizes between a 1080-pixel-wide design and the device's current width, in both directions.
 * On a 720-pixel screen, scale(540) gives 360 and unit(360) gives 540.
 */
package app.theme.callbacks;

import android.content.res.Resources;

/**
 * Converts between the 1080-pixel-wide design and this screen's pixels.
 */
public class DimenUtils {
    private static final float DESIGN_WIDTH = 1080f;

    public static int screenSize() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int scale(float designPx) {
        return Math.round(designPx * screenSize() / DESIGN_WIDTH);
    }

    public static int unit(float px) {
        return Math.round(px * DESIGN_WIDTH / screenSize());
    }
}
