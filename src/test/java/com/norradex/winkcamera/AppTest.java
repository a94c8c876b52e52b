package com.norradex.winkcamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.norradex.winkcamera.phone.Phone;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The host set up as a phone: storage mounted with DCIM/Camera, pictures in MediaStore, other
 * apps installed through Robolectric's package manager.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected File cameraFolder;
    protected ShadowPackageManager packages;

    @Before
    public void setUpPhone() throws Exception {
        cameraFolder = Phone.mountStorage();
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The advertiser-id task runs where it is started; its result still comes on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the roots it found first; each test has storage of its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The ironSource stand-in is process-wide: no interstitial is left from another test.
        ReflectionHelpers.setStaticField(IronSource.class, "interstitialReady", false);
    }

    protected Uri addPicture(String name, long dateModifiedSeconds) throws Exception {
        return addPicture(name, dateModifiedSeconds, Color.BLUE);
    }

    protected Uri addPicture(String name, long dateModifiedSeconds, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return Phone.addPicture(RuntimeEnvironment.getApplication(), name, jpeg.toByteArray(), dateModifiedSeconds);
    }

    protected ActivityController<MainActivity> startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    protected MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work on other threads (image loading). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue(Phone.runUntil(condition));
    }

    protected static void click(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    protected static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The activity that the app started last for a result, taken off the list. */
    protected static Intent nextForResult(MainActivity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        return request == null ? null : request.intent;
    }

    /** Answers the activity that the app started last for a result, and returns its intent. */
    protected static Intent answer(MainActivity activity, int resultCode, Intent data) {
        Intent request = nextForResult(activity);
        shadowOf(activity).receiveResult(request, resultCode, data);
        idle();
        return request;
    }

    protected static ImagePagerFragment fragment(MainActivity activity) {
        return (ImagePagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImagePagerFragment.class.getSimpleName());
    }

    protected void installApp(String packageName, int versionCode, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        packages.installPackage(info);
        if (launcher) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            addActivity(new ComponentName(packageName, packageName + ".Main"), filter);
        }
    }

    protected void installCamera() {
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        addActivity(new ComponentName("com.example.camera", "com.example.camera.Capture"), filter);
    }

    private void addActivity(ComponentName component, IntentFilter filter) {
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, filter);
    }
}
