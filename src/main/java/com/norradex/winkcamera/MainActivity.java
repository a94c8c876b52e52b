/*
 * Hosts a single ImagePagerFragment as the whole content view and keeps a DSWinkCamera handle open
 * while the activity is in the foreground. While the handle's info count is zero, onCreate also
 * shows a dialog that only its OK button can close; OK calls setInfoCount, and the other view
 * opens the app's store page. Back presses go to a registered OnBackPressedListener when one is
 * set, otherwise to the default handling.
 */
package com.norradex.winkcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity {
    public final static String FRAGMENT_INDEX = "com.norradex.winkcamera.FRAGMENT_INDEX";
    public static int iImage = 2;

    /**
     * While non-null it receives every back press in place of the default; setting it back to null
     * restores the default.
     */
    protected OnBackPressedListener onBackPressedListener;

    /**
     * Opened in onCreate and again in each onResume; closed in each onPause and again in
     * onDestroy.
     */
    DSWinkCamera dsWinkCamera;

    // Dismissed in onDestroy so that its window does not outlive the activity.
    Dialog dialog_update_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dsWinkCamera = new DSWinkCamera(this);
        dsWinkCamera.open();
        if (dsWinkCamera.getInfoCount() == 0) {
            dialog_update_version = new Dialog(this, R.style.styleDialog);
            dialog_update_version.setContentView(R.layout.dialog_update_version);
            // Back presses and outside taps leave the dialog up, so the OK button is its only way
            // out.
            dialog_update_version.setCancelable(false);

            final Button bt_update_version_ok = dialog_update_version.findViewById(R.id.bt_update_version_ok);
            final LinearLayout ll_update_version = dialog_update_version.findViewById(R.id.ll_update_version);

            bt_update_version_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dsWinkCamera.setInfoCount();
                    dialog_update_version.dismiss();
                }
            });
            ll_update_version.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the static tracker created in MainApplication.onCreate, which runs
                    // before any activity.
                    MainApplication.tracker().send(new HitBuilders.EventBuilder("Activity",
                            "Click Download " + getString(R.string.msg_update_app_id)).setLabel("Main").build());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Only an installed store app handles the market scheme; the package id comes
                    // from the same string resource as the event name.
                    intent.setData(Uri.parse("market://details?id=" + getString(R.string.msg_update_app_id)));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app store on the device opens the page.
                    }
                }
            });
            dialog_update_version.show();
        }
        Bundle args = new Bundle();
        args.putInt(FRAGMENT_INDEX, ImagePagerFragment.INDEX);

        String fname = ImagePagerFragment.class.getSimpleName();

        // After recreation the fragment manager may already hold the fragment under its class-name
        // tag; reusing it keeps its state, and arguments are set only on a new instance.
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(fname);
        if (fragment == null) {
            fragment = new ImagePagerFragment();
            fragment.setArguments(args);
        }
        this.setTitle(getString(R.string.ac_name_image_pager));

        // The activity sets no layout of its own, so the fragment fills the window's content view;
        // the commit runs asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, fname).commit();
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null) {
            onBackPressedListener.doBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the handle is open again before resume callbacks run.
        dsWinkCamera.open();
        super.onResume();
    }

    @Override
    protected void onPause() {
        dsWinkCamera.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dsWinkCamera.close();
        // The dialog exists only when the info count was zero in onCreate, hence the null check.
        if (dialog_update_version != null)
            dialog_update_version.dismiss();
        super.onDestroy();
    }
}
