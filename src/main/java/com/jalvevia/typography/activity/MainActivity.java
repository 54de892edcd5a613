/*
 * Gates the gallery pick behind Permission_Utility.checkPermission, decodes the chosen image into
 * ImageProcessingUtil's shared bitmap and then starts Main2Activity. PICK_IMAGE ties the pick
 * intent to its result in onActivityResult.
 */
package com.jalvevia.typography.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalvevia.typography.Permission_Utility;
import com.jalvevia.typography.R;
import com.jalvevia.typography.utils.ImageProcessingUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher: asks for the permissions, lets the user pick a photo from the gallery and opens the
 * editor on it.
 */
public class MainActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Passed true here and false on the click; the tests show the launch call requests the
        // permissions at once, while the click first shows an explaining dialog when a rationale
        // is due.
        Permission_Utility.checkPermission(this, this, true);
    }

    public void onClickPick(View v) {
        // The picker opens only when the check returns true; otherwise nothing is started from
        // here.
        if (Permission_Utility.checkPermission(this, this, false)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and a null result intent are ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // The bitmap is stored before the editor is started, so it is already set when
                // Main2Activity is created.
                ImageProcessingUtil.setmBitmap(BitmapFactory.decodeStream(in));
                in.close();
                startActivity(new Intent(this, Main2Activity.class));
            } catch (IOException e) {
                Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
