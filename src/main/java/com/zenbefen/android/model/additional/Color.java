/*
 * Converts colours between the ARGB ints used in memory and the RGBA ints used when serialized.
 * Four reserved ints pass through both directions unchanged as gradient markers, which getGradient
 * turns into the colour arrays a GradientSource supplies. A plain colour becomes a two-stop array
 * of itself. Instances wrap one ARGB int and compare by it alone.
 */
package com.zenbefen.android.model.additional;

import theme.GradientSource;

public class Color {

    /**
     * ARGB value; equals and hashCode read only this field.
     */
    private int value;

    public Color() {
    }

    public Color(int argb) {
        this.value = argb;
    }

    /**
     * serialize color to rgba format
     */
    public static int serializeColor(int argb) {
        // Gradient markers are kept as they are, so isGradient still recognises them after
        // deserializeColor.
        if (isGradient(argb)) {
            return argb;
        }
        return convertARGBtoRGBA(argb);
    }

    /**
     * deserialize color to argb format
     * can be negative value
     */
    public static int deserializeColor(int rgba) {
        // special encoded values map to fixed colors
        if (rgba == 128) {
            return Integer.MIN_VALUE;
        } else if (rgba == -129) {
            return Integer.MAX_VALUE;
        } else if (rgba == -385) {
            return 2147483646;
        } else if (rgba == 384) {
            return -2147483647;
        } else if (rgba == -231) {
            return 436207615;
        } else if (isGradient(rgba)) {
            return rgba;
        }

        // Example: 0xff000080 becomes 0x80ff0000.
        return convertRGBAtoARGB(rgba);
    }

    public static int[] getGradient(int argb, GradientSource source) {
        if (source.hasGradients()) {
            // Each marker selects its own array from the source; any other value, or a source
            // without gradients, falls through to a solid two-stop array.
            if (argb == Integer.MIN_VALUE) {
                return source.getSunsetGradient();
            } else if (argb == Integer.MAX_VALUE) {
                return source.getUltravioletGradient();
            } else if (argb == 2147483646) {
                return source.getRainbowGradient();
            } else if (argb == -2147483647) {
                return source.getAuroraGradient();
            }
        }
        return new int[]{argb, argb};
    }

    public static boolean isGradient(int color) {
        return (color == Integer.MIN_VALUE
                || color == Integer.MAX_VALUE
                || color == 2147483646
                || color == -2147483647);
    }

    public static int convertARGBtoRGBA(int argb) {
        // Moves alpha from the top byte to the bottom one, so 0x80ff0000 becomes 0xff000080. The
        // final & 0xff strips the sign bits that the arithmetic shift copies in when alpha is 128
        // or more.
        return ((argb & 0xff0000) >> 16 << 24
                | (argb & 0xff00) >> 8 << 16
                | (argb & 0xff) << 8
                | (argb & 0xff000000) >> 24 & 0xff);
    }

    private static int convertRGBAtoARGB(int rgba) {
        // The arithmetic shift makes r negative when the red byte is 128 or more, so 0xff gives
        // -1. fixColorElement then adds 256 back to give 255.
        int r = (rgba & 0xff000000) >> 24;
        int g = (rgba & 0xff0000) >> 16;
        int b = (rgba & 0xff00) >> 8;
        int a = rgba & 0xff;
        return (fixColorElement(b) | fixColorElement(g) << 8 |
                fixColorElement(r) << 16 | fixColorElement(a) << 24) & 0xffffffff;
    }

    private static int fixColorElement(int value) {
        return value < 0 ? value + 256 : value;
    }

    public void set(int argb) {
        this.value = argb;
    }

    public void set(Color color) {
        this.value = color.getInt();
    }

    public int getInt() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Color color = (Color) o;
        return value == color.value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
