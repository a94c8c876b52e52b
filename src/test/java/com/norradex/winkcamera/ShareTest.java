/*
 * Checks picture sharing and the share-app setting. Share copies the shown picture as a JPEG into
 * the app's external Pictures folder and sends it through the app's FileProvider inside a chooser.
 * The settings dialog lists 15 share apps. Choosing an installed one stores its index under
 * "AppSetting" in the default SharedPreferences, changes the share icon and pins later shares to
 * that app's package, and a new activity reads the stored choice back.
 */
package com.norradex.winkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ShareTest extends AppTest {

    /**
     * Returns the send intent inside the chooser after checking the chooser's action and title.
     */
    private static Intent sharePicture(MainActivity activity) {
        click(activity, R.id.iv_share);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.tv_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static int savedSetting(Context context) {
        // -1 means no choice has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("AppSetting", -1);
    }

    private static int shareIcon(MainActivity activity) {
        // Returns the drawable resource id the share icon was created from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_share)).getDrawable()).getCreatedFromResId();
    }

    private static void choose(MainActivity activity, int entry) {
        // The dialog is reopened for each choice, and the newest dialog is the one clicked.
        click(activity, R.id.rl_settings);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    @Test
    public void shareSendsAJpegCopyOfTheShownPicture() throws Exception {
        addPicture("a.jpg", 100);
        MainActivity activity = startMain();
        Intent send = sharePicture(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // With no app chosen the send intent names no package, so any app may take it.
        assertNull(send.getPackage());

        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norradex.winkcamera.provider", stream.getAuthority());
        // The copy is found from the URI's last path segment, named share_winkimage_ followed by
        // digits and .jpeg.
        File copy = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), stream.getLastPathSegment());
        assertTrue(copy.getName(), copy.getName().matches("share_winkimage_\\d+\\.jpeg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decoding bounds only reads the header through the content resolver, which is enough to
        // show the provider serves a JPEG.
        BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream), null, options);
        assertEquals("image/jpeg", options.outMimeType);
    }

    @Test
    public void withNoPicturesShareSendsNothing() {
        MainActivity activity = startMain();
        click(activity, R.id.iv_share);
        assertNull(nextStarted(activity));
    }

    @Test
    public void chosenShareAppIsKeptAndPinsTheShare() throws Exception {
        addPicture("a.jpg", 100);
        MainActivity activity = startMain();
        click(activity, R.id.rl_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_5), shadowOf(dialog).getTitle());
        assertEquals(15, dialog.getListView().getAdapter().getCount());
        // Index 14 is the last of the 15 entries.
        assertEquals("Viber", dialog.getListView().getAdapter().getItem(14).toString());

        shadowOf(dialog).clickOnItem(3);
        // Choosing an app that is not installed only shows a toast; nothing is saved.
        assertEquals("Please install Twitter first.", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, savedSetting(activity));

        // The app is installed with a launcher activity before it is chosen again.
        installApp("com.twitter.android", 1, true);
        choose(activity, 3);
        assertEquals("Twitter is now the share app.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, savedSetting(activity));
        assertEquals(R.drawable.iv_share_3, shareIcon(activity));

        MainActivity restarted = startMain();
        // A fresh activity reads the saved index back, so it shows the same icon and pins the
        // share to that package.
        assertEquals(R.drawable.iv_share_3, shareIcon(restarted));
        assertEquals("com.twitter.android", sharePicture(restarted).getPackage());

        choose(restarted, 0);
        assertEquals(activity.getString(R.string.app0_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedSetting(restarted));
        // Entry 0 is saved as 0, not removed, and brings back the plain share icon.
        assertEquals(R.drawable.iv_share, shareIcon(restarted));
    }
}
