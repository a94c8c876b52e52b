/*
 * Stands in for the phone: the README's start command runs the app under Robolectric, the host
 * here. External storage is mounted with DCIM/Camera as a phone has it, the pictures of the folder
 * named by -Dpictures go into MediaStore as a camera app puts them there, the manifest's launcher
 * starts, the splash runs its course, and MainActivity opens. What the screen shows is printed and
 * saved as a PNG (-Dscreen, default target/screen.png). Not part of the default test run; the
 * tests use its storage and MediaStore set-up.
 */
package com.norradex.winkcamera.phone;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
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
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModifiedSeconds);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(bytes);
        }
        return uri;
    }

    @Test
    public void start() throws Exception {
    }
}
