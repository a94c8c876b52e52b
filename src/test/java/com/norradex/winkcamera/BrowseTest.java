/*
 * Checks the picture pager: pages sorted newest first by date modified, the rotation applied to
 * pages beside the current one, pinch zoom, a cap of 300 pictures, and a toast when a page fails
 * to load. Pages load their bitmaps off the main thread, so the tests call waitFor, which pumps
 * the main looper until the bitmaps arrive. shownColor then tells which picture a page holds from
 * the colour at its centre.
 */
package com.norradex.winkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.polites.android.GestureImageView;
import com.norradex.winkcamera.phone.Phone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class BrowseTest extends AppTest {

    /**
     * The cast holds only as long as every page view is a GestureImageView.
     */
    private static GestureImageView page(ViewPager pager, int position) {
        return (GestureImageView) Phone.page(pager, position);
    }

    private static int shownColor(GestureImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Thresholds rather than exact colours are used because JPEG compression shifts the solid
        // colour slightly: a red picture still has red above 200 and maps to RED, and anything not
        // red or green maps to BLUE.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 ? Color.RED : Color.green(pixel) > 200 ? Color.GREEN : Color.BLUE;
    }

    private static boolean loaded(GestureImageView image) {
        // A page is null until the pager creates it, and it has a BitmapDrawable only once its
        // bitmap is set.
        return image != null && image.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void pagesNewestFirstWithTheFlowTransformAndPinchZoom() throws Exception {
        // Pictures are added out of date order, so the expected order on the pages (300 green, 200
        // blue, 100 red) can only come from sorting.
        addPicture("old.jpg", 100, Color.RED);
        addPicture("newest.jpg", 300, Color.GREEN);
        addPicture("middle.jpg", 200, Color.BLUE);
        MainActivity activity = startMain();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());

        GestureImageView first = page(pager, 0);
        waitFor(() -> loaded(first));
        assertEquals(Color.GREEN, shownColor(first));

        // Jumping without smooth scroll and idling lays out page 1 and its neighbour at position
        // 2.
        pager.setCurrentItem(1, false);
        idle();
        GestureImageView second = page(pager, 1);
        waitFor(() -> loaded(second) && loaded(page(pager, 2)));
        assertEquals(Color.BLUE, shownColor(second));
        assertEquals(Color.RED, shownColor(page(pager, 2)));
        // Page 0 now sits one position to the left of the current page and is turned 40 degrees
        // about Y, while the current page stays at 0.
        assertEquals(40f, first.getRotationY(), 0.01f);
        assertEquals(0f, second.getRotationY(), 0.01f);

        // Spreading the fingers from 100 to 300 pixels triples their distance; the test only
        // requires the scale to pass 1.5.
        pinch(second, 100, 300);
        assertTrue(second.getScaleX() > 1.5f);
    }

    private static void pinch(View view, float fromSpan, float toSpan) {
        long down = SystemClock.uptimeMillis();
        float y = 200;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The pointer index 1 is packed into the action bits, marking this as the second finger
        // going down.
        view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fromSpan, y));
        for (int step = 1; step <= 10; step++) {
            // Ten moves interpolate the span linearly: from 100 to 300, step 5 gives 100 + 200 * 5
            // / 10 = 200.
            view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, fromSpan + (toSpan - fromSpan) * step / 10, y));
        }
        view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), toSpan, y));
    }

    private static MotionEvent twoFingers(long down, int action, float span, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger i sits at x = 100 + i * span, so span is the distance between the two
            // fingers: span 200 puts them at 100 and 300.
            coords[i].x = 100 + i * span;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Builds a two-pointer event that keeps the gesture's first down time and stamps the
        // current time as its event time.
        return MotionEvent.obtain(down, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void holdsAtMostThreeHundredPictures() throws Exception {
        // 301 entries get dates 0 to 300; only their count is checked, so one byte of content
        // suffices, and the pager must keep 300 of them.
        for (int i = 0; i < 301; i++) {
            Phone.addPicture(RuntimeEnvironment.getApplication(), "p" + i + ".jpg", new byte[] {0}, i);
        }
        ViewPager pager = startMain().findViewById(R.id.pager);
        assertEquals(300, pager.getAdapter().getCount());
    }

    @Test
    public void aPageThatFailsToLoadToastsTheReason() throws Exception {
        addPicture("gone.jpg", 100);
        File[] files = cameraFolder.listFiles();
        // Exactly one file is required so that deleting files[0] removes the picture just added
        // while MediaStore still lists it.
        assertEquals(1, files.length);
        files[0].delete();
        startMain();
        // The failing load happens off the main thread, so the test waits for the toast instead of
        // checking it at once.
        waitFor(() -> "Input/Output error".equals(ShadowToast.getTextOfLatestToast()));
    }
}
