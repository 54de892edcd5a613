/*
 * Builds an 8 x 8 x 8 table whose entries encode their own coordinates, maps the eight corner
 * colours of the RGB cube and checks each lands on its expected entry, with the input left
 * unchanged and alpha passed through.
 */
package com.jalvevia.typography.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenderScriptLutColorFilterTest {

    @Test
    public void blueSquareRedColumnAndGreenRowPickTheEntryAtTheCubesCorners() {
        // N = 8: each entry holds its own x as red and y as green.
        Bitmap lut = Bitmap.createBitmap(64, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 8; y++) {
                // x*4 tops out at 252 and y*36 at 252, so both fit a channel; blue is fixed at 9.
                lut.setPixel(x, y, Color.rgb(x * 4, y * 36, 9));
            }
        }
        int[] corners = {Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
                Color.MAGENTA, Color.WHITE};
        Bitmap in = Bitmap.createBitmap(corners.length, 1, Bitmap.Config.ARGB_8888);
        in.setPixels(corners, 0, corners.length, 0, 0, corners.length, 1);

        RenderScriptLutColorFilter filter = new RenderScriptLutColorFilter(RuntimeEnvironment.getApplication());
        Bitmap out = filter.renderImage(in, lut);

        for (int i = 0; i < corners.length; i++) {
            int c = corners[i];
            // For white: blue 255 picks square 7 starting at x=56, red 255 picks column 7 so x=63,
            // green picks row 7; (255*7+127)/255 = 7 per channel, expecting rgb(252, 252, 9).
            int x = (Color.blue(c) == 255 ? 56 : 0) + (Color.red(c) == 255 ? 7 : 0);
            int y = Color.green(c) == 255 ? 7 : 0;
            assertEquals(Color.rgb(x * 4, y * 36, 9), out.getPixel(i, 0));
            assertEquals(c, in.getPixel(i, 0));
        }
        // Half-transparent white must keep its 0x80 alpha through the mapping.
        in.setPixel(0, 0, 0x80FFFFFF);
        assertEquals(0x80, Color.alpha(filter.renderImage(in, lut).getPixel(0, 0)));
    }
}
