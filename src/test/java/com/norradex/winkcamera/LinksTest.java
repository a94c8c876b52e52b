/*
 * Checks the three outward links: the page button opens a Facebook link whose form depends on the
 * installed app's version code, the share-app button sends a text chooser, and the store button
 * opens the developer's store search. opened clicks a button and asserts that the next started
 * activity is an ACTION_VIEW intent before returning its URI.
 */
package com.norradex.winkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class LinksTest extends AppTest {

    private static String opened(MainActivity activity, int button) {
        click(activity, button);
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void facebookPageOpensInTheAppForItsVersionOrOnTheWeb() {
        MainActivity activity = startMain();
        // With no Facebook app installed the page opens as a web URL.
        assertEquals("https://m.facebook.com/ExampleApp/", opened(activity, R.id.iv_facebook));

        // Installing again replaces the package info, so these two calls test each side of the
        // version cut: 3002850 gets the facewebmodal form and 3002849 gets the page form.
        installApp("com.facebook.katana", 3002850, false);
        assertEquals("fb://facewebmodal/f?href=https://m.facebook.com/ExampleApp/", opened(activity, R.id.iv_facebook));

        installApp("com.facebook.katana", 3002849, false);
        assertEquals("fb://page/ExampleApp/", opened(activity, R.id.iv_facebook));
    }

    @Test
    public void shareAppSendsItsDetailInAChooser() {
        MainActivity activity = startMain();
        click(activity, R.id.iv_share_friend);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.s_share_subject), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.s_share_detail), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storeButtonOpensTheDevelopersPage() {
        MainActivity activity = startMain();
        assertEquals("market://search?q=pub:ExampleDev", opened(activity, R.id.iv_playstore));

        // With no app store on the phone the button opens nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, R.id.iv_playstore);
        assertNull(nextStarted(activity));
    }
}
