/*
 * Holds an input bitmap and a result bitmap in static fields, so any code in the process can set
 * one and read it later. The fields store references only.
 */
package com.jalvevia.typography.utils;

import android.graphics.Bitmap;

public class ImageProcessingUtil {
    /**
     * This field is public, so writes can go around setmBitmap.
     */
    public static Bitmap mBitmap;
    private static Bitmap resultBitmap;

    public static Bitmap getmBitmap() {
        return mBitmap;
    }

    public static void setmBitmap(Bitmap mBitmap) {
        ImageProcessingUtil.mBitmap = mBitmap;
    }

    public static void setResultBitmap(Bitmap bit){
        resultBitmap = bit;
    }

    public static Bitmap getResultBitmap(){
        return resultBitmap;
    }
}
