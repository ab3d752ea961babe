package util;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Colours derived from a theme colour.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * A fifth darker: the status bar over a screen of this colour, or a pressed control.
     */
    public static int getDarkerColor(int color) {
        return ColorUtils.blendARGB(color, Color.BLACK, 0.2f);
    }
}
