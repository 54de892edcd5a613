/*
 * Displays ImageProcessingUtil's result bitmap and, on the save click, compresses that same bitmap
 * to a JPEG in the app-specific external pictures directory, reporting the path or the failure
 * with a toast.
 */
package com.jalvevia.typography.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvevia.typography.R;
import com.jalvevia.typography.utils.ImageProcessingUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the composed picture and saves it as a JPEG file in the app's pictures folder.
 */
public class SaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ((ImageView) findViewById(R.id.resultImage)).setImageBitmap(ImageProcessingUtil.getResultBitmap());
    }

    public void onClickSave(View v) {
        // Second-resolution stamp of the form yyyyMMdd_HHmmss; Locale.US keeps the digits ASCII
        // whatever the device locale.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Typography_" + stamp + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 on the 0 to 100 JPEG scale.
            ImageProcessingUtil.getResultBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
