/*
 * Tests the fbUploader screen together with the Facebook classes it uses. The login button toggles
 * between signed in and signed out, and hides or shows the upload button along with it. An upload
 * runs on AsyncFacebookRunner's own thread, so its reply arrives off the main thread, and await
 * keeps running the main looper until the screen shows the awaited effect. Uploads land in a
 * temporary folder chosen through a system property, and the photo comes from
 * DevelopmentTest.writePhoto.
 */
package com.landeza.photobooth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.Facebook;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FbUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String text(fbUploader activity) {
        return ((TextView) activity.findViewById(R.id.txt)).getText().toString();
    }

    /** Runs the main looper until the reply from the upload thread has done what is awaited. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the reply about five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs whatever the upload thread has posted to the main looper so far.
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("no reply");
    }

    @Test
    public void loginButtonLogsOutAndInAgain() {
        fbUploader activity = Robolectric.buildActivity(fbUploader.class).setup().get();
        View upload = activity.findViewById(R.id.uploadButton);
        View login = activity.findViewById(R.id.login);
        // A new screen starts signed in with upload visible. Each login tap then flips both the
        // text and the button's visibility.
        assertEquals("You have logged in! ", text(activity));
        assertEquals(View.VISIBLE, upload.getVisibility());

        login.performClick();
        assertEquals("You have logged out! ", text(activity));
        assertEquals(View.INVISIBLE, upload.getVisibility());

        login.performClick();
        assertEquals("You have logged in! ", text(activity));
        assertEquals(View.VISIBLE, upload.getVisibility());
    }

    @Test
    public void uploadStoresThePhotoAndClosesButAnErrorReplyKeepsTheScreen() throws Exception {
        // writePhoto also points development.directoryApp at this folder, which is where the
        // uploaded picture must come from.
        DevelopmentTest.writePhoto(folder.newFolder("photos"));
        File uploads = folder.newFolder("uploads");
        // Facebook.request writes each upload as a new file in the folder this property names. The
        // property stays set for the rest of the JVM.
        System.setProperty(Facebook.UPLOAD_DIR_PROPERTY, uploads.getPath());

        fbUploader activity = Robolectric.buildActivity(fbUploader.class).setup().get();
        View upload = activity.findViewById(R.id.uploadButton);
        upload.performClick();
        // Before any reply arrives, the screen shows Uploading... and disables the button at once.
        assertEquals("Uploading...", text(activity));
        assertFalse(upload.isEnabled());
        await(activity::isFinishing);
        assertEquals("uploaded!", text(activity));
        // There is exactly one file, and it decodes 300 wide with PHOTO's colour at its centre, so
        // the photo itself was sent.
        File[] stored = uploads.listFiles();
        assertEquals(1, stored.length);
        Bitmap picture = BitmapFactory.decodeFile(stored[0].getPath());
        assertEquals(300, picture.getWidth());
        DevelopmentTest.assertNear(DevelopmentTest.PHOTO, picture.getPixel(150, 750));

        fbUploader refused = Robolectric.buildActivity(fbUploader.class).setup().get();
        // This screen also starts signed in, so one tap signs out, and the upload is answered with
        // an error reply.
        refused.findViewById(R.id.login).performClick();
        View retry = refused.findViewById(R.id.uploadButton);
        retry.performClick();
        // The button comes back enabled once the error reply is handled. The screen stays open,
        // shows the message, and stores no second file.
        await(retry::isEnabled);
        assertFalse(refused.isFinishing());
        assertEquals("Upload failed: An active access token must be used", text(refused));
        assertEquals(1, uploads.listFiles().length);
    }
}
