/*
 * Drives the development screen under Robolectric with native graphics, so that drawn pixels can
 * be read back. Each test starts from setUp's one-colour JPEG, builds the activity, and then moves
 * the main looper's clock forward to run the animation and the sounds. It then checks the drawn
 * frame, the action dialog and what each of its five actions does. writePhoto, assertNear and
 * PHOTO are shared with FbUploaderTest. writePhoto also sets the activity's static folder, so it
 * must run before any activity is built.
 */
package com.landeza.photobooth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevelopmentTest {
    static final int PHOTO = Color.rgb(40, 90, 200);
    /**
     * Background pixels are compared exactly against this colour. Photo pixels go through
     * assertNear because JPEG encoding shifts them slightly.
     */
    private static final int BACKGROUND = Color.rgb(0x5a, 0x3e, 0x2b);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File photo;

    /** Writes a one-colour photobooth.jpg into dir and points development.directoryApp at it. */
    static File writePhoto(File dir) throws IOException {
        // The folder is a static field of development, so it holds for every activity built
        // afterwards, and FbUploaderTest relies on that. Each setUp resets it to the current
        // test's fresh temporary folder.
        development.directoryApp = dir.getPath() + "/";
        // The photo is 300 by 1500 pixels. FbUploaderTest checks that the upload is 300 wide and
        // samples its centre, (150, 750).
        Bitmap bitmap = Bitmap.createBitmap(300, 1500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        File file = new File(dir, development.BMP_TEMP_FILE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, so pixels that come from this file are checked
            // with assertNear rather than exact equality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Compares the four 8-bit channels one at a time (shift 0 is blue, 8 green, 16 red, 24 alpha),
     * each within 6, and names the actual colour in hex on failure. For PHOTO, 0xFF285AC8, a pixel
     * of 0xFF285ACD passes (blue is off by 5), while 0xFF285ACF fails (off by 7).
     */
    static void assertNear(int expected, int actual) {
        int[] shifts = {0, 8, 16, 24};
        for (int shift : shifts) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 6);
        }
    }

    @Before
    public void setUp() throws IOException {
        photo = writePhoto(folder.getRoot());
    }

    /**
     * setup() runs create, start and resume. Idling for three seconds of looper time then lets the
     * animation, both sounds and the action dialog finish before the test looks.
     */
    private static development develop() {
        development activity = Robolectric.buildActivity(development.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void developsThePhotoWithItsSoundsThenAsksForAnAction() {
        // Built without idling, so only what runs during setup has happened so far.
        development activity = Robolectric.buildActivity(development.class).setup().get();
        ShadowSoundPool sounds = shadowOf(activity.mSoundManager.mSoundPool);
        // impression plays once during setup, and ventil does not play until looper time passes.
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.impression).size());
        assertFalse(sounds.wasResourcePlayed(R.raw.ventil));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds later, ventil has played once and impression has not played again.
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.impression).size());
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.ventil).size());
        ImageView view = activity.findViewById(R.id.imageView1);
        Bitmap frame = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // (240, 400) and (166, 800) fall on the photo; the other three points fall on the
        // background around it.
        assertNear(PHOTO, frame.getPixel(240, 400));
        assertNear(PHOTO, frame.getPixel(166, 800));
        assertEquals(BACKGROUND, frame.getPixel(100, 400));
        assertEquals(BACKGROUND, frame.getPixel(320, 400));
        assertEquals(BACKGROUND, frame.getPixel(240, 840));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Five actions; the other tests use index 0 (nothing), 1 (close), 2 (save), 3 (upload) and
        // 4 (share).
        assertEquals(5, dialog.getListView().getAdapter().getCount());

        // commit writes at once, so the second activity built just below already reads valuesound
        // as false and plays neither sound.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("valuesound", false).commit();
        sounds = shadowOf(develop().mSoundManager.mSoundPool);
        assertFalse(sounds.wasResourcePlayed(R.raw.impression));
        assertFalse(sounds.wasResourcePlayed(R.raw.ventil));
    }

    @Test
    public void closingDuringTheAnimationStopsIt() {
        development activity = Robolectric.buildActivity(development.class).setup().get();
        // Runs one looper task at a time until the animation's position reaches 285, so that close
        // is picked partway through the animation.
        while (activity.mYPosition < 300 - 15) {
            shadowOf(getMainLooper()).runOneTask();
        }
        pick(activity, 1);
        assertTrue(activity.isFinishing());
        // Three more seconds brought ventil in the first test. After finishing, ventil must stay
        // silent and the position must stay at 295.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(shadowOf(activity.mSoundManager.mSoundPool).wasResourcePlayed(R.raw.ventil));
        assertEquals(295, activity.mYPosition);
    }

    /** Taps the picture, which must open the action dialog again, and picks an action in it. */
    private static void pick(development activity, int which) {
        activity.findViewById(R.id.imageView1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails here if the tap did not reopen the dialog, rather than clicking an old one.
        assertTrue(dialog.isShowing());
        shadowOf(dialog).clickOnItem(which);
    }

    @Test
    public void actionsDoNothingSaveUploadShareAndClose() throws IOException {
        development activity = develop();
        ShadowActivity screen = shadowOf(activity);

        // The first dialog is still open from develop(), so index 0 is clicked without a tap. It
        // starts nothing and leaves the screen open.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNull(screen.getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Save copies the photo byte for byte to photobooth_000001.jpg in the same folder, adds
        // one MediaStore row with its path and the JPEG type, and shows a toast whose last line is
        // that path.
        pick(activity, 2);
        File first = new File(folder.getRoot(), "photobooth_000001.jpg");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(first.toPath()));
        ShadowContentResolver.InsertStatement row =
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(first.getPath(), row.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("image/jpeg", row.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\n" + first.getPath()));
        // A second save takes the next number instead of overwriting the first file.
        pick(activity, 2);
        File second = new File(folder.getRoot(), "photobooth_000002.jpg");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(second.toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\n" + second.getPath()));
        // With the photo moved away, a third save must add no row and must show a toast other than
        // the picSave text. The photo is then moved back for share, which sends its file Uri.
        assertTrue(photo.renameTo(new File(folder.getRoot(), "moved.jpg")));
        pick(activity, 2);
        assertEquals(2, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.picSave)));
        assertTrue(new File(folder.getRoot(), "moved.jpg").renameTo(photo));

        pick(activity, 3);
        assertEquals(fbUploader.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        pick(activity, 4);
        // Share wraps an ACTION_SEND intent in a chooser. The send text need only end with
        // shareBody.
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.shareSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.shareBody)));
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Close goes last, because it finishes the activity.
        assertFalse(activity.isFinishing());
        pick(activity, 1);
        assertTrue(activity.isFinishing());
    }
}
