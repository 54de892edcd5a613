/*
 * An ImageView that lays 601 randomly placed, outlined words over a bitmap. setImageBitmap copies
 * the image, draws the words once into a transparent layer, and combines image and layer into
 * mBitmap, which onDraw paints. changeEffect, setBlend and setOpacity each clear mBitmap and
 * redraw it from the current base image and the current text layer. They all need setImageBitmap
 * to have run first, and str must be set before that call.
 */
package com.jalvevia.typography.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

public class TypographView extends ImageView {
    /**
     * mBitmap is the combined picture shown on screen; zBitmap holds only the text, drawn on
     * transparency.
     */
    Bitmap mBitmap, zBitmap;
    Canvas mCanvas, zCanvas;
    Paint mPaint, zPaint, strokePaint;
    /**
     * temp_bmp is the text layer used when combining, plain or blended; original_bmp_copy is the
     * base image under it.
     */
    Bitmap original_bmp, temp_bmp;
    private Bitmap original_bmp_copy;


    /**
     * These are widths for the black outline; the white stroke is drawn 3 pixels wider so a white
     * rim shows around it.
     */
    int[] strokeSize = {2, 3, 4, 5, 6, 7};
    int[] textSize = {18, 22, 25, 27, 30, 35, 40, 50, 55, 60, 65, 70};
    String text;

    /**
     * str must hold at least one word before setImageBitmap runs; nextInt(0) throws on an empty
     * array.
     */
    public String[] str;

    public TypographView(Context context) {
        super(context);
        init();
    }

    public TypographView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TypographView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        zPaint = new Paint();
        // Alpha 80 of 255 is the starting opacity of the text layer until setOpacity changes it.
        mPaint.setAlpha(80);

        zPaint.setStyle(Paint.Style.STROKE);
        zPaint.setColor(Color.WHITE);
        zPaint.setTextAlign(Paint.Align.CENTER);
        zPaint.setTypeface(Typeface.DEFAULT_BOLD);
        zPaint.setAntiAlias(true);
        zPaint.setDither(true);

        strokePaint = new Paint();
        strokePaint.setARGB(255, 0, 0, 0);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until an image has been set, only the ImageView's own drawing happens.
        if (mBitmap != null) {
            canvas.drawColor(Color.WHITE);
            // Drawing with the image matrix keeps the picture aligned with the view's scale type.
            canvas.drawBitmap(mBitmap, getImageMatrix(), null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The mutable ARGB_8888 copies keep the effects from drawing on the caller's bitmap.
        original_bmp = bm.copy(Bitmap.Config.ARGB_8888, true);
        original_bmp_copy = bm.copy(Bitmap.Config.ARGB_8888, true);
        temp_bmp = bm.copy(Bitmap.Config.ARGB_8888, true);
        mBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        zBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);

        mCanvas = new Canvas(mBitmap);
        zCanvas = new Canvas(zBitmap);

        // The layout is random, so each new image gets a different scatter of words.
        printTextRandomly(zCanvas, zPaint, strokePaint, bm.getWidth(), bm.getHeight());

        // This replaces the copy of bm made above; from here on temp_bmp is the text layer.
        temp_bmp = zBitmap.copy(Bitmap.Config.ARGB_8888, true);

        mCanvas.drawBitmap(original_bmp, 0, 0, null);
        // The image is drawn at full opacity, then the text layer at mPaint's alpha.
        mCanvas.drawBitmap(zBitmap, 0, 0, mPaint);
    }

    // Scatters words from str at random positions, sizes and stroke widths.
    private void printTextRandomly(Canvas zCanvas, Paint zPaint, Paint strokePaint, int width, int height) {
        Random rndm = new Random();
        // The loop bound is inclusive, so 601 words are drawn.
        for (int i = 0; i <= 600; i++) {
            // With centre alignment, rX is the word's horizontal centre and rY its baseline, so
            // words near the edges are cut off.
            int rX = rndm.nextInt(width);
            int rY = rndm.nextInt(height);
            int rWord = rndm.nextInt(str.length);
            int rStrokeSize = rndm.nextInt(strokeSize.length);
            int rTextSize = rndm.nextInt(textSize.length);
            zPaint.setTextSize(textSize[rTextSize]);
            // For index 0 the white stroke is 5 px and the black one 2 px, which leaves a white
            // rim of 1.5 px on each side.
            zPaint.setStrokeWidth(strokeSize[rStrokeSize] + 3);
            strokePaint.setTextSize(textSize[rTextSize]);
            strokePaint.setStrokeWidth(strokeSize[rStrokeSize]);
            // White goes first so the thinner black stroke lands on top of it.
            zCanvas.drawText(str[rWord], rX, rY, zPaint);
            zCanvas.drawText(str[rWord], rX, rY, strokePaint);
        }
    }

    public void changeEffect(Bitmap effectBmp) {
        mBitmap.eraseColor(Color.TRANSPARENT);

        // The new base is kept by reference and drawn unscaled from the top-left corner, and it is
        // reused by later setBlend and setOpacity calls.
        original_bmp_copy = effectBmp;

        mCanvas.drawBitmap(original_bmp_copy, 0, 0, null);
        mCanvas.drawBitmap(temp_bmp, 0, 0, mPaint);
        invalidate();
    }

    public Bitmap getResultBitmap() {
        return mBitmap;
    }

    public void setBlend(Bitmap bmp) {
        // Starting from zBitmap each time means one blend replaces the last instead of stacking on
        // it.
        Bitmap b = Bitmap.createBitmap(original_bmp.getWidth(), original_bmp.getHeight(), Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, original_bmp.getWidth(), original_bmp.getHeight(), true);
        Paint p = new Paint();
        // Where zBitmap is transparent, the texture shows unchanged. Under the text, each channel
        // keeps the darker of the two, so black outlines stay black and the white rim takes the
        // texture's colour.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

        Canvas c = new Canvas(b);
        c.drawBitmap(zBitmap, 0, 0, null);
        c.drawBitmap(bitmap, 0, 0, p);

        temp_bmp = b.copy(Bitmap.Config.ARGB_8888, true);

        mBitmap.eraseColor(Color.TRANSPARENT);

        mCanvas.drawBitmap(original_bmp_copy, 0, 0, null);
        mCanvas.drawBitmap(temp_bmp, 0, 0, mPaint);
        invalidate();
    }

    public void setOpacity(int progress) {
        mBitmap.eraseColor(Color.TRANSPARENT);
        // The value is an alpha from 0 to 255; 0 hides the text layer.
        mPaint.setAlpha(progress);
        mCanvas.drawBitmap(original_bmp_copy, 0, 0, null);
        mCanvas.drawBitmap(temp_bmp, 0, 0, mPaint);
        invalidate();
    }
}
