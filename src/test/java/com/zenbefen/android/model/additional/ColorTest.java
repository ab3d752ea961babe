/*
 * Checks the conversion between Android's ARGB colour ints and the RGBA form sent on the wire, the
 * gradient values that must survive it unchanged, and gradient lookup from a theme's
 * GradientSource.
 */
package com.zenbefen.android.model.additional;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import theme.GradientSource;

public class ColorTest {

    @Test
    public void wireFormIsRgba() {
        // Serializing moves alpha from the top byte to the bottom, so 0xFF112233 becomes
        // 0x112233FF.
        assertEquals(0x112233FF, Color.serializeColor(0xFF112233));
        assertEquals(0xFF112233, Color.deserializeColor(0x112233FF));
        assertEquals(0x80FFEEDD, Color.deserializeColor(Color.serializeColor(0x80FFEEDD)));
    }

    @Test
    public void gradientsSurviveTheWire() {
        for (int gradient : new int[] {Integer.MIN_VALUE, Integer.MAX_VALUE, 2147483646, -2147483647}) {
            assertEquals(gradient, Color.deserializeColor(Color.serializeColor(gradient)));
            // the project settings carry them through the plain RGBA conversion
            assertEquals(gradient, Color.deserializeColor(Color.convertARGBtoRGBA(gradient)));
        }
        // -231 is 0xFFFFFF19; moving its last byte to the front gives 0x19FFFFFF, which is
        // 436207615.
        assertEquals(436207615, Color.deserializeColor(-231));

        GradientSource source = new GradientSource() {
            public boolean hasGradients() { return true; }
            public int[] getSunsetGradient() { return new int[] {1, 2}; }
            public int[] getUltravioletGradient() { return new int[] {3, 4}; }
            public int[] getRainbowGradient() { return new int[] {5, 6}; }
            public int[] getAuroraGradient() { return new int[] {7, 8}; }
        };
        // 2147483646 selects the rainbow gradient from the source, while an ordinary colour comes
        // back as a two-entry array of itself.
        assertArrayEquals(new int[] {5, 6}, Color.getGradient(2147483646, source));
        assertArrayEquals(new int[] {0xFF00FF00, 0xFF00FF00}, Color.getGradient(0xFF00FF00, source));
    }
}
