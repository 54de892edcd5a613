/*
 * Checks the launcher's permission gate and the pick flow, and offers openEditor, which
 * Main2ActivityTest uses to reach an editor. A PNG of a flat colour is registered as the content
 * behind a fake media uri, delivered as the pick result, and the editor is built from the intent
 * the launcher started.
 */
package com.jalvevia.typography.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.jalvevia.typography.R;
import com.jalvevia.typography.view.TypographView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The start: the launcher, its permission gate and the photo it hands to the editor. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters: assertArrayEquals compares against the permissions exactly as requested.
     */
    private static final String[] BOTH = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Grants both permissions, picks a 120 x 90 photo from the gallery and opens the editor on it. */
    public static Main2Activity openEditor(int photoColor) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting first lets the click pass the check and start the picker.
        shadowOf(app).grantPermissions(BOTH);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(R.id.pickPhoto).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A flat 120 x 90 image, so every pixel of the editor's photo has one known colour.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(photoColor);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded photo keeps photoColor exactly.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // openInputStream on this uri now returns the PNG bytes.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the pick result with the matching request to onActivityResult.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent editor = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), editor.getComponent().getClassName());
        // The editor is built from the very intent the launcher started, with its extras.
        return Robolectric.buildActivity(Main2Activity.class, editor).setup().get();
    }

    @Test
    public void pickingAPhotoOpensTheEditorOnIt() {
        Main2Activity editor = openEditor(Color.BLUE);
        Bitmap shown = ((TypographView) editor.findViewById(R.id.imageView)).getResultBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(90, shown.getHeight());
    }

    @Test
    public void withoutPermissionsTheSystemIsAskedForBothAndTheGalleryStaysShut() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // With nothing granted, the launch requests both permissions with code 123.
        assertEquals(123, request.requestCode);
        assertArrayEquals(BOTH, request.requestedPermissions);

        launcher.findViewById(R.id.pickPhoto).performClick();
        // Drains every started activity to confirm none is a gallery pick.
        for (Intent started; (started = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_PICK, started.getAction());
        }
        // Without a rationale the click shows no dialog either.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void afterADenialTheStartAsksDirectlyAndTheButtonExplainsFirst() {
        // A pending rationale for CAMERA stands in for an earlier denial.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest atStart = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(123, atStart.requestCode);
        // At launch the request goes out directly, with no dialog first.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launcher.findViewById(R.id.pickPhoto).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The click only shows the dialog; no new request is made until it is answered.
        assertSame(atStart, shadowOf(launcher).getLastRequestedPermission());
        ShadowAlertDialog shadowDialog = shadowOf(dialog);
        assertEquals(app.getString(R.string.permission_message) + "?", shadowDialog.getMessage().toString());
        // The dialog cannot be dismissed without choosing a button.
        assertFalse(shadowDialog.isCancelable());
        assertEquals(app.getString(R.string.yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes sends a fresh request, again with code 123, and keeps the launcher open.
        assertNotSame(atStart, shadowOf(launcher).getLastRequestedPermission());
        assertEquals(123, shadowOf(launcher).getLastRequestedPermission().requestCode);
        assertFalse(launcher.isFinishing());

        launcher.findViewById(R.id.pickPhoto).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no), again.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No finishes the launcher.
        assertTrue(launcher.isFinishing());
    }
}
