/*
 * Hosts ImagePagerFragment as the whole content view, hands back presses to a handler that the
 * fragment registers, and runs an UpdateChecker across the lifecycle. On creation the checker is
 * started; if it then reports state 0, a non-cancelable update dialog is shown, with listeners on
 * its button and layout. The checker is stopped in onPause and onDestroy and started again in
 * onResume.
 */
package com.norradex.winkcamera.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norradex.winkcamera.R;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity {
	public static int defaultFragmentIndex = 2;
	protected BackHandler backHandler;

	UpdateChecker updateChecker;
	// Dismissed in onDestroy so that its window does not outlive the activity.
	Dialog dialog;

	public void setBackHandler(BackHandler backHandler) {
		this.backHandler = backHandler;
	}

	@Override
	public void onBackPressed() {
		// Without a registered handler the default back behaviour applies; ImagePagerFragment
		// registers one in onCreateView.
		if (backHandler != null) {
			backHandler.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		updateChecker = new UpdateChecker(MainActivity.this);
		updateChecker.start();
		// The state is read right after start; a value of 0 shows the dialog, which back presses
		// cannot dismiss.
		if(updateChecker.getUpdateState() == 0) {
			dialog = new Dialog(this, R.style.styleDialog);
			dialog.setContentView(R.layout.dialog_update_version);
			dialog.setCancelable(false);
			final Button button = (Button)dialog.findViewById(R.id.bt_update_version_ok);
			LinearLayout ll = (LinearLayout)dialog.findViewById(R.id.ll_update_version);
			button.setOnClickListener(new DialogOkListener(this, dialog));
			ll.setOnClickListener(new DialogLayoutListener(this));
			dialog.show();
		}

		Bundle args = new Bundle();
        args.putInt("com.norradex.winkcamera.FRAGMENT_INDEX",
        		2);

        String tag = ImagePagerFragment.class.getSimpleName();
		// After a recreation the manager already holds the fragment under this tag, so that
		// instance is reused with its saved arguments instead of building a new one.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // if the fragment is not instantiated ,
        if (fragment == null) {
            fragment = new ImagePagerFragment();

            fragment.setArguments(args);
        }

        this.setTitle(getString(R.string.ac_name_image_pager));

		// 初期表示fragment
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                fragment, tag).commit();
	}

	@Override
  	protected void onDestroy() {
		updateChecker.stop();
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}
	
	@Override
  	protected void onPause() {
		updateChecker.stop();
		super.onPause();
	}
	
	@Override
  	protected void onResume() {
		updateChecker.start();
		super.onResume();
	}
}
