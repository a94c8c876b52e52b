/*
 * Starts MainActivity under Robolectric and checks the ad, ironSource and analytics layers through
 * their log messages, one tag each, while the screen is clicked, paused, resumed, destroyed and
 * sent back. It also checks that the data source is open only while the screen is in the
 * foreground. AppTest resets interstitial readiness before each test. The executor given to
 * ShadowPausedAsyncTask decides when the advertiser-id lookup runs: inline by default, queued or
 * dropped in two tests here.
 */
package com.norradex.winkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AdsTest extends AppTest {

    /**
     * Keeps only the message text logged under one tag, in logging order, so results compare
     * directly with List.of or contains; a tag with no entries gives an empty list.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void adsAnalyticsAndTheDataSourceFollowTheScreen() throws Exception {
        // A camera app and one picture are set up first so the camera, edit and share buttons have
        // something to act on.
        installCamera();
        addPicture("a.jpg", 100);
        ActivityController<MainActivity> controller = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity activity = controller.get();
        assertTrue(logs("IronSource").contains("init IRONSOURCE_APP_KEY for user ''"));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.ironsource_msg)));
        assertTrue(logs("Ads").contains("banner requested, test devices [B3EEABB8EE11C2BE770B684D95219ECB, "
                + "TEST_DEVICE_1, TEST_DEVICE_2, TEST_DEVICE_3, TEST_DEVICE_4, TEST_DEVICE_5]"));

        int[] buttons = {R.id.rl_camera, R.id.rl_gallery, R.id.rl_edit, R.id.iv_share, R.id.rl_settings,
                R.id.iv_facebook, R.id.iv_share_friend, R.id.iv_playstore};
        // Each of the eight clicks must log exactly one Analytics hit, in click order, for the
        // action list below to match.
        for (int button : buttons) {
            click(activity, button);
        }
        List<String> actions = new ArrayList<>();
        for (String hit : logs("Analytics")) {
            assertTrue(hit, hit.startsWith("UA-00000000-0 {category=Activity, action=") && hit.endsWith(", label=Main}"));
            // "action=" is seven characters, so the substring runs from just after it to ",
            // label": a hit ending in "action=Click Camera, label=Main}" yields "Click Camera".
            actions.add(hit.substring(hit.indexOf("action=") + 7, hit.indexOf(", label")));
        }
        assertEquals(List.of("Click Camera", "Click Gallery", "Click Edit", "Click Share Photo", "Click Setting",
                "Click Facebook", "Click Share App", "Click to ExampleDev"), actions);

        // Clearing leaves the assertions below only what pause and resume log.
        ShadowLog.clear();
        controller.pause();
        assertEquals(List.of("paused"), logs("IronSource"));
        assertEquals(List.of("banner paused"), logs("Ads"));
        // Pausing must close the data source, so the insert has to fail with
        // IllegalStateException; if it succeeds, the AssertionError, which this catch does not
        // take, fails the test.
        try {
            activity.dsWinkCamera.setInfoCount();
            throw new AssertionError("the data source is open in the background");
        } catch (IllegalStateException closed) {
        }
        controller.resume();
        assertEquals(List.of("paused", "resumed"), logs("IronSource"));
        // The same insert succeeds after resume, so the data source was reopened.
        activity.dsWinkCamera.setInfoCount();
        controller.pause().stop().destroy();
        assertTrue(logs("Ads").contains("banner destroyed"));
    }

    @Test
    public void aScreenLeftBeforeTheAdvertiserIdArrivesStartsNoIronSource() {
        List<Runnable> lookups = new ArrayList<>();
        // Lookups are queued instead of run, so the activity is destroyed before its advertiser id
        // arrives; running the first one afterwards and idling delivers that late result.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).pause().stop().destroy();
        lookups.get(0).run();
        idle();
        assertFalse(IronSource.isInterstitialReady());
    }

    @Test
    public void backShowsTheReadyInterstitialAndFinishesWhenItCloses() {
        MainActivity activity = startMain();
        // With AppTest's inline executor the lookup completes during setup, so an interstitial is
        // already ready.
        assertTrue(IronSource.isInterstitialReady());
        activity.onBackPressed();
        assertFalse(IronSource.isInterstitialReady());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoInterstitialReadyBackFinishesAtOnceAndAFailedShowStays() {
        // A no-op executor drops the lookup, so no interstitial becomes ready: a failed show
        // leaves the activity open and back finishes it at once.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        MainActivity activity = startMain();
        fragment(activity).onInterstitialAdShowFailed(new IronSourceError("test"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedShowFinishesWhileAnInterstitialIsReady() {
        MainActivity activity = startMain();
        // In contrast to the test above, the same failure finishes the activity while an
        // interstitial is ready.
        fragment(activity).onInterstitialAdShowFailed(new IronSourceError("test"));
        assertTrue(activity.isFinishing());
    }
}
