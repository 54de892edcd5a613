package com.jalvevia.typography.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Maps every pixel through a look-up table: a strip of N squares of N x N pixels, where blue
 * picks the square, red the column inside it and green the row. Alpha is kept.
 */
public class RenderScriptLutColorFilter {

    public RenderScriptLutColorFilter(Context context) {
    }

    public Bitmap renderImage(Bitmap in, Bitmap lut) {
        int width = in.getWidth();
        int height = in.getHeight();
        // N comes from the table's height, and its width must be N * N, or the index below runs
        // past the table.
        int n = lut.getHeight();
        int[] pixels = new int[width * height];
        int[] table = new int[lut.getWidth() * n];
        in.getPixels(pixels, 0, width, 0, 0, width, height);
        lut.getPixels(table, 0, lut.getWidth(), 0, 0, lut.getWidth(), n);

        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Nearest entry of the N steps for each channel.
            int r = (((p >> 16) & 0xFF) * (n - 1) + 127) / 255;
            // With N = 17 and a channel of 204: (204 * 16 + 127) / 255 = 13; 255 gives step 16.
            int g = (((p >> 8) & 0xFF) * (n - 1) + 127) / 255;
            int b = ((p & 0xFF) * (n - 1) + 127) / 255;
            // Row g, square b (starting at column b * N), column r; with N = 8, white reads entry
            // 7 * 64 + 56 + 7.
            int mapped = table[g * lut.getWidth() + b * n + r];
            // Alpha from the source, colour from the table.
            pixels[i] = (p & 0xFF000000) | (mapped & 0x00FFFFFF);
        }

        // Output goes to a new bitmap, and the input keeps its pixels.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
