/*
 * Checks how pictures reach the external editor and what happens after it returns. Pictures come
 * from four places: the camera, a gallery pick, the currently shown picture, or an image shared to
 * the app. MainActivity starts the camera and the editor for a result. The tests answer each
 * request through AppTest.answer, which takes the most recent request off the list and delivers
 * the result. After an editor result the app scans the output file, deletes the temporary camera
 * photo, reloads the pager, shows a toast and sometimes shows an interstitial ad. EDITOR is the
 * request code handed straight to onActivityResult in the interstitial test.
 */
package com.norradex.winkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EditorTest extends AppTest {
    private static final int EDITOR = 3001;

    private static File winkFolder() {
        // Edited pictures are expected in a Wink folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wink");
    }

    private static void assertEditor(Intent editor, String data, File outputFolder) {
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals(data, editor.getDataString());
        File output = new File(((Uri) editor.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(outputFolder, output.getParentFile());
        // The output name must be winkcamera__, eight digits, an underscore, six digits and .jpg,
        // for example winkcamera__12345678_123456.jpg.
        assertTrue(output.getName(), output.getName().matches("winkcamera__\\d{8}_\\d{6}\\.jpg"));
    }

    private File cameraFile() {
        // The camera's temporary photo is the only file whose name starts with pic_; a null result
        // is how the tests check that it was deleted.
        File[] files = cameraFolder.listFiles((dir, name) -> name.startsWith("pic_"));
        return files.length == 0 ? null : files[0];
    }

    /** Takes a photo through the camera button and returns the camera's intent. */
    private Intent takePhoto(MainActivity activity) {
        click(activity, R.id.rl_camera);
        // Peeking leaves the request queued, so a later answer call can still take and answer it.
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    @Test
    public void cameraPhotoGoesToTheEditor() {
        installCamera();
        MainActivity activity = startMain();
        Intent capture = takePhoto(activity);
        File photo = cameraFile();
        // The temporary name is pic_, eight digits, six digits and a final run of digits, joined
        // by underscores, ending in .tmp.
        assertTrue(photo.getName(), photo.getName().matches("pic_\\d{8}_\\d{6}_\\d+\\.tmp"));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera receives a content URI from the app's provider, under the camera path,
        // together with a write grant, instead of a file path.
        assertEquals("content://com.norradex.winkcamera.provider/camera/" + photo.getName(),
                capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // The camera answers with no data because it wrote to the output URI; the editor then gets
        // the photo's file: path as its data.
        answer(activity, Activity.RESULT_OK, null);
        assertEditor(nextForResult(activity), "file:" + photo.getAbsolutePath(), winkFolder());
    }

    @Test
    public void withoutACameraAppTheButtonOnlyToasts() {
        MainActivity activity = startMain();
        // With no camera app installed, startup already shows the s_camera toast.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.s_camera)));
        click(activity, R.id.rl_camera);
        assertNull(nextForResult(activity));
    }

    @Test
    public void withoutADcimCameraFolderNothingStarts() {
        installCamera();
        // delete succeeds only on an empty folder, so the assertion confirms DCIM/Camera is really
        // gone before the app starts.
        assertTrue(cameraFolder.delete());
        MainActivity activity = startMain();
        click(activity, R.id.rl_camera);
        assertNull(nextForResult(activity));
    }

    @Test
    public void galleryPickGoesToTheEditorAndAnEmptyPickAlerts() throws Exception {
        Uri picked = addPicture("picked.jpg", 100);
        MainActivity activity = startMain();
        click(activity, R.id.rl_gallery);
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        answer(activity, Activity.RESULT_OK, new Intent().setData(picked));
        assertEditor(nextForResult(activity), picked.toString(), winkFolder());

        click(activity, R.id.rl_gallery);
        // A pick with no data URI starts no editor and shows the alert instead.
        answer(activity, Activity.RESULT_OK, new Intent());
        assertNull(nextForResult(activity));
        assertEquals("SOME PROBLEM ON GALLERY", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void withNoPicturesEditStartsNothing() {
        MainActivity activity = startMain();
        click(activity, R.id.rl_edit);
        assertNull(nextForResult(activity));
    }

    @Test
    public void editOpensTheShownPicture() throws Exception {
        addPicture("older.jpg", 100);
        addPicture("newest.jpg", 200);
        MainActivity activity = startMain();
        click(activity, R.id.rl_edit);
        File newest = cameraFolder.listFiles((dir, name) -> name.startsWith("newest"))[0];
        assertEditor(nextForResult(activity), "file://" + newest.getAbsolutePath(), winkFolder());
    }

    @Test
    public void editorOkDeletesThePhotoReloadsToastsAndShowsTheInterstitial() throws Exception {
        installCamera();
        MainActivity activity = startMain();
        takePhoto(activity);
        answer(activity, Activity.RESULT_OK, null);
        // Stands in for the phone's media scanner, which adds the edited picture to MediaStore.
        addPicture("edited.jpg", 100);
        // Answering the editor returns its request intent, whose EXTRA_OUTPUT gives the path that
        // must be scanned.
        Intent editor = answer(activity, Activity.RESULT_OK, null);

        String output = ((Uri) editor.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        assertEquals(Collections.singleton(output), ShadowMediaScannerConnection.getSavedPaths());
        assertNull(cameraFile());
        // After the reload the pager holds only the picture added above, so the temporary photo is
        // not listed.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("Photo saved at /Wink"));
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.endsWith(" shown")));

        click(activity, R.id.rl_edit);
        // Cancelling the editor adds nothing to the scanned paths, so the set still holds only the
        // first output.
        answer(activity, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singleton(output), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void cancelDeletesThePhotoAndReloads() throws Exception {
        installCamera();
        MainActivity activity = startMain();
        takePhoto(activity);
        addPicture("other.jpg", 100);
        // Cancelling the camera still deletes the temporary photo and reloads the pager so it
        // shows other.jpg, and it starts no editor.
        answer(activity, Activity.RESULT_CANCELED, null);

        assertNull(cameraFile());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertNull(nextForResult(activity));
    }

    @Test
    public void interstitialShowsAfterEditsOneToThirteenOddAndFromSixteenOn() {
        ImagePagerFragment fragment = fragment(startMain());
        // Reads the fragment's private interstitialAd field, so the test depends on that field
        // name.
        InterstitialAd interstitial = ReflectionHelpers.getField(fragment, "interstitialAd");
        List<Integer> shownAfter = new ArrayList<>();
        for (int edit = 1; edit <= 17; edit++) {
            interstitial.loadAd(new AdRequest.Builder().build());
            // An ad is loaded before every editor result; if it is no longer loaded afterwards,
            // the fragment showed it. The expected list leaves out the even edits up to 14, and
            // also 15.
            fragment.onActivityResult(EDITOR, Activity.RESULT_OK, null);
            if (!interstitial.isLoaded()) {
                shownAfter.add(edit);
            }
        }
        assertEquals(Arrays.asList(1, 3, 5, 7, 9, 11, 13, 16, 17), shownAfter);
    }

    @Test
    public void aPictureSharedToTheAppOpensInTheEditor() {
        Uri shared = Uri.parse("content://com.example.gallery/pictures/1");
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared);
        MainActivity activity = startMain(send).get();
        // A shared image's EXTRA_STREAM URI goes to the editor unchanged as its data.
        assertEditor(nextForResult(activity), shared.toString(), winkFolder());

        MainActivity withoutStream = startMain(new Intent(Intent.ACTION_SEND).setType("image/png")).get();
        // A send intent without a stream starts nothing.
        assertNull(nextForResult(withoutStream));
    }
}
