/*
 * Checks the launch path and application setup. The launcher intent must resolve to
 * SplashActivity. The splash shows the app name, ignores back, and after about two seconds of real
 * time on its timer opens MainActivity and finishes; while paused it opens nothing until it
 * resumes. The application object is also expected to create an analytics tracker and log the
 * image editor SDK's configuration.
 */
package com.norradex.winkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTest {

    private ActivityController<SplashActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norradex.winkcamera");
        // The package's launcher entry must be the splash.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    @Test
    public void splashShowsIgnoresBackAndOpensMainAfterTwoSeconds() throws Exception {
        long start = System.currentTimeMillis();
        SplashActivity splash = launch().get();
        // The app name is expected as the first child of the splash's content view.
        TextView name = (TextView) ((ViewGroup) shadowOf(splash).getContentView()).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), name.getText().toString());

        splash.onBackPressed();
        // The timer counts real time, so the test sleeps instead of only advancing the looper;
        // after 1.5 s the splash must still be open even though back was pressed.
        Thread.sleep(1500);
        idle();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // At least 2000 ms of wall time must pass between launch and the start of MainActivity.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pausedSplashOpensNothingUntilItResumes() throws Exception {
        ActivityController<SplashActivity> controller = launch();
        controller.pause();
        // The sleep outlasts the two-second delay, so nothing starting shows the pause held it
        // back.
        Thread.sleep(2300);
        idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.resume();
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applicationSetsUpAnalyticsAndTheImageEditorSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertNotNull(MainApplication.tracker());
        // The first CreativeSDK log line must name the client id, redirect URI and the three
        // scopes from Keys, with only the words "with a secret" in place of the secret.
        String sdk = ShadowLog.getLogsForTag("CreativeSDK").get(0).msg;
        assertEquals("client " + Keys.CSDK_CLIENT_ID + " with a secret, redirect " + Keys.CSDK_REDIRECT_URI
                + ", scopes [email, profile, address]", sdk);
    }
}
