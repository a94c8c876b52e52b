/*
 * Stands in for the phone: the README's start command runs the app under Robolectric, the host
 * here. External storage is mounted with DCIM/Camera as a phone has it, the pictures of the folder
 * named by -Dpictures go into MediaStore as a camera app puts them there, the manifest's launcher
 * starts, the splash runs its course, and MainActivity opens and pages through the pictures. What
 * the screen shows is printed, and each screen is saved as a PNG (in -Dscreens, default
 * target/screens). Not part of the default test run; the tests use its storage and MediaStore
 * set-up.
 */
package com.norradex.winkcamera.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.winkcamera.ImagePagerFragment;
import com.norradex.winkcamera.MainActivity;
import com.norradex.winkcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Phone {

    /**
     * Mounts external storage under one root, as a phone has it, with DCIM/Camera.
     */
    public static File mountStorage() throws IOException {
        Path root = RuntimeEnvironment.getTempDirectory().create("storage");
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        return camera;
    }

    /**
     * Puts a picture into MediaStore as a camera app does: the row first, then the bytes.
     */
    public static Uri addPicture(Context context, String name, byte[] bytes, long dateModifiedSeconds) throws IOException {
        String mimeType = URLConnection.guessContentTypeFromName(name);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType == null ? "image/jpeg" : mimeType);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModifiedSeconds);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(bytes);
        }
        return uri;
    }

    @Test
    public void start() throws Exception {
        File[] pictures = new File(System.getProperty("pictures", "pictures")).listFiles(
                (dir, name) -> String.valueOf(URLConnection.guessContentTypeFromName(name)).startsWith("image/"));
        if (pictures == null || pictures.length == 0) {
            throw new IllegalArgumentException("-Dpictures names no folder with pictures");
        }
        File screens = new File(System.getProperty("screens", "target/screens"));
        screens.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
        mountStorage();
        for (File picture : pictures) {
            addPicture(context, picture.getName(), Files.readAllBytes(picture.toPath()), picture.lastModified() / 1000);
        }
        System.out.println("Put " + pictures.length + " pictures into MediaStore");

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launcher " + splash.getLocalClassName() + " shows: " + texts(splash.getWindow().getDecorView()));
        save(splash.getWindow().getDecorView(), null, new File(screens, "splash.png"));
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("After 2 s the splash " + (splash.isFinishing() ? "finished" : "stayed") + " and opened "
                + next.getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.pager);
        List<String> paths = ImagePagerFragment.getAllShownImagesPath(main);
        System.out.println("Title: " + main.getTitle());
        System.out.println("Pages: " + pager.getAdapter().getCount());
        System.out.println("Screen shows: " + texts(main.findViewById(android.R.id.content)));
        Dialog notice = openDialog();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            int shown = page;
            runUntil(() -> {
                ImageView image = page(pager, shown);
                return image != null && image.getDrawable() instanceof BitmapDrawable;
            });
            // A finger that rests on the page: the pager lays its pages out again, as after a swipe.
            pager.beginFakeDrag();
            pager.fakeDragBy(0);
            pager.endFakeDrag();
            shadowOf(Looper.getMainLooper()).idle();
            File screen = new File(screens, "page-" + (page + 1) + ".png");
            save(main.getWindow().getDecorView(), notice, screen);
            System.out.println("Page " + (page + 1) + ": " + paths.get(pager.getCurrentItem()) + " -> " + screen);
            if (notice != null) {
                notice.findViewById(R.id.bt_update_version_ok).performClick();
                System.out.println("Pressed OK on the update notice");
                notice = null;
            }
        }
        main.findViewById(R.id.rl_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File screen = new File(screens, "settings.png");
        save(main.getWindow().getDecorView(), openDialog(), screen);
        System.out.println("Pressed Settings -> " + screen);
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        System.out.println("Open dialog: " + texts(dialog.getWindow().getDecorView()));
        return dialog;
    }

    /**
     * Runs the main looper, for up to 5 s, until the condition holds: work on other threads (image
     * loading, the splash's timer) posts its results there. Returns whether it holds.
     */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** The pager's view for a page, found by where it is laid out; null while it is not. */
    public static ImageView page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return (ImageView) child;
            }
        }
        return null;
    }

    /** The texts of the views below root, in the order they are drawn. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the screen, with an open dialog in its middle, into a PNG. */
    private static void save(View screen, Dialog dialog, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
