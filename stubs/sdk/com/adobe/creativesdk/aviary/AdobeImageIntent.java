/*
 * Stand-in for the Creative SDK's AdobeImageIntent (Creative SDK image editor), which no registry
 * here serves. The editor itself is not rebuilt: the intent asks this app to edit the picture
 * (ACTION_EDIT with the picture as data) and carries the output file as EXTRA_OUTPUT.
 */
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class AdobeImageIntent {

    public static class Builder {
        private final Context context;
        private Uri data;
        private File output;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(Uri data) {
            this.data = data;
            return this;
        }

        public Builder withOutput(File output) {
            this.output = output;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_EDIT, data);
            intent.setPackage(context.getPackageName());
            if (output != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            }
            return intent;
        }
    }
}
