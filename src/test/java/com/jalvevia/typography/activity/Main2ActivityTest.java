/*
 * Drives the editor opened on a uniform 120 x 90 photo through its effects, blend textures,
 * opacity bar, word selection, save screen and back button. Each check reads the view's result
 * bitmap pixel by pixel, so a colour count of 120 * 90 means every pixel matched.
 */
package com.jalvevia.typography.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvevia.typography.R;
import com.jalvevia.typography.utils.HorizontalListView;
import com.jalvevia.typography.view.TypographView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The editor's features, each run on a photo picked from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    // On the look-up tables' 17-step grid, so every table maps it exactly.
    private static final int PHOTO = Color.rgb(51, 136, 204);
    /**
     * Each channel of PHOTO subtracted from 255: 255-51=204, 255-136=119, 255-204=51.
     */
    private static final int INVERTED = Color.rgb(204, 119, 51);
    private static final int RED = Color.rgb(0xE5, 0x39, 0x35);
    private static final int BLUE = Color.rgb(0x1E, 0x88, 0xE5);

    /**
     * JUnit builds a new test instance per method, so every test starts from a freshly opened
     * editor.
     */
    private final Main2Activity editor = MainActivityTest.openEditor(PHOTO);
    private final TypographView imageView = editor.findViewById(R.id.imageView);
    private final SeekBar seekbar = editor.findViewById(R.id.seekbar);

    @Test
    public void effectsMapThePhotoThroughTheirTableAndTheFirstShowsTheOriginal() {
        // At opacity 0 the words add nothing, so the whole result is the filtered photo.
        seekbar.setProgress(0);
        // The table at position 3 inverts, turning all 10800 pixels into INVERTED.
        tap(R.id.listFilter, 3);
        assertEquals(120 * 90, count(INVERTED));
        // Position 0 brings back the unfiltered photo.
        tap(R.id.listFilter, 0);
        assertEquals(120 * 90, count(PHOTO));
    }

    @Test
    public void blendDarkensTheWordsWithTheTextureAndSurvivesAnEffect() {
        editor.findViewById(R.id.blendbutton).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.listBlend).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.listFilter).getVisibility());

        // Full opacity so the textured words show as strongly as possible.
        seekbar.setProgress(255);
        tap(R.id.listBlend, 0);
        // Blending only darkens: no channel may exceed the texture's.
        assertNoneBrighterThan(RED);
        assertTrue(count(RED) > 0);
        tap(R.id.listBlend, 2);
        assertNoneBrighterThan(BLUE);
        assertTrue(count(BLUE) > 0);
        // Choosing another texture replaces the red one entirely.
        assertEquals(0, count(RED));

        // An effect applied after a blend keeps the blue texture on the words.
        tap(R.id.listFilter, 3);
        assertNoneBrighterThan(BLUE);
        assertTrue(count(BLUE) > 0);
    }

    @Test
    public void theBarSetsTheWordsOpacity() {
        // The bar runs 0 to 255 and starts at 80; at 80 no pixel is pure black, at 255 some are.
        assertEquals(255, seekbar.getMax());
        assertEquals(80, seekbar.getProgress());
        assertEquals(0, count(Color.BLACK));
        seekbar.setProgress(255);
        assertTrue(count(Color.BLACK) > 0);
        seekbar.setProgress(0);
        // At 0 the photo is left untouched.
        assertEquals(120 * 90, count(PHOTO));
    }

    @Test
    public void chosenWordsAreDrawnAndTheEditorShowsAgain() {
        editor.findViewById(R.id.wordButton).performClick();
        // 50 ms lets the screen swap run before visibility is checked.
        idle(50);
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.mainContainer).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textSelection).getVisibility());

        addWord("Sun");
        addWord("Moon");
        addWord("Sea");
        assertEquals("", ((EditText) editor.findViewById(R.id.editText)).getText().toString());
        ((RelativeLayout) rows().getChildAt(1)).getChildAt(1).performClick();

        editor.findViewById(R.id.wordnext).performClick();
        // 350 ms covers the delayed work before the view gets the words and the screens swap back.
        idle(350);
        assertArrayEquals(new String[]{"Sun", "Sea"}, imageView.str);
        assertEquals(View.GONE, editor.findViewById(R.id.textSelection).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.mainContainer).getVisibility());
    }

    @Test
    public void wordsAreRefusedWhenEmptyOrPastFiveAndComeFromTheBoxElseTheDefaults() {
        // Whitespace-only input is refused with a toast and adds no row.
        addWord("   ");
        assertEquals("Please Write Something First!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().getChildCount());
        // Six tries: the sixth is refused, leaving five rows with e last.
        for (String word : new String[]{"a", "b", "c", "d", "e", "f"}) {
            addWord(word);
        }
        assertEquals("You Have Reached The Maximum Limit of Texts", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows().getChildCount());
        assertEquals("e", ((TextView) ((RelativeLayout) rows().getChildAt(4)).getChildAt(0)).getText().toString());

        // With no rows, the typed box text becomes the only word and the box is cleared.
        rows().removeAllViews();
        EditText editText = editor.findViewById(R.id.editText);
        editText.setText("Typed");
        editor.findViewById(R.id.wordnext).performClick();
        idle(350);
        assertArrayEquals(new String[]{"Typed"}, imageView.str);
        assertEquals("", editText.getText().toString());

        // With str null and an empty box, the five default words are used.
        imageView.str = null;
        editor.findViewById(R.id.wordnext).performClick();
        idle(350);
        assertArrayEquals(new String[]{"Happy", "Love", "Life", "Friends", "Nature"}, imageView.str);
    }

    @Test
    public void nextShowsTheComposedPictureAndSaveWritesItAsAJpeg() {
        editor.findViewById(R.id.pagenext).performClick();
        idle(350);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        ImageView shown = save.findViewById(R.id.resultImage);
        // assertSame shows the save screen displays the very bitmap the editor produced.
        assertSame(imageView.getResultBitmap(), ((BitmapDrawable) shown.getDrawable()).getBitmap());

        save.findViewById(R.id.save).performClick();
        File[] files = save.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file, a JPEG of the photo's 120 x 90 size.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        assertEquals("Saved to " + files[0].getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(120, saved.getWidth());
        assertEquals(90, saved.getHeight());
    }

    @Test
    public void backLeavesTheEditor() {
        editor.findViewById(R.id.back).performClick();
        // Back finishes only after a delay, not on the click itself.
        assertFalse(editor.isFinishing());
        idle(350);
        assertTrue(editor.isFinishing());
        new Instrumentation().callActivityOnDestroy(editor);
        // After destroy, lutArray no longer answers length(), shown by the RuntimeException.
        assertThrows(RuntimeException.class, () -> editor.lutArray.length());
    }

    private void tap(int listId, int position) {
        HorizontalListView list = editor.findViewById(listId);
        // Position is passed as both position and id, matching adapters whose id is the position.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private void addWord(String word) {
        ((EditText) editor.findViewById(R.id.editText)).setText(word);
        editor.findViewById(R.id.doneText).performClick();
    }

    private LinearLayout rows() {
        return editor.findViewById(R.id.savedTExtLayout);
    }

    private static void idle(int millis) {
        // Advances the main looper's clock so delayed posts within that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int count(int color) {
        int n = 0;
        for (int pixel : pixels()) {
            // Exact ARGB match, alpha included.
            if (pixel == color) n++;
        }
        return n;
    }

    private void assertNoneBrighterThan(int color) {
        for (int pixel : pixels()) {
            // Checked channel by channel, so a pixel passes only if none of its channels is
            // brighter.
            assertTrue(Color.red(pixel) <= Color.red(color) && Color.green(pixel) <= Color.green(color)
                    && Color.blue(pixel) <= Color.blue(color));
        }
    }

    private int[] pixels() {
        Bitmap result = imageView.getResultBitmap();
        int[] pixels = new int[120 * 90];
        // Row stride 120 reads the full 120 x 90 result in one array.
        result.getPixels(pixels, 0, 120, 0, 0, 120, 90);
        return pixels;
    }
}
