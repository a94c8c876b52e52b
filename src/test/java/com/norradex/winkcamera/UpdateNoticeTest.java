/*
 * Checks the update notice on MainActivity's first start: it shows and cannot be cancelled, and
 * tapping the update row opens the app's store page and logs an Analytics click while the dialog
 * stays. Pressing OK closes it, and a later start shows no notice.
 */
package com.norradex.winkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class UpdateNoticeTest extends AppTest {

    @Test
    public void noticeShowsOnANewInstallUntilItsOk() {
        MainActivity activity = startMain();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertFalse(shadowOf(notice).isCancelable());

        notice.findViewById(R.id.ll_update_version).performClick();
        Intent store = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.norradex.winkcamera", store.getDataString());
        assertTrue(notice.isShowing());
        // Reading entry 0 relies on this click being the first Analytics log line of the test.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg
                .contains("action=Click Download com.norradex.winkcamera"));

        // With no app store on the phone the tap opens nothing and the dialog stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checking on, the store intent resolves to no activity, so nothing is
        // recorded as started.
        notice.findViewById(R.id.ll_update_version).performClick();
        assertNull(nextStarted(activity));
        assertTrue(notice.isShowing());

        notice.findViewById(R.id.bt_update_version_ok).performClick();
        assertFalse(notice.isShowing());
        activity.finish();

        // Clears the dialogs recorded so far, so the null check below sees only what the second
        // start opens.
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
