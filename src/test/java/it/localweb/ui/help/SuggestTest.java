/*
 * Checks the suggestion screen reached from the help centre: text sent on its own, with a photo
 * taken by the camera or picked from the gallery, and the failure paths that must free the screen.
 * The camera and gallery results are fed back as Android returns them, and a content URI is backed
 * by a temporary PNG through the shadow content resolver. `pick` opens the upload chooser and
 * returns the launched request, `attachedAndSent` checks that a photo was taken in before sending,
 * and `send` types a note, sends it and closes the confirmation dialog.
 */
package it.localweb.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import it.localweb.Harness;
import it.localweb.R;
import it.localweb.utils.SingletoneUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestTest {

    @Before
    public void setUp() {
        Harness.reset();
        // The uploaded image is held in shared user state, so it is cleared to keep a photo from
        // one test out of the next.
        SingletoneUser.setUploadImg("");
    }

    @Test
    public void helpOpensTheSuggestionWhichIsSentAndConfirmed() {
        HelpCenterActivity help = Harness.fromDrawer(R.id.layout_help, HelpCenterActivity.class);
        Harness.click(help, R.id.id_suggest_improvement);
        SuggestActivity suggest = Harness.next(help, SuggestActivity.class);
        // The email field is filled in from the signed-in user.
        assertEquals("mario.rossi@example.com", ((TextView) suggest.findViewById(R.id.et_email)).getText().toString());
        send(suggest, "Vorrei vedere le chiamate per settimana");
        // A text-only suggestion leaves the body unset.
        assertNull(suggest.body);
    }

    /** Camera (option 0) and gallery (option 1) results come back as Android returns them. */
    @Test
    public void aTakenOrPickedPictureIsShownAndSentWithTheSuggestion() throws IOException {
        Harness.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SuggestActivity suggest = Harness.launch(SuggestActivity.class, null);
        Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        ShadowActivity.IntentForResult camera = pick(suggest, 0);
        // The camera returns its picture as a Bitmap in the "data" extra of the result.
        shadowOf(suggest).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        attachedAndSent(suggest, "Con la foto dell'insegna");

        // A 640x480 PNG on disk stands behind the content URI the gallery returns.
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://picker/7");
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Opens a new stream on every request, so the picture can be read more than once.
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // The cursor answers every column with index 0 and the temporary file's path, so a path
        // lookup on the URI resolves to that file.
        resolver.setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }

            @Override
            public void close() {
            }
        });
        suggest = Harness.launch(SuggestActivity.class, null);
        ShadowActivity.IntentForResult gallery = pick(suggest, 1);
        shadowOf(suggest).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        attachedAndSent(suggest, "Con la foto del furgone");
        File copy = new File(Environment.getExternalStorageDirectory(), "test.png");
        // The sent copy is scaled to 300 pixels wide with the same 4:3 ratio: 640x480 becomes
        // 300x225.
        Bitmap sent = BitmapFactory.decodeFile(copy.getPath());
        assertEquals(300, sent.getWidth());
        assertEquals(225, sent.getHeight());

        // A scaled copy that cannot be written ends as a failed send, not a stopped screen.
        assertTrue(copy.delete() && copy.mkdir());
        suggest = Harness.launch(SuggestActivity.class, null);
        gallery = pick(suggest, 1);
        shadowOf(suggest).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Harness.type(suggest, R.id.et_note_suggest, "Senza spazio");
        Harness.click(suggest, R.id.btn_send);
        assertTrue(Harness.idleUntil(() -> "Errore con i dati riprovare!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, suggest.layout_loading.getVisibility());
    }

    @Test
    public void storageIsAskedAgainAndACancelledPickChangesNothing() {
        Harness.signIn();
        // With a rationale to show, the storage permission is requested again when the screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        SuggestActivity suggest = Harness.launch(SuggestActivity.class, null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(suggest).getLastRequestedPermission().requestedPermissions[0]);

        ShadowActivity.IntentForResult gallery = pick(suggest, 1);
        // A cancelled pick comes back with no data and must produce no error toast.
        shadowOf(suggest).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        Harness.idleFor(100);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesTheChooserANewSuggestionHasNoEarlierPhotoAndAFailedSendFreesTheScreen() {
        Harness.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A first suggestion with a photo is sent so the next screen can be checked for leftovers.
        SuggestActivity first = Harness.launch(SuggestActivity.class, null);
        ShadowActivity.IntentForResult camera = pick(first, 0);
        shadowOf(first).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        attachedAndSent(first, "Con la foto");

        SuggestActivity suggest = Harness.launch(SuggestActivity.class, null);
        Harness.click(suggest, R.id.add_upload);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Option 2 of the chooser cancels it; the new screen must show no photo from the earlier
        // suggestion.
        shadowOf(chooser).clickOnItem(2);
        assertFalse(chooser.isShowing());
        assertFalse(suggest.layout_upload.isShown());

        // Sending with no note and no photo fails with an error toast and hides the loader, after
        // which a text-only send still works.
        Harness.click(suggest, R.id.btn_send);
        assertTrue(Harness.idleUntil(() -> "Errore con i dati riprovare!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, suggest.layout_loading.getVisibility());
        send(suggest, "Solo testo");
        assertNull(suggest.body);
    }

    /**
     * Chooser options are 0 for the camera and 1 for the gallery; the returned request is what the
     * test answers with receiveResult.
     */
    static ShadowActivity.IntentForResult pick(SuggestActivity suggest, int option) {
        Harness.click(suggest, R.id.add_upload);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return shadowOf(suggest).getNextStartedActivityForResult();
    }

    /**
     * The short wait lets the picture be loaded; no toast and a shown upload area mean it was
     * taken in, and after sending the body is set.
     */
    static void attachedAndSent(SuggestActivity suggest, String note) {
        Harness.idleFor(100);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(suggest.layout_upload.isShown());
        send(suggest, note);
        assertNotNull(suggest.body);
    }

    static void send(SuggestActivity suggest, String note) {
        // Remembers the current dialog so the wait below ends only when a new confirmation dialog
        // appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Harness.type(suggest, R.id.et_note_suggest, note);
        Harness.click(suggest, R.id.btn_send);
        assertTrue(Harness.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.ic_close).performClick();
        // Closing the confirmation must also finish the suggestion screen.
        assertTrue(suggest.isFinishing());
    }
}
